/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes.gdt;

import com.qq.e.comm.constants.LoadAdParams;

public class DemoUtil {
    public static LoadAdParams getLoadAdParams(String value) {
        return new LoadAdParams();
    }
}
