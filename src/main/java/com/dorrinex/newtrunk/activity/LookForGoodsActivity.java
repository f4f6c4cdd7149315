/*
 * Shows a paged goods list fetched by POST, filtered by start and end place codes chosen in an
 * address popup and by latitude and longitude sent from a location service over EventBus. onCreate
 * inflates the layout, builds the views and starts the service through initView, then registers
 * for EventBus. Each LocEvent stores the coordinates and begins a refresh. A refresh resets the
 * page to 1 and a load-more adds one while totalpage allows it; both go through getOrderData.
 * getOrderData disables the layout, captures the page, replaces or appends records on the UI
 * thread, and calls end to close the header or footer and re-enable the layout.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mibetor.common.api.RequestParam;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.LookforGoodsAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.Address;
import com.dorrinex.newtrunk.bean.CompanyListInfo;
import com.dorrinex.newtrunk.bean.HomeListInfo;
import com.dorrinex.newtrunk.bean.LocEvent;
import com.dorrinex.newtrunk.dialog.ChangeAddressPopwindow;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.PayHttpUtils;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 货源列表
 */
@Route(path = "/look/LookForGoodsActivity")
public class LookForGoodsActivity extends BaseActivity implements  BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private ListView homeListView;
    LookforGoodsAdapter mHomeAdapter;
    ArrayList<HomeListInfo.RecordsBean> mDataLists;
    private TextView homeTitleTxt;
    private ImageView selectIcon;
    private TextView selectTxt;
    TextView emptyTxt;
    private ArrayList<CompanyListInfo> mCompanyLists;
    /**
     * One-based page counter: refresh resets it to 1, load-more increments it, and a failed
     * load-more rolls it back.
     */
    int mNewPageNumber = 1; //请求列表默认是第一页
    private final int limit = 10;
    /**
     * Page count from the last successful response; while it is 0, before any response, load-more
     * is refused.
     */
    int totalpage = 0;
    private TextView tvStartCity ,   tvEndCity , tvSearch;
    /**
     * Sent with every list request; they stay 0.0 until the first LocEvent arrives.
     */
    private double latitude = 0.0, longitude = 0.0; // 经纬度
    /**
     * Passed to every list request as companyBrokerId.
     */
    private final String userId = "";

    /**
     * startPlaceCode is always sent; endPlaceCode is sent only when it is non-empty.
     */
    private String startPlaceCode = "110000" ; // 出发城市
    private String endPlaceCode = ""; //目的城市
    /**
     * Seed the picker's initial selection and are overwritten by every pick, whichever text view
     * opened the picker.
     */
    private String provinceId = "110000";
    private String cityId = "1100000";
    private String areaId = "110000";


    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public void finish(View view) {
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept so initView can look up views in it and the address popup can
        // anchor to it.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_lookforgoods, null, false);
        setContentView(root);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initView(root);
        // Registration comes after initView, so locEventBus always finds mRefreshLayout assigned.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("ResourceType")
    private void initView(View root) {

        tvStartCity = (TextView) findViewById(R.id.tv_startcity);
        tvEndCity = (TextView) findViewById(R.id.tv_endcity);
        tvSearch = (TextView) findViewById(R.id.tv_search);

        findViewById(R.id.title_back_imageview).setOnClickListener(v -> finish());
        findViewById(R.id.iv_scrollto_top).setOnClickListener(v -> homeListView.smoothScrollToPosition(0));  // 滚动到顶部
        // Type 0 updates startPlaceCode and type 1 updates endPlaceCode.
        tvStartCity.setOnClickListener(v -> showAddressPicker(root, (TextView) v, 0));  // 出发地
        tvEndCity.setOnClickListener(v -> showAddressPicker(root, (TextView) v, 1)); // 目的地
        // Search sends no request itself; the refresh callback sends one with the current place
        // codes and coordinates.
        tvSearch.setOnClickListener(v -> {   // 查询
            mRefreshLayout.beginRefreshing(); // 开始刷新  -->  回调onBGARefreshLayoutBeginRefreshing
        });

        mRefreshLayout = (BGARefreshLayout) root.findViewById(R.id.sm_layout);
        homeListView = (ListView) root.findViewById(R.id.home_list);
        mRefreshLayout.setDelegate(this); // 设置BGARefreshLayout刷新控件的代理。不设置的话，无论是下拉刷新还是上拉加载更多都不会有回调
        mDataLists = new ArrayList<HomeListInfo.RecordsBean>();
        mRefreshLayout.setEnabled(true);
        // Header look for pull-down refresh; load-more is also enabled by the second argument.
        BGAMeiTuanRefreshViewHolder refreshViewHolder = new BGAMeiTuanRefreshViewHolder(BaseApplication.getInstance(), true);
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_animation1);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.animation_list_loading);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.animation_list_loading);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mHomeAdapter = new LookforGoodsAdapter(this, mDataLists);
        // The empty view is added beside the list and registered as its empty view, so it shows
        // while the list is empty; its text stays "加载中" until a response replaces it.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) homeListView.getParent()).addView(emptyView);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_img);
        //初始化icon图片
        emptyIcon.setImageResource(R.mipmap.empty_source);
        emptyTxt = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyTxt.setText("加载中");
        homeListView.setEmptyView(emptyView);//添加空数据显示
        homeListView.setAdapter(mHomeAdapter);
        homeTitleTxt = (TextView) root.findViewById(R.id.home_title_txt);
        homeTitleTxt.getPaint().setFakeBoldText(true);
        //货源item点击事件监听
        homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//给listview设置监听事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDataLists, which the adapter shares through setData.
                SourceDetailActivity.startAction(LookForGoodsActivity.this, (mDataLists.get(position)).getId() , "home"); //货源详情
            }
        });

        selectTxt = (TextView) root.findViewById(R.id.select_txt);
        mCompanyLists = new ArrayList<CompanyListInfo>();

        // initView sends no list request; the first load comes from a LocEvent or from the search
        // button.
        startLocService();  // 定位
    }

    private void startLocService() {
        Intent intent = new Intent(this, LocService.class);
        startService(intent);
    }

    /**
     * 展示地址选择器
     */
    private void showAddressPicker(View root, TextView textView, int type) {
        // Opens on the last selected province, city and area ids.
        ChangeAddressPopwindow mChangeAddressPopWin = new ChangeAddressPopwindow(this, provinceId, cityId, areaId);
        mChangeAddressPopWin.setAddresskListener((province, city, county) -> {
            provinceId = province.id;
            if (city != null) {
                cityId = city.id;
            }
            if (county != null) {
                areaId = county.id;
            }
            // An id longer than 6 characters falls back one level. Example: with no county and
            // city id "1100000" (7 characters) the province is shown; with city id "110100" the
            // city is shown.
            Address area = null;
            if (city == null && county == null) {
                area = province;
            }else {
                if (county == null) {
                    if (city.id.length() > 6) {
                        area = province;
                    }else {
                        area = city;
                    }
                }else {
                    if (county.id.length() > 6) {
                        area = city;
                    }else {
                        area = county;
                    }
                }
            }
            textView.setText(area.name);
            // Only the tapped field's code changes; provinceId, cityId and areaId are shared by
            // both fields.
            if (type == 0) { // 出发地
                startPlaceCode = area.id;
            } else { // 目的地
                endPlaceCode= area.id;
            }
        });
        mChangeAddressPopWin.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout mRefreshLayout) {
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        mNewPageNumber = 1;
        getOrderData("pulldown", userId);
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalpage 3 and page 2 the page becomes 3 and is requested; with page 3
        // nothing is requested.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            getOrderData("loadmore", userId);
            return true;
        } else {
            // The footer was already shown, so it is closed after 1 s and false is returned.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);
            return false;
        }
    }

    /**
     * 获取货源列表
     */
    private void getOrderData( final String type, String companyBrokerId) {
        // The pulldown and loadmore branches of end() enable the layout again.
        mRefreshLayout.setEnabled(false); // 禁止再次刷新
        // Captured so the callbacks know which page this request was for, even if mNewPageNumber
        // changes before the reply.
        final int page = mNewPageNumber;
        PayHttpUtils mPayHttpUtils = PayHttpUtils.getInstance();
        List<RequestParam> requestParams = new ArrayList<>();
        requestParams.add(new RequestParam("latitude",latitude));
        requestParams.add(new RequestParam("longitude",longitude));
        requestParams.add(new RequestParam("limit",limit));
        requestParams.add(new RequestParam("page",mNewPageNumber));
        requestParams.add(new RequestParam("startPlaceCode",startPlaceCode)); // 出发城市
        if (!TextUtils.isEmpty(endPlaceCode)) {
            requestParams.add(new RequestParam("endPlaceCode",endPlaceCode));  // 目的城市
        }
        requestParams.add(new RequestParam("companyBrokerId",companyBrokerId));
        // OkHttp calls back on a background thread, so every view update below goes through
        // runOnUiThread.
        mPayHttpUtils.post(SingletonUrl.getInstance().getBaseUrl() + "/goods/v2.0/goods/homePage/goodsList", requestParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rollback happens only if no later request moved the page. Example:
                        // load-more for page 3 fails while the counter is still 3, so it returns
                        // to 2 and the next load-more asks for 3 again.
                        if ("loadmore".equals(type) && mNewPageNumber == page) {
                            mNewPageNumber = page - 1;
                        }
                        end(type);
                        emptyTxt.setText("网络异常");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread. Only HTTP 200 with a non-empty body
                // is parsed; anything else takes the error branch.
                String result = response.body().string();
                int code = response.code();
                Gson gson = new Gson();
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    final HomeListInfo homeListInfo = gson.fromJson(result, HomeListInfo.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page is the one captured when the request was sent. Any page
                            // after the first is appended.
                            if (page > 1) {
                                mDataLists.addAll(homeListInfo.getRecords());
                                mHomeAdapter.setData(mDataLists);
                                mHomeAdapter.notifyDataSetChanged();
                            } else { // 下拉刷新
                                // The field now points to the server's list, which is cast to
                                // ArrayList, and later appends and item clicks use that list.
                                mDataLists = (ArrayList<HomeListInfo.RecordsBean>) homeListInfo.getRecords();
                                mHomeAdapter.setData(mDataLists);
                                mHomeAdapter.notifyDataSetChanged();
                            }
                            // Only the "no goods" text is set here; the empty view itself shows or
                            // hides from the adapter's count.
                            if (mDataLists.size() == 0 && emptyTxt != null) {
                                emptyTxt.setText("无货源");
                            }
                            // Updated on every success, so the next load-more check uses the
                            // latest page count.
                            totalpage = homeListInfo.getPages();
                            end(type);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("loadmore".equals(type) && mNewPageNumber == page) {
                                mNewPageNumber = page - 1;
                            }
                            end(type);
                            // The HTTP status code is appended so the empty view shows which code
                            // failed.
                            emptyTxt.setText("网络异常 code = "+code);
                        }
                    });
                }
            }
        });
    }

    /**
     * "default" and unknown types do nothing. "loadmore" closes the footer and enables the
     * layout.
     */
    final void end(String type) {
        if (!type.equals("default"))
            if (type.equals("pulldown")) { // 下拉
                // The pull-down branch closes the header and re-enables the layout, which
                // getOrderData disabled.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.setEnabled(true);
            } else if (type.equals("loadmore")) { // 加载更多
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.setEnabled(true);
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops location events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * MAIN thread mode runs the handler on the UI thread, where beginRefreshing and field updates
     * happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locEventBus(LocEvent event) {
        latitude = event.latitude;
        longitude = event.longitude;
        // Each location update starts a new refresh from page 1 with the new coordinates.
        mRefreshLayout.beginRefreshing();
    }
}
