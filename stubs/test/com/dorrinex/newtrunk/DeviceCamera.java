/*
 * Stand-in for the device's camera (test scope), which can't be had here: Robolectric's own camera
 * has no camera to list and shoots empty pictures. This one is a single back camera whose shot hands
 * the JPEG bytes of a plain grey photo to the app's picture callback, and tells while a shot is being
 * handed over, so that the start and the tests wait for it. Applied to the start and the
 * tests through src/test/resources/robolectric.properties.
 */
package com.dorrinex.newtrunk;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    private static final java.util.concurrent.atomic.AtomicInteger SHOOTING = new java.util.concurrent.atomic.AtomicInteger();
    private static byte[] photo;

    @RealObject
    private Camera camera;

    /** True while the app's picture callback is at work on a shot. */
    public static boolean shooting() {
        return SHOOTING.get() > 0;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            SHOOTING.incrementAndGet();
            try {
                jpeg.onPictureTaken(photo(), camera);
            } finally {
                SHOOTING.decrementAndGet();
            }
        }
    }

    private static synchronized byte[] photo() {
        if (photo != null) {
            return photo.clone();
        }
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                image.setRGB(x, y, 0xb0b0b0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        photo = out.toByteArray();
        return photo.clone();
    }
}
