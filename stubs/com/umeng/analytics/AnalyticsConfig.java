/* Stand-in for the Umeng analytics SDK, which cannot be had here: it records and sends nothing. */
package com.umeng.analytics;

import android.content.Context;

import com.yyes.utils.CommonUtils;

public class AnalyticsConfig {
    /** The channel is the manifest's UMENG_CHANNEL meta-data. */
    public static String getChannel(Context context) {
        return CommonUtils.getMetaDataFromAppication(context, "UMENG_CHANNEL");
    }
}
