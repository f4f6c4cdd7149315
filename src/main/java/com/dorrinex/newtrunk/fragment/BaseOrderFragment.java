/*
 * Shows a paged, pull-to-refresh list of the driver's transport orders, filtered by an order state
 * that each subclass supplies through getOrderState. The view is inflated and wired only once, and
 * initView issues the first request. Pull-to-refresh, load-more, setParameter and any EventBus
 * OrderEvent all lead into getOrderData, which reads the shared page number and query fields. Each
 * response is applied only if its page is still the current one: page 1 replaces the list, later
 * pages append to it, and failures roll the page back. A row's image request opens a photo pop-up,
 * and the chosen camera or album result is turned into a bitmap and file that go back to the
 * adapter.
 */
package com.dorrinex.newtrunk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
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

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.TakePhotoActivity;
import com.dorrinex.newtrunk.adapter.TransportOrderAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverOrderListInfo;
import com.dorrinex.newtrunk.bean.OrderEvent;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.TakePhotoPop;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseOrderFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private TransportOrderAdapter mAdapter;
    private TextView emptyTxt;
    /**
     * Backing list shared with the adapter. A page-1 load replaces this reference with the parsed
     * list, so setData must follow every load to keep row positions in line with it.
     */
    private ArrayList<DriverOrderListInfo.RecordsBean> mDataLists = new ArrayList<>();
    /**
     * Current 1-based page. It is incremented before a load-more request and lowered again by
     * rollBackPage when that request fails.
     */
    private int mNewPageNumber = 1;
    private final int limit = 10;
    /**
     * Page count from the last successful response. It stays 0 until then, so load-more reports no
     * more data before the first load completes.
     */
    private int totalpage = 0;
    /**
     * The camera photo is written to and read back from appDir + separator + fileName.
     */
    protected String appDir;
    protected String fileName;
    private File file;
    /**
     * Set by the pop-up choice just before startActivityForResult, so the result can be routed to
     * the camera or album branch.
     */
    protected int requestCode;
    public static final int REQUESTCODE_TAKEPHOTO = 0x1000;
    public static final int REQUESTCODE_ALBUM = 0x2000;

    // 查询条件
    private String startTime = "";
    /**
     * Query filters sent with every request. Empty strings are sent when no query is active, and
     * refresh resets them to empty.
     */
    private String endTime = "";
    private String unitStartString = "";
    private String unitEndString = "";
    /**
     * Cached root view. A later onCreateView returns this same hierarchy, so initView and its
     * first request run once per fragment instance.
     */
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appDir = FileUtil.getAppDir(getActivity());
        fileName = "order";
        // Registered here and unregistered in onDestroy, which gives each instance one
        // registration for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 只在首次创建时初始化视图，之后复用
        if (null == view) {
            Log.i("xx","onCreateView");
            view = inflater.inflate(R.layout.fragment_order_layout, container, false);
            initView(view);
        }

        return view;
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.listview);
        mDataLists = new ArrayList<>();
        mDataLists.clear();
        mAdapter = new TransportOrderAdapter(getActivity(), mDataLists);
        // The adapter calls showSelectDialog when a row asks for an image.
        mAdapter.setOnSelectImageListener(this::showSelectDialog);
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
        emptyTxt = emptyView.findViewById(R.id.empty_text);
        emptyTxt.setText("加载中");
        mListView.setEmptyView(emptyView);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mDataLists, which matches the adapter's rows because setData
                // receives this list after every load.
                ARouter.getInstance().build("/order/OrderDetailActivity")
                        .withString("id", mDataLists.get(i).getId())
                        .navigation();
            }
        });

        getOrderData();
    }

    public void stopRefresh() {
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    /**
     * Undoes a load-more increment only when the failed page is above 1 and still current. For
     * example, if page 3 fails while current is 3, current becomes 2. Page 1 is never rolled back,
     * and nothing changes if a refresh already reset the page.
     */
    private void rollBackPage(int page) {
        if (page > 1 && page == mNewPageNumber) {
            mNewPageNumber = page - 1;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * Clears every filter as well as the page, so pull-to-refresh and OrderEvent always show the
     * unfiltered first page.
     */
    private void refresh() {
        mNewPageNumber = 1;
        startTime = "";
        endTime = "";
        unitStartString = "";
        unitEndString = "";
        getOrderData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with totalpage 3 and current page 3, no request is sent, a toast is shown
        // and the footer is ended after 2 seconds. Returning false tells the layout that nothing
        // is loading.
        if (totalpage > mNewPageNumber) {
            mNewPageNumber++;
            getOrderData();
            return true;
        } else {
            mRefreshLayout.postDelayed(() -> mRefreshLayout.endLoadingMore(), 2000);
            ToastUtil.showShort("没有更多数据了");
        }
        return false;
    }

    /**
     * 订单列表
     */
    public void getOrderData() {
        if (null != emptyTxt) {
            emptyTxt.setText("加载中");
        }
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addFormDataPart("page", mNewPageNumber);
        mRequestParams.addFormDataPart("limit", limit);
        mRequestParams.addFormDataPart("beginPdyTime", startTime);
        mRequestParams.addFormDataPart("endPdyTime", endTime);
        mRequestParams.addFormDataPart("orderState", getOrderState());
        mRequestParams.addFormDataPart("fhdwName", unitStartString);
        mRequestParams.addFormDataPart("shdwName", unitEndString);
        mRequestParams.addFormDataPart("driverId", LoginManager.getUserInfo().getId());
        // 在header头中添加jwt认证token
        String jwt = BaseApplication.getInstance().getSp().getString("access_token", "");
        mRequestParams.addHeader("Authorization", "Bearer " + jwt);
        // Captures the page this request is for, so callbacks can tell whether the request is
        // stale and roll back the right page.
        final int page = mNewPageNumber;
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/list", mRequestParams, null, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int errorCode, String response) {
                super.onLogicSuccess(errorCode, response);
                // Drops responses that are no longer current. For example, if load-more sent page
                // 2 and a refresh then reset the page to 1, the page-2 response is ignored.
                if (page != mNewPageNumber) {
                    return;
                }
                if (errorCode == 200) {
                    if (!TextUtils.isEmpty(response)) {
                        Gson gson = new Gson();
                        LogUtil.v("-----------response", "" + response);
                        DriverOrderListInfo orderListInfo = gson.fromJson(response, DriverOrderListInfo.class);
                        // Pages after the first are appended. Page 1 swaps in the parsed list as
                        // the new backing list.
                        if (mNewPageNumber > 1) {
                            mDataLists.addAll(orderListInfo.getRecords());
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDataLists = (ArrayList<DriverOrderListInfo.RecordsBean>) orderListInfo.getRecords();
                            mAdapter.setData(mDataLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The "no orders" text is set only when the list is empty after this load.
                        // Otherwise the list is shown and the empty view is hidden.
                        if (mDataLists.size() == 0) {
                            emptyTxt.setText("无运单");
                        }
                        // Updates the page count that decides the next load-more.
                        totalpage = orderListInfo.getPages();
                    }
                } else {
                    // For a non-200 logic code the list is left as is and only the page is rolled
                    // back.
                    rollBackPage(page);
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                LogUtil.v("-----------response", "" + errorMsg);

                if (!TextUtils.isEmpty(errorMsg)) {
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(errorMsg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                        emptyTxt.setText("网络异常");
                    } else {
                        emptyTxt.setText("网络异常");
                    }
                }
                // Rolls back the page and ends both indicators directly on a logic failure.
                rollBackPage(page);
                stopRefresh();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends both the refresh and load-more indicators when the request finishes.
                stopRefresh();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                rollBackPage(page);
                emptyTxt.setText("网络异常");
            }
        });
    }

    /**
     * The returned value is sent as the orderState form field on every list request.
     */
    public abstract String getOrderState();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEventBus(OrderEvent orderEvent) {
        // Delivered on the main thread, and reloads page 1 with all filters cleared.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按条件查询第一页
     */
    public void setParameter(int type, String startTime, String endTime, String unitStartString, String unitEndString) {
        // Stores the filters and loads page 1 with them. They stay in effect for later load-more
        // requests until refresh clears them.
        this.startTime = startTime;
        this.endTime = endTime;
        this.unitStartString = unitStartString;
        this.unitEndString = unitEndString;
        mNewPageNumber = 1;
        getOrderData();
    }

    public void disDialog() {
        if (takePhotoPop != null) {
            takePhotoPop.dismiss();
        }
    }

    /**
     * Holds the last pop-up shown so disDialog can dismiss it. Each showSelectDialog call replaces
     * it.
     */
    private TakePhotoPop takePhotoPop;

    /**
     * 拍照相关
     */
    private void showSelectDialog() {

        takePhotoPop = new TakePhotoPop(getActivity());
        takePhotoPop.setTipsGone();
        takePhotoPop.setOnTakePhotoListener(new TakePhotoPop.OnTakePhotoListener() {
            @Override
            public void onTakePhoto() {
                requestCode = REQUESTCODE_TAKEPHOTO;
                takePhoto(fileName);
            }

            @Override
            public void onTakePicture() {
                requestCode = REQUESTCODE_ALBUM;
                fromAlbum();
            }
        });
        // The host activity must be a MainActivity, because its content view anchors the pop-up at
        // the bottom.
        MainActivity mainActivity = (MainActivity) getActivity();
        assert mainActivity != null;
        takePhotoPop.showAtLocation(mainActivity.getContentView(), Gravity.BOTTOM, 0, 0);
        // Dims the window to 0.5 while the pop-up is shown and restores it to 1 on dismiss.
        takePhotoPop.setOnDismissListener(() -> backgroundAlpha(1f));
        backgroundAlpha(0.5f);
    }

    private void takePhoto(String fileName) {
        Intent intent = new Intent(getActivity(), TakePhotoActivity.class);
        // The camera screen gets the same file name that onActivityResult later reads under
        // appDir.
        intent.putExtra("name", fileName);
        startActivityForResult(intent, requestCode);
    }

    private void fromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Opens the system picker over external image media. The chosen item comes back as the
        // result Intent's data URI.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the adapter is not called.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            if (requestCode == REQUESTCODE_TAKEPHOTO) {
                // The camera branch always reads the fixed path, so each capture uses the same
                // file.
                bitmap = BitmapHelper.getCreditBitmap(getActivity(), appDir + File.separator + fileName);
                file = new File(appDir + File.separator + fileName);
            } else if (requestCode == REQUESTCODE_ALBUM) {
                if (data != null && data.getData() != null) {
                    bitmap = BitmapHelper.getCreditBitmap(getActivity(), data.getData());
                    // The album branch decodes a bitmap for display and also writes a compressed
                    // copy to a file.
                    file = BitmapHelper.getFileByCompressedBitmap(getActivity(), BitmapHelper.getCompressedBitmap(getActivity(), data.getData()));
                }
            }
            if (mAdapter != null) {
                // The adapter receives the bitmap and file. For an album result with no data URI,
                // the bitmap is null.
                mAdapter.setSelectImageResult(bitmap, file);
            }
        }
    }
}
