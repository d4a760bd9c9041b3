/*
 * Starts the activity that AppStart.launcher resolves and follows the agreement dialog of the
 * first launch. Accepting saves the agreement, sets SevenUtils.isInit2 and shows the ad container.
 * The container is hidden again once the looper runs, because no splash ad loads, and MainActivity
 * opens only after about two seconds. Cancelling finishes the splash, saves nothing and opens
 * nothing.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yyes.MyXieyiDialog;
import com.yyes.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launch from the launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        // isInit2 is static and Robolectric does not reset app statics between tests, so each test
        // starts it from false.
        SevenUtils.isInit2 = false;
    }

    private SplashActivity2 launch() throws Exception {
        return (SplashActivity2) Robolectric.buildActivity(AppStart.launcher()).setup().get();
    }

    @Test
    public void firstLaunchAgreedTriesBothSplashAdsThenOpensMainAfterTwoSeconds() throws Exception {
        assertTrue(Host.app() instanceof App);
        assertEquals("YOUR_GDT_APP_ID", com.yyes.gdt.YYUtils.APPID);
        SplashActivity2 splash = launch();
        MyXieyiDialog dialog = (MyXieyiDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.mTvOK.performClick();
        assertTrue(SPUtils.getXieyi(splash));
        assertTrue(SevenUtils.isInit2);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_view).getVisibility());
        Host.idle();
        // the CSJ splash failed, so the GDT splash was fetched; it has no ad either
        assertEquals(View.GONE, splash.findViewById(R.id.ad_view).getVisibility());
        assertNull(Host.next(splash));
        // At 1500 ms main has not opened; 600 ms more brings the clock to 2100 ms, past the
        // two-second delay.
        Host.idleFor(1500);
        assertNull(Host.next(splash));
        Host.idleFor(600);
        assertEquals(MainActivity.class.getName(), Host.next(splash));
        assertTrue(splash.isFinishing());

        // A second launch after agreeing adds no shown dialog, because the saved agreement skips
        // it.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelClosesTheAppAndSavesNothing() throws Exception {
        SplashActivity2 splash = launch();
        MyXieyiDialog dialog = (MyXieyiDialog) ShadowDialog.getLatestDialog();
        dialog.mTvCancel.performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getXieyi(splash));
        assertFalse(SevenUtils.isInit2);
        Host.idleFor(3000);
        assertNull(Host.next(splash));
    }
}
