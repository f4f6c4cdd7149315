/*
 * Takes one photo through the CameraManager singleton and writes it as a JPEG. The preview opens
 * when the surface reports its size and closes on surfaceDestroyed and in onDestroy. The shutter
 * is guarded by isTaking and by CameraManager's isOpened. A shot that can't be saved reopens the
 * camera for another try; a saved shot finishes the activity with the file's Uri.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.widget.myCarmera.CameraManager;
import com.dorrinex.newtrunk.widget.myCarmera.CameraTopRectView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍磅单
 * Full-screen camera with a framing overlay (CameraTopRectView, "type" extra) for a weighbridge
 * slip. The shot is saved as JPEG to the path given under MediaStore.EXTRA_OUTPUT, or to a new
 * file in the app directory, and returned with RESULT_OK and the file's Uri as the result data.
 * Cancelling returns RESULT_CANCELED with no data.
 */
public class CameraActivity extends BaseActivity {

    /**
     * outputPath is chosen once in onCreate and written by saveBitmap. Without an extra, each
     * launch gets a new name of the form camera_<millis>.jpg in FileUtil's app directory.
     */
    private String outputPath;
    /**
     * isTaking is set at the shutter and reset only on failure, because a success finishes the
     * activity.
     */
    private boolean isTaking = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_activity);
        outputPath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
        if (TextUtils.isEmpty(outputPath)) {
            outputPath = FileUtil.getAppDir(this) + File.separator + "camera_" + System.currentTimeMillis() + ".jpg";
        }
        initViews();
    }

    private void initViews() {
        CameraTopRectView topRectView = findViewById(R.id.top_rect_view);
        // The overlay type defaults to 1 when the intent has no "type" extra.
        topRectView.setType(getIntent().getIntExtra("type", 1));

        findViewById(R.id.cancel_txt).setOnClickListener(this);
        findViewById(R.id.take_photo_img).setOnClickListener(this);

        // The manager is initialised before the surface callback is added, so it has this activity
        // by the time surfaceChanged opens it.
        CameraManager.getInstance().init(this);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The preview is (re)opened once the surface has its size.
                CameraManager.getInstance().setSurfaceHolder(holder, height, width);
                openCamera();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Closing here releases the camera whenever the surface goes away; the next
                // surfaceChanged opens it again.
                CameraManager.getInstance().close();
            }
        });
    }

    private void openCamera() {
        // On a failed open, the activity only shows a toast and stays. takePhoto then refuses to
        // shoot, since isOpened is false.
        CameraManager.getInstance().open(opened -> {
            if (!opened) {
                toast("相机打开失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_txt) {
            finish();
        } else if (v.getId() == R.id.take_photo_img) {
            takePhoto();
        }
    }

    /**
     * One shot at a time. The camera closes after a shot, so a failed one opens it again.
     */
    private void takePhoto() {
        if (isTaking || !CameraManager.getInstance().isOpened()) {
            return;
        }
        isTaking = true;
        CameraManager.getInstance().takePicture(bitmap -> {
            // A null bitmap and a failed save both take the same retry path.
            File file = bitmap == null ? null : saveBitmap(bitmap);
            if (file == null) {
                isTaking = false;
                toast("拍照失败，请重试");
                openCamera();
                return;
            }
            Intent data = new Intent();
            data.setData(Uri.fromFile(file));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private File saveBitmap(Bitmap bitmap) {
        File file = new File(outputPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the folders can't be made, the FileOutputStream throws and saveBitmap returns
            // null.
            dir.mkdirs();
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // The image is stored as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().close();
    }
}
