/*
 * When created, the screen asks for the city's current weather, its forecast and today's almanac,
 * and it asks for a sign's fortune on demand. Every request uses the same kind of listener, which
 * switches on the request tag. Each reply is posted to mHandler so views are set on the main
 * thread. The forecast list and the almanac text are kept in fields, so their screens open only
 * after the data has arrived. A new city from LocationActivity reloads the weather but not the
 * almanac.
 */
package com.calnevel.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnevel.R;
import com.calnevel.api.AlmanacHttpApi;
import com.calnevel.api.LuckHttpApi;
import com.calnevel.api.WeatherHttpApi;
import com.calnevel.entity.EachHourVo;
import com.calnevel.entity.EverydayVo;
import com.calnevel.entity.MyApiResult;
import com.calnevel.utils.SevenUtils;
import com.calnevel.utils.WeatherUtils;
import com.encore.libs.http.OnRequestListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The city's weather, forecast, today's almanac and the signs' fortune. Answers 200 with the city
 * when left.
 */
public class WeatherActivity extends Activity implements View.OnClickListener {
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_ALMANAC = 2;

    /**
     * Taken from the launching intent's "city" extra, which can be null if absent, and replaced
     * when LocationActivity returns a city.
     */
    private String city;
    private View weather_bg;
    private TextView city_name, temperature, weather_text, almanac_yinli, almanac_yi, almanac_ji;
    private ImageView weather_icon;
    private Spinner sign_spinner;
    /**
     * Null until the weather/everyday reply arrives, and a more_weather tap does nothing while it
     * is null.
     */
    private ArrayList<EverydayVo> everydayVoList;
    private String almanacData;

    /**
     * Created while the activity is built on the main thread, so replies posted from HttpApi's
     * worker thread run where views may be touched.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        city = getIntent().getStringExtra("city");
        weather_bg = findViewById(R.id.weather_bg);
        city_name = (TextView) findViewById(R.id.city_name);
        temperature = (TextView) findViewById(R.id.temperature);
        weather_text = (TextView) findViewById(R.id.weather_text);
        weather_icon = (ImageView) findViewById(R.id.weather_icon);
        almanac_yinli = (TextView) findViewById(R.id.almanac_yinli);
        almanac_yi = (TextView) findViewById(R.id.almanac_yi);
        almanac_ji = (TextView) findViewById(R.id.almanac_ji);
        sign_spinner = (Spinner) findViewById(R.id.sign_spinner);
        for (int id : new int[]{R.id.ico_return, R.id.city_name, R.id.more_weather, R.id.almanac_layout, R.id.luck_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        SevenUtils.showBannerByHome(this, (ViewGroup) findViewById(R.id.adView));
        getWeatherData();
        AlmanacHttpApi.query(this, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), new OnGridListener());
    }

    /**
     * Shows the city name at once and sends both weather requests together; their replies can
     * arrive in either order.
     */
    private void getWeatherData() {
        city_name.setText(city);
        WeatherHttpApi.currentWeather(this, city, new OnGridListener());
        WeatherHttpApi.everydayWeather(this, city, new OnGridListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ico_return) {
            finishWithCity();
        } else if (id == R.id.city_name) {
            startActivityForResult(new Intent(this, LocationActivity.class), REQUEST_LOCATION);
        } else if (id == R.id.more_weather && everydayVoList != null) {
            startActivity(new Intent(this, MoreWeatherActivity.class).putExtra("data", everydayVoList));
        } else if (id == R.id.almanac_layout && almanacData != null) {
            startActivityForResult(new Intent(this, AlmanacActivity.class).putExtra("data", almanacData), REQUEST_ALMANAC);
        } else if (id == R.id.luck_btn) {
            // The selected item is cast to String, so the spinner's adapter must hold strings. The
            // reply opens LuckActivity.
            LuckHttpApi.queryToday(this, (String) sign_spinner.getSelectedItem(), new OnGridListener());
        }
    }

    @Override
    public void onBackPressed() {
        finishWithCity();
    }

    private void finishWithCity() {
        // Result code 200 with the current city lets the caller pick up a city that was changed
        // here.
        setResult(200, new Intent().putExtra("city", city));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // LocationActivity answers 0 with the picked city; AlmanacActivity answers 100 with its day.
        if (resultCode == 0 && data.getStringExtra("city") != null) {
            city = data.getStringExtra("city");
            getWeatherData();
        } else if (resultCode == 100) {
            setAlmanac(data.getStringExtra("almanacMap"));
        }
    }

    private void setAlmanac(String data) {
        almanacData = data;
        // Expects a JSON object with the keys yinli, yi and ji; a missing key passes null, which a
        // TextView shows as empty text.
        JSONObject almanac = JSON.parseObject(data);
        almanac_yinli.setText(almanac.getString("yinli"));
        almanac_yi.setText(almanac.getString("yi"));
        almanac_ji.setText(almanac.getString("ji"));
    }

    private void setCurrentWeather(EachHourVo vo) {
        // The map's Integer is unboxed here, so vo's icon must be a key of the icon map.
        weather_icon.setImageResource(WeatherUtils.getIconMap().get(vo.getIcon()));
        temperature.setText(vo.getTemperature());
        weather_text.setText(vo.getWea());
        // The background key combines the icon with the current hour, and if the background map
        // has no entry the old background stays.
        Integer background = WeatherUtils.getBgMap().get(WeatherUtils.getWeatherBackground(vo.getIcon(), WeatherUtils.getHour()));
        if (background != null) {
            weather_bg.setBackgroundResource(background);
        }
    }

    /**
     * One instance is made per request and it holds no state, so the tag alone decides what each
     * reply updates.
     */
    class OnGridListener implements OnRequestListener {
        @Override
        public void onResponse(final String tag, final int state, final Object result, int flag) {
            mHandler.post(() -> {
                // A reply that arrives once the screen is closing is dropped, so no toast or new
                // screen follows.
                if (isFinishing()) {
                    return;
                }
                MyApiResult apiResult = (MyApiResult) result;
                // States 2 and 3 both show the timeout toast. result is null in those states, so
                // the cast above passes and apiResult is read only when state is 1.
                if (state != 1) {
                    Toast.makeText(WeatherActivity.this, "请求超时,请重试!", Toast.LENGTH_LONG).show();
                } else if (apiResult.getCode() != 200) {
                    Toast.makeText(WeatherActivity.this, apiResult.getMessage(), Toast.LENGTH_LONG).show();
                } else if (tag.equals("weather/current")) {
                    setCurrentWeather(JSON.parseObject(apiResult.getData(), EachHourVo.class));
                } else if (tag.equals("weather/everyday")) {
                    // Copied into an ArrayList so that it can go into an intent as a Serializable
                    // extra.
                    everydayVoList = new ArrayList<>(JSON.parseArray(apiResult.getData(), EverydayVo.class));
                } else if (tag.equals("almanac")) {
                    setAlmanac(apiResult.getData());
                } else if (tag.equals("luck/today")) {
                    startActivity(new Intent(WeatherActivity.this, LuckActivity.class).putExtra("data", apiResult.getData()));
                }
            });
        }
    }
}
