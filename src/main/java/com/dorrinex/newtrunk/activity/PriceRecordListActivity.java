/*
 * Lists the price-change records of one goods item, fetched in a single unpaged request keyed by
 * goodsId. An EmptyLayout shows the progress, no-network, failure and network-error states through
 * numeric error types, and tapping it repeats the request. detailLayout becomes visible once a
 * usable response arrives. Rows go to PriceRecordListAdapter, and a separate empty view covers a
 * successful response that has no records.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.PriceRecordListAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.GoodsRepriceListInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.widget.EmptyLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PriceRecordListActivity extends BaseActivity {

    private ListView mListView;
    private PriceRecordListAdapter mAdapter;
    private ArrayList<GoodsRepriceListInfo> mDataLists;
    private LinearLayout detailLayout;
    private EmptyLayout mErrorLayout;
    /**
     * initView reads this from the launch intent, and the request sends it as goodsId.
     */
    private String goodsId = "";

    /**
     * Launches the screen with a fade. goodsId is the only extra the screen reads.
     */
    public static void startAction(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, PriceRecordListActivity.class);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_record_layout);
        // The screen joins only the list filled by addTokenActivity, not the one filled by
        // addActivity.
        AppManager.getAppManager().addTokenActivity(this);

        // initTitleViews comes before initView, which sets the title text.
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);

        goodsId = getIntent().getStringExtra("goodsId");
        titleCenterText.setText("变价记录");
        mListView = (ListView) findViewById(R.id.listview);
        mDataLists = new ArrayList<GoodsRepriceListInfo>();
        mAdapter = new PriceRecordListAdapter(this, mDataLists);

        // 空布局设置
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup parent = (ViewGroup) mListView.getParent();
        // The empty view is added to the list's parent and registered as its empty view. It shows
        // when the adapter has zero rows, for example after a 200 response whose body is an empty
        // array.
        parent.addView(emptyView);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无变价记录");
        ((ImageView) emptyView.findViewById(R.id.empty_img))
                .setImageResource(R.mipmap.change_price_icon);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);

        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        // Tapping the error layout repeats the same request, which first resets the state to 2.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRecordData();
            }
        });
        getRecordData();
    }

    /**
     * Sets error type 2 before each request. No network or a failed response switches it to 1, a
     * usable body to 4, and a network error to 6.
     */
    private void getRecordData() {
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
        } else {
            RequestParams params = new RequestParams();
            params.addFormDataPart("goodsId", goodsId);
            // The bearer token comes from shared preferences and is empty when none is stored.
            params.addHeader("Authorization",
                    "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

            HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/getGoodsRepriceList", params,
                    new MyBaseHttpRequestCallback(this) {

                        @Override
                        public void onLogicSuccess(int code, String body) {
                            super.onLogicSuccess(code, body);
                            // A 200 with an empty body changes nothing, so the layout stays in
                            // state 2.
                            if (code == 200 && !TextUtils.isEmpty(body)) {
                                detailLayout.setVisibility(View.VISIBLE);
                                mErrorLayout.setErrorType(4);
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<GoodsRepriceListInfo>>() {
                                }.getType();
                                // The body is read as a JSON array of records. The cast works
                                // because Gson builds an ArrayList for a List type.
                                mDataLists = (ArrayList<GoodsRepriceListInfo>) gson.fromJson(body, type);
                                mAdapter.setData(mDataLists);
                            }
                        }

                        @Override
                        public void onLogicFailure(int code, String body) {
                            super.onLogicFailure(code, body);
                            // Any failure code shows state 1, the same as having no network, and
                            // the body is not read.
                            mErrorLayout.setErrorType(1);
                        }

                        @Override
                        protected void onNetworkError() {
                            // Set before the base handler runs its own network-error handling.
                            mErrorLayout.setErrorType(6);
                            super.onNetworkError();
                        }
                    });
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a colour value: common_ffffff from API 23 on, and common_374755 below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
