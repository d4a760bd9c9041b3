/*
 * Sends a UTF-8 request body over HttpURLConnection and returns the whole reply as a UTF-8 string,
 * whatever the status.
 */
package com.example.detectfacelibrary2.baiduutil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtil {
    /** POSTs params with the token as the access_token query parameter and returns the body. */
    public static String post(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        // String.valueOf turns a null token into the text "null" instead of failing here.
        URL url = new URL(requestUrl + "?access_token=" + URLEncoder.encode(String.valueOf(accessToken), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes("UTF-8"));
        }
        // A status of 400 or above is read from the error stream, so the caller gets the server's
        // error body instead of an IOException.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
