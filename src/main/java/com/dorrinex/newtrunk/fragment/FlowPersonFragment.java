/*
 * Shows the agents the logged-in user follows, loaded from the server into a pull-to-refresh
 * ListView. initView builds the list, an empty-state placeholder and the refresh layout, then
 * starts the first load, and pull-to-refresh calls the same loader. The loader posts to a URL
 * built from the user's id with a bearer token and parses the JSON array into agents for the
 * adapter. mDatasList keeps the parsed list so that a tapped row can open that agent's detail
 * screen. getInstance hands out one shared instance.
 */
package com.dorrinex.newtrunk.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.FlowPersonDetailActivity;
import com.dorrinex.newtrunk.adapter.FlowPersonAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.FousedAgentListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FlowPersonFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;

    private FlowPersonAdapter mAdapter;
    /**
     * Backing list for the rows, replaced on each successful load; the click handler reads it by
     * position to find the agent id.
     */
    private ArrayList<FousedAgentListInfo> mDatasList = new ArrayList<>();

    private static FlowPersonFragment mFlowPersonFragment = null;

    public static FlowPersonFragment getInstance() {
        // Created lazily on the first call and kept in a static field, so every later call returns
        // the same fragment object.
        if (mFlowPersonFragment == null) {
            mFlowPersonFragment = new FlowPersonFragment();
        }
        return mFlowPersonFragment;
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
        // When the fragment already has a view it is returned as is, so initView and its first
        // load are not run again.
        if (getView() != null) {
            return getView();
        }
        View view = inflater.inflate(R.layout.fragment_follow_layout,container,false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.listview);
        mAdapter = new FlowPersonAdapter(getActivity(),mDatasList);
        // The placeholder is inflated on its own and added to the list's parent, because
        // setEmptyView only switches visibility and needs the view already in the hierarchy.
        View emptyView= LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        TextView textView=(TextView)emptyView.findViewById(R.id.div_txt);
        textView.setVisibility(View.VISIBLE);
        ImageView imageView=(ImageView)emptyView.findViewById(R.id.empty_img);
        imageView.setImageResource(R.mipmap.empty_follow);
        TextView textContent=(TextView)emptyView.findViewById(R.id.empty_text);
        textContent.setText("无关注");
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);

        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FlowPersonDetailActivity.class);
                // The detail screen receives flag "1" and the tapped agent's id under the key
                // brokerId.
                intent.putExtra("flag","1");
                intent.putExtra("brokerId",mDatasList.get(position).getId());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // The first load starts as soon as the views and the refresh delegate are set up.
        getDataList();
    }

    /**
     * Loads the followed agents; it is called once from initView and again on every
     * pull-to-refresh.
     */
    private void getDataList() {
        // Without a network no request is sent, and any loading dialog and refresh indicator are
        // stopped here.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            mRefreshLayout.endRefreshing();
            return;
        }

        RequestParams params = new RequestParams();
        // The URL ends with the logged-in user's id, for example base URL +
        // "/admin/v1.0/agent/listFocused/" + id, and the token saved under access_token goes in a
        // Bearer Authorization header.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/" +
                "admin" + "/v1.0/agent/listFocused/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token",""));
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int statusCode, String response) {
                super.onLogicSuccess(statusCode,response);
                // Only a 200 body is parsed; the TypeToken lets Gson build a list of
                // FousedAgentListInfo rather than untyped maps.
                if(statusCode == 200) {
                    Type type = new TypeToken<List<FousedAgentListInfo>>(){}.getType();
                    mDatasList = new Gson().fromJson(response,type);
                    // The adapter is updated with the parsed list, even when it is empty.
                    if(mDatasList != null){
                        mAdapter.setData(mDatasList);
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String response) {
                super.onLogicFailure(statusCode, response);
                // For a 400 with a non-empty body, the body is read as a BaseResult and its
                // message is shown; other failures get only the base callback's handling.
                if(!TextUtils.isEmpty(response) && statusCode == 400){
                    ToastUtil.showShort(new Gson().fromJson(response,BaseResult.class).getMessage());
                }
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the pull-to-refresh indicator is
                // stopped once the request ends either way.
                super.onFinish();
                mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getDataList();
    }

    /**
     * Returning false means loading more never starts, so the list is a single page.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
