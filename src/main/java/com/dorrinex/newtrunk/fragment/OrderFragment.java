/*
 * Hosts five order pages in a ViewPager under a row of clickable tabs, each a layout with a label
 * and an underline image. A tab click moves the pager to that tab's index, and the page-change
 * listener then clears every tab and highlights the selected one, so a swipe and a click end in
 * the same highlighting. Indexes 0 to 4 mean all, taken, transport, complete and cancel in the
 * fragments list, in onPageSelected and in onClick, and these three must stay in the same order.
 * Text styling uses a text appearance on API 23 and later and a plain color below that.
 */
package com.dorrinex.newtrunk.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.OrderFragmentAdapter;
import com.dorrinex.newtrunk.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Each call returns a new fragment with no arguments set.
     */
    public static OrderFragment getInstance(String title) {
        return new OrderFragment();
    }

    private RelativeLayout allLayout, takedLayout, transportLayout, completeLayout, cancelLayout;
    private TextView allText, takedText, transportText, completeText, cancelText;
    private ImageView allImg, takeImg, tranportImg, completeImg, cancelImg;

    private ViewPager mViewpager;
    private OrderAllFragment mOrderAllFragment;
    private OrderTakeFragment mOrderTakeFragment;
    private OrderTransportFragment mOrderTransportFragment;
    private OrderCompleteFragment mOrderCompleteFragment;
    private OrderCancelFragment mOrderCancelFragment;
    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private OrderFragmentAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that already exists is reused instead of being inflated again.
        if (getView() != null) {
            return getView();
        }
        return inflater.inflate(R.layout.activity_order_new_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {

        // All five tab layouts share this fragment as their click listener, and onClick tells them
        // apart by view id.
        allLayout = view.findViewById(R.id.rl_all);
        takedLayout = view.findViewById(R.id.rl_taked);
        transportLayout = view.findViewById(R.id.rl_transport);
        completeLayout = view.findViewById(R.id.rl_complete);
        cancelLayout = view.findViewById(R.id.rl_cancel);
        allLayout.setOnClickListener(this);
        takedLayout.setOnClickListener(this);
        transportLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        allText = view.findViewById(R.id.tv_all);
        takedText = view.findViewById(R.id.tv_taked);
        transportText = view.findViewById(R.id.tv_transport);
        completeText = view.findViewById(R.id.tv_complete);
        cancelText = view.findViewById(R.id.tv_cancel);

        allImg = view.findViewById(R.id.iv_bottom_all);
        takeImg = view.findViewById(R.id.iv_bottom_taked);
        tranportImg = view.findViewById(R.id.iv_bottom_transport);
        completeImg = view.findViewById(R.id.iv_bottom_complete);
        cancelImg = view.findViewById(R.id.iv_bottom_cancel);

        // A new set of page fragments is created on each initView call; their order in the list
        // below fixes each page's index.
        mViewpager = view.findViewById(R.id.order_vp);
        mOrderAllFragment = new OrderAllFragment();
        mOrderTakeFragment = new OrderTakeFragment();
        mOrderTransportFragment = new OrderTransportFragment();
        mOrderCompleteFragment = new OrderCompleteFragment();
        mOrderCancelFragment = new OrderCancelFragment();
        fragments = new ArrayList<>();
        fragments.add(mOrderAllFragment);
        fragments.add(mOrderTakeFragment);
        fragments.add(mOrderTransportFragment);
        fragments.add(mOrderCompleteFragment);
        fragments.add(mOrderCancelFragment);
        // Pages are managed by this fragment's child FragmentManager.
        fragmentManager = getChildFragmentManager();
        // The adapter receives the child manager and the ordered page list.
        mAdapter = new OrderFragmentAdapter(fragmentManager, fragments);
        mViewpager.setAdapter(mAdapter);
        // Only page selection does any work; scroll progress and scroll state are ignored.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is cleared first, so exactly one tab looks selected after each change.
                resetTitle();
                switch (position) {
                    case 0:
                        toAllPage();
                        break;
                    case 1:
                        toTakedPage();
                        break;
                    case 2:
                        toTransportPage();
                        break;
                    case 3:
                        toCompletePage();
                        break;
                    case 4:
                        toCancelPage();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void resetTitle() {
        // TextView.setTextAppearance(int) exists only from API 23, so older devices get a direct
        // text color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            allText.setTextAppearance(R.style.colorTextColorLight);
            takedText.setTextAppearance(R.style.colorTextColorLight);
            transportText.setTextAppearance(R.style.colorTextColorLight);
            completeText.setTextAppearance(R.style.colorTextColorLight);
            cancelText.setTextAppearance(R.style.colorTextColorLight);
        } else {
            // ContextCompat needs a context, so without an attached activity the colors are left
            // as they are while the underlines are still hidden.
            if (getActivity() != null) {
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_2C2E3B));
                takedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_2C2E3B));
                transportText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_2C2E3B));
                completeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_2C2E3B));
                cancelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_2C2E3B));
            }

        }

        // All underline images are hidden; setSelected shows the one for the chosen tab.
        allImg.setVisibility(View.GONE);
        takeImg.setVisibility(View.GONE);
        tranportImg.setVisibility(View.GONE);
        completeImg.setVisibility(View.GONE);
        cancelImg.setVisibility(View.GONE);
    }

    private void toCancelPage() {
        setSelected(cancelText, cancelImg);

    }

    private void toCompletePage() {
        setSelected(completeText, completeImg);
    }

    private void toTakedPage() {
        setSelected(takedText, takeImg);
    }

    private void toTransportPage() {
        setSelected(transportText, tranportImg);
    }

    private void toAllPage() {
        setSelected(allText, allImg);
    }

    /**
     * Highlights one tab: the selected text style on API 23 and later, the common_F78C39 color
     * below that, and its underline image made visible.
     */
    private void setSelected(TextView textView, ImageView imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.colorTextBlack);
        } else {
            if (getActivity() != null)
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_F78C39));
        }
        imageView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each tab id maps to the page index matching the fragments list order; the highlight
        // changes through onPageSelected, not here.
        switch (v.getId()) {
            case R.id.rl_all:
                mViewpager.setCurrentItem(0);
                break;
            case R.id.rl_cancel:
                mViewpager.setCurrentItem(4);
                break;
            case R.id.rl_complete:
                mViewpager.setCurrentItem(3);
                break;
            case R.id.rl_taked:
                mViewpager.setCurrentItem(1);
                break;
            case R.id.rl_transport:
                mViewpager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
