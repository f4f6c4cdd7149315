/*
 * Confirms the name and ID number for real-name verification and submits them with two image
 * files. Fields are filled from intent extras when present; otherwise a saved record is requested
 * through RealnameAuthViewModel and written in by an observer. Submitting validates the input and
 * hands the number, name, the two keys and the file list to the view model. The submit observer
 * then closes screens according to the "intentFlag" extra, or opens a conflict dialog on code 400.
 * onCreate must build the view model and views before fromOcrInfo, which writes into the edit
 * fields and may start the history request.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.mibetor.common.dialog.CallPhonePop;
import com.mibetor.common.util.IDUtils;
import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.RealnameInfo;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.util.AllCapTransformationMethod;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.LogoutViewModel;
import com.dorrinex.newtrunk.viewmodel.RealnameAuthViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

public class RealNameAuthActivity extends BaseActivity {
    private EditText realNameEdit, realNumEdit;
    private LinearLayout clearLayout1, clearLayout2;
    private String nameEditString = "", numEditString = "";
    private LinearLayout autoLayout, manualLayout;
    private File icdFile = null;
    private File backFile = null;
    private final ArrayList<File> icdFileList = new ArrayList<>();
    private String intentFlag = "";
    private TextView submitText;
    private String renxiangKey;
    private String guohuiKey;
    private LogoutViewModel logoutViewModel;
    private RealnameAuthViewModel realnameAuthViewModel;

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so the call popup in showAuthErrorDialog has a root view to anchor to at
        // the bottom.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_realname_auth_layout, null);
        setContentView(contentView);
        AppManager.getAppManager().addTokenActivity(this);
        // Order matters: initView must run before fromOcrInfo, because fromOcrInfo writes to
        // realNameEdit and realNumEdit. initViewModel must run before it too, because it may call
        // getRealnameHistory on realnameAuthViewModel.
        initTitleViews();
        initViewModel();
        initView();
        fromOcrInfo();
    }

    private void initViewModel() {
        logoutViewModel = ViewModelProviders.of(this).get(LogoutViewModel.class);

        realnameAuthViewModel = ViewModelProviders.of(this).get(RealnameAuthViewModel.class);
        // The loading dialog is dismissed for every response. The fields are filled only on code
        // 200 with non-null data; any other code leaves them as they are, with no message.
        realnameAuthViewModel.getHistoryLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();

            if (data.code == 200) {
                RealnameInfo realnameInfo = data.data;

                if (realnameInfo != null) {
                    realNameEdit.setText(realnameInfo.realname);
                    realNumEdit.setText(realnameInfo.idNumber);
                }
            }
        });

        // Only codes 200 and 400 are handled; for any other code the loading dialog is simply
        // dismissed and the form stays open for another try.
        realnameAuthViewModel.getSubmitLiveData().observe(this, data -> {
            LoadingDialog.cancelDialogForLoading();

            int code = data.code;
            if (code == 200) {
                toast("实名认证提交成功");
                setResult(RESULT_OK);
                if ("mineFlag".equals(intentFlag)) {
                    // With "mineFlag" every activity tracked by AppManager is finished, and
                    // finish() is also called on this one directly.
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                } else if ("registerFlag".equals(intentFlag)) {
                    // MainActivity is started before the tracked activities are finished, so the
                    // app still has a screen to show once they close.
                    startActivity(new Intent(this, MainActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                    finish();
                } else {
                    finish();
                }
            } else if (code == 400) {
                showAuthErrorDialog();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void fromOcrInfo() {
        Intent intent = getIntent();
        renxiangKey = intent.getStringExtra("renxiangKey");
        guohuiKey = intent.getStringExtra("guohuiKey");
        // Missing extras come back as null. TextUtils.isEmpty treats null as empty, so null values
        // are never written to the fields. These two strings are overwritten from the fields in
        // onClick before they are submitted.
        numEditString = intent.getStringExtra("idNumber");
        nameEditString = intent.getStringExtra("realname");
        if (!TextUtils.isEmpty(nameEditString)) {
            realNameEdit.setText(nameEditString);
        }
        if (!TextUtils.isEmpty(numEditString)) {
            realNumEdit.setText(numEditString);
        }
        // History is requested only when both extras are empty. If only one was passed, the other
        // field stays blank.
        if (TextUtils.isEmpty(nameEditString) && TextUtils.isEmpty(numEditString)) {
            getRealnameHistory();
        }
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("认证信息确认");
        // Either file is null when its extra is absent. The list always holds exactly two entries,
        // front file first and back file second, and either may be null. That order is passed
        // unchanged to doSubmitData.
        icdFile = (File) getIntent().getSerializableExtra("file");
        backFile = (File) getIntent().getSerializableExtra("backFile");
        icdFileList.clear();
        icdFileList.add(icdFile);
        icdFileList.add(backFile);
        realNameEdit = (EditText) findViewById(R.id.realname_text);
        realNumEdit = (EditText) findViewById(R.id.real_cardnum_text);
        intentFlag = getIntent().getStringExtra("intentFlag");
        // Limits input to ASCII digits and letters. Returning TYPE_CLASS_TEXT makes the keyboard
        // offer letters rather than the number pad a DigitsKeyListener would otherwise request.
        realNumEdit.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
            }

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_TEXT;
            }
        });
        // This only changes how the text is displayed. The stored text can still hold lower-case
        // letters, so onClick upper-cases the number before validating it.
        realNumEdit.setTransformationMethod(new AllCapTransformationMethod());

        autoLayout = (LinearLayout) findViewById(R.id.auto_layout);
        manualLayout = (LinearLayout) findViewById(R.id.manual_layout);
        clearLayout1 = (LinearLayout) findViewById(R.id.clear_layout1);
        clearLayout2 = (LinearLayout) findViewById(R.id.clear_layout2);
        clearLayout1.setOnClickListener(this);
        clearLayout2.setOnClickListener(this);

        // Only the manual entry layout is used here. The title's right button is hidden, but a
        // click listener is still attached to it.
        manualLayout.setVisibility(View.VISIBLE);
        autoLayout.setVisibility(View.GONE);
        titleRightLayout.setVisibility(View.GONE);
        titleRightLayout.setOnClickListener(this);
        submitText = (TextView) findViewById(R.id.submit_text);
        submitText.setOnClickListener(this);
    }

    @Override
    public void finish(View view) {
        if ("mineFlag".equals(intentFlag)) {
            finish();
        } else if ("registerFlag".equals(intentFlag)) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        int status;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            status = getResources().getColor(R.color.white);
        } else {
            status = getResources().getColor(R.color.common_374755);
        }
        return status;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each clear button empties its own field and restores the placeholder hint.
        switch (v.getId()) {
            case R.id.clear_layout1:
                realNameEdit.setText("");
                realNameEdit.setHint("请输入真实姓名");
                break;
            case R.id.clear_layout2:
                realNumEdit.setText("");
                realNumEdit.setHint("请输入证件号码");
                break;
            case R.id.submit_text:
                // Checks run in a fixed order: the name is present, the number is present, then
                // the number passes IDUtils.isIDNumber. Because the number is upper-cased first, a
                // typed "x" is checked as "X".
                nameEditString = realNameEdit.getText().toString().trim();
                numEditString = realNumEdit.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(nameEditString)) {
                    toast("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(numEditString)) {
                    toast("身份证号码不能为空");
                    return;
                }
                if (!IDUtils.isIDNumber(numEditString)) {
                    toast("身份证号码不正确");
                    return;
                }
                if (icdFileList == null) {
                    toast("获取图片信息失败");
                    return;
                }
                doSubmitData();
                break;
            default:
                break;
        }
    }

    private void getRealnameHistory() {
        // The loading dialog is shown before the network check. If the device is offline it is
        // closed right away; otherwise the history observer closes it.
        LoadingDialog.showDialogForLoading(this, "", true);

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        realnameAuthViewModel.getRealnameHistory();
    }

    private void doSubmitData() {
        // Follows the same pattern as getRealnameHistory: the submit observer closes the dialog
        // when a response arrives.
        LoadingDialog.showDialogForLoading(this, "", true);

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        // The number is passed before the name.
        realnameAuthViewModel.doSubmitData(numEditString, nameEditString, renxiangKey, guohuiKey, icdFileList);
    }

    /**
     * Shown when the submit returns code 400. The cancel button opens a call popup and dims the
     * window to 0.5 alpha; the popup's dismiss listener restores it to 1.0. The confirm button
     * logs out through LogoutViewModel and closes this screen.
     */
    private void showAuthErrorDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("该身份证已经绑定在其他账号下，您需要变更身份认证到该账号？");
        dialog.setCancelTxt("联系客服更换");
        dialog.setSubmitTxt("登陆原账号");

        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            CallPhonePop callPhonePop = new CallPhonePop(this, "4000000000");
            callPhonePop.setOnDismissListener(() -> backgroundAlpha(1.0f));
            callPhonePop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        });

        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            logoutViewModel.logout();
            finish();
        });

        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes this screen whatever the flag, and the event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("mineFlag".equals(intentFlag)) {
                finish();
            } else if ("registerFlag".equals(intentFlag)) {
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
