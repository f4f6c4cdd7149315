package com.dorrinex.newtrunk.widget.myCarmera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera1 parameter helpers for CameraManager. The surface size is the preview view's size on
 * screen (width, height); camera sizes are in sensor orientation, i.e. landscape, so a portrait
 * surface is compared with its sides swapped.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    /**
     * Half the side of the touch focus square, in camera area units (-1000..1000).
     */
    private static final int FOCUS_AREA_HALF = 100;

    private CameraUtils() {
    }

    /**
     * Picks the preview size whose shape is closest to the surface (the larger one on a tie), the
     * largest picture size of that shape, JPEG pictures and continuous focus where offered.
     */
    public static void setPreviewParams(Point surfaceSize, Camera.Parameters parameters) {
        int longSide = Math.max(surfaceSize.x, surfaceSize.y);
        int shortSide = Math.min(surfaceSize.x, surfaceSize.y);
        float targetRatio = shortSide == 0 ? 4f / 3f : (float) longSide / shortSide;

        Camera.Size preview = closestRatio(parameters.getSupportedPreviewSizes(), targetRatio);
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
            Camera.Size picture = closestRatio(parameters.getSupportedPictureSizes(),
                    (float) preview.width / preview.height);
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    /**
     * Points focus (and metering, where offered) at the touch point (x, y) on the surface and
     * switches to auto focus so that autoFocus can run on it.
     */
    public static void setFocusArea(Point surfaceSize, Camera.Parameters parameters, float x, float y) {
        if (surfaceSize.x <= 0 || surfaceSize.y <= 0) {
            return;
        }
        float fx = x / surfaceSize.x;
        float fy = y / surfaceSize.y;
        // A portrait surface shows the landscape sensor turned by 90 degrees.
        float sensorX = surfaceSize.y > surfaceSize.x ? fy : fx;
        float sensorY = surfaceSize.y > surfaceSize.x ? 1 - fx : fy;
        int centerX = clamp((int) (sensorX * 2000 - 1000));
        int centerY = clamp((int) (sensorY * 2000 - 1000));
        Rect rect = new Rect(clamp(centerX - FOCUS_AREA_HALF), clamp(centerY - FOCUS_AREA_HALF),
                clamp(centerX + FOCUS_AREA_HALF), clamp(centerY + FOCUS_AREA_HALF));
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(rect, 1000));
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    /**
     * zoom is the wanted magnification (1 = none, 2 = twice). Sets the nearest zoom step the camera
     * offers and returns whether that changed the parameters.
     */
    public static boolean setZoom(Point surfaceSize, Camera.Parameters parameters, float zoom) {
        List<Integer> ratios = parameters.getZoomRatios();
        if (ratios == null || ratios.isEmpty()) {
            return false;
        }
        int wanted = (int) (zoom * 100);
        int best = 0;
        for (int i = 0; i < ratios.size() && i <= parameters.getMaxZoom(); i++) {
            if (Math.abs(ratios.get(i) - wanted) < Math.abs(ratios.get(best) - wanted)) {
                best = i;
            }
        }
        if (best == parameters.getZoom()) {
            return false;
        }
        parameters.setZoom(best);
        return true;
    }

    private static Camera.Size closestRatio(List<Camera.Size> sizes, float ratio) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
