/*
 * Shows the order records for one goods entry as four tabs (taken, in transport, completed,
 * cancelled), each backed by a fragment page in a ViewPager, with a header row showing a label, a
 * count and an underline per tab. A tab is chosen either by swiping, which goes through
 * onPageSelected, or by tapping a header, which goes through onClick; both paths call resetTitle
 * to unstyle every header and then one toXPage method to highlight its header, move the pager and
 * store the index in pos. Separately, getOrderDetailData fetches the per-status counts for goodsId
 * and setData writes them into the header count views.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.OrderFragmentAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.OrderGoodsDetailInfo;
import com.dorrinex.newtrunk.fragment.CancelOrderFragment;
import com.dorrinex.newtrunk.fragment.CompleteOrderFragment;
import com.dorrinex.newtrunk.fragment.OrderedFragment;
import com.dorrinex.newtrunk.fragment.TransportOrderFragment;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源详情订单记录页面
 */
public class SourceOrderRecordNewActivity extends BaseActivity{
    private LinearLayout contentLayout;
    private OrderGoodsDetailInfo mDetailInfo;
    private EmptyLayout mErrorLayout;
    private String goodsId="";
    /**
     * Four parallel sets of header views, one per tab, in page order: robbing is page 0, transport
     * 1, complete 2, cancel 3. Each set has a container, a label, a count and an underline.
     */
    private LinearLayout robbingLayout,transportLayout,completeLayout,cancelLayout;
    private ImageView robbingLineImg,transportLineImg,completeLineImg,cancelLineImg;
    private TextView robbingTxt,transportTxt,completeTxt,cancelTxt;
    private TextView robbingNumTxt,transportNumTxt,completeNumTxt,cancelNumTxt;

    private ViewPager mViewPager;
    private OrderedFragment mOrderedFragment;
    private TransportOrderFragment mTransportOrderFragment;
    private CompleteOrderFragment mCompleteOrderFragment;
    private CancelOrderFragment mCancelOrderFragment;

    protected FragmentManager fragmentManager;
    protected List<BaseFragment> fragments;
    OrderFragmentAdapter pagerAdapter;
    /**
     * Index of the selected page, written by each toXPage method; its starting value 0 picks the
     * first page in initView.
     */
    private int pos = 0;

