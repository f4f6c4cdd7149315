/*
 * Registration screen that receives a CostomerInfo in the "data" extra and makes the user pick one
 * of its records as the business scope. A record is chosen automatically when there is exactly
 * one. When there are more, it is picked from a popup list. Choosing a record shows its customer
 * name and writes its two domain names both into the LoginManager user info and into SingletonUrl.
 * Both paths repeat the same save steps. The next button only checks that a name is shown.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.ChooseTypeAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.bean.CostomerInfo;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.MyListView;

import java.util.ArrayList;

/**
 * Describe:注册页面
 */

public class RegisterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView             nextText;
    private final int            statusBar = 1;
    private RelativeLayout       chooseTypeLayout;
    private TextView             typeTxt,mTextView;
    private PopupWindow          popupWindow;
    private MyListView           mListView;//业务范围列表
    private ChooseTypeAdapter    mAdapter;//业务范围适配器
    private ArrayList<CostomerInfo.RecordsBean> mDataLists;//业务范围数据
    private CostomerInfo         mCostomerInfo;
    /**
     * Set only when the user picks from the popup; the single-record path in initView leaves it
     * empty.
     */
    private String               customerNumber = "";//当前选择的客户编号

    public static void startAction(Activity act) {
        Intent intent = new Intent(act, RegisterActivity.class);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("注册");
        nextText = (TextView) findViewById(R.id.next_text);
        nextText.setOnClickListener(this);
        // Null when the extra is missing. Then nothing is preselected, and tapping the chooser
        // does nothing.
        mCostomerInfo    = (CostomerInfo) getIntent().getSerializableExtra("data");

        chooseTypeLayout = (RelativeLayout) findViewById(R.id.choose_type_layout);
        typeTxt          = (TextView) findViewById(R.id.type_txt);
        mTextView        = (TextView) findViewById(R.id.text_txt);
        mTextView.getPaint().setFakeBoldText(true);
        nextText.getPaint().setFakeBoldText(true);

        chooseTypeLayout.setOnClickListener(this);

        if(mCostomerInfo != null) {
            // Exactly one record triggers automatic selection. Zero records leave typeTxt empty,
            // so the next button shows the toast.
            if(mCostomerInfo.getRecords() != null && mCostomerInfo.getRecords().size() == 1){
                if(!TextUtils.isEmpty(mCostomerInfo.getRecords().get(0).getCustomerName())) {
                    typeTxt.setText(mCostomerInfo.getRecords().get(0).getCustomerName());
                }
                // The user info is changed and saved before SingletonUrl is updated; onItemClick
                // uses the same order.
                MyUserInfo userInfo = LoginManager.getUserInfo();
                userInfo.setDomainName(mCostomerInfo.getRecords().get(0).getDomainName());
                userInfo.setDomainNameTwo(mCostomerInfo.getRecords().get(0).getDomainNameTwo());
                // Updates the stored user info if one exists, otherwise creates it.
                if (LoginManager.isExists()) {
                    LoginManager.modifyUserInfo(userInfo);
                } else {
                    LoginManager.saveOrUpdate(userInfo);
                }
                SingletonUrl.getInstance().setBaseUrl(mCostomerInfo.getRecords().get(0).getDomainName());
                SingletonUrl.getInstance().setBaseUrlTwo(mCostomerInfo.getRecords().get(0).getDomainNameTwo());
            }
        }
    }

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
        switch (view.getId()) {
            case R.id.choose_type_layout:
                if(mCostomerInfo != null) {
                    // The popup opens only with more than one record, because a single record was
                    // already selected in initView.
                    if (mCostomerInfo.getRecords() != null && mCostomerInfo.getRecords().size() > 1) {
                        showPopWindow(view);
                        // Dimmed to 0.5 while the popup is open. Both dismissing the popup and
                        // picking an item set it back to 1.
                        backgroundAlpha(0.5f);
                    }
                }
                break;
            case R.id.next_text:
                // Checks only that typeTxt holds a name, which happens only through automatic
                // selection or a list pick.
                if(TextUtils.isEmpty(typeTxt.getText().toString())) {
                    ToastUtil.showShort("请选择业务范围");
                    return;
                }
                break;
        }
    }

    /**
     * 弹出窗口
     */
    private void showPopWindow(View view){
        // A new popup and adapter are built on each open, so the list always reflects the current
        // records.
        View pubView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_type, null,false);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        popupWindow   = new PopupWindow(pubView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        mListView     = (MyListView) pubView.findViewById(R.id.listview);
        //列表单击事件
        mListView.setOnItemClickListener(this);
        mDataLists = new ArrayList<>();
        mAdapter = new ChooseTypeAdapter(this,mDataLists);
        mListView.setAdapter(mAdapter);

        //加载业务范围数据
        if(mCostomerInfo != null) {
            if (mCostomerInfo.getRecords() != null) {
                // Records are copied in order, so list position i in onItemClick maps to record i.
                for (int i = 0; i < mCostomerInfo.getRecords().size(); i++) {
                    {
                        mDataLists.add(mCostomerInfo.getRecords().get(i));
                    }
                }
            }
        }
        mAdapter.setData(mDataLists);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 解决虚拟键盘挡住输入框
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Covers dismissals that do not go through onItemClick, such as an outside touch, and
        // restores full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads from mDataLists, which is rebuilt each time the popup opens, so i matches the list
        // the user just saw.
        typeTxt.setText(mDataLists.get(i).getCustomerName());
        customerNumber = mDataLists.get(i).getCustomerNumber();
        popupWindow.dismiss();
        backgroundAlpha(1f);
        MyUserInfo userInfo = LoginManager.getUserInfo();
        userInfo.setDomainName(mDataLists.get(i).getDomainName());
        userInfo.setDomainNameTwo(mDataLists.get(i).getDomainNameTwo());
        if (LoginManager.isExists()) {
            LoginManager.modifyUserInfo(userInfo);
        } else {
            LoginManager.saveOrUpdate(userInfo);
        }
        SingletonUrl.getInstance().setBaseUrl(mDataLists.get(i).getDomainName());
        SingletonUrl.getInstance().setBaseUrlTwo(mDataLists.get(i).getDomainNameTwo());
    }
}
