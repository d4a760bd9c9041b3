/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes.csj;

import android.app.Activity;
import android.view.ViewGroup;

/** CSJ ad positions and helpers: the SDK stand-in has no ad, so nothing is shown. */
public class YYUtils {
    public static String APPID;
    public static String SplashPosID;
    public static String PicID;
    public static String BannerPosID2;
    public static String InterteristalPosID2;
    public static String PicXiaohuaID;
    public static String PicOrWorldID;

    public static void showBanner2(Activity activity, ViewGroup container) {
    }

    public static void showPicOrWorld(Activity activity, ViewGroup container) {
    }

    public static void showPicXiaoHua(Activity activity, ViewGroup container) {
    }
}
