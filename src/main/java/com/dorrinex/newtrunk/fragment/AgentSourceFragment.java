/*
 * Lists the goods offered by one broker, paged with pull-to-refresh and load-more, and opens a
 * detail screen when a row is tapped. getInstance stores the broker id in the arguments. initView
 * builds the list, adapter and empty placeholder once, then fetches page 1. getDataList puts the
 * broker id in the request path and the page and page size in the form; it replaces the list for
 * page 1 and appends for later pages. When a request for a later page is made offline, returns a
 * non-200 code or fails, the page counter steps back so load-more can retry that page.
 */
package com.dorrinex.newtrunk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.SourceDetailActivity;
import com.dorrinex.newtrunk.adapter.AgentAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.SourceListInfo;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

public class AgentSourceFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private ArrayList<SourceListInfo.RecordsBean> mDataLists;
    private AgentAdapter mAdapter;
    /**
     * Holds only the most recently created instance, because each getInstance call overwrites it.
     */
    private static AgentSourceFragment mAgentSourceFragment;

    /**
     * 1-based page last requested. Refresh, load-more and the failure paths of getDataList all
     * change it.
     */
    private int mNewPageNumber = 1;
    private final int limit = 10;
    /**
     * Page count from the last successful response. While it is 0, load-more sends no request.
     */
    private int totalpage = 0;
    private String brokerId = "";
    private String flag = "default";

    /**
     * Each call creates a new instance with its own arguments; brokerId is read only in initView,
     * when the view is first built.
     */
    public static AgentSourceFragment getInstance(String id) {
        mAgentSourceFragment = new AgentSourceFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        mAgentSourceFragment.setArguments(args);
        return mAgentSourceFragment;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the existing view keeps initView, and with it the first fetch, from running a
        // second time for this instance.
        if (getView() != null) {
            return getView();
        } else {
            View mView = inflater.inflate(R.layout.fragment_common_list_layout, container, false);
            initView(mView);
            return mView;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initView(View view) {

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        // 设置刷新样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mListView = (ListView) view.findViewById(R.id.listview);

        mDataLists = new ArrayList<>();
        mAdapter = new AgentAdapter(getActivity(), mDataLists);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_agent_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.empty_source);

        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText("无货源");


        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position indexes mDataLists directly. mDataLists
                // is the same list last handed to the adapter, so the tapped row matches the id
                // passed on.
                SourceDetailActivity.startAction(getActivity(), mDataLists.get(position).getId(), "agentDetail");

            }
        });

        // The arguments must have been set, as getInstance does; otherwise getArguments() returns
        // null here.
        brokerId = getArguments().getString("id");
        getDataList();
    }


    private void getDataList() {
        // When offline, nothing is requested; a toast is shown and the header and footer close.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            // Undoes the increment made by load-more, so the same page is asked for on the next
            // attempt.
            if (mNewPageNumber > 1) {
                mNewPageNumber--;
            }
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            });
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("page", mNewPageNumber);
        params.addFormDataPart("limit", limit);
        // The header is sent even with no stored token, in which case it carries "Bearer "
        // followed by an empty token.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        // Unlike the form values, the broker id is placed in the URL path.
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/getDriverBroker/" + brokerId + "/GoodsList", params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);

                if (code == 200) {
                    SourceListInfo sourceListInfo = new Gson().fromJson(response, SourceListInfo.class);
                    // Later pages are appended. Page 1 replaces mDataLists with the response's
                    // list, which the adapter and the click handler both use from then on.
                    if (mNewPageNumber > 1) {
                        mDataLists.addAll(sourceListInfo.getRecords());
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mDataLists = (ArrayList<SourceListInfo.RecordsBean>) sourceListInfo.getRecords();
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();
                    }
                    totalpage = sourceListInfo.getPages();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();

                } else if (mNewPageNumber > 1) {
                    mNewPageNumber--;
                }

            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // Example: load-more raised the page from 1 to 2. A logic failure sets it back to
                // 1, so the next load-more asks for page 2 again.
                if (mNewPageNumber > 1) {
                    mNewPageNumber--;
                }
                if (!TextUtils.isEmpty(response)) {
                    // Only a 400 response with a body is parsed for a message to show.
                    if (code == 400) {
                        BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }

                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Transport-level failures roll the page back in the same way as logic failures.
                if (mNewPageNumber > 1) {
                    mNewPageNumber--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the refresh header and footer always close.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1;
        getDataList();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalpage 3, pages 1 and 2 lead to another request. At page 3 no request
        // is sent, the footer is closed after 2 seconds and a no-more-data toast is shown.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;

            getDataList();

            // True keeps the footer in loading state until the request finishes and calls
            // endLoadingMore.
            return true;
        } else {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 2 * 1000);
            ToastUtil.showShort("没有更多数据了");
        }
        // Only the no-more-pages branch reaches this return, which tells the layout that no load
        // is in progress.
        return false;
    }

}
