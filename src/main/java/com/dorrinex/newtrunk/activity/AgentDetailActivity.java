/*
 * Shows a broker's profile with two tabs and lets the user follow or unfollow the broker.
 * startAction passes the broker id; initView binds the views, builds a source-list fragment and an
 * evaluation fragment for that id, shows the first, and fetches the profile through getAgentData.
 * The tab rows switch fragments through switchFragment, which hides the last shown one and adds or
 * shows the next. The follow button decides between follow and unfollow from its own label,
 * records the choice in flag, and doFouseData's callback reads flag and the cached mDetailInfo to
 * update the button and follower count locally.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.AgentDetailInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.fragment.AgentEvaluateFragment;
import com.dorrinex.newtrunk.fragment.AgentSourceFragment;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.EmptyLayout;

public class AgentDetailActivity extends BaseActivity {


    private RelativeLayout nearLayout;
    private RelativeLayout detailLayout;
    private EmptyLayout mErrorLayout;

    /**
     * Index 0 is the source list and index 1 the evaluation list; setSourcePage and setDetailPage
     * depend on this order.
     */
    public BaseFragment[] fragments;
    /**
     * Fragment currently shown; switchFragment hides it before showing the next one.
     */
    private BaseFragment lastFragment;

    private TextView mText1, mText2;
    private ImageView mLineView1, mLineView2;

    private LinearLayout layoutDetail, gradeTipsLayout;

    private TextView noteTxt, numTxt1, numTxt2, orgTxt, nameText, gradeText, crateTimeTxt;

    private ImageView mHeadImg, gradeImg;

    private AgentDetailInfo mDetailInfo;

    private String brokerId = "";

    /**
     * 1 means follow, 0 means unfollow. It is set in onClick before doFouseData and read again in
     * the response callback, so a second tap before the reply arrives changes which state the
     * earlier reply applies.
     */
    private int flag = 0;

    public static void startAction(Activity activity, String brokerId) {
        Intent intent = new Intent(activity, AgentDetailActivity.class);
        intent.putExtra("brokerId", brokerId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_detail_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("经纪人详情");
        brokerId = getIntent().getStringExtra("brokerId");
        nearLayout = (RelativeLayout) findViewById(R.id.nearest_layout);
        detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
        mErrorLayout = (EmptyLayout) findViewById(R.id.empty_view);
        // Tapping the error view retries the profile fetch.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAgentData();
            }
        });
        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);
        mLineView1 = (ImageView) findViewById(R.id.line1);
        mLineView2 = (ImageView) findViewById(R.id.line2);
        layoutDetail = (LinearLayout) findViewById(R.id.layout_detail);
        orgTxt = (TextView) findViewById(R.id.org_txt);
        numTxt1 = (TextView) findViewById(R.id.num_text1);
        numTxt2 = (TextView) findViewById(R.id.num_text2);
        noteTxt = (TextView) findViewById(R.id.note_text);
        mHeadImg = (ImageView) findViewById(R.id.head_img);
        nameText = (TextView) findViewById(R.id.name_text);
        gradeText = (TextView) findViewById(R.id.grade_text);
        gradeTipsLayout = (LinearLayout) findViewById(R.id.grade_tips_layout);
        noteTxt.setOnClickListener(this);
        gradeTipsLayout.setOnClickListener(this);
        crateTimeTxt = (TextView) findViewById(R.id.time_text);
        gradeImg = (ImageView) findViewById(R.id.grade_img);
        nearLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        fragments = new BaseFragment[]{AgentSourceFragment.getInstance(brokerId),
                AgentEvaluateFragment.getInstance(brokerId)};
        // The first tab is shown without calling setSourcePage, so its initial highlight comes
        // from the layout.
        switchFragment(fragments[0]);
        getAgentData();
    }

    /**
     * Fragments are added once and afterwards only hidden and shown, so each keeps its state
     * across tab changes. commitAllowingStateLoss lets the commit run even after the activity's
     * state was saved, at the cost of the change being lost if that state is restored.
     */
    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (lastFragment != null) {
            transaction.hide(lastFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.content, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        lastFragment = fragment;
    }

    @Override
    public void finish(View v) {
        finish();
    }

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
        switch (v.getId()) {
            case R.id.nearest_layout:
                // clearState resets both tabs first, so only the tab set next ends up highlighted.
                clearState();
                setSourcePage();
                break;
            case R.id.detail_layout:
                clearState();
                setDetailPage();
                break;
            case R.id.grade_tips_layout:
                //经纪人评级提示
                CommonWebActivity.startAction(this, 5002);
                break;
            case R.id.note_text:
                // A guest with no stored token is sent to the login screen and no request is made.
                if (TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
                    ARouter.getInstance().build("/login/LoginCodeActivity").navigation();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    return;
                }
                // Chooses the action from the button's current label: "关注" leads to follow, "已关注"
                // to unfollow, and any other text does nothing.
                if ("关注".equals(noteTxt.getText().toString().trim())) {
                    flag = 1;
                    doFouseData();
                } else if ("已关注".equals(noteTxt.getText().toString().trim())) {
                    flag = 0;
                    doFouseData();
                }
                break;

        }
    }

    private void clearState() {
        mText1.setTextColor(getResources().getColor(R.color.common_303235));
        mText2.setTextColor(getResources().getColor(R.color.common_303235));
        mLineView1.setVisibility(View.GONE);
        mLineView2.setVisibility(View.GONE);
    }

    private void setSourcePage() {
        mLineView1.setVisibility(View.VISIBLE);
        mText1.setTextColor(getResources().getColor(R.color.common_2D80FF));
        switchFragment(fragments[0]);
    }

    private void setDetailPage() {
        mLineView2.setVisibility(View.VISIBLE);
        mText2.setTextColor(getResources().getColor(R.color.common_2D80FF));
        switchFragment(fragments[1]);
    }

    /**
     * 关注
     */

    private void doFouseData() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("agentUserId", brokerId);
        params.addFormDataPart("driverUserId", LoginManager.getUserInfo().getId());
        String url = "";
        // flag is only ever set to 1 or 0 in onClick, so one of these two endpoints is always
        // chosen.
        if (flag == 1) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/agent/focus";
        } else if (flag == 0) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/agent/cancelFocus";
        }


        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int statusCode, String response) {
                super.onLogicSuccess(statusCode, response);
                // A 200 reply updates the button and count in place rather than fetching the
                // profile again: a count of 12 becomes 13 after follow and 11 after unfollow. Any
                // other success code shows a failure toast and changes nothing.
                if (statusCode == 200) {
                    if (flag == 1) {
                        noteTxt.setText("已关注");
                        noteTxt.setBackgroundResource(R.drawable.common_transferedit_white_shape);
                        noteTxt.setTextColor(getResources().getColor(R.color.common_sixty_color));
                        // The count is only adjusted once the profile has loaded; before that only
                        // the button changes.
                        if (mDetailInfo != null) {
                            int count = mDetailInfo.getFocusedCount();
                            mDetailInfo.setFocusedCount(++count);
                            numTxt1.setText(String.valueOf(count));
                        }
                    } else if (flag == 0) {
                        noteTxt.setText("关注");
                        noteTxt.setBackgroundResource(R.drawable.common_edit_white_shape);
                        noteTxt.setTextColor(getResources().getColor(R.color.white));
                        if (mDetailInfo != null) {
                            int count = mDetailInfo.getFocusedCount();
                            mDetailInfo.setFocusedCount(--count);
                            numTxt1.setText(String.valueOf(count));
                        }
                    }

                } else {
                    ToastUtil.showShort("关注失败");
                }

            }

            @Override
            public void onLogicFailure(int statusCode, String response) {
                super.onLogicFailure(statusCode, response);
                if (!TextUtils.isEmpty(response)) {
                    // A message is shown only for a 400 reply whose parsed message is non-empty;
                    // other failures stay silent here.
                    if (statusCode == 400) {
                        BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            ToastUtil.showShort(baseResult.getMessage());
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取经纪人详情
     */

    private void getAgentData() {

        // The empty view is put in state 2 before the request, then 1 on no network or failure, 4
        // on success and 6 on a network error.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }

        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/agent/" + brokerId;
        // The token header is added only when a token is stored, so guests can still load the
        // profile.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
            params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        }
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<AgentDetailInfo>(this) {
            @Override
            public void onLogicSuccess(int statusCode, String response) {
                super.onLogicSuccess(statusCode, response);
                if (statusCode == 200) {
                    layoutDetail.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    Gson gson = new Gson();
                    // The parsed profile is kept in the field because the follow callback later
                    // changes its count.
                    mDetailInfo = gson.fromJson(response, AgentDetailInfo.class);
                    if (mDetailInfo != null) {
                        setDetailData(mDetailInfo);
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String response) {
                super.onLogicFailure(statusCode, response);
                mErrorLayout.setErrorType(1);
            }

            @Override
            protected void onNetworkError() {
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }
        });
    }


    private void setDetailData(AgentDetailInfo mDetailInfo) {
        // Concatenating with "" turns the integer counts into text for setText.
        numTxt1.setText("" + mDetailInfo.getFocusedCount());
        numTxt2.setText("" + mDetailInfo.getPublishedCount());
        nameText.setText(mDetailInfo.getRealname());
        gradeText.setText(mDetailInfo.getBrokerGrade());
        crateTimeTxt.setText("认证时间: " + mDetailInfo.getCreateTime());
        // The flag is compared as the string "true"; any other value, null included, shows the
        // not-followed state.
        if ("true".equals(mDetailInfo.getCurrentUserFocused())) {
            noteTxt.setText("已关注");
            noteTxt.setBackgroundResource(R.drawable.common_transferedit_white_shape);
            noteTxt.setTextColor(getResources().getColor(R.color.common_sixty_color));
        } else {
            noteTxt.setText("关注");
            noteTxt.setBackgroundResource(R.drawable.common_edit_white_shape);
            noteTxt.setTextColor(getResources().getColor(R.color.white));
        }
        GlideHelper.getInstance().LoadAgentCircleImage(this, mDetailInfo.getHeadImg(), mHeadImg);
        GlideHelper.getInstance().displayGrade(this, mDetailInfo.getGradeImg(), gradeImg);
        // The organisation text is only replaced when the name is non-empty, otherwise the
        // layout's existing text stays.
        if (!TextUtils.isEmpty(mDetailInfo.getOrgName())) {
            orgTxt.setText(mDetailInfo.getOrgName());
        }

    }
}
