/*
 * Collects and checks a vehicle registration form, then either posts it to the server or hands it
 * on to a road-licence screen. The form can be filled in advance from an earlier authentication
 * record or from scanned licence data passed in the intent. onCreate reads the intent extras,
 * wires up the views and asks the view model for the vehicle dictionaries. When the dictionaries
 * arrive, the observer sets default picker values and then applies fromLastAuth or fromOcrInfo.
 * The isQyc flag of the chosen vehicle type controls which weight rows are shown and which weights
 * are required. Together with the typed total weight, it also decides whether the button submits
 * or moves on. submitPreCheck copies the view text into string fields that doSubmitData and the
 * forwarding intent then read, so it must run before either.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bigkoo.pickerviews.OptionsPickerView;
import com.mibetor.common.dialog.CallPhonePop;
import com.mibetor.common.util.LimitInputTextWatcher;
import com.mibetor.common.widget.EditChangedListener;
import com.google.gson.Gson;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DictInfo;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.VehicleAuthInfo;
import com.dorrinex.newtrunk.bean.VehicleDetailBean;
import com.dorrinex.newtrunk.bean.VehicleDictInfo;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.bean.VehicleOcrInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.util.AllCapTransformationMethod;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.DateHelper;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.VehicleAuthViewModel;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
车辆认证页面
 */
public class VehicleAuthActivity extends BaseActivity {

    /**
     * Root view inflated in onCreate; showKefuDialog anchors the phone popup to it.
     */
    private View contentView;
    /**
     * Holds the plate characters after the two-character prefix; submitPreCheck requires exactly
     * five of them.
     */
    private EditText zhuEdit;
    private TextView submitTxt;
    /**
     * Holds the plate prefix chosen in showZhuView; the full plate is this text followed by
     * zhuEdit's text.
     */
    private TextView zhuText;
    private TextView typeEditText;
    private TextView tvCarColor;
    private EmptyLayout mErrorLayout;
    /**
     * Code of the selected vehicle type. It is set from the first dictionary entry, the earlier
     * record, a matching OCR code or the type picker, and is sent as vehicleTypeCode.
     */
    private String vehicleTypeCode;
    /**
     * Copied from the selected type's DictInfo.isQyc() or from the earlier record. When true, the
     * curb-weight and traction rows are used; when false, the total-weight and authorised-load
     * rows are used.
     */
    private boolean isQyc;
    private RelativeLayout rlCurbWeight;
    private RelativeLayout rlTotalWeight;
    private RelativeLayout rlFeight;
    private RelativeLayout rlAuthLoad;
    private EditText etTotalWeight;
    private EditText frameNumEdit;
    private EditText feightNumEdit;
    /**
     * authorizedLoadEdit feeds ldTn in the non-isQyc branch and feightAllNumEdit feeds curbWeight
     * in the isQyc branch.
     */
    private EditText authorizedLoadEdit, feightAllNumEdit;
    private RelativeLayout usedLayout;
    private TextView usedTxt;
    private RelativeLayout startTimeLayout;
    private TextView startTimeTxt;
    private RelativeLayout registerTimeLayout;
    private TextView registerTimeTxt;
    private EditText officeEdit;
    private EditText vehicleOwnerEdit;
    private CommonAlertDialog mAlertDialog;
    private RelativeLayout energyTypeLayout;
    private TextView energyTypeTxt;
    private TextView officeTxt;
    /**
     * Earlier authentication record from the intent. When it is non-null, the dictionary observer
     * fills the form from it instead of from the OCR info, and its image references may be reused
     * on submit.
     */
    private VehicleDetailBean vehicleDetailBean;
    // 回传的数据列表
    private ArrayList<VehicleListInfo> mDataLists;
    /**
     * Constant plate string forwarded as the zhuCarNum extra; initView splits it only when it is
     * seven characters long.
     */
    private final String zhuCarNum = "";
    /**
     * OCR result from the intent. fromOcrInfo reads it, and doSubmitData prefers its licence image
     * references over every other image source.
     */
    private VehicleOcrInfo info;
    /**
     * Licence image files. They are uploaded under "files" only when there is neither OCR info nor
     * an earlier record. getIntentData replaces this list with the intent extra.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    private String vehiclePlateColorCode;
    private String vehicleEnergyTypeCode;
    private String zhuEditString = "";
    /**
     * Set by dontRepeatCommit when a listed vehicle with the same plate has the same id as
     * vehicleId. It is sent as oldMainPlate only when non-empty.
     */
    private String oldMainPlate;
    private String zhuString = "";
    /**
     * These string fields start from intent extras or empty defaults. submitPreCheck overwrites
     * most of them from the views, and doSubmitData and the forward intent send whatever they hold
     * at that point.
     */
    private String owner = "";
    private String curbWeight = "";
    private String energyType = "";
    private String issueDate = "";
    private String issueUnit = "";
    /**
     * Also updated on every edit of etTotalWeight, so changeSubmitTxtFun always sees the latest
     * total weight.
     */
    private String vclTn = "";
    private String ldTn = "";
    private String registerDate = "";
    private String prdCdNm = "";
    private String useCharacter = "";
    private String vclDrwTn = "";
    /**
     * Non-empty when an existing vehicle is being edited. It changes the duplicate-plate rule and
     * is sent as addOrUpdate.
     */
    private String vehicleId = "";
    private String vin = "";
    // 车型的列表
    private List<DictInfo> carTypeList = null;
    // 车牌颜色列表
    private List<DictInfo> carColorList = null;
    // 能源类型
    private List<DictInfo> carEnergeList = null;
    /**
     * Created in initViewModel; its dictionary live data is what fills the three picker lists.
     */
    private VehicleAuthViewModel vehicleAuthViewModel;

