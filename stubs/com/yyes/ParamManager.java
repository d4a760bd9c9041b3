/*
 * Stand-in for the maker's remote ad-switch server client (com.yyes, not served): it has no
 * remote values and fetches nothing.
 */
package com.yyes;

import android.content.Context;

public class ParamManager {
    private static final ParamManager INSTANCE = new ParamManager();

    public static ParamManager getInstance() {
        return INSTANCE;
    }

    public String getChannelIsOpen() {
        return null;
    }

    public String getAdType(String type) {
        return null;
    }

    public void getSetAd(Context context, int appType) {
    }

    public void init(Context context, String appType, String version, int appId) {
    }
}
