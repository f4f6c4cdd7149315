/*
 * Shows a paged, pull-to-refresh list of goods records fetched by POST from the goods list
 * endpoint, filtered by location, a start place code, an optional end place code and the injected
 * companyBrokerId. A LocEvent from EventBus sets the coordinates and start code and starts a load.
 * The search button and the two city pickers let the user change the filter and reload. Pull-down
 * resets to page 1, and pull-up advances the page while totalpage allows. Every request goes
 * through getOrderData, whose callback moves to the UI thread to replace or extend mDataLists and
 * then calls end with the request type.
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mibetor.common.api.RequestParam;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.TobeGoodsAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.Address;
import com.dorrinex.newtrunk.bean.HomeListInfo;
import com.dorrinex.newtrunk.bean.LocEvent;
import com.dorrinex.newtrunk.dialog.ChangeAddressPopwindow;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.PayHttpUtils;
import com.dorrinex.newtrunk.util.SingletonUrl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/goods/TobeGoodsActivity")
public class TobeGoodsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * ARouter.inject fills this from the "companyBrokerId" intent extra, and it is sent with every
     * list request; it stays null if the extra is absent.
     */
    @Autowired
    public String companyBrokerId;

    private BGARefreshLayout mRefreshLayout;
    /**
     * The reference is swapped for the server's list on each page-1 response, and appended to on
     * later pages.
     */
    ArrayList<HomeListInfo.RecordsBean> mDataLists;
    private ListView homeListView;
    TobeGoodsAdapter mHomeAdapter;
    /**
     * One-based page sent as "page"; a failed "loadmore" request steps it back so the next pull
     * retries the same page.
     */
    int mNewPageNumber = 1;
    private final int limit = 10;
    /**
     * Set from the last successful response's getPages(); while it is 0, pull-up never loads more,
     * because 0 > 1 is false.
     */
    int totalpage = 0;
    /**
     * Stays 0.0 until locEventBus runs, so a search before a location fix sends 0.0 coordinates.
     */
    public double latitude = 0.0d;
    public double longitude = 0.0d;
    private final String userId = "";

    private String startPlaceCode = "110000";
    private String endPlaceCode = "";
    /**
     * Seeds the address picker's initial selection, and is overwritten by each pick so the picker
     * reopens on the last choice.
     */
    private String provinceId = "110000";
    private String cityId = "1100000";
    private String areaId = "110000";

    TextView emptyTxt;
    private TextView homeTitleTxt;
    public View contentView;
    private TextView tvTitle;
    private TextView tvStartCity;
    private TextView tvEndCity;
    private TextView tvSearch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_lookforgoods, null, false);
        setContentView(contentView);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        // Injection must come before any request, because getOrderData reads companyBrokerId.
        ARouter.getInstance().inject(this);
        initView(contentView);
        // Registration comes after initView because locEventBus writes to tvStartCity and
        // mRefreshLayout.
        EventBus.getDefault().register(this);
        startLocService();
    }

    @SuppressLint("ResourceType")
    private void initView(View view) {
        tvTitle = findViewById(R.id.home_title_txt);
        tvTitle.setText("待装货源");
        tvStartCity = findViewById(R.id.tv_startcity);
        tvEndCity = findViewById(R.id.tv_endcity);
        tvSearch = findViewById(R.id.tv_search);
        // 回到顶部
        findViewById(R.id.iv_scrollto_top).setOnClickListener(v -> homeListView.smoothScrollToPosition(0));

        // 返回键
        findViewById(R.id.title_back_imageview).setOnClickListener(v -> TobeGoodsActivity.this.finish());

        tvStartCity.setOnClickListener(v -> showAddressPicker(view, (TextView) v, 0));
        tvEndCity.setOnClickListener(v -> showAddressPicker(view, (TextView) v, 1));

        // The lambda reads mRefreshLayout when clicked, so it works even though the field is
        // assigned further down.
        tvSearch.setOnClickListener(v -> {
            // 开始刷新
            mRefreshLayout.beginRefreshing();
            // 获取首页列表数据
            getOrderData("default", "");
        });

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.sm_layout);
        homeListView = (ListView) view.findViewById(R.id.home_list);
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        mDataLists = new ArrayList<HomeListInfo.RecordsBean>();
        mRefreshLayout.setEnabled(true);
        // 设置下拉刷新和上拉加载更多的风格
        BGAMeiTuanRefreshViewHolder refreshViewHolder = new BGAMeiTuanRefreshViewHolder(BaseApplication.getInstance(), true);
        // 设置下拉刷新图片
        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_animation1);
        // 释放刷新图片
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.animation_list_loading);
        // 刷新图片
        refreshViewHolder.setRefreshingAnimResId(R.drawable.animation_list_loading);
        // 加载更多的背景颜色
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        // 设置BGARefreshLayout 的刷新风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // 初始化，并绑定适配器
        mHomeAdapter = new TobeGoodsAdapter(this, mDataLists);
        // The empty view is added to the ListView's parent so setEmptyView can show it in place of
        // the list; its text starts as the loading message and later becomes the network-error or
        // no-goods message.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) homeListView.getParent()).addView(inflate);
        ImageView emptyImg = inflate.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.empty_source);
        emptyTxt = inflate.findViewById(R.id.empty_text);
        emptyTxt.setText("加载中");
        homeListView.setEmptyView(inflate);
        homeListView.setAdapter(mHomeAdapter);
        homeTitleTxt = (TextView) view.findViewById(R.id.home_title_txt);
        homeTitleTxt.getPaint().setFakeBoldText(true);

        //ListView的点击跳转
        homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataLists, the same list most recently handed to the adapter
                // through setData.
                ScanSourceDetailActivity.startAction(TobeGoodsActivity.this, mDataLists.get(position).getId(), "home");
            }
        });
    }

    /**
     * 开启定位服务
     */
    private void startLocService() {
        Intent service = new Intent(this, LocService.class);
        startService(service);
    }

    /**
     * 选择地址
     */
    private void showAddressPicker(View view, TextView textView, int index) {
        // Index 0 writes the start place and 1 the end place; the label on the tapped TextView
        // changes to the chosen name.
        ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(this, provinceId, cityId, areaId);
        popwindow.setAddresskListener((province, city, county) -> {
            provinceId = province.id;
            // A null city or county leaves the earlier id in place, so the next picker opens on
            // the previous lower-level choice.
            if (city != null) {
                cityId = city.id;
            }
            if (county != null) {
                areaId = county.id;
            }

            Address selectedAddress;
            // Picks the most specific level whose id has at most 6 characters, else the level
            // above. A 6-character county id selects the county; a 7-character county id falls
            // back to the city. With no county, a city id of 7 or more characters falls back to
            // the province.
            if (city == null && county == null) {
                selectedAddress = province;
            } else {
                if (county == null) {
                    if (city.id.length() <= 6) {
                        selectedAddress = city;
                    } else {
                        selectedAddress = province;
                    }
                } else {
                    if (county.id.length() <= 6) {
                        selectedAddress = county;
                    } else {
                        selectedAddress = city;
                    }
                }
            }

            textView.setText(selectedAddress.name);
            if (index == 0) {
                startPlaceCode = selectedAddress.id;
            } else {
                endPlaceCode = selectedAddress.id;
            }
        });
        popwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    // 下拉刷新时的回调方法
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 makes the response replace mDataLists instead of appending.
        mNewPageNumber = 1;
        // 下拉刷新时，调用接口
        getOrderData("pulldown", "");
    }


    // 上拉加载更多时的回调方法，网络请求加载更多数据
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 判断是否还有更多数据可以加载
        if (totalpage > mNewPageNumber) {
            // For example, with totalpage 3 and page 1, this requests page 2; at page 3 the else
            // branch stops loading.
            mNewPageNumber++;
            // 上拉加载中，调用接口
            getOrderData("loadmore", "");
            // 返回true：准备加载数据，显示正在加载更多的控件。
            return true;
        } else {
            // 延迟一秒结束上拉加载更多
            mRefreshLayout.postDelayed(() -> mRefreshLayout.endLoadingMore(), 1000);

            // 返回false：不满足加载更多的条件，比如没有网络或者没有更多数据。
            return false;
        }
    }

    /**
     * 获取首页列表数据
     */
    private void getOrderData(final String type, String goodsId) {
        // Pull-down stays disabled while a request runs; end() re-enables it for the "pulldown"
        // and "loadmore" types.
        mRefreshLayout.setEnabled(false);
        PayHttpUtils utils = PayHttpUtils.getInstance();
        List<RequestParam> paramList = new ArrayList<>();
        paramList.add(new RequestParam("latitude", latitude));
        paramList.add(new RequestParam("longitude", longitude));
        // limit is the fixed page size of 10 records per request.
        paramList.add(new RequestParam("limit", limit));
        paramList.add(new RequestParam("page", mNewPageNumber));
        paramList.add(new RequestParam("startPlaceCode", startPlaceCode));
        paramList.add(new RequestParam("companyBrokerId", companyBrokerId));
        // An empty endPlaceCode leaves the parameter out, so no end-place filter is sent until one
        // is picked.
        if (!TextUtils.isEmpty(endPlaceCode)) {
            paramList.add(new RequestParam("endPlaceCode", endPlaceCode));
        }
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v2.0/goods/homePage/goodsList";
        utils.post(url, paramList, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so the page rollback and view updates are
                // posted to the UI thread.
                runOnUiThread(() -> {
                    if ("loadmore".equals(type) && mNewPageNumber > 1) {
                        mNewPageNumber--;
                    }
                    end(type);
                    emptyTxt.setText("网络异常");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching to the UI thread.
                String jsonString = response.body().string();
                int code = response.code();
                Gson gson = new Gson();
                // A non-200 code or an empty body only undoes the page step and ends the loader;
                // the list and the empty text stay as they were.
                if (code != 200 || TextUtils.isEmpty(jsonString)) {
                    runOnUiThread(() -> {
                        if ("loadmore".equals(type) && mNewPageNumber > 1) {
                            mNewPageNumber--;
                        }
                        end(type);
                    });
                    return;
                }
                HomeListInfo listInfo = gson.fromJson(jsonString, HomeListInfo.class);
                runOnUiThread(() -> {
                    // mNewPageNumber is read when the UI task runs: page 1 replaces the list, and
                    // any higher page appends to it.
                    if (mNewPageNumber > 1) {
                        mDataLists.addAll(listInfo.getRecords());
                        mHomeAdapter.setData(mDataLists);
                        mHomeAdapter.notifyDataSetChanged();
                    } else {
                        mDataLists = (ArrayList<HomeListInfo.RecordsBean>) listInfo.getRecords();
                        mHomeAdapter.setData(mDataLists);
                        mHomeAdapter.notifyDataSetChanged();
                    }
                    // Only an empty result changes the text; otherwise the list has items and the
                    // empty view stays hidden.
                    if (mDataLists.size() == 0 && emptyTxt != null) {
                        emptyTxt.setText("无货源");
                    }

                    // 获取总页码
                    totalpage = listInfo.getPages();
                    // 结束刷新
                    end(type);
                });
            }
        });
    }

    /**
     * "default" ends nothing, "pulldown" ends the refresh and re-enables pulling, and "loadmore"
     * ends loading more and re-enables pulling. type must be non-null.
     */
    final void end(final String type) {

        // Any type other than "pulldown" or "loadmore" passes through both branches, so nothing is
        // ended or re-enabled.
        if (!type.equals("default")) {
            if (type.equals("pulldown")) {
                // 结束刷新
                mRefreshLayout.endRefreshing();
                mRefreshLayout.setEnabled(true);
            } else if (type.equals("loadmore")) {
                // 结束加载更多
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.setEnabled(true);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        // Returns a resolved color int: common_ffffff on API 23 (M) and above, and common_374755
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    // 定位成功后更新user位置，刷新首页数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locEventBus(LocEvent locEvent) {
        latitude = locEvent.latitude;
        longitude = locEvent.longitude;
        // The label falls back from district to city to province; if all three are empty it is
        // null, which clears the text.
        String showAddress = !TextUtils.isEmpty(locEvent.district) ? locEvent.district : (!TextUtils.isEmpty(locEvent.city) ? locEvent.city : (!TextUtils.isEmpty(locEvent.province) ? locEvent.province : null));
        tvStartCity.setText(showAddress);

        // adCode replaces any picked start code, so requests use the located area until the user
        // picks a start city again.
        startPlaceCode = locEvent.adCode;
        // 开始刷新
        mRefreshLayout.beginRefreshing();
        // 获取首页列表数据
        getOrderData("default", "");
    }
}
