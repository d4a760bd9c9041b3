/* Stand-in for the CSJ (Pangle) ad SDK, which cannot be had here: no ad ever comes. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTAdManager {
        /** Every load answers "no ad" through the listener's failure callback on the main looper. */
        public TTAdNative createAdNative(Context context) {
            Handler main = new Handler(Looper.getMainLooper());
            return new TTAdNative() {
                @Override
                public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
                    main.post(() -> listener.onSplashLoadFail(new CSJAdError(20001, "no ad")));
                }

                @Override
                public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                    main.post(() -> listener.onError(20001, "no ad"));
                }
            };
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
    }
}
