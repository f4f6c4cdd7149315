/*
 * A QR-code scanning screen that reads codes from the live camera or from a picked gallery image
 * and acts on what it finds. The camera opens in onStart and closes in onStop, and a granted
 * permission result opens it again. If ScanActivityDelegate supplies a delegate, each camera
 * result goes to it. Otherwise the text is parsed as JSON, and a brokerId with a "loading" or
 * "unloading" action leads to getOrderData. getOrderData fetches the driver's waitUnloading orders
 * and then either navigates with ARouter and finishes, or shows a dialog whose confirm button
 * finishes.
 */
package com.dorrinex.newtrunk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mibetor.common.util.GetPhotoFromPhotoAlbum;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverOrderListInfo;
import com.dorrinex.newtrunk.bean.ScanResultInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import me.devilsen.czxing.ScannerManager;
import me.devilsen.czxing.compat.ActivityCompat;
import me.devilsen.czxing.compat.ContextCompat;
import me.devilsen.czxing.thread.Dispatcher;
import me.devilsen.czxing.util.SoundPoolUtil;
import me.devilsen.czxing.view.ScanActivityDelegate;
import me.devilsen.czxing.view.ScanBoxView;
import me.devilsen.czxing.view.ScanListener;
import me.devilsen.czxing.view.ScanView;

/**
 * ScanView reports results and camera failures through the ScanListener callbacks.
 */
public class ScanActivity extends Activity implements ScanListener {

