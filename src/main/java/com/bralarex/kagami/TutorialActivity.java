/*
 * Presents a swipeable five-page tutorial, each page an image with a caption, above a row of dot
 * indicators that follow the current page. mImages and mTexts are indexed together by page
 * position, so they must keep the same length and order. The indicator row is built from
 * mImages.length, which is also the adapter's page count, giving one dot per page. Closing opens
 * MainActivity only when the screen was launched with first_run set, and resume and pause are
 * reported to MobclickAgent.
 */
package com.bralarex.kagami;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class TutorialActivity extends Activity {
    /**
     * Read by this instance's PageListener.
     */
    private LinearLayout indicatorLayout;
    /**
     * Set from the first_run extra in onCreate, default false; only closeButton reads it.
     */
    public boolean firstRun;
    /**
     * Page order; mTexts[i] is the caption for mImages[i], and both arrays are read by the same
     * position.
     */
    private int[] mImages = {
            R.drawable.tutorial_default,
            R.drawable.tutorial_pause,
            R.drawable.tutorial_brightness,
            R.drawable.tutorial_reverse,
            R.drawable.tutorial_scale,
    };
    private int[] mTexts = {
            R.string.tutorial_default,
            R.string.tutorial_pause,
            R.string.tutorial_brightness,
            R.string.tutorial_reverse,
            R.string.tutorial_scale,
    };

    /**
     * Opens MainActivity before finishing only on a first run; otherwise it just finishes.
     */
    public void closeButton(View v) {
        if (firstRun) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tutorial);

        final ViewPager pager = findViewById(R.id.pagerView);
        PagerAdapter adapter = new ImagePagerAdapter();
        pager.setAdapter(adapter);

        // 10 dp converted to pixels for the screen's density, for example 30 px at density 3.0.
        int indicatorSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        indicatorLayout = findViewById(R.id.indicatorLayout);
        for (int i = 0; i < mImages.length; i++) {
            // Inflated with no parent, so the XML root's layout params are not applied; the dots
            // that need spacing get explicit params below.
            ImageView indicator = (ImageView) LayoutInflater.from(this).inflate(R.layout.indicator, null);
            // Matches the pager's starting page, 0, since no page change event fires for the
            // initial page.
            if (i == 0) {
                indicator.setSelected(true);
            }
            // Only the gaps between dots get a right margin, so five pages give four gaps and the
            // last dot has none.
            if (i < mImages.length - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, indicatorSpace, 0);
                indicator.setLayoutParams(params);
            }
            indicatorLayout.addView(indicator);
        }
        pager.setOnPageChangeListener(new PageListener());

        firstRun = getIntent().getBooleanExtra("first_run", false);
        SevenUtils.showBannerByHome2( this, (ViewGroup)findViewById(R.id.adView ));
    }

    /**
     * Pages are built on demand and removed in destroyItem; instantiateItem returns the page view
     * itself as the key, which is why isViewFromObject can compare by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = View.inflate(TutorialActivity.this, R.layout.fragment_tutorial_page, null);
            TextView txt = pageView.findViewById(R.id.tutorial_page_text);
            // mTexts holds string resource ids, so this resolves the localized caption.
            txt.setText(mTexts[position]);
            ImageView img = pageView.findViewById(R.id.tutorial_page_image);
            img.setImageResource(mImages[position]);
            ((ViewPager) container).addView(pageView, 0);

            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

   @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so MobclickAgent sees matching start and end calls for this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Clears every dot, then selects the one at position, relying on the one-dot-per-page
            // layout built in onCreate.
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                indicatorLayout.getChildAt(i).setSelected(false);
            }
            indicatorLayout.getChildAt(position).setSelected(true);
        }
    }
}
