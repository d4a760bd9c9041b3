/*
 * Drives the settings screen as a user would. It builds MainActivity, taps its info button, builds
 * SettingsActivity from the intent that tap started, then taps list rows and checks the screen,
 * dialog or toast each one produces. open fills the settings and list fields that click reads, so
 * every test calls open before click. Tests that need the Baidu switch call Host.baiduAdShow and
 * then reopen the screen; the reopened list has an eighth row.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.detectfacelibrary2.DetectFaceActivity;
import com.yyes.MyBackDialog;
import com.yyes.MyXieyiDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The settings list, reached from the mirror's info button, and its pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Replaced on every call to open. Row taps and the preference reads use this instance.
     */
    private SettingsActivity settings;
    private ListView list;

    @Before
    public void setUp() {
        Host.agree();
    }

    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.info_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        settings = (SettingsActivity) Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        list = settings.findViewById(R.id.listView);
    }

    /**
     * Returns the intent the row tap started, or null when the tap started nothing, as happens
     * with the locked age row.
     */
    private Intent click(int position) {
        shadowOf(list).performItemClick(position);
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Runs the page through create, start and resume with the given intent, so the page reads the
     * title and address extras the settings row put there.
     */
    private static <T extends WebActivity> T page(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether a view on the page's screen shows the text. */
    private static boolean shown(Activity page, String text) {
        // findViewsWithText matches any view whose text contains the string, ignoring case. Only
        // the first match is tested for being shown.
        ArrayList<View> views = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty() && views.get(0).isShown();
    }

    @Test
    public void sevenItemsOpenTheirTargetsAndTheRecommendPageComesWithBaiduAds() {
        open();
        // Without the Baidu switch there are seven rows: 0 tutorial, 1 privacy, 2 beauty page, 3
        // feedback, 4 siren, 5 age, 6 pictures. Each row's label sits in textView1.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("使用说明", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView1)).getText().toString());
        assertEquals(TutorialActivity.class.getName(), click(0).getComponent().getClassName());
        assertEquals(com.funxl.policesiren.MainActivity.class.getName(), click(4).getComponent().getClassName());

        WebActivity beauty = page(WebActivity.class, click(2));
        assertEquals("美妆教程", beauty.getTitle().toString());
        assertTrue(shown(beauty, "美妆教程"));
        // The web pages share WebActivity and differ by title and loaded path, so the test checks
        // both the title and the URL suffix.
        assertTrue(shadowOf(beauty.mWebView).getLastLoadedUrl().endsWith("/page/meizhuan"));
        PicActivity picture = page(PicActivity.class, click(6));
        assertEquals("配图", picture.getTitle().toString());
        assertTrue(shown(picture, "配图"));
        assertTrue(shadowOf(picture.mWebView).getLastLoadedUrl().endsWith("/page/peitu"));

        Host.baiduAdShow();
        open();
        // With the Baidu switch on, row 7 appears and opens the recommend path in the same
        // WebActivity.
        assertEquals(8, list.getAdapter().getCount());
        WebActivity recommend = page(WebActivity.class, click(7));
        assertTrue(shadowOf(recommend.mWebView).getLastLoadedUrl().endsWith("/page/recommend"));
    }

    @Test
    public void privacyResetsTheAgreementAndShowsItAgain() {
        open();
        click(1);
        // Tapping the privacy row clears the stored agreement at once and shows the agreement
        // dialog. Its OK button stores the agreement again.
        assertFalse(com.yyes.utils.SPUtils.getXieyi(settings));
        MyXieyiDialog dialog = (MyXieyiDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.mTvOK.performClick();
        assertTrue(com.yyes.utils.SPUtils.getXieyi(settings));
    }

    @Test
    public void feedbackToastsWhenNoAppTakesTheQqIntent() {
        open();
        // checkActivities(true) makes starting an intent that no app resolves throw. The feedback
        // row reports that case with a toast rather than opening anything.
        shadowOf(Host.app()).checkActivities(true);
        click(3);
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ageIsLockedUntilTheUnlockDialogIsConfirmed() {
        open();
        // A locked age row shows the unlock dialog instead of starting a screen. Confirming toasts
        // success and sets the flag read by SPUtils.getSuo, and after that the row opens
        // DetectFaceActivity.
        assertEquals(null, click(5));
        MyBackDialog dialog = (MyBackDialog) ShadowDialog.getLatestDialog();
        assertEquals("看广告", dialog.mTvOK.getText().toString());
        dialog.mTvOK.performClick();
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getSuo(settings));
        assertEquals(DetectFaceActivity.class.getName(), click(5).getComponent().getClassName());
    }

    @Test
    public void anUnlockTapWithoutAnInterstitialUnlocks() {
        // Uses the huawei channel with the Baidu switch on. The unlock tap still sets the flag
        // even when no interstitial ad is shown.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        open();
        Host.baiduAdShow();
        click(5);
        ((MyBackDialog) ShadowDialog.getLatestDialog()).mTvOK.performClick();
        assertTrue(SPUtils.getSuo(settings));
    }
}
