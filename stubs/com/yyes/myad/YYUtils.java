/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes.myad;

import android.app.Activity;
import android.view.ViewGroup;

/** The maker's own banner: no ad comes, so nothing is shown. */
public class YYUtils {
    public static void showBanner(Activity activity, ViewGroup container) {
    }
}
