/*
 * Calls SevenUtils.init at each application start, and SevenUtils.init2 only when SPUtils.getXieyi
 * returns true.
 */
package com.bralarex.kagami;

import android.app.Application;

import com.yyes.utils.SPUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SevenUtils.init(this);
        if (SPUtils.getXieyi(this)) {
            SevenUtils.init2(this);
        }


    }


}
