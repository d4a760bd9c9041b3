/*
 * Shows toasts through one shared static Toast: each show cancels the previous one first, so only
 * the latest message is visible, and toasts are built on the application context. cancelToast
 * hides it and clears the reference.
 */
package com.example.detectfacelibrary2;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;

    private static void showToast(Context context, String s, int length) {
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(context.getApplicationContext(), s, length);
        mToast.show();
    }

    /**
     * Toast 打印消息显示，gravity、xOffset、yOffset 均为 -1 时不设置位置
     */
    private static void showToast(Context context, String s, int length,
                                  int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(context.getApplicationContext(), s, length);

        // Setting any one of the three values applies all three; only all three at -1 leaves the
        // default position.
        if(gravity!=-1||xOffset!=-1||yOffset!=-1){
            mToast.setGravity(gravity,xOffset,yOffset);
        }
        mToast.show();
    }


    //刷新打印长消息
    public static void showToastLong(Context context, String s) {
        showToast(context, s, Toast.LENGTH_LONG);
    }

    //刷新打印短消息
    public static void showToastShort(Context context, String s) {
        showToast(context, s, Toast.LENGTH_SHORT);
    }

    public static void showToastShortAndCancelIfHasShow(Context context, String s) {
        // Shows only when no toast has been created since the last cancelToast; otherwise the
        // message is dropped.
        if (mToast == null) {
            showToast(context, s, Toast.LENGTH_SHORT);
        }
    }

    public static void showToastShort(Context context, String s, int gravity,
                                      int xOffset, int yOffset) {
        showToast(context, s, Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
