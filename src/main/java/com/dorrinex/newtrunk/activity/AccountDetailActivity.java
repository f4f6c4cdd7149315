/*
 * Shows one account bill entry whose values arrive as intent extras. startAction packs an amount,
 * a type code, a remark, a timestamp, a number and a direction flag into the intent. onCreate then
 * sets the layout and title views and calls initView, which reads the same keys back and fills the
 * text views. Values that are empty or zero leave the layout's default text in place.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;

public class AccountDetailActivity extends BaseActivity {


    private String amount ="";
    private int type=0;
    private  String remark="";
    private long bankTime=0;
    private String bankNum ="";

    private String moneyFlag ="";
    private TextView moneyTxt;
    private TextView bankTypeTxt;
    private TextView remarkTxt;
    private TextView bankTimeTxt;
    private TextView bankNumTxt;

    /**
     * The extra keys written here must match the keys initView reads back. The fade animation pair
     * is applied right after the activity is started.
     */
    public static void startAction(Activity activity,String amount,int type,String remark
            ,long bankTime,String bankNum,String moneyFlag) {
        Intent intent = new Intent(activity, AccountDetailActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("type", type);
        intent.putExtra("remark", remark);
        intent.putExtra("bankTime", bankTime);
        intent.putExtra("bankNum", bankNum);
        intent.putExtra("moneyFlag", moneyFlag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_detail_layout);
        initTitleViews();
        initView();

    }


    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("账单详情");

        // getStringExtra returns null for an absent key, and the TextUtils.isEmpty checks below
        // treat null the same as an empty string.
        amount = getIntent().getStringExtra("amount");
        type = getIntent().getIntExtra("type",0);
        remark = getIntent().getStringExtra("remark");
        bankTime = getIntent().getLongExtra("bankTime",0);

        bankNum = getIntent().getStringExtra("bankNum");
        moneyFlag = getIntent().getStringExtra("moneyFlag");

        moneyTxt = findViewById(R.id.money_txt);
        remarkTxt = findViewById(R.id.bank_content_txt);
        bankTypeTxt = findViewById(R.id.bank_type_txt);
        bankTimeTxt = findViewById(R.id.bank_time_txt);
        bankNumTxt = findViewById(R.id.bank_num_txt);

        // The amount is shown only when moneyFlag is exactly "ADD" (with a "+" prefix) or "SUB"
        // (with a "-" prefix). Any other flag, or an empty amount, leaves moneyTxt unchanged.
        if(!TextUtils.isEmpty(amount)) {
            if(!TextUtils.isEmpty(moneyFlag)){
                if("ADD".equals(moneyFlag)){
                    moneyTxt.setText("+"+ CommonUtil.formatMoney(amount));
                }else if("SUB".equals(moneyFlag)){
                    moneyTxt.setText("-"+CommonUtil.formatMoney(amount));
                }
            }
        }
        if(!TextUtils.isEmpty(remark)){
            remarkTxt.setText(remark);
        }
        // Zero is the default passed to getLongExtra above, so it is read as "no time supplied"
        // and the date text is skipped.
        if(bankTime !=0){
            bankTimeTxt.setText(CommonUtil.transformToDate(bankTime));
        }
        if(!TextUtils.isEmpty(bankNum)){
            bankNumTxt.setText(bankNum);
        }
        // Type codes not listed here leave bankTypeTxt at its layout default. Codes 2001, 2002 and
        // 2003 all map to the same label.
        switch (type){
            case 1001:
                bankTypeTxt.setText("预存运费");
                break;
            case 1002:
                bankTypeTxt.setText("奖励");
                break;
            case 1003:
                bankTypeTxt.setText("运费结算");
                break;
            case 1004:
                bankTypeTxt.setText("预存返还");
                break;
            case 2001:
                bankTypeTxt.setText("转入");
                break;
            case 2002:
                bankTypeTxt.setText("转入");
                break;
            case 2003:
                bankTypeTxt.setText("转入");
                break;
            case 2004:
                bankTypeTxt.setText("转出");
                break;
        }
    }

    /**
     * Returns a resolved color int, not a layout resource: common_ffffff on API 23 (M) and above,
     * otherwise common_374755.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        }
        return getResources().getColor(R.color.common_374755);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {

    }
}
