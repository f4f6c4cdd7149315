/*
 * Collects a photo of the road transport certificate and two certificate numbers, then submits
 * them as one multipart form together with vehicle details handed over by the previous screen
 * through intent extras. onCreate copies those extras into fields and initViews wires the image
 * and next buttons. The image opens a popup offering camera or gallery; both return through
 * onActivityResult under the same request code, and picFlag tells which source to read. The
 * resulting file goes into cardFile and fileList. Next runs submitPreCheck, then doSubmitData,
 * whose success path posts an EventBus event and closes every tracked activity.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.VehicleAuthInfo;
import com.dorrinex.newtrunk.bean.VehicleOcrInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RoundImageView;
import com.dorrinex.newtrunk.widget.TakePhotoPop;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 道路运输证
 */
@SuppressWarnings("all") public class RoadLicenseActivity extends BaseActivity {
    private ImageView cardImg;
    private Uri uri;
    /**
     * Image source of the pending request: 0 for camera, 1 for gallery. takePhoto or takePicture
     * sets it before launching, and onActivityResult reads it to decide how to load the picture.
     */
    private int picFlag = 0;
    private String path;
    private String name;
    private Uri temp;
    /**
     * One request code serves both sources, so only picFlag tells the two results apart.
     */
    private final int requestCode = 1000;
    private int side = 0;
    /**
     * Stays null until a picture is accepted, and submitPreCheck refuses to submit while it is
     * null.
     */
    private File cardFile = null;
    private String vehicleTypeCode;//车辆类型
    private String vehicleEnergyTypeCode;
    private String registerDate = "";
    private final String trailerType = "";//挂车类型
    /**
     * Replaced in onCreate by the list sent from the previous screen; the chosen card picture is
     * appended to it, and it is uploaded as "files" only when vehicleId is empty.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    private String permitNum;//经营许可证
    private String translateNum;//道路运输证
    private String zhuString;//主车车牌号前面
    private String zhuCarNum = "";//主车车牌号
    private String zhuEditString = "";//主车车牌号后面
    /**
     * Defaults to true when the extra is absent; doSubmitData uses it to choose vehicleType 0 or
     * 2.
     */
    private boolean isQyc = true;//是否是牵引车
    private String owner = "";//所有人
    private String prdCdNm = "";//品牌型号
    private String energyType = "";//燃料种类
    private String plateColorCode;
    private String issueUnit = "";//发证机关
    private String curbWeight = "";//整备质量
    private String issueDate = "";//发证日期
    private String useCharacter = "";//使用性质
    private String vclDrwTn = "";//准牵引总质量
    private String vin = "";//车辆vin码
    private String vclTn = "";
    private String ldTn = "";
    private View contentView;
    /**
     * A non-empty value sends this id in place of any images, while an empty one uploads the
     * files.
     */
    private String vehicleId= "";//修改车辆所需id
    private VehicleOcrInfo info;

