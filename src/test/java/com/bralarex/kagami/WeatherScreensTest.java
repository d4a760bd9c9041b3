/*
 * Tests the screens WeatherActivity opens. Each one is built from the very intent the weather
 * screen started, so it reads the extras the real screen sends. Before each test Host.server and
 * Host.agree run and a Beijing weather screen is loaded and waited for. opened repeats a tap until
 * a start is waiting, then hands over that intent. The tests cover the city picker and its search,
 * the almanac's day stepping and reply, the luck pages for a known and an unknown sign, and the
 * forecast pager's arrows and counter.
 */
package com.bralarex.kagami;

import static com.bralarex.kagami.WeatherTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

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

import java.util.ArrayList;
import java.util.List;

/** The screens the weather screen opens, on the intents it starts them with. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.GuangzhouGeocoder.class, Host.DevicePicture.class})
public class WeatherScreensTest {
    private WeatherActivity weather;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.agree();
        weather = WeatherTest.weather("北京");
    }

    // Some taps start a screen only once server data has arrived, so the tap is repeated inside
    // Host.await until an intent is waiting. peek leaves that intent in place, and
    // getNextStartedActivity then takes it.
    private Intent opened(int view) throws Exception {
        Host.await(() -> {
            weather.findViewById(view).performClick();
            return shadowOf(weather).peekNextStartedActivity() != null;
        });
        return shadowOf(weather).getNextStartedActivity();
    }

    // Each call taps the city name again, so every picker is built from a new intent.
    private LocationActivity location() throws Exception {
        return Robolectric.buildActivity(LocationActivity.class, opened(R.id.city_name)).setup().get();
    }

    @Test
    public void locationPicksAGridCityOrTheDevicePlace() throws Exception {
        LocationActivity location = location();
        // A grid button answers with its fixed city in the city extra and finishes the picker.
        location.findViewById(R.id.btn_cd).performClick();
        assertEquals("成都", shadowOf(location).getResultIntent().getStringExtra("city"));
        assertTrue(location.isFinishing());

        // With a GPS fix set, the current-place button answers with the city the geocoder shadow
        // in @Config gives for it.
        WeatherTest.deviceLocated();
        location = location();
        location.findViewById(R.id.btn_current).performClick();
        assertEquals("广州", shadowOf(location).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void locationSearchListsMatchesOrShowsTheEmptyImage() throws Exception {
        LocationActivity location = location();
        EditText search = location.findViewById(R.id.search_edit);
        LinearLayout main = location.findViewById(R.id.main_layout);
        // An empty search leaves the city grid in main_layout.
        location.findViewById(R.id.search).performClick();
        assertTrue(main.findViewById(R.id.city_grid) != null);

        // Searching a province lists its two cities. Row 1 is 苏州, and tapping it returns that city
        // as the result.
        search.setText("江苏");
        location.findViewById(R.id.search).performClick();
        ListView list = main.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("苏州", shadowOf(location).getResultIntent().getStringExtra("city"));

        // A search with no match empties main_layout and shows void_image instead of a list.
        search.setText("火星");
        location.findViewById(R.id.search).performClick();
        assertEquals(0, main.getChildCount());
        assertEquals(View.VISIBLE, location.findViewById(R.id.void_image).getVisibility());
    }

    @Test
    public void almanacShowsTheDayThenThePreviousAndNextDayAndAnswersWithIt() throws Exception {
        AlmanacActivity almanac = Robolectric.buildActivity(AlmanacActivity.class, opened(R.id.almanac_layout)).setup().get();
        // text_year holds the date shown, so the tests use it to tell which day is on screen.
        String today = text(almanac, R.id.text_year);
        assertFalse(today.isEmpty());
        assertFalse(text(almanac, R.id.text_yi).isEmpty());

        almanac.findViewById(R.id.btn_left2).performClick();
        // Each step loads the new day later, so the test waits for text_year to change before
        // reading it. Left and then right lands back on today, and a further right moves past it.
        Host.await(() -> !text(almanac, R.id.text_year).equals(today));
        String yesterday = text(almanac, R.id.text_year);
        almanac.findViewById(R.id.btn_right2).performClick();
        Host.await(() -> !text(almanac, R.id.text_year).equals(yesterday));
        assertEquals(today, text(almanac, R.id.text_year));
        almanac.findViewById(R.id.btn_right2).performClick();
        Host.await(() -> !text(almanac, R.id.text_year).equals(today));

        // Return answers with code 100 and an almanacMap extra that contains the day last shown,
        // here the day after today.
        almanac.findViewById(R.id.ico_return).performClick();
        assertEquals(100, shadowOf(almanac).getResultCode());
        assertTrue(shadowOf(almanac).getResultIntent().getStringExtra("almanacMap").contains(text(almanac, R.id.text_year)));
    }

    @Test
    public void luckShowsTodayThenTheWeekMonthAndYear() throws Exception {
        LuckActivity luck = Robolectric.buildActivity(LuckActivity.class, opened(R.id.luck_btn)).setup().get();
        // The today values are read from the data extra. The week section is added later, so the
        // test waits for week_health to exist.
        assertEquals("狮子座", text(luck, R.id.speed_dating));
        assertEquals("88%", text(luck, R.id.work_index));
        Host.await(() -> luck.findViewById(R.id.week_health) != null);
        assertEquals("注意休息", text(luck, R.id.week_health));
        luck.findViewById(R.id.btn_month).performClick();
        assertEquals("稳中有升", text(luck, R.id.month_synthesize));
        assertEquals("贵人相助", text(luck, R.id.month_work));
        // The month button disables itself while the month section is shown.
        assertFalse(luck.findViewById(R.id.btn_month).isEnabled());
        luck.findViewById(R.id.btn_year).performClick();
        assertEquals("白羊座年运", text(luck, R.id.year_title));

        Intent other = opened(R.id.luck_btn);
        // Renaming the sign in the data extra to one with no server data makes the period buttons
        // toast 没有金牛座的数据 and leaves more_luck_layout empty.
        other.putExtra("data", other.getStringExtra("data").replace("白羊座", "金牛座"));
        LuckActivity unknown = Robolectric.buildActivity(LuckActivity.class, other).setup().get();
        for (int button : new int[]{R.id.btn_week, R.id.btn_month, R.id.btn_year}) {
            unknown.findViewById(button).performClick();
        }
        Host.await(() -> "没有金牛座的数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有金牛座的数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) unknown.findViewById(R.id.more_luck_layout)).getChildCount());
    }

    @Test
    public void forecastShowsFiveDaysAPageWithArrowsAndCounter() throws Exception {
        Intent forecast = opened(R.id.more_weather);
        MoreWeatherActivity more = Robolectric.buildActivity(MoreWeatherActivity.class, forecast).setup().get();
        ViewPager pager = more.findViewById(R.id.view_pager);
        // Twelve forecast days at five per page give three pages (5, 5 and 2). The counter shows
        // the total as /3 and counts the current page from 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("/3", text(more, R.id.count_page));
        assertEquals("1", text(more, R.id.current_page));
        // On the first page the left arrow is disabled, and on the last page the right one is. On
        // the middle page both are enabled.
        assertFalse(more.findViewById(R.id.btn_left).isEnabled());
        assertEquals(5, ((LinearLayout) pager.getChildAt(0)).getChildCount());

        more.findViewById(R.id.btn_right).performClick();
        more.findViewById(R.id.btn_right).performClick();
        assertEquals("3", text(more, R.id.current_page));
        assertEquals(2, pager.getCurrentItem());
        assertFalse(more.findViewById(R.id.btn_right).isEnabled());
        more.findViewById(R.id.btn_left).performClick();
        assertEquals("2", text(more, R.id.current_page));
        assertTrue(more.findViewById(R.id.btn_left).isEnabled() && more.findViewById(R.id.btn_right).isEnabled());

        // Cutting the list to seven days gives two pages. Once the pager leaves an end, each arrow
        // shows its normal btn_left or btn_right drawable.
        forecast.putExtra("data", new ArrayList<>(((List<?>) forecast.getSerializableExtra("data")).subList(0, 7)));
        MoreWeatherActivity week = Robolectric.buildActivity(MoreWeatherActivity.class, forecast).setup().get();
        week.findViewById(R.id.btn_right).performClick();
        assertEquals(R.drawable.btn_left, shadowOf(week.findViewById(R.id.btn_left).getBackground()).getCreatedFromResId());
        week.findViewById(R.id.btn_left).performClick();
        assertEquals(R.drawable.btn_right, shadowOf(week.findViewById(R.id.btn_right).getBackground()).getCreatedFromResId());
    }
}
