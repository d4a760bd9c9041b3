/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar with a back button that is hidden until the caller shows it. */
public class Header extends LinearLayout {
    public Button mBtnLeft;
    public TextView mTvTitle;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBtnLeft = new Button(context);
        mBtnLeft.setText("返回");
        mBtnLeft.setVisibility(View.GONE);
        mTvTitle = new TextView(context);
        addView(mBtnLeft);
        addView(mTvTitle);
    }
}
