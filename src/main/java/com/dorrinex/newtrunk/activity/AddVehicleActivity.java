/*
 * Lets the user supply the main and secondary pages of a vehicle licence, each from the camera or
 * the gallery, then uploads both images to an OCR endpoint and opens VehicleAuthActivity. Tapping
 * a page image sets requestCode and name and opens a bottom popup. The popup choice sets picFlag
 * and starts either TakePhotoActivity or the gallery picker with that requestCode.
 * onActivityResult uses requestCode and picFlag to fill zhuCarFile or fuCardFile and its preview.
 * The next button needs both files and sends them in main-then-secondary order. The OCR result, or
 * no result on a 400 or 500 failure, goes to the next screen with the files.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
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

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.VehicleOcrInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RoundImageView;
import com.dorrinex.newtrunk.widget.VehiclesTypeDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * onSelect from VehiclesTypeDialog only updates the type label.
 */
public class AddVehicleActivity extends BaseActivity implements VehiclesTypeDialog.SelectListener {

    /**
     * path is the app directory from FileUtil, and name is the file name ("zhuCard" or "fuCard")
     * that the camera flow writes to and onActivityResult reads back.
     */
    private String path;
    private String name;
    /**
     * Holds the gallery image URI that setFile compresses.
     */
    private Uri temp;

    private PopupWindow popupWindow;
    private TextView photoText;
    private TextView pictureText;
    private TextView cancelText;
    private ImageView tipsImg;

    private ImageView imageView1;
    private ImageView imageView2;

    private RoundImageView ivZhuReal;
    private RoundImageView ivFuReal;

    private TextView typeText;
    private TextView nextText;

    /**
     * Both stay null until an image is chosen, and the next button refuses to upload while either
     * is null.
     */
    private File zhuCarFile = null;
    private File fuCardFile = null;

    private int side = 0;
    /**
     * Stays 0 until a page image is tapped, then holds 1001 or 1002 and is reused as the request
     * code for the camera or gallery launch.
     */
    private int requestCode = 0;
    public final static int zhuRequestCode = 1001;
    public final static int fuRequestCode = 1002;
    /**
     * These constant empty strings are passed as extras to VehicleAuthActivity as they are.
     */
    private final String zhuCarNum = "";
    private final ArrayList<File> fileList = new ArrayList<>();
    private final String owner = "";
    private final String model = "";
    private final String vehicle_type = "";
    private final String mainSize = "";
    private final String transportNo = "";
    private final String approvedLoad = "";
    /**
     * 0 means camera and 1 means gallery. It is set on the popup choice and read in
     * onActivityResult to decide where the image comes from.
     */
    private int picFlag = 0;

    /**
     * Starts MyAddVehicleActivity with a fade transition.
     */
    public static void startAction(Activity activity){
        Intent intent = new Intent(activity, MyAddVehicleActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicla);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
        initData();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("添加车辆");
        typeText = findViewById(R.id.type_text);
        nextText = findViewById(R.id.next_text);
        nextText.setOnClickListener(this);
        imageView1 = findViewById(R.id.iv_travel_home);
        imageView2 = findViewById(R.id.iv_travel_back);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        ivZhuReal = findViewById(R.id.iv_zhu_real);
        ivFuReal = findViewById(R.id.iv_fu_real);
    }