    /**
     * Starts the screen with no extras, so apart from the dictionary defaults the form opens
     * empty.
     */
    public static void startAction(Activity context) {
        Intent intent = new Intent(context, VehicleAuthActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The call order matters. The observer is registered before any request, and intent fields are
     * read before initView shows them. getVehicleDictList runs last because it uses mErrorLayout,
     * and the observer it triggers writes into views that initView looks up.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_vehicla_auth_layout, null);
        setContentView(contentView);
        // AppManager keeps this screen in its lists; a successful submit calls finishAllActivity
        // on it.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initViewModel();
        getIntentData();
        initView();
        getVehicleDictList();
    }

    /**
     * An extra that is absent leaves its field null, including fileList and mDataLists. issueUnit
     * is not read here, so initView's issueUnit check sees the empty default.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        vehicleDetailBean = (VehicleDetailBean) intent.getSerializableExtra("vehicleDetailBean");
        mDataLists = (ArrayList<VehicleListInfo>) intent.getSerializableExtra("list");
        info = (VehicleOcrInfo) intent.getSerializableExtra("info");
        fileList = (ArrayList<File>) intent.getSerializableExtra("files");
        owner = intent.getStringExtra("owner");
        prdCdNm = intent.getStringExtra("model");
        vin = intent.getStringExtra("vin");
        curbWeight = intent.getStringExtra("unladen_mass");
        vclDrwTn = intent.getStringExtra("traction_mass");
        useCharacter = intent.getStringExtra("use_character");
        issueDate = intent.getStringExtra("issue_date");
        vehicleId = intent.getStringExtra("vehicleId");
        ldTn = intent.getStringExtra("approvedLoad");
    }

    /**
     * The observer runs for each dictionary result. It first sets the empty layout to type 4; for
     * any code other than 200 it sets type 1 instead, as getVehicleDictList does when offline, and
     * leaves the lists unchanged.
     */
    private void initViewModel() {
        vehicleAuthViewModel = ViewModelProviders.of(this).get(VehicleAuthViewModel.class);
        vehicleAuthViewModel.getVehicleDictLiveData().observe(this, vehicleDictInfoNetResult -> {

            mErrorLayout.setErrorType(4);
            if (vehicleDictInfoNetResult.code != 200) {
                mErrorLayout.setErrorType(1);
                return;
            }
            // The payload is nested: the result's data holds a VehicleDictInfo whose own data
            // field carries the three lists.
            VehicleDictInfo vehicleDictInfo = vehicleDictInfoNetResult.data;
            //车型
            carTypeList = vehicleDictInfo.data.vehicle_type;
            // Each of the three lists makes its first entry the default selection; fromLastAuth or
            // fromOcrInfo below may then override it.
            if (carTypeList.size() > 0) {
                isQyc = carTypeList.get(0).isQyc();
                typeEditText.setText(carTypeList.get(0).vehicleTypeStr);
                vehicleTypeCode = carTypeList.get(0).vehicleTypeCode;
            }
            //车牌颜色
            carColorList = vehicleDictInfo.data.plate_color_list;
            if (carColorList.size() > 0) {
                tvCarColor.setText(carColorList.get(0).vehiclePlateColorStr);
                vehiclePlateColorCode = carColorList.get(0).vehiclePlateColorCode;
            }
            //能源类型
            carEnergeList = vehicleDictInfo.data.energy_type_list;
            if (carEnergeList.size() > 0) {
                energyTypeTxt.setText(carEnergeList.get(0).vehicleEnergyTypeStr);
                vehicleEnergyTypeCode = carEnergeList.get(0).vehicleEnergyTypeCode;
            }
            // The earlier record takes priority. OCR info is used only when no record was passed,
            // and the form keeps the defaults when neither exists.
            if (vehicleDetailBean != null) {
                fromLastAuth();
            } else {
                fromOcrInfo();
            }
        });
    }


