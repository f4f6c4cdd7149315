/*
 * Lets the user reprice the freight of one goods source: enter a new price, pick a start time, and
 * submit both with the goods id. The source comes from the "data" extra; its id is sent, and the
 * whole object is shown in a bottom dialog from the check button. checkAllInput enables the
 * confirm button only when both the price and the time are filled, and it runs after each price
 * edit and each accepted time. Confirm checks again that the time is not in the past, then
 * doSubmitData posts the change. On a 200 reply it waits 5 s and opens TransportCostResultActivity
 * with a success or failure result.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bigkoo.pickerviews.TimePickerView;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.SaveCostInfo;
import com.dorrinex.newtrunk.bean.SourceDetailInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.MoneyTextWatcher;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源-运费调价
 */

public class TransportCostActivity extends BaseActivity implements TextWatcher, TimePickerView.OnTimeCancelListener, CommonBottomDialog.OnCancelClickListener {

    private EditText priceEdit;
    private TextView chooseTimeTxt;
    private TextView confirmTxt;
    private CommonAlertDialog mAlertDialog;
    private TextView checkTxt;
    /**
     * Passed to the bottom detail dialog; its id is stored in goodsId at startup.
     */
    private SourceDetailInfo mSourceDetailInfo;
    /**
     * Read from the price field when confirm is clicked and sent as "reprice".
     */
    private String repriceString = "";
    /**
     * Set only when a picked time passes the not-in-the-past check; it is sent as "executeTime".
     */
    private String executeTime = "";
    private String goodsId = "";
    /**
     * Parsed value of the last picked time, used only for the comparison with the current time.
     */
    private long startTime = 0;
    /**
     * Stays 0.0 until a reply whose isBool is false carries a freight value; that value is then
     * passed to the result screen.
     */
    private double freight = 0.0;
    /**
     * The views given to CommonUtil.hideSoftKeyboard before the bottom dialog opens.
     */
    private List<View> viewList;
    /**
     * Mirrors whether the confirm button is currently enabled.
     */
    private boolean isAllInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_cost_layout);
        // Registers this screen with AppManager in both its token list and its general activity
        // list.
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("运费调价");
        mSourceDetailInfo = (SourceDetailInfo) getIntent().getSerializableExtra("data");
        goodsId = mSourceDetailInfo.getId();
        priceEdit = findViewById(R.id.price_edit);
        chooseTimeTxt = findViewById(R.id.time_edit);
        confirmTxt = findViewById(R.id.confirm_text);
        checkTxt = findViewById(R.id.check_text);
        chooseTimeTxt.setOnClickListener(this);
        checkTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        priceEdit.addTextChangedListener(this);
        // MoneyTextWatcher is installed as an input filter on the price field; the TextWatcher
        // role is played by this activity.
        priceEdit.setFilters(new InputFilter[]{new MoneyTextWatcher()});
        viewList = new ArrayList<>();
        viewList.add(priceEdit);
        viewList.add(checkTxt);
        viewList.add(chooseTimeTxt);
        viewList.add(confirmTxt);
    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        int color = R.color.common_374755;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = R.color.common_ffffff;
        }
        return getResources().getColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_edit:
                mAlertDialog = new CommonAlertDialog(this, 6);
                mAlertDialog.setTitleText("请选择开始执行时间");
                mAlertDialog.setOnDateListener(new CommonAlertDialog.OnDateListener() {
                    @Override
                    public void onDateListener(CommonAlertDialog alertDialog, String year, String month, String day, String hour, String minute) {
                        // Pads single-digit values so the string matches the HH:mm pattern. For
                        // example, hour "9" and minute "5" become "09" and "05", giving "<date>
                        // 09:05:00".
                        if (Integer.valueOf(hour) < 10) {
                            hour = "0" + hour;
                        }
                        if (Integer.valueOf(minute) < 10) {
                            minute = "0" + minute;
                        }
                        startTime = CommonUtil.getStringToDate(alertDialog.getDate() + " " + hour + ":" + minute + ":00", "yyyy-MM-dd HH:mm:ss");
                        // An earlier time is refused with a toast, and the dialog stays open so
                        // another time can be picked.
                        if (startTime < CommonUtil.getStringToDate(CommonUtil.getCurDate(), "yyyy-MM-dd HH:mm")) {
                            ToastUtil.showShort("执行时间不能早于当前时间");
                        } else {
                            chooseTimeTxt.setText(alertDialog.getDate() + " " + hour + ":" + minute + ":00");
                            executeTime = chooseTimeTxt.getText().toString().trim();
                            checkAllInput();
                            alertDialog.dismiss();
                        }
                    }
                });
                mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CommonAlertDialog alertDialog) {
                        mAlertDialog.dismiss();
                    }
                });
                mAlertDialog.show();
                break;
            case R.id.confirm_text:
                repriceString = priceEdit.getText().toString().trim();

                // Checked again at submit time because the picked time may have passed while the
                // screen stayed open.
                if (CommonUtil.transformToSecond(chooseTimeTxt.getText().toString().trim(), "yyyy-MM-dd HH:mm:ss") < CommonUtil.getStringToDate(CommonUtil.getCurDate(), "yyyy-MM-dd HH:mm:ss")) {
                    ToastUtil.showShort("执行时间不能早于当前时间");
                } else {
                    doSubmitData();
                }
                break;
            case R.id.check_text:
                // Hides the keyboard before the bottom dialog opens; the window is dimmed to 0.5
                // until onCancelClick restores it to 1.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(checkTxt.getWindowToken(), 0);
                CommonUtil.hideSoftKeyboard(this, viewList);
                CommonBottomDialog dialog = new CommonBottomDialog(this, 4, mSourceDetailInfo);
                dialog.setOnCancelClickListener(this);
                dialog.showPop(checkTxt);
                backgroundAlpha(0.5f);
                break;
        }
    }

    /**
     * 校验所有输入框是否都已输入
     */
    private void checkAllInput() {
        // Only the time text is trimmed; a price field holding only spaces still counts as filled.
        if (!TextUtils.isEmpty(chooseTimeTxt.getText().toString().trim()) && !TextUtils.isEmpty(priceEdit.getText().toString())) {
            isAllInput = true;
            confirmTxt.setEnabled(true);
            confirmTxt.setBackgroundResource(R.drawable.common_btn_shape);
        } else {
            isAllInput = false;
            confirmTxt.setEnabled(false);
            confirmTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
        }
    }

    /**
     * 提交金额，货源编号，开始执行时间进行运费调价
     */
    private void doSubmitData() {
        // The loading dialog is shown before the network check, so the no-network path must cancel
        // it itself.
        LoadingDialog.showDialogForLoading(this, "", false, 1);
        if (!BaseApplication.getInstance().isNetworkAvailable(TransportCostActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("goodsId", goodsId);
        requestParams.addFormDataPart("executeTime", executeTime);
        requestParams.addFormDataPart("reprice", repriceString);
        requestParams.addHeader("Authorization",
                "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // The callback is given this activity; the reprice request sends goodsId, executeTime and
        // reprice with the stored bearer token.
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/saveGoodsReprice", requestParams, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String resulttListData) {
                super.onLogicSuccess(code, resulttListData);
                if (code == 200) {
                    if (resulttListData != null) {
                        final SaveCostInfo saveCostInfo = new Gson().fromJson(resulttListData, SaveCostInfo.class);
                        // The result screen opens 5 s after a 200 reply, and the loading dialog is
                        // cancelled at the same moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.cancelDialogForLoading();
                                if (saveCostInfo != null) {
                                    // When isBool is true, the result screen opens with 1 and this
                                    // screen closes. Otherwise the reply's freight is stored and
                                    // the result screen opens with 0, while this screen stays in
                                    // the back stack so the user can return to it.
                                    if (saveCostInfo.isBool()) {
                                        TransportCostResultActivity.startAction(TransportCostActivity.this, 1, freight, saveCostInfo.getGoodsId(), executeTime, repriceString);
                                        finish();
                                    } else {
                                        freight = saveCostInfo.getFreight();
                                        TransportCostResultActivity.startAction(TransportCostActivity.this, 0, freight, saveCostInfo.getGoodsId(), executeTime, repriceString);

                                    }
                                }
                            }
                        }, 5000);
                    }
                } else {
                    // For any code other than 200, the raw reply text is shown as the toast.
                    ToastUtil.showShort(resulttListData);
                }
            }

            @Override
            public void onLogicFailure(int code, String resultList) {
                super.onLogicFailure(code, resultList);
                if (!TextUtils.isEmpty(resultList)) {
                    // Only a 400 reply's body is parsed for a message; the loading dialog is
                    // cancelled whenever a body is present.
                    if (code == 400) {
                        BaseResult baseResult = new Gson().fromJson(resultList, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                    LoadingDialog.cancelDialogForLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cancels the loading dialog 3 s after the request ends. This covers outcomes that
                // did not cancel it themselves, such as a failure with an empty body.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.cancelDialogForLoading();
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void onCancelClick(CommonBottomDialog commonBottomDialog) {
        // Closes the bottom dialog and undoes the 0.5 dimming set when it opened.
        commonBottomDialog.disMissPop();
        backgroundAlpha(1f);
    }

    @Override
    public void onTimeCancel() {
        backgroundAlpha(1f);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Re-evaluates the confirm button after each price edit, so clearing the price disables it
        // again.
        checkAllInput();
    }
}
