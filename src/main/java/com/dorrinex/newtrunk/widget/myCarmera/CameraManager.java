/*
 * Owns a single android.hardware.Camera for the process and runs the open, focus, zoom, switch,
 * capture and close steps on one background HandlerThread, posting results back to the main looper
 * through Callback. init must be given a Context before the operations that call checkInitialize,
 * or they throw IllegalStateException. setSurfaceHolder must supply the preview surface before
 * open, or opening does nothing and reports false. A State enum gates the work: focus, zoom and
 * capture act only while OPENED, capture moves to SHOOTING and then releases the camera, and
 * closing returns to IDLE. Back and front camera ids are found once in the constructor.
 */
package com.dorrinex.newtrunk.widget.myCarmera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.mibetor.common.util.SPHelper;

public class CameraManager {
    private static final String TAG = "CameraManager";
    private Context mContext;

    private int mCameraId;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Stays -1 when the device reports no camera with this facing; hasMultiCamera and the default
     * choice in openImmediate both test for that.
     */
    private int CAMERA_ID_BACK = -1;
    private int CAMERA_ID_FRONT = -1;
    /**
     * Extra degrees added to the display orientation when the captured picture is rotated in
     * takePicture.
     */
    private int mSensorRotation;
    /**
     * Holds x as the width and y as the height given to setSurfaceHolder; CameraUtils uses it for
     * preview, focus and zoom.
     */
    private final Point mSurfaceSize = new Point();
    private State mState = State.STATE_IDLE;

    private final Handler mUiHandler;
    private final Handler mThreadHandler;

    /**
     * Starts the worker thread whose looper serializes all posted camera work, then looks up the
     * camera ids once.
     */
    private CameraManager() {
        mUiHandler = new Handler(Looper.getMainLooper());
        HandlerThread handlerThread = new HandlerThread("CameraManager-Thread");
        handlerThread.start();
        mThreadHandler = new Handler(handlerThread.getLooper());
        findCameras();
    }

