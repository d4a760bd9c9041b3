/*
 * Checks the weather strip on MainActivity and the WeatherActivity screen against the server
 * started by Host.server. The main and weather helpers build a screen and wait through Host.await
 * until its data, or for the strip an error toast, is shown. WeatherScreensTest reuses the text,
 * deviceLocated and weather helpers. Shared preferences carry the saved city between screens
 * within a test, and result intents carry a chosen city back.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevel.utils.WeatherUtils;
import com.calnevel.weather.AlmanacActivity;
import com.calnevel.weather.LocationActivity;
import com.calnevel.weather.LuckActivity;
import com.calnevel.weather.MoreWeatherActivity;
import com.calnevel.weather.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The mirror's weather strip and the weather screen, against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.GuangzhouGeocoder.class, Host.DevicePicture.class})
public class WeatherTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.agree();
    }

    // Reads a TextView's text by id. The id must name a TextView on that screen, or the cast or
    // the call fails.
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device's last known location. */
    static void deviceLocated() {
        // Enables the GPS provider and gives it a fix at latitude 23.13, longitude 113.26. In
        // these tests the geocoder shadow turns that fix into 广州.
        LocationManager manager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.13);
        location.setLongitude(113.26);
        shadowOf(manager).simulateLocation(location);
    }

    private MainActivity main(Intent intent) throws Exception {
        // Clearing old toasts lets the wait below end only on a toast from this screen.
        ShadowToast.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The wait ends when the strip shows weather text or any toast appears, so a failed fetch
        // also returns promptly.
        Host.await(() -> !text(main, R.id.weather_text).isEmpty() || ShadowToast.getLatestToast() != null);
        return main;
    }

    @Test
    public void theStripTakesTheCityFromTheExtraThenTheSavedCityThenTheDeviceThenBeijing() throws Exception {
        // An extra city comes first: 上海 gives 小雨, 18℃ and the yu icon.
        MainActivity main = main(new Intent(Host.app(), MainActivity.class).putExtra("city", "上海"));
        assertEquals("小雨", text(main, R.id.weather_text));
        assertEquals("18℃", text(main, R.id.temperature));
        assertEquals((int) WeatherUtils.getIconMap().get("yu"), shadowOf(((ImageView) main.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());

        // With no extra and no saved city, Beijing is used and saved.
        main = main(null);
        assertEquals("晴", text(main, R.id.weather_text));
        assertEquals("北京", SPUtils.getCityLocation(main));

        // After the saved city is cleared and a device fix exists, the device's city is saved
        // instead of Beijing.
        SPUtils.saveCityLocation(main, null);
        deviceLocated();
        main(null);
        assertEquals("广州", SPUtils.getCityLocation(main));

        // A saved city takes precedence over the device's location.
        SPUtils.saveCityLocation(main, "上海");
        main = main(null);
        assertEquals("小雨", text(main, R.id.weather_text));
    }

    @Test
    public void aTapOpensTheWeatherScreenWhoseAnswerSavesTheCityAndRefetches() throws Exception {
        MainActivity main = main(null);
        main.findViewById(R.id.weather_layout).performClick();
        Intent weather = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("北京", weather.getStringExtra("city"));

        // Result code 200 with a city saves that city and fetches again, so the test waits for the
        // new weather text.
        shadowOf(main).receiveResult(weather, 200, new Intent().putExtra("city", "上海"));
        Host.await(() -> text(main, R.id.weather_text).equals("小雨"));
        assertEquals("小雨", text(main, R.id.weather_text));
        assertEquals("上海", SPUtils.getCityLocation(main));
    }

    @Test
    public void aFailedRequestOrACityWithoutDataToasts() throws Exception {
        // A city with no server data toasts 没有广州的数据. With the server stopped, the fetch fails with
        // the timeout toast.
        main(new Intent(Host.app(), MainActivity.class).putExtra("city", "广州"));
        assertEquals("没有广州的数据", ShadowToast.getTextOfLatestToast());
        Host.stopServer();
        main(null);
        assertEquals("请求超时,请重试!", ShadowToast.getTextOfLatestToast());
    }

    static WeatherActivity weather(String city) throws Exception {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class,
                new Intent(Host.app(), WeatherActivity.class).putExtra("city", city)).setup().get();
        // Waits until both the weather text and the almanac yi line are filled, so both parts are
        // loaded before a test uses the screen.
        Host.await(() -> !text(weather, R.id.weather_text).isEmpty() && !text(weather, R.id.almanac_yi).isEmpty());
        return weather;
    }

    @Test
    public void theWeatherScreenShowsTheWeatherOnTheBackgroundOfTheHourAndAnswersWithItsCity() throws Exception {
        WeatherActivity weather = weather("北京");
        assertEquals("12℃", text(weather, R.id.temperature));
        // The expected image comes from the same rule RulesTest checks, applied to qing at the
        // current hour, so the test holds at any time of day.
        int background = WeatherUtils.getBgMap().get(WeatherUtils.getWeatherBackground("qing", WeatherUtils.getHour()));
        assertEquals(background, shadowOf(weather.findViewById(R.id.weather_bg).getBackground()).getCreatedFromResId());

        weather.findViewById(R.id.city_name).performClick();
        Intent location = shadowOf(weather).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        // A result with no intent leaves the city as it was. A result carrying a city changes the
        // title and refetches.
        shadowOf(weather).receiveResult(location, 0, null);
        assertEquals("北京", text(weather, R.id.city_name));
        shadowOf(weather).receiveResult(location, 0, new Intent().putExtra("city", "上海"));
        Host.await(() -> text(weather, R.id.weather_text).equals("小雨"));
        assertEquals("上海", text(weather, R.id.city_name));

        // Back answers with code 200 and the city now shown.
        weather.onBackPressed();
        assertEquals(200, shadowOf(weather).getResultCode());
        assertEquals("上海", shadowOf(weather).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void forecastAlmanacAndSignOpenTheirScreens() throws Exception {
        WeatherActivity weather = weather("北京");
        Host.await(() -> {
            weather.findViewById(R.id.more_weather).performClick();
            return shadowOf(weather).peekNextStartedActivity() != null;
        });
        Intent forecast = shadowOf(weather).getNextStartedActivity();
        assertEquals(MoreWeatherActivity.class.getName(), forecast.getComponent().getClassName());
        // The forecast intent carries all twelve days as a serializable list.
        assertEquals(12, ((List<?>) forecast.getSerializableExtra("data")).size());

        weather.findViewById(R.id.almanac_layout).performClick();
        Intent almanac = shadowOf(weather).getNextStartedActivity();
        assertEquals(AlmanacActivity.class.getName(), almanac.getComponent().getClassName());
        assertTrue(almanac.getStringExtra("data").contains("yinli"));
        // The almanac reply's almanacMap JSON replaces the lunar date and the ji line shown on the
        // weather screen.
        shadowOf(weather).receiveResult(almanac, 100, new Intent().putExtra("almanacMap",
                "{\"yangli\":\"2026-01-01\",\"yinli\":\"乙巳年 冬月十三\",\"yi\":\"祭祀\",\"ji\":\"嫁娶\"}"));
        assertEquals("乙巳年 冬月十三", text(weather, R.id.almanac_yinli));
        assertEquals("嫁娶", text(weather, R.id.almanac_ji));

        weather.findViewById(R.id.luck_btn).performClick();
        // The luck screen starts only after its data has been fetched, so the test waits for a
        // started intent.
        Host.await(() -> shadowOf(weather).peekNextStartedActivity() != null);
        Intent luck = shadowOf(weather).getNextStartedActivity();
        assertEquals(LuckActivity.class.getName(), luck.getComponent().getClassName());
        assertTrue(luck.getStringExtra("data").contains("白羊座"));

        // The return icon answers with 200 like back does, and also finishes the screen.
        weather.findViewById(R.id.ico_return).performClick();
        assertEquals(200, shadowOf(weather).getResultCode());
        assertTrue(weather.isFinishing());
    }
}
