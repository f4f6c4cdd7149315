/*
 * Shows one goods item's orders in the "executing" state as a paged list inside a pull-to-refresh
 * layout. Each getInstance call builds a new fragment carrying goodsId. onCreateView builds the
 * view once, and initView loads page 1. Pull-down and load-more both go through getDetailListData
 * with a flag (0 for refresh, 1 for load-more). Each request remembers the page it asked for, so
 * that a reply arriving after the page has moved on is dropped. The page rollback after a failed
 * load-more and the ending of the indicator are both done in onFinish, through endIndicator.
 */
package com.dorrinex.newtrunk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * describe:执行中订单
 */

public class TransportOrderFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    private OrderRecordListAdapter mAdapter;
    /**
     * Item clicks read positions from this list, so it has to hold what the adapter shows.
     */
    private ArrayList<OrderRecordListInfo.RecordsBean> mDataLists;
    private BGARefreshLayout mRefreshLayout;
    private int page = 1;//记录页号
    private final int limit = 10;//每页显示条数
    /**
     * Stays 0 until the first successful reply, which keeps load-more from sending anything before
     * then.
     */
    private int totalPages = 0;//总页数
    private String goodsId = "";


    /**
     * Each call builds a new fragment with its own arguments, so its goodsId is the one
     * initView reads.
     */
    public static TransportOrderFragment getInstance(String goodsId) {
        TransportOrderFragment fragment = new TransportOrderFragment();
        //将goodsId传过来
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        fragment.setArguments(args);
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
        // Returning the existing view skips initView, so paging state survives and no new
        // first-page request is sent.
        if (getView() != null) {
            return getView();
        }
        View view = inflater.inflate(R.layout.fragment_order_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化
     *
     * @param contentView
     */
    private void initView(View contentView) {
        mListView = (ListView) contentView.findViewById(R.id.listview);
        mDataLists = new ArrayList<>();
        mAdapter = new OrderRecordListAdapter(getActivity(), mDataLists);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // setEmptyView lets ListView show this view in place of itself whenever the adapter is
        // empty.
        View mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup group = (ViewGroup) mListView.getParent();
        group.addView(mEmptyView);
        ImageView empty_img = (ImageView) mEmptyView.findViewById(R.id.empty_img);
        empty_img.setImageResource(R.mipmap.empty_order);
        TextView empty_text = (TextView) mEmptyView.findViewById(R.id.empty_text);
        empty_text.setText("无订单");
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //传给详情界面
                SourceOrderRecordDetailActivity.startAction(getActivity(), mDataLists.get(position).getId());
            }
        });

        // The arguments must come from getInstance; otherwise there is no "goodsId" bundle here.
        Bundle args = getArguments();
        goodsId = args.getString("goodsId");
        // page is still 1 from its initializer on the first build, so this loads the first page.
        getDetailListData(0);

    }

    /**
     * 获取订单列表
     */
    private void getDetailListData(final int mRefresh) {
        // For mRefresh, 0 means pull-down refresh and 1 means load-more, and the matching
        // indicator is ended when the request finishes. Without a network no request is made.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            // Undoes the page++ made by load-more, so that totalPages > page again compares
            // against the last loaded page.
            if (mRefresh == 1) {
                page--;
            }
            // Posted: inside onBGARefreshLayoutBeginLoadingMore the layout is not loading yet.
            mRefreshLayout.post(() -> endIndicator(mRefresh));
            return;
        }
        // Records the page that was sent. If load-more sends page 3 and a pull-down sets page to 1
        // before the reply comes back, the check below drops the page 3 reply, and onFinish leaves
        // page at 1.
        final int requestPage = page;
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        params.addFormDataPart("goodsId", goodsId);
        // Same request as the other list fragments except for queryState "executing".
        params.addFormDataPart("queryState", "executing");
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getSp();
        params.addHeader("Authorization", "Bearer " + sharedPreferences.getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/list", params, new MyBaseHttpRequestCallback(getActivity()) {
            // Set only in onLogicSuccess; onFinish reads it to decide whether a load-more should
            // be rolled back.
            private boolean mSucceeded;

            @Override
            public void onLogicSuccess(int code, String body) {
                super.onLogicSuccess(code, body);
                mSucceeded = true;
                // Anything but code 200 with a body leaves the list as it is, but the indicator is
                // still ended.
                if (code == 200 && !TextUtils.isEmpty(body)) {
                    OrderRecordListInfo orderRecordListInfo = new Gson().fromJson(body, OrderRecordListInfo.class);
                    if (null != orderRecordListInfo && requestPage == page) {
                        // A reply for a page other than the current one is ignored.
                        // The first page replaces the list and later pages are appended. The field
                        // itself is swapped as well, since item clicks read positions from
                        // mDataLists.
                        if (page > 1) {
                            mDataLists.addAll(orderRecordListInfo.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDataLists = (ArrayList<OrderRecordListInfo.RecordsBean>) orderRecordListInfo.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        // With pages = 3, load-more goes on until page reaches 3.
                        totalPages = orderRecordListInfo.getPages();
                    }

                }
                // onFinish calls endIndicator for the same flag as well.
                if (mRefresh == 0) {
                    mRefreshLayout.endRefreshing();
                } else if (mRefresh == 1) {
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onLogicFailure(int code, String body) {
                super.onLogicFailure(code, body);
                // Only a 400 with a body is shown, as the message field of a BaseResult; the
                // rollback and the indicator are handled in onFinish.
                if (!TextUtils.isEmpty(body) && code == 400) {
                    ToastUtil.showShort(new Gson().fromJson(body, BaseResult.class).getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
                // Rolls back only a load-more that got no logic success and whose page was not
                // changed meanwhile: a failed request for page 3 while page is still 3 gives 2,
                // but if a pull-down already reset page to 1, it stays 1.
                if (!mSucceeded && mRefresh == 1 && page == requestPage) {
                    page--;
                }
                endIndicator(mRefresh);
            }
        });
    }

    /**
     * 0 ends the pull-down indicator, 1 ends the load-more indicator, and any other value does
     * nothing.
     */
    private void endIndicator(int mRefresh) {
        if (mRefresh == 0) {
            mRefreshLayout.endRefreshing();
        } else if (mRefresh == 1) {
            mRefreshLayout.endLoadingMore();
        }
    }


    /**
     * mRefreshLayout 下拉刷新回调
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        // Reloads page 1 and then asks the host activity to reload its order detail; the host has
        // to be a SourceOrderRecordNewActivity.
        getDetailListData(0);
        ((SourceOrderRecordNewActivity) getActivity()).getOrderDetailData();
    }

    /**
     * mRefreshLayout 加载更多回调
     *
     * @param refreshLayout
     * @return 是否触发加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With totalPages = 3 and page = 2, page becomes 3 and its request is sent; with page = 3
        // the layout is told there is nothing more.
        if (totalPages > page) {
            page++;
            getDetailListData(1);
            return true;
        } else {
            //如果这时候有加载更多事件，没有更多数据了就结束
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);
            // The delayed endLoadingMore closes any load-more indicator still showing after 1000
            // ms, even though false is returned.
            ToastUtil.showShort("没有更多数据了");
            return false;
        }
    }
}