    /**
     * The holder class creates the instance on first call, and the JVM's class initialization
     * keeps that creation to one thread.
     */
    public static CameraManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Keeps only the application context so no Activity is held. Resetting mCameraId to -1 makes
     * the next open fall back to the back camera.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mCameraId = -1;
    }

    /**
     * The parameters arrive as height then width but are stored as (width, height).
     */
    public void setSurfaceHolder(SurfaceHolder sh, int h, int w) {
        mSurfaceHolder = sh;
        mSurfaceSize.set(w, h);
    }

    public void open(final Callback<Boolean> callback) {
        checkInitialize();
        mThreadHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                openImmediate();
                // The result is read on the worker thread right after the open attempt, so the
                // callback gets that moment's state and not a later one.
                final boolean open = mState == State.STATE_OPENED;
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEvent(open);
                    }
                });
            }
        });
    }

    /**
     * Runs only on the worker thread. Any camera already held is released first, so reopening
     * never holds two instances.
     */
    private void openImmediate() {
        closeImmediate();

        if (mSurfaceHolder == null) {
            return;
        }

        // A fresh or reset id falls back to the back camera when one exists; with no back camera
        // and no chosen id, nothing opens.
        if (mCameraId < 0 && CAMERA_ID_BACK >= 0) {
            mCameraId = CAMERA_ID_BACK;
        }

        if (mCameraId < 0) {
            return;
        }

        // Any failure in open or configuration is only logged, so the state stays IDLE and callers
        // see false.
        try {
            mCamera = Camera.open(mCameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            CameraUtils.setPreviewParams(mSurfaceSize, parameters);
            // The flash mode follows the "light" flag read through SPHelper with false as default;
            // setFocus and setZoom apply the same rule again.
            if (SPHelper.getBoolean("light",false)){
                parameters.setFlashMode("on");
            }else{
                parameters.setFlashMode("off");
            }

            mCamera.setParameters(parameters);
            // Orientation is set before the preview starts so the first frames are already turned
            // to match the display.
            mCamera.setDisplayOrientation(getDisplayOrientation());
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();

            setState(State.STATE_OPENED);
        } catch (Throwable e) {
            Log.e(TAG, "open camera failed", e);
        }
    }

    /**
     * True while a camera object exists and the state is OPENED or SHOOTING.
     */
    public boolean isOpened() {
        return mCamera != null && mState != State.STATE_IDLE;
    }

    public boolean hasMultiCamera() {
        return CAMERA_ID_BACK >= 0 && CAMERA_ID_FRONT >= 0;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setFocus(final float x, final float y, final Callback<Boolean> callback) {
        checkInitialize();
        mThreadHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (mState != State.STATE_OPENED) {
                    return;
                }

                // Any focus sweep still running is cancelled before new focus areas are written.
                mCamera.cancelAutoFocus();
                Camera.Parameters parameters = mCamera.getParameters();
                CameraUtils.setFocusArea(mSurfaceSize, parameters, x, y);
                if (SPHelper.getBoolean("light",false)){
                    parameters.setFlashMode("on");
                }else{
                    parameters.setFlashMode("off");
                }
                mCamera.setParameters(parameters);
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(final boolean success, Camera camera) {
                        Log.d(TAG, "auto focus result: " + success);
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onEvent(success);
                                }

                            }
                        });
                    }
                });
            }
        });
    }

    public void setZoom(final float zoom) {
        checkInitialize();
        mThreadHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (mState != State.STATE_OPENED) {
                    return;
                }


                Camera.Parameters parameters = mCamera.getParameters();
                if (SPHelper.getBoolean("light",false)){
                    parameters.setFlashMode("on");
                }else{
                    parameters.setFlashMode("off");
                }
                if (parameters.isZoomSupported()) {
                    // Parameters are pushed back only when CameraUtils reports that it changed the
                    // zoom.
                    if (CameraUtils.setZoom(mSurfaceSize, parameters, zoom)) {
                        mCamera.setParameters(parameters);
                    }

                }
            }
        });
    }

    public void switchCamera(final Callback<Boolean> callback) {
        checkInitialize();
        mThreadHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (!hasMultiCamera()) {
                    return;
                }

                // Toggles between the two facings; any other id, such as the -1 left by init, goes
                // to the back camera.
                if (mCameraId == CAMERA_ID_BACK) {
                    mCameraId = CAMERA_ID_FRONT;
                } else if (mCameraId == CAMERA_ID_FRONT) {
                    mCameraId = CAMERA_ID_BACK;
                } else {
                    mCameraId = CAMERA_ID_BACK;
                }

                openImmediate();
                final boolean open = mState == State.STATE_OPENED;
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onEvent(open);
                        }

                    }
                });
            }
        });

    }

    public void setSensorRotation(int sensorRotation) {
        mSensorRotation = sensorRotation;
    }

    public void takePicture(final Callback<Bitmap> callback) {
        checkInitialize();
        mThreadHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (mState != State.STATE_OPENED) {
                    return;
                }

                // SHOOTING makes later focus, zoom and capture requests return early until the
                // camera is reopened.
                setState(State.STATE_SHOOTING);

                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // The camera is released as soon as the JPEG arrives, so callers must call
                        // open again to get a preview back.
                        closeImmediate();

                        Bitmap bitmap = null;

                        if (data != null && data.length > 0) {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Matrix matrix = new Matrix();
                            // Example: display orientation 90 plus sensor rotation 0 gives 90,
                            // which turns the back-camera picture 90 degrees.
                            int rotation = getDisplayOrientation() + mSensorRotation;
                            if (mCameraId == CAMERA_ID_BACK) {
                                matrix.setRotate(rotation);
                            } else {
                                // The front image turns the other way and is then mirrored on x.
                                // For rotation 90 that is (360 - 90) % 360 = 270 followed by a
                                // horizontal flip.
                                matrix.setRotate((360 - rotation) % 360);
                                matrix.postScale(-1, 1);
                            }

                            // Filtering is turned on so the rotated pixels are smoothed; an empty
                            // byte array skips this and delivers null.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }

                        final Bitmap bmp = bitmap;
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onEvent(bmp);
                                }

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns false if anything throws, including when no camera is held.
     */
    public boolean isFlashlightOn() {
        try {
            return mCamera.getParameters().getFlashMode().equals("on");
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Posted to the worker thread and acts only while OPENED; the preview is restarted before the
     * flash is turned on, and errors are swallowed.
     */
    public void OpenLight(){
        mThreadHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
        try {
            if (mState == State.STATE_OPENED) {
                mCamera.startPreview();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                mCamera.setParameters(parameters);
            }
        }
        catch (Exception e)
        {

        }
            }
        });
    }

    /**
     * Runs on the caller's thread rather than the worker, and acts whenever a camera object
     * exists, whatever the state.
     */
    public void CloseLight(){
        try{
            if (mCamera != null) {
                Camera.Parameters mParameters=mCamera.getParameters();
                // 设置关闭闪光灯
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
            }
        }
        catch (Exception e)
        {

        }
    }




    /**
     * Posted like the other operations, so it runs after work already queued and does not call
     * checkInitialize.
     */
    public void close() {
        mThreadHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                closeImmediate();

            }
        });

    }

    private void checkInitialize() {
        if (mContext == null) {
            throw new IllegalStateException("camera manager is not initialized");
        }
    }

    /**
     * Preview is stopped before release, and the field is cleared so isOpened and later opens see
     * no camera.
     */
    private void closeImmediate() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        if (mState != State.STATE_IDLE) {
            setState(State.STATE_IDLE);
        }

    }

    private void setState(State state) {
        Log.d(TAG, "change state from " + mState + " to " + state);
        mState = state;
    }

    /**
     * When several cameras share a facing, the highest index wins because later matches overwrite
     * earlier ones.
     */
    private void findCameras() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                CAMERA_ID_BACK = i;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                CAMERA_ID_FRONT = i;
            }
        }
    }

    /**
     * Works out the clockwise degrees passed to setDisplayOrientation from the sensor mounting
     * angle and the current screen rotation.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, cameraInfo);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int degrees = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int rotation;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: orientation 270 at ROTATION_0 gives (360 - 270) % 360 = 90; the outer
            // modulo turns a result of 360 into 0.
            rotation = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        } else {
            // Back example: orientation 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
            rotation = (cameraInfo.orientation - degrees + 360) % 360;
        }

        return rotation;
    }

    private static class SingletonHolder {
        private static final CameraManager instance = new CameraManager();
    }

    /**
     * Catches and logs any Throwable from posted camera work so that one failure does not end the
     * worker thread's loop.
     */
    private abstract static class SafeRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                runSafely();
            } catch (Throwable e) {
                Log.e(TAG, "camera error", e);
            }

        }

        public abstract void runSafely();
    }

    public static interface Callback<T> {
        void onEvent(T data);
    }

    private enum State {
        STATE_IDLE, STATE_OPENED, STATE_SHOOTING
    }
}
