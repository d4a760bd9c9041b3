/*
 * Builds GuideActivity fresh for each case under Robolectric with two cameras registered. It reads
 * the activity's own SharedPreferences file, named GuideActivity, to see what a start records. A
 * test's first build takes the first-run path. Several tests build twice, so the second build
 * takes the later-run path, where the camera permission is checked and the agreement or permission
 * dialog appears. Each test follows the intent the guide starts, through Host.next or
 * getNextStartedActivity, to see which screen comes next.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.yyes.MyBackDialog;
import com.yyes.MyXieyiDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guide, its camera permission check and the review prompt. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.cameras();
        // Robolectric gives each test a fresh application, so this file starts empty in every
        // test.
        prefs = Host.app().getSharedPreferences("GuideActivity", Context.MODE_PRIVATE);
    }

    private GuideActivity start() {
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    @Test
    public void firstRunSeeNowOpensTheTutorialWhoseCloseOpensMain() {
        GuideActivity guide = start();
        guide.findViewById(R.id.btn_see_now).performClick();
        Intent tutorial = shadowOf(guide).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The same intent, extra included, is passed to the TutorialActivity built next.
        assertTrue(tutorial.getBooleanExtra("first_run", false));

        TutorialActivity page = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        page.findViewById(R.id.closeButton).performClick();
        assertEquals(MainActivity.class.getName(), Host.next(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void firstRunSeeLaterOpensMain() {
        GuideActivity guide = start();
        guide.findViewById(R.id.onClickSeeLater).performClick();
        assertEquals(MainActivity.class.getName(), Host.next(guide));
    }

    @Test
    public void withoutAFrontCameraItToastsAndFinishes() {
        // Clearing after setUp leaves no camera info at all, so no front camera is found.
        ShadowCamera.clearCameraInfo();
        GuideActivity guide = start();
        assertEquals(guide.getString(R.string.toast_no_front_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(guide.isFinishing());
        // Nothing is written to the guide's prefs on this path.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void laterRunWithTheCameraPermissionOpensMainAndShowsTheAgreement() {
        // This first, discarded start moves the guide past its first run, so the next build takes
        // the later-run branch.
        start();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        GuideActivity guide = start();
        assertEquals(MainActivity.class.getName(), Host.next(guide));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyXieyiDialog);
    }

    @Test
    public void laterRunWithoutThePermissionRequestsItAndADenialShowsThePermissionDialog() {
        start();
        GuideActivity guide = start();
        assertEquals(Manifest.permission.CAMERA, shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric only records permission requests and never answers them, so the denial is
        // delivered by hand.
        guide.onRequestPermissionsResult(0x400, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        MyBackDialog dialog = (MyBackDialog) ShadowDialog.getLatestDialog();
        assertEquals("给权限", dialog.mTvOK.getText().toString());
        // Kept so that after cancel an identical object shows that cancelling did not ask again.
        Object asked = shadowOf(guide).getLastRequestedPermission();
        dialog.mTvCancel.performClick();
        // Lets work posted by the cancel click run before the started intent is read.
        Host.idle();
        assertEquals(MainActivity.class.getName(), Host.next(guide));
        assertSame(asked, shadowOf(guide).getLastRequestedPermission());
    }

    @Test
    public void fifthLateStartShowsTheReviewPrompt() {
        // A review date one second in the past and a count of 4 make this the fifth start, which
        // shows the review prompt.
        prefs.edit().putLong("reviewableDate", System.currentTimeMillis() - 1000).putInt("bootCount", 4).commit();
        GuideActivity guide = start();
        guide.findViewById(R.id.onClickReviewNow).performClick();
        Intent store = shadowOf(guide).getNextStartedActivity();
        assertEquals("market://details?id=com.bralarex.kagami", store.getDataString());

        // The date is set into the past again so the next start shows the prompt too.
        prefs.edit().putLong("reviewableDate", System.currentTimeMillis() - 1000).commit();
        guide = start();
        guide.findViewById(R.id.onClickReviewLater).performClick();
        assertEquals(MainActivity.class.getName(), Host.next(guide));
        // Review later pushes the date more than two days (2 * 24 * 3600 * 1000 = 172,800,000 ms)
        // past now.
        assertTrue(prefs.getLong("reviewableDate", 0) > System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
    }
}
