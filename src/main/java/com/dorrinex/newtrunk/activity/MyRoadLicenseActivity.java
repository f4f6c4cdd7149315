/*
 * Collects a photo of the road transport certificate and two permit numbers, then sends them to
 * the vehicle-auth submit endpoint as one multipart form post, together with the vehicle data the
 * previous screen passed in. onCreate copies the intent extras into fields and builds the views.
 * When a VehicleDetailBean was passed, onCreate also pre-fills the numbers and image from it. A
 * photo picked through the base class arrives in processResult, which stores the file and sets
 * isEdited; that flag decides whether doSubmitData uploads the photo as a file or resends the
 * stored image reference. On success the submit posts EventBus code 4011, sets RESULT_OK and
 * finishes every activity AppManager tracks.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.VehicleAuthInfo;
import com.dorrinex.newtrunk.bean.VehicleDetailBean;
import com.dorrinex.newtrunk.bean.VehicleOcrInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RealCardView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyRoadLicenseActivity extends BaseSelectImageActivity {

    private TextView btNext;
    private String zhuString;
    private String permitNum;
    private String translateNum;
    private String plateColorCode;
    private RealCardView ivRealCard;
    private EditText etTranslateNum, etPermitNum;
    private VehicleOcrInfo info;
    private ArrayList<File> fileList = new ArrayList<>();
    private String zhuEditString = "";
    private String zhuCarNum = "";
    private String registerDate = "";
    private String owner = "";
    private String prdCdNm = "";
    private String energyType = "";
    private String issueUnit = "";
    private String curbWeight = "";
    private String issueDate = "";
    private String useCharacter = "";
    private String vclDrwTn = "";
    private String vclTn = "";
    private String ldTn = "";
    private String vehicleId = "";
    private String vin = "";
    /**
     * Defaults to true and is read from the intent with the same default; doSubmitData sends
     * vehicleType 0 when true and 2 when false.
     */
    private boolean isQyc = true;
    private String vehicleTypeCode;
    private String vehicleEnergyTypeCode;
    /**
     * Stays null until processResult runs; submitPreCheck accepts a null value only when
     * vehicleDetailBean already has a non-empty permit image URL.
     */
    private File cardFile = null;
    private VehicleDetailBean vehicleDetailBean;
    /**
     * Set only by processResult, so a newly picked photo is uploaded even when the earlier record
     * already holds a stored permit image.
     */
    private boolean isEdited = false;
    private String oldMainPlate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in anchorView because showKefuDialog passes it to CallphoneUtil as the anchor view.
        anchorView = LayoutInflater.from(this).inflate(R.layout.activity_my_roadlicense, null);
        setContentView(anchorView);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        getIntentData();
        // When the OCR info carries both licence image references, the file list from the intent
        // is emptied. doSubmitData sends those references as form fields, and the later upload
        // then holds only the permit photo.
        if (null != info) {
            if (null != info.licenceImgUp && null != info.licenceImgDown) {

                if (null != fileList) {
                    fileList.clear();
                }
            }
        }
        // initViews must run before fromLastAuth, which writes into the views that initViews looks
        // up.
        initViews();
        fromLastAuth();
    }

    /**
     * Pre-fills both number fields and the card image from an earlier auth record; with no record
     * the fields stay empty.
     */
    private void fromLastAuth() {
        if (null != vehicleDetailBean) {
            etPermitNum.setText(vehicleDetailBean.getRoadPermitLicence());
            etTranslateNum.setText(vehicleDetailBean.getRoadOperatingPermit());
            ivRealCard.setRealUrl(vehicleDetailBean.getRoadPermitImgUrl());
        }

    }

    private void getIntentData() {
        Intent intent = getIntent();
        vehicleDetailBean = (VehicleDetailBean) intent.getSerializableExtra("vehicleDetailBean");
        oldMainPlate = intent.getStringExtra("oldMainPlate");
        info = (VehicleOcrInfo) intent.getSerializableExtra("info");
        isQyc = intent.getBooleanExtra("isQyc", true);
        vclTn = intent.getStringExtra("vclTn");
        ldTn = intent.getStringExtra("ldTn");
        // Replaces the field's initial empty list; if the extra is absent this becomes null, and
        // doSubmitData then skips the file upload entirely.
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
    }

    private void initViews() {
        titleCenterText.setText("上传道路运输证");
        ivRealCard = (RealCardView) findViewById(R.id.card_layout1);
        etTranslateNum = (EditText) findViewById(R.id.et_translate_num);
        etPermitNum = (EditText) findViewById(R.id.et_permit_num);
        btNext = (TextView) findViewById(R.id.next_txt);
        // The text is copied into permitNum and translateNum before validation, because
        // submitPreCheck and doSubmitData both read these fields rather than the views.
        btNext.setOnClickListener(v -> {
            permitNum = etPermitNum.getText().toString();
            translateNum = etTranslateNum.getText().toString();
            if (submitPreCheck()) {
                doSubmitData();
            }

        });
        ivRealCard.setOnClickListener((v) -> {
            showTakePhotoPop(R.mipmap.iv_road_permit_example);

        });

    }

    /**
     * Checks run in a fixed order: image, then transport certificate number, then operating permit
     * number. The first failure shows a toast and returns false. For example, with no new photo
     * and a record whose permit image URL is empty, the second branch fails even if both numbers
     * are filled.
     */
    private boolean submitPreCheck() {
        if (null == cardFile && null == vehicleDetailBean) {
            toast("请上传道路运输许可证");
            return false;
        } else if (null == cardFile && null != vehicleDetailBean && TextUtils.isEmpty(vehicleDetailBean.getRoadPermitImgUrl())) {
            toast("请上传道路运输许可证");
            return false;
        } else if (TextUtils.isEmpty(translateNum)) {
            toast("道路运输证号为空");
            return false;
        } else if (TextUtils.isEmpty(permitNum)) {
            toast("经营许可证号为空");
            return false;
        }
        return true;
    }

    /**
     * Called by the base image picker with the final bitmap; imageFile is the base-class file for
     * that image and becomes the one uploaded.
     */
    @Override
    public void processResult(Bitmap mFinalBitmap) {
        isEdited = true;
        ivRealCard.setRealBitmap(mFinalBitmap);
        cardFile = imageFile;

    }

    private void doSubmitData() {
        // The loading dialog opens before the network check, so the offline branch has to cancel
        // it before returning.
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
        // issueDate is parsed with the pattern yyyy-MM-dd and then re-formatted through
        // CommonUtil.transformToDate before sending.
        params.addFormDataPart("issueDate", CommonUtil.transformToDate(CommonUtil.getStringToDate(issueDate, "yyyy-MM-dd")));
        params.addFormDataPart("issueUnit", issueUnit);
        params.addFormDataPart("registerDate", registerDate);
        // The operating permit field's text goes out as roadOperatingPermit and the transport
        // certificate field's text as roadPermitLicence.
        params.addFormDataPart("roadOperatingPermit", permitNum);
        params.addFormDataPart("roadPermitLicence", translateNum);
        params.addFormDataPart("useCharacter", useCharacter);
        params.addFormDataPart("vclDrwTn", vclDrwTn);
        params.addFormDataPart("vin", vin);
        params.addFormDataPart("vclTn", vclTn);
        params.addFormDataPart("ldTn", ldTn);
        // A non-empty vehicleId is sent as addOrUpdate, and userId is added a second time.
        if (!TextUtils.isEmpty(vehicleId)) {
            params.addFormDataPart("addOrUpdate", vehicleId);
            params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        }
        // The licence image references come from the OCR info when it exists, otherwise from the
        // earlier record's main and vice images. Either image of the pair being null means neither
        // is sent.
        if (null != info) {
            Log.i("xx", "from info");

            if (null != info.licenceImgUp && null != info.licenceImgDown) {
                params.addFormDataPart("licenceImgUp", info.licenceImgUp);
                params.addFormDataPart("licenceImgDown", info.licenceImgDown);

            }

        } else if (null != vehicleDetailBean) {
            Log.i("xx", "from vehicleDetailBean");
            if (null != vehicleDetailBean.getMainImg() && null != vehicleDetailBean.getMainViceImg()) {
                params.addFormDataPart("licenceImgUp", vehicleDetailBean.getMainImg());
                params.addFormDataPart("licenceImgDown", vehicleDetailBean.getMainViceImg());
            }
        }
        // The permit photo is appended to fileList and uploaded as "files" when the user picked
        // one, when there is no earlier record, or when that record lacks a stored roadPermitImg.
        // Otherwise the stored reference is resent as roadPermitImg.
        if (isEdited || null == vehicleDetailBean || TextUtils.isEmpty(vehicleDetailBean.getRoadPermitImg())) {
            if (null != fileList) {
                fileList.add(cardFile);
                Log.i("xx", "size = " + fileList.size());
                params.addFormDataPartFiles("files", fileList);
            }
        } else {
            params.addFormDataPart("roadPermitImg", vehicleDetailBean.getRoadPermitImg());
        }
        // The plate the previous screen submitted as mainPlate is compared with zhuString +
        // zhuEditString. Type 1 means the concatenated plate equals zhuCarNum; type 2 sends the
        // concatenated plate instead. For example, zhuString "X", zhuEditString "123" and
        // zhuCarNum "X123" give type 1.
        if (!isQyc) {
            if (null != zhuCarNum && zhuCarNum.equals(zhuString + zhuEditString)) {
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
                params.addFormDataPart("type", 1);
                params.addFormDataPart("vehicleType", 0);
            } else {
                params.addFormDataPart("mainPlate", zhuString + zhuEditString);
                params.addFormDataPart("type", 2);
                params.addFormDataPart("vehicleType", 0);
            }

        }
        if (!TextUtils.isEmpty(oldMainPlate)) {
            params.addFormDataPart("oldMainPlate", oldMainPlate);
        }
        // The bearer token comes from the "access_token" shared preference and falls back to an
        // empty string when it is missing.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.2/auth/vehicle/androidSubmit", params, new MyBaseHttpRequestCallback(this) {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                Log.i("xx", "success code = " + code + "response = " + response);
                LoadingDialog.cancelDialogForLoading();
                // Only code 200 ends the flow. A parsed response with code "registered" shows a
                // toast and leaves the screen open, while a parse exception is only logged and the
                // flow goes on as a success.
                if (code == 200) {
                    try {
                        VehicleAuthInfo info = new Gson().fromJson(response, VehicleAuthInfo.class);
                        if (TextUtils.equals(info.code, "registered")) {
                            toast("该车牌号已注册");
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("xx", e.getMessage());
                    }
                    toast("提交成功");
                    // Code 4011 is the event MyVehicleActivity.msgEventBus listens for in order to
                    // reload its list.
                    EventBus.getDefault().post(new MsgEvent("车辆列表", 4011));
                    setResult(Activity.RESULT_OK);
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                }

            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                Log.i("xx", "fail code = " + code + "response = " + response);
                LoadingDialog.cancelDialogForLoading();
                // Only 400 or 500 responses with a body are handled. One exact server message is
                // shown as a toast, and any other message opens the error dialog.
                if (!TextUtils.isEmpty(response) && (code == 400 || code == 500)) {
                    BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                    if (TextUtils.equals(baseResult.getMessage(), "车辆认证已受理，系统正在审核中")) {
                        toast(baseResult.getMessage());
                    } else {
                        showErrorDialog(baseResult.getMessage());

                    }

                }

            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                toast(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * Shows the server message; its submit button starts the support call through showKefuDialog
     * and then dismisses the dialog.
     */
    private void showErrorDialog(String baseResult) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent(baseResult);
        dialog.setOnSubmitListener(() -> {
            showKefuDialog();
            dialog.dismiss();
        });
        dialog.setSubmitTxt("联系客服更新");
        dialog.show();
    }

    private void showKefuDialog() {
        CallphoneUtil.callPhone(this, anchorView, "4000000000");

    }
}
