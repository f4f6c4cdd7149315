/*
 * Screen for choosing how an unloading weight shortfall is charged. One mode deducts one ton of
 * freight per 0.1 ton short; the other deducts a yuan amount the user types. initView reads the
 * starting mode, tolerance and amount from Intent extras and styles the two mode buttons to match.
 * Clicks on those buttons flip isLeft and show or hide the amount row. Two EditChangedListener
 * instances copy each field into numString and weightString and rebuild the tip text. The confirm
 * click checks the fields, adds result extras to the launching Intent, sets RESULT_OK and
 * finishes.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.MoneyTextWatcher;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;

/**
 * Describe: 亏吨扣费
 */

public class ReduceMoneyActivity extends BaseActivity implements TextWatcher {

    private TextView         leftText,rightText,confirmText;
    private EditText         numEdit,moneyEdit;
    private LinearLayout     inputLayout;
    private TextView         tipsTxt;
    /**
     * true selects the freight mode, where the amount row is hidden and confirm needs only the
     * weight; false selects the yuan mode.
     */
    private Boolean          isLeft = true;
    /**
     * Trimmed text of numEdit and of moneyEdit, kept current by EditChangedListener. An empty
     * value makes the tip fall back to 0.2 tons or 0 yuan.
     */
    private String           numString = "";
    private String           weightString = "";
    /**
     * Filled from extras in initView; a missing extra leaves 0.0 or 0. A deductionsType other than
     * 1 or 2 keeps the layout's default styling with isLeft true.
     */
    private double noDeductionsWeight;
    private int deductionsType;
    private double fixedAmount;

