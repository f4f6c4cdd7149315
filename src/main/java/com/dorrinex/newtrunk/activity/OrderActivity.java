/*
 * Shows orders on four pager pages, each backed by its own fragment, with a row of tab headers
 * above them and a right-side drawer that filters by a date range and two text bounds. Tab clicks
 * and page swipes both lead to resetTitle and then one toXPage method, which restyles the headers,
 * moves the pager and records the index in pos. The drawer keeps startTime, endTime and the two
 * bounds as shared state, and confirm or reset sends them through setParameter to the fragment at
 * pos only. Date pickers check each choice against today and the other bound before storing it,
 * and an EventBus subscription refreshes two of the fragments.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.OrderFragmentAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.fragment.OrderAllFragment;
import com.dorrinex.newtrunk.fragment.OrderCancelFragment;
import com.dorrinex.newtrunk.fragment.OrderCompleteFragment;
import com.dorrinex.newtrunk.fragment.OrderTransportFragment;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.DateHelper;
import com.dorrinex.newtrunk.util.KeyboardUtils;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the selected page, 0 to 3. The filter confirm and reset branches read it to decide
     * which single fragment receives the new filter.
     */
    private int pos = 0;
    private RelativeLayout allLayout;
    private RelativeLayout transportLayout;
    private RelativeLayout completeLayout;
    private RelativeLayout cancelLayout;

    private TextView allText;
    private TextView transportText;
    private TextView completeText;
    private TextView cancelText;

    private ImageView allImg;
    private ImageView tranportImg;
    private ImageView completeImg;
    private ImageView cancelImg;

    private ViewPager mViewpager;
    private OrderAllFragment mOrderAllFragment;
    private OrderTransportFragment mOrderTransportFragment;
    private OrderCompleteFragment mOrderCompleteFragment;
    private OrderCancelFragment mOrderCancelFragment;

    OrderFragmentAdapter orderFragmentAdapter;

    protected List<BaseFragment> fragments;
    protected FragmentManager fragmentManager;

    /**
     * Holds the most recently opened date picker. The start-date cancel handler dismisses through
     * this field, not through its callback argument.
     */
    private CommonAlertDialog mAlertDialog;

    //侧滑筛选条件
    protected DrawerLayout drawerLayout;
    private RelativeLayout mRightDrawerLayout;
    private TextView startTimeText, endTimeText, confirmText, resetText;
    private EditText unitStartEdit, unitEndEdit;

    /**
     * The filter starts as the first day of the current month through today. Reset replaces both
     * values with empty strings, and the picker checks treat an empty value as "no bound".
     */
    private String startTime = DateHelper.getTheFirstDayOfMonth();
    private String endTime = DateHelper.getToday();
    private String unitStartString = "", unitEndString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_new_layout);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        // Registers for msgEventBus. Delivery uses the main thread, so the fragments can be
        // touched directly from the handler.
        EventBus.getDefault().register(this);
        initTitleViews();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return getResources().getColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.common_ffffff : R.color.common_374755);
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        // Missing extra falls back to page 0. startAction is the launcher that supplies this
        // value.
        pos = getIntent().getIntExtra("pos", 0);
        titleCenterText.setText("我的订单");
        titleRightText.setText("筛选");
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);

        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        transportLayout = (RelativeLayout) findViewById(R.id.rl_transport);
        completeLayout = (RelativeLayout) findViewById(R.id.rl_complete);
        cancelLayout = (RelativeLayout) findViewById(R.id.rl_cancel);
        allLayout.setOnClickListener(this);
        transportLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        allText = (TextView) findViewById(R.id.tv_all);
        transportText = (TextView) findViewById(R.id.tv_transport);
        completeText = (TextView) findViewById(R.id.tv_complete);
        cancelText = (TextView) findViewById(R.id.tv_cancel);

        allImg = (ImageView) findViewById(R.id.iv_bottom_all);
        tranportImg = (ImageView) findViewById(R.id.iv_bottom_transport);
        completeImg = (ImageView) findViewById(R.id.iv_bottom_complete);
        cancelImg = (ImageView) findViewById(R.id.iv_bottom_cancel);

