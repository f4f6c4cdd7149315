/*
 * Shows a paged list of the completed orders for one goods id, fetched from the order list
 * endpoint with a bearer token from shared preferences. initView builds the list, its empty view
 * and the pull-to-refresh layout, then requests page 1. Pulling down resets page to 1 and also
 * asks the hosting activity to reload its header details; pulling up advances page only while
 * totalPages is larger. page, totalPages and mDataLists are shared by the refresh callbacks and
 * the network callback, which replaces the list for page 1 and appends for later pages.
 */
package com.dorrinex.newtrunk.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.dorrinex.newtrunk.activity.SourceOrderRecordDetailActivity;
import com.dorrinex.newtrunk.activity.SourceOrderRecordNewActivity;
import com.dorrinex.newtrunk.adapter.OrderRecordListAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.OrderRecordListInfo;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

public class CompleteOrderFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;
    private OrderRecordListAdapter mAdapter;
    /**
     * Rows shown by the adapter and read by the click listener; a page-1 response swaps in a new
     * list object, so setData is called after every change to keep the adapter on the same list.
     */
    private ArrayList<OrderRecordListInfo.RecordsBean> mDataLists;

    private BGARefreshLayout mRefreshLayout;
    /**
     * 1-based number of the page last requested; raised before a load-more request and lowered
     * again when that request fails or there is no network.
     */
    private int page = 1;
    private final int limit = 10;
    /**
     * Page count from the last successful response; it stays 0 until then, so pulling up before
     * the first page arrives sends nothing.
     */
    private int totalPages = 0;

    private String goodsId = "";

    /**
     * 获取实例
     */
    public static CompleteOrderFragment getInstance(String goodsId) {
        // Every call returns a new instance whose arguments hold the given goodsId.
        CompleteOrderFragment fragment = new CompleteOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getView() != null) {
            return getView();
        }

        View view = inflater.inflate(R.layout.fragment_order_layout, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        mListView = view.findViewById(R.id.listview);
        mDataLists = new ArrayList<>();
        mAdapter = new OrderRecordListAdapter(getActivity(), mDataLists);

        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));

        // The empty view is added beside the list in the list's parent at full size, and
        // setEmptyView lets the list show it only while the adapter has no rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        ImageView emptyImg = emptyView.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.empty_order);
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText("无订单");
        mListView.setEmptyView(emptyView);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mDataLists directly, so the click opens the record at the
                // same place in the list the adapter shows.
                SourceOrderRecordDetailActivity.startAction(getActivity(), mDataLists.get(i).getId());
            }
        });

        // goodsId comes from the arguments set in getInstance and must be read before the first
        // request, which sends it as a form field.
        goodsId = getArguments().getString("goodsId");
        // loadType 0 makes the response end the refresh indicator rather than the load-more one.
        getDetailListData(0);
    }

    /**
     * 获取订单列表数据
     *
     * @param loadType 0：刷新，1：加载更多
     */
    private void getDetailListData(int loadType) {

        // With no network only a toast is shown. No request is sent and the refresh or load-more
        // indicator is ended on the next frame.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            // A load-more that cannot be sent steps page back, so with page 3 it returns to 2 and
            // the next pull-up asks for page 3 again.
            if (loadType == 1) {
                page = page - 1;
            }
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (loadType == 0) {
                        mRefreshLayout.endRefreshing();
                    } else if (loadType == 1) {
                        mRefreshLayout.endLoadingMore();
                    }
                }
            });
            return;
        }

        // Form parts carry page, limit 10, goodsId and queryState "completed", which narrow the
        // server list to the completed orders of this goods.
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        params.addFormDataPart("goodsId", goodsId);
        params.addFormDataPart("queryState", "completed");//查询已完成的订单
        // The token is read from shared preferences on every call, so a token stored after login
        // is used by the next request.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/list", params, new MyBaseHttpRequestCallback(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicSuccess(int errorCode, String body) {
                super.onLogicSuccess(errorCode, body);

                // The list changes only for errorCode 200 with a non-empty body parsed into
                // OrderRecordListInfo.
                if (errorCode == 200) {
                    if (!TextUtils.isEmpty(body)) {
                        OrderRecordListInfo info = new Gson().fromJson(body, OrderRecordListInfo.class);
                        if (info != null) {
                            // With page 1 the parsed records replace mDataLists; with page 2 ten
                            // more records are appended, so 10 rows become 20.
                            if (page > 1) {
                                mDataLists.addAll(info.getRecords());
                                mAdapter.setData(mDataLists);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mDataLists = (ArrayList<OrderRecordListInfo.RecordsBean>) info.getRecords();
                                mAdapter.setData(mDataLists);
                                mAdapter.notifyDataSetChanged();
                            }
                            // totalPages is refreshed from every parsed response and decides in
                            // onBGARefreshLayoutBeginLoadingMore whether another page is asked
                            // for.
                            totalPages = info.getPages();
                        }

                        // The indicator matching loadType is closed only after the adapter has
                        // been updated.
                        if (loadType == 0) {
                            mRefreshLayout.endRefreshing();
                        } else if (loadType == 1) {
                            mRefreshLayout.endLoadingMore();
                        }
                    }
                }

            }

            @Override
            public void onLogicFailure(int errorCode, String body) {
                super.onLogicFailure(errorCode, body);
                if (!TextUtils.isEmpty(body)) {
                    // Only a 400 with a body is parsed as BaseResult, and its message is shown as
                    // a toast.
                    if (errorCode == 400) {
                        BaseResult baseResult = new Gson().fromJson(body, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }

                // A failed load-more lowers page, so a failed request for page 3 leaves page at 2
                // and a retry asks for page 3 again.
                if (loadType == 0) {
                    mRefreshLayout.endRefreshing();
                } else if (loadType == 1) {
                    page = page - 1;
                    mRefreshLayout.endLoadingMore();
                }
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page to 1 makes the response replace the list; the same pull also calls
        // getOrderDetailData on the host, so this fragment must sit in
        // SourceOrderRecordNewActivity.
        page = 1;
        getDetailListData(0);
        ((SourceOrderRecordNewActivity) getActivity()).getOrderDetailData();//请求顶部详情信息
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // With totalPages 3 and page 2, page becomes 3 and is requested, but at page 3 nothing is
        // sent. page is stepped back if the request fails or there is no network.
        if (totalPages > page) {
            page = page + 1;
            getDetailListData(1);
            return true;
        }

        // With no further page, the load-more indicator is closed after 1000 ms, a toast is shown,
        // and false is returned.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);

        ToastUtil.showShort("没有更多数据了");
        return false;
    }

}
