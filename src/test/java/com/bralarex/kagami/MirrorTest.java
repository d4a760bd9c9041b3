/*
 * Exercises the mirror screen, MainActivity with its static MainView, against Robolectric's camera
 * shadow with a back camera 0 and a front camera 1. startWithCamera saves the agreement and grants
 * the camera permission before building the activity, so the front camera opens at creation. touch
 * builds multi-pointer MotionEvents and feeds them straight to onTouchEvent, and drag chains them
 * into a swipe. The tests cover the permission flow from the camera button, preview frames and
 * tap-to-freeze, and the draw matrix for sensor orientations 90 and 270. They also cover the
 * fling, exposure, brightness and pinch gestures.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.yyes.MyBackDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The front-camera mirror and its gestures. */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
    private MainActivity main;
    /**
     * Shared by all events of one gesture; set on ACTION_DOWN, so MOVE and UP report the same
     * start time.
     */
    private long downTime;

    /** The device's preview surface, which Robolectric's SurfaceView holder lacks. */
    @Implements(SurfaceView.class)
    public static class DeviceSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadow, so every getHolder call returns the same object and
         * emitSurfaceChanged reaches the callbacks added to it.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                // A new Surface over a SurfaceTexture on texture name 0 for each call, so code
                // asking the holder for its surface gets a non-null one.
                return new Surface(new SurfaceTexture(0));
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Before
    public void setUp() {
        Host.cameras();
    }

    private void startWithCamera() {
        Host.agree();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Camera camera() {
        // mMainView is static, so the camera is read without going through the activity instance.
        return MainActivity.mMainView.mCamera;
    }

    private void touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Coordinates come as x,y pairs: pointer i gets id i and the values at 2i and 2i+1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The remaining arguments are meta state 0, button state 0, precision 1 on x and y, device
        // id 0, edge flags 0, the touchscreen source and flags 0.
        main.onTouchEvent(MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        // Advancing 10 ms after each event runs posted gesture callbacks and spaces the events in
        // time; a 3-step drag spans 40 ms from down to up.
        Host.idleFor(10);
    }

    /** A drag from (x0, y0) to (x1, y1) in the given steps. */
    private void drag(float x0, float y0, float x1, float y1, int steps) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Step i lands i/steps of the way along, so the last move sits on (x1, y1) before the up;
        // 20 to 300 in 3 steps gives x of about 113.3, 206.7 and 300.
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void cameraButtonAsksForThePermissionAndAGrantOpensTheCamera() {
        // Built without the permission, so the camera button shows and leads to the explanation
        // dialog.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCamera).performClick();
        MyBackDialog dialog = (MyBackDialog) ShadowDialog.getLatestDialog();
        assertEquals("开启权限", dialog.mTvOK.getText().toString());
        dialog.mTvOK.performClick();
        // 1024 is the request code that the results delivered below must carry.
        assertEquals(1024, shadowOf(main).getLastRequestedPermission().requestCode);

        main.onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的相机权限"));
        // Empty arrays, as for an interrupted request, change nothing, and the button stays.
        main.onRequestPermissionsResult(1024, new String[0], new int[0]);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCamera).getVisibility());

        // The camera held before the grant is kept to check that the grant releases it while
        // reopening.
        Camera resumed = camera();
        main.onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(resumed).isReleased());
        assertNotNull(camera());
        // Id 1 is the front camera that Host.cameras registers.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.preview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnCamera).getVisibility());
    }

    @Test
    public void withoutAFrontCameraTheMirrorStaysEmpty() {
        ShadowCamera.clearCameraInfo();
        startWithCamera();
        assertEquals(null, camera());
    }

    @Test
    @Config(shadows = DeviceSurfaceView.class)
    public void previewFramesReachTheMirrorAndATapFreezesIt() {
        startWithCamera();
        CameraPreview preview = main.findViewById(R.id.preview);
        // The surface callbacks are fired by hand, with a 1080x1920 size for the change.
        preview.surfaceCreated(preview.getHolder());
        ((ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder()).emitSurfaceChanged(PixelFormat.RGBA_8888, 1080, 1920);
        assertTrue(shadowOf(camera()).isPreviewing());
        // The preview size picked for that surface is 640 wide, so each frame given below is a
        // 640x480 YUV 4:2:0 buffer of 640*480*3/2 = 460,800 bytes.
        assertEquals(640, camera().getParameters().getPreviewSize().width);
        // Three callback buffers are expected to be queued once the preview starts.
        assertEquals(3, shadowOf(camera()).getAddedCallbackBuffers().size());

        shadowOf(camera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        Bitmap frame = MainActivity.mMainView.mBitmap;
        assertNotNull(frame);
        shadowOf(camera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // Each frame while not frozen yields a new bitmap object.
        assertNotSame(frame, MainActivity.mMainView.mBitmap);

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertTrue(MainActivity.mMainView.mStopMotion);
        frame = MainActivity.mMainView.mBitmap;
        shadowOf(camera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // While frozen, a frame leaves the same bitmap in place.
        assertSame(frame, MainActivity.mMainView.mBitmap);
        // The pause separates the freezing tap from the second tap, which unfreezes.
        Host.idleFor(500);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertTrue(!MainActivity.mMainView.mStopMotion);
    }

    /** Where a 640x480 frame's corners land on a 480x640 canvas with the sensor turned by the orientation. */
    private static float[] corners(int orientation) {
        // A detached MainView with a 640x480 bitmap set directly, so draw runs without a camera.
        MainView view = new MainView(Host.app());
        view.mImageWidth = 640;
        view.mImageHeight = 480;
        view.mBitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        view.setCameraOrientation(orientation);
        Matrix drawn = new Matrix();
        // The Canvas subclass records the matrix passed to drawBitmap instead of drawing, so the
        // transform can be read back.
        view.draw(new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn.set(matrix);
            }
        });
        // Corners in x,y order: top-left, top-right, bottom-left, bottom-right.
        float[] corners = {0, 0, 640, 0, 0, 480, 640, 480};
        drawn.mapPoints(corners);
        return corners;
    }

    @Test
    public void orientation270DrawsThe90PictureTurnedHalfwayInsideTheCanvas() {
        float[] turned = corners(270);
        float[] upright = corners(90);
        for (int i = 0; i < turned.length; i += 2) {
            // A half turn inside the 480x640 canvas maps (x, y) to (480 - x, 640 - y); an upright
            // corner at (0, 0) must appear at (480, 640).
            assertEquals(480 - upright[i], turned[i], 0.01f);
            assertEquals(640 - upright[i + 1], turned[i + 1], 0.01f);
            // The 0.01 slack absorbs float rounding while requiring every corner to stay on the
            // canvas.
            assertTrue(turned[i] > -0.01f && turned[i] < 480.01f && turned[i + 1] > -0.01f && turned[i + 1] < 640.01f);
        }
    }

    @Test
    public void horizontalFlingFlipsTheMirrorThroughBothHalves() {
        startWithCamera();
        boolean mirror = MainActivity.mMainView.isMirrorMode();
        // 280 px to the right in three moves about 93 px and 10 ms apart counts as a horizontal
        // fling.
        drag(20, 200, 300, 200, 3);
        // The flip takes time; 1500 ms is allowed before the mode is read.
        Host.idleFor(1500);
        assertEquals(!mirror, MainActivity.mMainView.isMirrorMode());
        assertTrue(!MainActivity.mMainView.mStopMotion);
    }

    @Test
    public void verticalSwipesStepTheExposureWithinTheCameraRangeAndTheSliderFades() {
        startWithCamera();
        MagicSlider slider = main.findViewById(R.id.slider);
        // 400 px upward in ten 40 px steps would pass the camera's top compensation of 6, so the
        // value stops there.
        drag(100, 450, 100, 50, 10);
        assertEquals(6, camera().getParameters().getExposureCompensation());
        assertEquals(6, slider.getValue());
        assertEquals(View.VISIBLE, slider.getVisibility());
        // 120 px downward brings it from 6 back to 3, one step per 40 px.
        drag(100, 50, 100, 170, 3);
        assertEquals(3, camera().getParameters().getExposureCompensation());
        // Five seconds with no touch lets the slider hide.
        Host.idleFor(5000);
        assertEquals(View.INVISIBLE, slider.getVisibility());
    }

    @Test
    public void withoutAnExposureRangeSwipesStepTheBrightnessWithinFour() {
        Camera front = Camera.open(1);
        // Zero for both bounds leaves the front camera with no exposure range; the test relies on
        // these parameters persisting when the activity opens camera 1.
        front.getParameters().set("min-exposure-compensation", 0);
        front.getParameters().set("max-exposure-compensation", 0);
        front.release();
        startWithCamera();
        MagicSlider slider = main.findViewById(R.id.slider);
        drag(100, 50, 100, 450, 10);
        // 400 px down would be ten steps, but the brightness stops at -4.
        assertEquals(-4, slider.getValue());
        assertEquals(0, camera().getParameters().getExposureCompensation());
        drag(100, 450, 100, 330, 3);
        // 120 px up is three steps: -4 + 3 = -1.
        assertEquals(-1, slider.getValue());
    }

    @Test
    public void pinchZoomsWithinOneToThree() {
        startWithCamera();
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        // A second pointer goes down at index 1, encoded in the action's pointer-index bits; the
        // fingers start 100 px apart on each axis.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 300, 400, 400);
        for (int i = 1; i <= 10; i++) {
            // Each move widens the gap by 50 px per axis, ending at 600 px, six times the start,
            // and the zoom is capped at 3.
            touch(MotionEvent.ACTION_MOVE, 300 - 25 * i, 300 - 25 * i, 400 + 25 * i, 400 + 25 * i);
        }
        assertEquals(3f, MainActivity.mMainView.mZoomLevel, 0.001f);
        // The gap then narrows from 280 px to 40 px per axis (at i = -3 the fingers sit at 330 and
        // 370), bringing the zoom down to its floor of 1.
        for (int i = 9; i >= -3; i--) {
            touch(MotionEvent.ACTION_MOVE, 300 - 10 * i, 300 - 10 * i, 400 + 10 * i, 400 + 10 * i);
        }
        assertEquals(1f, MainActivity.mMainView.mZoomLevel, 0.001f);
    }
}
