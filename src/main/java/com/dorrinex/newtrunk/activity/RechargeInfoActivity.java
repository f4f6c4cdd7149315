/*
 * Shows the freight top-up breakdown for a cargo listing passed in as the "datas" extra, using
 * only the list's first element. The order row opens NoSettlementOrderActivity for that element's
 * goodsId. The confirm button forwards the three freight amounts and the whole list to
 * ReplenishMoneyActivity. The five info icons each show a short toast that explains one figure.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.bean.NoAccountOrderInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;

import java.util.ArrayList;

public class RechargeInfoActivity extends BaseActivity {
    private TextView sourceNumTxt, startTxt, endTxt, weightTxt1, weightTxt2, moneyTxt1, moneyTxt2, moneyTxt3, confirmTxt;
    private RelativeLayout orderLayout;
    /**
     * The empty initial list is replaced in initView by the intent extra, which is null when the
     * extra is missing. Every later access therefore checks for both null and empty.
     */
    private ArrayList<NoAccountOrderInfo> mDatasList = new ArrayList<>();
    private ImageView detailImg1, detailImg2, detailImg3, detailImg4, detailImg5;

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, RechargeInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargeinfo_layout);
        AppManager.getAppManager().addTokenActivity(this);
        AppManager.getAppManager().addActivity(this);
        initTitleViews();
        initView();
    }

    /**
     * Suppresses the unchecked cast of the serializable extra to ArrayList<NoAccountOrderInfo>.
     */
    @SuppressWarnings("all")
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("补费说明");
        mDatasList = (ArrayList<NoAccountOrderInfo>) getIntent().getSerializableExtra("datas");
        sourceNumTxt = (TextView) findViewById(R.id.source_no_txt);
        startTxt = (TextView) findViewById(R.id.start_txt);
        endTxt = (TextView) findViewById(R.id.end_txt);
        weightTxt1 = (TextView) findViewById(R.id.detail_txt1);
        weightTxt2 = (TextView) findViewById(R.id.detail_txt2);
        moneyTxt1 = (TextView) findViewById(R.id.detail_txt3);
        moneyTxt2 = (TextView) findViewById(R.id.detail_txt4);
        moneyTxt3 = (TextView) findViewById(R.id.detail_txt5);
        orderLayout = (RelativeLayout) findViewById(R.id.order_layout);
        confirmTxt = (TextView) findViewById(R.id.confirm_txt);
        detailImg1 = (ImageView) findViewById(R.id.detail_img1);
        detailImg2 = (ImageView) findViewById(R.id.detail_img2);
        detailImg3 = (ImageView) findViewById(R.id.detail_img3);
        detailImg4 = (ImageView) findViewById(R.id.detail_img4);
        detailImg5 = (ImageView) findViewById(R.id.detail_img5);
        detailImg1.setOnClickListener(this);
        detailImg2.setOnClickListener(this);
        detailImg3.setOnClickListener(this);
        detailImg4.setOnClickListener(this);
        detailImg5.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        // Each field is written only when its value is non-empty, so missing values keep the
        // layout's default text. With a null or empty list, nothing is filled in.
        if (mDatasList != null && !mDatasList.isEmpty()) {
            if (!TextUtils.isEmpty(mDatasList.get(0).getGoodsNumber())) {
                sourceNumTxt.setText("货源编号 " + mDatasList.get(0).getGoodsNumber());
            }
            if (!TextUtils.isEmpty(mDatasList.get(0).getStartPlaceName())) {
                startTxt.setText(mDatasList.get(0).getStartPlaceName());
            }
            if (!TextUtils.isEmpty(mDatasList.get(0).getEndPlaceName())) {
                endTxt.setText(mDatasList.get(0).getEndPlaceName());
            }
            if (!TextUtils.isEmpty(mDatasList.get(0).getTotalWeight())) {
                // Weights are shown as given with a unit suffix; for example "30" becomes
                // "30吨(净重)".
                weightTxt1.setText(mDatasList.get(0).getTotalWeight() + "吨(净重)");
            }
            if (!TextUtils.isEmpty(mDatasList.get(0).getTransportWeight())) {
                weightTxt2.setText(mDatasList.get(0).getTransportWeight() + "吨(净重)");
            }
            if (!TextUtils.isEmpty(mDatasList.get(0).getPayableFreight())) {
                // Amounts go through CommonUtil.formatMoney and then get the "元" suffix. The same
                // three values are forwarded unformatted when confirm is tapped.
                moneyTxt1.setText(CommonUtil.formatMoney(mDatasList.get(0).getPayableFreight()) + "元");
            }
            if (!TextUtils.isEmpty(mDatasList.get(0).getDepositFreight())) {
                moneyTxt2.setText(CommonUtil.formatMoney(mDatasList.get(0).getDepositFreight()) + "元");
            }
            if (!TextUtils.isEmpty(mDatasList.get(0).getSupplementFreight())) {
                moneyTxt3.setText(CommonUtil.formatMoney(mDatasList.get(0).getSupplementFreight()) + "元");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_layout:
                // Without data there is no goodsId to open, so the tap does nothing.
                if (mDatasList == null || mDatasList.isEmpty()) {
                    break;
                }
                NoSettlementOrderActivity.startAction(RechargeInfoActivity.this, mDatasList.get(0).getGoodsId());
                break;
            case R.id.confirm_txt:
                if (mDatasList == null || mDatasList.isEmpty()) {
                    break;
                }
                // The three amounts are passed as the raw strings from the first element. The full
                // list is passed under "mDatas", which works because ArrayList is Serializable.
                Intent intent = new Intent(RechargeInfoActivity.this, ReplenishMoneyActivity.class);
                intent.putExtra("payableFreight", mDatasList.get(0).getPayableFreight());
                intent.putExtra("depositFreight", mDatasList.get(0).getDepositFreight());
                intent.putExtra("supplementFreight", mDatasList.get(0).getSupplementFreight());
                intent.putExtra("mDatas", mDatasList);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // Each info icon shows a fixed explanation of one figure, in the same order as the
            // five detail rows.
            case R.id.detail_img1:
                ToastUtil.showCustomShort("货源发布的总货物量");
                break;
            case R.id.detail_img2:
                ToastUtil.showCustomShort("已完成运输的货物量，按照卸车净重统计");
                break;
            case R.id.detail_img3:
                ToastUtil.showCustomShort("需要支付给司机的运费总额");
                break;
            case R.id.detail_img4:
                ToastUtil.showCustomShort("该货源预存运费的总额");
                break;
            case R.id.detail_img5:
                ToastUtil.showCustomShort("运费欠款，剩余未支付给司机的运费金额");
                break;
            default:
                break;
        }
    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Returns a resolved color rather than a layout resource: common_ffffff on API 23 (M) and
     * above, and common_374755 below that.
     */
    @Override
    protected int getLayoutId() {
        int status;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            status = getResources().getColor(R.color.common_ffffff);
        } else {
            status = getResources().getColor(R.color.common_374755);
        }
        return status;
    }

}
