/*
 * Draws a face-capture overlay: it dims the whole view, clears a circle for the face, draws the
 * frame bitmap over it and, while text is enabled, places five result strings around the circle.
 * All sizes come from the screen width and dp values fixed in the constructor, not from the view's
 * measured size. Setters only store strings; clearText blanks them, turns text off and redraws.
 */
package com.example.detectfacelibrary2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 人脸框
 */
public class DetectView extends View {
    private static final String TAG = "DetectView";
    private String beauty = "";
    private String race = "";
    private String emotion = "";
    private String gender = "";
    private String age = "";
    /**
     * Once false, text stays hidden until setEnabledText(true) is called; clearText sets it false.
     */
    private boolean isEnabledText = true;//控制文字显示 默认开启

    private BitmapDrawable mDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_identification_box);
    private Bitmap mTarget;
    private Rect mRect;
    private Paint mPaint;
    private int mWidth;
    private PorterDuffXfermode mXfermode;
    private int mTop;

    public DetectView(Context context) {
        this(context, null);
    }

    public DetectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int margin = (int) dp2px(16);
        mTop = (int) dp2px(70);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        // Only its width and height are read: screen width minus margin, and the frame's
        // aspect-scaled height plus 86dp. E.g. width 1080, density 3, drawable 1000x800: 1032
        // wide, and 1032*800/1000 = 825 in integer math plus 258 gives 1083 tall.
        mTarget = Bitmap.createBitmap(mWidth - margin, (int) (((mWidth - margin) * mDrawable.getIntrinsicHeight() / mDrawable.getIntrinsicWidth()) + dp2px(86)), mDrawable.getBitmap().getConfig());
        // Frame target; with the numbers above it is left 48, top 210+108 = 318, right 1032,
        // bottom 1083.
        mRect = new Rect(margin, mTop + (int) dp2px(36), mTarget.getWidth(), mTarget.getHeight());
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // DST_IN keeps destination pixels scaled by the source alpha, so a fully transparent paint
        // erases whatever it covers.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#50000000"));
        // Erases a circle of radius width/3, centred horizontally and mWidth/2 + mTop down; for
        // width 1080 at density 3 that is centre (540, 750), radius 360.
        mPaint.setXfermode(mXfermode);
        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(mWidth / 2, mWidth / 2 + mTop, mWidth / 3, mPaint);
        // Reset the mode before the frame and text, or they would erase instead of paint.
        mPaint.setXfermode(null);
        mPaint.setColor(Color.WHITE);
        canvas.drawBitmap(mDrawable.getBitmap(), null, mRect, null);
        if (!isEnabledText) {
            return;
        }
        mPaint.setTextSize(dp2px(15));
        float beautyWidth = mPaint.measureText(beauty);
        canvas.drawText(beauty, (mWidth - beautyWidth) / 2, dp2px(100), mPaint);
        float raceWidth = mPaint.measureText(race);
        // Race text ends 10dp inside the circle's left edge and emotion starts 8dp inside its
        // right edge, both on the same baseline.
        canvas.drawText(race, mWidth / 2f - mWidth / 3f - raceWidth + dp2px(10), mTarget.getHeight() / 2.1f, mPaint);
        canvas.drawText(emotion, mWidth / 2f + mWidth / 3f - dp2px(8), mTarget.getHeight() / 2.1f, mPaint);
        float genderWidth = mPaint.measureText(gender);
        // Gender and age share a baseline 20dp below the frame bottom; gender ends 40dp right of
        // the circle's left edge.
        canvas.drawText(gender, mWidth / 2f - mWidth / 3f - genderWidth + dp2px(40), mTarget.getHeight() + dp2px(20), mPaint);
        canvas.drawText(age, mWidth / 2f + mWidth / 5f, mTarget.getHeight() + dp2px(20), mPaint);
    }

    private float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public String getBeauty() {
        return beauty;
    }

    public void setBeauty(String beauty) {
        // Setters don't invalidate, so new text shows on the next redraw and only while text is
        // enabled.
        this.beauty = beauty;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * 清除text文字
     */
    public void clearText() {
        isEnabledText = false;
        beauty = "";
        race = "";
        emotion = "";
        gender = "";
        age = "";
        // Redraw now so the cleared overlay appears without waiting for another invalidate.
        invalidate();
    }

    public boolean isEnabledText() {
        return isEnabledText;
    }

    public void setEnabledText(boolean enabledText) {
        isEnabledText = enabledText;
    }
}
