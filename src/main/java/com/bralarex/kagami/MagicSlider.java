/*
 * Shows a slider overlay whose thumb moves along a vertical track to mark an integer value between
 * a settable minimum and maximum. Each setValue call fades the view in if it was hidden, places
 * the thumb, and restarts a three-second timer, after which a fade-out plays and the view turns
 * invisible. The timer, the current fade-out animation and the visibility carry over between
 * calls, so frequent updates keep the slider on screen.
 */
package com.bralarex.kagami;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MagicSlider extends FrameLayout {
    /**
     * Track ends are given in pixels of an image at this density; positions are divided by it,
     * then multiplied by the screen density.
     */
    private static float IMAGE_DENSITY = 2.0f;
    private static float MAX_SLIDER_PX = 640.0f;
    private static float MIN_SLIDER_PX = 40.0f;

    private Context mContext;
    private float mDensity;
    /**
     * Default range is -3 to 3 until setMax or setMin change it.
     */
    private float mMax = 3;
    private float mMin = -3;
    private ImageView mThumb;
    private float mValue;
    private Animation disappearAnimation;

    public MagicSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.slider, this);
        mContext = context;
        mThumb = (ImageView) findViewById(R.id.thumb);

        // Screen density factor that scales the design track positions into real pixels.
        mDensity = getResources().getDisplayMetrics().density;
    }

    /**
     * Plays whichever disappearAnimation setValue loaded last; that animation's end listener then
     * hides the view.
     */
    private Runnable dissapearRunable = new Runnable() {
        @Override
        public void run() {
            startAnimation(disappearAnimation);
        }
    };

    private void setDissapearAnimation() {
        // Removing the pending callback first restarts the 3000 ms countdown instead of queuing a
        // second fade-out.
        removeCallbacks(dissapearRunable);
        postDelayed(dissapearRunable, 3000);
    }

    public int getValue() {
        // mValue is only ever set from an int, so the cast loses nothing.
        return (int) mValue;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public void setMin(int min) {
        mMin = min;
    }

    public void setValue(int value) {
        // A fade-out still running is cancelled without hiding the slider.
        if (disappearAnimation != null) {
            disappearAnimation.setAnimationListener(null);
        }
        clearAnimation();
        disappearAnimation = AnimationUtils.loadAnimation(mContext, R.anim.disappear);
        disappearAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                MagicSlider.this.setVisibility(View.INVISIBLE);
            }
        });

        // When hidden, the countdown starts only after the appear animation ends; when already
        // shown, it restarts at once.
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.appear);
            anim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationRepeat(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setDissapearAnimation();
                }
            });

            startAnimation(anim);
        } else {
            removeCallbacks(dissapearRunable);
            setDissapearAnimation();
        }

        mValue = value;
        LayoutParams lParams = (LayoutParams) mThumb.getLayoutParams();
        // Map the value onto the slider track, higher values towards the top
        if (mMax != mMin) {
            // This reduces to (MAX - fraction * (MAX - MIN)) / 2 * density, from 320 units at the
            // minimum to 20 at the maximum; example: range -3..3, value 0, density 3 gives
            // fraction 0.5, 640 - 300 = 340, /2 = 170, x3 = 510 px.
            lParams.topMargin = (int) ((MAX_SLIDER_PX + MIN_SLIDER_PX - (MIN_SLIDER_PX + (mValue - mMin) / (mMax - mMin)
                    * (MAX_SLIDER_PX - MIN_SLIDER_PX))) / IMAGE_DENSITY * mDensity);
        } else {
            // An empty range would divide by zero, so the thumb sits in the middle, as for a
            // fraction of 0.5.
            lParams.topMargin = (int) ((MAX_SLIDER_PX + MIN_SLIDER_PX - (MIN_SLIDER_PX + (MAX_SLIDER_PX - MIN_SLIDER_PX) * 0.5)) / IMAGE_DENSITY * mDensity);
        }
        // Needed because the margin was changed on the existing params object, which alone does
        // not trigger a new layout.
        requestLayout();
    }
}
