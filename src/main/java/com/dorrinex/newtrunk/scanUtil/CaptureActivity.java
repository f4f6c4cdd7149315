package com.dorrinex.newtrunk.scanUtil;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.AddStaffResultActivity;
import com.dorrinex.newtrunk.base.BaseActivity;

import me.devilsen.czxing.view.ScanListener;
import me.devilsen.czxing.view.ScanView;

/**
 * 扫一扫（添加人员）
 * Camera QR scanner on the same scan view as ScanActivity. With "type" 1, the only use, it reads
 * a user's personal code (mineCode@userId@identity@goodDriver, as MineCodeActivity shows it),
 * opens the add-staff confirmation for that user and returns RESULT_OK, so the staff list
 * reloads.
 */
public class CaptureActivity extends BaseActivity implements ScanListener {

    private static final int PERMISSIONS_REQUEST_CAMERA = 1;

    private ScanView mScanView;
    private int type;
    /**
     * The scanner may report the same code several times; only the first is handled.
     */
    private boolean isHandled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scan);
        type = getIntent().getIntExtra("type", 1);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        mScanView = findViewById(R.id.surface_view_scan);
        mScanView.setScanListener(this);
        requestPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mScanView.openCamera();
        mScanView.startScan();
    }

    @Override
    protected void onStop() {
        mScanView.stopScan();
        mScanView.closeCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mScanView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanSuccess(String result) {
        // The scan view may call back off the main thread.
        runOnUiThread(() -> handleResult(result));
    }

    private void handleResult(String result) {
        if (isHandled || isFinishing()) {
            return;
        }
        String userId = getUserId(result);
        if (type == 1 && !TextUtils.isEmpty(userId)) {
            isHandled = true;
            AddStaffResultActivity.startAction(this, userId);
            setResult(RESULT_OK);
            finish();
        } else {
            toast("无效的二维码");
        }
    }

    /**
     * The user id from "mineCode@userId@identity@goodDriver", or null for any other text.
     */
    private String getUserId(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String[] parts = result.trim().split("@");
        if (parts.length == 4 && "mineCode".equals(parts[0]) && "goodDriver".equals(parts[3])) {
            return parts[1];
        }
        return null;
    }

    @Override
    public void onOpenCameraError() {
        toast("相机打开失败");
    }

    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // onStart already ran before the grant, so the camera is opened again here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mScanView.openCamera();
                mScanView.startScan();
            } else if (permissions.length > 0) {
                toast("拍照必需相机权限");
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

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
}
