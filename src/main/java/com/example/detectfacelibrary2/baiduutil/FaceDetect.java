/*
 * Sends one base64 image to the face detect endpoint with an access token, asking for the age,
 * gender, race, beauty and emotion fields. The raw JSON response is printed and returned unparsed;
 * any exception is printed and yields null.
 */
package com.example.detectfacelibrary2.baiduutil;

import java.util.HashMap;
import java.util.Map;

public class FaceDetect {

    private int error_code;

    public static String detect(String imgStr, String accessToken) {
        try {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("image", imgStr);
            paramMap.put("image_type", "BASE64");
            paramMap.put("face_field", "age,gender,race,beauty,emotion");
            // 请求url
            String url = System.getProperty("aip.host", "https://aip.baidubce.com") + "/rest/2.0/face/v3/detect";
            String param = GsonUtils.toJson(paramMap);
            String result = HttpUtil.post(url, accessToken, "application/json", param);
            System.out.println(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
