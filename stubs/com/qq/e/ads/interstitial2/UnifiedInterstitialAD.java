/* Stand-in for the GDT (Tencent) ad SDK, which cannot be had here: no ad ever comes. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError.post(() -> listener.onNoAD(AdError.noAd()));
    }

    /** Without a loaded ad there is nothing to show. */
    public void show() {
    }
}
