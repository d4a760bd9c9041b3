/*
 * Shows a launch screen that, after the user has accepted an agreement dialog, either opens
 * MainActivity at once or first loads a full-screen splash ad. onCreate checks the saved agreement
 * flag; accepting it now, or having accepted it before, leads to startMyActivity, which uses
 * SevenUtils.isload to choose between MainActivity and fetchSplashAD. fetchSplashAD uses the CSJ
 * SDK or SplashAD according to SevenUtils' ad-type setting, and a failed CSJ load falls back to
 * SplashAD. SplashAD results arrive through this activity's SplashADListener methods, which share
 * canJump, needStartMainActivity and fetchSplashADTime to decide when to leave.
 */
package com.bralarex.kagami;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.AnalyticsConfig;
import com.yyes.MyXieyiDialog;
import com.yyes.csj.UIUtils;
import com.yyes.gdt.DemoUtil;
import com.yyes.gdt.YYUtils;
import com.yyes.utils.CommonUtils;
import com.yyes.utils.SPUtils;

/**
 * Every getSplashAd call here is given this activity as its listener, so onADLoaded, onNoAD,
 * onADTick and onADDismissed below drive the SplashAD path.
 */
public class SplashActivity2 extends Activity implements SplashADListener {

    /**
     * Hosts whichever ad is shown: onADLoaded draws SplashAD into it, and showSplashAd replaces
     * its children with the CSJ view.
     */
    private ViewGroup container;

    /**
     * 记录拉取广告的时间
     */
    private long fetchSplashADTime = 0;
    /**
     * Runs the delayed exit posted by onNoAD on the main thread; onDestroy empties its queue, so a
     * pending exit is dropped if the activity is destroyed first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipView;
    private ImageView splashHolder;
    /**
     * 当前开屏页面是否可以跳转
     */
    public boolean canJump = false;

    /**
     * Assigned in fetchSplashAD, either directly or from the CSJ load-failure callback, always
     * before fetchFullScreenAdOnly is called, because onADLoaded dereferences it.
     */
    private SplashAD splashAD;
    /**
     * 为了防止无广告时造成视觉上类似于"闪退"的情况，设定无广告时页面跳转根据需求延迟一定时间，
     * 延时逻辑是从拉取广告开始算开屏最少持续多久
     */

