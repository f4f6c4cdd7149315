/*
 * ID-card upload screen: the user photographs the front and back of an ID card, both files are
 * sent for OCR in one request, and the outcome decides the next step. The response either opens
 * RealNameDetailActivity, forwards the recognised name, number and keys to RealNameAuthActivity,
 * or offers a dialog when the card is already bound to another account. isFrontSide, set by
 * whichever card view was tapped, tells the inherited processResult callback which file slot the
 * new image fills. When opened from registration, the page offers a skip button and starts
 * LocService whenever it is destroyed.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.OcrInfo;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.LogoutViewModel;
import com.dorrinex.newtrunk.viewmodel.RealnameOcrViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RealCardView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 身份证上传页
 */
public class MyRealnameActivity extends BaseSelectImageActivity {

    /**
     * getStringExtra returns null when the extra is absent, so this empty default is replaced by
     * null in that case. The value is only passed through to RealNameAuthActivity.
     */
    private String intentFlag = "";

    private RealCardView ivRealFront;
    private RealCardView ivRealBack;
    private TextView nextText;

    /**
     * Both slots are filled only by processResult and are checked for null in toNext before any
     * upload.
     */
    private File cardFile = null;     // 身份证正面
    private File cardBackFile = null; // 身份证反面
    private final List<File> fileList = new ArrayList<>();

    private LogoutViewModel logoutViewModel;
    private RealnameOcrViewModel realnameOcrViewModel;

    /**
     * Read in fromRegister; it controls both the skip button and the LocService start in
     * onDestroy.
     */
    private boolean isFromRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anchorView = LayoutInflater.from(this).inflate(R.layout.activity_my_realname,null);
        setContentView(anchorView);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);

        initTitleViews();
        initViewModel();
        initView();
        initData();
        // Runs after initTitleViews because it configures titleRightText.
        fromRegister();
    }

    private void initViewModel(){
        logoutViewModel = ViewModelProviders.of(this).get(LogoutViewModel.class);
        realnameOcrViewModel = ViewModelProviders.of(this).get(RealnameOcrViewModel.class);
        realnameOcrViewModel.getOcrLiveData().observe(this, netData -> {
            LoadingDialog.cancelDialogForLoading();
            // Inside a 200 response, inner code 100 goes straight to the detail page and closes
            // this one, and 0 opens the auth page. Any other inner code only closes the loading
            // dialog.
            if (netData.code == 200) {
                OcrInfo info = netData.data;
                if (info.data.code == 100) {
                    RealNameDetailActivity.startAction(this);
                    finish();
                } else if (info.data.code == 0) {
                    gotoRealAuth(info);
                }
            } else if (netData.code == 500) {
                showAuthErrorDialog();
            } else {
                toast(netData.message);
            }
        });
    }

    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("上传证件照");
        ivRealFront = findViewById(R.id.card_layout1);
        ivRealBack = findViewById(R.id.card_layout2);
        nextText = findViewById(R.id.next_txt);
        ivRealFront.setOnClickListener(v -> {
            // The side is recorded before the picker opens so processResult can route the returned
            // image.
            isFrontSide = true;// 身份证正面
            showTakePhotoPop(R.mipmap.iv_credit_front_example);
        });
        ivRealBack.setOnClickListener(v -> {
            isFrontSide = false;// 身份证反面
            showTakePhotoPop(R.mipmap.iv_credit_back_example);
        });
        nextText.setOnClickListener(v -> toNext());

    }

    private void initData(){
        Intent intent = getIntent();
        intentFlag = intent.getStringExtra("intentFlag");
    }

    private void fromRegister(){
        isFromRegister = getIntent().getBooleanExtra("isFromRegister", false);
        if (isFromRegister) {
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("跳过");
            // Skipping just finishes the page. onDestroy then still starts LocService because
            // isFromRegister is true.
            titleRightText.setOnClickListener(v -> finish());
        }
    }

    /**
     * 跳转下一页
     */
    private void toNext(){
        // The front is checked first, so with both images missing only the front message appears.
        if(cardFile == null){
            toast("身份证正面照片不能为空");
            return;
        }
        if(cardBackFile == null){
            toast("身份证反面照片不能为空");
            return;
        }
        // The list is rebuilt on each tap so it holds exactly two files, back first and then
        // front, in the order they are uploaded.
        fileList.clear();
        fileList.add(cardBackFile);
        fileList.add(cardFile);
        Log.i("xx","cardfile1 = " + cardFile.hashCode() + " backfile = " + cardBackFile.hashCode());
        uploadOcrData();
    }

    /**
     * 发送ocr请求
     */
    private void uploadOcrData(){
        // Same pattern as elsewhere: the offline path closes the dialog itself, and otherwise the
        // OCR observer closes it.
        LoadingDialog.showDialogForLoading(this,"",true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        realnameOcrViewModel.uploadOcrData(fileList);
    }

    /**
     * 认证跳转
     */
    private void gotoRealAuth(OcrInfo info){
        Intent realAuthIntent = new Intent(this,RealNameAuthActivity.class);
        // The name and number fields are sent empty, while the OCR values go under "realname" and
        // "idNumber". The page is opened for result with request code 3003.
        realAuthIntent.putExtra("realNameString","");
        realAuthIntent.putExtra("realNum","");
        realAuthIntent.putExtra("file",cardFile);
        realAuthIntent.putExtra("intentFlag",intentFlag);
        realAuthIntent.putExtra("backFile",cardBackFile);
        realAuthIntent.putExtra("realname",info.data.realname);
        realAuthIntent.putExtra("idNumber",info.data.idNumber);

        realAuthIntent.putExtra("renxiangKey",info.data.renxiangKey);
        realAuthIntent.putExtra("guohuiKey",info.data.guohuiKey);

        startActivityForResult(realAuthIntent,3003);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 身份证重复认证提示框
     */
    private void showAuthErrorDialog(){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("该身份证已经绑定在其他账号下，您需要变更身份认证到该账号？");
        dialog.setCancelTxt("联系客服更换");
        dialog.setSubmitTxt("登陆原账号");
        // Cancel dials the support line through CallphoneUtil. Submit logs out and closes this
        // page.
        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            CallphoneUtil.callPhone(this,anchorView,"4000000000");
        });
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            logoutViewModel.logout();
            finish();
        });
        dialog.show();
    }

    @Override
    public void processResult(Bitmap bitmap) {
        // Each pick overwrites the chosen side's file with the inherited imageFile, so retaking a
        // side keeps only the latest image.
        if(isFrontSide){
            Log.i("xx","front");
            ivRealFront.setRealBitmap(bitmap);
            cardFile = imageFile;
        }else{
            Log.i("xx","back");
            ivRealBack.setRealBitmap(bitmap);
            cardBackFile = imageFile;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on any destruction of a page opened from registration, whether by skip, by the
        // code 100 path, by logout or by back navigation.
        if (isFromRegister) {
            startLocService();
        }
    }

    private void startLocService(){
        // LocService receives code 1 as an extra.
        Intent loc = new Intent(this, LocService.class);
        loc.putExtra("code", 1);
        startService(loc);
    }
}
