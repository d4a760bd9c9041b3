package com.bralarex.kagami;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.yyes.CommonData;
import com.yyes.MyAppActivity;
import com.yyes.MyBackDialog;
import com.yyes.MyXieyiDialog;
import com.yyes.ParamManager;
import com.yyes.csj.TTCustomController;
import com.yyes.gdt.YYUtils;
import com.yyes.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SevenUtils {


    public static int endDay = 30;
    public static String showAd = "1";
    public static String hindAd = "2";
    public static String showAdNoInt = "3";
    static String TYPE_AD = "293";

    public static int TYPE_WJ = 1;
    public static int TYPE_AI = 2;
    public static int TYPE_APPX = 3;
    public static int TYPE_GDT = 4;
    public static int TYPE_SSP = 5;
    public static int TYPE_MYAD = 6;
    public static int TYPE_360 = 7;
    public static int TYPE_CSJ = 8;


    public static boolean isInit2 = false;

    public static boolean isEndDay(Context context) {
        long currentTime = System.currentTimeMillis();
        String _startDate = CommonData.endTime;
        currentTime = currentTime/1000-(getTime(_startDate)+endDay*24*3600);
        return currentTime > 0;
    }

    public static boolean isload2(Context context) {
        long currentTime = System.currentTimeMillis();
        String _startDate = CommonData.endTime;
        String channel = AnalyticsConfig.getChannel(context);
        int i = 0;
        if (channel.equalsIgnoreCase("oppo")) {
            i = CommonData.day_oppo;
        } else if (channel.equalsIgnoreCase("vivo")) {
            i = CommonData.day_vivo;
        } else if (channel.equalsIgnoreCase("xiaomi")) {
            i = CommonData.day_xiaomi;
        }else if (channel.equalsIgnoreCase("baidu")) {
            i = CommonData.day_baidu;
        }else if (channel.equalsIgnoreCase("qq")) {
            i = CommonData.day_qq;
        }else if (channel.equalsIgnoreCase("360")) {
            i = CommonData.day_360;
        }else if (channel.equalsIgnoreCase("huawei")) {
            i = CommonData.day_huawei;
        }
        currentTime = currentTime/1000-(getTime(_startDate)+i*24*3600);
        return currentTime > 0;
    }

    public static String isload(Context context) {
        String channelIsOpen = ParamManager.getInstance().getChannelIsOpen();
        if (channelIsOpen == null || channelIsOpen.equalsIgnoreCase("") || channelIsOpen.length()==0) {

        }else {
            return channelIsOpen;
        }
        if (isload2(context)) {
            String channel = AnalyticsConfig.getChannel(context);
            if (channel.equalsIgnoreCase("huawei")) {
                if (isBaiduAdShow(context)) {
                    return showAd;
                }else {
                    return hindAd;
                }
            }else {
                if (isEndDay(context) || isBaiduAdShow(context)) {
                    return showAd;
                }
                return hindAd;
            }
        } else {
            return hindAd;
        }
    }
    public static int getTime(String user_time) {
        int times = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date d;
        try {
            d = simpleDateFormat.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            String str2 = str.substring(0,10);
            times = Integer.valueOf(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static void init(Context context) {
        UMConfigure.preInit(context, CommonUtils.getMetaDataFromAppication(context, "UMENG_APPKEY"), CommonUtils.getMetaDataFromAppication(context, "UMENG_CHANNEL"));
        CommonData.endTime = "2025-8-31-18-00-00";
        CommonData.day_oppo = 0;
        CommonData.day_vivo = 0;
        CommonData.day_xiaomi = 1;
        CommonData.day_huawei = 5;

        CommonData.day_360 = 1;
        CommonData.day_qq = 0;
        CommonData.day_baidu = 0;
        String channel = AnalyticsConfig.getChannel(context);

        com.yyes.gdt.YYUtils.APPID = "YOUR_GDT_APP_ID";
        com.yyes.gdt.YYUtils.SplashPosID = "YOUR_GDT_SPLASH_POS_ID";
        com.yyes.gdt.YYUtils.PicID = "YOUR_GDT_PIC_POS_ID";
        com.yyes.gdt.YYUtils.BannerPosID2 = "YOUR_GDT_BANNER_POS_ID";
        com.yyes.gdt.YYUtils.InterteristalPosID2 = "YOUR_GDT_INTERSTITIAL_POS_ID";
        com.yyes.gdt.YYUtils.RewardVideo = "YOUR_GDT_REWARD_VIDEO_POS_ID";
        com.yyes.gdt.YYUtils.PicXiaohuaID = "YOUR_GDT_PIC_POS_ID";
        com.yyes.gdt.YYUtils.PicOrWorldID = "YOUR_GDT_PIC_POS_ID";

        com.yyes.csj.YYUtils.APPID = "YOUR_CSJ_APP_ID";
        if (isBaiduAdShow(context)) {
            com.yyes.csj.YYUtils.SplashPosID = "YOUR_CSJ_SPLASH_POS_ID_A";
            com.yyes.csj.YYUtils.PicID = "YOUR_CSJ_PIC_POS_ID_A";
            com.yyes.csj.YYUtils.BannerPosID2 = "YOUR_CSJ_BANNER_POS_ID_A";
            com.yyes.csj.YYUtils.InterteristalPosID2 = "YOUR_CSJ_INTERSTITIAL_POS_ID_A";
            com.yyes.csj.YYUtils.PicXiaohuaID = "YOUR_CSJ_PIC_XIAOHUA_POS_ID_A";
            com.yyes.csj.YYUtils.PicOrWorldID = "YOUR_CSJ_PIC_OR_WORLD_POS_ID_A";
        }else {
            com.yyes.csj.YYUtils.SplashPosID = "YOUR_CSJ_SPLASH_POS_ID_B";
            com.yyes.csj.YYUtils.PicID = "YOUR_CSJ_PIC_POS_ID_B";
            com.yyes.csj.YYUtils.BannerPosID2 = "YOUR_CSJ_BANNER_POS_ID_B";
            com.yyes.csj.YYUtils.InterteristalPosID2 = "YOUR_CSJ_INTERSTITIAL_POS_ID_B";
            com.yyes.csj.YYUtils.PicXiaohuaID = "YOUR_CSJ_PIC_POS_ID_B";
            com.yyes.csj.YYUtils.PicOrWorldID = "YOUR_CSJ_PIC_POS_ID_B";
        }


        if (channel.equalsIgnoreCase("oppo")) {
         endDay = 1;
        } else if (channel.equalsIgnoreCase("vivo")) {
         endDay = 30;
        } else if (channel.equalsIgnoreCase("xiaomi")) {
         endDay = 5;
        } else if (channel.equalsIgnoreCase("baidu")) {
         endDay = 1;
        } else if (channel.equalsIgnoreCase("qq")) {
            endDay = 1;
        }else if (channel.equalsIgnoreCase("360")) {
            endDay = 1;
        } else if (channel.equalsIgnoreCase("huawei")) {
            endDay = 5;
        }

    }

    public static void init2(Context context) {
        if (!(com.yyes.utils.SPUtils.getXieyi(context) || isBaiduAdShow(context))) {
            return;
        }
        String isLoad = isload(context);
        if (!isLoad.equalsIgnoreCase("1")) {
            return;
        }
        isInit2 = true;

        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        // 设置LOG开关
        UMConfigure.setLogEnabled(false);

        ParamManager.getInstance().getSetAd(context, 293);
        Map<String, Boolean> map = new HashMap<>();
        if (!isBaiduAdShow(context)) {
            // 广点通 基础类型的敏感数据授权
            map.put("mac_address", false);  // 关闭 mac 地址获取
            map.put("android_id", false);  // 关闭 Android ID 获取
            map.put("oaid", false);  // 关闭 oaid 获取
            map.put("hieib", false);  // 关闭 hieib 获取
            map.put("mipaddr", false);  // 关闭用户 IP 地址获取
            GlobalSetting.setAgreeReadPrivacyInfo(map);

            GlobalSetting.setEnableCollectAppInstallStatus(false);

            Map<String, Boolean> map2 = new HashMap<>();
            map2.put("hieib", false);  // 关闭 hieib 获取
            GlobalSetting.setConvOptimizeInfo(map2);
            // 向广点通 SDK 设置一些扩展字段
            Map<String, String> extraData = new HashMap<String, String>();
            extraData.put("shakable", "0");
            GlobalSetting.setExtraUserData(extraData);
        }else {
            GlobalSetting.setEnableCollectAppInstallStatus(true);
        }
        MultiProcessFlag.setMultiProcess(false);
        String appID = YYUtils.APPID;
        GDTAdSdk.initWithoutStart(context, appID);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                // GDT 初始化 Server 成功
            }

            @Override
            public void onStartFailed(Exception e) {
                // GDT 初始化 Server 失败
                Log.e("gdt onStartFailed:", e.toString());
            }
        });

        MyAppActivity.typeApp = TYPE_AD;
        AnalyticsConfig.getChannel(context);
        getAppVersionName(context);
        ParamManager.getInstance().getSetAd(context, 293);
        TTAdSdk.init(context, buildConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    private static TTAdConfig buildConfig(Context context) {
        if (!isBaiduAdShow(context)) {
            return new TTAdConfig.Builder()
                    .appId(com.yyes.csj.YYUtils.APPID)
                    .allowShowNotify(true)
                    .debug(false)
                    .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                    .supportMultiProcess(false)
                    .customController(new TTCustomController() {
                        @Override
                        public boolean isCanUseAndroidId() {
                            return super.isCanUseAndroidId();
                        }
                    })
                    .build();
        }
        return new TTAdConfig.Builder()
                .appId(com.yyes.csj.YYUtils.APPID)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                .supportMultiProcess(false)
                .customController(new com.bytedance.sdk.openadsdk.TTCustomController() {
                    @Override
                    public boolean isCanUseAndroidId() {
                        return super.isCanUseAndroidId();
                    }
                })
                .build();
    }


    public static String isShowAdType = "pjcompass_splash";
    public static String isShowAdType2 = "pjcompass_banner";
    public static String isShowAdType3 = "pjcompass_int";
    public static String isShowAdType4 = "pjcompass_pic";

    public static String isShowAdType5 = "ppjcompass_pic_or_world";
    public static String isShowAdType6 = "pjcompass_banner2";

    public static int isShowAdType(Context mContext, String type) {
        return TYPE_CSJ;
    }

    public static void showBannerByHome(Activity mContext, ViewGroup viewGroup1) {
        if (isload(mContext).equalsIgnoreCase(showAd) || isload(mContext).equalsIgnoreCase(showAdNoInt)) {
            if (isShowAdType(mContext, isShowAdType2) == TYPE_GDT) {
                com.yyes.gdt.YYUtils.showBanner2(mContext, viewGroup1);
            }else if (isShowAdType(mContext, isShowAdType2) == TYPE_CSJ) {
                com.yyes.csj.YYUtils.showBanner2(mContext, viewGroup1);
            }else {
                com.yyes.myad.YYUtils.showBanner(mContext, viewGroup1);
            }
        }
    }

    public static void showBannerByHome2(Activity mContext, ViewGroup viewGroup1) {
        if (isload(mContext).equalsIgnoreCase(showAd) || isload(mContext).equalsIgnoreCase(showAdNoInt)) {
            if (isShowAdType(mContext, isShowAdType6) == TYPE_GDT) {
                com.yyes.gdt.YYUtils.showBanner2(mContext, viewGroup1);
            }else if (isShowAdType(mContext, isShowAdType6) == TYPE_CSJ) {
                com.yyes.csj.YYUtils.showBanner2(mContext, viewGroup1);
            }else {
                com.yyes.myad.YYUtils.showBanner(mContext, viewGroup1);
            }
        }
    }

    public static MyXieyiDialog showXieyi(Activity mContext) {
        MyXieyiDialog dialog;
        if (isload(mContext).equalsIgnoreCase(showAd) && !com.yyes.utils.SPUtils.getXieyi(mContext)) {
            dialog = CommonUtils.getMyXieyiDialog(mContext, TYPE_AD, true);
            if (dialog != null) {
                LinearLayout viewAd = dialog.getViewAd();
                dialog.mBtnClose.setVisibility(View.VISIBLE);
                showPic(mContext, viewAd);
            }
        } else {
            dialog = CommonUtils.getMyXieyiDialog(mContext, TYPE_AD, false);
        }
        return dialog;
    }

    public static void showPic(Activity mContext, ViewGroup viewGroup) {
        if (isload(mContext).equalsIgnoreCase(showAd)) {
            com.yyes.gdt.YYUtils.showNativeExpressAd(mContext, viewGroup);
        }
    }

    public static void showPicOrWorld(Activity mContext, ViewGroup viewGroup) {
        if (isload(mContext).equalsIgnoreCase(showAd) || isload(mContext).equalsIgnoreCase(showAdNoInt)) {
            if (isShowAdType(mContext, isShowAdType5) == TYPE_CSJ) {
                com.yyes.csj.YYUtils.showPicOrWorld(mContext, viewGroup);
            }else {
                com.yyes.gdt.YYUtils.showNativeTuWeng(mContext, viewGroup);
            }
        }
    }
    public static void showPicXiaohua(Activity mContext, ViewGroup viewGroup) {
        if (isload(mContext).equalsIgnoreCase(showAd) || isload(mContext).equalsIgnoreCase(showAdNoInt)) {
            if (isShowAdType(mContext, isShowAdType4) == TYPE_CSJ) {
                com.yyes.csj.YYUtils.showPicXiaoHua(mContext, viewGroup);
            }else {
                com.yyes.gdt.YYUtils.showNativeXiaohuaExpressAd(mContext, viewGroup);
            }
        }
    }

    public static UnifiedInterstitialAD showInerstitialByHome2(Activity mContext, UnifiedInterstitialADListener listener) {
        if (isload(mContext).equalsIgnoreCase(showAd)) {
            return com.yyes.gdt.YYUtils.showInerstitial2(mContext, listener, null);
        }
        return null;
    }

    public static MyBackDialog showSuo(final Activity mContext) {
        MyBackDialog dialog;
        if (isload(mContext).equalsIgnoreCase(showAd)) {
            dialog = CommonUtils.getMyBackDialog(mContext, TYPE_AD, true);
            LinearLayout viewAd = dialog.getViewAd();
            dialog.mBtnClose.setVisibility(View.VISIBLE);
            dialog.mTvTitle.setText("看完广告就可以解锁哦！");
            dialog.mTvOK.setText("看广告");
            showPic(mContext, viewAd);
        } else {
            dialog = CommonUtils.getMyBackDialog(mContext, TYPE_AD, false);
        }


        return dialog;
    }

    public static MyBackDialog showCamera(final Activity mContext) {
        MyBackDialog dialog;
        if (isload(mContext).equalsIgnoreCase(showAd)) {
            dialog = CommonUtils.getMyBackDialog(mContext, TYPE_AD, true);
            LinearLayout viewAd = dialog.getViewAd();
            dialog.mBtnClose.setVisibility(View.VISIBLE);
            final MyBackDialog shownDialog = dialog;
            dialog.mTvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownDialog.dismiss();
                    mContext.finish();
                }
            });
            showPic(mContext, viewAd);
        } else {
            dialog = CommonUtils.getMyBackDialog(mContext, TYPE_AD, false);
        }
        dialog.mTvTitle.setText("请给相机相关的权限，以便启动小公主镜子的功能");
        return dialog;
    }


    public static boolean isBaiduAdShow(Context mContext) {
        String timeStartStr = SPUtils.getHuaweiTime(mContext);
        long timeStart = 0;
        if (timeStartStr != null) {
            timeStart = Long.valueOf(timeStartStr);
        }
        int huaweiNum = SPUtils.getHuaweiNum(mContext);
        long currTime = System.currentTimeMillis()/1000;
        long currTime2 = currTime - (timeStart + 24*3600);
        if (currTime2 > 0) {
            huaweiNum = huaweiNum + 1;
            SPUtils.setHuaweiNum(mContext, huaweiNum);
            SPUtils.setHuaweiTime(mContext, currTime+"");
        }
        return huaweiNum > 3;
    }

}
