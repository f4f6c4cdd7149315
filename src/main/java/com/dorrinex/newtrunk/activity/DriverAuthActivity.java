/*
 * Lets the user photograph or pick a driver's licence image, previews it, then uploads it for OCR
 * and opens DriverLicenseAuthActivity with or without the recognised data. Tapping the card image
 * shows a popup whose buttons route through onClick to the camera (after a permission check) or
 * the gallery, both with request code 1000. onActivityResult uses picFlag to decide where the
 * chosen image is: temp for the camera, the result intent for the gallery. It stores the image in
 * uri, shows a preview and enables the next button. Tapping next runs processDriverData, which may
 * compress the image, and then uploadOcrData, whose callbacks decide whether the next screen gets
 * OCR data.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mibetor.common.util.FileUtil;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.MyDriverOcrInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.CameraHelper;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers this screen with ARouter under this path so it can be opened by path rather than by
 * class.
 */
@Route(path = "/driver/DriverAuthActivity")
public class DriverAuthActivity extends BaseActivity {
    private ImageView cardImg;
    private TextView tvNext;
    private PopupWindow popupWindow;
    private View photoText,pictureText,cancelText;//拍照 相册 取消
    /**
     * 0 means camera and 1 means gallery; onClick sets it and onActivityResult reads it.
     */
    private int picFlag = 0;
    private Uri uri;
    /**
     * For the camera it is the output uri from CameraHelper.takePicture, set before the camera
     * opens; for the gallery it is overwritten with the returned data.
     */
    private Uri temp;
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Shared by the camera and gallery intents, but onActivityResult compares against the literal
     * 1000, so both must change together.
     */
    private int requestCode = 1000;
    private ImageView tipsImg;//提示图片
    private RoundImageView ivDriverReal;
    private int side = 0;

    /**
     * driverFile is the file actually sent and passed on; fileList wraps just that file for the
     * multipart form.
     */
    private File driverFile = null;
    private List<File> fileList = new ArrayList<>();

