/*
 * Shows a full-screen list of RewardBean items and an optional rule text, both taken from the
 * starting intent's "datas" and "ruleString" extras; tapping the back area closes it.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.RewardShowAdapter;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.bean.RewardBean;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.widget.MyListView;

import java.util.ArrayList;

/**
 * @description 展示激励列表界面
 */
public class ShowRewardActivity extends BaseActivity {

    private ArrayList<RewardBean> mDataLists;
    private MyListView mListView;
    private RewardShowAdapter mAdapter;
    private LinearLayout backLayout;
    private TextView ruleTxt;
    private String ruleString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_reward_layout);
        // Registered with AppManager as a plain activity only, not also as a token activity as the
        // settings screens are.
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView(){
        CommonUtil.fullScreen(this);
        mDataLists = new ArrayList<>();
        // The list comes entirely from the serialized "datas" extra and replaces the empty list
        // created just above.
        mDataLists = (ArrayList<RewardBean>) getIntent().getSerializableExtra("datas");
        ruleString = getIntent().getStringExtra("ruleString");
        mListView = (MyListView)findViewById(R.id.mlistview);
        ruleTxt = (TextView)findViewById(R.id.rule_txt);
        // The rule text replaces the layout's text only when the extra is non-empty.
        if(!TextUtils.isEmpty(ruleString)){
            ruleTxt.setText(ruleString);
        }
        mAdapter = new RewardShowAdapter(this,mDataLists);
        mListView.setAdapter(mAdapter);

        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void finish(View view) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; any other click routed here is ignored.
        if(view.getId() == R.id.back_layout){
            finish();
        }
    }
}