//我的订单
        mViewpager = (ViewPager) findViewById(R.id.order_vp);
        mOrderAllFragment = new OrderAllFragment();
        mOrderTransportFragment = new OrderTransportFragment();
        mOrderCompleteFragment = new OrderCompleteFragment();
        mOrderCancelFragment = new OrderCancelFragment();

        // List order fixes the page index: all is 0, transport 1, complete 2 and cancel 3. The
        // switches in onPageSelected and onClick depend on that same numbering.
        fragments = new ArrayList<BaseFragment>();
        fragments.add(mOrderAllFragment);
        fragments.add(mOrderTransportFragment);
        fragments.add(mOrderCompleteFragment);
        fragments.add(mOrderCancelFragment);

        fragmentManager = getSupportFragmentManager();
        orderFragmentAdapter = new OrderFragmentAdapter(fragmentManager, fragments);
        mViewpager.setAdapter(orderFragmentAdapter);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetTitle();
                switch (position) {
                    case 0:
                        toAllPage();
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
        // onPageSelected fires here only when pos differs from the pager's current item. A pos of
        // 0 leaves the headers as the layout defines them.
        mViewpager.setCurrentItem(pos);


//侧滑
        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        // Locked closed, so a swipe from the edge cannot open the drawer. The title-bar "筛选"
        // button still opens it through openDrawer, because the lock only blocks the user gesture.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new MainDrawerListener());
        mRightDrawerLayout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);

        // Sizes the drawer to the screen width minus a 70 dp margin, leaving a strip of the order
        // list visible beside it. For example, on a 1080 px screen where 70 dp converts to 210 px,
        // the drawer is 870 px wide.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        ViewGroup.LayoutParams lp = mRightDrawerLayout.getLayoutParams();
        lp.width = width - CommonUtil.dip2px(this, 70.0F);
        mRightDrawerLayout.setLayoutParams(lp);
        // Consumes taps on the drawer's empty area, so they do not fall through to the views
        // underneath.
        mRightDrawerLayout.setOnClickListener(this);

        startTimeText = (TextView) findViewById(R.id.time_start_text);
        endTimeText = (TextView) findViewById(R.id.time_end_text);
        resetText = (TextView) findViewById(R.id.reset_text);
        confirmText = (TextView) findViewById(R.id.confirm_text);
        unitStartEdit = (EditText) findViewById(R.id.unit_start_edit);
        unitEndEdit = (EditText) findViewById(R.id.unit_end_edit);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        // Shows the initial date range. Reset later blanks both labels along with the fields
        // behind them.
        startTimeText.setText(startTime);
        endTimeText.setText(endTime);

    }

    /**
     * Returns all four headers to the unselected look and hides every underline image. Each
     * toXPage method expects this to run first, because it only highlights its own header and
     * never un-highlights the others.
     */
    private void resetTitle() {

        // setTextAppearance(int) exists only from API 23 (M). Older devices get a plain text
        // colour instead of the style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            allText.setTextAppearance(R.style.colorTextColorLight);
            transportText.setTextAppearance(R.style.colorTextColorLight);
            completeText.setTextAppearance(R.style.colorTextColorLight);
            cancelText.setTextAppearance(R.style.colorTextColorLight);
        } else {
            allText.setTextColor(ContextCompat.getColor(this, R.color.common_BBD6FF));
            transportText.setTextColor(ContextCompat.getColor(this, R.color.common_BBD6FF));
            completeText.setTextColor(ContextCompat.getColor(this, R.color.common_BBD6FF));
            cancelText.setTextColor(ContextCompat.getColor(this, R.color.common_BBD6FF));
        }

        allImg.setVisibility(View.GONE);
        tranportImg.setVisibility(View.GONE);
        completeImg.setVisibility(View.GONE);
        cancelImg.setVisibility(View.GONE);

    }

    /**
     * Launches this screen with a fade transition. pos picks the page that opens first and uses
     * the same 0 to 3 numbering as the fragments list.
     */
    public static void startAction(Activity activity, int pos) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("pos", pos);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //淡入淡出动画效果
    }

    /**
     * Highlights the "all" header, moves the pager and stores the index. When a tab click calls
     * it, setCurrentItem fires onPageSelected, which resets and re-highlights the same header
     * before this method finishes. The final state is therefore the same whether the user clicks
     * or swipes.
     */
    private void toAllPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            allText.setTextAppearance(R.style.colorTextBlack);
        } else {
            allText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        mViewpager.setCurrentItem(0);
        allImg.setVisibility(View.VISIBLE);
        pos = 0;
    }

    /**
     * Same pattern as toAllPage, but for page 1. The underline image width is also capped here.
     */
    private void toTransportPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            transportText.setTextAppearance(R.style.colorTextBlack);
        } else {
            transportText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        mViewpager.setCurrentItem(1);
        tranportImg.setVisibility(View.VISIBLE);
        tranportImg.setMaxWidth(96);
        pos = 1;
    }

    /**
     * Same pattern as toAllPage, but for page 2.
     */
    private void toCompletePage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            completeText.setTextAppearance(R.style.colorTextBlack);
        } else {
            completeText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        mViewpager.setCurrentItem(2);
        completeImg.setVisibility(View.VISIBLE);
        completeImg.setMaxWidth(96);
        pos = 2;
    }

    /**
     * Same pattern as toAllPage, but for page 3.
     */
    private void toCancelPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cancelText.setTextAppearance(R.style.colorTextBlack);
        } else {
            cancelText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        mViewpager.setCurrentItem(3);
        cancelImg.setVisibility(View.VISIBLE);
        cancelImg.setMaxWidth(96);
        pos = 3;
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The four tab headers each reset every header and then select their page, in that
            // order. Reversing the order would clear the highlight that was just applied.
            case R.id.rl_all:
                resetTitle();
                toAllPage();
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
            case R.id.title_right_linearlayout:
                openDrawer();
                break;
            // Reads both text bounds, trimmed, and applies the current date range only to the
            // visible page's fragment. Fragments on other pages keep whatever filter they last
            // received.
            case R.id.confirm_text:
                unitStartString = unitStartEdit.getText().toString().trim();
                unitEndString = unitEndEdit.getText().toString().trim();
                switch (pos) {
                    case 0:
                        mOrderAllFragment.setParameter(0, startTime, endTime, unitStartString, unitEndString);
                        break;
                    case 1:
                        mOrderTransportFragment.setParameter(1, startTime, endTime, unitStartString, unitEndString);
                        break;
                    case 2:
                        mOrderCompleteFragment.setParameter(2, startTime, endTime, unitStartString, unitEndString);
                        break;
                    case 3:
                        mOrderCancelFragment.setParameter(3, startTime, endTime, unitStartString, unitEndString);
                        break;
                }
                closeDrawers();
                break;
            // Clears every filter value to an empty string, updates the labels, pushes the empty
            // filter to the visible page's fragment, empties the inputs and closes the drawer.
            // After this, the date pickers skip their cross-check against the opposite bound,
            // because that bound is empty.
            case R.id.reset_text:
                unitStartString = "";
                unitEndString = "";
                startTime = "";
                endTime = "";
                startTimeText.setText(startTime);
                endTimeText.setText(endTime);
                switch (pos) {
                    case 0:
                        mOrderAllFragment.setParameter(0, startTime, endTime, unitStartString, unitEndString);
                        break;
                    case 1:
                        mOrderTransportFragment.setParameter(1, startTime, endTime, unitStartString, unitEndString);
                        break;
                    case 2:
                        mOrderCompleteFragment.setParameter(2, startTime, endTime, unitStartString, unitEndString);
                        break;
                    case 3:
                        mOrderCancelFragment.setParameter(3, startTime, endTime, unitStartString, unitEndString);
                        break;
                }
                unitStartEdit.setText("");
                unitEndEdit.setText("");
                closeDrawers();
                break;
            // The end-date picker compares dates after converting both through the same
            // "yyyy-MM-dd" pattern. A date after today is rejected. A stored start date later than
            // the picked date is also rejected. On each rejection the dialog stays open for
            // another choice, and endTime changes only when both checks pass.
            case R.id.time_end_text:
                mAlertDialog = new CommonAlertDialog(OrderActivity.this, 4);
                mAlertDialog.setTitleText("请选择装车结束日期");
                mAlertDialog.setOnConfirmClickListener(new CommonAlertDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CommonAlertDialog CommonAlertDialog) {
                        String date = CommonAlertDialog.getDate();
                        if (CommonUtil.getStringToDate(date, "yyyy-MM-dd")
                                > CommonUtil.getStringToDate(CommonUtil.getCurDate(), "yyyy-MM-dd")) {
                            ToastUtil.showShort("开始时间不能早于当前时间");
                            return;
                        } else if (!TextUtils.isEmpty(startTime)
                                && CommonUtil.getStringToDate(startTime, "yyyy-MM-dd")
                                > CommonUtil.getStringToDate(date, "yyyy-MM-dd")) {
                            ToastUtil.showShort("开始时间需晚于截止时间");
                            return;
                        } else {
                            endTime = date;
                            endTimeText.setText(CommonAlertDialog.getDate());
                            CommonAlertDialog.dismiss();
                        }
                    }
                });
                mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CommonAlertDialog CommonAlertDialog) {
                        CommonAlertDialog.dismiss();
                    }
                });
                mAlertDialog.show();
                break;
            // The start-date picker mirrors the end-date picker. A date after today is rejected,
            // and so is a date later than a non-empty endTime; for example, a date one day past
            // the stored end date shows a toast and leaves startTime unchanged.
            case R.id.time_start_text:
                mAlertDialog = new CommonAlertDialog(OrderActivity.this, 4);
                mAlertDialog.setTitleText("请选择装车开始日期");
                mAlertDialog.setOnConfirmClickListener(new CommonAlertDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CommonAlertDialog CommonAlertDialog) {
                        String date = CommonAlertDialog.getDate();
                        if (CommonUtil.getStringToDate(date, "yyyy-MM-dd")
                                > CommonUtil.getStringToDate(CommonUtil.getCurDate(), "yyyy-MM-dd")) {
                            ToastUtil.showShort("开始时间不能早于当前时间");
                            return;
                        } else if (!TextUtils.isEmpty(endTime)
                                && CommonUtil.getStringToDate(date, "yyyy-MM-dd")
                                > CommonUtil.getStringToDate(endTime, "yyyy-MM-dd")) {
                            ToastUtil.showShort("开始时间需晚于截止时间");
                            return;
                        } else {
                            startTime = date;
                            startTimeText.setText(CommonAlertDialog.getDate());
                            CommonAlertDialog.dismiss();
                        }
                    }
                });
                mAlertDialog.setOnCancelClickListener(new CommonAlertDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CommonAlertDialog CommonAlertDialog) {
                        mAlertDialog.dismiss();
                    }
                });
                mAlertDialog.show();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mOrderAllFragment.disDialog();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of the back press dismisses the dialog. The event still goes on
        // to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mOrderAllFragment.disDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses the "all" fragment's dialog before the default back behaviour finishes the
     * activity.
     */
    public void onBackPressed() {
        mOrderAllFragment.disDialog();
        super.onBackPressed();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEventBus(MsgEvent msgEvent) {
        if (msgEvent != null) {
            if (msgEvent.getCode() == 1001) {
                mOrderAllFragment.getOrderData();
                mOrderTransportFragment.getOrderData();
            }
        }
    }

    //侧滑筛选
    public void openDrawer() {
        // Opens the drawer on the end edge, which is the right-hand filter panel in left-to-right
        // layouts.
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Closes every open drawer. Closing it also triggers MainDrawerListener, which hides the
     * keyboard.
     */
    public void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    /**
     * Hides the soft keyboard whenever the drawer finishes closing. Otherwise it could stay open
     * after the user was typing in one of the bound fields inside the drawer.
     */
    private final class MainDrawerListener extends DrawerLayout.SimpleDrawerListener {
        @Override
        public void onDrawerClosed(View drawerView) {
            KeyboardUtils.hideSoftInput(OrderActivity.this);
        }
    }

}
