/*
 * Pays a supplementary freight amount from the user's account balance. The freight strings and the
 * order list arrive as intent extras. getAccoutData fetches the available balance and enables
 * submit only when it covers supplementFreight; it runs on create and on every restart, for
 * example after returning from TransferInActivity. Submit requests a payment verification code,
 * and on a 200 reply starts a 60-second countdown and opens a code dialog whose callbacks route
 * back here. Confirming the dialog posts the supplement request built from the first order and the
 * entered code; success finishes every activity tracked by AppManager and then this one.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.AccountInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.NoAccountOrderInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * Implements the dialog's cancel, confirm-with-code and get-code callbacks, so showPhoneCodeDialog
 * can hand this activity to the dialog as the listener for all three.
 */
public class ReplenishMoneyActivity extends BaseActivity implements
		CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener,
		CommonAlertDialog.OnGetCodeClickListener {

	private TextView transferInTxt;
	private TextView submitTxt;
	private String payableFreight = "";// 应付运费
	private String depositFreight = "";// 实收定金
	private String supplementFreight = "";// 补交运费
	/**
	 * Created anew by each showPhoneCodeDialog call. TimeCount writes into it, so the countdown is
	 * only started from the code-request success path that also shows the dialog.
	 */
	private CommonAlertDialog phoneCodeDialog;
	private TextView moneyTxt;
	private TextView flagTxt;
	private TextView moneyTxt1;
	private TextView moneyTxt2;
	private TextView moneyTxt3;
	private TextView moneyTxt4;
	/**
	 * Only element 0 is read, in doSubmitData, to fill the form fields of the supplement request.
	 */
	private ArrayList<NoAccountOrderInfo> mDatas;
	private TimeCount timeCount;
	private AccountInfo mAccountInfo;

	public static void startAction(Activity activity) {
		activity.startActivity(new Intent(activity, ReplenishMoneyActivity.class));
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replenish_money_layout);
		initTitleViews();
		initView();
	}

	/**
	 * Reloads the balance whenever the screen comes back into view, so submit is re-enabled after
	 * a transfer-in raises the balance.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getAccoutData();
	}

	@Override
	protected void onDestroy() {
		// initView always creates timeCount during onCreate, so it is set by the time onDestroy
		// runs.
		timeCount.cancel();
		super.onDestroy();
	}

	private void initView() {
		StatusBarUtil.setStatusBarTextColor(this);
		titleCenterText.setText("补充运费");
		transferInTxt = findViewById(R.id.transfer_in_txt);
		// Users whose type is "2" get no transfer-in button.
		if ("2".equals(LoginManager.getUserInfo().getType())) {
			transferInTxt.setVisibility(View.GONE);
		} else {
			transferInTxt.setVisibility(View.VISIBLE);
		}
		submitTxt = findViewById(R.id.confirm_text);
		transferInTxt.setOnClickListener(this);
		submitTxt.setOnClickListener(this);
		timeCount = new TimeCount(60000, 1000);
		// Any extra may be absent. The labels below are only filled when non-empty, and
		// getAccoutData takes an empty supplementFreight as 0.
		payableFreight = getIntent().getStringExtra("payableFreight");
		depositFreight = getIntent().getStringExtra("depositFreight");
		supplementFreight = getIntent().getStringExtra("supplementFreight");

		mDatas = new ArrayList<>();
		// The empty list is immediately replaced by the list passed in the "mDatas" extra.
		mDatas = (ArrayList<NoAccountOrderInfo>) getIntent().getSerializableExtra("mDatas");

		moneyTxt1 = findViewById(R.id.money_txt1);
		moneyTxt2 = findViewById(R.id.money_txt2);
		moneyTxt3 = findViewById(R.id.money_txt3);
		moneyTxt4 = findViewById(R.id.money_txt4);
		if (!TextUtils.isEmpty(payableFreight)) {
			moneyTxt1.setText(payableFreight + "元");
		}
		if (!TextUtils.isEmpty(depositFreight)) {
			moneyTxt2.setText(depositFreight + "元");
		}
		if (!TextUtils.isEmpty(supplementFreight)) {
			moneyTxt3.setText(supplementFreight + "元");
		}
		if (!TextUtils.isEmpty(supplementFreight)) {
			// The fourth label shows the same supplement amount as moneyTxt3, formatted by
			// CommonUtil.formatMoney and prefixed with "¥".
			moneyTxt4.setText("¥" + CommonUtil.formatMoney(supplementFreight));
		}
		flagTxt = findViewById(R.id.flag_txt);
		moneyTxt = findViewById(R.id.able_txt);
		// The first balance check runs here; the submit button's enabled state comes from its
		// reply.
		getAccoutData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.transfer_in_txt:
			// 转入
			TransferInActivity.startAction(this, 1);
			break;
		case R.id.confirm_text:
			// 提交
			getPayCode(0);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取支付验证码
	 *
	 * @param type
	 *            0：提交获取；1重新获取
	 */
	private void getPayCode(final int type) {
		if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showShort(getResources().getString(R.string.no_network_title));
			LoadingDialog.cancelDialogForLoading();
			return;
		}

		RequestParams params = new RequestParams();
		// GET to the freight verCode endpoint for the logged-in username, with the stored
		// "access_token" sent as a Bearer header.
		String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/freight/"
				+ LoginManager.getUserInfo().getUsername() + "/verCode";
		params.addHeader("Authorization",
				"Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
		HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {

			@Override
			public void onLogicSuccess(int statusCode, String content) {
				super.onLogicSuccess(statusCode, content);
				// Type 0 starts the countdown and opens the dialog. Type 1 comes from the dialog's
				// own get-code button, so the dialog is already open and only the countdown
				// restarts.
				if (statusCode == 200) {
					if (type == 0) {
						// 获取验证码，弹出提示框
						timeCount.start();
						showPhoneCodeDialog();
					} else if (type == 1) {
						timeCount.start();
					}
				}
			}

			@Override
			public void onLogicFailure(int statusCode, String content) {
				super.onLogicFailure(statusCode, content);
				if (!TextUtils.isEmpty(content)) {
					Gson gson = new Gson();
					// Only a 400 reply with a body is reported, by showing the message parsed from
					// it as a BaseResult.
					if (statusCode == 400) {
						ToastUtil.showShort(gson.fromJson(content, BaseResult.class).getMessage());
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onConfirmClick(CommonAlertDialog dialog, String code) {
		// The dialog hands over the code the user typed, and it is sent straight into the submit
		// request.
		doSubmitData(code);
	}

	@Override
	public void onGetClick(CommonAlertDialog dialog) {
		getPayCode(1);
	}

	@Override
	public void onCancelClick(CommonAlertDialog dialog) {
		dialog.dismiss();
	}

	/**
	 * 提交补交的运费
	 *
	 * @param code 验证码
	 */
	private void doSubmitData(String code) {
		// The loading dialog is cancelled either on the offline path or in onFinish, so it closes
		// after success and failure alike.
		LoadingDialog.showDialogForLoading(this, "", false);
		if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showShort(getResources().getString(R.string.no_network_title));
			LoadingDialog.cancelDialogForLoading();
			return;
		}
		RequestParams params = new RequestParams();
		// The form combines the broker id and username from LoginManager, every freight and order
		// field from the first passed order, and the verification code.
		params.addFormDataPart("brokerId", LoginManager.getUserInfo().getId());
		params.addFormDataPart("goodsId", mDatas.get(0).getGoodsId());
		params.addFormDataPart("goodsNumber", mDatas.get(0).getGoodsNumber());
		params.addFormDataPart("totalWeight", mDatas.get(0).getTotalWeight());
		params.addFormDataPart("surplusWeight", mDatas.get(0).getSurplusWeight());
		params.addFormDataPart("transportWeight", mDatas.get(0).getTransportWeight());
		params.addFormDataPart("startPlaceName", mDatas.get(0).getStartPlaceName());
		params.addFormDataPart("endPlaceName", mDatas.get(0).getEndPlaceName());
		params.addFormDataPart("payableFreight", mDatas.get(0).getPayableFreight());
		params.addFormDataPart("depositFreight", mDatas.get(0).getDepositFreight());
		params.addFormDataPart("supplementFreight", mDatas.get(0).getSupplementFreight());
		params.addFormDataPart("userName", LoginManager.getUserInfo().getUsername());
		params.addFormDataPart("verCode", code);
		params.addHeader("Authorization",
				"Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
		HttpRequest.post(
				SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/broker/supplementFreight", params,
				new MyBaseHttpRequestCallback<BaseResult>(this) {
					@Override
					public void onLogicSuccess(int statusCode, String content) {
						super.onLogicSuccess(statusCode, content);
						if (statusCode == 200) {
							ToastUtil.showShort("补交成功");
							// After a 200 reply, every tracked activity is closed, then this one.
							AppManager.getAppManager().finishAllActivity();
							ReplenishMoneyActivity.this.finish();
						}
					}

					@Override
					public void onLogicFailure(int statusCode, String content) {
						super.onLogicFailure(statusCode, content);
						if (!TextUtils.isEmpty(content)) {
							Gson gson = new Gson();
							if (statusCode == 400) {
								ToastUtil.showShort(gson.fromJson(content, BaseResult.class).getMessage());
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingDialog.cancelDialogForLoading();
					}
				});
	}

	@Override
	public void finish(View view) {
		finish();
	}

	@Override
	protected int getLayoutId() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getResources().getColor(R.color.common_ffffff)
				: getResources().getColor(R.color.common_374755);
	}

	/**
	 * 弹出验证码输入框
	 */
	private void showPhoneCodeDialog() {
		// A new dialog is built on each call and all three of its callbacks are wired to this
		// activity. It shows the formatted supplement amount and the phone number, formatted by
		// CommonUtil.getPhone, that the code went to.
		phoneCodeDialog = new CommonAlertDialog(this, 19);
		phoneCodeDialog.setOnCancelClickListener(this);
		phoneCodeDialog.setOnGetCodeClickListener(this);
		phoneCodeDialog.setOnConfirmParmerClickListener(this, "");
		phoneCodeDialog.setCodeContent(
				"¥" + CommonUtil.formatMoney(supplementFreight), "验证码已发送至"
						+ CommonUtil.getPhone(LoginManager.getUserInfo().getUsername()),
				4);
		phoneCodeDialog.show();
		// Touches outside the dialog do not dismiss it; only the cancel callback does.
		phoneCodeDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 获取账户可用余额
	 */
	private void getAccoutData() {
		// No loading dialog is shown for this request, so going offline only shows a toast.
		if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showShort(getResources().getString(R.string.no_network_title));
			return;
		}
		RequestParams params = new RequestParams();
		String url = SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/account/"
				+ LoginManager.getUserInfo().getId();
		params.addHeader("Authorization",
				"Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
		HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {

			@Override
			public void onLogicSuccess(int statusCode, String content) {
				super.onLogicSuccess(statusCode, content);
				if (statusCode == 200) {
					Gson gson = new Gson();
					if (content != null) {
						mAccountInfo = gson.fromJson(content, AccountInfo.class);
						if (mAccountInfo != null) {

							// 检查现有账户余额
							if (mAccountInfo.getAvailableBalance() >= Double
									.parseDouble(TextUtils.isEmpty(supplementFreight) ? "0" : supplementFreight)) {
								flagTxt.setText("账户可用余额");
								moneyTxt.setText(mAccountInfo.getAvailableBalance() + "元");
								moneyTxt.setTextColor(
										getResources().getColor(R.color.common_303235));
								submitTxt.setBackgroundResource(R.drawable.common_btn_shape);
								submitTxt.setEnabled(true);
							} else {
								flagTxt.setText("账户可用余额不足");
								moneyTxt.setText(mAccountInfo.getAvailableBalance() + "元");
								moneyTxt.setTextColor(
										getResources().getColor(R.color.common_7E848B));
								submitTxt.setBackgroundResource(
										R.drawable.common_noselect_btn_shape);
								submitTxt.setEnabled(false);
							}
						}
					}
				}
			}

			@Override
			public void onLogicFailure(int statusCode, String content) {
				super.onLogicFailure(statusCode, content);
				if (!TextUtils.isEmpty(content)) {
					Gson gson = new Gson();
					if (statusCode == 400) {
						ToastUtil.showShort(gson.fromJson(content, BaseResult.class).getMessage());
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.cancelDialogForLoading();
			}
		});
	}

	/**
	 * 验证码倒计时
	 */
	class TimeCount extends CountDownTimer {

		/**
		 * Drives the resend text inside the code dialog during the 60-second wait.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the wait ends, the dialog's code text invites a new request.
			phoneCodeDialog.setCodeTxt("重新获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining time is shown in whole seconds: 30999 ms gives "30s后重新获取".
			phoneCodeDialog.setCodeTxt((millisUntilFinished / 1000) + "s后重新获取");
		}
	}
}