    private ScanView mScanView;
    private ImageView ivOpen;
    /**
     * Starts false to match the initial closed-flash state and is flipped only by the ivOpen click
     * handler.
     */
    private boolean isFlashOpen = false;
    /**
     * Read once in onCreate; when it is non-null, it receives every camera result and parseJson is
     * skipped for them.
     */
    private ScanActivityDelegate.OnScanDelegate scanDelegate;
    private SoundPoolUtil mSoundPoolUtil;
    private static final int PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Used only to decode gallery bitmaps, whose text goes straight to parseJson.
     */
    private final Dispatcher mDispatcher = new Dispatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scan);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        ivOpen = findViewById(R.id.tv_open);
        // The icon and flash call are chosen from the current state before the flag flips. For
        // example, with false the handler shows the open icon, calls openFlash, and the flag
        // becomes true.
        ivOpen.setOnClickListener(v -> {
            if (isFlashOpen) {
                ivOpen.setImageResource(R.mipmap.icon_flash_close);
                mScanView.closeFlash();
            } else {
                ivOpen.setImageResource(R.mipmap.icon_flash_open);
                mScanView.openFlash();
            }
            isFlashOpen = !isFlashOpen;
        });
        findViewById(R.id.tv_gallery).setOnClickListener(v -> goPhotoAlbum());
        mScanView = findViewById(R.id.surface_view_scan);
        mScanView.setScanListener(this);
        mScanView.hideCard();

        scanDelegate = ScanActivityDelegate.getInstance().getScanDelegate();

        mSoundPoolUtil = new SoundPoolUtil();
        mSoundPoolUtil.loadDefault(this);

        // requestPermission only prompts when the camera is not yet granted; when it already is,
        // onStart opens the camera without a prompt.
        initData();
        requestPermission();
    }

    private void initData() {
        // The option extra is optional; without it the scan box keeps its own colours.
        ScannerManager.ScanOption scanOption = getIntent().getParcelableExtra("option");
        if (scanOption == null) {
            return;
        }
        ScanBoxView scanBox = mScanView.getScanBox();
        scanBox.setCornerColor(scanOption.getCornerColor());
        scanBox.setBorderColor(scanOption.getBorderColor());
        scanBox.setScanLineColor(scanOption.getScanLineColors());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, pairing with onStop, so returning from the
        // gallery or settings reopens the camera.
        mScanView.openCamera();
        mScanView.startScan();
    }

    @Override
    protected void onStop() {
        // Scanning stops before the camera it reads from is closed.
        mScanView.stopScan();
        mScanView.closeCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mScanView.onDestroy();
        mSoundPoolUtil.release();
        super.onDestroy();
    }

    @Override
    public void onScanSuccess(String result) {
        // The sound plays for every camera result, including ones parseJson later ignores.
        mSoundPoolUtil.play();
        if (scanDelegate != null) {
            scanDelegate.onScanResult(result);
        } else {
            parseJson(result);
        }
    }

    /**
     * Results without a brokerId, with a null parse, or with any other action are dropped
     * silently. "unloading" passes null because only the loading branch uses the broker id.
     * runOnUiThread keeps getOrderData's dialogs on the UI thread whichever thread delivered the
     * text. Malformed JSON is caught and logged.
     */
    private void parseJson(String result) {
        try {
            ScanResultInfo scanResultInfo = new Gson().fromJson(result, ScanResultInfo.class);
            if (scanResultInfo != null) {
                //统一货源车辆配载二维码信息
                if (scanResultInfo.brokerId != null) {
                    if (TextUtils.equals(scanResultInfo.action, "loading")) {
                        runOnUiThread(() -> getOrderData(true, scanResultInfo.brokerId));
                    } else if (TextUtils.equals(scanResultInfo.action, "unloading")) {
                        runOnUiThread(() -> getOrderData(false, null));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("xx", e.getMessage());
        }
    }

    @Override
    public void onOpenCameraError() {
        Log.e("onOpenCameraError","onOpenCameraError");
    }

    private void requestPermission() {
        // Does nothing when the permission is already granted, so no result callback follows in
        // that case.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA:
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mScanView.openCamera();
                    mScanView.startScan();
                } else {
                    if (permissions.length == 0) {
                        return;
                    }
                    // A false rationale after a denial means the system will not prompt again, so
                    // only the settings screen can grant the permission; otherwise the retry
                    // dialog asks again.
                    boolean isAlwaysRefuse = !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (isAlwaysRefuse) {
                        showSettingDialog();
                    } else {
                        showRetryDialog();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 2 is the one onActivityResult checks for a picked image.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The content URI is resolved to a file path and decoded to a bitmap for scan.
            String realPathFromUri = GetPhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
            Bitmap bitmap = BitmapFactory.decodeFile(realPathFromUri);
            scan(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 识别相册图片中的二维码，并解析识别结果
     * @param bitmap 从相册选取的图片
     */
    public void scan(final Bitmap bitmap) {

        // The dispatcher decodes the bitmap and hands the text directly to parseJson, so gallery
        // results bypass scanDelegate and the sound.
        mDispatcher.newRunnable(bitmap, this::parseJson).enqueue();
    }

    private void getOrderData(boolean isLoading, String brokerId) {
        // The loading dialog is cancelled either by the no-network early return or by the
        // callback's onFinish.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams requestParams = new RequestParams();
        // Only the first page of ten records is requested, because the decision below uses only
        // whether records exist and the first record's id.
        requestParams.addFormDataPart("page", "1");
        requestParams.addFormDataPart("limit", "10");
        requestParams.addFormDataPart("orderState", "waitUnloading");
        requestParams.addFormDataPart("driverId", LoginManager.getUserInfo().getId());
        // The bearer token comes from shared preferences, and a missing token sends just "Bearer
        // ".
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/list", requestParams, null, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int statusCode, String response) {
                super.onLogicSuccess(statusCode, response);
                // Other status codes reaching this callback do nothing beyond the base class.
                if (statusCode == 200) {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    DriverOrderListInfo driverOrderListInfo = new Gson().fromJson(response, DriverOrderListInfo.class);
                    // Records with loading show an error. Records with unloading open the first
                    // order's detail with auto-unload and finish. No records with loading open the
                    // goods screen for the broker and finish. No records with unloading show an
                    // error.
                    if (driverOrderListInfo.getRecords().size() > 0) {
                        if (isLoading) {
                            showErrorDialog("您当前还有未完成的运单，请先操作运单卸货完成。");
                        } else {
                            String id = driverOrderListInfo.getRecords().get(0).getId();
                            ARouter.getInstance()
                                    .build("/order/OrderDetailActivity")
                                    .withBoolean("isAutoUnload", true)
                                    .withString("id", id)
                                    .navigation();
                            finish();
                        }
                    } else {
                        if (isLoading) {
                            ARouter.getInstance()
                                    .build("/goods/TobeGoodsActivity")
                                    .withString("companyBrokerId", brokerId)
                                    .navigation();
                            finish();
                        } else {
                            showErrorDialog("您还没有运输中的货源，请先扫码接单。");
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String response) {
                super.onLogicFailure(statusCode, response);
                if (!TextUtils.isEmpty(response)) {
                    // Only a non-empty 400 body is parsed, and its message is shown both as a
                    // toast and in a dialog.
                    if (statusCode == 400) {
                        BaseResult baseResult=new Gson().fromJson(response,BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                        showErrorDialog(baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the loading dialog from getOrderData is always
                // dismissed here.
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onFailure(int statusCode, String response) {
                super.onFailure(statusCode, response);
                // The raw response text becomes the dialog message.
                showErrorDialog(response);
            }
        });
    }

    private void showErrorDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // The dialog has only a confirm button, and confirming finishes the activity, so each
        // error path ends the scan screen.
        confirmDialog.setCancelGone();
        confirmDialog.setTitle("提示");
        confirmDialog.setContent(msg);
        confirmDialog.setOnSubmitListener(() -> {
            confirmDialog.dismiss();
            finish();
        });
        confirmDialog.show();
    }

    private void showSettingDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setContent("拍照必需相机权限");
        confirmDialog.setOnSubmitListener(() -> {
            confirmDialog.dismiss();
            // Opens this app's details page in system settings. On return, onStart reopens the
            // camera, so a permission granted there takes effect.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 0);
        });
        confirmDialog.setOnCancelListener(() -> {
            confirmDialog.dismiss();
            toast("您拒绝了必需的权限");
            finish();
        });
        confirmDialog.show();
    }

    private void showRetryDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setContent("拍照必需相机权限");
        confirmDialog.setOnSubmitListener(() -> {
            confirmDialog.dismiss();
            // Asking again leads back to onRequestPermissionsResult, which can show this dialog or
            // the settings dialog again.
            requestPermission();
        });
        confirmDialog.setOnCancelListener(() -> {
            confirmDialog.dismiss();
            toast("您拒绝了必需的权限");
            finish();
        });
        confirmDialog.show();
    }

    private void toast(String msg) {
        ToastUtil.showShort(msg);
    }
}
