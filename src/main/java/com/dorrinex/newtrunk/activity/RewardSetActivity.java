/*
 * Lets the user edit ranking reward tiers, each holding a start rank, an end rank, reward text and
 * a sort number, plus a free-text rule, and hands them back to the caller through setResult. Rows
 * come from the launching intent's datas extra. The rule comes from ruleString or, when that is
 * empty, from a history request to the server. initData builds a table of ranks 1 to 100 once, and
 * OnSelectListener narrows it so a row's range starts right after the previous row's end. Picking
 * or deleting a row drops every row after it, so the ranges stay contiguous.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.SetRewardAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.HistoryBean;
import com.dorrinex.newtrunk.bean.RewardBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 排名奖励设置
 */

public class RewardSetActivity extends BaseActivity implements SetRewardAdapter.OnDeleteListener, SetRewardAdapter.OnSelectListener {

    /**
     * Rows being edited. initView replaces this list with the caller's list when one is passed,
     * and save returns it as the datas extra.
     */
    private ArrayList<RewardBean> mDataList;
    private SetRewardAdapter mAdapter;
    private LinearLayout addLayout;

    private MyListView mListView;
    private TextView saveTxt;

    private EditText mEditTxt;

    /**
     * Rule text. initView overwrites this initial value with the ruleString extra, which may be
     * null, so it is only tested with TextUtils.isEmpty.
     */
    private String ruleString = "";

    /**
     * Ranks "1" to "100" as strings. Index k holds k + 1, which the subList offsets in
     * OnSelectListener rely on.
     */
    private List<String> optionList1;

    /**
     * Start ranks still allowed for the row being picked, taken as a tail of optionList1.
     */
    private List<String> newOptionList1;

    /**
     * First picker column. Each selection builds it fresh with a single entry: the fixed start
     * rank for the row.
     */
    private List<String> mNewOptionList1;

    /**
     * Second-column table for the full range: entry i lists the end ranks from i + 1 to 100.
     */
    private ArrayList<List<String>> mOptionsAgeItems;

    /**
     * Second-column table handed to the picker and rebuilt on each selection. Entry i lists the
     * allowed end ranks when the start is newOptionList1.get(i).
     */
    private ArrayList<List<String>> mNewOptionsAgeItems;

    /**
     * Picker rebuilt on each selection and kept in a field so the custom finish and cancel buttons
     * can reach it.
     */
    private OptionsPickerView pvCustomOptions;


