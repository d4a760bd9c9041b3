/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

/** GDT ad positions and helpers: the SDK stand-in has no ad, so nothing is shown. */
public class YYUtils {
    public static String APPID;
    public static String SplashPosID;
    public static String PicID;
    public static String BannerPosID2;
    public static String InterteristalPosID2;
    public static String RewardVideo;
    public static String PicXiaohuaID;
    public static String PicOrWorldID;

    public static void showBanner2(Activity activity, ViewGroup container) {
    }

    public static void showNativeExpressAd(Activity activity, ViewGroup container) {
    }

    public static void showNativeTuWeng(Activity activity, ViewGroup container) {
    }

    public static void showNativeXiaohuaExpressAd(Activity activity, ViewGroup container) {
    }

    public static UnifiedInterstitialAD showInerstitial2(Activity activity, UnifiedInterstitialADListener listener, String posId) {
        return new UnifiedInterstitialAD(activity, posId == null ? InterteristalPosID2 : posId, listener);
    }
}
