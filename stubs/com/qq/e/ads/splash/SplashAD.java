/* Stand-in for the GDT (Tencent) ad SDK, which cannot be had here: no ad ever comes. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void fetchFullScreenAdOnly() {
        AdError.post(() -> listener.onNoAD(AdError.noAd()));
    }

    /** Without a loaded ad there is nothing to show. */
    public void showFullScreenAd(ViewGroup container) {
    }
}
