/*
 * One running flag drives a single full-screen view and a ToneGenerator: start and stop switch
 * both together, and the flash runnable reposts itself on mHandler until it is removed.
 */
package com.funxl.policesiren;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A full-screen police light alternating red and blue every half second while a siren tone plays.
 * A tap stops or starts both; leaving the screen stops them.
 */
public class MainActivity extends Activity {
    private static final long FLASH_MS = 500;

    private final Handler mHandler = new Handler();
    private View mLight;
    private ToneGenerator mTone;
    private boolean mRed;
    private boolean mRunning;

    /**
     * Each run flips the colour and schedules itself again, so one post keeps the flashing going
     * until removeCallbacks; each extra post would add another chain of flips.
     */
    private final Runnable mFlash = new Runnable() {
        @Override
        public void run() {
            mRed = !mRed;
            mLight.setBackgroundColor(mRed ? Color.RED : Color.BLUE);
            mHandler.postDelayed(this, FLASH_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLight = new View(this);
        mLight.setBackgroundColor(Color.BLUE);
        mLight.setOnClickListener(v -> {
            if (mRunning) {
                stop();
            } else {
                start();
            }
        });
        setContentView(mLight);
        // Created once here and released in onDestroy; start and stop only reuse it.
        mTone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always calls start, so coming back to the screen turns the light and tone on
        // even if a tap had stopped them.
        stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTone.release();
    }

    private void start() {
        mRunning = true;
        mTone.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK);
        mHandler.post(mFlash);
    }

    private void stop() {
        mRunning = false;
        mTone.stopTone();
        // Removing the pending post leaves the light on whichever colour it showed last.
        mHandler.removeCallbacks(mFlash);
    }
}
