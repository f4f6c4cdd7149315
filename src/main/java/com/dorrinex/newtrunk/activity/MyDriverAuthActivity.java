/*
 * Driver-licence upload screen: the user photographs a licence through the inherited image picker,
 * the file is sent for OCR, and the recognised data is forwarded to DriverLicenseAuthActivity.
 * When reAuth is set, the stored licence details are fetched first, so the user can continue
 * without taking a new photo. The isEdited flag, set once a new image arrives in processResult,
 * decides whether Next skips OCR and whether the stored details go along to the next page. Results
 * come back through LiveData observers registered in initViewModel, which also close the loading
 * dialog.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.DriverDetailBean;
import com.dorrinex.newtrunk.bean.MyDriverOcrInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.DriverInfoViewModel;
import com.dorrinex.newtrunk.viewmodel.DriverOcrViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RealCardView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/driver/DriverAuthActivity")
public class MyDriverAuthActivity extends BaseSelectImageActivity{

    @Autowired(name = "reAuth")
    public boolean reAuth;

    private RealCardView ivRealCard;
    private TextView tvNext;
    private final List<File> fileList = new ArrayList<>();
    private boolean isEdited = false;// 是否修改图片

    private DriverInfoViewModel driverInfoViewModel;
    private DriverOcrViewModel driverOcrViewModel;
    private DriverDetailBean mDetailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        anchorView = LayoutInflater.from(this).inflate(R.layout.activity_driver_auth,null);
        setContentView(anchorView);
        // Injection must run before initViewModel, which reads reAuth to decide whether to create
        // and observe driverInfoViewModel.
        ARouter.getInstance().inject(this);

        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);

        initTitleViews();
        initViewModel();
        initView();
        initData();

        Log.i("xx","reAuth = " + reAuth);
        // driverInfoViewModel is only created when reAuth is true, so this call relies on both
        // checks using the same flag.
        if (reAuth){
            driverInfoViewModel.getDetailData();
        }
    }

    private void initViewModel(){
        driverOcrViewModel = ViewModelProviders.of(this).get(DriverOcrViewModel.class);
        // Every OCR response closes the loading dialog opened in uploadOcrData. Only code 200
        // moves on to the licence page, carrying the OCR result; any other code just shows the
        // server message.
        driverOcrViewModel.getOcrLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                MyDriverOcrInfo info = data.data;
                gotoDriverLicenseInfo(info);
            } else {
                toast(data.message);
            }
        });
        if (reAuth) {
            driverInfoViewModel = ViewModelProviders.of(this).get(DriverInfoViewModel.class);
            driverInfoViewModel.getLiveData().observe(this, data -> {
                if (data.code == 200) {
                    // A successful detail response with data shows the stored licence image and
                    // enables Next. A null body leaves Next in whatever state it was in.
                    mDetailBean = data.data;
                    if (mDetailBean != null) {
                        setDetailData();
                    }
                } else {
                    toast(data.message);
                }

            });
        }
    }

    private void setDetailData(){
        ivRealCard.setRealUrl(mDetailBean.getLicenceImgUpUrl());
        tvNext.setEnabled(true);
    }

    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("上传证件照");
        ivRealCard = findViewById(R.id.card_layout1);
        ivRealCard.setOnClickListener(v -> showTakePhotoPop(R.mipmap.iv_driver_license_example));
        tvNext = findViewById(R.id.next_txt);
        tvNext.setOnClickListener(v -> {
            Log.i("xx","isEdited = " + isEdited);
            // On re-authentication with an unchanged image, OCR is skipped. The null info means
            // the next page gets only the stored detail bean.
            if(reAuth && !isEdited){// 再次认证且没修改
                gotoDriverLicenseInfo(null);
            }else{
                processDriverData();
            }
        });
    }

    private void initData(){

    }

    /**
     * 处理bitmap
     */
    private void processDriverData(){
        // 超过3MB时压缩
        if(imageFile.length() > 3145728L){
            // 3145728 is 3 × 1024 × 1024 bytes. A 4,000,000-byte photo is replaced by a file
            // re-encoded from the inherited bitmap, while a 2 MB photo is uploaded as is.
            imageFile = BitmapHelper.getFileByCompressedBitmap(this,bitmap);
        }
        // Clearing first keeps the list at exactly one file, however many times Next is tapped.
        fileList.clear();
        fileList.add(imageFile);
        uploadOcrData();
    }

    /**
     * 发送ocr请求
     */
    private void uploadOcrData(){
        // The dialog is shown before the network check, so the offline branch must close it
        // itself. Otherwise the OCR observer closes it when the response arrives.
        LoadingDialog.showDialogForLoading(this,"",true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        driverOcrViewModel.uploadOcrData(fileList);
    }

    /**
     * 认证跳转
     */
    private void gotoDriverLicenseInfo(MyDriverOcrInfo info){
        // The image file and flag 0 are always sent. OCR info is added only when it exists, and
        // the stored details only when the image was not replaced, so edited images never carry
        // stale details. The page is opened for result with request code 3012.
        Intent licenseIntent = new Intent(this,DriverLicenseAuthActivity.class);
        licenseIntent.putExtra("file",imageFile);
        licenseIntent.putExtra("flag",0);
        if (info != null) {
            licenseIntent.putExtra("info", info);
        }
        if (!isEdited) {
            licenseIntent.putExtra("detail",mDetailBean);
        }
        startActivityForResult(licenseIntent,3012);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void processResult(Bitmap bitmap) {
        // Marking the image as edited sends later Next taps through compression and OCR instead of
        // the stored-detail shortcut.
        isEdited = true;
        ivRealCard.setRealBitmap(bitmap);
        tvNext.setEnabled(true);
    }
}
