/*
 * Shows a paged, pull-to-refresh list of cancelled order records for one goods id, which
 * getInstance passes in through the arguments. initView reads that id and loads page 1. Refresh
 * and load-more call getDetailListData with 0 or 1, and that flag decides which indicator is ended
 * and whether a failed page is undone. Pull-to-refresh also asks the hosting
 * SourceOrderRecordNewActivity to reload its order details. Tapping a row opens the record's
 * detail screen with its id.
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
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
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

public class CancelOrderFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private OrderRecordListAdapter mAdapter;
    private ArrayList<OrderRecordListInfo.RecordsBean> mDataLists;
    /**
     * Current 1-based page. It is incremented before load-more and decremented when that load
     * fails or there is no network.
     */
    private int page = 1;
    private final int limit = 10;
    /**
     * Page count from the last successful response. It is 0 until then, so load-more has nothing
     * to fetch before the first load.
     */
    private int totalPages = 0;
    /**
     * One shared instance, cleared when it is destroyed. getInstance returns it and only replaces its arguments.
     */
    private static CancelOrderFragment mCancelOrderFragment;
    /**
     * Goods id read from the arguments in initView and sent with every request.
     */
    private String goodsId = "";

    /**
     * Creates the instance on the first call and reuses it afterwards. Each call attaches a new
     * Bundle holding the given id.
     */
    public static CancelOrderFragment getInstance(String id) {
        if (null == mCancelOrderFragment) {
            mCancelOrderFragment = new CancelOrderFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", id);
        mCancelOrderFragment.setArguments(bundle);
        return mCancelOrderFragment;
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
        // Clears the static only if it still points to this instance, so destroying an older
        // instance does not drop a newer one.
        if (mCancelOrderFragment == this) {
            mCancelOrderFragment = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reuses the view the fragment already holds, if any, so the list and its data are not
        // rebuilt.
        if (getView() != null) {
            return getView();
        }

        View view = inflater.inflate(R.layout.fragment_order_layout,container,false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.listview);
        // A fresh backing list bound to the adapter. Page-1 responses later replace it and pass
        // the new list through setData.
        mDataLists = new ArrayList<>();
        mAdapter = new OrderRecordListAdapter(getActivity(), mDataLists);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // 空View相关
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        ImageView emptyImg = emptyView.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.empty_order);
        TextView emptyTxt = emptyView.findViewById(R.id.empty_text);
        emptyTxt.setText("无订单");
        mListView.setEmptyView(emptyView);


        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mDataLists, which the adapter shares through setData.
                SourceOrderRecordDetailActivity.startAction(getActivity(), mDataLists.get(i).getId());
            }
        });

        // Arguments are dereferenced directly, so the fragment depends on getInstance having set a
        // Bundle.
        goodsId = getArguments().getString("goodsId");
        page = 1;
        getDetailListData(0);
    }

    /**
     * 货源-历史记录   取消
     *
     * @param TYPE_NUM 0 刷新，1 加载更多
     */
    private void getDetailListData(final int TYPE_NUM) {
        // Without network nothing is requested; the indicator is ended and a load-more
        // increment of the page is undone.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            if (TYPE_NUM == 0) {
                mRefreshLayout.endRefreshing();
            } else if (TYPE_NUM == 1) {
                // Undoes the load-more increment made before this call, since no request is sent.
                page--;
                mRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.endLoadingMore();
                    }
                });
            }
            return;
        }

        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addFormDataPart("page", page);
        mRequestParams.addFormDataPart("limit", limit);
        mRequestParams.addFormDataPart("goodsId", goodsId);
        // The goods id and the fixed "cancelled" query state limit the list to this goods item's
        // cancelled records.
        mRequestParams.addFormDataPart("queryState", "cancelled");
        // 在header头中添加jwt认证token
        String jwt = BaseApplication.getInstance().getSp().getString("access_token", "");
        mRequestParams.addHeader("Authorization", "Bearer " + jwt);

        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/list", mRequestParams, new MyBaseHttpRequestCallback(getActivity()) {
            @Override
            public void onLogicSuccess(int errorCode, String response) {
                super.onLogicSuccess(errorCode, response);
                if (errorCode == 200) {
                    if (!TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        OrderRecordListInfo recordListInfo = gson.fromJson(response, OrderRecordListInfo.class);
                        // If parsing gives null, the list and page count stay unchanged, but the
                        // indicator is still ended below.
                        if (recordListInfo != null) {
                            // Pages after the first are appended. Page 1 replaces the backing list
                            // reference.
                            if (page > 1) {
                                mDataLists.addAll(recordListInfo.getRecords());
                                mAdapter.setData(mDataLists);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mDataLists = (ArrayList<OrderRecordListInfo.RecordsBean>) recordListInfo.getRecords();
                                mAdapter.setData(mDataLists);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Updates the page count used by the next load-more.
                            totalPages = recordListInfo.getPages();
                        }
                        // Ends the indicator that matches the request kind passed in as TYPE_NUM.
                        if (TYPE_NUM == 0) {
                            mRefreshLayout.endRefreshing();
                        } else if (TYPE_NUM == 1) {
                            mRefreshLayout.endLoadingMore();
                        }
                    }
                }

            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(errorMsg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
                if (TYPE_NUM == 0) {
                    mRefreshLayout.endRefreshing();
                } else if (TYPE_NUM == 1) {
                    // A failed load-more undoes its increment. For example, if page 2 fails, page
                    // goes back to 1 and the next load-more asks for 2 again.
                    page--;
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses any loading dialog once the request finishes.
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1 and also has the host activity reload its order details, so the host
        // must be a SourceOrderRecordNewActivity.
        page =1;
        getDetailListData(0);
        ((SourceOrderRecordNewActivity) getActivity()).getOrderDetailData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with totalPages 2 and page 2, no request is sent, a toast is shown and the
        // footer is ended after 1 second.
        if (totalPages > page) {
            page++;
            getDetailListData(1);
            return true;
        } else {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);
            ToastUtil.showShort("没有更多数据了");
        }
        return false;
    }
}
