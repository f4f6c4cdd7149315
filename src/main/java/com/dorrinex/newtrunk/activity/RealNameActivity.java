/*
 * Collects front and back ID-card photos and submits them for OCR recognition. Tapping either card
 * area stores a request code (1000 front, 1001 back) and opens a bottom popup offering camera or
 * gallery. picFlag records the chosen source and temp holds the camera Uri, so onActivityResult
 * can pick the right Uri, show a preview and keep one compressed file per side. The next button
 * posts both files; the response leads to a detail screen, to the auth form filled with OCR
 * fields, or to a dialog that offers a call or logs the user out. Back navigation and onDestroy
 * depend on the intentFlag and isFromRegister extras.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mibetor.common.dialog.CallPhonePop;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.bean.OcrInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.CameraHelper;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 */
public class RealNameActivity extends BaseActivity {

    /**
     * Tappable card areas; their view ids in onClick decide which side the next picture belongs
     * to.
     */
    private RelativeLayout cardLayout1;
    private RelativeLayout cardLayout2;

    private RoundImageView ivFrontReal;
    private RoundImageView ivBackReal;
    private TextView nextText;

    /**
     * backUri holds the back-side image source and uri the front-side one, each set only in
     * onActivityResult.
     */
    private Uri backUri;
    private Uri uri;
    /**
     * 1000 means front and 1001 means back; it is set before the popup opens and reused as the
     * activity request code, so the onActivityResult switch knows which side came back.
     */
    private int requestCode = 1000;

    /**
     * Popup and its views are recreated on every showPopWindow call; contentView is the root
     * inflated in onCreate and anchors the call popup.
     */
    private PopupWindow popupWindow;
    private View photoText;
    private View pictureText;
    private View cancelText;
    private ImageView tipsImg;
    private View contentView;

    /**
     * Storage permissions not yet granted, rebuilt from scratch on each camera tap.
     */
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * 0 means camera and 1 means gallery; onActivityResult ignores results for any other value.
     */
    private int picFlag = 0;
    /**
     * Camera output Uri returned by CameraHelper.takePicture; after a gallery pick it is
     * overwritten with the picked Uri.
     */
    private Uri temp;

    /**
     * Last side loaded in onActivityResult: 0 front, 1 back.
     */
    private int side = 0;

    /**
     * Compressed files for the front (cardFile) and back (cardBackFile); both must be non-null
     * before upload.
     */
    private File cardFile = null;
    private File cardBackFile = null;

    /**
     * A missing extra leaves this null; the literal-first equals checks then treat it as neither
     * "mineFlag" nor "registerFlag".
     */
    private String intentFlag = "";

    /**
     * When true, a skip button is shown and the location service is started in onDestroy.
     */
    private boolean isFromRegister;