    /**
     * Opened for a result; the caller receives the rows and rule under the datas and ruleString
     * extras.
     */
    public static void startAction(Activity mActivity, int requestCode) {
        Intent mIntent = new Intent(mActivity, RewardSetActivity.class);
        mActivity.startActivityForResult(mIntent, requestCode);
        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setreward_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    /**
     * Returns a resolved color value rather than a layout id: white from API 23 on, and a dark
     * color below it.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_layout:
                if (mAdapter.getCount() == 0) {     // 说明是第一次添加
                    // 以前没选择过
                    RewardBean mRewardBean = new RewardBean();
                    mRewardBean.setStartRank("");
                    mRewardBean.setEndRank("");
                    mRewardBean.setRewardDetail("");
                    mRewardBean.setRewardSortNum(1);
                    // The first row gets sort number 1 and is placed at index 0.
                    mDataList.add(0, mRewardBean);
                    mAdapter.setData(mDataList);
                } else {
                    // A new row may only follow a last row whose start and end ranks are both
                    // picked, and only when every existing row has reward text. The last row is
                    // found through the adapter's count, so that count must match mDataList.
                    if (TextUtils.isEmpty(mDataList.get(mAdapter.getCount() - 1).getStartRank()) || TextUtils.isEmpty(mDataList.get(mAdapter.getCount() - 1).getEndRank())) { // 以前奖励名次没有选择
                        ToastUtil.showShort("请选择奖励名次");
                        return;
                    }
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        if (TextUtils.isEmpty(mDataList.get(i).getRewardDetail())) {  // 以前奖励内容为空
                            ToastUtil.showShort("请输入奖励内容");
                            return;
                        }
                    }
                    // 100 is the highest rank the picker offers, so no range could start after it.
                    if ("100".equals(mDataList.get(mAdapter.getCount() - 1).getEndRank())) { // 如果选了100
                        ToastUtil.showShort("奖励名次已设置最高值，无法新添加");
                        return;
                    }
                    RewardBean mRewardBean = new RewardBean();
                    mRewardBean.setStartRank("");
                    mRewardBean.setEndRank("");
                    mRewardBean.setRewardDetail("");
                    mRewardBean.setRewardSortNum(mAdapter.getCount() + 1);  // 序号递增
                    mDataList.add(mAdapter.getCount(), mRewardBean);
                    mAdapter.setData(mDataList);
                }
                hideKeyboard(addLayout);
                break;
            case R.id.save_txt:
                // Save requires each row to have a start rank and reward text, and the rule to be
                // non-empty, before anything is returned.
                ruleString = mEditTxt.getText().toString().trim();
                if (mAdapter.getCount() != 0) { //说明以前填写了数据
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        if (TextUtils.isEmpty(mDataList.get(i).getStartRank())) {
                            ToastUtil.showShort("请输入奖励名次");
                            return;
                        }
                        if (TextUtils.isEmpty(mDataList.get(i).getRewardDetail())) {
                            ToastUtil.showShort("请输入奖励内容");
                            return;
                        }
                    }
                } else {        // 说明以前没填写数据
                    // With no rows shown, the list is emptied so an empty datas extra is returned.
                    mDataList.clear();
                    ruleString = mEditTxt.getText().toString().trim();
                }
                if (TextUtils.isEmpty(mEditTxt.getText().toString().trim())) {
                    ToastUtil.showShort("请输入奖励规则");
                    return;
                }
                // The result reuses the launching intent, so any other extras it carried go back
                // along with the rows and rule.
                Intent mIntent = getIntent();
                mIntent.putExtra("datas", mDataList);
                mIntent.putExtra("ruleString", ruleString);
                setResult(RESULT_OK, mIntent);
                finish();
                break;

        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("排名奖励设置");
        mDataList = new ArrayList<>();
        // The caller's list, when passed, replaces the empty list created above; the adapter is built on it.
        ArrayList<RewardBean> datas = (ArrayList<RewardBean>) getIntent().getSerializableExtra("datas");
        if (datas != null) {
            mDataList = datas;
        }
        ruleString = getIntent().getStringExtra("ruleString");
        mAdapter = new SetRewardAdapter(this, mDataList);
        mListView = (MyListView) findViewById(R.id.mlistview);
        mListView.setAdapter(mAdapter);
        addLayout = (LinearLayout) findViewById(R.id.add_layout);
        addLayout.setOnClickListener(this);
        mAdapter.setOnDeleteListener(this);
        mAdapter.setOnSelectListener(this);
        saveTxt = (TextView) findViewById(R.id.save_txt);
        saveTxt.setOnClickListener(this);
        mEditTxt = (EditText) findViewById(R.id.edit_txt);
        // A rule passed in by the caller takes precedence; only when it is empty is the previous
        // rule fetched from the server.
        if (!TextUtils.isEmpty(ruleString)){
            mEditTxt.setText(ruleString);
        }else {
            getHistoryData();
        }
        // initData does not depend on the history request, whose callback only touches the rule
        // text box.
        initData();
    }

    private void getHistoryData() {
        // The dialog cannot be cancelled (false). It is closed in the offline branch and on
        // success, failure and network error alike.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("brokerId", LoginManager.getUserInfo().getId());
        // The header is sent whether or not a token is stored.
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl()+"/goods/v3.0/goods/transport/history/reward/get", requestParams, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int code, String t) {
                super.onLogicSuccess(code, t);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    if (!TextUtils.isEmpty(t)){
                        HistoryBean mHistoryBean = new Gson().fromJson(t, HistoryBean.class);
                        // Only a non-empty history rule overwrites the edit box.
                        if (mHistoryBean != null && !TextUtils.isEmpty(mHistoryBean.getRule())){
                            mEditTxt.setText(mHistoryBean.getRule());
                        }
                    }
                }

            }

            @Override
            public void onLogicFailure(int errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (errorCode == 400) {
                        BaseResult mResult = new Gson().fromJson(errorMessage, BaseResult.class);
                        ToastUtil.showShort(mResult.getMessage());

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

    private void initData() {
        // options[0] is "1" and options[i] is i + 1, giving "1" to "100".
        String[] options = new String[100];
        options[0] = "1";
        for (int i = 1; i <= 99; i++) {
            options[i] = (i + 1) + "";
        }
        // Arrays.asList gives a fixed-size view; later code only reads it and takes subLists of
        // it.
        optionList1 = Arrays.asList(options);
        mOptionsAgeItems = new ArrayList<>();
        mNewOptionsAgeItems = new ArrayList<>();
        List<String> options2 = new ArrayList<>();
        options2.clear();
        for (int i = 0; i < optionList1.size(); i++) {
            options2.add(optionList1.get(i));
        }
        // Each pass after the first drops the smallest remaining rank. Entry 0 holds 1..100, entry
        // 1 holds 2..100, and entry 99 holds just "100".
        for (int i = 0; i < 100; i++) {
            List<String> mList = new ArrayList<>();
            if (i > 0){
                options2.remove(0);
            }
            for (String string : options2){
                mList.add(string);
            }
            mOptionsAgeItems.add(mList);
        }
    }


    /**
     * Removes the tapped row together with every row after it, because each later row's start
     * depends on the end of the row before it. Deleting from the last index down keeps lower
     * indexes valid: with 5 rows and position 2, indexes 4, 3 and 2 are deleted in that order.
     */
    @Override
    public void OnDeleteListener(int position, int action) {
        // The size is captured before any deletion so the loop bound does not shift while rows are
        // removed.
        int listSize = mDataList.size();
        if (position == listSize - 1) {
            mAdapter.deletItem(position);
        } else if (position != listSize - 1) {
            for (int i = listSize; i > position; i--) {
                mAdapter.deletItem(i - 1);
            }
        }
    }

    /**
     * Opens a two-column picker for the row at position: the first column is the row's fixed start
     * rank, and the second lists end ranks from that start up to 100. The tables fed to the picker
     * are prepared below, after it is built. onOptionsSelect stores the pick and discards the
     * following rows.
     */
    @Override
    public void OnSelectListener(final int position, int action) {
        hideKeyboard(addLayout);
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // For the first row, only index 0 of the first column is accepted, which is its
                // single start rank.
                if (position == 0) {
                    if (options1 != 0) {
                        ToastUtil.showShort("请选择正确的名次");
                        return;
                    } else {
                        mDataList.get(position).setStartRank(mNewOptionList1.get(options1));
                        // option2 indexes the end-rank list for the chosen start; for example,
                        // start "31" with option2 4 gives end "35".
                        mDataList.get(position).setEndRank(mNewOptionsAgeItems.get(options1).get(option2));
                    }
                } else {
                    mDataList.get(position).setStartRank(mNewOptionList1.get(options1));
                    mDataList.get(position).setEndRank(mNewOptionsAgeItems.get(options1).get(option2));
                }
                // Rows after this one are deleted from the end down, because their start ranks
                // were derived from the old end rank.
                int listSize_1 = mDataList.size();
                if (listSize_1 > position + 1) {
                    for (int i = listSize_1; i > position + 1; i--) {
                        mAdapter.deletItem(i - 1);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }).setLayoutRes(R.layout.pickerview_custom_options_layout, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
                TextView cancelView = (TextView) v.findViewById(R.id.iv_cancel);
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel positions to onOptionsSelect before
                        // the dialog closes; cancel closes it without doing so.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).setContentTextSize(20)
                .setTextColorCenter(R.color.common_C08400).setDividerColor(getResources().getColor(R.color.common_F6E2C0)).setLineSpacingMultiplier(2.2f).build();
        // A tapped row with no start rank is the newly added last row; its start is fixed to the rank after
        // the previous row's end, or "1" when it is the first row.
        if (TextUtils.isEmpty(mDataList.get(position).getStartRank())) {
            if (position > 0) {
                // The previous row's end is used directly as the index. For example, end "30"
                // gives index 30, whose value is "31", so allowed starts run from "31" to "100".
                newOptionList1 = optionList1.subList(Integer.parseInt(mDataList.get(position - 1).getEndRank()), optionList1.size());
                List<String> options2 = new ArrayList<>();
                options2.clear();
                for (int i = 0; i < newOptionList1.size(); i++) {
                    options2.add(newOptionList1.get(i));
                }
                mNewOptionsAgeItems.clear();
                for (int i = 0; i < newOptionList1.size(); i++) {
                    List<String> mList = new ArrayList<>();
                    // Same triangular build as initData, but over the narrowed range: entry i
                    // holds newOptionList1 from index i onward.
                    if (i > 0){
                        options2.remove(0);
                    }
                    for (String string : options2){
                        mList.add(string);
                    }
                    mNewOptionsAgeItems.add(mList);
                }
            } else {
                newOptionList1 = optionList1;
                // copy so that later clear() calls do not wipe the full option table
                mNewOptionsAgeItems = new ArrayList<>(mOptionsAgeItems);
            }
            mNewOptionList1 = new ArrayList<>();
            // Only the first allowed start is offered, so the row begins right after the previous
            // range, or at "1" for the first row.
            mNewOptionList1.add(newOptionList1.get(0));
        } else {
            mNewOptionList1 = new ArrayList<>();
            mNewOptionList1.add(mDataList.get(position).getStartRank());
            // A stored start k maps to index k - 1. For example, start "31" keeps "31" to "100",
            // so the row keeps its start while its end is re-picked.
            newOptionList1 = optionList1.subList(Integer.parseInt(mDataList.get(position).getStartRank()) - 1, optionList1.size());
            List<String> options2 = new ArrayList<>();
            options2.clear();
            for (int i = 0; i < newOptionList1.size(); i++) {
                options2.add(newOptionList1.get(i));
            }
            mNewOptionsAgeItems.clear();
            for (int i = 0; i < newOptionList1.size(); i++) {
                List<String> mList = new ArrayList<>();
                if (i > 0){
                    options2.remove(0);
                }
                for (String string : options2){
                    mList.add(string);
                }
                mNewOptionsAgeItems.add(mList);
            }
        }
        // null leaves out a third picker column.
        pvCustomOptions.setPicker(mNewOptionList1, mNewOptionsAgeItems, null);
        pvCustomOptions.show();
    }

    /**
     * Hides the soft keyboard of the window that holds the given view. It is skipped when the
     * input service is unavailable.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