    /**
     * Opens this screen for the given goods id, passed as the "goodsId" extra that initView reads
     * back, and applies a fade transition.
     */
    public static void startAction(Activity aty,String goodsId) {
        Intent intent = new Intent(aty, SourceOrderRecordNewActivity.class);
        intent.putExtra("goodsId",goodsId);
        aty.startActivity(intent);
        aty.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_orderrecord_new_layout);
        AppManager.getAppManager().addTokenActivity(this);
        // initTitleViews runs before initView, which writes to titleCenterText.
        initTitleViews();
        initView();
    }
    private void initView(){
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("订单记录");
        // getStringExtra returns null when the extra is absent, replacing the empty default; the
        // value is later joined into the request URL and the fragment arguments.
        goodsId=getIntent().getStringExtra("goodsId");
        contentLayout=(LinearLayout) findViewById(R.id.content_layout);
        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        // Tapping the empty/error view retries the count request.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderDetailData();
            }
        });


        robbingLayout=(LinearLayout) findViewById(R.id.rl_all);
        robbingTxt=(TextView) findViewById(R.id.tv_all);
        robbingNumTxt=(TextView) findViewById(R.id.tv_num_all);
        robbingLineImg=(ImageView) findViewById(R.id.iv_bottom_all);

        transportLayout=(LinearLayout) findViewById(R.id.rl_transport);
        transportTxt=(TextView) findViewById(R.id.tv_transport);
        transportNumTxt=(TextView) findViewById(R.id.tv_num_transport);
        transportLineImg=(ImageView) findViewById(R.id.iv_bottom_transport);

        completeLayout=(LinearLayout) findViewById(R.id.rl_complete);
        completeTxt=(TextView) findViewById(R.id.tv_complete);
        completeNumTxt=(TextView) findViewById(R.id.tv_num_complete);
        completeLineImg=(ImageView) findViewById(R.id.iv_bottom_complete);

        cancelLayout=(LinearLayout) findViewById(R.id.rl_cancel);
        cancelTxt=(TextView) findViewById(R.id.tv_cancel);
        cancelNumTxt=(TextView) findViewById(R.id.tv_num_cancel);
        cancelLineImg=(ImageView) findViewById(R.id.iv_bottom_cancel);

        mViewPager = (ViewPager) findViewById(R.id.order_vp);

        //全部
        robbingLayout.setOnClickListener(this);
        //待运输
        transportLayout.setOnClickListener(this);
        //完成
        completeLayout.setOnClickListener(this);
        //取消
        cancelLayout.setOnClickListener(this);

        // The field keeps whatever getInstance returns, not the object built on the line before.
        mOrderedFragment=new OrderedFragment();
        mOrderedFragment=mOrderedFragment.getInstance(goodsId);
        mTransportOrderFragment=new TransportOrderFragment();
        mTransportOrderFragment=mTransportOrderFragment.getInstance(goodsId);
        mCompleteOrderFragment=new CompleteOrderFragment();
        mCompleteOrderFragment=mCompleteOrderFragment.getInstance(goodsId);
        mCancelOrderFragment=new CancelOrderFragment();
        mCancelOrderFragment=mCancelOrderFragment.getInstance(goodsId);
        // List order fixes each fragment's page index, and these indices must match the switch
        // cases in onPageSelected and the numbers used in the toXPage methods.
        fragments = new ArrayList<>();
        fragments.add(mOrderedFragment);
        fragments.add(mTransportOrderFragment);
        fragments.add(mCompleteOrderFragment);
        fragments.add(mCancelOrderFragment);
        fragmentManager = this.getSupportFragmentManager();
        pagerAdapter = new OrderFragmentAdapter(fragmentManager, fragments);

        mViewPager.setAdapter(pagerAdapter);
        // The first page gets its goodsId bundle here; the other pages get theirs only when their
        // toXPage method runs.
        Bundle bundle=new Bundle();
        bundle.putString("goodsId",goodsId);
        mOrderedFragment.setArguments(bundle);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Fires when the shown page changes, by swipe or by setCurrentItem; it clears all
            // header styling and then highlights the header for the new index.
            @Override
            public void onPageSelected(int position) {
                resetTitle();
                switch (position){
                    case 0:
                        toOrderedPage();
                        break;
                    case 1:
                        toTransportPage();
                        break;
                    case 2:
                        toCompletePage();
                        break;
                    case 3:
                        toCancelPage();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With pos still 0 this targets the page the pager already shows.
        mViewPager.setCurrentItem(pos);

        // Counts are requested once on creation; after that only the error view's click handler
        // requests them again.
        getOrderDetailData();
    }
    /*取消*/
    private void toCancelPage() {
        // setTextAppearance(int) exists only from API 23 (M), so older devices set a plain colour
        // instead; the selected style and the fallback colour differ by resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cancelTxt.setTextAppearance(R.style.colorTextBlack);
            cancelNumTxt.setTextAppearance(R.style.colorTextBlack);
        }else {
            cancelTxt.setTextColor(ContextCompat.getColor(this,R.color.white));
            cancelNumTxt.setTextColor(ContextCompat.getColor(this,R.color.white));
        }
        // When reached from onClick, this page change makes onPageSelected fire, which calls
        // resetTitle and this method again; on that second pass the pager is already on page 3, so
        // ViewPager raises no new selection event and the loop stops.
        mViewPager.setCurrentItem(3);
        cancelLineImg.setVisibility(View.VISIBLE);
        // ImageView max width is in pixels, so the underline is capped at 96 px whatever the
        // screen density.
        cancelLineImg.setMaxWidth(96);
        pos = 3;
        // A fresh bundle carrying goodsId is attached to the cancel fragment each time this tab is
        // selected.
        Bundle bundle=new Bundle();
        bundle.putString("goodsId",goodsId);
        mCancelOrderFragment.setArguments(bundle);
    }
    /*完成*/
    private void toCompletePage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            completeTxt.setTextAppearance(R.style.colorTextBlack);
            completeNumTxt.setTextAppearance(R.style.colorTextBlack);
        }else {
            completeTxt.setTextColor(ContextCompat.getColor(this,R.color.white));
            completeNumTxt.setTextColor(ContextCompat.getColor(this,R.color.white));
        }
        mViewPager.setCurrentItem(2);
        completeLineImg.setVisibility(View.VISIBLE);
        completeLineImg.setMaxWidth(96);
        pos = 2;
        Bundle bundle=new Bundle();
        bundle.putString("goodsId",goodsId);
        mCompleteOrderFragment.setArguments(bundle);
    }
    /*运输*/
    private void toTransportPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            transportTxt.setTextAppearance(R.style.colorTextBlack);
            transportNumTxt.setTextAppearance(R.style.colorTextBlack);
        }else {
            transportTxt.setTextColor(ContextCompat.getColor(this,R.color.white));
            transportNumTxt.setTextColor(ContextCompat.getColor(this,R.color.white));
        }
        mViewPager.setCurrentItem(1);
        transportLineImg.setVisibility(View.VISIBLE);
        transportLineImg.setMaxWidth(96);
        pos = 1;
        Bundle bundle=new Bundle();
        bundle.putString("goodsId",goodsId);
        mTransportOrderFragment.setArguments(bundle);
    }

    /*已接*/
    private void toOrderedPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            robbingTxt.setTextAppearance(R.style.colorTextBlack);
            robbingNumTxt.setTextAppearance(R.style.colorTextBlack);
        }else {
            robbingTxt.setTextColor(ContextCompat.getColor(this,R.color.white));
            robbingNumTxt.setTextColor(ContextCompat.getColor(this,R.color.white));
        }
        mViewPager.setCurrentItem(0);
        robbingLineImg.setVisibility(View.VISIBLE);
        robbingLineImg.setMaxWidth(96);
        pos = 0;
        Bundle bundle=new Bundle();
        bundle.putString("goodsId",goodsId);
        mOrderedFragment.setArguments(bundle);
    }

    /**
     * Returns all four headers to the unselected look: the colorTextColorOrder style on M and
     * above, the common_66ff_color colour below. It hides every underline, so exactly one toXPage
     * call afterwards must follow to show a single selection.
     */
    private void resetTitle(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            robbingTxt.setTextAppearance(R.style.colorTextColorOrder);
            robbingNumTxt.setTextAppearance(R.style.colorTextColorOrder);
            transportTxt.setTextAppearance(R.style.colorTextColorOrder);
            transportNumTxt.setTextAppearance(R.style.colorTextColorOrder);
            completeTxt.setTextAppearance(R.style.colorTextColorOrder);
            completeNumTxt.setTextAppearance(R.style.colorTextColorOrder);
            cancelTxt.setTextAppearance(R.style.colorTextColorOrder);
            cancelNumTxt.setTextAppearance(R.style.colorTextColorOrder);
        }else {
            robbingTxt.setTextColor(ContextCompat.getColor(this,R.color.common_66ff_color));
            robbingNumTxt.setTextColor(ContextCompat.getColor(this,R.color.common_66ff_color));
            transportTxt.setTextColor(ContextCompat.getColor(this,R.color.common_66ff_color));
            transportNumTxt.setTextColor(ContextCompat.getColor(this,R.color.common_66ff_color));
            completeTxt.setTextColor(ContextCompat.getColor(this,R.color.common_66ff_color));
            completeNumTxt.setTextColor(ContextCompat.getColor(this,R.color.common_66ff_color));
            cancelTxt.setTextColor(ContextCompat.getColor(this,R.color.common_66ff_color));
            cancelNumTxt.setTextColor(ContextCompat.getColor(this,R.color.common_66ff_color));
        }

        robbingLineImg.setVisibility(View.GONE);
        transportLineImg.setVisibility(View.GONE);
        completeLineImg.setVisibility(View.GONE);
        cancelLineImg.setVisibility(View.GONE);
    }

    /**
     * Requests the per-status counts for goodsId. EmptyLayout is set to type 2 before the network
     * check, type 1 when offline or on a logic failure, type 4 on success and type 6 on a network
     * error.
     */
    public void getOrderDetailData() {
        mErrorLayout.setErrorType(2);
        // When no network is available the method returns before any request is made, so the
        // counts keep their previous text.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }
        RequestParams params = new RequestParams();
        // For goodsId "123" this is the base URL followed by "/order/v1.0/order/goods/123/stat".
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/goods/" + goodsId + "/stat";
        // The bearer token comes from the app's shared preferences under "access_token"; if none
        // is stored, the header is just "Bearer ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {

            @Override
            public void onLogicSuccess(int successCode, String response) {
                super.onLogicSuccess(successCode, response);
                // The content is shown and the error view switched to type 4 for any logic
                // success, even when the body below is not parsed.
                contentLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setErrorType(4);

                // Only a 200 code with a non-empty body is parsed; any other success leaves
                // mDetailInfo and the counts unchanged.
                if (successCode == 200 && !TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    mDetailInfo = gson.fromJson(response, OrderGoodsDetailInfo.class);
                    setData();
                }
            }

            @Override
            public void onLogicFailure(int failureCode, String response) {
                super.onLogicFailure(failureCode, response);
                mErrorLayout.setErrorType(1);
            }

            @Override
            protected void onNetworkError() {
                // The error view is updated before the base callback runs its own network-error
                // handling.
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }
        });
    }
    /**
     * Each count is written only when its field is non-empty, so a missing value keeps the text
     * already in that view, from the layout on the first load or from an earlier response.
     */
    private void setData(){
        if (!TextUtils.isEmpty(mDetailInfo.getTakenNum())){
            robbingNumTxt.setText(mDetailInfo.getTakenNum());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getTranNum())){
            transportNumTxt.setText(mDetailInfo.getTranNum());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getCompNum())){
            completeNumTxt.setText(mDetailInfo.getCompNum());
        }
        if (!TextUtils.isEmpty(mDetailInfo.getCancelNum())){
            cancelNumTxt.setText(mDetailInfo.getCancelNum());
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.white);
        }else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        // Each header id maps to the same page index as the pager: rl_all is 0, rl_transport 1,
        // rl_complete 2, rl_cancel 3. Ids not listed here are ignored.
        switch (v.getId()){
            case R.id.rl_all:
                resetTitle();
                toOrderedPage();
                break;
            case R.id.rl_transport:
                resetTitle();
                toTransportPage();
                break;
            case R.id.rl_complete:
                resetTitle();
                toCompletePage();
                break;
            case R.id.rl_cancel:
                resetTitle();
                toCancelPage();
                break;
        }
    }
}
