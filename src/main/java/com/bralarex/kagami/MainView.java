package com.bralarex.kagami;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * This class is responsible for processing the preview image and
 * visualizing the resulting image stream from the camera.
 */
public class MainView extends View implements Camera.PreviewCallback
{
	/**
	 * Tag string kept for logging; not read by any code in this class.
	 */
	private static final String TAG = "MainView";
	private static boolean DEBUG = false;
	
	boolean mZooming;
	private int canvasWidth;
	private int canvasHeight;
	private int mCameraOrientation;
	private boolean mirrorMode;
	int mImageWidth;
	int mImageHeight;
	/**
	 * Multiplier applied on top of the fitted image; zoomCamera() keeps it within 1 to 3.
	 */
	float mZoomLevel = 1;
	boolean mStopMotion;
	public boolean exposureAvailable;
	private long currentTime;
	private long oldTime;

	private double currentFps;
	private  double oldFps;
	/**
	 * Software brightness step, kept by increaseBrightness()/decreaseBrightness() within
	 * -BRIGHTNESS_LIMIT..BRIGHTNESS_LIMIT.
	 */
	private int brightness = 0;
	Paint mPaintYellow;
	Paint mPaintBlack;
	private Paint mBrightnessPaint;
	
	Bitmap mBitmap;
	private Bitmap mReversedBitmap;
	byte[] mYUVData;
	int[] mRGBData;
	
	
	// The state of this class. Defines how the processed image is visualized.
	int mState;
	static final int STATE_ORIGINAL=0; // The pure camera image
	static final int STATE_PROCESSED=1; // The processed image

	
	private Matrix matrix;

	// Size and offset of the scaled image on the canvas, computed in buildMatrix()
	private float newWidth;
	private float newHeight;
	private float tx;
	private float ty;
	
	/**
	 * Unzoomed copy of matrix, so a zoom level can be reapplied from scratch instead of
	 * compounding.
	 */
	private Matrix originalMatrix;
	
	public Camera mCamera;
	
	static final int BRIGHTNESS_LIMIT = 4;
	private static final int MAX_ALPHA_BLENDING_LEVEL = 64;
	
	
	public MainView(Context context)
	{
		this(context, null, 0);
	}
	
	public MainView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public MainView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mPaintYellow = new Paint();
		mPaintYellow.setStyle(Paint.Style.FILL);
		mPaintYellow.setColor(Color.YELLOW);
		mPaintYellow.setTextSize(25);
		mBrightnessPaint = new Paint();
		
		mBitmap = null;
		mYUVData = null;
		mRGBData = null;
		mState = STATE_ORIGINAL;
		
		mReversedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_reverse);
	}
	
	// Blends white (brighter) or black (darker) over the image, used when exposure control is unavailable
	private void setBrightnessFilter()
	{
		// Alpha grows linearly with the step: brightness 4 gives 4 * 64 / 4 = 64, brightness -2
		// gives a black overlay of alpha 32. Zero takes the black branch with alpha 0.
		if (brightness > 0)
			mBrightnessPaint.setColorFilter(new PorterDuffColorFilter(Color.argb((brightness * MAX_ALPHA_BLENDING_LEVEL) / BRIGHTNESS_LIMIT, 0xff, 0xff, 0xff), PorterDuff.Mode.SRC_OVER));
		else	
			mBrightnessPaint.setColorFilter(new PorterDuffColorFilter(Color.argb((-brightness * MAX_ALPHA_BLENDING_LEVEL) / BRIGHTNESS_LIMIT, 0, 0 , 0), PorterDuff.Mode.SRC_ATOP));		
	}
	
	// Increase brightness of the drawn image
	int increaseBrightness()
	{
		// Saturates rather than wraps, so repeated taps at the limit leave the value and filter
		// unchanged.
		if (++brightness > BRIGHTNESS_LIMIT)
				brightness = BRIGHTNESS_LIMIT;
		
		setBrightnessFilter();
		
		return brightness;
	}
	
	// Decrease brightness of the drawn image
	int decreaseBrightness()
	{
		if (--brightness < -BRIGHTNESS_LIMIT)
				brightness = -BRIGHTNESS_LIMIT;
		
		setBrightnessFilter();
		
		return brightness;
	}
	
	// Increase the camera's exposure compensation
	int increaseExposure()
	{
		// Get the current Exposure
		Camera.Parameters params = mCamera.getParameters();
		// The value returned below comes from this local params object, so at the range limit the
		// unchanged value is returned.
		int currentExposure = params.getExposureCompensation();
				
		int newExposure = currentExposure + 1;			
				
		// Modify the exposure only if within the allowed range
		if (newExposure <= params.getMaxExposureCompensation())
		{
			params.setExposureCompensation(newExposure);
			mCamera.setParameters(params);
		}
		
		return params.getExposureCompensation();		
	}
	
	// Decrease the camera's exposure compensation
	int decreaseExposure()
	{
		// Get the current Exposure
		Camera.Parameters params = mCamera.getParameters();
		int currentExposure = params.getExposureCompensation();
				
		int newExposure = currentExposure - 1;			
				
		// Modify the exposure only if within the allowed range
		if (newExposure >= params.getMinExposureCompensation())
		{
			params.setExposureCompensation(newExposure);
			mCamera.setParameters(params);
		}
		
		return params.getExposureCompensation();		
	}

	// Sets if a new frame is to be displayed or not
	public void setStopMotion(boolean stop)
	{
		mStopMotion = stop;
	}
	
	// Draws the current frame and, in mirror mode, the reverse icon
	@Override
	protected void onDraw(Canvas canvas) 
	{
		oldTime = currentTime;
		currentTime = System.currentTimeMillis();

		// Canvas size must be recorded before buildMatrix(), which scales to it.
		canvasWidth = canvas.getWidth();
		canvasHeight = canvas.getHeight();
		
		if(null != mBitmap)
		{
			// Built lazily because the canvas size and the first frame are only known here.
			if(null == matrix)
			{
				buildMatrix();
			}
			
			if(mZooming)
			{
				// Reset from the unzoomed matrix each draw so the zoom is applied once, not
				// multiplied frame after frame.
				matrix.set(originalMatrix);
				matrix.postScale(mZoomLevel, mZoomLevel, tx + newWidth / 2, ty + newHeight / 2);
			}

			// The overlay paint is only used when exposure control is unavailable and a nonzero
			// step is set.
			if (exposureAvailable || brightness==0)
				canvas.drawBitmap(mBitmap, matrix, null);
			else
				canvas.drawBitmap(mBitmap, matrix, mBrightnessPaint);
		}

		if(mirrorMode)
		{
			canvas.drawBitmap(mReversedBitmap, 10, 10, null);
		}
		
		super.onDraw(canvas);
	}
	
	/**
	 * Maps the camera frame onto the canvas: rotate to upright, optionally flip horizontally,
	 * scale to cover the canvas and centre.
	 */
	void buildMatrix()
	{
		
		matrix = new Matrix();

		switch(mCameraOrientation)
		{
			case 90:
			{
				// Rotating by -90 sends x in [0, mImageWidth] to y in [-mImageWidth, 0]; the
				// translate brings it back to positive coordinates.
				matrix.postRotate(-mCameraOrientation);
				matrix.postTranslate(0, mImageWidth);
				break;
			}
			
			case 270:
			{
				matrix.postRotate(-mCameraOrientation);
				matrix.postTranslate(mImageHeight, 0);
				break;
			}
		}

		if(!mirrorMode)
		{
			matrix.postScale(-1, 1);
			// After rotation the horizontal extent is mImageHeight, so that is the shift that
			// returns the flipped image into view.
			matrix.postTranslate(mImageHeight, 0);
		}

		// Max picks the fill scale, cropping rather than letterboxing. Canvas 1080x1920 with a
		// 640x480 frame: max(2.25, 3) = 3, giving 1440x1920 at tx = -180, ty = 0.
		float ratios = Math.max((float)canvasWidth / mImageHeight, (float)canvasHeight / mImageWidth);

		matrix.postScale(ratios, ratios);
		newWidth = mImageHeight * ratios;
		newHeight = mImageWidth * ratios;
		tx = (canvasWidth - newWidth) / 2;
		ty = (canvasHeight - newHeight) / 2;

		matrix.postTranslate(tx, ty);

		originalMatrix = new Matrix();
		originalMatrix.set(matrix);
		
	}

	void zoomCamera(float zoomFactor)
	{
		// Zoom is multiplicative, so pinch factors combine; the result is clamped to [1, 3].
		mZoomLevel *= zoomFactor;
		if(mZoomLevel < 1)
		{
			mZoomLevel = 1;
		}
		if(mZoomLevel > 3)
		{
			mZoomLevel = 3;
		}

		invalidate();
	}
	
	public void setCamera(Camera camera)
	{
		mCamera = camera;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) 
	{
		// With stop motion the last bitmap stays and is redrawn unchanged.
		if(!mStopMotion)
		{
			// Convert to Jpeg
			YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, mImageWidth, mImageHeight,null);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			yuvimage.compressToJpeg(new Rect(0, 0, mImageWidth, mImageHeight), 100, baos);
			byte[] jdata = baos.toByteArray();

			// Convert to Bitmap
			mBitmap = BitmapFactory.decodeByteArray(jdata, 0, jdata.length);	
			invalidate();
		} 

		// Returns the buffer to the camera queue, once read, so callbacks keep arriving, also
		// while stop motion is on.
		camera.addCallbackBuffer(data);
	}
	
	public void setCameraOrientation(int orientation)
	{
		mCameraOrientation = orientation;
	}
	
	public boolean isMirrorMode()
	{
		return mirrorMode;
	}
	
	public void flip()
	{
		mirrorMode = !mirrorMode;
		// Rebuilds with the new mirror state, then reapplies the current zoom, since buildMatrix()
		// discards it.
		this.buildMatrix();
		this.matrix.postScale(this.mZoomLevel, this.mZoomLevel, tx + newWidth / 2, ty + newHeight / 2);
	}
	
}
