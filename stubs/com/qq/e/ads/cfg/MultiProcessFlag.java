/* Stand-in for the GDT (Tencent) ad SDK, which cannot be had here: no ad ever comes. */
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    public static void setMultiProcess(boolean multiProcess) {
    }
}
