/*
 * Shows a broker's evaluations as a paged list with pull-to-refresh and load-more. getInstance
 * puts the broker id into the arguments. initView runs once, when the view is first built: it
 * wires up the refresh layout, the adapter and an empty placeholder, then fetches page 1.
 * getListData sends the current page number; on success it replaces the list for page 1 or appends
 * to it for later pages, and records the total page count. Refresh resets the page to 1, load-more
 * advances it only while totalpage is larger, and a failed request steps it back.
 */
package com.dorrinex.newtrunk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorrinex.newtrunk.adapter.AgentEvaluateAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.EvaluateListInfo;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

public class AgentEvaluateFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private ArrayList<EvaluateListInfo.RecordsBean> mDataLists;
    private AgentEvaluateAdapter mAdapter;
    /**
     * Holds only the most recently created instance, because getInstance overwrites it on each
     * call.
     */
    private static AgentEvaluateFragment mAgentEvaluateFragment;

    /**
     * 1-based index of the page last requested. getListData and both refresh callbacks read and
     * change it.
     */
    private int mNewPageNumber = 1;
    private final int limit = 10;
    /**
     * Page count from the last successful response. It stays 0 until then, so load-more is refused
     * before any page has loaded.
     */
    private int totalpage = 0;
    private String brokerId = "";
    private String flag = "default";

    /**
     * Each call creates a new instance with its own arguments; brokerId is read only in initView,
     * when the view is first built.
     */
    public static AgentEvaluateFragment getInstance(String id) {
        mAgentEvaluateFragment = new AgentEvaluateFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        mAgentEvaluateFragment.setArguments(args);
        return mAgentEvaluateFragment;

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
        mListView = (ListView) view.findViewById(R.id.listview);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        // 设置刷新样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mDataLists = new ArrayList<>();
        mAdapter = new AgentEvaluateAdapter(getActivity(), mDataLists);

        // The placeholder is added as a sibling of the list, so the list's parent must be a
        // ViewGroup. setEmptyView below shows it whenever the adapter has no rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_agent_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);

        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.empty_evaluate);

        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText("无评价");


        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);


        // The arguments must have been set, as getInstance does; otherwise getArguments() returns
        // null here.
        brokerId = getArguments().getString("id");

        getListData();
    }

    private void getListData() {
        // When offline, nothing is requested; a toast is shown, the header and footer close and
        // the page is stepped back.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            // Load-more had already advanced the page, so stepping back lets the next load-more
            // ask for the same page again.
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
        // The form carries the page and page size, the broker id, and the fixed filters state 0
        // and evaluationState 1.
        params.addFormDataPart("page", mNewPageNumber);
        params.addFormDataPart("limit", limit);
        params.addFormDataPart("brokerId", brokerId);
        params.addFormDataPart("state", 0);
        params.addFormDataPart("evaluationState", 1);

        // The Authorization header is added only when an access token is stored.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token",""))){
            params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        }
        // Captured so onFinish can tell whether its page is still the current one after later
        // refresh or load-more calls.
        final int requestedPage = mNewPageNumber;
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/appraises/list", params, new MyBaseHttpRequestCallback<BaseResult>() {
            // Set only on a 200 response. onFinish reads it to decide whether to roll back the
            // page.
            private boolean loaded;

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);

                if (code == 200) {
                    loaded = true;
                    EvaluateListInfo evaluateListInfo = new Gson().fromJson(response, EvaluateListInfo.class);
                    // Later pages are appended to the current list. Page 1 swaps in the response's
                    // own list, so a refresh drops every earlier row.
                    if (mNewPageNumber > 1) {
                        mDataLists.addAll(evaluateListInfo.getRecords());
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mDataLists = (ArrayList<EvaluateListInfo.RecordsBean>) evaluateListInfo.getRecords();
                        mAdapter.setData(mDataLists);
                        mAdapter.notifyDataSetChanged();
                    }
                    // This value decides in onBGARefreshLayoutBeginLoadingMore whether another
                    // page is requested.
                    totalpage = evaluateListInfo.getPages();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();

                }

            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                if (!TextUtils.isEmpty(response)) {
                    // Only a 400 response with a body is parsed for a message to show; other
                    // failures show nothing here.
                    if (code == 400) {
                        BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }

                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the refresh header and footer always close.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Example: loading more from page 2 requests page 3. If that request fails, loaded
                // is false and both values are 3, so the page returns to 2 and the next load-more
                // asks for 3 again. If a refresh has reset the page to 1 in the meantime, the
                // check leaves it alone.
                if (!loaded && requestedPage > 1 && mNewPageNumber == requestedPage) {
                    mNewPageNumber--;
                }
            }

        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1;
        getListData();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalpage 3, pages 1 and 2 lead to another request. At page 3 the footer
        // is closed after 2 seconds and a no-more-data toast is shown instead.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            getListData();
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
        return false;
    }

}