    //获得焦点时隐藏提示文字，失去焦点时恢复
    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            EditText text = (EditText) view;
            if (hasFocus) {
                // The hint is stored in the view's tag so the else branch can put it back when
                // focus leaves.
                text.setTag(text.getHint().toString());
                text.setHint("");
            } else {
                text.setHint(text.getTag().toString());
            }
        }
    };

    /**
     * Opens this screen with a fade transition and passes the int as the "pos" extra.
     */
    public static void startAction(Activity act,int i){
        Intent intent = new Intent(act, ReduceMoneyActivity.class);
        intent.putExtra("pos",i);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduce_money_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("亏吨扣费");

        numEdit      = (EditText) findViewById(R.id.num_text);
        leftText     = (TextView) findViewById(R.id.left_text);
        rightText    = (TextView) findViewById(R.id.right_text);
        confirmText  = (TextView) findViewById(R.id.confirm_text);
        inputLayout  = (LinearLayout) findViewById(R.id.input_layout);
        moneyEdit    = (EditText) findViewById(R.id.money_edit);

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        tipsTxt      = (TextView) findViewById(R.id.tips_text);

        // setFilters replaces the whole filter array, so any filters set in the layout XML no
        // longer apply to these two fields.
        numEdit.setFilters(new InputFilter[]{new MoneyTextWatcher()});
        moneyEdit.setFilters(new InputFilter[]{new MoneyTextWatcher()});
        // The listeners must be attached before the setText calls further down. Those calls are
        // what first fill numString and weightString from the extras.
        numEdit.addTextChangedListener(new EditChangedListener(numEdit,0)); //实时监听输入框变化
        moneyEdit.addTextChangedListener(new EditChangedListener(moneyEdit,1)); //实时监听输入框变化

        // The getters cannot tell a missing extra from a real 0. The hasExtra checks below make
        // that split, showing 0.2 when the weight extra is absent.
        noDeductionsWeight = getIntent().getDoubleExtra("noDeductionsWeight",0.00);
        deductionsType = getIntent().getIntExtra("deductionsType",0);
        fixedAmount = getIntent().getDoubleExtra("fixedAmount",0.00);

        // Type 1 sets up the same state as a left_text click, and type 2 the same as a right_text
        // click.
        if(deductionsType == 1) {
            leftText.setBackgroundResource(R.drawable.common_btn_empty_shape);
            leftText.setTextColor(getResources().getColor(R.color.common_2D80FF));
            rightText.setBackgroundResource(R.drawable.common_edit_shape);
            rightText.setTextColor(getResources().getColor(R.color.common_7E848B));
            if(getIntent().hasExtra("noDeductionsWeight")) {
                // Concatenating a double prints its Java form, so a tolerance of 1 shows as "1.0"
                // in the tip.
                tipsTxt.setText("卸车净重小于装车净重 " + noDeductionsWeight + " 吨以内免扣吨费，每亏 0.1吨，扣 1 吨运费。");
            }
            else {
                tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每亏 0.1吨，扣 1 吨运费。");
            }
            inputLayout.setVisibility(View.GONE);
            isLeft = true;
        }else if(deductionsType == 2) {
            rightText.setBackgroundResource(R.drawable.common_btn_empty_shape);
            rightText.setTextColor(getResources().getColor(R.color.common_2D80FF));
            leftText.setBackgroundResource(R.drawable.common_edit_shape);
            leftText.setTextColor(getResources().getColor(R.color.common_7E848B));
            if(getIntent().hasExtra("fixedAmount")) {
                // This setText fires the type 1 listener while isLeft is still true, since it only
                // becomes false further down. The listener therefore writes the freight wording,
                // and the lines below then replace it with the yuan wording. For example, a
                // fixedAmount of 50.0 fills weightString with "50.0".
                moneyEdit.setText(String.valueOf(fixedAmount));
            }
            if(getIntent().hasExtra("noDeductionsWeight")) {
                if(getIntent().hasExtra("fixedAmount")) {
                    tipsTxt.setText("卸车净重小于装车净重 " + noDeductionsWeight + " 吨以内免扣吨费，每少 0.1吨，扣 " + fixedAmount + " 元。");
                }else{
                    tipsTxt.setText("卸车净重小于装车净重 " + noDeductionsWeight + " 吨以内免扣吨费，每少 0.1吨，扣 0 元。");
                }
            }
            else {
                if(getIntent().hasExtra("fixedAmount")) {
                    tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每少 0.1吨，扣 " + fixedAmount + " 元。");
                }else{
                    tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每少 0.1吨，扣 0 元。");
                }
            }
            inputLayout.setVisibility(View.VISIBLE);
            isLeft = false;
        }
        // This runs after the mode branch. setText fires EditChangedListener type 0, which sets
        // numString and rewrites tipsTxt in the wording of the current mode. For example, 0.2 becomes
        // "0.2" and the cursor moves to position 3.
        if(getIntent().hasExtra("noDeductionsWeight")) {
            numEdit.setText(String.valueOf(noDeductionsWeight));
            numEdit.setSelection(String.valueOf(noDeductionsWeight).length());
        }
    }

    /**
     * Left empty: field changes are handled by the EditChangedListener instances, not by the
     * activity itself.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 点击返回按钮
     * @param view
     */
    @Override
    public void finish(View view) {
        // Closes without calling setResult, so the caller gets Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color, not a layout resource: white on Android 6.0 (M) and later, dark on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_text:
                leftText.setBackgroundResource(R.drawable.common_btn_empty_shape);
                leftText.setTextColor(getResources().getColor(R.color.common_2D80FF));
                rightText.setBackgroundResource(R.drawable.common_edit_shape);
                rightText.setTextColor(getResources().getColor(R.color.common_7E848B));
                inputLayout.setVisibility(View.GONE);
                isLeft = true;
                // The tip uses the freight wording, with the typed tolerance or 0.2 when numEdit
                // is empty.
                if(!TextUtils.isEmpty(numString)) {
                    tipsTxt.setText("卸车净重小于装车净重 " + numString + " 吨以内免扣吨费，每亏 0.1吨，扣 1 吨运费。");
                }else{
                    tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每亏 0.1吨，扣 1 吨运费。");
                }
                break;
            case R.id.right_text:
                rightText.setBackgroundResource(R.drawable.common_btn_empty_shape);
                rightText.setTextColor(getResources().getColor(R.color.common_2D80FF));
                leftText.setBackgroundResource(R.drawable.common_edit_shape);
                leftText.setTextColor(getResources().getColor(R.color.common_7E848B));
                inputLayout.setVisibility(View.VISIBLE);
                isLeft = false;
                // For example, numString "0.3" and weightString "50" produce the tip "…0.3
                // 吨以内免扣吨费，每少 0.1吨，扣 50 元。"
                if(!TextUtils.isEmpty(numString)) {
                    if(!TextUtils.isEmpty(weightString)) {
                        tipsTxt.setText("卸车净重小于装车净重 " + numString + " 吨以内免扣吨费，每少 0.1吨，扣 " + weightString + " 元。");
                    }else{
                        tipsTxt.setText("卸车净重小于装车净重 " + numString + " 吨以内免扣吨费，每少 0.1吨，扣 0 元。");
                    }
                }
                else {
                    if(!TextUtils.isEmpty(weightString)) {
                        tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每少 0.1吨，扣 " + weightString + " 元。");
                    }else{
                        tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每少 0.1吨，扣 0 元。");
                    }
                }
                break;
            case R.id.confirm_text:
                // The weight is required in both modes; the amount is checked only in the yuan
                // mode.
                if(TextUtils.isEmpty(numEdit.getText().toString())) {
                    ToastUtil.showShort("请输入磅差");
                    return;
                }
                if(!isLeft){
                    if(TextUtils.isEmpty(moneyEdit.getText().toString())) {
                        ToastUtil.showShort("请输入金额");
                        return;
                    }
                }
                // The launching Intent is reused, so its original extras, such as deductionsType,
                // come back together with the new ones.
                Intent i = getIntent();
                i.putExtra("numString",numEdit.getText().toString());
                // In the freight mode, "moneyString" and "money" get the same fixed label. In the
                // yuan mode, "50" becomes "扣50元" in moneyString and stays "50" in money.
                if(isLeft) {
                    i.putExtra("moneyString", "扣1吨运费");
                    i.putExtra("money", "扣1吨运费");
                }else{
                    i.putExtra("moneyString","扣"+moneyEdit.getText().toString()+"元");
                    i.putExtra("money",moneyEdit.getText().toString());
                }
                setResult(RESULT_OK,i);
                finish();
                break;
        }
    }

    /**
     * Keeps numString and weightString in sync with one field and rebuilds the tip. It uses the
     * freight wording when isLeft is true and the yuan wording otherwise.
     */
    public class EditChangedListener implements TextWatcher {

        /**
         * 0 means this watcher updates numString; 1 means it updates weightString.
         */
        private int type = 0;
        private final EditText et;

        public EditChangedListener(EditText et,int n) {
            this.et = et;
            type = n;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any other type value updates neither string but still rebuilds the tip.
            if(type == 0) {
                numString = editable.toString().trim();
            }else if(type == 1) {
                weightString = editable.toString().trim();
            }
            // isLeft is read at the moment of each edit. Switching modes does not go through here;
            // onClick rebuilds the tip itself.
            if(isLeft) {
                if(!TextUtils.isEmpty(numString)) {
                    tipsTxt.setText("卸车净重小于装车净重 " + numString + " 吨以内免扣吨费，每亏 0.1吨，扣 1 吨运费。");
                }else{
                    tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每亏 0.1吨，扣 1 吨运费。");
                }
                return;
            }
            if(!TextUtils.isEmpty(numString)) {
                if (!TextUtils.isEmpty(weightString)) {
                    tipsTxt.setText("卸车净重小于装车净重 " + numString + " 吨以内免扣吨费，每少 0.1吨，扣 " + weightString + " 元。");
                } else {
                    tipsTxt.setText("卸车净重小于装车净重 " + numString + " 吨以内免扣吨费，每少 0.1吨，扣 0 元。");
                }
            }else{
                if (!TextUtils.isEmpty(weightString)) {
                    tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每少 0.1吨，扣 " + weightString + " 元。");
                }else{
                    tipsTxt.setText("卸车净重小于装车净重 0.2 吨以内免扣吨费，每少 0.1吨，扣 0 元。");
                }
            }
        }

    }

}
