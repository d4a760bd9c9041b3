/*
 * Holds static ad settings and decides, per install channel, whether ads are shown and which ad
 * SDK serves each slot. init fills CommonData's end time, the per-channel day counts and the
 * position IDs of the gdt and csj YYUtils classes. init2 then starts analytics, ParamManager and
 * the GDT SDK. isload reads what init wrote, so init must run before any show method. Each show
 * method first asks isload for a mode string, where a non-empty server value from ParamManager
 * wins over the local date check, and then asks isShowAdType which SDK to use for that slot.
 */
package com.calnevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.yyes.CommonData;
import com.yyes.MyAppActivity;
import com.yyes.ParamManager;
import com.yyes.utils.CommonUtils;
import com.yyes.utils.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SevenUtils {

    /**
     * init overwrites this with the same value.
     */
    public static String JUBAOPEN = "9021086474829791";
    /**
     * Slot keys that isShowAdType passes to ParamManager.getAdType; the banner and native show
     * methods below read isShowAdType2, 4 and 5.
     */
    public static String isShowAdType = "pjcompass_splash_new";

    public static String isShowAdType2 = "pjcompass_banner_new";

    public static String isShowAdType3 = "pjcompass_int_new";
    public static String isShowAdType4 = "pjcompass_pic_new";
    public static String isShowAdType5 = "ppjcompass_pic_or_world_new";
    /**
     * Mode strings from isload: showAd allows every ad including interstitials, showAdNoInt allows
     * banners and native ads but makes showInerstitialByHome2 return null, and hindAd shows none.
     */
    public static String hindAd = "2";
    public static String showAd = "1";
    public static String showAdNoInt = "3";

    /**
     * SDK codes compared with isShowAdType's result; only TYPE_GDT and TYPE_CSJ are tested in this
     * class, and TYPE_CSJ is the default when the server sends nothing.
     */
    public static int TYPE_AI = 2;
    public static int TYPE_WJ = 1;
    public static int TYPE_APPX = 3;
    public static int TYPE_GDT = 4;
    public static int TYPE_SSP = 5;
    public static int  TYPE_MYAD = 6;
    public static int  TYPE_360 = 7;
    public static int  TYPE_CSJ = 8;


    /**
     * Passed to CommonUtils.initMyBackDialog; init2 also uses the same 238 as a literal.
     */
    public static String TYPE_AD = "238";

    /**
     * Set to true as the last step of init2.
     */
    public static boolean isInit2;

    // True once the channel-specific number of days after CommonData.endTime has passed.
    public static boolean isload2(final Context context) {
        long currentTime = System.currentTimeMillis();
        String isShowAd = CommonData.endTime;
        long time = 0;
        int day = 0;
        String upchannel = AnalyticsConfig.getChannel(context);
        if (upchannel.equalsIgnoreCase("oppo")) {
            day = CommonData.day_oppo;
        } else if (upchannel.equalsIgnoreCase("vivo")) {
            day = CommonData.day_vivo;
        } else if (upchannel.equalsIgnoreCase("xiaomi")) {
            day = CommonData.day_xiaomi;
        } else if (upchannel.equalsIgnoreCase("baidu")) {
            day = CommonData.day_baidu;
        } else if (upchannel.equalsIgnoreCase("qq")) {
            day = CommonData.day_qq;
        } else if (upchannel.equalsIgnoreCase("360")) {
            day = CommonData.day_360;
        } else if (upchannel.equalsIgnoreCase("huawei")) {
            day = CommonData.day_huawei;
        } else {
            day = 0;
        }
        // Days become seconds and are added to the end time that getTime returns in seconds. For
        // example, a channel whose day count init sets to 1 adds 86400, and the result turns
        // positive once the current time passes that moment. A channel that matches no branch uses
        // 0 days.
        time = day * 24 * 60 * 60;
        time = getTime(isShowAd) + time;
        time = (currentTime / 1000) - time;
        if (time > 0) {
            return true;
        }
        return false;
    }

    public static String isload(final Context context) {
        String dd = ParamManager.getInstance().getChannelIsOpen();
        // A non-empty server value is returned as-is, so it overrides the date check entirely.
        if (dd != null && !dd.equalsIgnoreCase("") && dd.length() != 0) {
            return dd;
        }
        if (isload2(context)) {
            return showAd;
        } else {
            return hindAd;
        }
    }

    /**
     * Returns false for every context, so the VIP guards in the show methods never return early.
     */
    public static boolean isVip(Context context) {
        return false;
    }

    /**
     * Parses a yyyy-MM-dd-HH-mm-ss string in the default time zone and keeps the first 10 digits
     * of the epoch milliseconds, which is whole seconds when the millisecond value has 13 digits.
     * On a ParseException it returns 0, so isload2 compares against the day offset alone and
     * reports true.
     */
    public static int getTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String ts = "";
        try {
            Date date = format.parse(time);
            long toTime = date.getTime();
            String toTime2 = String.valueOf(toTime);
            ts = toTime2.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return Integer.valueOf(ts);
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty versionName gives an empty string; a lookup exception is logged and
            // also leaves the empty initial value.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    /**
     * Must run before isload and before the show methods, because it sets the end time and
     * per-channel day counts that isload2 reads and the position IDs that the gdt and csj YYUtils
     * show methods use. The channel in the first branch gets its own gdt IDs, while the csj IDs
     * are the same for every channel. UMConfigure.preInit runs here with no consent check.
     */
    public static void init(Context context) {
        UMConfigure.preInit(context, null, null);
        String channel = AnalyticsConfig.getChannel(context);
        CommonData.endTime = "2021-10-1-18-00-00";
        CommonData.day_oppo = 0;
        CommonData.day_vivo = 0;
        CommonData.day_xiaomi = 1;
        CommonData.day_huawei = 2;
        CommonData.day_360 = 1;
        CommonData.day_qq = 0;
        CommonData.day_baidu = 0;
        com.yyes.gdt.YYUtils.APPID = "1106947260";

        if (channel.equalsIgnoreCase("huawei")) {
            com.yyes.gdt.YYUtils.SplashPosID = "5090434979842933";
            com.yyes.gdt.YYUtils.PicXiaohuaID = "7030031929143921";
            com.yyes.gdt.YYUtils.PicID = "1030633999345930";
            com.yyes.gdt.YYUtils.PicOrWorldID = "4080733919740859";
            com.yyes.gdt.YYUtils.BannerPosID2 = "5041404036194251";
            com.yyes.gdt.YYUtils.InterteristalPosID2 = "5001102086390212";
            com.yyes.gdt.YYUtils.RewardVideo = "9091309036197253";
        } else {
            com.yyes.gdt.YYUtils.SplashPosID = "4011987548810434";
            com.yyes.gdt.YYUtils.PicXiaohuaID = "7041081568419995";
            com.yyes.gdt.YYUtils.PicID = "4071581598318972";
            com.yyes.gdt.YYUtils.PicOrWorldID = "9081982578415809";
            com.yyes.gdt.YYUtils.BannerPosID2 = "5091783528712870";
            com.yyes.gdt.YYUtils.InterteristalPosID2 = "8091887518537571";
            com.yyes.gdt.YYUtils.RewardVideo = "7091885568636181";
        }

        JUBAOPEN = "9021086474829791";

        com.yyes.csj.YYUtils.APPID="5185967";
        com.yyes.csj.YYUtils.SplashPosID="887499426";
        com.yyes.csj.YYUtils.PicID="946339717";
        com.yyes.csj.YYUtils.PicXiaohuaID="946339717";
        com.yyes.csj.YYUtils.PicOrWorldID="946339855";
        com.yyes.csj.YYUtils.BannerPosID2="946283518";
        com.yyes.csj.YYUtils.InterteristalPosID2="946492555";

    }


    public static void init2(Context context) {
        // Full analytics init only runs when SPUtils.getXieyi returns true; the rest of the setup
        // runs either way.
        if (SPUtils.getXieyi(context)) {
            UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(false);
        }
        ParamManager.getInstance().getSetAd(context, 51);
        String channel = AnalyticsConfig.getChannel(context);
        MyAppActivity.typeApp = "238";
        // Version tag for ParamManager; for example, channel "abc" with version "1.2" gives
        // "abc_1.2", and an unreadable version gives "abc_".
        String vvv = channel + "_" + getAppVersionName(context);
        ParamManager.getInstance().getSetAd(context, 238);
        ParamManager.getInstance().init(context, MyAppActivity.typeApp, vvv, 238);
        CommonUtils.initMyBackDialog(context, TYPE_AD);

        // Uses the gdt APPID that init assigned, so init has to run before init2.
        GDTAdSdk.init(context, com.yyes.gdt.YYUtils.APPID);
        // Numeric channel code for GlobalSetting. 999 is kept for unmatched channels and also for
        // "360", whose branch sets nothing.
        int channel_id_gdt = 999;
        if (channel.equalsIgnoreCase("oppo")) {
            channel_id_gdt = 6;
        } else if (channel.equalsIgnoreCase("vivo")) {
            channel_id_gdt = 7;
        } else if (channel.equalsIgnoreCase("xiaomi")) {
            channel_id_gdt = 10;
        } else if (channel.equalsIgnoreCase("baidu")) {
            channel_id_gdt = 12;
        } else if (channel.equalsIgnoreCase("qq")) {
            channel_id_gdt = 9;
        } else if (channel.equalsIgnoreCase("360")) {
        } else if (channel.equalsIgnoreCase("huawei")) {
            channel_id_gdt = 8;
        }
        GlobalSetting.setChannel(channel_id_gdt);
        isInit2 = true;

    }

    /**
     * Parses the server's SDK code for the given slot key. A null or empty value gives TYPE_CSJ
     * (8), and a non-numeric value throws NumberFormatException.
     */
    public static int isShowAdType(Context context, String type) {
        String dd = ParamManager.getInstance().getAdType(type);
        if (dd != null && !dd.equalsIgnoreCase("") && dd.length() != 0) {
            return Integer.valueOf(dd);
        }
        return TYPE_CSJ;
    }

    public static void showBannerByHome(Activity context, ViewGroup view) {
        if (isVip(context)) {
            return;
        }
        // Banners show in both showAd and showAdNoInt modes. Code 4 routes to gdt, 8 routes to
        // csj, and any other code, such as 6, routes to the myad banner.
        if (isload(context).equalsIgnoreCase(showAd) || isload(context).equalsIgnoreCase(showAdNoInt)) {
            if (isShowAdType(context, SevenUtils.isShowAdType2) == TYPE_GDT) {
                com.yyes.gdt.YYUtils.showBanner2(context, view);
            } else if (isShowAdType(context, SevenUtils.isShowAdType2) == TYPE_CSJ) {
                com.yyes.csj.YYUtils.showBanner2(context, view);
            } else {
                com.yyes.myad.YYUtils.showBanner(context, view);
            }
        }
    }

    public static void showPic(Activity context, ViewGroup view) {
        if (isVip(context)) {
            return;
        }
        if (isload(context).equalsIgnoreCase(showAd) || isload(context).equalsIgnoreCase(showAdNoInt)) {
            // Always uses the gdt native ad; the slot's SDK code is never read.
            com.yyes.gdt.YYUtils.showNativeExpressAd(context, view);
        }
    }

    public static void showPicXiaohua(Activity context, ViewGroup view) {
        if (isVip(context)) {
            return;
        }
        if (isload(context).equalsIgnoreCase(showAd) || isload(context).equalsIgnoreCase(showAdNoInt)) {
            // Only TYPE_CSJ picks csj here; every other code, including an unknown one, goes to
            // gdt.
            if (isShowAdType(context, SevenUtils.isShowAdType4) == TYPE_CSJ) {
                com.yyes.csj.YYUtils.showPicXiaoHua(context, view);
            } else {
                com.yyes.gdt.YYUtils.showNativeXiaohuaExpressAd(context, view);
            }
        }
    }

    public static void showPicOrWorld(Activity context, ViewGroup view) {
        if (isVip(context)) {
            return;
        }
        if (isload(context).equalsIgnoreCase(showAd) || isload(context).equalsIgnoreCase(showAdNoInt)) {
            if (isShowAdType(context, SevenUtils.isShowAdType5) == TYPE_CSJ) {
                com.yyes.csj.YYUtils.showPicOrWorld(context, view);
            } else {
                com.yyes.gdt.YYUtils.showNativeTuWeng(context, view);
            }
        }
    }


    public static UnifiedInterstitialAD showInerstitialByHome2(Activity context, UnifiedInterstitialADListener listener) {
        // Only showAd mode loads an interstitial. showAdNoInt and hindAd return null, so callers
        // must handle null.
        if (isload(context).equalsIgnoreCase(showAd)) {
            return com.yyes.gdt.YYUtils.showInerstitial2(context, listener, null);
        }
        return null;
    }
}
