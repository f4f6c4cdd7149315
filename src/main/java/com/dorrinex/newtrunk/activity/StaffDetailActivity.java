/*
 * Staff member detail screen. initView fills the name, phone, note and avatar from intent extras
 * and keeps the note read-only. Clicks on opt_layout toggle isSubmit: the first click makes the
 * note editable, and the second trims it and doSubmitData posts it to the note-update endpoint.
 * The title bar's remove action opens a CommonAlertDialog that carries agentId; confirming calls
 * doDeleteData with that id. Both requests show a loading dialog, check the network first, close
 * the dialog in their callbacks and finish the screen on a 200 code.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

public class StaffDetailActivity extends BaseActivity implements
        CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener{
    private TextView addText;
    private LinearLayout addLayout;
    private ImageView addIcon;
    private ImageView headImage;
    private TextView nameText;
    private TextView phoneTxt;
    private EditText noteEdit;

    private LinearLayout optLayout;
    private ImageView editImg;
    private TextView completeTxt;
    private ImageView clearImg;
    /**
     * Filled from the realName, phoneString, note and headImg extras; noteString is later replaced
     * by the trimmed edited text just before submitting.
     */
    private String nameString="";
    private String phoneString="";
    private String noteString="";
    private String headImgString="";
    /**
     * The staff member's id. It is sent as employeeUserId when saving the note and handed to the
     * remove dialog, which passes it back to onConfirmClick.
     */
    private String agentId="";
    /**
     * false while the note is read-only; true while editing, so the next opt_layout click submits.
     */
    private boolean isSubmit=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_detail_layout);
        initTitleViews();
        initView();
    }

    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("人员详情");

        addText=findViewById(R.id.add_text);
        addLayout=findViewById(R.id.add_right_layout);
        // The title bar's right layout sends its clicks to onClick, where the remove dialog is
        // opened.
        titleRightLayout.setOnClickListener(this);
        addLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.VISIBLE);
        addText.setText("移除");

        addIcon=findViewById(R.id.add_icon);
        addIcon.setImageResource(R.mipmap.navigation_bar_delete);
        headImage=findViewById(R.id.head_img);
        nameText=findViewById(R.id.name_text);
        phoneTxt=findViewById(R.id.phone_txt);
        noteEdit=findViewById(R.id.edit_txt);
        // The note starts non-focusable, so it cannot be typed into until opt_layout switches to
        // editing.
        noteEdit.setFocusable(false);
        noteEdit.setFocusableInTouchMode(false);
        optLayout=findViewById(R.id.opt_layout);
        editImg=findViewById(R.id.edit_img);
        completeTxt=findViewById(R.id.complete_txt);
        clearImg=findViewById(R.id.clear_img);
        clearImg.setOnClickListener(this);

        nameString=getIntent().getStringExtra("realName");
        phoneString=getIntent().getStringExtra("phoneString");
        noteString=getIntent().getStringExtra("note");
        headImgString=getIntent().getStringExtra("headImg");
        agentId=getIntent().getStringExtra("agentId");
        optLayout.setOnClickListener(this);
        // Empty or missing extras leave the layout's default text and image in place.
        if (!TextUtils.isEmpty(nameString))
        nameText.setText(nameString);
        if (!TextUtils.isEmpty(phoneString))
        phoneTxt.setText(phoneString);
        if (!TextUtils.isEmpty(noteString)){
            noteEdit.setText(noteString);
            // Puts the cursor after the last character of the existing note.
            noteEdit.setSelection(noteString.length());
        }

        if (!TextUtils.isEmpty(headImgString)){
            GlideHelper.getInstance().LoadCircleImage(this,headImgString, headImage);
        }
    }
    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        final int layoutColorId;
        if(null != this && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            layoutColorId = getResources().getColor(R.color.common_ffffff);
        }else {
            layoutColorId = getResources().getColor(R.color.common_374755);
        }
        return layoutColorId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right_linearlayout:

                //移除人员dialog
                CommonAlertDialog dialog = new CommonAlertDialog(this, 8);
                dialog.setContentText("移除人员后，正在执行的任务将不能 操作，请及时调整人员分工?");
                // The confirm listener is registered with agentId, so onConfirmClick receives the
                // id of the member to remove.
                dialog.setOnConfirmParmerClickListener(this,agentId);
                dialog.setOnCancelClickListener(this);
                dialog.setBtnText("考虑一下","确认移除");
                dialog.show();
                break;
            case R.id.opt_layout:
                // First click: swaps the edit icon for the clear and complete controls, and makes
                // the note focusable and focused with the cursor at its end.
                if (!isSubmit) {
                    editImg.setVisibility(View.GONE);
                    clearImg.setVisibility(View.VISIBLE);
                    completeTxt.setVisibility(View.VISIBLE);
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    noteEdit.requestFocus();
                    noteEdit.setSelection(noteEdit.getText().toString().length());
                    isSubmit=true;
                }else {
                    // Second click: isSubmit is reset before the request, so after a failure the
                    // next click re-enters editing instead of submitting again.
                    isSubmit=false;
                    noteString=noteEdit.getText().toString().trim();
                    doSubmitData();
                }
                break;
            case R.id.clear_img:
                // The hint keeps an example visible in the emptied field; an empty note can then
                // be submitted.
                noteEdit.setText("");
                noteEdit.setHint("如：某某供应商驻矿");
                break;
        }
    }

    private void doSubmitData(){
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/agent/child/updateAgentStaffNote";
        // employerUserId is the logged-in user's id, employeeUserId is the staff member's id, and
        // note is the trimmed text, which may be empty.
        params.addFormDataPart("employerUserId",LoginManager.getUserInfo().getId());
        params.addFormDataPart("employeeUserId",agentId);
        params.addFormDataPart("note",noteString);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(url, params, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onLogicSuccess(int errCode, String body) {
                super.onLogicSuccess(errCode, body);
                LoadingDialog.cancelDialogForLoading();
                // Only a 200 code confirms the save and closes the screen; other codes reaching
                // this callback just dismiss the loading dialog.
                if (errCode == 200) {
                   ToastUtil.showShort("修改成功");
                    noteEdit.setSelection(noteString.length());
                   finish();

                }
            }

            @Override
            public void onLogicFailure(int errCode, String body) {
                super.onLogicFailure(errCode, body);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(body) && errCode == 400) {
                    BaseResult result = new Gson().fromJson(body, BaseResult.class);
                    // A 400 body is parsed as BaseResult, and its message is shown only if
                    // non-empty.
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastUtil.showShort(result.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String id) {
        doDeleteData(id);
        dialog.dismiss();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }

    private void doDeleteData(String childrenId){
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        // Both ids go into the path: user "U1" and child "C2" give the base URL followed by
        // "/admin/v1.0/agent/U1/child/C2/remove". The POST carries no form fields.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/agent/" + LoginManager.getUserInfo().getId()
                + "/child/" + childrenId + "/remove";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(url,params,new MyBaseHttpRequestCallback<BaseResult>(this){
            @Override
            public void onLogicSuccess(int errCode, String body) {
                super.onLogicSuccess(errCode, body);
                LoadingDialog.cancelDialogForLoading();
                // A 200 code shows the success toast and closes the screen; any other code
                // reaching this callback shows the failure toast.
                if (errCode==200){
                     ToastUtil.showShort("移除成功");
                     finish();
                }else {
                    ToastUtil.showShort("移除失败");
                }
            }

            @Override
            public void onLogicFailure(int errCode, String body) {
                super.onLogicFailure(errCode, body);
                LoadingDialog.cancelDialogForLoading();
                // Same 400 handling as the note save, except that the message is toasted without
                // an emptiness check.
                if (!TextUtils.isEmpty(body) && errCode == 400) {
                    BaseResult result = new Gson().fromJson(body, BaseResult.class);
                    ToastUtil.showShort(result.getMessage());
                }
            }
        });
    }
}
