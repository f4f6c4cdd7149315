/*
 * Shows the outcome of a transfer-in from the state code and amount passed by startAction, with an
 * icon and labels for states "1", "2" and "3". Any other state, or none, leaves the layout's
 * default content. The complete button finishes every AppManager activity for states "1" and "2",
 * and otherwise finishes only this screen.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
 * 转入到帐户提交
 */

public class TransferInResultActivity extends BaseActivity {

    private ImageView stateImg;
    private TextView stateTxt;
    private TextView moneyTxt;
    private TextView detailTxt;
    private TextView completeTxt;

    /**
     * Defaults to "" but is replaced by the intent extra, which is null if the extra is absent.
     */
    private String state = "";
    private String moneyString = "";

    public static void startAction(Activity activity, String state, String money) {
        Intent intent = new Intent(activity, TransferInResultActivity.class);
        intent.putExtra("state", state);
        // The amount travels under the key "moneyString", which initView reads back under the same
        // key.
        intent.putExtra("moneyString", money);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_in_result_layout);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("转入到账户");
        state = getIntent().getStringExtra("state");
        moneyString = getIntent().getStringExtra("moneyString");
        stateImg = (ImageView) findViewById(R.id.img);
        stateTxt = (TextView) findViewById(R.id.state_txt);
        moneyTxt = (TextView) findViewById(R.id.money_txt);
        detailTxt = (TextView) findViewById(R.id.detail_txt);
        completeTxt = (TextView) findViewById(R.id.complete_txt);
        completeTxt.setOnClickListener(this);

        // Each known state sets all four views; the amount is prefixed with ¥ after
        // CommonUtil.formatMoney.
        if (!TextUtils.isEmpty(state)){
            if ("1".equals(state)) {//转入中
                stateImg.setImageResource(R.mipmap.wallet_inwait);
                detailTxt.setText("您可以在转入记录中查看详情!");
                stateTxt.setText("转入中");
                moneyTxt.setText("¥" + CommonUtil.formatMoney(moneyString));
            } else if ("3".equals(state)) {//转入失败
                stateImg.setImageResource(R.mipmap.wallet_fail);
                detailTxt.setText("未知原因");
                stateTxt.setText("转入失败!");
                moneyTxt.setText("¥" + CommonUtil.formatMoney(moneyString));
            } else if ("2".equals(state)) {//转入成功
                stateImg.setImageResource(R.mipmap.wallet_complete);
                detailTxt.setText("您可以在转入记录中查看详情!");
                stateTxt.setText("转入成功");
                moneyTxt.setText("¥" + CommonUtil.formatMoney(moneyString));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_txt:
                // For states "1" and "2" every activity registered in AppManager is finished along
                // with this one. For any other state only this one closes, returning to the screen
                // below it.
                if ("2".equals(state)||"1".equals(state)){
                    AppManager.getAppManager().finishAllActivity();
                    this.finish();
                }else {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void finish(View v) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved color value rather than a layout id: common_ffffff on API 23 and
        // above, common_374755 below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
