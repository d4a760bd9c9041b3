/*
 * Opens the first front camera on resume and releases it on pause. The preview starts when both
 * the camera and the surface exist, whichever of them comes second. A finished capture restarts
 * the preview before the network call begins. The face API's answer comes back on the main looper,
 * where showResult parses it into DetectView.
 */
package com.example.detectfacelibrary2;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.example.detectfacelibrary2.baiduutil.AuthService;
import com.example.detectfacelibrary2.baiduutil.FaceDetect;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Front-camera preview under the DetectView frame. Detect takes a picture, sends it as Base64 JPEG
 * to the face API off the main thread and shows the face's attributes.
 */
public class DetectFaceActivity extends Activity implements SurfaceHolder.Callback {
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private DetectView mDetectView;
    /**
     * Bound to the main looper, so showResult runs on the UI thread whichever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detect_face);
        mDetectView = (DetectView) findViewById(R.id.detect_view);
        ((SurfaceView) findViewById(R.id.preview_surface)).getHolder().addCallback(this);
        findViewById(R.id.btn_detect).setOnClickListener(v -> detect());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops at the first front camera; with none, mCamera stays null and detect shows
        // a toast.
        for (int id = 0; id < Camera.getNumberOfCameras() && mCamera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera = Camera.open(id);
            }
        }
        // Covers the case where the surface already exists when the camera opens; in the other
        // order, surfaceCreated starts the preview.
        if (mHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Releasing the camera frees it for other apps, and setting the field to null lets
            // onResume's loop open it again.
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (IOException e) {
            ToastUtil.showToastShort(this, "相机预览失败");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that onResume will not start a preview on a surface that is gone.
        mHolder = null;
    }

    private void detect() {
        if (mCamera == null) {
            ToastUtil.showToastShort(this, "没有可用的前置摄像头");
            return;
        }
        mCamera.takePicture(null, null, (data, camera) -> {
            // takePicture stops the preview, so it is restarted before the slower encoding and
            // network work.
            camera.startPreview();
            String image = Base64.encodeToString(data, Base64.NO_WRAP);
            new Thread(() -> {
                String result = FaceDetect.detect(image, AuthService.getAuth());
                mHandler.post(() -> showResult(result));
            }).start();
        });
    }

    private void showResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing error_code reads as 0 and counts as success.
            if (json.optInt("error_code") != 0) {
                ToastUtil.showToastShort(this, json.optString("error_msg"));
                mDetectView.clearText();
                return;
            }
            // Only the first entry of face_list is shown; an empty list or a missing field throws
            // and ends in the catch below.
            JSONObject face = json.getJSONObject("result").getJSONArray("face_list").getJSONObject(0);
            // The score is rounded to a whole number, for example 72.6 shows as 73.
            mDetectView.setBeauty("颜值：" + Math.round(face.getDouble("beauty")));
            mDetectView.setRace("人种：" + face.getJSONObject("race").getString("type"));
            mDetectView.setEmotion("表情：" + face.getJSONObject("emotion").getString("type"));
            mDetectView.setGender("性别：" + face.getJSONObject("gender").getString("type"));
            mDetectView.setAge("年龄：" + face.getInt("age"));
            // Turns the text on, and invalidate makes DetectView redraw with the new values.
            mDetectView.setEnabledText(true);
            mDetectView.invalidate();
        } catch (Exception e) {
            ToastUtil.showToastShort(this, "检测失败，请重试");
            mDetectView.clearText();
        }
    }
}
