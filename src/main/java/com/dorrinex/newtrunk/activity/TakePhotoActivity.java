/*
 * Captures one JPEG from the back camera into the app directory under a file name the caller
 * passes, and reports RESULT_OK to the caller only when the user confirms. Once the preview
 * surface exists, the permission check runs. It either opens the camera and starts continuous
 * focus, or asks for the CAMERA permission and, on refusal, offers a retry or the app settings
 * page. Returning from settings re-runs the check. The shutter writes the picture bytes straight
 * to path/name, freezes the preview and then reveals the confirm button. The camera is released
 * when the surface is destroyed and again in onDestroy.
 */
package com.dorrinex.newtrunk.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class TakePhotoActivity extends BaseActivity {

    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * name comes from the "name" extra and path from FileUtil.getAppDir; together they form the
     * output file path.
     */
    String name, path;
    private Button btTakePhoto, btSure, btCancel;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        StatusBarUtil.setStatusBarTextColor(this);
        initViews();
    }

    private void initViews() {
        final TakePhotoActivity activity = this;

        btSure = findViewById(R.id.bt_sure);
        btCancel = findViewById(R.id.bt_cancel);
        btSure.setOnClickListener((view) -> {
            activity.setResult(RESULT_OK);
            activity.finish();
        });
        btCancel.setOnClickListener((view) -> {
            activity.finish();
        });

        btTakePhoto = findViewById(R.id.bt_completed);
        btTakePhoto.setText("拍照");
        btTakePhoto.setOnClickListener(v -> {
            // The shutter is disabled and hidden so each screen takes only one picture. Cancel
            // appears at once; confirm appears only after the file is written.
            activity.btTakePhoto.setEnabled(false);
            activity.btTakePhoto.setVisibility(View.GONE);
            activity.btCancel.setVisibility(View.VISIBLE);
            // With no open camera, the click only hides the shutter and leaves cancel as the only
            // way out.
            if (activity.camera != null)
                activity.camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] imgData, Camera camera) {
                        try {
                            // The bytes come from the JPEG callback, so they are written as-is
                            // with no decoding; an existing file of the same name is overwritten.
                            FileOutputStream outputStream = new FileOutputStream(activity.path + File.separator + activity.name);
                            try {
                                outputStream.write(imgData);
                            } finally {
                                outputStream.close();
                            }
                            // Confirm is shown only if the write succeeded; on an exception only
                            // cancel remains visible.
                            activity.btSure.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs whether or not the write succeeded, so the last frame stays frozen
                        // on screen.
                        camera.stopPreview();
                    }
                });
        });

        surfaceView = findViewById(R.id.surfaceView);
        holder = surfaceView.getHolder();

        holder.addCallback(new SurfaceHolder.Callback()

        {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing holder and releasing here stops the camera from drawing to a surface
                // that no longer exists.
                activity.holder = null;
                activity.releaseCamera();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // holder must be set before the permission check because openCamera passes it to
                // setPreviewDisplay.
                activity.holder = holder;
                activity.requestCameraPermissions();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                activity.holder = holder;

            }

        });

        path = FileUtil.getAppDir(this);
        name = getIntent().getStringExtra("name");
    }

    /**
     * Safe to call twice, because the null check and reset let both surfaceDestroyed and onDestroy
     * call it.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the first back-facing camera and stops at it. If none exists, camera stays null and
     * the method returns without a preview.
     */
    private void openCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = Camera.open(i);
                    if (camera == null) {
                        toast("相机权限被禁止了");
                        finish();
                        return;
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            // An exception while opening returns early, and the later focus() call then closes the
            // screen with a toast.
            Log.e("xx", "open camera error!");
            ex.printStackTrace();
            return;
        }
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            // Rotates the preview 90 degrees for portrait display; setRotation below does the same
            // for the saved JPEG.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();

            // Picks the first supported size with both sides at least 640, for example 1920x1080
            // if it is listed first; otherwise it keeps 640x480. The list is searched only when it
            // has more than one entry.
            int previewWidth = 640, previewHeight = 480;
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            if (previewSizes.size() > 1) {
                Iterator<Camera.Size> itor = previewSizes.iterator();
                while (itor.hasNext()) {
                    Camera.Size cur = itor.next();
                    if (cur.width >= 640 && cur.height >= 640) {
                        previewWidth = cur.width;
                        previewHeight = cur.height;
                        break;
                    }
                }
            }
            Log.i("xx", "previewWidth = " + previewWidth + " previewHeight = " + previewHeight);
            parameters.setPreviewSize(previewWidth, previewHeight);
            // The picture size is set equal to the chosen preview size.
            parameters.setPictureSize(previewWidth, previewHeight);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setRotation(90);
            camera.setParameters(parameters);
        } catch (IOException | RuntimeException e) {
            Log.e("xx", "preview failed.");
            e.printStackTrace();
        }
        // Still called if configuring the preview failed, since that exception is caught above.
        camera.startPreview();
    }

    /**
     * A null camera here means openCamera could not open one, so the screen closes.
     */
    public void focus() {
        if (camera == null) {
            finish();
            toast("拍照权限被禁止");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);
        // In continuous-picture mode, cancelAutoFocus hands focusing back to the continuous mode.
        camera.cancelAutoFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    @Override
    public void finish(View v) {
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

    /**
     * Request code for the permission dialog; onRequestPermissionsResult reacts only to this code.
     */
    private static final int REQUEST_CAMERA = 0x2000;

    private static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermissions() {
        try {
            // Both the granted branch here and the grant callback must call openCamera and then
            // focus.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS_CAMERA, REQUEST_CAMERA);
            } else {
                openCamera();
                focus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, including the settings page opened with request code 0, re-runs
        // the permission check.
        requestCameraPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 回调:获取android camera权限
        if (requestCode == REQUEST_CAMERA && permissions.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                focus();
            } else {            // 权限没有被获准许
                // 再次申请权限,但是用户选择不在询问,则再次提示
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // When a denied request gets no rationale, for example after "don't ask
                    // again", only the system settings page can grant the permission.
                    showSettingDialog2();
                } else {
                    showRetryDialog2();
                }
            }
        }
    }

    // 显示前往应用设置Dialog
    private void showSettingDialog2() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("拍照必需相机权限");
        final TakePhotoActivity activity = this;
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // The result of the settings page comes back through onActivityResult, which checks
            // the permission again.
            activity.startActivityForResult(localIntent, 0);
        });
        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            activity.toast("您拒绝了必需的权限");
            activity.finish();
        });
        dialog.show();
    }

    // 显示重新申请权限的Dialog
    private void showRetryDialog2() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("拍照必需相机权限");
        final TakePhotoActivity activity = this;
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            // Retry asks the system again, which leads back to onRequestPermissionsResult.
            activity.requestCameraPermissions();
        });
        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            activity.toast("您拒绝了必需的权限");
            activity.finish();
        });
        dialog.show();
    }

    /**
     * The caller gets RESULT_OK with its requestCode after confirm; cancel or back finish without
     * setting a result, so the caller sees the default canceled result.
     */
    public static void startActivity(Activity activity, String name, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity version, but the result is delivered to the fragment.
     */
    public static void startActivity(Fragment fragment, String name, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra("name", name);
        fragment.startActivityForResult(intent, requestCode);
    }

}
