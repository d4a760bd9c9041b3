/*
 * Builds its WebView in code and uses the integer from the launching intent as an index into two
 * parallel string arrays, one for the title and one for the address.
 */
package com.bralarex.kagami;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the web page of the type in ACTION_TYPE; URL and title come from string arrays. */
public class WebActivity extends Activity {
    public static final String ACTION_TYPE = "action_type";
    public static final int LOVE = 0;
    public static final int LIKE = 1;
    public static final int MAGIC = 2;
    public static final int YUSHI = 3;
    public static final int ZHIXIANG = 4;
    public static final int ZHANGWENG = 5;
    public static final int CHENGGU = 6;
    public static final int DREAM = 7;
    public static final int YUCE = 8;
    public static final int CE_SHUAN = 9;
    public static final int MEIZHUAN = 10;
    public static final int RECOMMEND = 11;
    public static final int PEITU = 12;

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to LOVE (0). A value outside either array throws
        // ArrayIndexOutOfBoundsException, so each constant needs a position in both web_titles and
        // web_urls.
        int type = getIntent().getIntExtra(ACTION_TYPE, LOVE);
        setTitle(getResources().getStringArray(R.array.web_titles)[type]);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getResources().getStringArray(R.array.web_urls)[type]);
    }
}