    /**
     * Upload list, rebuilt before each upload with the back file first and the front file second.
     */
    private List<File> fileList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so the root view can be kept in contentView as a popup anchor.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_realname_layout, null);
        setContentView(contentView);
        // Registered in both AppManager lists so its finishAll calls can close this screen too.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        // Must run before initView, which uses titleCenterText and titleRightText.
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("上传证件照");
        cardLayout1 = findViewById(R.id.card_layout1);
        cardLayout2 = findViewById(R.id.card_layout2);
        ivFrontReal = findViewById(R.id.iv_front_real);
        ivBackReal = findViewById(R.id.iv_back_real);
        nextText = findViewById(R.id.next_txt);
        nextText.setOnClickListener(this);
        cardLayout1.setOnClickListener(this);
        cardLayout2.setOnClickListener(this);
        intentFlag = getIntent().getStringExtra("intentFlag");
        isFromRegister = getIntent().getBooleanExtra("isFromRegister", false);
        // Skip only finishes this screen; onDestroy then starts the location service.
        if (isFromRegister) {
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("跳过");
            titleRightText.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected int getLayoutId() {
        // Picks a color resource by API level: white from 6.0 (M) up, the darker color below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    /**
     * Shown after an OCR failure with code 400 or 500. Cancel opens a call popup and dims the
     * window to 0.5, restoring 1.0 when that popup closes; submit logs the user out and returns to
     * the login screen.
     */
    private void showAuthErrorDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setContent("该身份证已经绑定在其他账号下，您需要变更身份认证到该账号？");
        confirmDialog.setCancelTxt("联系客服更换");
        confirmDialog.setSubmitTxt("登陆原账号");
        confirmDialog.setOnCancelListener(() -> {
            confirmDialog.dismiss();
            CallPhonePop mCallPhonePop = new CallPhonePop(RealNameActivity.this, "4000000000");
            mCallPhonePop.setOnDismissListener(() -> backgroundAlpha(1f));
            mCallPhonePop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0); // 底部显示
            backgroundAlpha(0.5f);
        });
        confirmDialog.setOnSubmitListener(() -> {
            confirmDialog.dismiss();

            // Runs before the stored token is blanked, because the header is looked up by the
            // current access token.
            BaseApplication.getInstance().deleteHeader(LoginManager.getUserInfo().getAccess_token());
            BaseApplication.getInstance().getSp().edit().putString("access_token", "").apply();
            BaseApplication.getInstance().getSp().edit().putString("open", "").apply();

            // Blanks every session field of the stored user and both base URLs so no later request
            // carries the old account.
            MyUserInfo userInfo = LoginManager.getUserInfo();
            userInfo.setAccess_token("");
            userInfo.setHeadImg("");
            userInfo.setRefresh_token("");
            userInfo.setRefreshTime("");
            userInfo.setIdentity("");
            userInfo.setBrokerGrade("");
            userInfo.setDriverGrade("");
            userInfo.setId("");
            userInfo.setSerialNumber("");
            userInfo.setUsername("");
            userInfo.setRealname("");
            userInfo.setRealnameAuth("");
            userInfo.setDomainNameTwo("");
            userInfo.setDomainName("");
            SingletonUrl.getInstance().setBaseUrl("");
            SingletonUrl.getInstance().setBaseUrlTwo("");
            // Updates the existing user record if one exists, otherwise saves a new one.
            if (LoginManager.isExists()) {
                LoginManager.modifyUserInfo(userInfo);
            } else {
                LoginManager.saveOrUpdate(userInfo);
            }
            // The login route is started before the activity stack is finished, so the app still
            // has a screen to show.
            ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
            AppManager.getAppManager().finishMainActivity();
            AppManager.getAppManager().finishAllActivity();
            finish();
        });
        confirmDialog.show();
    }

    /**
     * 显示弹出框
     */
    private void showPopWindow(View v, boolean isFront) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_camera_layout, null, false);
        // The fourth argument makes the popup focusable, so outside touches and the back key can
        // close it.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoText = view.findViewById(R.id.photo_text);
        pictureText = view.findViewById(R.id.picture_text);
        cancelText = view.findViewById(R.id.cancel_text);
        tipsImg = view.findViewById(R.id.tips_img);
        // Shows the example image matching the side being captured.
        if (isFront) {
            tipsImg.setImageResource(R.mipmap.iv_credit_front_example);
        } else {
            tipsImg.setImageResource(R.mipmap.iv_credit_back_example);
        }
        // 设置按钮监听
        photoText.setOnClickListener(this);
        pictureText.setOnClickListener(this); // 添加图片监听
        cancelText.setOnClickListener(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true); // 点击外部可消失
        popupWindow.setTouchable(true); // 设置弹出框可触摸
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Restores full window alpha when the popup closes by an outside touch; the buttons also
        // restore it themselves.
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
            backgroundAlpha(1f);
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_layout1:
                // Set before the popup so the later camera or gallery result maps to the front
                // side.
                requestCode = 1000;
                showPopWindow(view, true);
                backgroundAlpha(0.5f);
                break;
            case R.id.card_layout2:
                requestCode = 1001;
                showPopWindow(view, false);
                backgroundAlpha(0.5f);
                break;

            // Camera opens only when every storage permission is granted; otherwise permissions
            // are requested with code 11 and the user must tap again, since the grant callback
            // does not launch the camera.
            case R.id.photo_text:
                picFlag = 0;
                mPermissionList.clear();
                for (int i = 0; i < Constant.PERMISSIONS_STORAGE.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, Constant.PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(Constant.PERMISSIONS_STORAGE[i]);
                    }
                }
                if (mPermissionList.isEmpty()) {
                    // 打开相机拍照
                    temp = CameraHelper.takePicture(this, 2, requestCode, 1);
                } else {
                    ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 11);
                }
                // The popup closes in both branches, whether the camera opened or permissions were
                // requested.
                popupWindow.dismiss();
                backgroundAlpha(1f); //0.0-1.0
                break;

            case R.id.picture_text:
                picFlag = 1;
                // 打开系统图库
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

            case R.id.next_txt:
                if (cardFile == null) {
                    toast("身份证反面照片不能为空");
                } else if (cardBackFile == null) {
                    toast("身份证正面照片不能为空");
                } else {
                    // Both sides are required; the list is rebuilt each time so repeated taps
                    // never add duplicate files.
                    fileList.clear();
                    fileList.add(cardBackFile);
                    fileList.add(cardFile);
                    uploadOcrData();
                }
                break;
        }
    }

    /**
     * Only answers code 11. One toast is shown per denied permission for which a rationale may
     * still be shown, so a permission denied with "don't ask again" gives no toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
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

    @Override
    public void finish(View view) {
        // Same rule as onKeyDown: only "registerFlag" returns to MainActivity and closes the other
        // activities; any other value just finishes.
        if (!"mineFlag".equals(intentFlag)) {
            if ("registerFlag".equals(intentFlag)) {
                startActivity(new Intent(this, MainActivity.class));
                AppManager.getAppManager().finishAllActivity();
            }
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result keeps the previously chosen picture and file for
        // that side.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1000:
                // Camera: temp already holds the output Uri. Gallery: temp is replaced by the
                // picked Uri. A missing Uri exits without changing the side.
                if (picFlag == 0) {
                    if (temp != null) {
                        uri = temp;
                    } else {
                        return;
                    }
                } else if (picFlag == 1) {
                    if (data != null) {
                        if (data.getData() != null) {
                            temp = data.getData();
                            uri = temp;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                side = 0;

                // Preview is decoded from temp while the upload file comes from compressing uri;
                // both point to the same image at this step.
                ivFrontReal.setImageBitmap(BitmapHelper.getCreditBitmap(this, temp));
                cardFile = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(this, uri));
                break;
            case 1001:
                // Mirrors the front case, e.g. gallery pick for the back: requestCode 1001,
                // picFlag 1, so backUri takes the data Uri and cardBackFile is rebuilt.
                if (picFlag == 0) {
                    if (temp != null) {
                        backUri = temp;
                    } else {
                        return;
                    }
                } else if (picFlag == 1) {
                    if (data != null) {
                        if (data.getData() != null) {
                            temp = data.getData();
                            backUri = temp;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }

                side = 1;

                ivBackReal.setImageBitmap(BitmapHelper.getCreditBitmap(this, temp));
                cardBackFile = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(this, backUri));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key finishes using the intentFlag rule, then still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"mineFlag".equals(intentFlag)) {
                if ("registerFlag".equals(intentFlag)) {
                    startActivity(new Intent(this, MainActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the screen closes (skip, back or success), starting LocService with code 1
        // for users coming from registration.
        if (isFromRegister) {
            startLocService();
        }
    }

    private void startLocService() {
        Intent intent = new Intent(this, LocService.class);
        intent.putExtra("code", 1);
        startService(intent);
    }

    private void uploadOcrData() {
        // Loading dialog opens first and is closed on the no-network path and in every callback
        // below.
        LoadingDialog.showDialogForLoading(this, "", true);
        boolean value = BaseApplication.getInstance().isNetworkAvailable(this);
        if (!value) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();

            return;
        }
        RequestParams mRequestParams = new RequestParams();
        // Both images go in one multipart field "files", in back-then-front order, with the stored
        // token as a Bearer header.
        mRequestParams.addFormDataPartFiles("files", fileList);
        mRequestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v2.0/auth/realname/ocr", mRequestParams, new MyBaseHttpRequestCallback(this) {

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                toast(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicFailure(int errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(message)) {
                    if (errorCode == 400 || errorCode == 500) {
                        showAuthErrorDialog();
                    }
                }
            }

            @Override
            public void onLogicSuccess(int code, String result) {
                super.onLogicSuccess(code, result);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    OcrInfo re = new Gson().fromJson(result, OcrInfo.class);
                    if (re.data.code == 100) {
                        RealNameDetailActivity.startAction(RealNameActivity.this);
                        finish();
                    } else if (re.data.code == 0) {
                        gotoRealAuth(re);
                    }
                }
            }

        });
    }

    /**
     * Passes both image files (File is Serializable), intentFlag and the OCR name, ID number and
     * two image keys; the name and number extras are sent empty. This screen stays open behind it.
     */
    private void gotoRealAuth(OcrInfo ocrInfo) {
        Intent intent = new Intent(RealNameActivity.this, RealNameAuthActivity.class);
        intent.putExtra("realNameString", "");
        intent.putExtra("realNum", "");
        intent.putExtra("file", cardFile);
        intent.putExtra("intentFlag", intentFlag);
        intent.putExtra("backFile", cardBackFile);
        intent.putExtra("realname", ocrInfo.data.realname);
        intent.putExtra("idNumber", ocrInfo.data.idNumber);
        intent.putExtra("renxiangKey", ocrInfo.data.renxiangKey);
        intent.putExtra("guohuiKey", ocrInfo.data.guohuiKey);
        startActivityForResult(intent, 3003);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
