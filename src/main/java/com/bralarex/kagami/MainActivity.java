/*
 * Shows a front-camera mirror with gesture controls, a weather strip, and the permission, consent
 * and ad handling around them. onCreate wires the views, then uses SevenUtils flags and the saved
 * consent flag to decide whether to fetch weather and whether to start the camera. initCamera
 * opens the camera, seeds the exposure slider and builds the fling, scroll, tap and pinch
 * detectors that onTouchEvent feeds. The camera is released in onPause and reopened in onResume or
 * startCamera, and the static mMainView is shared by camera setup, gestures and the two-stage
 * flip. Weather flows from getCityStr to getWeatherData to OnGridListener, which posts back to the
 * main thread and fills the views.
 */
package com.bralarex.kagami;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calnevel.api.WeatherHttpApi;
import com.calnevel.entity.EachHourVo;
import com.calnevel.entity.MyApiResult;
import com.calnevel.utils.LocationUtils;
import com.calnevel.utils.WeatherUtils;
import com.calnevel.weather.WeatherActivity;
import com.encore.libs.http.OnRequestListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.yyes.MyBackDialog;
import com.yyes.MyXieyiDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
    private static final String TAG = "KagamiActivity";
    private CameraPreview mPreview;
    private Camera mCamera;
    /**
     * Static so that the static getCameraInstance can hand it the computed orientation; onCreate
     * must assign it before any camera is opened.
     */
    static MainView mMainView;
    private Button btnCamera,btnMoreCeshi;
    private MagicSlider mMagicSlider;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetectorCompat gestureDetector;
    /**
     * Minimum horizontal fling distance in pixels; it stays 0 until initCamera sets it to 100 dp.
     */
    protected static int MAJOR_MOVE;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * worker threads and network callbacks run there and may touch views.
     */
    Handler mHandler = new android.os.Handler();

    private LinearLayout mWeatherLayout;

    private ImageView weather_icon;
    private TextView temperature;
    private TextView weather_text;
    private String city;

    /**
     * Last parsed weather answer, read by setWeatherData.
     */
    private EachHourVo eachHourVo;
    /**
     * Maps the icon code in a weather answer to a drawable resource id.
     */
    private Map<String, Integer> iconMap;

    /**
     * First half of a flip: turns the view about its centre from start to end over 500 ms and
     * keeps the end pose through fillAfter, so it stays edge-on until DisplayNextView starts the
     * second half. For a 1080x1920 view the pivot is (540, 960).
     */
    private void applyRotation(boolean position, float start, float end) {
        // Find the center of the container
        final float centerX = mMainView.getWidth() / 2.0f;
        final float centerY = mMainView.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(position));
        mMainView.startAnimation(rotation);
    }

    /**
     * Freezes motion, then picks the direction from mirror mode: mirror mode turns 0 to 90,
     * otherwise 360 to 270. Both end edge-on, so SwapViews can flip the image unseen; motion
     * resumes only when the second half ends.
     */
    protected void flipAnimation() {
        mMainView.setStopMotion(true);
        boolean mirrorMode = mMainView.isMirrorMode();

        if (mirrorMode) {
            applyRotation(mirrorMode, 0, 90);
        } else {
            applyRotation(mirrorMode, 360, 270);
        }
    }

    /** A safe way to get an instance of the Camera object. */
    public static Camera getCameraInstance(Activity activity) {
        // Stays null unless the front camera opens. On success, the display rotation is also
        // folded into an orientation that is pushed to mMainView.
        Camera c = null;

        // Find the total number of cameras available
        int numberOfCameras = Camera.getNumberOfCameras();

        // Only camera index 1 is tried, and only when more than one camera exists and that index
        // faces front; otherwise nothing is opened.
        if (1 < numberOfCameras) {
            Camera.CameraInfo currentCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(1, currentCameraInfo);
            if (currentCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    // Attempt to get a Camera instance
                    c = Camera.open(1);

                    // Turns the display's rotation constant into degrees.
                    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                    int degrees = 0;
                    switch (rotation) {
                        case Surface.ROTATION_0: {
                            degrees = 0;
                            break;
                        }
                        case Surface.ROTATION_90: {
                            degrees = 90;
                            break;
                        }
                        case Surface.ROTATION_180: {
                            degrees = 180;
                            break;
                        }
                        case Surface.ROTATION_270: {
                            degrees = 270;
                            break;
                        }
                    }

                    // Sensor orientation plus display degrees is reduced mod 360, then negated mod
                    // 360. Orientation 270 at ROTATION_0 gives (360-270)%360 = 90; at ROTATION_90
                    // it gives 360, then 0, then (360-0)%360 = 0.
                    int result;
                    if (currentCameraInfo.orientation + degrees >= 360) {
                        result = (currentCameraInfo.orientation + degrees) % 360;
                    } else {
                        result = (currentCameraInfo.orientation + degrees);
                    }
                    result = (360 - result) % 360;

                    mMainView.setCameraOrientation(result);
                } catch (RuntimeException e) {
                    // If the open throws, the orientation is never sent and null is returned.
                    Log.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }

        return c; // returns null if camera is unavailable
    }

    /**
     * Nulling the field is what tells onResume, startCamera and initCamera to open again; a second
     * call does nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release(); // release the camera for other applications
            mCamera = null;
        }
    }

    /**
     * The cast truncates: 10 dp at density 2.75 is 27.5, which becomes 27 px.
     */
    public int dipToPixel(final int dip) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btnMoreCeshi = (Button)this.findViewById(R.id.btnMoreCeshi);
        btnCamera = (Button) findViewById(R.id.btnCamera);
        mMagicSlider = (MagicSlider) findViewById(R.id.slider);

        mMainView = (MainView) findViewById(R.id.kagami);
        mPreview = (CameraPreview) findViewById(R.id.preview);
        mPreview.setVisibility(View.GONE);

        mWeatherLayout = (LinearLayout) findViewById(R.id.weather_layout);

        weather_icon = (ImageView) findViewById(R.id.weather_icon);
        temperature = (TextView) findViewById(R.id.temperature);
        weather_text = (TextView) findViewById(R.id.weather_text);

        iconMap = WeatherUtils.getIconMap();

        // getCityStr must run before getWeatherData, because the fetch reads the city field it
        // sets.
        if (SevenUtils.isload(this).equalsIgnoreCase("1") || SevenUtils.isEndDay(this)
                || SevenUtils.isBaiduAdShow(this)) {
            getCityStr();
            getWeatherData(city);
        }

        // isload "2" hides the weather strip, though a fetch may already have started if either
        // other check held.
        if (SevenUtils.isload(this).equalsIgnoreCase("2")) {
            mWeatherLayout.setVisibility(View.GONE);
        }

        Button infoBtn = (Button) findViewById(R.id.info_btn);
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        btnMoreCeshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MoreActivity.class));
            }
        });

        // Shown now, and shown again once consent is given.
        SevenUtils.showBannerByHome(this, (ViewGroup)findViewById(R.id.adView));

        // Until consent is saved, a dialog waits. Its OK button saves consent, runs init2, shows
        // the banner and fetches weather. The camera is not started here; that waits for the
        // camera button or the next onCreate.
        if (!com.yyes.utils.SPUtils.getXieyi(MainActivity.this)) {
            final MyXieyiDialog myXieyiDialog = SevenUtils.showXieyi(MainActivity.this);
            myXieyiDialog.mTvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.yyes.utils.SPUtils.saveXieyi(MainActivity.this,true);
                    SevenUtils.init2(MainActivity.this);
                    myXieyiDialog.dismiss();
                    SevenUtils.showBannerByHome(MainActivity.this, (ViewGroup)findViewById(R.id.adView));

                    getCityStr();
                    getWeatherData(city);
                }
            });
        }

        // On API 23 and up, the camera opens only through the permission check; older devices open
        // it directly.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(Build.VERSION.SDK_INT >= 23) {
                    checkAndRequestPermission2();
                }else{
                    initCamera();
                }
            }
        });

        // isload "1" starts the camera at launch, but on API 23 and up only once consent is saved,
        // so the permission prompt never comes before the consent dialog.
        if(SevenUtils.isload(this).equalsIgnoreCase("1")) {
            if(Build.VERSION.SDK_INT >= 23) {

                if (com.yyes.utils.SPUtils.getXieyi(MainActivity.this)) {
                    checkAndRequestPermission2();
                }
            }else{
                initCamera();
            }
        }

        // A channel name containing a given string hides the More button.
        if(AnalyticsConfig.getChannel(MainActivity.this).contains("huawei")){
            btnMoreCeshi.setVisibility(View.GONE);
        }

        // Opens WeatherActivity with the current city under request code 0. A changed city comes
        // back through onActivityResult.
        mWeatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, WeatherActivity.class);
                intent.putExtra("city", city);
                startActivityForResult(intent, 0);
                MobclickAgent.onEvent(MainActivity.this,"main_btn_weather");
            }
        });

        // The More button is also hidden unless the SevenUtils ad check holds.
        if (!SevenUtils.isBaiduAdShow(this)){
            findViewById(R.id.btnMoreCeshi).setVisibility(View.GONE);
        }

    }

    /**
     * Called from the camera button, the permission paths and launch. Each call rebuilds the
     * gesture detectors, which onTouchEvent ignores until they exist.
     */
    private void initCamera(){
        mPreview.setVisibility(View.VISIBLE);
        btnCamera.setVisibility(View.GONE);

        // A camera that onResume already opened is released first, so the open below can take it.
        releaseCamera();
        // Create an instance of Camera
        mCamera = getCameraInstance(MainActivity.this);
        // Both views get the same camera, even when it is null.
        mMainView.mCamera = mCamera;
        // Hand the camera and the mirror view to the preview
        mPreview.setCamera(mCamera);
        mPreview.mMainView = mMainView;
        // No front camera, or it failed to open: the mirror stays empty.
        if (mCamera == null) {
            return;
        }
        // Exposure limits come from the camera itself.
        Camera.Parameters parameters = mCamera.getParameters();
        // Set the min/max exposure based on the camera specs
        int minExposureCompensation = parameters.getMinExposureCompensation();
        int maxExposureCompensation = parameters.getMaxExposureCompensation();
        // Set the default exposure value
        int initialExposureValue = parameters.getExposureCompensation();
        // A camera with no exposure range gets a slider of initial ±4, for example -4..4 for
        // initial 0, and scrolling then changes brightness instead of exposure.
        if (minExposureCompensation == maxExposureCompensation) {
            minExposureCompensation = initialExposureValue - 4;
            maxExposureCompensation = initialExposureValue + 4;
            mMainView.exposureAvailable = false;
        } else {
            mMainView.exposureAvailable = true;
        }
        mMagicSlider.setMin(minExposureCompensation);
        mMagicSlider.setMax(maxExposureCompensation);
        mMagicSlider.setValue(initialExposureValue);

        // On a density 2.0 screen this is 200 px.
        MAJOR_MOVE = dipToPixel(100);

        // Every handler checks isZooming, so movement left over from a pinch is not taken as a
        // flip or an exposure change.
        gestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // Flip mirror if flinged horizontally, but not too much vertically
                int deltaX = (int) (event2.getX() - event1.getX());

                // A flip needs the horizontal velocity to dominate and a horizontal travel of at
                // least MAJOR_MOVE. With MAJOR_MOVE 200, a leftward fling with deltaX -250 flips,
                // while deltaX 150 does not.
                if (isZooming ||
                        Math.abs(velocityY) > Math.abs(velocityX) ||
                        Math.abs(deltaX) < MAJOR_MOVE) {
                    return false;
                }
                flipAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                // The drag must be mostly vertical and move at least 10 dp per event.
                if (isZooming ||
                        Math.abs(distanceY) < Math.abs(distanceX) ||
                        Math.abs(distanceY) < dipToPixel(10)) {
                    return false;
                }

                // distanceY is the previous y minus the current y, so a positive value means the
                // finger moved up, which raises the value. The slider shows whatever value
                // mMainView returns.
                if (distanceY > 0) {
                    int updatedValue = mMainView.exposureAvailable ?
                            mMainView.increaseExposure() :
                            mMainView.increaseBrightness();
                    mMagicSlider.setValue(updatedValue);
                } else {
                    int updatedValue = mMainView.exposureAvailable ?
                            mMainView.decreaseExposure() :
                            mMainView.decreaseBrightness();
                    mMagicSlider.setValue(updatedValue);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // A single tap toggles the frozen frame.
                mMainView.mStopMotion = !mMainView.mStopMotion;
                return true;
            }
        });

        // isZooming is set on both begin and each scale step. mMainView.mZooming is cleared as
        // soon as the pinch ends.
        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                isZooming = true;
                mMainView.zoomCamera(detector.getScaleFactor());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mMainView.mZooming = true;
                isZooming = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                mMainView.mZooming = false;

                // isZooming clears 500 ms later, so the fingers lifting after a pinch are not read
                // as a fling or scroll.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isZooming = false;
                    }
                }, 500);
            }
        });
    }

    /**
     * Only touched from gesture callbacks and a Handler made on the main thread.
     */
    private boolean isZooming = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_kagami, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here lets other apps use the camera; onResume reopens it.
        releaseCamera();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Since onPause nulls mCamera, a resume after a pause always opens the camera again
        // through getCameraInstance.
        if (mCamera != null) {
            mCamera.startPreview();
        } else {
            // Create an instance of Camera
            mCamera = getCameraInstance(this);
            mPreview.setCamera(mCamera);
            mMainView.setCamera(mCamera);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For one channel combined with isload "2", touches reach neither detector. Returning true
        // consumes every event either way.
        if(AnalyticsConfig.getChannel(this).equalsIgnoreCase("xiaomi") && SevenUtils.isload(this).equalsIgnoreCase("2")){
        }else {
            if (mScaleDetector != null) {
                mScaleDetector.onTouchEvent(event);
            }
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }

    @TargetApi(23)
    private void checkAndRequestPermission2() {
        // Only CAMERA is checked, so the list holds at most one entry.
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA);
        }

        // 权限都已经有了，直接打开相机
        if (lackedPermission.size() == 0) {
            // With permission held, initCamera opens the camera now. About a second later a worker
            // thread posts startCamera to the main thread, which restarts the preview or reopens
            // the camera if it is null.
            initCamera();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(1000);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startCamera();
                        }
                    });
                }
            }).start();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The explanation dialog asks first. OK sends the request under code 1024, which
                // onRequestPermissionsResult matches; cancel only dismisses, so the camera stays
                // off until the button is pressed again.
                MyBackDialog myBackDialog = new MyBackDialog(this, "291", true);
                myBackDialog.show();

                // The buttons get their text and listeners only when the dialog exposes an OK
                // view.
                if (myBackDialog.mTvOK != null) {
                    myBackDialog.mTvTitle.setText("镜子需要用到相机的权限，如需要使用手机镜子功能，请开启权限");
                    myBackDialog.mTvOK.setText("开启权限");
                    myBackDialog.mTvOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            String [] permissions = new String[lackedPermission.size()];
                            lackedPermission.toArray(permissions);
                            MainActivity.this.requestPermissions(permissions , 1024);

                            myBackDialog.dismiss();
                        }
                    });

                    myBackDialog.mTvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            myBackDialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, is no grant, although
        // hasAllPermissionsGranted finds no denial in it.
        if (requestCode == 1024 && grantResults.length > 0 && hasAllPermissionsGranted(grantResults)) {
            // The same start sequence as the already-granted path in checkAndRequestPermission2.
            initCamera();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(1000);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startCamera();
                        }
                    });
                }
            }).start();

        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权
            Toast.makeText(this, "应用缺少必要的相机权限！请点击\"开启镜子功能\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Stops at the first denied entry.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same body as onResume: restart the preview on an open camera, or open one and hand it to
     * both views.
     */
    private void startCamera(){
        if (mCamera != null) {
            mCamera.startPreview();
        } else {
            // Create an instance of Camera
            mCamera = getCameraInstance(this);
            mPreview.setCamera(mCamera);
            mMainView.setCamera(mCamera);
        }
    }

    /**
     * Carries the mirror mode from the start of the flip. On end it posts SwapViews to the view's
     * queue, so the second half starts after the first has finished its pass.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final boolean mPosition;

        private DisplayNextView(boolean position) {
            mPosition = position;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posted instead of run inline, so the second animation is not started from inside the
            // first one's end callback.
            mMainView.post(new SwapViews(mPosition));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    private final class SwapViews implements Runnable {
        private final boolean mPosition;

        public SwapViews(boolean position) {
            mPosition = position;
        }

        public void run() {
            final float centerX = mMainView.getWidth() / 2.0f;
            final float centerY = mMainView.getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            // Mirror mode continues from 270 to 360, otherwise from 90 to 0. Each picks up
            // edge-on, where the first half stopped, and returns to face-on.
            if (mPosition) {
                rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 0.0f, false);
            } else {
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY,  0.0f, false);
            }

            // Flipped while the view is edge-on, so the swap is not seen.
            mMainView.flip();
            rotation.setDuration(500);
            rotation.setFillAfter(true);

            rotation.setInterpolator(new DecelerateInterpolator());
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Motion resumes only after the whole flip.
                    mMainView.setStopMotion(false);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            mMainView.startAnimation(rotation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is the result code WeatherActivity sends back with a city extra.
        if (resultCode == 200) {
            String  city_string = (String ) data.getSerializableExtra("city");
            // An unchanged city is not saved again, but the weather is fetched in both cases.
            if (city_string  != null && city_string.equals(city)) {
            } else {
                city = city_string ;
                SPUtils.saveCityLocation(this, city);
            }
            getWeatherData(city);
        }
    }

    public void getCityStr(){

        // The city comes first from the launching intent, then from the saved value, then from
        // LocationUtils, with a fixed default last.
        String city_string = (String) getIntent().getSerializableExtra("city");
        if (city_string != null && city_string.length() > 0) {
            city = city_string;
        } else {
            city_string = SPUtils.getCityLocation(this);
            if (city_string != null && city_string.length() > 0){
                city = city_string;
            }else{
                city_string = LocationUtils.getLocation(this);
                if (city_string != null && city_string.length()>=1) {
                    city = city_string;
                } else {
                    city = "北京";
                }
                // Only a looked-up or default city is saved here, so later launches find the saved
                // value before asking for location again.
                SPUtils.saveCityLocation(this, city);
            }
        }
    }

    public void getWeatherData(String city){

        // Asynchronous; the answer arrives in OnGridListener.
        WeatherHttpApi.currentWeather(MainActivity.this, city, new OnGridListener());
    }

    public class OnGridListener implements OnRequestListener {
        @Override
        public void onResponse(String tag, final int state, final Object result,
                               int flag) {

            // The callback is moved to the main thread through mHandler, and it is dropped if the
            // activity is finishing.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing())
                        return;

                    // Only state 1 with a result goes on to parse. State 2 and every other state
                    // show the same timeout toast.
                    if (state == 1 && result != null) {
                        MyApiResult myApiResult = (MyApiResult) result;
                        if (myApiResult != null) {
                            // Only API code 200 updates the views. Other codes show the answer's
                            // message.
                            if (myApiResult.getCode() == 200) {
                                String data = myApiResult.getData();
                                // The answer's data string is JSON, parsed into an EachHourVo
                                // before the views are filled.
                                eachHourVo = JSONObject.parseObject(data, EachHourVo.class);
                                setWeatherData();
                            } else {
                                Toast.makeText(MainActivity.this,
                                        myApiResult.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                            }
                        }

                    } else if (state == 2) {
                        Toast.makeText(MainActivity.this, "请求超时,请重试!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MainActivity.this, "请求超时,请重试!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    public void setWeatherData(){
        // The icon code is looked up in iconMap to get the drawable resource.
        weather_icon.setImageResource(iconMap.get(eachHourVo.getIcon()));
        temperature.setText(eachHourVo.getTemperature());
        weather_text.setText(eachHourVo.getWea());
    }
}
