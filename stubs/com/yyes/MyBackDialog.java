/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A confirm dialog built in code: close, title, ad container, Cancel and OK. Shown by the caller. */
public class MyBackDialog extends Dialog {
    public TextView mBtnClose;
    public TextView mTvTitle;
    public TextView mTvCancel;
    public TextView mTvOK;
    protected LinearLayout mContent;
    private final LinearLayout mViewAd;

    public MyBackDialog(Context context, String type, boolean showAd) {
        super(context);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setPadding(40, 40, 40, 40);
        mBtnClose = text("×");
        mBtnClose.setVisibility(View.GONE);
        mTvTitle = text("确定要退出吗？");
        mContent.addView(mBtnClose);
        mContent.addView(mTvTitle);
        mViewAd = new LinearLayout(context);
        mViewAd.setVisibility(showAd ? View.VISIBLE : View.GONE);
        mContent.addView(mViewAd);
        LinearLayout buttons = new LinearLayout(context);
        mTvCancel = text("取消");
        mTvOK = text("确定");
        buttons.addView(mTvCancel);
        buttons.addView(mTvOK);
        mContent.addView(buttons);
        setContentView(mContent);
        View.OnClickListener dismiss = v -> dismiss();
        mBtnClose.setOnClickListener(dismiss);
        mTvCancel.setOnClickListener(dismiss);
        mTvOK.setOnClickListener(dismiss);
    }

    protected TextView text(String word) {
        TextView view = new TextView(getContext());
        view.setText(word);
        view.setPadding(20, 20, 20, 20);
        return view;
    }

    public LinearLayout getViewAd() {
        return mViewAd;
    }
}
