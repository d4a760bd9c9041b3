/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes;

public class MyAppActivity {
    public static String typeApp;
}