    /**
     * Copies the earlier record into the views as they are. Its type, colour and energy codes and
     * isQyc are taken straight from the bean without looking them up in the dictionaries. It
     * finishes by refreshing the weight rows and the button for the restored type.
     */
    private void fromLastAuth() {
        if (vehicleDetailBean == null) {
            return;
        }
        if (vehicleDetailBean.getMainPlate() != null) {
            // Splits the stored plate after two characters. A seven-character plate becomes a
            // two-character prefix and five remaining characters, which fits the length check in
            // submitPreCheck.
            zhuText.setText(vehicleDetailBean.getMainPlate().substring(0, 2));
            zhuEdit.setText(vehicleDetailBean.getMainPlate().substring(2));
        }
        vehicleOwnerEdit.setText(vehicleDetailBean.getCmpNm());
        officeEdit.setText(vehicleDetailBean.getIssueUnit());
        frameNumEdit.setText(vehicleDetailBean.getVin());
        String registerDate;
        if (vehicleDetailBean.getRegisterDate() != null) {

            // Stored dates carry a time part. This parses them with "yyyy-MM-dd HH:mm:ss" and
            // shows only "yyyy-MM-dd", the pattern doSubmitData parses them back with.
            registerDate = DateHelper
                    .getDateToString(
                            DateHelper.getStringToDate(
                                    vehicleDetailBean.getRegisterDate(),
                                    "yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd");
            registerTimeTxt.setText(registerDate);
        }

        String issueDate;
        if (vehicleDetailBean.getIssueDate() != null) {
            issueDate = DateHelper
                    .getDateToString(
                            DateHelper.getStringToDate(
                                    vehicleDetailBean.getIssueDate(),
                                    "yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd");
            startTimeTxt.setText(issueDate);
        }
        if (vehicleDetailBean.getVclTn() != null) {
            // Strips the unit, so "4500kg" shows as "4500". Setting this text also fires the
            // total-weight watcher, which updates vclTn and the button.
            etTotalWeight.setText(vehicleDetailBean.getVclTn().replace("kg", ""));
        }
        if (vehicleDetailBean.getCurbWeight() != null) {
            feightAllNumEdit.setText(vehicleDetailBean.getCurbWeight().replace("kg", ""));
        }
        if (vehicleDetailBean.getVclDrwTn() != null) {
            feightNumEdit.setText(vehicleDetailBean.getVclDrwTn().replace("kg", ""));
        }
        if (vehicleDetailBean.getLdTn() != null) {
            authorizedLoadEdit.setText(vehicleDetailBean.getLdTn().replace("kg", ""));
        }

        // The labels are shown as stored even if the dictionaries would label the same code
        // differently.
        tvCarColor.setText(vehicleDetailBean.vehiclePlateColorStr);
        energyTypeTxt.setText(vehicleDetailBean.vehicleEnergyTypeStr);
        typeEditText.setText(vehicleDetailBean.getVehicleTypeStr());
        vehicleTypeCode = vehicleDetailBean.vehicleTypeCode;
        vehicleEnergyTypeCode = vehicleDetailBean.vehicleEnergyTypeCode;
        vehiclePlateColorCode = vehicleDetailBean.vehiclePlateColorCode;
        isQyc = vehicleDetailBean.isQyc;

        // Shows the weight rows that match the restored isQyc, then picks the button mode from
        // isQyc and the restored total weight.
        changeCarAttr();
        changeSubmitTxtFun();
    }

    /**
     * Fills the form from OCR data. The plate is split only when it is longer than two characters.
     * The three codes are matched against the loaded dictionaries, so a code with no match keeps
     * the first-entry default set by the observer.
     */
    private void fromOcrInfo() {
        if (info == null) {
            return;
        }

        if (info.mainPlate != null && info.mainPlate.length() > 2) {
            zhuText.setText(info.mainPlate.substring(0, 2));
            zhuEdit.setText(info.mainPlate.substring(2));
        }
        vehicleOwnerEdit.setText(info.cmpNm);
        officeEdit.setText(info.issueUnit);
        frameNumEdit.setText(info.vin);
        String registerDate;
        // Each date is converted from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd" only when present;
        // otherwise the view keeps any earlier text.
        if (info.registerDate != null) {
            registerDate = DateHelper
                    .getDateToString(DateHelper.getStringToDate(info.registerDate, "yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd");
            registerTimeTxt.setText(registerDate);
        }
        String issueDate;
        if (info.issueDate != null) {
            issueDate = DateHelper
                    .getDateToString(

                            DateHelper.getStringToDate(info.issueDate, "yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd");
            startTimeTxt.setText(issueDate);
        }
        if (info.vclTn != null) {
            etTotalWeight.setText(info.vclTn.replace("kg", ""));
        }
        if (info.curbWeight != null) {
            feightAllNumEdit.setText(info.curbWeight.replace("kg", ""));
        }
        if (info.vclDrwTn != null) {
            feightNumEdit.setText(info.vclDrwTn.replace("kg", ""));
        }
        if (info.ldTn != null) {
            authorizedLoadEdit.setText(info.ldTn.replace("kg", ""));
        }


        // The first dictionary entry whose code equals the OCR code wins. These lists were just
        // assigned by the observer, which is the only caller.
        for (DictInfo d : carEnergeList) {
            if (TextUtils.equals(d.vehicleEnergyTypeCode, info.vehicleEnergyTypeCode)) {
                energyTypeTxt.setText(d.vehicleEnergyTypeStr);
                vehicleEnergyTypeCode = d.vehicleEnergyTypeCode;
                break;
            }
        }
        for (DictInfo d : carColorList) {
            if (TextUtils.equals(d.vehiclePlateColorCode, info.vehiclePlateColorCode)) {
                tvCarColor.setText(d.vehiclePlateColorStr);
                vehiclePlateColorCode = d.vehiclePlateColorCode;
                break;
            }
        }
        // The type match also updates isQyc, which the refresh calls below depend on.
        for (DictInfo d : carTypeList) {
            if (TextUtils.equals(d.vehicleTypeCode, info.vehicleTypeCode)) {
                typeEditText.setText(d.vehicleTypeStr);
                vehicleTypeCode = d.vehicleTypeCode;
                isQyc = d.isQyc();
                break;
            }
        }
        changeCarAttr();
        changeSubmitTxtFun();
    }


    /**
     * Looks up every view and attaches the listeners, then shows any plain intent values read by
     * getIntentData. The dictionary-based prefill comes later, from the observer.
     */
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("车辆信息认证");
        mErrorLayout = findViewById(R.id.empty_view);
        // Tapping the empty layout retries the dictionary request.
        mErrorLayout.setOnLayoutClickListener(v -> getVehicleDictList());
        tvCarColor = findViewById(R.id.color_edit);
        tvCarColor.setOnClickListener(this);
        rlTotalWeight = findViewById(R.id.rl_total_weight);
        rlCurbWeight = findViewById(R.id.rl_curb_weight);
        rlAuthLoad = findViewById(R.id.rl_auth_load);
        rlFeight = findViewById(R.id.rl_feight);
        etTotalWeight = findViewById(R.id.et_total_weight);
        typeEditText = findViewById(R.id.type_edit);
        typeEditText.setOnClickListener(this);
        zhuText = findViewById(R.id.zhu_text);
        zhuText.setOnClickListener(this);
        zhuEdit = findViewById(R.id.zhu_edit);
        zhuEdit.addTextChangedListener(new EditChangedListener(zhuEdit));
        submitTxt = findViewById(R.id.submit_text);
        // First submit handler; changeSubmitTxtFun replaces it whenever the type or total weight
        // decides between submit and next.
        submitTxt.setOnClickListener(view -> {
            if (submitPreCheck()) {
                doSubmitData();
            }
        });

        frameNumEdit = (EditText) findViewById(R.id.frame_num_edit);
        // Limits VIN input to ASCII digits and letters, while the reported input type keeps a
        // normal text keyboard.
        frameNumEdit.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                String str2 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                return str2.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        // A transformation method changes only what is displayed, so frameNumEdit.getText() still
        // returns the characters as typed.
        frameNumEdit.setTransformationMethod(new AllCapTransformationMethod());


        feightAllNumEdit = findViewById(R.id.feight_all_num_edit);


        // Each edit copies the text into vclTn and re-evaluates the button. For example, typing
        // 4500 or more switches a non-isQyc form to next.
        etTotalWeight.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                vclTn = arg0.toString();
                changeSubmitTxtFun();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        authorizedLoadEdit = (EditText) findViewById(R.id.authorized_load_edit);
        feightNumEdit = (EditText) findViewById(R.id.feight_num_edit);
        usedLayout = (RelativeLayout) findViewById(R.id.used_layout);
        usedLayout.setOnClickListener(this);
        usedTxt = (TextView) findViewById(R.id.used_txt);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        startTimeTxt = (TextView) findViewById(R.id.start_time_txt);
        startTimeLayout.setOnClickListener(this);
        registerTimeLayout = (RelativeLayout) findViewById(R.id.register_time_layout);
        registerTimeTxt = (TextView) findViewById(R.id.register_time_txt);
        registerTimeLayout.setOnClickListener(this);
        officeEdit = (EditText) findViewById(R.id.office_edit);
        officeTxt = (TextView) findViewById(R.id.office_txt);
        officeTxt.setOnClickListener(this);
        vehicleOwnerEdit = (EditText) findViewById(R.id.vehicle_owner_edit);
        energyTypeLayout = (RelativeLayout) findViewById(R.id.energy_type_layout);
        energyTypeLayout.setOnClickListener(this);
        energyTypeTxt = (TextView) findViewById(R.id.energy_type_txt);

        // officeEdit gets the shared LimitInputTextWatcher.
        officeEdit.addTextChangedListener(new LimitInputTextWatcher(officeEdit));

        // 显示从行驶证扫描得到的信息
        if (!TextUtils.isEmpty(zhuCarNum) && zhuCarNum.length() == 7) {
            zhuText.setText(zhuCarNum.substring(0, 2));
            zhuEdit.setText(zhuCarNum.substring(2));
            zhuEdit.setSelection(zhuEdit.getText().toString().length());
        }

        // Intent values are shown only when non-empty, and the observer may overwrite these same
        // views later.
        if (!TextUtils.isEmpty(vin)) {
            frameNumEdit.setText(vin);
        }
        // Traction mass may arrive with a "kg" suffix, which is dropped before display.
        if (!TextUtils.isEmpty(vclDrwTn)) {
            if (vclDrwTn.contains("kg")) {
                feightNumEdit.setText(vclDrwTn.replace("kg", ""));
            } else {
                feightNumEdit.setText(vclDrwTn);
            }
        }
        if (!TextUtils.isEmpty(useCharacter)) {
            usedTxt.setText(useCharacter);
        }
        if (!TextUtils.isEmpty(issueDate)) {
            // The issue date extra is parsed with the compact "yyyyMMdd" pattern before CommonUtil
            // formats it for display.
            startTimeTxt.setText(CommonUtil.transformToData(CommonUtil.getStringToDate(issueDate, "yyyyMMdd")));
        }
        if (!TextUtils.isEmpty(issueUnit)) {
            officeEdit.setText(issueUnit);
        }
        if (!TextUtils.isEmpty(owner)) {
            vehicleOwnerEdit.setText(owner);
        }
    }

    /**
     * Closes the screen.
     */
    @Override
    public void finish(View v) {
        finish();
    }

    /**
     * Picks between two colour resources by API level, using the white one from Android 6.0 (M)
     * onward.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }


    /**
     * 获取车辆字典
     */
    private void getVehicleDictList() {
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        vehicleAuthViewModel.getVehicleDictList();
    }

    // 提交之前的检查
    private boolean submitPreCheck() {
        zhuEditString = zhuEdit.getText().toString().trim();
        zhuString = zhuText.getText().toString().trim();
        curbWeight = feightAllNumEdit.getText().toString().trim();
        energyType = energyTypeTxt.getText().toString().trim();
        issueDate = startTimeTxt.getText().toString().trim();
        issueUnit = officeEdit.getText().toString().trim();
        registerDate = registerTimeTxt.getText().toString().trim();
        owner = vehicleOwnerEdit.getText().toString().trim();
        useCharacter = usedTxt.getText().toString().trim();
        vin = frameNumEdit.getText().toString().trim();

        if (TextUtils.isEmpty(zhuEditString)) {
            toast("请输入车牌号");
            return false;
        }
        if (zhuEditString.length() != 5) {
            toast("请输入正确的车牌号");
            return false;
        }

        // Runs after zhuString and zhuEditString are refreshed above, because the duplicate check
        // compares their concatenation.
        if (dontRepeatCommit()) return false;

        if (TextUtils.isEmpty(energyType)) {
            toast("请选择能源类型");
            return false;
        }
        if (TextUtils.isEmpty(owner)) {
            toast("请输入车辆所属人");
            return false;
        }
        if (TextUtils.isEmpty(useCharacter)) {
            toast("请输入使用性质");
            return false;
        }
        if (TextUtils.isEmpty(issueUnit)) {
            toast("请输入发证机关");
            return false;
        }
        if (TextUtils.isEmpty(vin)) {
            toast("请输入车辆识别代号");
            return false;
        }
        if (vin.length() != 17) {
            toast("请输入17位正确的车辆识别代号");
            return false;
        }
        if (TextUtils.isEmpty(registerDate)) {
            toast("请选择注册日期");
            return false;
        }
        if (TextUtils.isEmpty(issueDate)) {
            toast("请选择发证日期");
            return false;
        }
        // Only the weight pair for the current type is required. In this branch, a total weight of
        // "4500" with an authorised load of "99" fails because each value must be at least 100.
        if (!isQyc) {
            // Unlike the other fields, this value is not trimmed.
            vclTn = etTotalWeight.getText().toString();
            if (TextUtils.isEmpty(vclTn)) {
                toast("请输入总质量");
                return false;
            }
            ldTn = authorizedLoadEdit.getText().toString().trim();
            if (TextUtils.isEmpty(ldTn)) {
                toast("请输入核定载重量");
                return false;
            }
            if (Integer.valueOf(vclTn) < 100 || Integer.valueOf(ldTn) < 100) {
                toast("质量应大于100");
                return false;
            }
        } else {
            // The isQyc branch needs curb weight and traction mass, each at least 100.
            if (TextUtils.isEmpty(curbWeight)) {
                toast("请输入整备质量");
                return false;
            }
            // Removes any "kg" suffix so that the integer check below and the value sent later
            // carry only the number.
            vclDrwTn = feightNumEdit.getText().toString().trim().replace("kg", "");
            if (TextUtils.isEmpty(vclDrwTn)) {
                toast("请输入准牵引总质量");
                return false;
            }
            if (Integer.valueOf(curbWeight) < 100 || Integer.valueOf(vclDrwTn) < 100) {
                toast("质量应大于100");
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Handles the views that registered this activity as their click listener. Ids without a
        // case here, such as used_layout and office_txt, reach default and do nothing.
        switch (v.getId()) {
            case R.id.start_time_layout:
                showStartDateDialog();
                break;
            case R.id.register_time_layout:
                showRegisterDateDialog();
                break;
            case R.id.energy_type_layout:
                showCarEnergePicker();
                break;
            case R.id.zhu_text: //车牌缩写
                showZhuView();
                break;
            case R.id.type_edit://车辆类型
                showCarTypePicker();
                break;
            case R.id.color_edit://车牌颜色
                showCarColorPicker();
                break;
            default:
                break;
        }
    }

    /**
     * 显示开始日期选择框
     */
    private void showStartDateDialog() {
        // Passes the number 4 to CommonAlertDialog. On confirm, the dialog's getDate text goes
        // into startTimeTxt, which doSubmitData later parses with the pattern "yyyy-MM-dd".
        CommonUtil.hideSoftKeyboard(this);
        mAlertDialog = new CommonAlertDialog(this, 4);
        mAlertDialog.setTitleText("请选择开始日期");
        mAlertDialog.setOnConfirmClickListener(startDialog -> {
            startTimeTxt.setText(startDialog.getDate());
            startDialog.dismiss();
        });
        mAlertDialog.setOnCancelClickListener(cancelDialog -> mAlertDialog.dismiss());
        mAlertDialog.show();
    }

    /**
     * Same flow as the issue-date dialog, but the result goes into registerTimeTxt.
     */
    private void showRegisterDateDialog() {
        CommonUtil.hideSoftKeyboard(this);
        mAlertDialog = new CommonAlertDialog(this, 4);
        mAlertDialog.setTitleText("请选择注册日期");
        mAlertDialog.setOnConfirmClickListener(startDialog -> {
            registerTimeTxt.setText(startDialog.getDate());
            startDialog.dismiss();
        });
        mAlertDialog.setOnCancelClickListener(startDialog -> startDialog.dismiss());
        mAlertDialog.show();
    }

    /**
     * 显示能源类型
     */
    private void showCarEnergePicker() {
        CommonUtil.hideSoftKeyboard(this);
        if (carEnergeList == null) {
            getVehicleDictList();
            return;
        }
        ArrayList<String> optionsItems = new ArrayList<>();
        for (DictInfo dictInfo : carEnergeList) {
            optionsItems.add(dictInfo.vehicleEnergyTypeStr);
        }
        OptionsPickerView<String> carEnergeOption = new OptionsPickerView<>(this);
        carEnergeOption.setPicker(optionsItems);
        carEnergeOption.setCyclic(false);//设置为非循环类型
        carEnergeOption.setOnoptionsSelectListener((options1, option2, options3) -> {
            energyTypeTxt.setText(carEnergeList.get(options1).vehicleEnergyTypeStr);
            vehicleEnergyTypeCode = carEnergeList.get(options1).vehicleEnergyTypeCode;
        });
        //弹出选择器
        carEnergeOption.show();
    }

    /**
     * 显示车牌颜色
     */
    private void showCarColorPicker() {
        CommonUtil.hideSoftKeyboard(this);
        if (carColorList == null) {
            getVehicleDictList();
            return;
        }
        ArrayList<String> optionsItems = new ArrayList<>();
        for (DictInfo dictInfo : carColorList) {
            optionsItems.add(dictInfo.vehiclePlateColorStr);
        }
        OptionsPickerView<String> colorTypeOption = new OptionsPickerView<>(this);
        colorTypeOption.setPicker(optionsItems);
        colorTypeOption.setCyclic(false);//设置为非循环类型
        colorTypeOption.setOnoptionsSelectListener((options1, option2, options3) -> {
            tvCarColor.setText(carColorList.get(options1).vehiclePlateColorStr);
            vehiclePlateColorCode = carColorList.get(options1).vehiclePlateColorCode;
        });
        //弹出选择器
        colorTypeOption.show();
    }

    /**
     * 车辆类型
     */
    private void showCarTypePicker() {
        CommonUtil.hideSoftKeyboard(this);
        if (carTypeList == null) {
            getVehicleDictList();
            return;
        }
        ArrayList<String> optionsItems = new ArrayList<>();
        for (DictInfo dictInfo : carTypeList) {
            optionsItems.add(dictInfo.vehicleTypeStr);
        }
        OptionsPickerView<String> colorTypeOption = new OptionsPickerView<>(this);
        colorTypeOption.setPicker(optionsItems);
        colorTypeOption.setCyclic(false);//设置为非循环类型
        colorTypeOption.setOnoptionsSelectListener((options1, option2, options3) -> {
            typeEditText.setText(carTypeList.get(options1).vehicleTypeStr);
            isQyc = carTypeList.get(options1).isQyc();
            vehicleTypeCode = carTypeList.get(options1).vehicleTypeCode;
            changeCarAttr();
            changeSubmitTxtFun();
        });
        //弹出选择器
        colorTypeOption.show();
    }

    // 根据选择的车辆类型 修改相关的UI
    private void changeCarAttr() {
        if (isQyc) {
            rlCurbWeight.setVisibility(View.VISIBLE);
            rlFeight.setVisibility(View.VISIBLE);
            rlTotalWeight.setVisibility(View.GONE);
            rlAuthLoad.setVisibility(View.GONE);
        } else {
            rlCurbWeight.setVisibility(View.GONE);
            rlFeight.setVisibility(View.GONE);
            rlTotalWeight.setVisibility(View.VISIBLE);
            rlAuthLoad.setVisibility(View.VISIBLE);
        }
    }


    // 检查是否是重复车牌号
    private boolean dontRepeatCommit() {
        Log.i("xx", "vehicleId = " + vehicleId + " mDataLists = " + mDataLists);
        if (mDataLists != null) {
            for (VehicleListInfo info : mDataLists) {
                if (TextUtils.equals(info.getMainPlate(), zhuString + zhuEditString)) {
                    if (!TextUtils.isEmpty(vehicleId)) {
                        if (!TextUtils.equals(info.getId(), vehicleId)) {
                            toast("请不要重复提交相同的车辆");
                            return true;
                        }
                    } else {
                        toast("请不要重复提交相同的车辆");
                        return true;
                    }
                    oldMainPlate = info.getMainPlate();
                }
            }
        }
        return false;
    }

    // 根据车辆类型限制 确定按钮的文字描述
    private void changeSubmitTxtFun() {
        if (isQyc || (!TextUtils.isEmpty(vclTn) && Integer.valueOf(vclTn) >= 4500)) {
            submitTxt.setText(getResources().getString(R.string.next));
            submitTxt.setOnClickListener(view -> {
                if (submitPreCheck()) {
                    // Repeats the duplicate check already done inside submitPreCheck before moving
                    // to MyRoadLicenseActivity.
                    if (dontRepeatCommit()) return;
                    Intent intent = new Intent(VehicleAuthActivity.this,
                            MyRoadLicenseActivity.class);
                    intent.putExtra("vehicleDetailBean", vehicleDetailBean);
                    intent.putExtra("info", info);
                    intent.putExtra("isQyc", isQyc);
                    intent.putExtra("vehicleTypeCode", vehicleTypeCode);
                    intent.putExtra("zhuString", zhuString);
                    intent.putExtra("zhuEditString", zhuEditString);
                    intent.putExtra("oldMainPlate", oldMainPlate);
                    intent.putExtra("zhuCarNum", zhuCarNum);
                    intent.putExtra("owner", owner);
                    intent.putExtra("prdCdNm", prdCdNm);
                    intent.putExtra("plateColorCode", vehiclePlateColorCode);
                    intent.putExtra("energyType", energyType);
                    intent.putExtra("vehicleEnergyTypeCode", vehicleEnergyTypeCode);
                    intent.putExtra("issueUnit", issueUnit);
                    intent.putExtra("curbWeight", curbWeight);
                    // The register date is sent on in "yyyy-MM-dd HH:mm:ss" form, while the issue
                    // date is passed on as displayed.
                    intent.putExtra("registerDate", DateHelper.getDateToString(DateHelper.getStringToDate(registerDate, "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"));
                    intent.putExtra("issueDate", issueDate);
                    intent.putExtra("useCharacter", useCharacter);
                    intent.putExtra("vclDrwTn", vclDrwTn);
                    intent.putExtra("vehicleId", vehicleId);
                    intent.putExtra("vin", vin);
                    intent.putExtra("vclTn", vclTn);
                    intent.putExtra("ldTn", ldTn);
                    // The files list goes on as well, so the next screen has every image source
                    // doSubmitData would choose from.
                    intent.putExtra("fileList", fileList);
                    startActivity(intent);
                }
            });
        } else {
            submitTxt.setText(getResources().getString(R.string.submit));
            submitTxt.setOnClickListener(view -> {
                if (submitPreCheck()) {
                    doSubmitData();
                }
            });
        }
    }

    // 车牌信息联动
    private void showZhuView() {
        List<View> viewList = new ArrayList<>();
        viewList.add(zhuEdit);
        CommonUtil.hideSoftKeyboard(this, viewList);
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14).titleTextColor("#333333")
                .province("晋")
                .city("A")
                .district("其他")//默认值
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)//条目显示数量
                .onlyShowProvinceAndCity(true)
                .itemPadding(10)
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份,城市，区县
                if (null != citySelected[0] && null != citySelected[1] && citySelected[0].equals(citySelected[1])) {
                    zhuText.setText(citySelected[0] + citySelected[2]);
                } else if (null != citySelected[0] && null != citySelected[1] && !citySelected[0].equals(citySelected[1])) {
                    zhuText.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    // 提交车辆信息
    private void doSubmitData() {
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        params.addFormDataPart("vehicleTypeCode", vehicleTypeCode);
        // 组装提交post参数
        params.addFormDataPart("cmpNm", owner);
        params.addFormDataPart("prdCdNm", prdCdNm);
        params.addFormDataPart("vehiclePlateColorCode", vehiclePlateColorCode);
        params.addFormDataPart("energyType", energyType);
        params.addFormDataPart("vehicleEnergyTypeCode", vehicleEnergyTypeCode);
        // Parses the displayed issue date with "yyyy-MM-dd" and sends it in
        // CommonUtil.transformToDate's format.
        params.addFormDataPart("issueDate", CommonUtil.transformToDate(CommonUtil.getStringToDate(issueDate, "yyyy-MM-dd")));
        params.addFormDataPart("issueUnit", issueUnit);
        // Sends the register date in "yyyy-MM-dd HH:mm:ss" form, as in the forward intent.
        params.addFormDataPart("registerDate", DateHelper.getDateToString(DateHelper.getStringToDate(registerDate, "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"));
        params.addFormDataPart("useCharacter", useCharacter);
        params.addFormDataPart("vin", vin);
        Log.i("xx", "vehicleId = " + vehicleId);
        // addOrUpdate carries the vehicle id only when editing; a new vehicle sends no such part.
        if (!TextUtils.isEmpty(vehicleId)) {
            params.addFormDataPart("addOrUpdate", vehicleId);
        }
        if (info != null) {
            if (info.licenceImgUp != null && info.licenceImgDown != null) {
                params.addFormDataPart("licenceImgUp", info.licenceImgUp);
                params.addFormDataPart("licenceImgDown", info.licenceImgDown);
            }
        }
        else if (vehicleDetailBean != null) {
            if (vehicleDetailBean.getMainImg() != null && vehicleDetailBean.getMainViceImg() != null) {
                params.addFormDataPart("licenceImgUp", vehicleDetailBean.getMainImg());
                params.addFormDataPart("licenceImgDown", vehicleDetailBean.getMainViceImg());
            }
        } else {
            params.addFormDataPartFiles("files", fileList);
        }
        params.addFormDataPart("mainPlate", zhuString + zhuEditString);
        if (!TextUtils.isEmpty(oldMainPlate)) {
            Log.i("xx", "oldMainPlate = " + oldMainPlate);
            params.addFormDataPart("oldMainPlate", oldMainPlate);
        }
        // type and vehicleType are always sent as 2. ldTn and vclTn are sent whichever weight pair
        // was checked.
        params.addFormDataPart("type", 2);
        params.addFormDataPart("vehicleType", 2);
        params.addFormDataPart("ldTn", ldTn);
        params.addFormDataPart("vclTn", vclTn);

        // Sends the stored access token as a Bearer header; a missing token leaves only the
        // "Bearer " prefix.
        params.addHeader("Authorization",
                "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.2/auth/vehicle/androidSubmit", params, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int errorNo, String response) {
                super.onLogicSuccess(errorNo, response);
                LoadingDialog.cancelDialogForLoading();
                if (errorNo == 200) {
                    try {
                        Gson gson = new Gson();
                        VehicleAuthInfo vehicleAuthInfo = gson.fromJson(response, VehicleAuthInfo.class);
                        if (TextUtils.equals(vehicleAuthInfo.code, "registered")) {
                            toast("该车牌号已注册");
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("xx", e.getMessage());
                    }
                    toast("提交成功");
                    EventBus.getDefault().post(new MsgEvent("车辆列表", 4011));
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                }
            }

            @Override
            public void onLogicFailure(int errorNo, String response) {
                super.onLogicFailure(errorNo, response);
                Log.i("xx", "fail code = " + errorNo + "response = " + response);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(response)) {
                    if (errorNo == 400 || errorNo == 500) {
                        BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                        if (TextUtils.equals(baseResult.getMessage(), "车辆认证已受理，系统正在审核中")) {
                            toast(baseResult.getMessage());
                        } else {
                            showErrorDialog(baseResult.getMessage());
                        }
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
     * The dialog's submit button opens the phone popup and then closes this dialog.
     */
    private void showErrorDialog(String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setContent(content);
        confirmDialog.setOnSubmitListener(() -> {
            showKefuDialog();
            confirmDialog.dismiss();
        });
        confirmDialog.setSubmitTxt("联系客服更新");
        confirmDialog.show();
    }


    /*客服电话弹框显示*/
    private void showKefuDialog() {
        CallPhonePop callPhonePop = new CallPhonePop(this, "4000000000");
        callPhonePop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        callPhonePop.setOnDismissListener(() -> {
            // 关闭电话弹出框时恢复背景透明度
            backgroundAlpha(1f);
        });
        // 弹出电话弹出框时将背景调暗
        backgroundAlpha(0.5f);
    }
}
