/*
 * Drives the face-detection screen the way a user reaches it: the main screen, its info button,
 * then the sixth row of the settings list, with saveSuo stored as true beforehand. setUp starts a
 * server on a local port, registers two cameras and sets a fixed JPEG as the picture the camera
 * takes. It then fires surfaceCreated by hand so the camera opens. detect clicks the detect button
 * and waits for the background request to change the age text or raise a toast. The tests check
 * the parsed attributes, the toast for an undecodable picture and the toast for a refused token.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.ListView;

import com.example.detectfacelibrary2.DetectFaceActivity;
import com.example.detectfacelibrary2.DetectView;
import com.example.detectfacelibrary2.baiduutil.AuthService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** Face detection, opened from Settings' age item once unlocked, against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.GuangzhouGeocoder.class, Host.DevicePicture.class})
public class FaceTest {
    private DetectFaceActivity face;
    private DetectView detectView;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.agree();
        Host.cameras();
        SPUtils.saveSuo(Host.app(), true);
        // A 64x64 bitmap filled with one flat colour and compressed to JPEG at quality 90 becomes
        // the bytes DevicePicture hands to the picture callback.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(230, 190, 160));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Host.DevicePicture.jpeg = jpeg.toByteArray();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.info_btn).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Position 5 is the sixth row; the intent that click starts is replayed into
        // DetectFaceActivity next.
        shadowOf((ListView) settings.findViewById(R.id.listView)).performItemClick(5);
        face = Robolectric.buildActivity(DetectFaceActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        detectView = face.findViewById(R.id.detect_view);
        SurfaceView preview = face.findViewById(R.id.preview_surface);
        // The activity's surfaceCreated is called directly with the preview's holder; the first
        // test relies on this having opened the front camera.
        face.surfaceCreated(preview.getHolder());
    }

    private void detect() throws InterruptedException {
        // Reset first, so a toast from an earlier detect cannot end the wait at once.
        ShadowToast.reset();
        String before = detectView.getAge();
        face.findViewById(R.id.btn_detect).performClick();
        // Host.await polls at most 200 times with 25 ms sleeps, about five seconds; on timeout it
        // returns without failing and the assertions that follow report the outcome.
        Host.await(() -> !detectView.getAge().equals(before) || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void detectShowsTheFaceAttributesOfTheFrontCameraPicture() throws Exception {
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        detect();
        assertEquals("年龄：24", detectView.getAge());
        assertEquals("颜值：82", detectView.getBeauty());
        assertEquals("性别：female", detectView.getGender());
        assertEquals("人种：yellow", detectView.getRace());
        assertEquals("表情：happy", detectView.getEmotion());
        assertTrue(detectView.isEnabledText());
    }

    @Test
    public void aPictureTheApiCannotDecodeShowsTheErrorAndClearsTheText() throws Exception {
        detect();
        // The first detect leaves filled-in text, so the check sees it go from set to empty; null
        // makes the camera shadow deliver Robolectric's empty bytes.
        Host.DevicePicture.jpeg = null;
        detect();
        assertEquals("image check fail", ShadowToast.getTextOfLatestToast());
        assertEquals("", detectView.getAge());
        assertFalse(detectView.isEnabledText());
    }

    @Test
    public void aRefusedTokenShowsTheErrorAndClearsTheText() throws Exception {
        // With empty credentials the detect request ends in the token error, shown as the toast.
        AuthService.init("", "");
        detect();
        assertEquals("Access token invalid or no longer valid", ShadowToast.getTextOfLatestToast());
        assertFalse(detectView.isEnabledText());
    }
}
