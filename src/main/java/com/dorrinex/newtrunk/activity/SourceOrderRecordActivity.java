/*
 * Shows the order statistics and the order lists for one goods item whose ID arrives in the
 * launching Intent. initView binds the views, builds four list fragments and puts them in a
 * ViewPager, then requests the item's stats once; the response fills mDetailInfo and the amount
 * texts. The four header tabs switch the large amount text between fields of that same
 * mDetailInfo, so they change nothing until the stats have arrived. A single BGARefreshLayout
 * serves all pages: its refresh and load-more callbacks go to whichever fragment the pager shows,
 * and endRefreshing and endLoadingMore stop its indicators.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgaindicator.BGAFixedIndicator;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.OrderRecordListAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.OrderGoodsDetailInfo;
import com.dorrinex.newtrunk.bean.OrderRecordListInfo;
import com.dorrinex.newtrunk.fragment.CancelOrderFragment;
import com.dorrinex.newtrunk.fragment.CompleteOrderFragment;
import com.dorrinex.newtrunk.fragment.OrderedFragment;
import com.dorrinex.newtrunk.fragment.TransportOrderFragment;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 货源订单记录
 */
public class SourceOrderRecordActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView dataListView;  //数据列表
    private ArrayList<OrderRecordListInfo.RecordsBean> mDataLists;  ///数据列表集合
    private OrderRecordListAdapter mAdapter;
    /**
     * Stats from the last successful response. It stays null until the request in
     * getOrderDetailData succeeds, and onClick skips amount updates while it is null.
     */
    private OrderGoodsDetailInfo mDetailInfo;

    /**
     * Header tabs that pick which amount moneyText shows. Each has a text and an underline image,
     * and clearTitleStatus resets all four together.
     */
    private RelativeLayout allLayout,chargeLayout,yueLayout,tuikuanLayout;
    private ImageView allImg,chargeImg,yueImg,tuikuanImg;
    private TextView allText,chargeText,yueText,tuikuanText;
    /**
     * moneyText shows the amount of the selected header tab. moneyText1 to moneyText3 show three
     * breakdown amounts with a 元 suffix and are filled only by the stats response.
     */
    private TextView moneyText,moneyText1,moneyText2,moneyText3; //订单收益

    private RelativeLayout transportLayout, completeLayout, cancelLayout;
    private ImageView transportLine, completeLine, mailLine;
    private TextView transportTitleText, completeTitleText, mailTitleText, transportNumText, completeNumText, mailNumText;
    private String [] mTitles;
    /**
     * Pages in pager order: index i pairs with mTitles[i] and with case i of the refresh switches
     * below.
     */
    private Fragment[] mFragments;
    private BGAFixedIndicator mIndicator;
    private ViewPager mContentVp;
    private TransportOrderFragment mTransportFragment;  //运输中
    private OrderedFragment mOrderedFragment;  //已预约
    private CompleteOrderFragment mCompleteFragment;    //已完成
    private CancelOrderFragment mCancelFragment;    //已取消


    private BGARefreshLayout mRefreshLayout;

    private int isSelect = 0;   //标题栏选择
    private String goodsId = "";    //物品ID
    public BaseFragment[] fragments;
    private BaseFragment lastFragment;

    private int page = 1;   //当前页数
    private int limit = 10; //每页的数量
    private FragmentTransaction transaction;

    private String orderState = "executing";

    /**
     * Runs after setContentView, since every lookup here is against that layout, and it ends by
     * starting the stats request.
     */
    private void initView(){
        StatusBarUtil.setStatusBarTextColor(SourceOrderRecordActivity.this);
        titleCenterText.setText("订单记录");  //标题

        // Set by startAction and used as a path segment of the stats URL.
        goodsId = getIntent().getStringExtra("goodsId");

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setDelegate(this);
        // The true argument turns on the holder's load-more footer, so the layout calls
        // onBGARefreshLayoutBeginLoadingMore when the list reaches its end.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        allLayout = (RelativeLayout)  findViewById(R.id.rl_all);
        chargeLayout = (RelativeLayout)  findViewById(R.id.rl_charge);
        yueLayout = (RelativeLayout)  findViewById(R.id.rl_yue);
        tuikuanLayout = (RelativeLayout)  findViewById(R.id.rl_tuikuan);
        allLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        yueLayout.setOnClickListener(this);
        tuikuanLayout.setOnClickListener(this);
        allText = (TextView) findViewById(R.id.tv_all);
        chargeText = (TextView) findViewById(R.id.tv_charge);
        yueText = (TextView) findViewById(R.id.tv_yue);
        tuikuanText = (TextView) findViewById(R.id.tv_tuikuan);
        allImg = (ImageView) findViewById(R.id.iv_bottom_all);
        chargeImg = (ImageView) findViewById(R.id.iv_bottom_charge);
        yueImg = (ImageView) findViewById(R.id.iv_bottom_yue);
        tuikuanImg = (ImageView) findViewById(R.id.iv_bottom_tui);

        moneyText = (TextView) findViewById(R.id.money_text);
        moneyText1 = (TextView) findViewById(R.id.money_text1);
        moneyText2 = (TextView) findViewById(R.id.money_text2);
        moneyText3 = (TextView) findViewById(R.id.money_text3);


        mDataLists = new ArrayList<OrderRecordListInfo.RecordsBean>();
        mAdapter = new OrderRecordListAdapter(SourceOrderRecordActivity.this, mDataLists);

        // The fragments are created once and kept here. The pager adapter hands out these same
        // instances, and the refresh switches call them directly.
        mFragments = new Fragment[4];
        mFragments[0] = mOrderedFragment = new OrderedFragment();
        mFragments[1] = mTransportFragment = new TransportOrderFragment();
        mFragments[2] = mCompleteFragment = new CompleteOrderFragment();
        mFragments[3] = mCancelFragment = new CancelOrderFragment();


        mContentVp = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (BGAFixedIndicator) findViewById(R.id.indicator);
        mTitles = new String[4];
        mTitles[0] = "已预约";
        mTitles[1] = "运输中";
        mTitles[2] = "已完成";
        mTitles[3] = "已取消";
        // Four pages, one per title, in the same order as mFragments.
        mContentVp.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));

        // Binds the indicator to the pager with tab 0 selected. It runs after setAdapter so the
        // pager already has its pages.
        mIndicator.initData(0, mContentVp);

        // The stats are requested only here, once per opening of the screen.
        getOrderDetailData();
    }

    /**
     * Launches this screen for one goods item with a fade transition. The ID goes in the goodsId
     * extra that initView reads.
     */
    public static void startAction(Activity activity, String goodsId){
        Intent intent = new Intent(activity, SourceOrderRecordActivity.class);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    private void clearStatus(){
        transportTitleText.setTextColor(getResources().getColor(R.color.common_303235));
        completeTitleText.setTextColor(getResources().getColor(R.color.common_303235));
        mailTitleText.setTextColor(getResources().getColor(R.color.common_303235));
        transportNumText.setTextColor(getResources().getColor(R.color.common_303235));
        completeNumText.setTextColor(getResources().getColor(R.color.common_303235));
        mailNumText.setTextColor(getResources().getColor(R.color.common_303235));
        transportLine.setVisibility(View.GONE);
        completeLine.setVisibility(View.GONE);
        mailLine.setVisibility(View.GONE);
    }

    /**
     * Puts all four header tabs back to the unselected color and hides their underlines. Each
     * onClick case calls it first and then highlights only the clicked tab, so one tab is marked
     * at a time.
     */
    private void clearTitleStatus(){
        allText.setTextColor(getResources().getColor(R.color.common_BBD6FF));
        chargeText.setTextColor(getResources().getColor(R.color.common_BBD6FF));
        yueText.setTextColor(getResources().getColor(R.color.common_BBD6FF));
        tuikuanText.setTextColor(getResources().getColor(R.color.common_BBD6FF));

        allImg.setVisibility(View.GONE);
        chargeImg.setVisibility(View.GONE);
        yueImg.setVisibility(View.GONE);
        tuikuanImg.setVisibility(View.GONE);

    }


    /**
     * 获取订单详情
     */

    private void getOrderDetailData(){
        // The dialog opens before the network check, so the no-network path below has to close it
        // itself before returning.
        LoadingDialog.showDialogForLoading(this, "", false);
        if(!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        // Example: for goodsId 42 the path after the base URL is /order/v1.0/order/goods/42/stat.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/goods/"+goodsId+"/stat";
        // The token comes from the app's shared preferences under access_token. With none stored,
        // the header is just the Bearer prefix.
        params.addHeader("Authorization", "Bearer "+ BaseApplication.getInstance().getSp().getString("access_token",""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this){
            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened at the start of getOrderDetailData once the request
                // ends.
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                // Only a 400 with a body is shown: the body is read as BaseResult JSON and its
                // message is toasted. Other codes add nothing here beyond the base callback.
                if(TextUtils.isEmpty(errorMsg))
                    return;
                if (errorCode == 400) {
                    BaseResult baseResult = new Gson().fromJson(errorMsg, BaseResult.class);
                    ToastUtil.showShort(baseResult.getMessage());
                }

            }

            @Override
            public void onLogicSuccess(int errorCode, String resultMsg) {
                super.onLogicSuccess(errorCode, resultMsg);
                // Only a 200 with a non-empty body updates the screen.
                if (errorCode == 200) {
                    if(TextUtils.isEmpty(resultMsg))
                        return;
                    Gson gson = new Gson();
                    // Replaces any earlier stats, and the header tabs read from this object later.
                    mDetailInfo = gson.fromJson(resultMsg, OrderGoodsDetailInfo.class);
                    LogUtil.v("-----sdsdsd", resultMsg);
                    if(mDetailInfo != null){
                        // Each amount is written only when non-empty, so an empty field leaves
                        // that text as the layout set it. moneyText gets the savings amount, the
                        // same one the first header tab shows, and unlike the three breakdown
                        // texts it has no 元 suffix.
                        if(!TextUtils.isEmpty(mDetailInfo.getSavingsMoney())){
                            moneyText.setText(CommonUtil.formatMoney(mDetailInfo.getSavingsMoney()));
                        }
                        if(!TextUtils.isEmpty(mDetailInfo.getInfoMoney())){
                            moneyText1.setText(CommonUtil.formatMoney(mDetailInfo.getInfoMoney()) + "元");
                        }
                        if(!TextUtils.isEmpty(mDetailInfo.getKouMoney())){
                            moneyText2.setText(CommonUtil.formatMoney(mDetailInfo.getKouMoney()) + "元");
                        }
                        if(!TextUtils.isEmpty(mDetailInfo.getOilMoney())){
                            moneyText3.setText(CommonUtil.formatMoney(mDetailInfo.getOilMoney()) + "元");
                        }

                    }


                }

            }
        });

    }



    @Override
    protected int getLayoutId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                getResources().getColor(R.color.white) :getResources().getColor(R.color.common_374755);
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same steps: reset all tabs, highlight the clicked one, then show
        // its amount from mDetailInfo in moneyText, using 0.00 when that amount is empty.
        switch (v.getId()){
            case R.id.rl_all:   //全部
                clearTitleStatus();
                allImg.setVisibility(View.VISIBLE);
                allText.setTextColor(getResources().getColor(R.color.white));
                // Before the stats arrive this is null, and moneyText keeps its current text while
                // only the tab highlight changes.
                if(mDetailInfo != null){
                    // An empty amount shows 0.00, as the layout does before any stats arrive.
                    if(TextUtils.isEmpty(mDetailInfo.getSavingsMoney()))
                        moneyText.setText("0.00");
                    else
                        moneyText.setText(CommonUtil.formatMoney(mDetailInfo.getSavingsMoney()));
                }


                break;
            case R.id.rl_charge:
                clearTitleStatus();
                chargeImg.setVisibility(View.VISIBLE);
                chargeText.setTextColor(getResources().getColor(R.color.white));
                if(mDetailInfo != null) {
                    if (TextUtils.isEmpty(mDetailInfo.getPayMoney())) //  收费
                        moneyText.setText("0.00");
                    else
                        moneyText.setText(CommonUtil.formatMoney(mDetailInfo.getPayMoney()));
                }

                break;
            case R.id.rl_yue:
                clearTitleStatus();
                yueImg.setVisibility(View.VISIBLE);
                yueText.setTextColor(getResources().getColor(R.color.white));
                if(mDetailInfo != null){
                    if(TextUtils.isEmpty(mDetailInfo.getEffectiveMoney())) //  余额
                        moneyText.setText("0.00");
                    else
                        moneyText.setText(CommonUtil.formatMoney(mDetailInfo.getEffectiveMoney()));
                }

                break;
            case R.id.rl_tuikuan:
                clearTitleStatus();
                tuikuanImg.setVisibility(View.VISIBLE);
                tuikuanText.setTextColor(getResources().getColor(R.color.white));
                if(mDetailInfo != null){
                    if(TextUtils.isEmpty(mDetailInfo.getReturnMoney())) //  退款
                        moneyText.setText("0.00");
                    else
                        moneyText.setText(CommonUtil.formatMoney(mDetailInfo.getReturnMoney()));
                }
                break;
        }

    }

    /**
     * Click handler overriding the base activity's. It only closes the screen through
     * Activity.finish().
     */
    @Override
    public void finish(View view) {
        finish();
    }



    /**
     * 结束加载
     */
    public void endLoadingMore(){
        // Stops the load-more footer of the one layout all pages share. Whatever code handles a
        // forwarded load-more must call this when it ends, or the footer keeps showing.
        mRefreshLayout.endLoadingMore();
    }

    /**
     * 结束刷新
     */
    public void endRefreshing(){
        // Stops the refresh header of the shared layout, the counterpart of endLoadingMore for a
        // forwarded pull-to-refresh.
        mRefreshLayout.endRefreshing();
    }


    /**
     * Pull-to-refresh is handled by one layout for every page, so it is forwarded by the pager's
     * current position. Positions outside 0 to 3 start nothing.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // getCurrentItem gives the page on screen, which is 0 to 3 here because the adapter has
        // four pages.
        switch (mContentVp.getCurrentItem()){
            case 0:
                mOrderedFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                mTransportFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 2:
                mCompleteFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 3:
                mCancelFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            default:
                break;
        }

    }

    /**
     * Load-more goes through the same position switch. Positions outside 0 to 3 return false, so
     * the layout starts no load-more.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        switch (mContentVp.getCurrentItem()){
            case 0:
                // The fragment's return value passes straight back: true keeps the layout in
                // load-more state until endLoadingMore is called.
                return mOrderedFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            case 1:
                return mTransportFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            case 2:
                return mCompleteFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            case 3:
                return mCancelFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            default:
                break;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before both init calls, since initView looks up its views in
        // this layout.
        setContentView(R.layout.activity_source_orderrecord_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();

        initView();
    }
    /**
     * Serves the prebuilt fragments rather than creating new ones, so getItem returns the same
     * objects the refresh switches call. mTitles and mFragments must stay the same length because
     * getCount reads only mTitles.
     */
    class ContentViewPagerAdapter extends FragmentPagerAdapter {

        public ContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTitles directly; the pager asks only for positions below getCount.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the kept instance at that index, so a page always maps to the same fragment
            // object.
            return mFragments[position];
        }
    }
}
