/*
 * First step of binding a bank card: shows the bank name passed in, collects the card's reserved
 * phone number, and asks the server to send an SMS code. startAction supplies the bank id, name
 * and card number. The next button checks the phone number and calls doGetBankData, which hits the
 * "/second" endpoint. A 200 response that carries a non-empty merOrderNo opens
 * BindCardCodeActivity with the bank id, phone, card number and that order number, while the info
 * icon only opens an explanatory dialog.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dorrinex.newtrunk.bean.CardStepInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.net.HttpURLConnection;

public class BindCardStepActivity extends BaseActivity implements CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener{
    /**
     * Shows the bank name only; it is a TextView, not an input field.
     */
    private TextView nameEdit;
    private EditText phoneEdit;
    private ImageView infoImg;
    private TextView nextTxt;
    private String bankId = "";
    private String bankName = "";

    /**
     * Trimmed phone number, set on each tap of the next button and reused when the code screen is
     * launched.
     */
    private String phoneString = "";
    private String cardNo = "";

    /**
     * The extras "id", "bankName" and "cardNo" are the keys initView reads back.
     */
    public static void startAction(Activity act, String id, String name, String cardNo) {
        Intent mIntent = new Intent(act, BindCardStepActivity.class);
        mIntent.putExtra("id",id);
        mIntent.putExtra("bankName", name);
        mIntent.putExtra("cardNo", cardNo);
        act.startActivity(mIntent);
        act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_step_layout);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("绑定银行卡");
        nameEdit = (TextView)findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.num_edit);
        infoImg = (ImageView)findViewById(R.id.info_img);
        nextTxt = (TextView)findViewById(R.id.next_text);
        infoImg.setOnClickListener(this);
        nextTxt.setOnClickListener(this);
        bankId = getIntent().getStringExtra("id");
        bankName = getIntent().getStringExtra("bankName");
        cardNo = getIntent().getStringExtra("cardNo");
        // An empty or missing bank name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(bankName)){
            nameEdit.setText(bankName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.info_img:
                // Dialog type 17 gets the title and body text about the reserved phone number, and
                // both of its buttons only dismiss it.
                CommonAlertDialog commonAlertDialog = new CommonAlertDialog(BindCardStepActivity.this, 17);
                commonAlertDialog.setOnConfirmParmerClickListener(BindCardStepActivity.this, "");
                commonAlertDialog.setOnCancelClickListener(BindCardStepActivity.this);
                commonAlertDialog.setCardTipsContent("手机号说明","预留手机号码是办理银行卡时所填写的手机号码。如果没有预留、手机号忘记或者停用，请联系银行进行处理。");
                commonAlertDialog.show();
                break;
            case R.id.next_text:
                // Trimming keeps leading or trailing spaces from passing the emptiness check or
                // reaching the server.
                phoneString = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneString)){
                    ToastUtil.showShort("请输入银行预留手机号");
                    return;
                }
                // The format is checked only after the emptiness check, so the user gets the more
                // specific message.
                if (!CommonUtil.isMobileNO(phoneString)) {
                    ToastUtil.showShort("请输入正确的手机号码");
                    return;
                }
                doGetBankData();
                break;
        }

    }

    private void doGetBankData(){
        // The dialog is shown before the network check, so the no-network branch cancels it before
        // returning.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            LoadingDialog.cancelDialogForLoading();
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("bankId", bankId);
        requestParams.addFormDataPart("mobile", phoneString);
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        requestParams.addFormDataPart("cardNo", cardNo);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/userbank/second", requestParams, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int code, String msg) {
                super.onLogicSuccess(code, msg);
                // The body is parsed as CardStepInfo only for code 200; if merOrderNo is absent or
                // empty nothing happens, and the user stays on this screen with no message.
                if (code == 200 && msg != null){
                    Gson gson = new Gson();
                    CardStepInfo cardInfo = gson.fromJson(msg, CardStepInfo.class);
                    if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getMerOrderNo())){
                        // This activity is not finished here, so it stays on the back stack behind
                        // the code screen.
                        BindCardCodeActivity.startAction(BindCardStepActivity.this, bankId, phoneString, cardNo, cardInfo.getMerOrderNo());
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String msg) {
                super.onLogicFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    Gson gson = new Gson();
                    // As in the code screen, only a 400 response with a body is turned into a
                    // toast from BaseResult.getMessage().
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(BindCardStepActivity.this.getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = getResources().getColor(R.color.common_ffffff);
        } else {
            flag = getResources().getColor(R.color.common_374755);
        }
        return flag;
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String edtContent) {
        dialog.dismiss();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }
}
