/*
 * Turns weather condition keys into drawable resource IDs for backgrounds and icons, with a
 * day/night split by hour. getWeatherBackground reduces a condition key to one of the bgMap keys,
 * choosing the night variant before 6:00 or from 19:00 on, and callers then look that key up
 * through getBgMap. iconMap is keyed by the raw condition keys directly. getHour and getMinute
 * supply current local time values.
 */
package com.calnevel.utils;

import com.calnevel.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WeatherUtils {
    /**
     * Background keys come in day and night pairs, and both fog keys share img_mai. getBgMap
     * returns this mutable map itself, so all callers share it.
     */
    private static Map<String, Integer> bgMap = new HashMap<>();

    static {
        bgMap.put("qing", R.drawable.img_qing);
        bgMap.put("yewanqing", R.drawable.img_yewanqing);
        bgMap.put("yun", R.drawable.img_duoyun);
        bgMap.put("yewanyun", R.drawable.img_yewanduoyun);
        bgMap.put("yu", R.drawable.img_yu);
        bgMap.put("yewanyu", R.drawable.img_yewanyu);
        bgMap.put("xue", R.drawable.img_xue);
        bgMap.put("yewanxue", R.drawable.img_yewanxue);
        bgMap.put("wu", R.drawable.img_mai);
        bgMap.put("yewanwu", R.drawable.img_mai);
    }

    public static Map<String, Integer> getBgMap() {
        return bgMap;
    }

    /**
     * Keyed by raw condition keys, with night variants only for qing and yun; wu and yin share one
     * icon.
     */
    private static Map<String, Integer> iconMap;

    static {
        iconMap = new HashMap<>();
        iconMap.put("qing", R.drawable.ico_qing);
        iconMap.put("yun", R.drawable.ico_duoyun);
        iconMap.put("yewanqing", R.drawable.ico_yewanqing);
        iconMap.put("yewanyun", R.drawable.ico_yewanduoyun);

        iconMap.put("bingbao", R.drawable.ico_leizhenyubanyoubingbao);
        iconMap.put("xue", R.drawable.ico_xiaoxue);
        iconMap.put("lei", R.drawable.ico_leizhenyu);
        iconMap.put("shachen", R.drawable.ico_shachenbao);

        iconMap.put("wu", R.drawable.ico_yintian);
        iconMap.put("yu", R.drawable.ico_zhongyu);
        iconMap.put("yin", R.drawable.ico_yintian);
    }

    public static Map<String, Integer> getIconMap() {
        return iconMap;
    }

    // Maps a weather key to a bgMap key, prefixed with "yewan" outside 6:00-19:00.
    public static String getWeatherBackground(String weatherStr, int hour) {
        String str = "";

        if (isEmpty(weatherStr)) {
            return str;
        }

        int ico = 1;
        Boolean isDay = true;
        // Night covers hours 0-5 and 19-23.
        if (hour < 6 || hour >= 19) {
            isDay = false;
        }
        switch (weatherStr) {
            case "qing":
                ico = 0;
                break;
            case "yun":
                ico = 1;
                break;
            case "yu":
                ico = 2;
                break;
            case "bingbao":
                ico = 3;
                break;
            case "lei":
                ico = 4;
                break;
            case "yin":
                ico = 5;
                break;
            case "xue":
                ico = 6;
                break;
            case "wu":
                ico = 7;
                break;
            case "shachen":
                ico = 8;
                break;
            default:
                ico = -1;
                break;
        }

        // Hail, thunder and overcast collapse to the rain background, and sand collapses to fog.
        // For example, "lei" at hour 20 gives ico 4 and then "yewanyu". String concatenation binds
        // tighter than the conditional, so at night the prefixed key is chosen. An unrecognised
        // key stays at -1 and returns "".
        switch (ico) {
            case 0:
                str = isDay ? "qing" : "yewan" + "qing";
                break;
            case 1:
                str = isDay ? "yun" : "yewan" + "yun";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                str = isDay ? "yu" : "yewan" + "yu";
                break;
            case 6:
                str = isDay ? "xue" : "yewan" + "xue";
                break;
            case 7:
            case 8:
                str = isDay ? "wu" : "yewan" + "wu";
                break;
        }
        return str;
    }


    /**
     * Returns its input unchanged for the single key in the switch and "" for any other value;
     * hour does not change the result.
     */
    public static String getWeatherIcon(String weatherStr, int hour) {
        String str = "";

        if (isEmpty(weatherStr)) {
            return str;
        }

        Boolean isDay = true;
        if (hour < 6 || hour >= 19) {
            isDay = false;
        }

        int ico = -1;
        switch (weatherStr) {
            case "晴":
                ico = 0;
                break;
        }

        switch (ico) {
            case 0:
                str = "晴";
                break;
        }
        return str;
    }

    /**
     * Null and zero-length strings count as empty; a whitespace-only string does not.
     */
    public static Boolean isEmpty(String string) {
        if (string == null || string.length() < 1) {
            return true;
        }
        return false;
    }

    /**
     * Hour of day from 0 to 23 in the default time zone, the range getWeatherBackground expects.
     */
    public static int getHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static String getMinute() {
        Calendar calendar = Calendar.getInstance();
        int min = calendar.get(Calendar.MINUTE);
        // Pads to two digits, so 5 becomes "05" and 42 stays "42".
        String s = min < 10 ? ("0" + min) : (min + "");
        return s;
    }
}
