package com.bralarex.kagami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** What the tests give the host: the agreement, the device's cameras, place and picture, the clock and the stand-in server. */
final class Host {
    private static StandInServer server;

    /** The device's geocoder: every location is in 广州. */
    @Implements(Geocoder.class)
    public static class GuangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("广州市");
            return Collections.singletonList(address);
        }
    }

    /** The picture the device's camera takes; null gives the empty bytes of Robolectric's camera. */
    @Implements(Camera.class)
    public static class DevicePicture extends ShadowCamera {
        static byte[] jpeg;
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            if (jpeg == null) {
                super.takePicture(shutter, raw, picture);
            } else {
                picture.onPictureTaken(jpeg, camera);
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void agree() {
        com.yyes.utils.SPUtils.saveXieyi(app(), true);
    }

    /** A back camera 0 and a front camera 1, as MainActivity expects of a phone. */
    static void cameras() {
        ShadowCamera.clearCameraInfo();
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The day counter of isBaiduAdShow past its threshold: the Baidu ads and extras are on. */
    static void baiduAdShow() {
        SPUtils.setHuaweiNum(app(), 4);
        SPUtils.setHuaweiTime(app(), System.currentTimeMillis() / 1000 + "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for answers from a background thread. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** The stand-in server on the port that api_host and aip.host name, started once. */
    static synchronized void server() throws Exception {
        System.setProperty("aip.host", "http://127.0.0.1:8090");
        if (server == null) {
            try {
                server = StandInServer.start(8090, Paths.get("stubs/standin/data"), Paths.get("stubs/standin/data/face.json"));
            } catch (java.net.BindException alreadyStartedByAnotherSandbox) {
                // the server of another sandbox's Host answers
            }
        }
    }

    /** Stops the stand-in server, so requests fail; the next server() starts it again. */
    static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private Host() {
    }
}
