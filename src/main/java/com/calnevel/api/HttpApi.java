/*
 * Builds a query URL from api_host, a path and one parameter, fetches it on a new thread, and
 * parses the body into MyApiResult. The path goes back as the listener's tag, so one listener can
 * tell its requests apart. The callback runs on the worker thread, and callers must move to the
 * main thread before they touch views.
 */
package com.calnevel.api;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.calnevel.R;
import com.calnevel.entity.MyApiResult;
import com.encore.libs.http.OnRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * GET under the string resource api_host on a background thread. The listener gets state 1 with
 * the MyApiResult, 2 on a timeout and 3 on any other failure.
 */
class HttpApi {
    static final int TIMEOUT = 10000;

    static void get(Context context, String path, String name, String value, OnRequestListener listener) {
        // Only the value goes through Uri.encode, so a city with spaces or Chinese characters
        // stays one parameter; path and name are inserted as given.
        String url = context.getString(R.string.api_host) + path + "?" + name + "=" + Uri.encode(value);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    MyApiResult result = JSON.parseObject(body.toString("UTF-8"), MyApiResult.class);
                    listener.onResponse(path, 1, result, 0);
                }
            } catch (SocketTimeoutException e) {
                listener.onResponse(path, 2, null, 0);
            } catch (Exception e) {
                // HTTP error statuses, connection failures other than timeouts, and JSON parse
                // errors all end here as state 3.
                listener.onResponse(path, 3, null, 0);
            }
        }).start();
    }
}
