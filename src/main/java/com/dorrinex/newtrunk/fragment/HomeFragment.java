/*
 * Shows a paged, pull-to-refresh list of goods records loaded through HomeViewModel, filtered by a
 * start and end place code and the device coordinates. The refresh and load-more callbacks set
 * mNewPageNumber and call getOrderData, which disables the refresh layout and asks the view model
 * for that page. The LiveData observer then replaces or appends records, stores the page count and
 * calls end() to stop the spinner and re-enable the layout. A LocEvent with code 1 stores
 * coordinates and starts a refresh, and the address picker changes the place codes used by the
 * next request.
 */
package com.dorrinex.newtrunk.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.MessageActivity;
import com.dorrinex.newtrunk.activity.ScanActivity;
import com.dorrinex.newtrunk.activity.SourceDetailActivity;
import com.dorrinex.newtrunk.adapter.LookforGoodsAdapter;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.Address;
import com.dorrinex.newtrunk.bean.HomeListInfo;
import com.dorrinex.newtrunk.bean.LocEvent;
import com.dorrinex.newtrunk.dialog.ChangeAddressPopwindow;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.PermissionUtil;
import com.dorrinex.newtrunk.viewmodel.HomeViewModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * One-based page number sent with each request; pull-down resets it to 1 and each accepted
     * load-more adds 1.
     */
    private int mNewPageNumber = 1;
    /**
     * Page count from the last successful response; load-more continues only while it exceeds
     * mNewPageNumber, so with 3 pages the list loads pages 1, 2 and 3 and then stops.
     */
    private int totalpage = 0;
    private ListView homeListView;

    private BGARefreshLayout mRefreshLayout;
    private TextView homeTitleTxt;
    private ArrayList<HomeListInfo.RecordsBean> mDataLists;
    private LookforGoodsAdapter mHomeAdapter;
    private HomeViewModel homeViewModel;
    /**
     * Stay 0.0 until a LocEvent with code 1 arrives, so a refresh started without location sends
     * zero coordinates.
     */
    private double latitude = 0.0, longitude = 0.0;
    private TextView emptyTxt;
    private final String userId = "";
    /**
     * startPlaceCode and endPlaceCode go into every request; provinceId, cityId and areaId only
     * seed the picker's initial selection and are updated by each pick.
     */
    private String startPlaceCode = "110000", endPlaceCode = "", provinceId = "110000", cityId = "1100000", areaId = "110000";
    private TextView tvStartCity, tvEndCity, tvSearch;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean ac = PermissionUtil.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (ac && CommonUtil.checkGPSIsOpen(getActivity())) {
            startLocService();
        } else {
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the fragment's lifetime rather than its view's, matching the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view that already exists is returned as-is, so inflation, the observer and the
        // listeners are not set up a second time.
        if (getView() != null) {
            return getView();
        }
        View view = inflater.inflate(R.layout.fragment_home_new_layout, container, false);
        // The observer is attached before initView runs; its lambda only reads the view fields
        // when data arrives, by which time initView has set them.
        initViewModel();
        initView(view);
        return view;
    }

    private void startLocService() {

        Intent intent = new Intent(getActivity(), LocService.class);
        intent.putExtra("code", 1);
        getActivity().startService(intent);
    }

    private void initViewModel() {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // A code of 200 means success; any other code takes the failure branch. The flag echoes
        // the value passed to getOrderData and tells end() which indicator to stop.
        homeViewModel.getOrderLiveData().observe(getViewLifecycleOwner(), data -> {
            int code = data.code;
            Log.i("xx", "homefragment code " + code);
            String flag = data.flag;
            if (code == 200) {
                HomeListInfo info = data.data;
                getActivity().runOnUiThread(() -> {
                    Log.i("xx", "mNewPageNumber = " + mNewPageNumber);
                    // Later pages are appended to the current list; page 1 replaces the field with
                    // the response's own record list, which later pages then append into.
                    if (mNewPageNumber > 1) {
                        mDataLists.addAll(info.getRecords());
                        mHomeAdapter.setData(mDataLists);
                        mHomeAdapter.notifyDataSetChanged();
                    } else {
                        mDataLists = (ArrayList<HomeListInfo.RecordsBean>) info.getRecords();
                        // A missing record list becomes an empty one so size() below and the next
                        // addAll work.
                        if (mDataLists == null) {
                            mDataLists = new ArrayList<HomeListInfo.RecordsBean>();
                        }
                        if (mDataLists != null) {
                            mHomeAdapter.setData(mDataLists);
                            mHomeAdapter.notifyDataSetChanged();
                        }
                    }

                    // The empty view only shows when the adapter has no rows, so this text
                    // replaces the loading message in that case.
                    if (mDataLists.size() == 0 && emptyTxt != null) {
                        emptyTxt.setText("无货源");
                    }
                    // Updated on every success, so the next load-more decision uses the latest
                    // page count.
                    totalpage = info.getPages();
                    end(flag);
                });
            } else {
                // On failure the spinner stops, all rows are dropped and the server's message is
                // shown in the empty view.
                getActivity().runOnUiThread(() -> {
                    end(flag);
                    mDataLists.clear();
                    mHomeAdapter.notifyDataSetChanged();
                    emptyTxt.setText(data.message);
                });
            }
        });
    }

    @SuppressLint("ResourceType")
    private void initView(View view) {
        tvStartCity = view.findViewById(R.id.tv_startcity);
        tvEndCity = view.findViewById(R.id.tv_endcity);
        tvSearch = view.findViewById(R.id.tv_search);
        view.findViewById(R.id.home_new_img).setOnClickListener(v -> {
            String token = BaseApplication.getInstance().getSp().getString("access_token", "");
            if (TextUtils.isEmpty(token)) {
                ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                MessageActivity.startAction(getActivity());
            }
        });

        view.findViewById(R.id.scan_img).setOnClickListener(v -> {
            Intent ScanIntent = new Intent(getActivity(), ScanActivity.class);
            getActivity().startActivity(ScanIntent);
        });
        tvStartCity.setOnClickListener(v -> {
            showAddressPicker(view, tvStartCity, 0);
        });
        tvEndCity.setOnClickListener(v -> {
            showAddressPicker(view, tvEndCity, 1);
        });
        tvSearch.setOnClickListener(v -> {
            mRefreshLayout.beginRefreshing();
        });

        mRefreshLayout = view.findViewById(R.id.sm_layout);
        homeListView = view.findViewById(R.id.home_list);
        mRefreshLayout.setDelegate(this);
        // Starting list given to the adapter; the observer later swaps it and calls setData, so
        // the field and the adapter keep pointing at the same rows that the item click indexes.
        mDataLists = new ArrayList<HomeListInfo.RecordsBean>();
        mRefreshLayout.setEnabled(true);
        // Pull-down image and loading animations for the refresh header.
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(BaseApplication.getInstance(), true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.refresh_animation1);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.animation_list_loading);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.animation_list_loading);
        mRefreshLayout.setRefreshViewHolder(meiTuanRefreshViewHolder);
        mHomeAdapter = new LookforGoodsAdapter(getActivity(), mDataLists);
        // The empty view is added to the list's parent and registered as the list's empty view,
        // showing the loading text until the first response changes it.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) homeListView.getParent()).addView(emptyView);
        ((ImageView) emptyView.findViewById(R.id.empty_img)).setImageResource(R.mipmap.empty_source);
        emptyTxt = emptyView.findViewById(R.id.empty_text);
        emptyTxt.setText("加载中");
        homeListView.setEmptyView(emptyView);
        homeListView.setAdapter(mHomeAdapter);
        homeTitleTxt = view.findViewById(R.id.home_title_txt);
        homeTitleTxt.getPaint().setFakeBoldText(true);
        homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mDataLists directly, which relies on the adapter
                // showing that same list.
                SourceDetailActivity.startAction(getActivity(), mDataLists.get(position).getId(), "home");
            }
        });
    }

    private void showAddressPicker(View inflate, TextView textView, int index) {
        // The picker opens on the last picked province, city and area. Its callback keeps those
        // ids for next time and chooses which level to display and use as the place code.
        if (getActivity() == null) return;
        ChangeAddressPopwindow addressPopwindow = new ChangeAddressPopwindow(getActivity(),
                provinceId, cityId, areaId);
        addressPopwindow.setAddresskListener((province, city, country) -> {
            provinceId = province.id;
            if (city != null) {
                cityId = city.id;
            }
            if (country != null) {
                areaId = country.id;
            }
            Address addr;
            // The deepest level whose id is at most 6 characters is used: with only a city, a
            // 6-character city id is shown, while a 7-character one falls back to the province;
            // with an area, the same test chooses between area and city.
            if (city == null && country == null) {
                addr = province;
            } else if (country == null) {
                addr = city.id.length() <= 6 ? city : province;
            } else {
                addr = country.id.length() <= 6 ? country : city;
            }
            if (addr != null) {
                textView.setText(addr.name);
                // Index 0 sets the start code and any other index sets the end code; neither
                // reloads the list until search or a refresh runs.
                if (index == 0) {
                    startPlaceCode = addr.id;
                } else {
                    endPlaceCode = addr.id;
                }
            }
        });
        // Anchored to the bottom of the fragment's root view.
        addressPopwindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Going back to page 1 makes the observer replace the list instead of appending.
        mNewPageNumber = 1;
        getOrderData("pulldown", "");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more footer until end("loadmore") runs. With no further
        // page the footer is closed after 1000 ms and false is returned; for example, with 2 pages
        // and page 2 shown, no request is made.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            getOrderData("loadmore", "");
            return true;
        } else {
            mRefreshLayout.postDelayed(() -> {
                mRefreshLayout.endLoadingMore();
            }, 1000);
        }
        return false;
    }

    private void getOrderData(String flag, String searchTxt) {
        // Refresh stays disabled until end() receives a "pulldown" or "loadmore" result.
        mRefreshLayout.setEnabled(false);
        // Both callers pass an empty search text, so only page, coordinates and place codes vary.
        homeViewModel.getOrderData(flag, searchTxt, latitude, longitude, mNewPageNumber, startPlaceCode, endPlaceCode);
    }

    /**
     * Null, "default" and any unknown flag leave the layout as it is; only "pulldown" and
     * "loadmore" stop their indicator and re-enable the layout.
     */
    private void end(String flag) {
        Log.i("xx", "flag = " + flag);
        if (flag != null && !flag.equals("default")) {
            if (flag.equals("pulldown")) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.setEnabled(true);
            } else if (flag.equals("loadmore")) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.setEnabled(true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locEventBus(LocEvent event) {
        Log.i("xx", "event code = " + event.code);
        if (event.code == 1) {
            startPlaceCode = "110000";
            endPlaceCode = "";
            latitude = event.latitude;
            longitude = event.longitude;
            mRefreshLayout.beginRefreshing();
        }
    }
}
