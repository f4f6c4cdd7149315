/*
 * Shows the logged-in user's saved routes, each with start and end places and goods ids, in a
 * pull-to-refresh ListView. The routes are reloaded from the server on creation, on
 * pull-to-refresh and each time the fragment resumes. initView wires the adapter, the refresh
 * layout and an empty-state placeholder, then starts the first load. getListData sends an
 * authorized GET, replaces mDatasList with the parsed routes and redraws the list. Tapping a route
 * opens its detail screen for a result, and onResume reloads the list on return. getInstance hands
 * out one shared instance.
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
import com.dorrinex.newtrunk.activity.FlowDetailActivity;
import com.dorrinex.newtrunk.adapter.FlowAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.FollowListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FlowRoadFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;

    private FlowAdapter mAdapter;
    /**
     * Holds the routes from the last load; the click handler reads start place, end place, goods
     * id list and id from it by position.
     */
    private ArrayList<FollowListInfo> mDatasList = new ArrayList<>();

    private static FlowRoadFragment mFlowRoadFragment = null;

    public static FlowRoadFragment getInstance() {
        // Built lazily and kept in a static field, so all callers share one fragment object.
        if (mFlowRoadFragment == null) {
            mFlowRoadFragment = new FlowRoadFragment();
        }
        return mFlowRoadFragment;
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
        // An existing view is returned unchanged, so the views are not inflated and wired a second
        // time.
        if (getView() != null) {
            return getView();
        }
        View view = inflater.inflate(R.layout.fragment_follow_layout,container,false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.listview);
        // Besides the list, the adapter receives the type string "road".
        mAdapter = new FlowAdapter(getActivity(),mDatasList,"road");
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        mListView.setAdapter(mAdapter);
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

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Clicks are ignored while no routes are loaded.
               if(mDatasList.size() > 0){
                   Intent intent = new Intent(getActivity(), FlowDetailActivity.class);
                   intent.putExtra("flag","0");
                   intent.putExtra("startPlace",mDatasList.get(position).getStartPlace());
                   intent.putExtra("endPlace",mDatasList.get(position).getEndPlace());
                   // The casts select the Serializable overload of putExtra; a value whose class
                   // is not Serializable would throw ClassCastException here.
                   intent.putExtra("datas",(Serializable)mDatasList.get(position).getGoodsIdList());
                   intent.putExtra("id",(Serializable)mDatasList.get(position).getId());
                   // The detail screen is started with request code 1001, and onResume reloads the
                   // list when the user comes back.
                   startActivityForResult(intent,1001);
                   getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
               }
            }
        });

        getListData();
    }

    /**
     * Public entry point, also used by onResume and pull-to-refresh; without a network it only
     * shows a toast and stops the loading dialog and refresh indicator.
     */
    public void getListData() {
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            mRefreshLayout.endRefreshing();
            return;
        }

        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/" +
                "goods" + "/v1.0/places/getDriverRouteList/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token",""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int statusCode, String response) {
                super.onLogicSuccess(statusCode,response);
                if(statusCode == 200) {
                    // The old list is emptied before the field is pointed at the newly parsed
                    // array.
                    mDatasList.clear();
                    Type type = new TypeToken<List<FollowListInfo>>(){}.getType();
                    mDatasList = new Gson().fromJson(response,type);
                    // setData runs only for a non-empty result, while notifyDataSetChanged and
                    // setting the adapter again redraw the ListView in both cases.
                    if(mDatasList.size() > 0){
                        mAdapter.setData(mDatasList);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String response) {
                super.onLogicFailure(statusCode, response);
                // A 400 with a body is read as a BaseResult, and its message is shown in a toast.
                if(!TextUtils.isEmpty(response) && statusCode == 400){
                    ToastUtil.showShort(new Gson().fromJson(response,BaseResult.class).getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the refresh indicator stops once the request
                // is over.
                mRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment becomes visible again, for example after the route detail
        // screen closes.
        getListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
