/*
 * Shows the logged-in driver's orders that already have an evaluation (evaluationState 1), one
 * page at a time from the appraises list endpoint. getInstance hands out one shared instance kept
 * in a static field until onDestroy clears it. initView builds the list, the empty view and the
 * refresh layout, then loads page 1; pulling down resets to page 1, pulling up advances
 * mNewPageNumber while totalpage is larger, and refreshFlag tells the response's onFinish which
 * indicator to close. Tapping a row opens TransportOrderDetailActivity for a result, and an OK
 * result edits that row in place.
 */
package com.dorrinex.newtrunk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.TransportOrderDetailActivity;
import com.dorrinex.newtrunk.adapter.EvaluateAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.EvaluateListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;

import java.util.ArrayList;

/**
 * 已评价
 */
public class EvaluatedFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Shared instance. getInstance returns this same fragment until it is destroyed.
     */
    private static EvaluatedFragment mEvaluatedFragment;

    private ListView mListView;
    private EvaluateAdapter mAdapter;

    private BGARefreshLayout mRefreshLayout;
    /**
     * 1-based page last requested; raised before a load-more request and lowered in onFinish when
     * that page did not load.
     */
    private int mNewPageNumber = 1;
    private final int limit = 10;
    /**
     * Page count from the last parsed response; 0 until then, so pulling up before the first page
     * sends no request.
     */
    private int totalpage = 0;

    /**
     * Created with the field so the adapter built in initView has a list; a page-1 response swaps
     * in a new list object.
     */
    private ArrayList<EvaluateListInfo.RecordsBean> mDataLists = new ArrayList<>();

    /**
     * Position of the last tapped row, read in onActivityResult to find the row the detail screen
     * answered for.
     */
    private int listPos = 0;
    private int refreshFlag = 0;//刷新标识，0：刷新，1：加载更多

    /**
     * 获取实例
     */
    public static EvaluatedFragment getInstance() {
        if (mEvaluatedFragment == null) {
            mEvaluatedFragment = new EvaluatedFragment();
        }
        return mEvaluatedFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still points at this object, so destroying an
        // older instance cannot drop a newer one.
        if (mEvaluatedFragment == this) {
            mEvaluatedFragment = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getView() != null) {
            return getView();
        }

        View view = inflater.inflate(R.layout.fragment_common_list_layout, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        mListView = view.findViewById(R.id.listview);
        mRefreshLayout = view.findViewById(R.id.refresh_view);

        mAdapter = new EvaluateAdapter(getActivity(), mDataLists, "1");

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        ImageView emptyImg = emptyView.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.empty_evaluate);
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText("无评价");
        mListView.setEmptyView(emptyView);

        mListView.setAdapter(mAdapter);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is stored and also sent as the "pos" extra; request code 1
                // is the one onActivityResult checks.
                listPos = i;
                Intent intent = new Intent(getActivity(), TransportOrderDetailActivity.class);
                intent.putExtra("id", mDataLists.get(i).getOrderId());
                intent.putExtra("pos", i);
                startActivityForResult(intent, 1);
            }
        });

        // Page 1 with refreshFlag still 0 means the first response replaces the list and ends the
        // refresh indicator.
        mNewPageNumber = 1;
        getListData();
    }

    /**
     * 请求网络数据
     */
    private void getListData() {

        RequestParams params = new RequestParams();
        params.addFormDataPart("page", mNewPageNumber);
        params.addFormDataPart("limit", limit);
        // driverId is the id of the user held by LoginManager, so the list covers only that
        // driver's orders.
        params.addFormDataPart("driverId", LoginManager.getUserInfo().getId());
        params.addFormDataPart("evaluationState", 1);//0 待评价 1 已评价
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/appraises/list", params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {

            // Each request gets its own callback, so this flag tells whether this request alone
            // produced a page.
            private boolean mPageLoaded;

            @Override
            public void onFinish() {
                super.onFinish();
                // When no page was parsed for a load-more, the page number is stepped back, so a
                // failed move from page 2 to 3 leaves it at 2; page 1 is never lowered.
                if (!mPageLoaded && mNewPageNumber > 1) {
                    mNewPageNumber = mNewPageNumber - 1;
                }
                // refreshFlag, set by the pull that started the request, picks which indicator is
                // closed 500 ms later through a new Handler.
                if (refreshFlag == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.endRefreshing();
                        }
                    }, 500);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 500);
                }
            }

            @Override
            public void onLogicSuccess(int errorCode, String body) {
                super.onLogicSuccess(errorCode, body);

                if (errorCode == 200) {
                    if (!TextUtils.isEmpty(body)) {
                        EvaluateListInfo info = new Gson().fromJson(body, EvaluateListInfo.class);
                        // Page 1 replaces mDataLists with the parsed records; a later page appends
                        // them, so 10 rows become 20 after page 2.
                        if (mNewPageNumber > 1) {
                            mDataLists.addAll(info.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDataLists = (ArrayList<EvaluateListInfo.RecordsBean>) info.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        // totalpage and mPageLoaded are set only after the records are in the
                        // adapter, and only for errorCode 200 with a non-empty body.
                        totalpage = info.getPages();
                        mPageLoaded = true;
                        LogUtil.v("---------shuju", body);
                    }
                }

            }

            @Override
            public void onLogicFailure(int errorCode, String body) {
                super.onLogicFailure(errorCode, body);
                // Only a 400 with a body is parsed as BaseResult and its message toasted;
                // indicators are still closed in onFinish.
                if (!TextUtils.isEmpty(body)) {
                    if (errorCode == 400) {
                        BaseResult baseResult = new Gson().fromJson(body, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }

                }
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1;
        refreshFlag = 0;
        getListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshFlag = 1;
        // With totalpage 3 and page 2, page 3 is requested; at page 3 nothing is sent, the
        // indicator closes after 2000 ms and false is returned.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber = mNewPageNumber + 1;
            getListData();
            return true;
        }

        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);

        return false;
    }

    /**
     * 详情页返回后更新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with resultCode -1 (Activity.RESULT_OK) updates the list; a one-row list
        // loses its row, otherwise the tapped row gets order state 10, so with 5 rows and row 2
        // tapped, row 2 is marked 10 and stays.
        if (requestCode == 1 && -1 == resultCode) {
            if (mDataLists != null && mDataLists.size() == 1) {
                mDataLists.remove(listPos);
            } else {
                mDataLists.get(listPos).setOrderState(10);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
