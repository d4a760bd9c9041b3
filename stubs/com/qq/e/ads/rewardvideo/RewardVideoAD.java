/* Stand-in for the GDT (Tencent) ad SDK, which cannot be had here: no ad ever comes. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError.post(() -> listener.onError(AdError.noAd()));
    }

    /** No video is ever loaded, so nothing is shown and no reward is reported. */
    public void showAD() {
    }
}
