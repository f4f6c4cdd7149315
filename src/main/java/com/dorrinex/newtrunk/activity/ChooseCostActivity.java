/*
 * Loads the reprice options for one goods ID and returns the user's choice to the screen that
 * opened it. initView sets up CostAdapter with an empty list, reads the goodsId extra and calls
 * getRecordData. That method fetches the list with a bearer token, parses the JSON array and hands
 * it to the adapter. When the adapter reports a choice, OnChooseTypeListener puts the string under
 * the "result" extra and finishes with RESULT_OK, so the caller must start this screen for a
 * result to receive it.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.CostAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.GoodsRepriceListInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 功能描述：选择运价 */
public class ChooseCostActivity extends BaseActivity implements CostAdapter.OnChooseTypeListener {
    private MyListView myListView;
    private CostAdapter mAdapter;
    /**
     * Replaced with a newly parsed list on each successful response and passed to the adapter
     * through setData.
     */
    private ArrayList<GoodsRepriceListInfo> mDataLists;
    private String goodsId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cost_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("选择运价");
        myListView = (MyListView) findViewById(R.id.listview);
        mDataLists = new ArrayList<>();
        mAdapter = new CostAdapter(this, mDataLists);
        myListView.setAdapter(mAdapter);
        mAdapter.setOnChooseTypeListener(this);
        // Taken from the launching intent's goodsId extra and sent as the goodsId parameter in
        // getRecordData.
        goodsId = getIntent().getStringExtra("goodsId");
        getRecordData();
    }

    private void getRecordData() {
        // The loading dialog is shown before the network check, so the early return must cancel
        // it.
        LoadingDialog.showDialogForLoading(this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("goodsId", goodsId);
        params.addHeader("Authorization", "Bearer "+ BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/getGoodsRepriceList", params,
                new MyBaseHttpRequestCallback(this) {
                    @Override
                    public void onLogicSuccess(int statusCode, String response) {
                        super.onLogicSuccess(statusCode, response);
                        if (statusCode == 200) {
                            if (!TextUtils.isEmpty(response)) {
                                // A TypeToken keeps the generic List element type, which Gson
                                // needs to build GoodsRepriceListInfo objects.
                                Type type = new TypeToken<List<GoodsRepriceListInfo>>() {
                                }.getType();
                                mDataLists = new Gson().fromJson(response, type);
                                // An empty response body leaves the current list and adapter
                                // unchanged.
                                mAdapter.setData(mDataLists);
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(int statusCode, String response) {
                        super.onLogicFailure(statusCode, response);
                        if (!TextUtils.isEmpty(response)) {
                            // Only 400 responses are parsed for a server message; other failures
                            // show nothing.
                            if (statusCode == 400) {
                                BaseResult resultBean = new Gson().fromJson(response, BaseResult.class);
                                ToastUtil.showShort( resultBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading dialog here, once for every outcome.
                        LoadingDialog.cancelDialogForLoading();
                    }
                });
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value: white on API 23 and above, otherwise the dark color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void OnChooseTypeListener(String string) {
        // Reuses the launching intent, so the returned data also still carries the goodsId extra
        // next to result.
        Intent intent = getIntent();
        intent.putExtra("result", string);
        setResult(RESULT_OK, intent);
        finish();
    }
}
