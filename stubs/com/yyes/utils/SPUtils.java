/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes.utils;

import android.content.Context;

/** The agreement flag, kept in SharedPreferences. */
public class SPUtils {
    private static final String PREFS = "yyes";
    private static final String XIEYI = "xieyi";

    public static boolean getXieyi(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(XIEYI, false);
    }

    public static void saveXieyi(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(XIEYI, agreed).apply();
    }
}
