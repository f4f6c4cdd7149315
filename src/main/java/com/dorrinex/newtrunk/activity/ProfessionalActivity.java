/*
 * Collects a qualification certificate number and photo and submits them as one multipart form,
 * together with driving-licence fields passed in through the starting Intent. initData reads those
 * extras and an optional list of earlier files. Tapping the photo area opens a TakePhotoPop that
 * launches either TakePhotoActivity or the gallery, both with request code 1000, and picFlag
 * records which one so onActivityResult knows where to read the image. The new photo file replaces
 * the previous cardFile in icdFileList. Submitting requires a non-empty number and then posts the
 * form with a bearer token. On code 200 every activity is finished; on 400 the server's message is
 * shown.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RoundImageView;
import com.dorrinex.newtrunk.widget.TakePhotoPop;

import java.io.File;
import java.util.ArrayList;

public class ProfessionalActivity extends BaseActivity{


    private EditText etCredNo;
    private RoundImageView ivCardReal;
    /**
     * 0 means the photo came from the camera and 1 means it came from the gallery; it is set
     * before each launch and read in onActivityResult.
     */
    private int picFlag = 0;
    private final int requestCode = 1000;
    /**
     * All of these come from the Intent extras except certificate, which is read from the edit
     * field when the user submits.
     */
    private String licenceNumber,realname,startDate,invalidDate,drivingModel,certificate,licenceImgUp,issuingUnit;

    private boolean isOcrResult;
    private Uri uri, temp;
    /**
     * The camera writes the photo to path + separator + name, and onActivityResult reads it back
     * from the same place.
     */
    private String name,path;
    /**
     * Remembers the current photo so that choosing another one replaces it in icdFileList instead
     * of adding a second entry.
     */
    private File cardFile = null;
    private ArrayList<File> icdFileList = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional);
        initTitleViews();
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour rather than a layout id: white on Android M and later, otherwise the
        // common_374755 colour. The layout itself is set in onCreate.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ffffff)
                : getResources().getColor(R.color.common_374755);
    }


    /**
     * 初始化界面试图
     */
    private void initViews(){
        titleCenterText.setText("上传从业资格证");
        ivCardReal = (RoundImageView) findViewById(R.id.iv_card_real);
        etCredNo = (EditText) findViewById(R.id.et_cred_no);
        // Limits input to ASCII letters and digits. getInputType is overridden because
        // DigitsKeyListener would otherwise ask for a numeric keyboard and letters could not be
        // typed.
        etCredNo.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });

        // The window is dimmed to 0.5 while the popup is open, and the popup's dismiss listener
        // restores it to 1.
        findViewById(R.id.card_layout1).setOnClickListener((View view) -> {
            showPopWindow(view);
            //窗口半透明
            backgroundAlpha(0.5f);
        });


        //提交
        findViewById(R.id.next_txt).setOnClickListener((view) -> {
            certificate = etCredNo.getText().toString();

            // Only emptiness is checked; the format is limited by the key listener above.
            if (TextUtils.isEmpty(certificate)) {
                toast("从业资格证为空");
                return;
            }

            doSubmitData();
        });
    }

    private void initData() {
        Intent intent = getIntent();
        drivingModel = intent.getStringExtra("drivingModel");
        licenceImgUp = intent.getStringExtra("licenceImgUp");
        issuingUnit = intent.getStringExtra("issuingUnit");
        invalidDate = intent.getStringExtra("invalidDate");
        startDate = intent.getStringExtra("startDate");
        realname = intent.getStringExtra("realname");
        licenceNumber = intent.getStringExtra("licenceNumber");
        isOcrResult = intent.getBooleanExtra("isOcrResult",false);

        // A missing extra becomes an empty list, so the later remove and add calls and the "files"
        // form part always have a list to work with.
        icdFileList = (ArrayList<File>) intent.getSerializableExtra("icdFileList");
        if (icdFileList == null) {
            icdFileList = new ArrayList<>();
        }

        // Fills the field in advance with the licence number passed in the Intent.
        etCredNo.setText(licenceNumber.replace("",""));
        //路径
        path= FileUtil.getAppDir(this); //文件路径
        name = "cred";
    }


    private void showPopWindow(View view) {
        TakePhotoPop pop = new TakePhotoPop(ProfessionalActivity.this);
        pop.setOnTakePhotoListener(new TakePhotoPop.OnTakePhotoListener() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }

            @Override
            public void onTakePicture() {
                takePicture();
            }
        });

        //添加pop窗口关闭事件
        pop.setOnDismissListener(() -> backgroundAlpha(1f));
        //设置Popupwindow显示位置（从底部弹出）
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 拍照上传
     */
    private void takePhoto() {
        // picFlag is set before the launch so that the result is handled by the camera branch.
        picFlag = 0;
        //跳转到拍照页面
        TakePhotoActivity.startActivity(this, name, requestCode);
    }

    /**
     * 选择照片
     */
    private void takePicture() {
        picFlag = 1;
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intentFromGallery,requestCode);

        // The dimming is cleared here because the gallery covers this screen.
        backgroundAlpha(1f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or capture is ignored, so the earlier photo and file list stay as they
        // were.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    //拍照上传
                    if (picFlag == 0) {
                        Bitmap photo = BitmapHelper.getCreditBitmap(this, path + File.separator + name);
                        ivCardReal.setImageBitmap(photo);
                        // On the first photo cardFile is still null; removing null from the
                        // ArrayList finds nothing and changes nothing.
                        icdFileList.remove(cardFile);
                        cardFile = new File(path + File.separator + name);
                        icdFileList.add(cardFile);
                    } else if (picFlag == 1) {
                        //从相册选择的照片
                        if (intent != null && intent.getData() != null) {
                            temp = intent.getData();
                            uri = temp;
                            ivCardReal.setImageBitmap(BitmapHelper.getCreditBitmap(this, temp));
                            if (uri != null) {
                                icdFileList.remove(cardFile);
                                // The picked image is compressed and written to a new file, and
                                // that file, not the Uri, is what gets uploaded.
                                cardFile = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(this, uri));
                                icdFileList.add(cardFile);
                            }
                        }
                    }
            }
        }

    }

    private void doSubmitData() {
        //显示进度条
        LoadingDialog.showDialogForLoading(this, "", true);

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        //ocr 识别结果类型为1，否则为2
        if(isOcrResult){
            params.addFormDataPart("type",1);
        }else {
            params.addFormDataPart("type",2);
        }

        // licenceImgUp is optional and is left out of the form when the Intent did not supply it.
        if(licenceImgUp!=null){
            params.addFormDataPart("licenceImgUp",licenceImgUp);
        }
        params.addFormDataPartFiles("files",icdFileList);
        params.addFormDataPart("licenceNumber", licenceNumber.replace("",""));
        params.addFormDataPart("realname", realname);
        params.addFormDataPart("startDate", startDate);
        params.addFormDataPart("invalidDate", invalidDate);
        params.addFormDataPart("drivingModel", drivingModel);
        params.addFormDataPart("certificate", certificate);
        params.addFormDataPart("issuingUnit", issuingUnit);
        //Header
        params.addHeader("Authorization","Bearer "+BaseApplication.getInstance().getSp().getString("access_token",""));

        // The Authorization header is built from the stored access_token; if none is stored it is
        // just "Bearer " with no token.
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl()+"/admin/v1.2/auth/driverLicence/submit",params,new MyBaseHttpRequestCallback(this){
            @Override
            public void onLogicSuccess(int errCode, String result) {
                super.onLogicSuccess(errCode, result);
                LoadingDialog.cancelDialogForLoading();
                // Any other logic-success code only closes the dialog and leaves the screen open.
                if (errCode==200){
                    ToastUtil.showShort("");
                    // Every activity the AppManager tracks is finished, and then this one sets
                    // RESULT_OK and finishes.
                    AppManager.getAppManager().finishAllActivity();
                    ProfessionalActivity.this.setResult(RESULT_OK);
                    ProfessionalActivity.this.finish();
                }
            }

            @Override
            public void onLogicFailure(int errCode, String result) {
                super.onLogicFailure(errCode, result);
                LoadingDialog.cancelDialogForLoading();
                // A server message is shown only when the code is 400 and the body is non-empty;
                // in every other case the failure only closes the dialog.
                if (!TextUtils.isEmpty(result)){
                    if (errCode==400){
                        BaseResult baseResult=new Gson().fromJson(result, BaseResult.class);
                        ProfessionalActivity.this.toast(baseResult.getMessage());
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                // Network errors show the net_notify string and close the loading dialog.
                ProfessionalActivity.this.toast(ProfessionalActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void finish(View v) {
        finish();
    }
}
