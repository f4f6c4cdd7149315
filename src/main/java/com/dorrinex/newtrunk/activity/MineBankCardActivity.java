/*
 * Shows the signed-in user's bound bank card and lets them unbind it or go to bind one. On
 * creation the views are wired and getBankInfo fetches the card list. A usable reply is stored in
 * mBankInfo and setBankData renders its first entry; otherwise the empty layout is shown. Tapping
 * the unbind text opens a confirm dialog whose confirm callback runs doBunkData, which posts the
 * delete and switches to the empty layout on success. The activity stays subscribed to EventBus
 * from onCreate to onDestroy, so a MsgEvent with code 4013 repeats the fetch.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BankInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CircleImageView;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBankCardActivity extends BaseActivity implements
        CommonAlertDialog.OnCancelClickListener,CommonAlertDialog.OnConfirmParmerClickListener{
    private LinearLayout addLayout;
    private LinearLayout cardLayout;
    private LinearLayout emptyLayout;
    private CircleImageView bankImg;
    private TextView bankNameTxt;
    private TextView bankTypeTxt;
    private TextView cardNoTxt;
    private TextView bunkTxt;
    /**
     * Last decoded card response. setBankData reads it without checks, so it may only run after
     * getBankInfo has confirmed that it and its list are present.
     */
    private BankInfo mBankInfo;
    /**
     * The given id is put under the extra key "id", and the screen opens with a fade transition.
     */
    public static void startAction(Activity activity,int id) {
        Intent intent = new Intent(activity, MineBankCardActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bank_card_layout);
        // Registration is paired with the unregister in onDestroy; without that pairing the
        // EventBus default instance would keep referencing this activity after the screen closes.
        EventBus.getDefault().register(this);
        initTitleViews();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("我的银行卡");
        addLayout=(LinearLayout)findViewById(R.id.add_layout);
        addLayout.setOnClickListener(this);
        cardLayout=(LinearLayout)findViewById(R.id.card_layout);
        emptyLayout=(LinearLayout)findViewById(R.id.empty_layout);
        bankImg=(CircleImageView)findViewById(R.id.bank_img);
        bankNameTxt=(TextView)findViewById(R.id.bank_name_txt);
        bankTypeTxt=(TextView)findViewById(R.id.bank_type_txt);
        bunkTxt=(TextView)findViewById(R.id.bunk_txt);
        cardNoTxt=(TextView)findViewById(R.id.card_num_txt);
        bunkTxt.setOnClickListener(this);
        // The fetch starts last, after every view its callback touches has been found.
        getBankInfo();
    }

    private void getBankInfo() {
        // The loading dialog is shown before the network check, so the offline branch has to
        // cancel it itself before returning.
        LoadingDialog.showDialogForLoading(MineBankCardActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(MineBankCardActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        // The account is looked up by the logged-in user's id appended to the path, and the bearer
        // token comes from the access_token preference, which defaults to an empty string.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/userbank/account/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization",
                "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(MineBankCardActivity.this) {
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
            @Override
            public void onLogicSuccess(int errorCode, String successJsonString) {
                super.onLogicSuccess(errorCode, successJsonString);
                LogUtil.v("------bankinfo",successJsonString);
                if (errorCode == 200) {
                    Gson gson = new Gson();
                    if(successJsonString!=null) {
                        mBankInfo = gson.fromJson(successJsonString, BankInfo.class);
                        // A card is shown only when the reply decodes, has a list and reports a
                        // non-zero bank count; any other 200 reply falls to the empty layout. A
                        // reply that is not 200, or a null body, leaves both layouts unchanged.
                        if (mBankInfo != null && mBankInfo.getList()!=null&& mBankInfo.getUserBankSize() != 0) {
                            setBankData();
                            cardLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            cardLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        });
    }

    /**
     * Renders only the first card in the list; an empty name, number or abbreviation leaves the
     * matching view as it was, while the type is always set to the fixed debit-card label.
     */
    private void setBankData() {
        if(!TextUtils.isEmpty(mBankInfo.getList().get(0).getName())) {
            bankNameTxt.setText(mBankInfo.getList().get(0).getName());
        }
        bankTypeTxt.setText("借记卡");
        if(!TextUtils.isEmpty(mBankInfo.getList().get(0).getBankNumber())) {
        // Only the last four characters are shown, for example a number ending in 1234 displays
        // 1234.
        cardNoTxt.setText(mBankInfo.getList().get(0).getBankNumber().substring(mBankInfo.getList().get(0).getBankNumber().length()-4));
        }
        if(!TextUtils.isEmpty(mBankInfo.getList().get(0).getAbbreviation())) {
            // The bank abbreviation is handed to GlideHelper to load the logo into the round
            // image.
            GlideHelper.getInstance().bankDisplay(MineBankCardActivity.this, mBankInfo.getList().get(0).getAbbreviation(), bankImg);
        }
    }

    @Override
    public void onClick(View v) {
        // Add opens the bind screen directly; the unbind text only asks for confirmation, and the
        // delete request runs from the confirm callback.
        switch (v.getId()){
            case R.id.add_layout:
                BindBankCardActivity.startAction(this,1);
                break;
            case R.id.bunk_txt:
                CommonAlertDialog dialog = new CommonAlertDialog(MineBankCardActivity.this, 8);
                dialog.setContentText("解绑银行卡即删除银行卡，删除后可 以重新绑定其它卡，确认解绑吗?");
                dialog.setBtnText("取消", "确认解绑");
                // This activity receives both buttons' callbacks, with an empty string as the
                // value passed back to onConfirmClick.
                dialog.setOnConfirmParmerClickListener(MineBankCardActivity.this, "");
                dialog.setOnCancelClickListener(MineBankCardActivity.this);
                dialog.show();
                break;
        }
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String parmer) {
        dialog.dismiss();
        doBunkData();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }

    private void doBunkData() {
        LoadingDialog.showDialogForLoading(MineBankCardActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(MineBankCardActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        // Unbinding posts to the del path for the same user id, with the same bearer header as the
        // fetch.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/userbank/account/del/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization",
                "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback(MineBankCardActivity.this) {
            @Override
            public void onLogicSuccess(int errorCode, String successJsonString) {
                super.onLogicSuccess(errorCode, successJsonString);
                // This callback has no onFinish override, so each of the three outcomes here
                // cancels the loading dialog on its own.
                LoadingDialog.cancelDialogForLoading();
                //成功
                if (errorCode == 200) {
                    // On success the view switches to the empty layout locally, without fetching
                    // the list again.
                    cardLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showShort("解绑成功");
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String failureJsonString) {
                super.onLogicFailure(errorCode, failureJsonString);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(failureJsonString)) {
                    Gson gson = new Gson();
                    // Only a 400 reply is decoded as a BaseResult and its message toasted; other
                    // failure codes show nothing here beyond what the base callback does.
                    if (errorCode == 400) {
                        BaseResult result = gson.fromJson(failureJsonString, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    public void finish(View v) {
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

    /**
     * Delivered on the main thread, so getBankInfo can update views directly; a null event or any
     * code other than 4013 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEventBus(MsgEvent msgEvent) {
        if(msgEvent!=null && msgEvent.getCode()==4013){
            getBankInfo();
        }
    }
}
