/*
 * Checks the tutorial pager and the terms page. The tutorial has five pages, each with a dot in
 * indicatorLayout. The selected dot follows the pager's current item once the main looper has
 * idled, and the close button finishes the screen without starting another. The terms screen loads
 * tos.txt from the assets into its WebView.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tutorial pages and the terms. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTermsTest {
    @Test
    public void fivePagesOfImageAndTextWhoseDotFollowsThePage() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pagerView);
        LinearLayout dots = tutorial.findViewById(R.id.indicatorLayout);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        pager.setCurrentItem(3);
        // Page-change callbacks run on the main looper, so the looper is idled before the dots are
        // read.
        Host.idle();
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3, dots.getChildAt(i).isSelected());
        }
        boolean shown = false;
        // The pager keeps only pages near the current item as children, so the reverse-tutorial
        // text is searched for among them rather than at a fixed index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.tutorial_page_text);
            shown |= tutorial.getString(R.string.tutorial_reverse).equals(text.getText().toString());
        }
        assertTrue(shown);

        // Closing must finish the tutorial and leave no started screen behind it.
        tutorial.findViewById(R.id.closeButton).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(Host.next(tutorial));
    }

    @Test
    public void termsShowTheTosAssetForTheLocale() throws Exception {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        WebView web = terms.findViewById(R.id.webView);
        assertEquals("file:///android_asset/tos.txt", shadowOf(web).getLastLoadedUrl());
        // The asset must exist and be non-empty when read as UTF-8, not just be named in the URL.
        assertFalse(new String(terms.getAssets().open("tos.txt").readAllBytes(), "UTF-8").isEmpty());
    }
}
