/*
 * Lets the user move a goods entry's loading end time to a later moment and sends the new time to
 * the server. initView reads the goods id and the previous time from the intent, shows the
 * previous time, and parses it into endTime. Tapping the adjust row opens a date dialog whose
 * callback accepts only a time strictly after endTime, storing it in startTime, timeTxt2 and
 * startTimeString. The submit button checks the same rule again before doAdjustTime posts goodsId
 * and startTimeString and closes the screen with RESULT_OK.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

public class AdjustSourceTimeActivity extends BaseActivity {


    private RelativeLayout adjustLayout;

    private TextView timeTxt1,timeTxt2,submitTxt;

    private CommonAlertDialog mAlertDialog;

    /**
     * Accepted new time as parsed by CommonUtil.getStringToDate; stays 0 until a pick passes the
     * checks, and is compared with endTime in the same units.
     */
    private long startTime;

    /**
     * Previous time parsed from the intent. It stays 0 when no loadTimeString extra was passed,
     * and every comparison below is skipped on 0, so then any picked time is accepted.
     */
    private long endTime;

    /**
     * Value sent as loadingEndTime; empty until a pick is accepted.
     */
    private String startTimeString = "" ;

    private String loadTimeString = "";

    private String goodsId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_time_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("货源延期");
        adjustLayout = (RelativeLayout) findViewById(R.id.adjust_layout);
        timeTxt1 = (TextView) findViewById(R.id.time_txt);
        timeTxt2= (TextView) findViewById(R.id.time_txt1);
        submitTxt = (TextView) findViewById(R.id.submit_txt);
        adjustLayout.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
        // The previous time extra must be in "yyyy-MM-dd HH:mm:ss" form, the only format parsed
        // here.
        goodsId = getIntent().getStringExtra("id");
        loadTimeString = getIntent().getStringExtra("loadTimeString");
        if(!TextUtils.isEmpty(loadTimeString)){
            timeTxt1.setText(CommonUtil.transformToDataTime(CommonUtil.getStringToDate(loadTimeString,
                    "yyyy-MM-dd HH:mm:ss")));
            endTime = CommonUtil.getStringToDate(loadTimeString,"yyyy-MM-dd HH:mm:ss");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjust_layout:
                // A new dialog is built on every tap; its date callback is the only place that
                // writes startTime, timeTxt2 and startTimeString.
                mAlertDialog = new CommonAlertDialog(AdjustSourceTimeActivity.this, 6);
                mAlertDialog.setTitleText("请选择开始时间");
                mAlertDialog.setOnDateListener(new CommonAlertDialog.OnDateListener() {
                    @Override
                    public void onDateListener(CommonAlertDialog mDialog, String year, String month, String day
                            , String hour, String minute) {
                        // Pads single-digit parts so the joined text fits "yyyy-MM-dd HH:mm", e.g.
                        // hour "7" and minute "5" become "07" and "05".
                        if (Integer.valueOf(hour) < 10) {
                            hour = "0" + hour;
                        }
                        if (Integer.valueOf(minute) < 10) {
                            minute = "0" + minute;
                        }
                        // startTime is assigned only after the checks below pass, so it stays in
                        // step with the time shown in timeTxt2.
                        long pickedTime = CommonUtil.getStringToDate(mDialog.getDate() + " " + hour + ":" + minute, "yyyy-MM-dd HH:mm");

                        // Together with the next check this rejects any time not strictly later:
                        // with a previous 10:30, a pick of 10:29 fails here and 10:30 fails below.
                        // On rejection dismiss is never reached, so the dialog stays open for
                        // another pick.
                        if ((endTime != 0) && (pickedTime < endTime)) {
                            ToastUtil.showShort("调整时间要晚于调整前时间 ");
                            return;
                        }

                        if ((endTime != 0) && (pickedTime == endTime)) {
                            ToastUtil.showShort("调整时间要晚于调整前时间 ");
                            return;
                        }

                        startTime = pickedTime;
                        timeTxt2.setText(mDialog.getDate() + " " + hour + ":" + minute);
                        // Parses the shown text back and reformats it through transformToDate, so
                        // the server gets that format rather than the "HH:mm" display text.
                        startTimeString = CommonUtil.transformToDate(CommonUtil.getStringToDate(timeTxt2.getText().toString().
                                trim(), "yyyy-MM-dd HH:mm"));
                        mDialog.dismiss();
                    }
                });
                mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CommonAlertDialog mDialog) {
                        mAlertDialog.dismiss();
                    }
                });
                mAlertDialog.show();

                break;
            case R.id.submit_txt:
                // Empty text means no pick has been accepted yet, so startTime would still be 0.
                if(TextUtils.isEmpty(timeTxt2.getText().toString().trim())){
                    ToastUtil.showShort("请选择调整后时间");
                    return;
                }

                // This check runs again against the last accepted startTime. Submission stays
                // blocked until a later time is accepted.
                if((endTime != 0) && (startTime < endTime)){
                    ToastUtil.showShort("调整时间要晚于调整前时间 ");
                    return;
                }

                if((endTime != 0) && (startTime == endTime)){
                    ToastUtil.showShort("调整时间要晚于调整前时间 ");
                    return;
                }
                doAdjustTime();
                break;
        }
    }

    /**
     * 调整时间
     */
    private void doAdjustTime() {
        // The loading dialog is shown before the network check, so the no-network branch must
        // cancel it itself.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/modify/endTime";
        params.addFormDataPart("goodsId",goodsId);
        params.addFormDataPart("loadingEndTime",startTimeString);
        // Token comes from shared preferences; when none is stored the header is just "Bearer ".
        params.addHeader("Authorization","Bearer "+ BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(this){
            @Override
            public void onLogicSuccess(int statusCode, String response) {
                super.onLogicSuccess(statusCode, response);
                LoadingDialog.cancelDialogForLoading();
                // Only a 200 result closes the screen; RESULT_OK tells the caller the time
                // changed.
                if(statusCode == 200){
                    ToastUtil.showShort("修改成功");
                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onLogicFailure(int statusCode, String response) {
                super.onLogicFailure(statusCode, response);
                LoadingDialog.cancelDialogForLoading();
                if(!TextUtils.isEmpty(response)){
                    // Only a 400 reply with a body is parsed as BaseResult to show its message;
                    // other failures are left to the superclass handler.
                    if(statusCode == 400){
                        BaseResult baseResult = new Gson().fromJson(response,BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }

            }
        });
    }


    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour value picked by API level: white from Android M on, common_374755
        // before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
