/*
 * Base for screens that need the camera: subclasses call checkCameraPermission and implement
 * onCameraPermissionGranted. If the permission is missing it is requested. The result either
 * proceeds, explains and asks again while a rationale is still allowed, or offers the app settings
 * page once the user chose not to be asked again. Every activity result reruns the check, so
 * coming back from settings with the permission granted proceeds. Declining a dialog shows a toast
 * and may finish the activity.
 */
package com.dorrinex.newtrunk.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;

public abstract class BasePermissionActivity extends BaseActivity {

    // 需要请求的权限：相机
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA
    };
    /**
     * The code lets onRequestPermissionsResult ignore replies to other permission requests.
     */
    private static final int REQUEST_PERMISSION = 1;//请求码

    @Override
    public void onClick(View v) {

    }

    /**
     * Despite its name this explains the camera permission. Submitting reruns the check, which
     * asks again; cancelling shows a toast and finishes the activity.
     */
    @Override
    protected void showLocationPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("拍照必需相机权限");
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            checkCameraPermission();
        });
        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            BasePermissionActivity.this.toast("您拒绝了必需的权限");
            finish();
        });
        dialog.show();
    }

    /**
     * Opens this package's app details settings page with request code 0, and onActivityResult
     * rechecks on return. autoFinish decides whether cancelling also closes the activity.
     */
    public void showSettingDialog(String contentStr, boolean autoFinish) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent(contentStr);
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                    BasePermissionActivity.this.getPackageName(), null);
            intent.setData(uri);
            BasePermissionActivity.this.startActivityForResult(intent, 0);
        });
        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            BasePermissionActivity.this.toast("您拒绝了必需的权限");
            if (autoFinish) {
                BasePermissionActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * 说明：
     * 第一次检测到没有权限，就会向用户请求权限，onRequestPermissionsResult会返回两种值：
     * <p>
     * 情况1：用户选择了拒绝，同时没有勾选“不再提醒”，此时第二次调用 checkCameraPermission，
     * onRequestPermissionsResult会返回shouldShowRequestPermissionRationale=true
     * <p>
     * 情况2：用户选择了拒绝，同时勾选了“不再提醒”，此时第二次调用 checkCameraPermission，
     * onRequestPermissionsResult会返回 shouldShowRequestPermissionRationale=false
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    protected void checkCameraPermission() {
        try {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限授予
                // 请求权限
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_PERMISSION);
            } else {
                // 直接进入
                onCameraPermissionGranted();
            }
        } catch (Exception e) {
            // Exceptions are only printed, so after a failure neither the grant callback nor any
            // dialog follows.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every returned result, including the settings page, so a permission
        // granted there reaches onCameraPermissionGranted; otherwise it is requested again.
        checkCameraPermission();
    }

    protected abstract void onCameraPermissionGranted();

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays, which the length check skips. Only the
        // first entry is read, since CAMERA is the only permission requested.
        if (requestCode == REQUEST_PERMISSION && permissions.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCameraPermissionGranted();
            } else {
                // After a denial, false means "don't ask again" was chosen (case 2 above), so only
                // the settings page can grant it. True means asking again still works.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showSettingDialog("需要相机权限", true);
                } else {
                    showLocationPermissionDialog();
                }
            }
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

}
