/*
 * Lets the user bind a bank card. On start it loads the cards already bound, prefills the number
 * field with the first one and the name field with the logged-in user's real name. Tapping Next
 * cleans the typed number and checks that it is not empty, is at least 12 characters long and
 * differs from the first bound card. It then sends a bind request. The bind reply is always shown
 * as a toast, and the screen closes only when the server reports success.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BankcardBindInfo;
import com.dorrinex.newtrunk.bean.BindBankFirstInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.BindBankViewModel;
import com.dorrinex.newtrunk.widget.BankCardTextWatcher;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 功能:绑定银行卡
 */

public class BindBankCardActivity extends BaseActivity {
    private EditText cardNumEdit;
    private TextView nameEdit;
    private ImageView picImg;
    private TextView nextTxt;
    private BindBankViewModel bindBankViewModel;
    /**
     * The cleaned number from the last Next tap; doBindCard sends this value.
     */
    private String cardNo = "";
    /**
     * The last bind-info reply, which stays null until it arrives; only the first entry of its
     * list is used, both for prefilling and for the duplicate check.
     */
    private BankcardBindInfo info;

    public static void startAction(Activity activity,int id){
        Intent intent = new Intent(activity,BindBankCardActivity.class);
        // Passed as the extra "id"; BillDetailActivity passes 1.
        intent.putExtra("id",id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bankcard_layout);
        Log.i("xx","bindcard");
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        // The views are built before the observers, because the bind-info reply writes into
        // cardNumEdit. getBindInfo runs last because it needs the view model.
        initView();
        initViewModel();
        getBindInfo();
    }

    private void initViewModel(){
        bindBankViewModel = ViewModelProviders.of(this).get(BindBankViewModel.class);
        bindBankViewModel.getBindCardLiveData().observe(this,data -> {
            int code = data.code;
            // Closes the dialog that doBindCard opened, whatever the result.
            LoadingDialog.cancelDialogForLoading();
            if (code == 200){
                BindBankFirstInfo bindBankFirstInfo = data.data;
                toast(bindBankFirstInfo.bindMsg);
                // The screen closes only when bindStatus is exactly the string "true"; the
                // server's bind message is shown either way.
                if (TextUtils.equals(bindBankFirstInfo.bindStatus,"true")){
                    finish();
                }
            }else {
                toast(data.message);
            }
        });

        bindBankViewModel.getBindInfoLiveData().observe(this,data -> {
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200){
                info = data.data;
                Log.i("xx","bind list = "+(info != null && info.list != null ? info.list.size() : 0));
                // Prefills only when at least one card is already bound.
                if (info != null && info.list != null && info.list.size() > 0) {
                    String bankNumber = info.list.get(0).bankNumber;
                    Log.i("xx","bankNumber loaded");
                    cardNumEdit.setText(bankNumber);
                }
            }else {
                toast(data.message);
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("绑定银行卡");
        nameEdit = findViewById(R.id.name_edit);
        cardNumEdit = findViewById(R.id.num_edit);
        // Formats the number as it is typed; onClick cleans the text again with commonTrim before
        // checking it.
        BankCardTextWatcher.bind(cardNumEdit);
        picImg = findViewById(R.id.pic_img);
        nextTxt = findViewById(R.id.next_text);
        nextTxt.setOnClickListener(this);
        picImg.setOnClickListener(this);
        // The name comes from the stored login info and is filled in only when it is not empty.
        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealname())) {
            nameEdit.setText(LoginManager.getUserInfo().getRealname());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next_text:
                // The checks run in order: empty, too short, then a repeat of the first bound
                // card; the first one that fails shows a toast and stops.
                cardNo = CommonUtil.commonTrim(cardNumEdit.getText().toString().trim());
                if (TextUtils.isEmpty(cardNo)) {
                    toast("银行卡不能为空");
                    return;
                }
                // Example: a cleaned number of 11 characters is rejected, and one of 12 characters
                // moves on to the duplicate check.
                if (cardNo.length() < 12) {
                    toast("请输入正确的银行卡号");
                    return;
                }
                if (info != null && info.list != null && info.list.size() > 0) {
                    String bankNumber = info.list.get(0).bankNumber;
                    // The cleaned input is compared with bankNumber exactly as the server sent it,
                    // and only against the first bound card.
                    if (TextUtils.equals(cardNo,bankNumber)){
                        toast("请不要绑定重复的银行卡");
                        return;
                    }
                }
                doBindCard();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a loading dialog that the bind-info observer closes; without a network the dialog is
     * closed here and no request is sent.
     */
    private void getBindInfo() {
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            LoadingDialog.cancelDialogForLoading();
            toast(getResources().getString(R.string.no_network_title));
            return;
        }
        bindBankViewModel.getBindInfo();
    }

    /**
     * Same network guard as getBindInfo; the bind-card observer closes the dialog.
     */
    private void doBindCard(){
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            LoadingDialog.cancelDialogForLoading();
            toast(getResources().getString(R.string.no_network_title));
            return;
        }
        bindBankViewModel.doBindCard(cardNo);
    }

    @Override
    public void finish(View view) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour value chosen by API level, the same way BillDetailActivity does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
