/*
 * Hosts two evaluation fragments in content_layout and switches between them with a left tab and a
 * right tab. A tab click first resets both tabs to the unselected style through clearSelection. It
 * then highlights the tapped tab and calls switchFragment, which hides the previously shown
 * fragment and adds or shows the new one. lastFragment is the only state carried from one switch
 * to the next.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.fragment.EvaluatedFragment;
import com.dorrinex.newtrunk.fragment.EvaluateingFragment;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
 * @ClassName 评价中心
 */

public class EvaluateCenterActivity extends BaseActivity {

    private FragmentTransaction transaction;
    private TextView leftText, rightText;
    private ImageView openImg, closeImg;
    /**
     * Index 0 holds the left tab's fragment and index 1 the right tab's; the array is filled once
     * in initView.
     */
    public BaseFragment fragments[];
    /**
     * The fragment currently shown, or null before the first switch; switchFragment hides it
     * before showing another.
     */
    private BaseFragment lastFragment;


    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, EvaluateCenterActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_center_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText(" 评价中心");
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        openImg = (ImageView) findViewById(R.id.open_img);
        closeImg = (ImageView) findViewById(R.id.close_img);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        // The left fragment is shown at start. No tab styling is applied here, so the first look
        // of the tabs comes from the layout.
        fragments = new BaseFragment[]{EvaluateingFragment.getInstance(), EvaluatedFragment.getInstance()};
        //开启fragment事物
        switchFragment(fragments[0]);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * 切换界面
     *
     * @param showFragment
     */
    private void switchFragment(BaseFragment showFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On the first call there is nothing to hide yet.
        if (lastFragment != null) {
            transaction.hide(lastFragment);
        }
        // A fragment is added only the first time it is shown. Later switches just show it again,
        // so it keeps its views and state while hidden.
        if (!showFragment.isAdded()) {
            transaction.add(R.id.content_layout, showFragment);
        } else {
            transaction.show(showFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, accepting that it may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        lastFragment = showFragment;
    }

    @Override
    protected int getLayoutId() {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }


    /**
     * 右边或左边
     */
    private void setRightPage() {
        rightText.setBackgroundResource(R.drawable.common_right_radius_shape);
        leftText.setBackgroundResource(R.drawable.common_btn_empty_left_shape);
        rightText.setTextColor(getResources().getColor(R.color.white));
        switchFragment(fragments[1]);
    }

    private void setLeftPage() {
        leftText.setBackgroundResource(R.drawable.common_left_radius_shape);
        leftText.setTextColor(getResources().getColor(R.color.white));
        // The right tab's text color stays as clearSelection set it, which onClick always calls
        // just before.
        rightText.setBackgroundResource(R.drawable.common_btn_empty_right_shape);
        switchFragment(fragments[0]);
    }

    /**
     * 清除选择
     */
    public void clearSelection() {
        // Puts both tabs in the unselected style. setLeftPage and setRightPage only restyle the
        // chosen tab, so they rely on this having run first.
        leftText.setBackgroundResource(R.drawable.common_left_radius_white_shape);
        rightText.setBackgroundResource(R.drawable.common_right_radius_white_shape);
        leftText.setTextColor(getResources().getColor(R.color.common_2D80FF));
        rightText.setTextColor(getResources().getColor(R.color.common_2D80FF));
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected still runs a full switch: the same fragment is
        // hidden and shown in one transaction and ends up visible.
        switch (v.getId()) {
            case R.id.left_text:
                clearSelection();
                setLeftPage();
                break;
            case R.id.right_text:
                clearSelection();
                setRightPage();
                break;
        }
    }
}