    /**
     * 前往司机证OCR信息页面
     * @param myDriverOcrInfo
     */
    private void gotoDriverLicenseInfo(MyDriverOcrInfo myDriverOcrInfo){
        Intent intent = new Intent(this, DriverLicenseAuthActivity.class);
        intent.putExtra("file",driverFile);
        intent.putExtra("flag",0);
        // OCR failure passes null, so the next screen starts with no "info" extra and the fields
        // are filled in by hand.
        if (myDriverOcrInfo != null){
            intent.putExtra("info",myDriverOcrInfo);
        }
        startActivityForResult(intent, 3012);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    private void initView(){
        titleCenterText.setText("上传证件照");
        cardImg = (ImageView) findViewById(R.id.card_img);
        // Dims the window to half opacity while the popup is open; the popup's dismiss listener
        // restores it to 1.
        cardImg.setOnClickListener((v)->{
            DriverAuthActivity.this.showPopWindow(v);
            DriverAuthActivity.this. backgroundAlpha(0.5f);
        });

        ivDriverReal = (RoundImageView) findViewById(R.id.iv_driver_real);
        tvNext = (TextView) findViewById(R.id.next_txt);
        tvNext.setOnClickListener((v)->{
            //根据图片大小将图片压缩并保存  并且将这个文件传到识别证件的接口
            processDriverData();


        });
    }
    private void processDriverData() {
        // Runs only after a pick has set uri, because the next button is enabled only in
        // onActivityResult.
        driverFile = new File(FileUtil.getFilePathByUri(this,uri));
        //如果文件超过3M的 就压缩
        if (driverFile.length() > 3*1024*1024){
            //将图片压缩成bitmap
            Bitmap bitmap = BitmapHelper.getCompressedBitmap(this,uri);
            //将bitmap保存成文件
             driverFile = BitmapHelper.getFileByCompressedBitmap(this,bitmap);
        }
        // Cleared first so repeated taps on next upload only the current image, not an
        // accumulating list.
        fileList.clear();
        fileList.add(driverFile);
        this.uploadOcrData();
    }
    private void showPopWindow(View parent){
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_camera_layout, null, false);
        // The last argument makes the popup focusable, so back and outside taps can dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoText = popupView.findViewById(R.id.photo_text);
        pictureText = popupView.findViewById(R.id.picture_text);
        cancelText = popupView.findViewById(R.id.cancel_text);
        tipsImg = (ImageView) popupView.findViewById(R.id.tips_img);
        tipsImg.setImageResource(R.mipmap.iv_driver_license_example);
        // The activity itself is the listener; onClick dispatches on the view id.
        photoText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
            backgroundAlpha(1f);
        });
    }


    /*上传司机证 OCR 数据*/
    private void uploadOcrData(){
        // The dialog is shown before the network check, so the early return and every callback
        // must cancel it.
        LoadingDialog.showDialogForLoading(this,"",true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPartFiles("files", fileList);
        // Reads the token stored under "access_token"; if it is missing the header is just "Bearer
        // " with an empty token.
        params.addHeader("Authorization","Bearer "+ BaseApplication.getInstance().getSp().getString("access_token",""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v2.0/auth/driverLicense/ocr", params, new MyBaseHttpRequestCallback(this){
            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                DriverAuthActivity.this.toast(DriverAuthActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                LoadingDialog.cancelDialogForLoading();
                DriverAuthActivity.this.toast("网络异常");
            }

            @Override
            public void onLogicFailure(int apicode, String msg) {
                super.onLogicFailure(apicode, msg);
                LoadingDialog.cancelDialogForLoading();
                // Only codes 400 or 500 with a non-empty message fall back to manual entry; other
                // logic failures just close the dialog.
                if(!TextUtils.isEmpty(msg) && (apicode == 400 || apicode == 500)){
                    //识别失败跳转到手动填写界面
                    gotoDriverLicenseInfo(null);
                }
            }

            @Override
            public void onLogicSuccess(int apicode, String msg) {
                super.onLogicSuccess(apicode, msg);
                LoadingDialog.cancelDialogForLoading();
                if (apicode == 200) {
                    // On code 200 the msg string is parsed as the JSON body for MyDriverOcrInfo
                    // and handed to the next screen.
                    MyDriverOcrInfo myDriverOcrInfo = new Gson().fromJson(msg,MyDriverOcrInfo.class);
                    gotoDriverLicenseInfo(myDriverOcrInfo);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        int colors = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            colors = getResources().getColor(R.color.common_ffffff);
        } else {
            colors = getResources().getColor(R.color.common_374755);
        }
        return colors;
    }

    @Override
    public void finish(View view) {
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the previous uri and preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // Camera branch: the result intent is ignored because the photo was written to
                // temp, which was set in onClick.
                if (picFlag == 0) {
                    if (temp != null) {
                        uri = temp;
                        side = 0;
                    }
                } else if (picFlag == 1) {
                    if (data != null) {// 系统相册
                        if (data.getData() != null) {
                            temp = data.getData();
                            uri = temp;
                            side = 0;
                        }
                    }
                }
                // After a successful pick temp equals uri in both branches, so the preview shows
                // the image that will be uploaded.
                ivDriverReal.setImageBitmap(BitmapHelper.getCreditBitmap(this, temp));
                tvNext.setEnabled(true);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_text:
                picFlag = 0;
                //应用运行时，保证要调用摄像头的时候拥有调用摄像头的权限。
                mPermissionList.clear();
                // Collects each storage permission that is not yet granted; the camera opens only
                // if none are missing.
                for (int i = 0; i < Constant.PERMISSIONS_STORAGE.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, Constant.PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(Constant.PERMISSIONS_STORAGE[i]);
                    }
                }
                if (mPermissionList.isEmpty()) {
                    temp = CameraHelper.takePicture(this, 2, requestCode,1);
                } else {//请求权限方法
                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                    // Code 11 is matched in onRequestPermissionsResult, which does not open the
                    // camera, so after granting the user taps take photo again.
                    ActivityCompat.requestPermissions(this, permissions, 11);
                }

                break;
            case R.id.picture_text:
                picFlag = 1;
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, requestCode);
                break;
            // Cancel falls through to the dismiss below; unknown ids return without dismissing.
            case R.id.cancel_text:
                break;
            default:
                return;
        }
        // Dismissing also fires the dismiss listener, which restores full opacity as well.
        popupWindow.dismiss();
        backgroundAlpha(1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_driver_auth);
        // Registered in both AppManager lists so it can be found and closed with the other tracked
        // screens.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        // Must come before initView, which sets titleCenterText.
        initTitleViews();
        initView();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The toast appears only for a denied permission that can still show a rationale; a
        // permission denied with "don't ask again" gives no message.
        if (requestCode == 11) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        toast("权限未申请");
                    }
                }
            }
        }
    }
}
