/*
 * Lets a driver confirm the details of a driving licence and sends them for verification. The form
 * is filled from intent extras in three passes: the OCR result in "data" inside initView, then
 * "info", then "detail". Each pass overwrites the fields the one before it set. On submit, onClick
 * checks the fields in a fixed order. If the driving class contains A or B, the data goes on to
 * ProfessionalActivity; otherwise doSubmitData posts a multipart form to the server. The shared
 * flags isLongTime, isAgree, isNeedCredit and isOcrResult link the UI listeners to the submit
 * path.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bigkoo.pickerviews.OptionsPickerView;
import com.mibetor.common.util.LimitInputTextWatcher;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.Constants;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverDetailBean;
import com.dorrinex.newtrunk.bean.DriverOcrInfo;
import com.dorrinex.newtrunk.bean.MyDriverOcrInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AllCapTransformationMethod;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.DateHelper;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Description: 驾驶证实名认证
 */
public class DriverLicenseAuthActivity extends BaseActivity {

    private TextView driverTxt;

    /**
     * 起始时间
     */
    private RelativeLayout startLayout;

    /**
     * 结束日期
     */
    private RelativeLayout endLayout;
    private TextView startTxt;
    private TextView endTxt;

    /**
     * 准驾车类型
     */
    private TextView carEdit;
    private EditText driverNoEdit;
    private TextView nameEdit;
    private TextView submitTxt;
    private EditText driverEdit;
    /**
     * OCR result from the "data" extra; its dates may come either as compact yyyyMMdd or already
     * with dashes.
     */
    private DriverOcrInfo mOcrInfo;
    private CommonAlertDialog mAlertDialog;
    /**
     * Earlier OCR data from the "info" extra; its name and licenceNumber decide isOcrResult, and
     * its licenceImgUp can stand in for an uploaded photo.
     */
    private MyDriverOcrInfo info;
    /**
     * Earlier authentication record from the "detail" extra; it is read last in onCreate, so its
     * values win over the other sources.
     */
    private DriverDetailBean mDetailBean;

    /**
     * Read from the "flag" extra and 0 when absent; only flag 0 reads the "file" extra and demands
     * an image before submit.
     */
    private int flag = 0;
    private CheckBox cbAgree;
    private File icdFile;
    /**
     * Stays null unless flag is 0 and a "file" extra exists; it is uploaded as "files" only when
     * no server image reference is available.
     */
    private ArrayList<File> icdFileList = null;
    /**
     * Filled at submit time and read later by doSubmitData, so doSubmitData must run after the
     * checks in onClick.
     */
    private String realNumString = "";
    private String realNameString = "";
    /**
     * 是否同意协议合同
     */
    private boolean isAgree = false;
    /**
     * Follows cbLongTime; when true, the submitted invalidDate is the fixed value 2999-12-31
     * whatever endTxt shows.
     */
    private boolean isLongTime = false;
    /**
     * Set only by setSubmitBtn; it chooses between opening ProfessionalActivity and submitting
     * directly.
     */
    private boolean isNeedCredit = false;
    /**
     * Recomputed on every submit; it maps to form field type 1 when true and 2 when false.
     */
    private boolean isOcrResult = true;
    /**
     * The allowed driving classes, used both as the picker options and as the whitelist checked on
     * submit.
     */
    private final ArrayList<String> carTypeList = new ArrayList<>();
    private CheckBox cbLongTime;

