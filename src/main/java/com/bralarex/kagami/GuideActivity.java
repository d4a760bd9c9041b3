/*
 * Decides at launch whether to show the first-run guide, a store review prompt, or move straight
 * on to MainActivity, keeping its state in this activity's private preferences. onCreate picks a
 * boot type from which keys exist, then writes the reviewable date and launch count that later
 * launches compare against. Launches that show neither screen go through checPermission, which on
 * API 23 and up may request the camera permission. onRequestPermissionsResult then moves on, or
 * shows a dialog whose buttons and dismissal lead back into checPermission or on to MainActivity.
 * The review-now path opens the store and continues in onResume when the user returns.
 */
package com.bralarex.kagami;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Toast;

import com.yyes.MyBackDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GuideActivity extends Activity {

    private static final String PREF_BOOT_COUNT = "bootCount";
    /**
     * Holds the epoch millis from which the review prompt may appear, or REVIEW_DONE once review
     * was chosen; its mere presence marks a launch as BOOT_DEFAULT.
     */
    private static final String PREF_REVIEWABLE_DATE = "reviewableDate";
    /**
     * Only checked for presence: when it exists but PREF_REVIEWABLE_DATE does not, the launch
     * counts as BOOT_UPDATED.
     */
    private static final String PREF_FIRST_RUN = "firstrun";

    /**
     * Days after the first run before the review prompt may appear.
     */
    private static final int DAY_REVIEWABLE = 3;
    /**
     * Days the prompt is postponed after the user taps review later.
     */
    private static final int DAY_RE_REVIEWABLE = 3;

    /**
     * Return codes of checkBootType, which select the branch taken in onCreate.
     */
    private static final int BOOT_DEFAULT = 0;
    private static final int BOOT_FIRST = 1;
    private static final int BOOT_UPDATED = 2;

    /**
     * Count at or above which an eligible launch shows the review screen; after a first run the
     * count is 1 and rises only on launches past the date, so the fourth such launch (2, 3, 4, 5)
     * shows it.
     */
    private static final int COUNT_ON_REVIEW = 5;

    /**
     * Stored as the reviewable date once review was chosen; being negative it is always earlier
     * than the current time, so onCreate must test for it explicitly.
     */
    private static final long REVIEW_DONE = -9999;

    /**
     * Set when the store is opened, so that onResume on returning moves on to MainActivity.
     */
    private boolean reviewClicked = false;

    /**
     * The date key is checked first, so it wins over the first-run key; with neither key present
     * the launch is a first run.
     */
    private int checkBootType(SharedPreferences preferences) {
        if (preferences.contains(PREF_REVIEWABLE_DATE)) {
            return BOOT_DEFAULT;
        }

        if (preferences.contains(PREF_FIRST_RUN)) {
            return BOOT_UPDATED;
        }

        return BOOT_FIRST;
    }

    /**
     * Walks every camera id and stops at the first front-facing one; with zero cameras the result
     * is false.
     */
    private boolean hasFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int id = 0, n = Camera.getNumberOfCameras(); id < n; id++) {

            Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored count (0 if absent), adds one, writes it synchronously with commit, and
     * returns the new value.
     */
    private int incrementBootCount(SharedPreferences preferences) {
        int count = preferences.getInt(PREF_BOOT_COUNT, 0) + 1;
        preferences.edit().putInt(PREF_BOOT_COUNT, count).commit();
        return count;
    }

    /**
     * Writes to the same activity-private preferences that onCreate reads, so later launches see
     * REVIEW_DONE and never show the prompt again.
     */
    private void onReviewDone() {
        getPreferences(MODE_PRIVATE).edit().putLong(PREF_REVIEWABLE_DATE, REVIEW_DONE).commit();
    }

    /**
     * Stores now plus addDate days in epoch millis; with addDate 0 the date has already passed by
     * the next launch.
     */
    private void setReviewableDate(SharedPreferences preferences, int addDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, addDate);
        preferences.edit().putLong(PREF_REVIEWABLE_DATE, calendar.getTimeInMillis()).commit();
    }

    /**
     * The count stays at or above COUNT_ON_REVIEW, so the first launch after the new date shows
     * the prompt again.
     */
    public void onClickReviewLater(View view) {
        setReviewableDate(getPreferences(MODE_PRIVATE), DAY_RE_REVIEWABLE);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Review is marked done before leaving, so the prompt does not come back even if the user
     * backs out of the store.
     */
    public void onClickReviewNow(View view) {
        reviewClicked = true;
        onReviewDone();
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
        // startActivity throws when no installed app handles the market URI.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // No store app: go on to the mirror, as on returning from the store.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    public void onClickSeeLater(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void onClickSeeNow(View view) {
        // Finishing right after starting the tutorial keeps the guide out of the back stack.
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("first_run", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any setContentView, so each of the layouts shown here is fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        switch (checkBootType(pref)) {
            case BOOT_FIRST:
                // Without a front camera it finishes at once and writes no preferences, so the
                // next launch is again treated as a first run.
                if (hasFrontCamera()) {
                    // First run: the review prompt may appear from three days on, and the count
                    // starts at 1.
                    setReviewableDate(pref, DAY_REVIEWABLE);
                    incrementBootCount(pref);
                    setContentView(R.layout.activity_guide);
                    findViewById(R.id.onClickSeeLater).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickSeeLater(null);
                        }
                    });
                    findViewById(R.id.btn_see_now).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickSeeNow(null);
                        }
                    });
                } else {
                    Toast.makeText(this, R.string.toast_no_front_camera, Toast.LENGTH_SHORT).show();
                    finish();
                }
                // Returns in both cases, so a first run never reaches checPermission or
                // SevenUtils.showXieyi from here.
                return;
            case BOOT_UPDATED:
                // The date is set to now, so the next launch already takes the default branch and
                // counts towards the prompt; this launch goes on to the permission check.
                setReviewableDate(pref, 0);
                incrementBootCount(pref);
                break;
            default:
                // The -1 fallback is never used, because checkBootType only chose this branch when
                // the key exists.
                long time = pref.getLong(PREF_REVIEWABLE_DATE, -1);
                // The REVIEW_DONE test is needed because that negative value would always pass the
                // time check; before the date passes the count is not incremented.
                if (time != REVIEW_DONE && System.currentTimeMillis() > time) {
                    // Example: a count of 4 becomes 5 here and the review screen is shown, while 3
                    // becoming 4 falls through to the permission check.
                    if (incrementBootCount(pref) >= COUNT_ON_REVIEW) {
                        setContentView(R.layout.activity_splash_review);
                        findViewById(R.id.onClickReviewNow).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickReviewNow(null);
                            }
                        });
                        findViewById(R.id.onClickReviewLater).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickReviewLater(null);
                            }
                        });

                        // Skips the permission check; the review buttons decide where to go next.
                        return;
                    }
                }
        }
        // Reached by updated launches and by default launches that show no review screen.
        checPermission();
        SevenUtils.showXieyi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True only after onClickReviewNow, so this fires on returning from the store and not on
        // the first resume.
        if (reviewClicked) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Only the camera permission is checked; checkSelfPermission and requestPermissions need API
     * 23, which checPermission ensures before calling here.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList();
        if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA);
        }

        if (lackedPermission.size() == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            Toast.makeText(this, "请允许应用的权限请求，以便应用正常使用!", Toast.LENGTH_LONG).show();
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The answer arrives in onRequestPermissionsResult with request code 0x400.
            requestPermissions(requestPermissions, 0x400);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other code, any denial, or an empty result (an interrupted request) shows the dialog
        // instead.
        if (requestCode == 0x400 && grantResults.length > 0 && hasAllPermissionsGranted(grantResults)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // The dialog returned by SevenUtils.showCamera gets its OK button relabelled, and both
            // buttons are rewired below.
            final MyBackDialog showCamera = SevenUtils.showCamera(GuideActivity.this);
            showCamera.mTvOK.setText("给权限");
            showCamera.mTvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared first, so that only the buttons' own step follows their tap.
                    showCamera.setOnDismissListener(null);
                    showCamera.dismiss();
                    checPermission();
                }
            });
            showCamera.mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCamera.setOnDismissListener(null);
                    showCamera.dismiss();
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    finish();
                }
            });
            // Any other dismissal, such as the back key, runs checPermission again, which asks
            // once more or moves on.
            showCamera.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checPermission();
                    showCamera.dismiss();
                }
            });
        }
    }

    /**
     * An empty array yields true, which is why the caller also checks the length.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void checPermission() {
        // Below API 23 permissions are granted at install, so it goes straight on; from 23 the
        // camera permission is checked only when SevenUtils.isload returns "1" (ignoring case).
        if (Build.VERSION.SDK_INT >= 23) {
            if (SevenUtils.isload(GuideActivity.this).equalsIgnoreCase("1")) {
                checkAndRequestPermission();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
