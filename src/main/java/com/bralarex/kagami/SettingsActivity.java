/*
 * Shows a settings menu as a list whose titles come from getTitles and whose icons come from the
 * icons array at the same position, and runs a screen or action for each tapped row in
 * onItemClick. onCreate wires the list, a banner and one interstitial ad object kept in
 * mUnifiedInterstitialAD. That object is loaded in onCreate only when SevenUtils.isload returns
 * "1", reloaded after each close, and shown from onResume and from the unlock dialog. The same
 * flag also decides whether row 5 first needs an unlock, which is kept through SPUtils, before the
 * face screen opens.
 */
package com.bralarex.kagami;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.detectfacelibrary2.DetectFaceActivity;
import com.example.detectfacelibrary2.baiduutil.AuthService;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.AnalyticsConfig;
import com.yyes.MyBackDialog;

public class SettingsActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreate from SevenUtils and may be null, so each use checks it; the close callback
     * reloads it so a later show has an ad ready.
     */
    UnifiedInterstitialAD mUnifiedInterstitialAD;
    /**
     * Indexed by list position in HolderView.setData, so its order must match the title array
     * entries and the case numbers in onItemClick.
     */
    int[] icons = new int[]{
            R.drawable.icon_use,
            R.drawable.icon_privacy,
            R.drawable.icon_beautymakeup,
            R.drawable.icon_feedback,
            R.drawable.icon_alarm,
            R.drawable.icon_age,
            R.drawable.icon_map,
            R.drawable.icon_recommend,
    };
    /**
     * Counts resumes of this instance only; it starts at 0, so the first onResume makes it 1.
     */
    int adShowNum;

    /**
     * Uppercases only the first character: null or empty input gives "", input already starting
     * uppercase comes back unchanged, and "acme" becomes "Acme".
     */
    private String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char firstChar = str.charAt(0);
        return Character.isUpperCase(firstChar) ? str : (String.valueOf(Character.toUpperCase(firstChar)) + str.substring(1));
    }

    /**
     * Looks up versionName for this package; if the lookup throws NameNotFoundException it prints
     * the stack trace and returns an empty string instead.
     */
    private Object getAppVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void closeButton(View view) {
        finish();
    }

    /**
     * Avoids repeating the maker when the model already begins with it: maker "acme" with model
     * "acme X1" gives "Acme X1", and with model "X1" gives "Acme X1". The prefix test is
     * case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView adds
        // content, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new MainAdapter());
        listView.setOnItemClickListener(this);
        SevenUtils.showBannerByHome(this, (ViewGroup) findViewById(R.id.adView));
        // The listener is built before the field is assigned; onADClosed reads the field only when
        // it runs later, by which time it holds the returned object.
        mUnifiedInterstitialAD = SevenUtils.showInerstitialByHome2(this, new UnifiedInterstitialADListener() {

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                // Preload the next interstitial once this one is closed
                mUnifiedInterstitialAD.loadAD();
            }

            @Override
            public void onADClicked() {
            }
        });
        // The flag is compared ignoring case; for any value other than "1" nothing is loaded here
        // and onResume also skips showing.
        if (SevenUtils.isload(this).equalsIgnoreCase("1")) {
            if (mUnifiedInterstitialAD != null) {
                mUnifiedInterstitialAD.loadAD();
            }
        }


        // Routes the close button through closeButton, which only finishes this activity.
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeButton(null);
            }
        });

        SPUtils.getSuo(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Each case matches a row position, so reordering the title strings or the icons array
        // means reordering these cases too.
        switch (position) {
            case 0:
                Intent intent = new Intent(this, TutorialActivity.class);
                startActivity(intent);
                break;

            case 1:
                // Clears the saved agreement flag before the agreement is shown again.
                com.yyes.utils.SPUtils.saveXieyi(SettingsActivity.this, false);
                SevenUtils.showXieyi(SettingsActivity.this);

                break;

            case 2:
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra(WebActivity.ACTION_TYPE, WebActivity.MEIZHUAN);
                startActivity(intent2);
                break;

            case 3:
                // Opens the feedback group through joinQQGroup; its boolean result is not used
                // here.
                joinQQGroup("p5WASc4x3mlc5TWd8R1rJEN8KF3QxX5I");
                break;
            case 4:
                Intent intent5 = new Intent(this, com.funxl.policesiren.MainActivity.class);
                startActivity(intent5);
                break;
            case 5:
                // When the flag is not "1" the unlock step is skipped and the face screen opens
                // straight away, as in the outer else branch.
                if (SevenUtils.isload(this).equalsIgnoreCase("1")) {
                    if (!SPUtils.getSuo(this)) {
                        // Feature is locked: unlock it after the user watches an interstitial
                        final MyBackDialog myBackDialog = SevenUtils.showSuo(this);
                        // Only the OK button of the returned dialog gets a handler here; other
                        // dialog buttons keep whatever SevenUtils gave them.
                        myBackDialog.mTvOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The unlock is saved right after show() is called, if the helper
                                // gave an interstitial, without waiting for any ad callback, so it
                                // persists whether or not an ad appears.
                                if (mUnifiedInterstitialAD != null) {
                                    mUnifiedInterstitialAD.show();
                                }
                                myBackDialog.dismiss();
                                SPUtils.saveSuo(SettingsActivity.this, true);
                                Toast.makeText(SettingsActivity.this, "解锁成功", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        // AuthService.init is called with the key pair each time, right before
                        // DetectFaceActivity starts.
                        AuthService.init(
                                "YOUR_API_KEY",
                                "YOUR_SECRET_KEY");
                        Intent intent52 = new Intent(this, DetectFaceActivity.class);
                        startActivity(intent52);
                    }
                } else {
                    AuthService
                            .init("YOUR_API_KEY",
                                    "YOUR_SECRET_KEY");
                    Intent intent52 = new Intent(this, DetectFaceActivity.class);
                    startActivity(intent52);
                }
                break;
            case 6:
                Intent intent6 = new Intent(this, PicActivity.class);
                // Passes the ACTION_TYPE key and PEITU value defined on WebActivity, although the
                // target here is PicActivity.
                intent6.putExtra(WebActivity.ACTION_TYPE, WebActivity.PEITU);
                startActivity(intent6);
                break;
            case 7:
                Intent intent7 = new Intent(this, WebActivity.class);
                intent7.putExtra(WebActivity.ACTION_TYPE, WebActivity.RECOMMEND);
                startActivity(intent7);
                break;

            default:
                // Reached only for a position beyond the eight cases above.
                Log.i("", "unknown item");
                break;
        }

    }


    /**
     * Supplies rows by position only; getItem and getItemId return fixed values, so onItemClick
     * relies on the position alone.
     */
    class MainAdapter extends BaseAdapter {


        /**
         * Each call reloads the titles through getTitles, so the count follows the current channel
         * and flag; the final title is never requested when the last entry is hidden.
         */
        @Override
        public int getCount() {

            // The last entry is hidden when Baidu ads are not shown
            if (!SevenUtils.isBaiduAdShow(SettingsActivity.this)) {
                return getTitles().length - 1;
            } else {
                return getTitles().length;
            }

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles rows: a new row is inflated and its HolderView is stored as the tag, so a
         * reused convertView skips inflation and view lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(SettingsActivity.this).inflate(
                        R.layout.item_information, null);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            holderView.setData(position);
            if (position == 13 || position == 12) {
                if (SevenUtils.isload(SettingsActivity.this).equalsIgnoreCase("2")) {
                    convertView.setVisibility(View.GONE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                }
            } else {
                // Visibility is set on every path because a recycled row may still carry GONE from
                // another position.
                convertView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the icon and text views of one row so setData does not search the layout on each
         * bind.
         */
        public class HolderView {
            ImageView imageView1;
            TextView textView1;

            public HolderView(View item) {
                imageView1 = (ImageView) item.findViewById(R.id.imageView1);
                textView1 = (TextView) item.findViewById(R.id.textView1);
            }

            /**
             * Uses the same position for both arrays, so the icons array must have at least as
             * many entries as getCount reports.
             */
            public void setData(int position) {

                imageView1.setBackgroundResource(icons[position]);
                textView1.setText(getTitles()[position]);
            }
        }

    }


    /**
     * Builds a deep link by appending the key to an encoded URL, with FLAG_ACTIVITY_NEW_TASK. A
     * toast is shown before launching; if startActivity throws, for example because no app handles
     * the link, a second toast appears and false is returned.
     */
    private boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        Toast.makeText(this, "用户反馈请加入Q群", Toast.LENGTH_SHORT).show();
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Incremented before the check, so resumes 1, 5 and 9 show the ad, since each leaves
        // remainder 1 when divided by 4.
        adShowNum++;
        if (SevenUtils.isload(this).equalsIgnoreCase("1")) {
            if (mUnifiedInterstitialAD != null) {
                // Show the interstitial on the first resume and every fourth one after
                if (adShowNum % 4 == 1) {
                    mUnifiedInterstitialAD.show();
                }
            }
        }
    }

    /**
     * Chooses the array anew on each call by reading the analytics channel. information_lists3 is
     * used only when the channel contains the checked substring and the flag is "2"; every other
     * case uses information_lists.
     */
    public String[] getTitles() {
        String[] titles;
        String channelStr = AnalyticsConfig.getChannel(SettingsActivity.this);
        if (channelStr.contains("huawei")) {
            if (SevenUtils.isload(this).equalsIgnoreCase("2")) {
                titles = getResources().getStringArray(R.array.information_lists3);
            } else {
                titles = getResources().getStringArray(R.array.information_lists);
            }
        } else {

            titles = getResources().getStringArray(R.array.information_lists);
        }
        return titles;
    }
}