    @Override protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_roadlicense, null);
        setContentView(contentView);
        // Registered so that finishAllActivity after a successful submit also closes this screen
        // along with the earlier steps.
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        Intent intent = getIntent();
        info = (VehicleOcrInfo) intent.getSerializableExtra("info");
        isQyc = intent.getBooleanExtra("isQyc", true);
        vclTn = intent.getStringExtra("vclTn");
        ldTn = intent.getStringExtra("ldTn");
        // Reads the serialized ArrayList<File> from the previous step; it is null when the extra
        // is missing.
        fileList = (ArrayList<File>) intent.getSerializableExtra("fileList");
        vehicleTypeCode = intent.getStringExtra("vehicleTypeCode");
        vehicleEnergyTypeCode = intent.getStringExtra("vehicleEnergyTypeCode");
        zhuCarNum = intent.getStringExtra("zhuCarNum");
        zhuString = intent.getStringExtra("zhuString");
        zhuEditString = intent.getStringExtra("zhuEditString");
        owner = intent.getStringExtra("owner");
        prdCdNm = intent.getStringExtra("prdCdNm");
        energyType = intent.getStringExtra("energyType");
        plateColorCode = intent.getStringExtra("plateColorCode");
        issueUnit = intent.getStringExtra("issueUnit");
        curbWeight = intent.getStringExtra("curbWeight");
        registerDate = intent.getStringExtra("registerDate");
        issueDate = intent.getStringExtra("issueDate");
        useCharacter = intent.getStringExtra("useCharacter");
        vclDrwTn = intent.getStringExtra("vclDrwTn");
        vehicleId = intent.getStringExtra("vehicleId");
        vin = intent.getStringExtra("vin");
        // When the OCR info already holds both licence image values, the files gathered earlier
        // are dropped. The upload then carries only the picture chosen here, next to those two
        // values.
        if(info!=null && info.licenceImgUp != null && info.licenceImgDown != null){
            if(fileList!=null){
                fileList.clear();
            }
        }
        initViews();
        initData();
    }

    private RoundImageView ivCardReal;
    private EditText etTranslateNum;
    private EditText etPermitNum;
    private TextView btNext;

    private void initViews() {
        titleCenterText.setText("上传道路运输证");
        ivCardReal = (RoundImageView) findViewById(R.id.iv_card_real);
        etTranslateNum = (EditText) findViewById(R.id.et_translate_num);
        etPermitNum = (EditText) findViewById(R.id.et_permit_num);
        btNext = (TextView) findViewById(R.id.next_txt);
        // Both numbers are read from the fields at click time, so the check sees whatever is
        // currently typed.
        btNext.setOnClickListener(view -> {
            permitNum = etPermitNum.getText().toString();
            translateNum = etTranslateNum.getText().toString();
            if (submitPreCheck()) {
                doSubmitData();
            }
        });
        cardImg = (ImageView) findViewById(R.id.card_img);
        cardImg.setOnClickListener(view -> {
            showPopWindow(view);
            // Dims the window while the popup is open; the dismiss listener set in showPopWindow
            // restores full alpha.
            backgroundAlpha(0.5f);
        });
    }

    private void initData() {
        // path and the name "road" form the file location the camera branch of onActivityResult
        // reads; takePhoto passes the same name to TakePhotoActivity.
        path = FileUtil.getAppDir(this);
        name = "road";
    }

    /**
     * 提交数据之前的判断
     */
    private boolean submitPreCheck() {
        // Checks run as image, then transport number, then permit number; only the first failure
        // is toasted.
        if (cardFile == null) {
            toast("请上传道路运输许可证");
            return false;
        }
        if (TextUtils.isEmpty(translateNum)) {
            toast("道路运输证号为空");
            return false;
        }
        if (TextUtils.isEmpty(permitNum)) {
            toast("经营许可证号为空");
            return false;
        }
        return true;
    }

    // 显示PopWindow
    private void showPopWindow(View view) {
        TakePhotoPop popDialog = new TakePhotoPop(this);
        popDialog.setOnTakePhotoListener(new TakePhotoPop.OnTakePhotoListener() {
            @Override public void onTakePhoto() {
                RoadLicenseActivity.this.takePhoto();
            }

            @Override public void onTakePicture() {
                RoadLicenseActivity.this.takePicture();
            }
        });
        // Restores the background however the popup is closed.
        popDialog.setOnDismissListener(() -> backgroundAlpha(1f));
        popDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes change nothing, so cardFile keeps its earlier
        // value.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                if (picFlag == 0) { // 拍照图片
                    // The camera branch reads the picture from path plus name and ignores the
                    // returned intent.
                    Bitmap creditBitmap = BitmapHelper.getCreditBitmap(RoadLicenseActivity.this, path + File.separator + name);
                    ivCardReal.setImageBitmap(creditBitmap);
                    cardFile = new File(path + File.separator + name);
                } else if (picFlag == 1) {// 选择图片
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            temp = uri;
                            this.uri = temp;
                            side = 0;
                            // The preview is decoded straight from the picked uri, while the
                            // upload uses a compressed copy written to a new file by BitmapHelper.
                            Bitmap creditBitmap = BitmapHelper.getCreditBitmap(RoadLicenseActivity.this, temp);
                            ivCardReal.setImageBitmap(creditBitmap);
                            if (temp != null) {
                                Bitmap compressedBitmap = BitmapHelper.getCompressedBitmap(RoadLicenseActivity.this, temp);
                                cardFile = BitmapHelper.getFileByCompressedBitmap(RoadLicenseActivity.this, compressedBitmap);
                            }
                        }
                    }
                }
                // Appends on every accepted result; entries from earlier picks stay in the list.
                if (cardFile != null) {
                    fileList.add(cardFile);
                }
            }
        }
    }

    // 关闭当前页面
    @Override public void finish(View view) {
        // Closes the screen without setting a result.
        finish();
    }

    // 拍照
    private void takePhoto() {
        picFlag = 0;
        // Passes the name "road" and the shared request code, so the photo comes back through the
        // picFlag 0 branch.
        TakePhotoActivity.startActivity(this, "road", requestCode);
    }

    // 从相册选择图片
    private void takePicture() {
        picFlag = 1;
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, requestCode);
        // Resets the dim at once, because the gallery covers this screen before the popup's own
        // dismiss would run.
        backgroundAlpha(1f);
    }

    /**
     * 提交数据
     */
    private void doSubmitData() {
        // The loader shows before the network check, so the offline branch must cancel it before
        // returning.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        params.addFormDataPart("cmpNm", owner);
        params.addFormDataPart("vehicleTypeCode", vehicleTypeCode);
        params.addFormDataPart("vehiclePlateColorCode", plateColorCode);
        params.addFormDataPart("vehicleEnergyTypeCode", vehicleEnergyTypeCode);
        params.addFormDataPart("prdCdNm", prdCdNm);
        params.addFormDataPart("curbWeight", curbWeight);
        params.addFormDataPart("energyType", energyType);
        // issueDate is parsed as yyyy-MM-dd and reformatted by CommonUtil, while registerDate is
        // sent exactly as received.
        params.addFormDataPart("issueDate", CommonUtil.transformToDate(CommonUtil.getStringToDate(issueDate, "yyyy-MM-dd")));
        params.addFormDataPart("issueUnit", issueUnit);
        params.addFormDataPart("registerDate", registerDate);
        params.addFormDataPart("roadOperatingPermit", permitNum);
        params.addFormDataPart("roadPermitLicence", translateNum);
        params.addFormDataPart("useCharacter", useCharacter);
        params.addFormDataPart("vclDrwTn", vclDrwTn);
        params.addFormDataPart("vin", vin);
        params.addFormDataPart("vclTn", vclTn);
        params.addFormDataPart("ldTn", ldTn);
        // An edit sends only vehicleId. A new vehicle sends both licence image values when both
        // exist, plus the files list.
        if(!TextUtils.isEmpty(vehicleId)){
            params.addFormDataPart("vehicleId", vehicleId);
        }else{
            if(info != null && info.licenceImgUp != null && info.licenceImgDown != null){
                params.addFormDataPart("licenceImgUp", info.licenceImgUp);
                params.addFormDataPart("licenceImgDown", info.licenceImgDown);
            }
            params.addFormDataPartFiles("files", fileList);
        }

        // A vehicle that is not a tractor is sent with vehicleType 2. A tractor gets vehicleType 0
        // and an empty trailerType.
        if (!isQyc) {//是否牵引车
            // If the stored main plate equals prefix plus suffix, type is 1 and the stored plate
            // is sent; otherwise type is 2 and the recombined plate is sent. For example,
            // zhuCarNum "X1", zhuString "X" and zhuEditString "1" give type 1, while zhuEditString
            // "2" sends "X2" with type 2.
            if (zhuCarNum.equals(zhuString + zhuEditString)) {
                params.addFormDataPart("mainPlate", zhuCarNum);
                params.addFormDataPart("type", 1);
                params.addFormDataPart("vehicleType", 2);
            } else {
                params.addFormDataPart("mainPlate", zhuString + zhuEditString);
                params.addFormDataPart("type", 2);
                params.addFormDataPart("vehicleType", 2);
            }
        } else {
            if (zhuCarNum.equals(zhuString + zhuEditString)) {
                params.addFormDataPart("mainPlate", zhuCarNum);
                params.addFormDataPart("trailerType", "");
                params.addFormDataPart("type", 1);
                params.addFormDataPart("vehicleType", 0);
            } else {
                params.addFormDataPart("trailerType", "");
                params.addFormDataPart("mainPlate", zhuString + zhuEditString);
                params.addFormDataPart("type", 2);
                params.addFormDataPart("vehicleType", 0);
            }
        }

        // The token comes from shared preferences; when it is missing the header becomes just
        // "Bearer ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.2/auth/vehicle/submit", params, new MyBaseHttpRequestCallback(RoadLicenseActivity.this) {
            @Override public void onLogicSuccess(int statusCode, String result) {
                super.onLogicSuccess(statusCode, result);
                LoadingDialog.cancelDialogForLoading();
                // Only status 200 is acted on; any other status only hides the loader and leaves
                // the screen open.
                if (statusCode == 200) {
                    try {
                        // A "registered" code stops with a toast and keeps the screen open. A
                        // parse error is only logged, and the success path still runs.
                        VehicleAuthInfo info = new Gson().fromJson(result, VehicleAuthInfo.class);
                        if(TextUtils.equals(info.code,"registered")){
                            RoadLicenseActivity.this.toast("该车牌号已注册");
                            return;
                        }
                    }catch (Exception e){
                        Log.e("xx",e.getMessage());
                    }


                    RoadLicenseActivity.this.toast("提交成功");
                    // Subscribers receive an event with the text and code 4011. The screen then
                    // sets RESULT_OK and closes all tracked activities and itself.
                    MsgEvent event = new MsgEvent("车辆列表", 4011);
                    EventBus.getDefault().post(event);
                    RoadLicenseActivity.this.setResult(RESULT_OK);
                    AppManager.getAppManager().finishAllActivity();
                    RoadLicenseActivity.this.finish();
                }
            }

            @Override public void onLogicFailure(int statusCode, String result) {
                super.onLogicFailure(statusCode, result);
                LoadingDialog.cancelDialogForLoading();
                // Only non-empty 400 or 500 bodies are parsed. The under-review message is shown
                // as a toast, and any other message opens the error dialog with a customer service
                // option.
                if (!TextUtils.isEmpty(result)) {
                    if (statusCode == 400 || statusCode == 500) {
                        BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                        if (TextUtils.equals(baseResult.getMessage(), "车辆认证已受理，系统正在审核中")) {
                            RoadLicenseActivity.this.toast(baseResult.getMessage());
                        } else {
                            RoadLicenseActivity.this.showErrorDialog(baseResult.getMessage());
                        }
                    }
                }
            }

            @Override protected void onNetworkError() {
                // The notice is shown and the loader hidden; the form keeps its values for another
                // try.
                super.onNetworkError();
                RoadLicenseActivity.this.toast(RoadLicenseActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    private void showErrorDialog(String message) {
        ConfirmDialog popDiolog = new ConfirmDialog(this);
        popDiolog.setTitle("提示");
        popDiolog.setContent(message);
        // Submitting starts the phone call before closing the dialog.
        popDiolog.setOnSubmitListener(() -> {
            showKefuDialog();
            popDiolog.dismiss();
        });
        popDiolog.setSubmitTxt("联系客服更新");
        popDiolog.show();
    }

    private void showKefuDialog() {// 拨打客服电话
        // Dials the fixed service number through CallphoneUtil, anchored to the root view.
        CallphoneUtil.callPhone(this, contentView, "4000000000");
    }

    /**
     * Click handling is attached through lambdas in initViews, so this override has nothing to do.
     */
    @Override public void onClick(View v) {

    }
}
