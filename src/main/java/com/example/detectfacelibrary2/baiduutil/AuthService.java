/*
 * Fetches an OAuth access token from the Baidu AI platform using the client-credentials grant. The
 * static credentials keep their fixed defaults until init replaces them, so init should run before
 * getAuth. The public getAuth passes them to the private one, which sends a GET, logs response
 * headers to stderr, reads the body and returns its access_token, or null on any failure.
 */
package com.example.detectfacelibrary2.baiduutil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 此接口类用于AccessToken的获取
 */
public class AuthService {
    private static final String TAG = "AuthService";

    static String clientId = "YOUR_API_KEY";
    static String clientSecret = "YOUR_SECRET_KEY";

    public static void init(String clientId, String clientSecret) {
        AuthService.clientId = clientId;
        AuthService.clientSecret = clientSecret;
    }


    public static String getAuth() {
        return getAuth(clientId, clientSecret);
    }

    /**
     * 获取权限token
     *
     * @return access_token，获取失败时返回 null
     */
    private static String getAuth(String ak, String sk) {
        // 获取token地址
        String authHost = System.getProperty("aip.host", "https://aip.baidubce.com") + "/oauth/2.0/token?";
        // The host can be overridden with the aip.host system property; the key pair is appended
        // as query parameters.
        String getAccessTokenUrl = authHost
                // 1. grant_type为固定参数
                + "grant_type=client_credentials"
                // 2. API Key
                + "&client_id=" + ak
                // 3. Secret Key
                + "&client_secret=" + sk;
        try {
            URL realUrl = new URL(getAccessTokenUrl);
            // 打开和URL之间的连接
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String result = "";
            String line;
            // Lines are joined without separators, which is enough for parsing a JSON body.
            while ((line = in.readLine()) != null) {
                result += line;
            }
            in.close();

            JSONObject jsonObject = new JSONObject(result);
            // getString throws if the key is absent, as in an error response, so that case also
            // ends in the catch and returns null.
            String access_token = jsonObject.getString("access_token");
            return access_token;

        } catch (Exception e) {
            System.err.print("获取token失败！");
            e.printStackTrace(System.err);
        }
        return null;
    }
}
