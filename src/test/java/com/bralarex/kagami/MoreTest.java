/*
 * Opens MoreActivity from the mirror's button after saving the agreement and setting the counter
 * that Host.baiduAdShow writes. It then checks which item buttons start WebActivity and with which
 * ACTION_TYPE. Three arrays pair, by index, six lockable buttons with their lock icons and the
 * types they should open. Without saved unlocks those buttons start nothing, and confirming the
 * dialog leaves the lock shown. With the six saveSuo flags set, the locks are gone and the types
 * match. A channel value in the app's metadata hides the palm item.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.yyes.MyBackDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The More page, reached from the mirror when the Baidu ads are on. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Index i of LOCKED, LOCKS and LOCKED_TYPES describes one item, so the three arrays must keep
     * the same order and length.
     */
    private static final int[] LOCKED = {R.id.btnLove, R.id.btnLike, R.id.btnYushi, R.id.btnZhuxiang, R.id.btnZhangweng, R.id.btnDreamland};
    private static final int[] LOCKS = {R.id.imgLockLove, R.id.imgLockLike, R.id.imgLockYushi, R.id.imgLockZhuxiang, R.id.imgLockZhangweng, R.id.imgLockDreamland};
    private static final int[] LOCKED_TYPES = {WebActivity.LOVE, WebActivity.LIKE, WebActivity.YUSHI, WebActivity.ZHIXIANG, WebActivity.ZHANGWENG, WebActivity.DREAM};

    private MoreActivity more;

    @Before
    public void setUp() {
        Host.agree();
        Host.baiduAdShow();
    }

    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMoreCeshi).performClick();
        more = (MoreActivity) Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Integer typeOpenedBy(int button) {
        more.findViewById(button).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        // null means the click started nothing; -1 marks an intent without the type extra.
        return intent == null ? null : intent.getIntExtra(WebActivity.ACTION_TYPE, -1);
    }

    @Test
    public void openItemsOpenTheirPagesAndLockedOnesStayLockedWithoutAVideo() {
        open();
        assertEquals(Integer.valueOf(WebActivity.MAGIC), typeOpenedBy(R.id.btnMagic));
        assertEquals(Integer.valueOf(WebActivity.CHENGGU), typeOpenedBy(R.id.btnChenggu));
        assertEquals(Integer.valueOf(WebActivity.YUCE), typeOpenedBy(R.id.btnYuce));
        assertEquals(Integer.valueOf(WebActivity.CE_SHUAN), typeOpenedBy(R.id.btnCeshuan));
        for (int i = 0; i < LOCKED.length; i++) {
            // A locked item starts nothing and shows a dialog instead.
            assertNull(typeOpenedBy(LOCKED[i]));
            MyBackDialog dialog = (MyBackDialog) ShadowDialog.getLatestDialog();
            // Confirming the dialog starts no activity here and leaves the lock visible.
            dialog.mTvOK.performClick();
            Host.idle();
            assertNull(shadowOf(more).getNextStartedActivity());
            assertEquals(View.VISIBLE, more.findViewById(LOCKS[i]).getVisibility());
        }
        // The palm item stays visible when the channel metadata is not set as in the last test.
        assertEquals(View.VISIBLE, more.findViewById(R.id.llZhangweng).getVisibility());
    }

    @Test
    public void savedUnlocksOpenTheItemsAndHideTheirLocks() {
        SPUtils.saveSuo1(Host.app(), true);
        SPUtils.saveSuo2(Host.app(), true);
        SPUtils.saveSuo3(Host.app(), true);
        SPUtils.saveSuo4(Host.app(), true);
        SPUtils.saveSuo5(Host.app(), true);
        SPUtils.saveSuo6(Host.app(), true);
        open();
        for (int i = 0; i < LOCKED.length; i++) {
            assertEquals(View.GONE, more.findViewById(LOCKS[i]).getVisibility());
            assertEquals(Integer.valueOf(LOCKED_TYPES[i]), typeOpenedBy(LOCKED[i]));
        }
    }

    @Test
    public void theHuaweiChannelHidesThePalmItem() throws Exception {
        // The channel goes into the package's application metadata before the activity is built
        // and reads it.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        // Built directly with no intent from the mirror, since only the item's visibility is
        // checked.
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(View.GONE, more.findViewById(R.id.llZhangweng).getVisibility());
    }
}
