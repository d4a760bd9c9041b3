/* Stand-in for the CSJ (Pangle) ad SDK, which cannot be had here: no ad ever comes. */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    public CSJAdError(int code, String msg) {
    }
}
