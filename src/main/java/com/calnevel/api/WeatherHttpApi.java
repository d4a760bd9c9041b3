package com.calnevel.api;

import android.content.Context;

import com.encore.libs.http.OnRequestListener;

public class WeatherHttpApi {
    /** The city's current weather: data is an EachHourVo. */
    public static void currentWeather(Context context, String city, OnRequestListener listener) {
        HttpApi.get(context, "weather/current", "city", city, listener);
    }

    /** The city's forecast: data is an array of EverydayVo. */
    public static void everydayWeather(Context context, String city, OnRequestListener listener) {
        HttpApi.get(context, "weather/everyday", "city", city, listener);
    }
}
