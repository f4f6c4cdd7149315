/*
 * Lets the user pick one of two feedback categories, type text and submit it through
 * AddFeedbackViewModel. onCreate wires the views first and then the LiveData observers, which
 * write into tvConsult and tvComplain, and only then calls getTypes, which needs the view model.
 * The type observer stores complaintTypes, and the two category buttons copy an entry's value from
 * that list into typeCode. doSubmit sends typeCode together with the validated content. A
 * successful submit posts a FeedbackEvent on the default EventBus and closes the screen.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.ComplaintType;
import com.dorrinex.newtrunk.bean.ComplaintTypeInfo;
import com.dorrinex.newtrunk.bean.FeedbackEvent;
import com.dorrinex.newtrunk.util.CallphoneUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.AddFeedbackViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/feedback/AddFeedbackActivity")
public class AddFeedbackActivity extends BaseActivity {

    private TextView tvConsult;
    private TextView tvComplain;
    private EditText etContent;
    private TextView tvTxtNum;
    private TextView tvContactKefu;
    private Button btSubmit;

    /**
     * This default is what gets submitted if the type list never loads or the user never taps a
     * category.
     */
    private String typeCode = "driver_question";
    private String content;
    private AddFeedbackViewModel addFeedbackViewModel;
    private View contentView;

    private List<ComplaintType> complaintTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in a field because the hotline click handler passes it to
        // CallphoneUtil.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_addfeedback_layout, null);
        setContentView(contentView);
        StatusBarUtil.setStatusBarTextColor(this);
        initTitleViews();
        initViews();
        initViewModel();
        getTypes();
    }

    private void initViewModel() {
        addFeedbackViewModel = ViewModelProviders.of(this).get(AddFeedbackViewModel.class);
        // Every response closes the loading dialog opened in getTypes. A null data list keeps any
        // earlier complaintTypes instead of clearing it.
        addFeedbackViewModel.getTypeLiveData().observe(this, ApiResponse -> {
            LoadingDialog.cancelDialogForLoading();
            int code = ApiResponse.code;
            if (code == 200) {
                ComplaintTypeInfo complaintTypeInfo = ApiResponse.data;
                if (complaintTypeInfo.data != null) {
                    complaintTypes = complaintTypeInfo.data;
                }
                // Both labels are set only when at least two types arrive. Index 0 labels the
                // consult button and index 1 labels the complain button, matching the indices used
                // by the click handlers.
                if (complaintTypes != null && complaintTypes.size() >= 2) {
                    tvConsult.setText(complaintTypes.get(0).label);
                    tvComplain.setText(complaintTypes.get(1).label);
                }
            } else {
                toast(ApiResponse.message);
            }
        });
        // On code 200 the event is posted before finish, so subscribers are told of the new
        // feedback while this screen closes. Any other code shows the server message and keeps the
        // screen open.
        addFeedbackViewModel.getSubmitLiveData().observe(this, ApiResponse -> {
            int code = ApiResponse.code;
            LoadingDialog.cancelDialogForLoading();
            if (code == 200) {
                toast("提交成功");
                EventBus.getDefault().post(new FeedbackEvent());
                finish();
            } else {
                toast(ApiResponse.message);
            }
        });
    }

    private void initViews() {
        titleCenterText.setText("新增");
        tvConsult = findViewById(R.id.tv_consult);
        tvComplain = findViewById(R.id.tv_complain);
        etContent = findViewById(R.id.et_content);
        tvTxtNum = findViewById(R.id.tv_txtnum);
        tvContactKefu = findViewById(R.id.tv_contact_kefu);
        tvContactKefu.setText(Html.fromHtml("*您也可" + "<" + "font color='#317CFD'>" + "拨打服务热线" + "</font>" + "与客服直接交流"));
        tvContactKefu.setOnClickListener(view -> {
            CallphoneUtil.callPhone(AddFeedbackActivity.this, contentView, "4000000000");
        });
        btSubmit = findViewById(R.id.bt_submit);

        // Each category handler swaps the highlight colors and backgrounds between the two
        // buttons. It changes typeCode only if the list already holds the needed index; otherwise
        // the highlight moves but the previous typeCode stays.
        tvConsult.setOnClickListener(view -> {
            tvConsult.setTextColor(getResources().getColor(R.color.white));
            tvConsult.setBackgroundResource(R.drawable.common_orange_shape);
            tvComplain.setTextColor(0xfff68612);
            tvComplain.setBackgroundResource(R.drawable.common_e7ecf1_shape);
            if (complaintTypes != null && complaintTypes.size() >= 1) {
                typeCode = complaintTypes.get(0).value;
            }
        });
        tvComplain.setOnClickListener(view -> {
            tvComplain.setTextColor(getResources().getColor(R.color.white));
            tvComplain.setBackgroundResource(R.drawable.common_orange_shape);
            tvConsult.setTextColor(0xfff68612);
            tvConsult.setBackgroundResource(R.drawable.common_e7ecf1_shape);
            if (complaintTypes != null && complaintTypes.size() >= 2) {
                typeCode = complaintTypes.get(1).value;
            }
        });
        btSubmit.setOnClickListener(view -> {
            content = etContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                toast("内容不可以为空");
                return;
            }
            // Five characters is the minimum length: "abcd" (4) is rejected, while "abcde" (5) is
            // accepted.
            if (content.length() < 5) {
                toast("意见反馈需要超过5个字");
                return;
            }
            doSubmit();
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The counter only reports the current length against 200. Nothing in this
                // listener stops input beyond that number.
                tvTxtNum.setText(s.length() + "/" + "200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved color int, not a layout resource: common_ffffff on API 23 (M) and
        // above, otherwise common_374755.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        }
        return getResources().getColor(R.color.common_374755);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    private void getTypes() {
        // The dialog is shown before the network check, so the offline path must close it itself.
        // On the online path the type observer closes it.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        addFeedbackViewModel.getTypes();
    }

    private void doSubmit() {
        // Same pattern as getTypes: the offline path closes the dialog here, and the submit
        // observer closes it once the response arrives.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        addFeedbackViewModel.doSubmit(typeCode, content);
    }

}
