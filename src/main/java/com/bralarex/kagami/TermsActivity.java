/*
 * Shows the terms-of-service text from the app's assets in a WebView, choosing the file that best
 * matches the device locale, and adds a SevenUtils banner to the adView container.
 */
package com.bralarex.kagami;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class TermsActivity extends Activity {
    public void closeButton(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_terms);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        while (true) {
            try {
                String folder = "";
                String[] allFiles = getResources().getAssets().list(folder);
                List<String> files = Arrays.asList(allFiles);

                // Falls back from the full locale to the language alone to tos.txt: for zh_CN it
                // tries tos-zh_CN.txt, then tos-zh.txt, then tos.txt.
                String file = "tos-" + getResources().getConfiguration().locale.toString() + ".txt";
                if (!files.contains(file)) {
                    file = "tos-" + getResources().getConfiguration().locale.getLanguage() + ".txt";
                    if (!files.contains(file)) {
                        file = "tos.txt";
                    }
                }

                webView.loadUrl("file:///android_asset/" + file);
            } catch (IOException e) {
                // 读取资源列表失败时重试
                continue;
            }
            break;
        }
        SevenUtils.showBannerByHome( this, (ViewGroup)findViewById(R.id.adView ));
    }
}
