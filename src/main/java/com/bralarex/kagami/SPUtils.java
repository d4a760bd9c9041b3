/*
 * Reads and writes plain values in one private SharedPreferences file through small static
 * helpers. Every boolean flag defaults to false, so an item counts as locked until its save method
 * stores true. Writes use apply, which updates the in-memory value at once and writes to disk
 * later, so a read right after a save sees the new value. The time and count pair are stored
 * separately, so a caller that keeps them in step must set both.
 */
package com.bralarex.kagami;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: the weather city, the unlocks of the More page's items 1 to 6 and of
 * face detection, and the day counter that isBaiduAdShow keeps.
 */
public class SPUtils {
    /**
     * Every key below lives in this one file, so a new name here would start reading from an empty
     * file.
     */
    private static final String PREFS = "kagami";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Shared by every getSuo method; a key that was never saved reads as false.
     */
    private static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void save(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getCityLocation(Context context) {
        // Null until saveCityLocation has stored a city, so callers must handle the first run.
        return prefs(context).getString("city", null);
    }

    public static void saveCityLocation(Context context, String city) {
        prefs(context).edit().putString("city", city).apply();
    }

    public static boolean getSuo(Context context) {
        return get(context, "Suo");
    }

    public static void saveSuo(Context context, boolean unlocked) {
        save(context, "Suo", unlocked);
    }

    public static boolean getSuo1(Context context) {
        return get(context, "Suo1");
    }

    public static void saveSuo1(Context context, boolean unlocked) {
        save(context, "Suo1", unlocked);
    }

    public static boolean getSuo2(Context context) {
        return get(context, "Suo2");
    }

    public static void saveSuo2(Context context, boolean unlocked) {
        save(context, "Suo2", unlocked);
    }

    public static boolean getSuo3(Context context) {
        return get(context, "Suo3");
    }

    public static void saveSuo3(Context context, boolean unlocked) {
        save(context, "Suo3", unlocked);
    }

    public static boolean getSuo4(Context context) {
        return get(context, "Suo4");
    }

    public static void saveSuo4(Context context, boolean unlocked) {
        save(context, "Suo4", unlocked);
    }

    public static boolean getSuo5(Context context) {
        return get(context, "Suo5");
    }

    public static void saveSuo5(Context context, boolean unlocked) {
        save(context, "Suo5", unlocked);
    }

    public static boolean getSuo6(Context context) {
        return get(context, "Suo6");
    }

    public static void saveSuo6(Context context, boolean unlocked) {
        save(context, "Suo6", unlocked);
    }

    /** Epoch seconds of the last counted day, or null before the first. */
    public static String getHuaweiTime(Context context) {
        return prefs(context).getString("huaweiTime", null);
    }

    public static void setHuaweiTime(Context context, String time) {
        prefs(context).edit().putString("huaweiTime", time).apply();
    }

    public static int getHuaweiNum(Context context) {
        // Reads 0 before any count has been stored.
        return prefs(context).getInt("huaweiNum", 0);
    }

    public static void setHuaweiNum(Context context, int num) {
        prefs(context).edit().putInt("huaweiNum", num).apply();
    }
}
