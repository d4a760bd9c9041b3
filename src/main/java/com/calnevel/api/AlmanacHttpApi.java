package com.calnevel.api;

import android.content.Context;

import com.encore.libs.http.OnRequestListener;

public class AlmanacHttpApi {
    /** The almanac of a day given as yyyy-MM-dd. */
    public static void query(Context context, String date, OnRequestListener listener) {
        HttpApi.get(context, "almanac", "date", date, listener);
    }
}
