package com.calnevel.api;

import android.content.Context;

import com.encore.libs.http.OnRequestListener;

public class LuckHttpApi {
    /** Today's fortune of a sign. */
    public static void queryToday(Context context, String name, OnRequestListener listener) {
        HttpApi.get(context, "luck/today", "name", name, listener);
    }

    /** The sign's week, month and year fortune: data holds weekMap, monthMap and yearMap. */
    public static void queryMore(Context context, String name, OnRequestListener listener) {
        HttpApi.get(context, "luck/more", "name", name, listener);
    }
}
