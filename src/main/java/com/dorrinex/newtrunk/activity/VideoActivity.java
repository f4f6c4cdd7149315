/*
 * Records a short video from the front camera into the app's external files directory and returns
 * result code 32 when done. The surface callback sets the order: surfaceCreated opens the camera
 * and then checks the audio permission, which either starts beginRecording at once or defers it to
 * onRequestPermissionsResult. Recording ends through the completed button, the recorder's info
 * callback or the destroyed surface, and all three go through stopRecording. camera, videoRecorder
 * and surfaceHolder are shared by these steps and are set to null when freed.
 */
package com.dorrinex.newtrunk.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.StatusBarUtil;

import java.io.File;
import java.io.IOException;

public class VideoActivity extends BaseActivity {
    /**
     * Null between a stopRecording call and the next beginRecording.
     */
    private MediaRecorder videoRecorder;
    /**
     * Front camera from openCamera; null when none was found or opening failed, and again after
     * releaseCamera.
     */
    private Camera camera;
    private SurfaceView surfaceView;
    /**
     * Each surface callback replaces this holder, and surfaceDestroyed sets it to null; openCamera
     * and beginRecording both preview into it.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Directory from getExternalFilesDir(null); together with name it forms the one output path.
     */
    private String path;
    private String name;

    /**
     * Request code checked in onRequestPermissionsResult; the array holds only RECORD_AUDIO.
     */
    private static final int REQUEST_AUDIO = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.RECORD_AUDIO};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        StatusBarUtil.setStatusBarTextColor(this);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    private void initViews() {
        findViewById(R.id.bt_completed).setOnClickListener(view -> {
            stopRecording();
            // Result code 32 is also used when the info callback ends the recording.
            setResult(32);
            finish();
        });
        // stopRecording releases and nulls this recorder. beginRecording makes a new one, so
        // recording starts again when the surface comes back.
        videoRecorder = new MediaRecorder();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.i("xx", "surface created");
                // The new holder is stored before openCamera, which points the preview at it.
                VideoActivity.this.surfaceHolder = surfaceHolder;
                openCamera();
                requestStoragePermissions();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                Log.i("xx", "surface changed.");
                VideoActivity.this.surfaceHolder = surfaceHolder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.i("xx", "surface destroyed.");
                VideoActivity.this.surfaceHolder  = null;
                stopRecording();
                releaseCamera();
            }
        });
        path = getExternalFilesDir(null).toString();
        name = "Video";
    }

    protected void stopRecording() {
        Log.i("xx", "stopRecording...");
        if(videoRecorder != null) {
            // stop() throws if recording never started, e.g. after the permission was denied
            try {
                videoRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // After release the object cannot be reused, so it is nulled and beginRecording builds
            // a fresh one.
            videoRecorder.reset();
            videoRecorder.release();
            videoRecorder = null;
            // Relocks the camera for the app once the recorder has let go, so releaseCamera can
            // release it. There is none when it failed to open.
            if (camera != null) {
                camera.lock();
            }
        }
    }

    private void releaseCamera() {
        if(camera != null){
            camera.release();
            camera = null;
        }
    }

    /**
     * Setup follows the order MediaRecorder requires: camera and sources, then output format, then
     * encoders, size, rate and output file, and finally prepare and start.
     */
    protected void beginRecording() {
        Log.i("xx", "beginRecording");
        // Nothing can be recorded without a camera.
        if (camera == null) {
            return;
        }
        if (videoRecorder == null) {
            videoRecorder = new MediaRecorder();
        }
        // The camera is unlocked so the recorder can use it; stopRecording locks it again.
        camera.unlock();
        videoRecorder.setCamera(camera);
        videoRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        videoRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        videoRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        videoRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        videoRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 512 * 1000 gives 512,000 bits per second of video.
        videoRecorder.setVideoEncodingBitRate(512 * 1000);
        videoRecorder.setVideoSize(1280, 720);
        videoRecorder.setVideoFrameRate(20);
        // 调整视频方向
        videoRecorder.setOrientationHint(270);

        // 这里是限制视频大小
        videoRecorder.setMaxFileSize(4 * 1024 * 1024);
        // The listener does not check the event code, so every info event toasts the timeout text
        // and closes with result 32. At 512,000 bit/s the 4 * 1024 * 1024 = 4,194,304-byte cap is
        // reached after about 65 seconds of video alone, sooner once audio is added.
        videoRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {
                Log.i("xx", " i = " + i + " i1 = " + i1);

                toast("录制已超时");
                stopRecording();
                setResult(32);
                finish();
            }
        });
        // The name is always "Video" with no extension, so each recording writes to the same path.
        videoRecorder.setOutputFile(path + File.separator + name);
        videoRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        // Failures in prepare or start are only logged, and the screen stays open.
        try {
            videoRecorder.prepare();
            videoRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first camera reporting CAMERA_FACING_FRONT; back cameras are never opened.
     * setDisplayOrientation(90) rotates the preview by 90 degrees, alongside the 270 orientation
     * hint written into the file.
     */
    private void openCamera () {
        Log.i("xx", "openCamera.");
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Log.i("xx", "face front");
                    camera = Camera.open(i);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("xx", "open camera error!");
            e.printStackTrace();
            return;
        }
        // Without a front-facing camera there is nothing to preview.
        if (camera == null) {
            Log.e("xx", "no front camera!");
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setDisplayOrientation(90);
        } catch (IOException e) {
            Log.e("xx", "preview failed.");
            e.printStackTrace();
        }
        // The preview is started even when setPreviewDisplay threw.
        camera.startPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera if surfaceDestroyed has not done so already; releaseCamera does
        // nothing when camera is null.
        releaseCamera();
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 判断是否有录音权限
     */
    public void requestStoragePermissions() {
        // Only RECORD_AUDIO is checked. When it is granted recording starts at once; otherwise the
        // system dialog is shown and beginRecording waits for onRequestPermissionsResult.
        try {
            if (ActivityCompat.checkSelfPermission(VideoActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(VideoActivity.this, PERMISSIONS_STORAGE,
                        REQUEST_AUDIO);
            } else {
                beginRecording();//已经有权限，直接进行录制视频
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_AUDIO) {
            // A denial of the first entry toasts and closes the page. A grant, or an empty
            // permissions array from an interrupted request, goes on to beginRecording.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toast("您拒绝了必须的权限请求");
                finish();
            } else
                beginRecording();

        }
    }
}