    /**
     * No extras are passed here, so every prefill source is null and flag defaults to 0.
     */
    public static void startAction(Activity context) {
        context.startActivity(new Intent(context, DriverLicenseAuthActivity.class));
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_licenseauth_layout);

        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);

        // initView must run first: it binds the views and installs the cbLongTime listener that
        // the later prefill passes trigger when they check the box.
        initTitleViews();
        initView();
        fromOcrInfo();
        fromLastAuthInfo();
        // Filled last, which is safe because only the picker and the submit checks read it, and
        // both need user action.
        initCarTypeList();
    }

    private void initCarTypeList() {
        carTypeList.add("A1");
        carTypeList.add("A2");
        carTypeList.add("A3");
        carTypeList.add("B1");
        carTypeList.add("B2");
        carTypeList.add("C1");
        carTypeList.add("C2");
        carTypeList.add("C3");
        carTypeList.add("A1A2");
        carTypeList.add("B2D");
        carTypeList.add("A1D");
        carTypeList.add("A2D");
        carTypeList.add("C1D");
    }

    /**
     * Dates arrive as "yyyy-MM-dd HH:mm:ss" and are shown as the date only; for example
     * "2021-03-05 00:00:00" becomes "2021-03-05".
     */
    private void fromLastAuthInfo() {
        mDetailBean = (DriverDetailBean) getIntent().getSerializableExtra("detail");
        if (mDetailBean != null) {
            Log.i("xx", "driverIdNumber = " + mDetailBean.driverIdNumber);
            driverNoEdit.setText(mDetailBean.driverIdNumber);
            carEdit.setText(mDetailBean.getDrivingModel());
            setSubmitBtn(mDetailBean.getDrivingModel());

            driverEdit.setText(mDetailBean.getIssuingUnit());
            if (mDetailBean.getStartDate() != null) {
                Date startDate = DateHelper.getStringToDate(mDetailBean.getStartDate(), "yyyy-MM-dd HH:mm:ss");
                String startDateString = DateHelper.getDateToString(startDate, "yyyy-MM-dd");
                startTxt.setText(startDateString);
            }
            if (mDetailBean.getInvalidDate() != null) {
                Date endDate = DateHelper.getStringToDate(mDetailBean.getInvalidDate(), "yyyy-MM-dd HH:mm:ss");
                String endDateString = DateHelper.getDateToString(endDate, "yyyy-MM-dd");
                endTxt.setText(endDateString);
                // 2999-12-31 is the long-term marker; checking the box fires its listener, which
                // sets isLongTime and disables the end-date picker.
                if (TextUtils.equals(endDateString, "2999-12-31")) {
                    cbLongTime.setChecked(true);
                }
            }
        }
    }

    /**
     * Same parsing as fromLastAuthInfo, but reading the public fields of MyDriverOcrInfo; "detail"
     * data read afterwards overwrites whatever this sets.
     */
    private void fromOcrInfo() {
        info = (MyDriverOcrInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            driverNoEdit.setText(info.licenceNumber);
            carEdit.setText(info.drivingModel);
            // Keeps the button text and isNeedCredit in step with the class just filled in.
            setSubmitBtn(info.drivingModel);

            driverEdit.setText(info.issuingUnit);
            if (info.startDate != null) {
                Date startDate = DateHelper.getStringToDate(info.startDate, "yyyy-MM-dd HH:mm:ss");
                String startDateString = DateHelper.getDateToString(startDate, "yyyy-MM-dd");
                startTxt.setText(startDateString);
            }
            if (info.invalidDate != null) {
                Date endDate = DateHelper.getStringToDate(info.invalidDate, "yyyy-MM-dd HH:mm:ss");
                String endDateString = DateHelper.getDateToString(endDate, "yyyy-MM-dd");
                endTxt.setText(endDateString);
                if (TextUtils.equals(endDateString, "2999-12-31")) {
                    cbLongTime.setChecked(true);
                }
            }
        }
    }

    /**
     * 组件初始化
     */
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("认证信息确认");

        cbAgree = findViewById(R.id.agree_icon);
        nameEdit = findViewById(R.id.name_edit);
        driverNoEdit = findViewById(R.id.card_edit);
        carEdit = findViewById(R.id.car_edit);
        startLayout = findViewById(R.id.start_layout);
        endLayout = findViewById(R.id.end_layout);

        startTxt = findViewById(R.id.start_txt);
        endTxt = findViewById(R.id.end_txt);
        driverTxt = findViewById(R.id.driver_txt);
        driverEdit = findViewById(R.id.driver_edit);
        submitTxt = findViewById(R.id.submit_text);
        cbLongTime = (CheckBox) findViewById(R.id.cb_longtime);

        submitTxt.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        driverTxt.setOnClickListener(this);

        mOcrInfo = (DriverOcrInfo) getIntent().getSerializableExtra("data");
        // Must be read before the flag check below, which decides whether a local photo file is
        // collected.
        flag = getIntent().getIntExtra("flag", 0);
        driverEdit.addTextChangedListener(new LimitInputTextWatcher(driverEdit));

        findViewById(R.id.tv_transport_contract).setOnClickListener(v -> {
            String url = SingletonUrl.getInstance().getBaseUrl() + Constants.TRANSPORT_CONTRACT_URL;
            CommonWebActivity.startAction(DriverLicenseAuthActivity.this, "货物运输承揽合同", url);
        });

        carEdit.setOnClickListener(v -> showCarTypePicker());

        // Checking the box writes the marker date, greys the text and removes the end-date click.
        // Unchecking restores the colour and the click, but the marker text stays until a new date
        // is picked.
        cbLongTime.setOnCheckedChangeListener((v, isChecked) -> {
            this.isLongTime = isChecked;
            if (this.isLongTime) {
                endTxt.setText("2999-12-31");
                endTxt.setTextColor(0xffD6D6D6);
                endLayout.setOnClickListener(null);
            } else {
                endTxt.setTextColor(0xff808080);
                endLayout.setOnClickListener(this);
            }
        });
        // The key listener admits only ASCII letters and digits. The all-caps transformation
        // changes display only, so getText keeps the typed case; this is why submit compares with
        // equalsIgnoreCase and doSubmitData upper-cases x.
        driverNoEdit.setKeyListener(listener);
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> this.isAgree = isChecked);
        driverNoEdit.setTransformationMethod(new AllCapTransformationMethod());
        if (0 == flag) {
            icdFile = (File) getIntent().getSerializableExtra("file");
            if (icdFile != null) {
                icdFileList = new ArrayList<>();
                icdFileList.add(icdFile);
            }
        }
        // A compact OCR date such as "20210305" is parsed as yyyyMMdd and reformatted by
        // CommonUtil.transformToData; a value that already has a dash is shown unchanged.
        if (mOcrInfo != null) {
            if (!TextUtils.isEmpty(mOcrInfo.getNum())) {
                driverNoEdit.setText(mOcrInfo.getNum());
            }

            // Only non-empty OCR values overwrite the field, so blank OCR output leaves the view
            // empty for manual input.
            if (!TextUtils.isEmpty(mOcrInfo.getVehicle_type())) {
                carEdit.setText(mOcrInfo.getVehicle_type());
                setSubmitBtn(mOcrInfo.getVehicle_type());
            }

            if (!TextUtils.isEmpty(mOcrInfo.getStart_date())) {
                if (!mOcrInfo.getStart_date().contains("-")) {
                    Date startDate = DateHelper.getStringToDate(mOcrInfo.getStart_date(), "yyyyMMdd");
                    startTxt.setText(CommonUtil.transformToData(startDate));
                } else {
                    startTxt.setText(mOcrInfo.getStart_date());
                }
            }

            if (!TextUtils.isEmpty(mOcrInfo.getEnd_date())) {
                if (!mOcrInfo.getEnd_date().contains("-")) {
                    Date endDate = DateHelper.getStringToDate(mOcrInfo.getEnd_date(), "yyyyMMdd");
                    endTxt.setText(CommonUtil.transformToData(endDate));
                } else {
                    endTxt.setText(mOcrInfo.getEnd_date());
                }
            }
        }
        // The name always comes from the logged-in user, not from OCR, so submit compares it with
        // info.name to judge isOcrResult.
        String realname = LoginManager.getUserInfo().getRealname();
        nameEdit.setText(realname);
    }

    /**
     * The keyboard is hidden first so the picker is not covered. The chosen index points into
     * carTypeList, so a class picked here always passes the whitelist check on submit.
     */
    private void showCarTypePicker() {
        CommonUtil.hideSoftKeyboard(this);

        OptionsPickerView picker = new OptionsPickerView(this);
        picker.setPicker(carTypeList);
        picker.setCyclic(false);
        picker.setOnoptionsSelectListener((options1, option2, options3) -> {
            String dictionaries = carTypeList.get(options1);
            carEdit.setText(carTypeList.get(options1));
            setSubmitBtn(dictionaries);
        });
        picker.show();
    }

    /**
     * 如果准驾车型包含A、B则需要进入下一步，否则直接提交
     * 按钮文字显示处理
     *
     * @param dictionaries 准驾车型
     */
    private void setSubmitBtn(String dictionaries) {
        // Any class with A or B needs the extra step: "B2D" and "A1A2" show the next-step button,
        // "C1" shows submit, and null counts as submit.
        if (dictionaries != null && (dictionaries.contains("A") || dictionaries.contains("B"))) {
            submitTxt.setText("下一步");
            isNeedCredit = true;
        } else {
            submitTxt.setText("提交");
            isNeedCredit = false;
        }
    }

    /**
     * 返回
     */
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
        // Clicks on driverTxt match none of the cases and do nothing here.
        switch (view.getId()) {
            case R.id.start_layout:
                showDateDialog("请选择驾驶证有效起期", startTxt);
                // Bounds are set only after showDateDialog has built the dialog: the start date is
                // capped at today, and the end date must be today or later.
                mAlertDialog.setMaxDate(new Date().getTime());
                break;
            case R.id.end_layout:
                showDateDialog("请选择驾驶证有效止期", endTxt);
                mAlertDialog.setMinDate(new Date().getTime());
                break;
            case R.id.submit_text:
                // Checks run in order, and the first one that fails shows a toast and stops; no
                // state is changed before every check passes.
                realNameString = nameEdit.getText().toString();
                if (TextUtils.isEmpty(realNameString)) {
                    toast("请输入姓名");
                    return;
                }
                realNumString = driverNoEdit.getText().toString();
                if (TextUtils.isEmpty(realNumString)) {
                    toast("请输入证件号码");
                    return;
                }
                // The length is checked before trimming, so for example 17 characters, or 18 plus
                // a trailing space, are rejected.
                if (realNumString.length() != 18) {
                    toast("证件号码长度必须是18位");
                    return;
                }
                Log.i("xx", "idnumber = " + LoginManager.getUserInfo().getIdNumber() + " driverNo = " + realNumString);
                // It must equal the ID number of the logged-in user ignoring case, so a final
                // lowercase x still matches a stored X.
                if (!realNumString.equalsIgnoreCase(LoginManager.getUserInfo().getIdNumber())) {
                    toast("驾驶证信息与实名认证信息不符");
                    return;
                }
                String carModel = carEdit.getText().toString();
                if (TextUtils.isEmpty(carModel)) {
                    toast("请输入准驾车型");
                    return;
                }
                // A class typed in by OCR, such as a value missing from carTypeList, is rejected
                // here even though it was shown in the field.
                boolean isHave = false;
                for (String car : carTypeList) {
                    if (TextUtils.equals(car, carModel)) {
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    toast("准驾车型类型异常");
                    return;
                }


                String issueName = driverEdit.getText().toString();
                if (TextUtils.isEmpty(issueName)) {
                    toast("请输入驾驶证发证机关");
                    return;
                }
                String startTime = startTxt.getText().toString();
                if (TextUtils.isEmpty(startTime)) {
                    toast("请选择驾驶证有效起期");
                    return;
                }
                String endTime = endTxt.getText().toString();
                // An empty end date is accepted only for a long-term licence, whose real value
                // doSubmitData supplies.
                if (!isLongTime && TextUtils.isEmpty(endTime)) {
                    toast("请选择驾驶证有效止期");
                    return;
                }
                if (!isAgree) {
                    toast("请同意协议");
                    return;
                }
                // With flag 0 a photo list is required unless the server already holds the image.
                // Other flags rely on an image already held by the server.
                if (flag == 0 && icdFileList == null
                        && (mDetailBean == null || mDetailBean.getLicenceImgUp() == null)
                        && (info == null || info.licenceImgUp == null)) {
                    toast("获取图片信息失败");
                    return;
                }
                // True only when "info" exists and both the name and the number match it exactly,
                // case included; any edit after OCR gives type 2.
                if (info != null) {
                    if (realNameString.equals(info.name) && realNumString.equals(info.licenceNumber)) {
                        isOcrResult = true;
                    } else {
                        isOcrResult = false;
                    }
                } else {
                    isOcrResult = false;
                }

                // The value is trimmed only after the length check above.
                realNumString = driverNoEdit.getText().toString().trim();
                if (isNeedCredit) {
                    Intent intent = new Intent(this, ProfessionalActivity.class);
                    intent.putExtra("realname", realNameString);
                    intent.putExtra("isOcrResult", isOcrResult);
                    intent.putExtra("drivingModel", carModel);
                    intent.putExtra("licenceNumber", realNumString);
                    // The image source is preferred in the order info, then detail, then the local
                    // files; doSubmitData checks detail before info.
                    if (info != null && info.licenceImgUp != null) {
                        intent.putExtra("licenceImgUp", info.licenceImgUp);
                    } else if (mDetailBean != null && mDetailBean.getLicenceImgUp() != null) {
                        intent.putExtra("licenceImgUp", mDetailBean.getLicenceImgUp());
                    } else {
                        intent.putExtra("icdFileList", icdFileList);
                    }
                    intent.putExtra("issuingUnit", issueName);
                    intent.putExtra("startDate", startTime);
                    intent.putExtra("invalidDate", endTime);
                    startActivity(intent);
                } else {
                    doSubmitData();
                }
                break;
        }
    }

    /**
     * A dialog is built only when none is open; the dismiss listener clears the field, so the next
     * tap builds a new one with its own title and target TextView. Confirm writes the dialog's
     * chosen date into that target.
     */
    private void showDateDialog(String title, TextView startTxt) {
        if (mAlertDialog == null) {
            mAlertDialog = new CommonAlertDialog(DriverLicenseAuthActivity.this, 4);
            mAlertDialog.setTitleText(title);

            mAlertDialog.setOnConfirmClickListener(alertDialog -> {
                startTxt.setText(alertDialog.getDate());
                alertDialog.dismiss();
            });

            mAlertDialog.setOnCancelClickListener(view -> {
                mAlertDialog.dismiss();
            });

            mAlertDialog.setOnDismissListener(dialog -> {
                mAlertDialog = null;
            });
            mAlertDialog.show();
        }

    }

    /**
     * It accepts only ASCII letters and digits. Reporting TYPE_CLASS_TEXT makes the keyboard offer
     * letters, not a number pad.
     */
    private final DigitsKeyListener listener = new DigitsKeyListener() {

        @Override
        protected char[] getAcceptedChars() {
            String accepStr = "0123456789" +
                    "abcdefghijklmnopqrstuvwxyz" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            return accepStr.toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT;
        }
    };

    /**
     * 提交数据
     */
    private void doSubmitData() {
        // The loading dialog opens before the network check, so each exit path below must cancel
        // it.
        LoadingDialog.showDialogForLoading(this, "", true);

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        if (isOcrResult) {
            params.addFormDataPart("type", 1);
        } else {
            params.addFormDataPart("type", 2);
        }
        // Upper-cases a lowercase check character, for example "...123x" becomes "...123X", to
        // match the stored ID number.
        params.addFormDataPart("licenceNumber", realNumString.replace("x", "X"));
        params.addFormDataPart("realname", realNameString);
        // The order here is detail, then info, then a fresh file upload; files are sent only when
        // neither holds a server image reference.
        if (mDetailBean != null && mDetailBean.getLicenceImgUp() != null) {
            params.addFormDataPart("licenceImgUp", mDetailBean.getLicenceImgUp());
        } else if (info != null && info.licenceImgUp != null) {
            params.addFormDataPart("licenceImgUp", info.licenceImgUp);
        } else {
            params.addFormDataPartFiles("files", icdFileList);
        }
        params.addFormDataPart("startDate", startTxt.getText().toString());
        // A long-term licence always sends the marker date, even if endTxt shows something else.
        if (isLongTime) {
            params.addFormDataPart("invalidDate", "2999-12-31");
        } else {
            params.addFormDataPart("invalidDate", endTxt.getText().toString());
        }
        params.addFormDataPart("drivingModel", carEdit.getText().toString());
        params.addFormDataPart("certificate", "");
        params.addFormDataPart("issuingUnit", driverEdit.getText().toString());
        // The bearer token comes from shared preferences under "access_token", with an empty
        // string when it is missing.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.2/auth/driverLicence/submit", params, new MyBaseHttpRequestCallback(this) {

            @Override
            public void onLogicSuccess(int errorCode, String message) {
                super.onLogicSuccess(errorCode, message);
                LoadingDialog.cancelDialogForLoading();
                // Only code 200 closes the flow. All tracked activities are finished, and then
                // this one sets RESULT_OK and finishes.
                if (errorCode == 200) {
                    ToastUtil.showShort("驾驶证认证提交成功");
                    AppManager.getAppManager().finishAllActivity();
                    DriverLicenseAuthActivity.this.setResult(RESULT_OK);
                    DriverLicenseAuthActivity.this.finish();
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(message)) {
                    // For code 400 the message body is parsed as a JSON BaseResult and its message
                    // is shown; other codes only get the base class handling.
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult result = gson.fromJson(message, BaseResult.class);
                        DriverLicenseAuthActivity.this.toast(result.getMessage());
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                // The loading dialog is cancelled here too, because the request never reached the
                // logic callbacks.
                DriverLicenseAuthActivity.this.toast(DriverLicenseAuthActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }

        });
    }
}
