/*
 * Shows one goods item's orders in the "taken" state as a paged list inside a pull-to-refresh
 * layout. getInstance puts goodsId into the arguments, and onCreateView builds the view once
 * through initView, which wires the list, empty view and refresh delegate and then loads page 1. A
 * pull-down resets page to 1, while load-more advances page as long as totalPages is larger. Both
 * paths call getDetailListData, whose mRefresh flag (0 for refresh, 1 for load-more) picks the
 * indicator to end. page, totalPages and mDataLists are shared between these layout callbacks and
 * the HTTP reply handlers.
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
 * describe:已成交列表
 */

public class OrderedFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    private OrderRecordListAdapter mAdapter;
    /**
     * Item clicks read positions from this list, so it has to hold what the adapter shows; the
     * first page replaces it and later pages are appended.
     */
    private ArrayList<OrderRecordListInfo.RecordsBean> mDataLists;
    private BGARefreshLayout mRefreshLayout;
    /**
     * One shared instance is kept until it is destroyed, and getInstance hands it out again
     * instead of creating a new fragment.
     */
    private static OrderedFragment mOrderedFragment;
    private int page = 1;//记录页号
    private final int limit = 10;//每页显示条数
    /**
     * Stays 0 until the first successful reply, and 0 > page is never true, so load-more is
     * refused until then.
     */
    private int totalPages = 0;//总页数
    /**
     * Overwritten in initView with the value from the arguments.
     */
    private String goodsId = "";


    /**
     * An existing shared instance gets its arguments replaced by the new goodsId, but the
     * arguments are read only in initView, so a fragment whose view is already built keeps the
     * goodsId it first loaded.
     */
    public static OrderedFragment getInstance(String goodsId) {
        if (mOrderedFragment == null) {
            mOrderedFragment = new OrderedFragment();
        }
        //将goodsId传过来
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        mOrderedFragment.setArguments(args);
        return mOrderedFragment;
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
        // The shared reference is cleared only while it still points at this fragment.
        if (mOrderedFragment == this) {
            mOrderedFragment = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the existing view skips initView, so the adapter, list and paging state
        // survive and no new first-page request is sent.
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

        // The empty view goes into the ListView's parent and is registered with setEmptyView, so
        // ListView shows it in place of itself whenever the adapter has no rows.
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


        // The arguments must come from getInstance; a fragment created any other way has no
        // "goodsId" bundle here.
        Bundle args = getArguments();
        goodsId = args.getString("goodsId");
        page = 1;
        getDetailListData(0);

    }

    /**
     * 获取订单列表
     */
    private void getDetailListData(final int mRefresh) {
        // Without a network no request is sent, and for load-more the page++ from
        // onBGARefreshLayoutBeginLoadingMore is undone: after page 2 has loaded, load-more sets 3
        // and this sets it back to 2.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            if (mRefresh == 1) {
                page--;
            }
            // Posted: inside onBGARefreshLayoutBeginLoadingMore the layout is not loading yet.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mRefresh == 0) {
                        mRefreshLayout.endRefreshing();
                    } else if (mRefresh == 1) {
                        mRefreshLayout.endLoadingMore();
                    }
                }
            });
            return;
        }
        // GET with page, a limit of 10, goodsId and queryState "taken", plus a bearer token read
        // from shared preferences (empty if no access_token is stored).
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        params.addFormDataPart("goodsId", goodsId);
        params.addFormDataPart("queryState", "taken");
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getSp();
        params.addHeader("Authorization", "Bearer " + sharedPreferences.getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/list", params, new MyBaseHttpRequestCallback(getActivity()) {
            @Override
            public void onLogicSuccess(int code, String body) {
                super.onLogicSuccess(code, body);
                // Anything but code 200 with a body leaves the list unchanged, but the indicator
                // below is still ended.
                if (code == 200 && !TextUtils.isEmpty(body)) {
                    OrderRecordListInfo orderRecordListInfo = new Gson().fromJson(body, OrderRecordListInfo.class);
                    if (null != orderRecordListInfo) {
                        // page 1 replaces the list and later pages append: 10 records from page 1
                        // followed by 4 from page 2 give 14 rows.
                        if (page > 1) {
                            mDataLists.addAll(orderRecordListInfo.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDataLists = (ArrayList<OrderRecordListInfo.RecordsBean>) orderRecordListInfo.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The reply's page count gates later load-more calls: with pages = 3,
                        // pages 2 and 3 can still be requested.
                        totalPages = orderRecordListInfo.getPages();
                    }

                }
                if (mRefresh == 0) {
                    mRefreshLayout.endRefreshing();
                } else if (mRefresh == 1) {
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onLogicFailure(int code, String body) {
                super.onLogicFailure(code, body);
                // Only a 400 with a body is shown to the user, as the message field of a
                // BaseResult.
                if (!TextUtils.isEmpty(body) && code == 400) {
                    ToastUtil.showShort(new Gson().fromJson(body, BaseResult.class).getMessage());
                }
                if (mRefresh == 0) {
                    mRefreshLayout.endRefreshing();
                } else if (mRefresh == 1) {
                    // A failed load-more rolls page back, so the next load-more asks for the same
                    // page again.
                    page--;
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on every outcome, so a loading dialog opened elsewhere is closed here.
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }


    /**
     * mRefreshLayout 下拉刷新回调
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        // Reloads page 1 so that the reply replaces the list, then asks the host activity to
        // reload its order detail; the host has to be a SourceOrderRecordNewActivity or the cast
        // fails.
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
        // nothing is sent.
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
            // Returning false tells the layout not to start loading, and the delayed
            // endLoadingMore closes any load-more indicator still showing after 1000 ms.
            ToastUtil.showShort("没有更多数据了");
            return false;
        }
    }
}