    private int minSplashTimeWhenNoAD = 2000;
    /**
     * The %d receives remaining seconds rounded from onADTick: for example, 2600 ms rounds to 3,
     * so the view shows 3.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Read from the need_start_demo_list extra, default true. When it is false, next() and the
     * onNoAD exit finish without opening MainActivity.
     */
    private boolean needStartMainActivity = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash2);

        firstTime = System.currentTimeMillis();
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        boolean custom_skip_btn = getIntent().getBooleanExtra("custom_skip_btn", false);
        skipView = (TextView) findViewById(R.id.skip_view);
        skipView.setVisibility(View.VISIBLE);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        boolean need_logo = getIntent().getBooleanExtra("need_logo", true);
        needStartMainActivity = getIntent().getBooleanExtra("need_start_demo_list", true);

        if (!need_logo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

            bgSplash = (FrameLayout) findViewById(R.id.bgSplash);
            // One distribution channel, as reported by AnalyticsConfig, gets a black background;
            // every other channel keeps the layout's default.
            if (AnalyticsConfig.getChannel(this).equalsIgnoreCase("huawei")) {
                bgSplash.setBackgroundResource(R.color.black);
            }

        // The dialog is fetched on every launch, but its buttons are wired only while SPUtils
        // reports the agreement as not yet accepted.
        final MyXieyiDialog myXieyiDialog = CommonUtils.getMyXieyiDialog(this, "291", false);
        boolean xieyi = SPUtils.getXieyi(this);
        if (!xieyi) {
            if (myXieyiDialog != null && myXieyiDialog.mTvOK != null) {
                myXieyiDialog.mTvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving acceptance before calling startMyActivity means the agreement
                        // check there already sees it as accepted. init2 is guarded by isInit2 so
                        // SevenUtils is not initialized twice.
                        SPUtils.saveXieyi(SplashActivity2.this, true);

                        if (!SevenUtils.isInit2){
                            SevenUtils.init2(SplashActivity2.this);
                        }

                        startMyActivity();
                        myXieyiDialog.dismiss();
                    }
                });
            }
            if (myXieyiDialog != null && myXieyiDialog.mTvCancel != null) {
                myXieyiDialog.mTvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining closes the splash without opening MainActivity.
                        finish();
                        myXieyiDialog.dismiss();
                    }
                });
            }
            myXieyiDialog.setCancelable(false);
        }else {
            startMyActivity();
        }






    }

    /**
     * Any isload value other than "1" or "3" opens MainActivity directly; only those two values go
     * on to the ad checks.
     */
    public void startMyActivity() {

        if (!SevenUtils.isload(this).equalsIgnoreCase("1") && !SevenUtils.isload(this).equalsIgnoreCase("3")) {
            startActivity(new Intent(SplashActivity2.this, MainActivity.class));
            finish();
        } else {
            skipView.setVisibility(View.VISIBLE);
            // MainActivity opens here only when all three tests hold. Both callers in onCreate
            // arrive with the agreement already saved, so the first test is false and this branch
            // always falls through to fetchSplashAD.
            if (!SPUtils.getXieyi(SplashActivity2.this) && !SevenUtils.isEndDay(SplashActivity2.this) && !SevenUtils.isBaiduAdShow(this)) {
                startActivity(new Intent(SplashActivity2.this, MainActivity.class));
                finish();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fetchSplashAD(this, container, skipView, YYUtils.APPID, YYUtils.SplashPosID, this, 0);
                } else {
                    fetchSplashAD(this, container, skipView, YYUtils.APPID, YYUtils.SplashPosID, this, 0);
                }
            }
        }
    }

    private void checkAndRequestPermission2() {
        startActivity(new Intent(SplashActivity2.this, MainActivity.class));
        finish();
    }

    /**
     * 判断是否所有权限都已授予
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With either grant outcome, the next step depends only on isload being "1": "1" fetches
        // the ad, and any other value, "3" included, opens MainActivity.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            if ( SevenUtils.isload( this).equalsIgnoreCase("1")) {
                fetchSplashAD(this, container, skipView, YYUtils.APPID, YYUtils.SplashPosID, this, 0);
            } else {
                startActivity(new Intent(SplashActivity2.this, MainActivity.class));
                finish();
            }
        } else {
            if ( SevenUtils.isload( this).equalsIgnoreCase("1")) {
                // 拉取开屏广告
                fetchSplashAD(this, container, skipView, YYUtils.APPID, YYUtils.SplashPosID, this, 0);
            } else {
                startActivity(new Intent(SplashActivity2.this, MainActivity.class));
                finish();
            }
        }
    }


    /**
     * 拉取开屏广告：穿山甲加载失败时改用优量汇
     */
    private void fetchSplashAD(final Activity activity, final ViewGroup adContainer, final View skipView,
                               final String appId, final String posId, final SplashADListener adListener, final int fetchDelay) {

        if (!SevenUtils.isInit2){
            SevenUtils.init2(this);
        }

        // Any type other than TYPE_CSJ uses SplashAD directly. TYPE_CSJ tries the CSJ SDK first
        // and reaches SplashAD only through onSplashLoadFail.
        if (SevenUtils.isShowAdType(this, SevenUtils.isShowAdType) != SevenUtils.TYPE_CSJ) {


                // Recorded so onNoAD can work out how much of minSplashTimeWhenNoAD is still left
                // to wait.
                fetchSplashADTime = System.currentTimeMillis();
                splashAD = getSplashAd( activity, posId, adListener, fetchDelay);

                setSystemUi();
                // Only loads the ad; it is displayed when onADLoaded calls showFullScreenAd on
                // container.
                this.splashAD.fetchFullScreenAdOnly();
                findViewById(R.id.ad_view).setVisibility(View.GONE);
        } else {
                findViewById(R.id.ad_view).setVisibility(View.VISIBLE);
                // Requests a 1080x1920 splash; the trailing 3500 is the load timeout in
                // milliseconds.
                TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(new AdSlot.Builder()
                        .setCodeId(com.yyes.csj.YYUtils.SplashPosID)
                        .setImageAcceptedSize(1080, 1920)
                        .build(), new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                        mCsjSplashAd = csjSplashAd;
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        // Repeats the non-CSJ branch step for step, so the fallback ad reports
                        // through this activity's SplashADListener methods like a direct SplashAD
                        // load.
                        fetchSplashADTime = System.currentTimeMillis();
                        splashAD = getSplashAd( activity, posId, adListener, fetchDelay);

                        setSystemUi();
                        splashAD.fetchFullScreenAdOnly();
                        findViewById(R.id.ad_view).setVisibility(View.GONE);
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        // The CSJ ad is put on screen only after rendering succeeds; load success
                        // merely stores it in mCsjSplashAd.
                        showSplashAd(csjSplashAd, adContainer);

                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {

                    }
                }, 3500);
                // The countdown view is hidden while the CSJ request is in play; onADTick only
                // writes to it for SplashAD.
                skipView.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * The close listener is set before the view is added. The CSJ view is then detached from any
     * earlier parent, since a View can have only one parent, and it replaces whatever container
     * held.
     */
    public void showSplashAd(CSJSplashAd csjSplashAd, ViewGroup container) {

        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // Closing a CSJ ad always opens MainActivity, regardless of needStartMainActivity.
                startActivity(new Intent(SplashActivity2.this, MainActivity.class));
                finish();
            }
        });
        View splashView = csjSplashAd.getSplashView();
        UIUtils.removeFromParent(splashView);
        container.removeAllViews();
        container.addView(splashView);
    }

    /*************************开屏广告回调接口********************************/
    /**
     * 广告消失。
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Going through next() defers a dismissal that arrives while the activity is paused until
        // onResume, instead of leaving at once.
        next();
    }

    /**
     * 广告展示。
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * 广告被点击。
     */
    @Override
    public void onADClicked() {
    }

    /**
     * 开屏广告成功展示时调用。
     *
     * @param millisUntilFinished 此次开屏广告展示剩余时间。
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // Dividing by 1000f keeps the fraction so Math.round rounds to the nearest second
            // instead of truncating.
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    /**
     * 广告曝光。
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 广告加载成功后全屏展示。
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        // Shows the ad as soon as it loads, into the same container used by the CSJ path.
        splashAD.showFullScreenAd(container);
    }

    /**
     * 广告加载失败。
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        /* 如果加载广告失败，则等待一定时间后跳过开屏 */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // For example, a failure after 500 ms waits another 1500 ms, while a failure after 2500 ms
        // leaves at once with a delay of 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD -
                alreadyDelayMills;//为防止加载广告失败后立刻跳离开屏可能造成的视觉体验问题，根据需求最少等待 minSplashTimeWhenNoAD 时间跳转
        // 延时跳转
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartMainActivity) {
                    Intent in = new Intent(SplashActivity2.this, MainActivity.class);
                    startActivity(in);
                }
                SplashActivity2.this.finish();
            }
        }, shouldDelayMills);

    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
     * 才可以跳转到主页面；当开屏广告是App类广告时只会下载App。
     */
    private void next() {
        if (canJump) {
            if (needStartMainActivity) {
                this.startActivity(new Intent(this, MainActivity.class));
            }
            this.finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a dismissal arriving while another screen covers this one is deferred rather
        // than exiting.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a dismissal that next() deferred while paused. canJump is then set true so
        // that a later onADDismissed exits immediately.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不允许点击“Back”键和“Home”键跳过广告
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming Back stops Activity's default handling, which would finish the activity,
            // from running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setSystemUi() {
        Window window = getWindow();
        // The listener calls setSystemUi again, so LAYOUT_STABLE is reapplied and the listener
        // re-registered on every visibility change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> setSystemUi());
    }

    protected SplashAD getSplashAd(Activity activity, String posId, SplashADListener adListener,
                                   Integer timeout) {
        // A null timeout becomes 0; every fetchSplashAD call shown passes 0 as fetchDelay. Load
        // parameters come from DemoUtil under the "splash" key.
        SplashAD splashAD = new SplashAD(activity, posId, adListener, timeout == null ? 0 : timeout.intValue());
        splashAD.setLoadAdParams(DemoUtil.getLoadAdParams("splash"));
        return splashAD;
    }


    FrameLayout bgSplash;
    CSJSplashAd mCsjSplashAd;
    private long firstTime;


}