    private void initData() {
        // Must run before any camera result is read, because onActivityResult builds the file path
        // from path.
        path = FileUtil.getAppDir(this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            // The three popup cases can only happen after a page image was tapped, because only
            // those taps create the popup, so requestCode and name are already set.
            case R.id.photo_text:
                // 拍照
                picFlag = 0;
                // TakePhotoActivity gets name and requestCode, and the result handler later reads
                // the image from path plus that name.
                TakePhotoActivity.startActivity(this, name, requestCode);
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.picture_text:
                // 选择本地图片
                picFlag = 1;
                // The picker result comes back to onActivityResult with requestCode, and the
                // picked URI is taken from data.getData().
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, requestCode);
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.cancel_text:
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.iv_travel_home:
                //主页
                requestCode = zhuRequestCode;
                name = "zhuCard";
                showPopWindow(view, true);
                backgroundAlpha(0.5f);
                break;
            case R.id.iv_travel_back:
                //副页
                requestCode = fuRequestCode;
                name = "fuCard";
                showPopWindow(view, false);
                backgroundAlpha(0.5f);
                break;
            // Each file is checked in turn, and the first missing page stops with a toast.
            case R.id.next_text:
                if (zhuCarFile == null) {
                    toast("请选择行驶证主页");
                    return;
                }
                if (fuCardFile == null) {
                    toast("请选择行驶证副页");
                    return;
                }
                // The list is cleared and refilled on each tap so repeated taps never duplicate
                // files, and the order is always main page then secondary page.
                fileList.clear();
                fileList.add(zhuCarFile);
                fileList.add(fuCardFile);
                uploadOcrData();
                break;
        }
    }

    private void gotoVehicleAuth(VehicleOcrInfo info) {
        // fileList goes across as a serializable ArrayList extra, and "info" is only added when
        // OCR returned a result.
        Intent intent = new Intent(AddVehicleActivity.this, VehicleAuthActivity.class);
        intent.putExtra("zhuCarNum", zhuCarNum);
        if(info!=null) {
            intent.putExtra("info", info);
        }
        intent.putExtra("files", fileList);
        intent.putExtra("owner", owner);
        intent.putExtra("vehicle_type", vehicle_type);
        intent.putExtra("model", model);
        intent.putExtra("transportNo", transportNo);
        intent.putExtra("mainSize", mainSize);
        intent.putExtra("approvedLoad", approvedLoad);
        startActivity(intent);
        AddVehicleActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void uploadOcrData() {
        // The dialog is shown before the network check, so the no-network branch cancels it again.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams requestParams = new RequestParams();
        // Both files go in one multipart field named "files", in fileList order.
        requestParams.addFormDataPartFiles("files", fileList);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance()
                .getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl()
                + "/admin/v2.0/auth/vehicleLicense/ocr", requestParams, new MyBaseHttpRequestCallback(this) {

            @Override
            public void onLogicSuccess(int errorCode, String data) {
                super.onLogicSuccess(errorCode, data);
                LoadingDialog.cancelDialogForLoading();
                // On 200 the body is parsed into VehicleOcrInfo and handed on. Other success codes
                // only close the dialog.
                if (errorCode == 200) {
                    VehicleOcrInfo baseResult = new Gson().fromJson(data, VehicleOcrInfo.class);
                    AddVehicleActivity.this.gotoVehicleAuth(baseResult);
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String data) {
                super.onLogicFailure(errorCode, data);
                LoadingDialog.cancelDialogForLoading();
                // On 400 or 500 with a body, the flow still continues without OCR data, so the
                // user reaches the next screen with just the files.
                if (!TextUtils.isEmpty(data) && (errorCode == 400 || errorCode == 500)) {
                    AddVehicleActivity.this.gotoVehicleAuth(null);
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                AddVehicleActivity.this.toast(AddVehicleActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });


    }

    /**
     * 0 fills zhuCarFile and 1 fills fuCardFile. Each compresses the bitmap at temp and writes it
     * to a file through BitmapHelper, and any other value changes nothing.
     */
    private void setFile(int side) {
        switch (side) {
            case 0:
                //正面
                zhuCarFile = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(this, temp));
                break;
            case 1:
                //反面
                fuCardFile = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(this, temp));
                break;
        }
    }

    private void showPopWindow(View view, boolean front) {
        // A new PopupWindow is built on each call and replaces the field, and onDestroy dismisses
        // it.
        View notificationView = LayoutInflater.from(AddVehicleActivity.this).inflate(R.layout.pop_camera_layout, null, false);
        // 获取Popupwindow 实例
        popupWindow = new PopupWindow(notificationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoText = (TextView) notificationView.findViewById(R.id.photo_text);
        pictureText = (TextView) notificationView.findViewById(R.id.picture_text);
        cancelText = (TextView) notificationView.findViewById(R.id.cancel_text);
        tipsImg = notificationView.findViewById(R.id.tips_img);
        // Only the main page sets the front example image, and the secondary page keeps the
        // layout's default.
        if(front){
            tipsImg.setImageResource(R.mipmap.iv_vehicle_front_example);
        }
        photoText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // The transparent background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示在底部
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 关闭时恢复背景透明度
        popupWindow.setOnDismissListener(() -> {
            AddVehicleActivity.this.popupWindow.dismiss();
            backgroundAlpha(1f);
        });
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window: 0.5 dims it while the popup is open and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a previous image and file stay in place.
        if (resultCode == RESULT_OK) {
            Bitmap mBitmap;
            switch (requestCode) {
                case zhuRequestCode:
                    //主页
                    if (picFlag == 0) {
                        //拍照
                        mBitmap = BitmapHelper.getCreditBitmap(this, path + File.separator + name);
                        ivZhuReal.setImageBitmap(mBitmap);
                        zhuCarFile = new File(path + File.separator + name);
                    } else if (picFlag == 1) {
                        //相册
                        if (data != null && data.getData() != null) {
                            temp = data.getData();
                            side = 0;
                            mBitmap = BitmapHelper.getCreditBitmap(this, temp);
                            ivZhuReal.setImageBitmap(mBitmap);
                            setFile(0);
                        }
                    }
                    break;
                case fuRequestCode:
                    //副页
                    if (picFlag == 0) {
                        //拍照
                        mBitmap = BitmapHelper.getCreditBitmap(this, path + File.separator + name);
                        ivFuReal.setImageBitmap(mBitmap);
                        fuCardFile = new File(path + File.separator + name);
                    } else if (picFlag == 1) {
                        //相册
                        if (data != null && data.getData() != null) {
                            temp = data.getData();
                            side = 1;
                            mBitmap = BitmapHelper.getCreditBitmap(this, temp);
                            ivFuReal.setImageBitmap(mBitmap);
                            setFile(1);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelect(int position, String text, String key) {
        if (!TextUtils.isEmpty(text)) {
            typeText.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any popup still showing so its window does not outlive the activity.
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
