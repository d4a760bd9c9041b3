/* Stand-in for the maker's helper library com.yyes (not served). */
package com.yyes;

import android.content.Context;

import com.yyes.utils.SPUtils;

/** The agreement dialog: OK saves the agreement and dismisses; Cancel and close dismiss. */
public class MyXieyiDialog extends MyBackDialog {
    public MyXieyiDialog(Context context, String type, boolean showAd) {
        super(context, type, showAd);
        mTvTitle.setText("用户协议与隐私政策");
        mContent.addView(text("请阅读并同意《用户协议》和《隐私政策》后使用本应用。"), 2);
        mTvOK.setText("同意");
        mTvCancel.setText("不同意");
        mTvOK.setOnClickListener(v -> {
            SPUtils.saveXieyi(context, true);
            dismiss();
        });
    }
}
