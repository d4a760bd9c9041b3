package com.bralarex.kagami;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A simple wrapper around a Camera and a SurfaceView that renders a viewfinder
 * for a camera.
 */
public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "CameraView";

	private Camera mCamera;
	private SurfaceHolder mHolder = getHolder();
	public MainView mMainView;

	private List<Size> mCameraSizes;
	private int cameraSizeIndex;

	private byte[] mCallbackBuffer;
	private byte[] mCallbackBuffer2;
	private byte[] mCallbackBuffer3;

	@SuppressWarnings("deprecation")
	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder.addCallback(this);
		// Deprecated and ignored on newer platforms; older ones need it for camera preview
		// surfaces.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		SharedPreferences preferences = context.getSharedPreferences(
				"CameraPreview", Context.MODE_PRIVATE);
		// This stored index is replaced in surfaceChanged, which always restarts the search from
		// 0.
		cameraSizeIndex = preferences.getInt("cameraSizeIndex", 0);
	}

	@SuppressWarnings("unused")
	private Camera.Size getBestPreviewSize(int width, int height,
			Camera.Parameters parameters) {
		Camera.Size result = null;

		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		// Throws if the list is empty. Ties in area keep the earlier size.
		result = sizes.get(0);
		for (int i = 1; i < sizes.size(); ++i) {
			if ((sizes.get(i).width * sizes.get(i).height) > (result.width * result.height)) {
				result = (sizes.get(i));
			}
		}
		return result;
	}

	private List<Camera.Size> getPreviewSizes(Camera.Parameters parameters) {
		List<Size> sizes = parameters.getSupportedPreviewSizes();
		// Sort by area, largest first
		Collections.sort(sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Size lhs, Size rhs) {
				// Largest area first. Preview areas are small enough that the subtraction cannot
				// overflow.
				return rhs.width * rhs.height - lhs.width * lhs.height;
			}
		});
		return sizes;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// If your preview can change or rotate, take care of those events here.
		// Make sure to stop the preview before resizing or reformatting it.

		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		try {
			// With no camera set, the NullPointerException lands here and the method returns
			// without changes.
			mCamera.stopPreview();
		} catch (Exception e) {
			// the preview could not be stopped, leave it unchanged
			return;
		}

		// set preview size and make any resize, rotate or
		// reformatting changes here

		// start preview with new settings
		try {
			mCamera.setPreviewDisplay(mHolder);

			Parameters params = getCamera().getParameters();
			mCameraSizes = getPreviewSizes(params);
			cameraSizeIndex = 0;
			Size size;
			// Pick the largest size not above 640x480, or the smallest one
			do {
				// Sizes run largest first, so the first one at or under 640x480 wins. From
				// 1920x1080, 1280x720, 640x480, 320x240 this gives 640x480. An empty list throws
				// and is logged below.
				size = mCameraSizes.get(cameraSizeIndex ++);
			} while ( size.width * size.height > 640 * 480 && cameraSizeIndex < mCameraSizes.size() );
			// Reached when no size fits, or when only the last one does. Either way the smallest
			// size is used.
			if (cameraSizeIndex == mCameraSizes.size() ) {
				size = mCameraSizes.get(mCameraSizes.size() - 1);
			}

			if (size != null) {
				params.setPreviewSize(size.width, size.height);
				mCamera.setParameters(params);
				mCamera.startPreview();

				// NV21 has 12 bits per pixel, so 640x480 needs 640*480*12/8 = 460800 bytes.
				int bufferSize = size.width
						* size.height
						* ImageFormat.getBitsPerPixel(ImageFormat.NV21)
						/ (Byte.SIZE);

				// With setPreviewCallbackWithBuffer, frames are delivered only into queued
				// buffers. Three let the camera fill one while others are still being processed.
				mCallbackBuffer = new byte[bufferSize];
				getCamera().addCallbackBuffer(mCallbackBuffer);

				mCallbackBuffer2 = new byte[bufferSize];
				getCamera().addCallbackBuffer(mCallbackBuffer2);

				mCallbackBuffer3 = new byte[bufferSize];
				getCamera().addCallbackBuffer(mCallbackBuffer3);

				mMainView.mImageWidth = size.width;
				mMainView.mImageHeight = size.height;

				// Sized to match one preview frame.
				mMainView.mYUVData = new byte[bufferSize];
			}
			mCamera.startPreview();
		} catch (Exception e) {
			Log.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, now tell the camera where to draw the
		// preview.
		try {
			if (null != mCamera) {
				mCamera.setPreviewDisplay(holder);
				// mMainView must be assigned before the surface is created, because it receives
				// every frame.
				mCamera.setPreviewCallbackWithBuffer(mMainView);
			}
		} catch (IOException e) {
			Log.d(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
