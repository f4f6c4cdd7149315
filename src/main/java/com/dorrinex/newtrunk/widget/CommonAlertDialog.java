/*
 * A configurable modal dialog that inflates one shared layout holding the sub-layouts of every
 * variant and uses the type chosen at construction to decide which of them become visible. The
 * constructor inflates the layout and binds all views through initView. When the dialog is first
 * created, onCreate applies the type's visibility, sets the window offset and the picker defaults,
 * and wires the click listeners. Callers fill in text through the public setters and register
 * listener interfaces; onClick maps each view id to one of those listeners, often passing idString
 * or idString1, which several setters and clicks overwrite. The class never calls dismiss itself,
 * so closing is left to the registered listeners.
 */
package com.dorrinex.newtrunk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LeadingMarginSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.starview.MyRatingBar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own View.OnClickListener, so a single onClick switch handles every clickable view of
 * every variant.
 */
public class CommonAlertDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept for inflating version rows, reading colours, converting dp offsets and starting the
	 * dial intent.
	 */
	private final Context context;//定义上下文变量
	/**
	 * The type values are passed to the two-argument constructor and matched in
	 * changeContentViewByType. A value without a case there never gets a content view set.
	 */
	public final static int NORMAL_TYPE = 0;//普通样式
	public final static int VERSION_TYPE = 1;//版本更新样式
	public final static int DOWNLOADING_TYPE = 2;//显示进度样式
	public final static int LOADING_TYPE = 3;//显示加载样式
	public final static int DATE_PICKER_TYPE = 4;//日期选择样式
	public final static int SELECT_TYPE = 5;//单选样式
	public final static int DATE_TYPE = 6;//包含日期与时间选择
	public final static int INPUT_TYPE = 7;//输入类型
	public final static int COMMON_TYPE = 8;//只包含文字加确定取消按钮
	public final static int COMMON_INPUT_TYPE = 9;//新增客户
	public final static int COMMON_ADD_TYPE = 10;//新增车辆
	public final static int GRADE_UPDATE = 11;//升级
	public final static int EVALUATE_RESULT=12;//评分
	public final static int COMMON_TOKENTYPE = 13;//刷新token的dialog
	public final static int COMMON_WALLETT_ORI=14;//账单wallet tipsori
	public final static int COMMON_BANKCARD=15;//账单银行卡
	public final static int DATE_YEARANDMONTH_PICKER_TYPE = 16;//日期选择样式
	public final static int COMMON_BANKCARD_NUM=17;//账单银行卡
	public final static int COMMON_ADDBANK_SUCCESS=18;//添加成功
	public final static int COMMON_CODE_DIALOG=19;//得到获取验证码样式
	public final static int COMMON_TRANSFER_DIALOG=20;//得到转账样式
	public final static int COMMON_NOCOMPLETE_DIALOG=21;//上一单未完成
	public final static int COMMON_MONEYTIPS_DIALOG=22;//转入转出费用
	public final static int COMMON_CAR_WALLETT_ORI=23;//额外车辆费用说明
	public final static int COMMON_CAR_DAO = 24;//额外车辆费用说明到达页面
	public final static int COMMON_ORDERD_DIALOG = 25; // 车源抢单界面
	public final static int COMMON_ROBBING_ORDERD_DIALOG = 26; // 抢单成功
	public final static int COMMON_PAIORDER_DIALOG=27;//拍照提示
	public final static int COMMON_REWARD_DIALOG=28;//奖励提现 完成单数<N界面

	/**
	 * The single inflated root. Every variant's views live inside it, so all the finders in
	 * initView succeed whatever the type is.
	 */
	private final View view;
	private LinearLayout ll_input;
	private LinearLayout versionContent; // 更新内容布局
	private LinearLayout loading;//加载
	private LinearLayout buttonGroup;
	private EditText et_input;
	private TextView tv_input_name;
	private TextView title;//头部标题
	private TextView content;//内容
	private TextView loadingText;//加载文本
	private Button confirm;//确定按钮
	private Button cancel;//取消按钮
	private UpdateProgressView progressView;//进度view
	private DatePicker mDatePicker;//日期选择器
	private TimePicker mTimePicker;//时间选择器

	private OnConfirmClickListener onConfirmListener;//接口监听
	private OnConfirmParmerClickListener onConfirmParmerListener;//请求一个参数的接口监听
	private OnConfirmParmer1ClickListener onConfirmParmer1Listener;//请求一个参数的接口监听
	private OnAddClickListener onAddClickListener;//添加
	private OnCancelClickListener onCancelListener;//取消
	private OnSelectListener onSelectListener;//单选
	private OnDateListener onDateListener;//日期
	private OnGetCodeClickListener onGetCodeClickListener;//获取验证码
	private OnDetailInfoClickListener onDetailInfoClickListener;//详情

	/**
	 * idString is the value handed to most parameter callbacks. It is overwritten by
	 * setOnConfirmParmerClickListener, setOnDetailInfoClickListener, the two select layouts and
	 * the transfer confirm click, so the last writer wins. idString1 is written only by
	 * setOnConfirmParmer1ClickListener and read only by the order confirm and robbing confirm
	 * clicks.
	 */
	private String idString,idString1;//id
	private TextView confirmText,cancelText;//确认按钮与取消按钮
	private ImageView verImg;//垂直线条
	private LinearLayout commonLayout,commonInputLayout,commonOtherLayout;
	private TextView contentText,sourceContentTxt;
	/**
	 * The one-argument constructor keeps this default, which shows the normal variant.
	 */
	private int type=NORMAL_TYPE;

	private ImageView closeImg;
	private EditText mEditText;
	private TextView confirmInputText;//新增客户
	private LinearLayout commonAddCarLayout;//新增车辆
	private TextView carConfirmTxt;

	private ImageView carCloseImg;//新增车辆
	private ImageView selectImg1;
	private ImageView selectImg2;
	private RelativeLayout selectLayout1,selectLayout2;
	private RelativeLayout gradeLayout;
	private LinearLayout baseLayout;
	private ImageView gradeImg;
	private TextView gradeNumTxt,centerGradeTxt;
	private TextView bottomGradeTxt;

	private LinearLayout evaluateLayout;//评价弹窗
	private TextView scoreTxt;
	private TextView evaluateTxt;
	private ImageView evaluateClose;
	private MyRatingBar mRatingBar;

	private LinearLayout updateLayout;//新版版升级
	private TextView updateContentTxt,updateTitleTxt;
	private TextView updateCancelTxt,updateConfirmTxt;

	private TextView accoutTipsTxt1,accoutTipsTxt2,accoutTipsTxt3;//提现操作
	private TextView accoutConfirmTxt;

	private TextView bankConfirmTxt;//银行卡
	private ImageView bankCloseImg;
	private LinearLayout walletLayout;
	private RelativeLayout walletTipsLayout,bankLayout,walletCarTipsLayout;//钱包提现提示，钱包账单

	private TextView mConfirmCarTxt;//tips
	private LinearLayout yearAndMonthLayout;//日期选择
	private TextView cancelTxt,mConfirmTxt;
	private DatePicker year_datePicker;

	private RelativeLayout cardTipsLayout;//卡片提示
	private TextView tipConfirmTxt;
	private TextView tipsTitleTxt;
	private TextView tipsContentTxt;

	private TextView confirmTransferTxt;//确定转账
	private TextView transferTypeTxt;//转账类型
	private ImageView codeCloseImg;//关闭
	private TextView codeMoneyTxt;//金额
	private TextView codePhoneTxt;//手机号
	private EditText phoneCodeEdit;//验证码输入
	private TextView getCodeTxt;//获取验证码
	private LinearLayout codeLayout;//获取验证码布局


	private TextView transferTitleTxt;//转账提示
	private LinearLayout transferTipsLayout;//转入费用与转出费用
	private TextView transferTipsTitleTxt;//转账提示
	private TextView tipsTxt1;//转账提示
	private TextView tipsTxt2;//转账提示
	private TextView tipsTxt3;//转账提示
	private TextView tipsConfirmTxt;//提示弹窗确认按钮
	private LinearLayout bankResultLayout;

	private TextView transferConfirmTxt;
	private TextView transferPhoneTxt ;//客服电话
	private TextView transferTipsTxt1 ;//转账提示
	private TextView transferTipsTxt2 ;//转账提示
	private TextView transferTipsTxt3;//转账提示
	private TextView transferPhoneTime;//客服工作时间

	private View noCompleteView;//未完成
	private TextView addressTxt1;
	private TextView addressTxt2;
	private TextView detailTxt,feeTxt;
	private ImageView mCloseImg;
	private TextView mCarConTxt;//车辆确定布局
	private RelativeLayout carLayout;

	private RelativeLayout orderLayout; //货源抢单界面
	private TextView orderTitleTxt;//头部
	private TextView orderTitleTxt1; //货主姓名
	private TextView orderTitleTxt2; //起始地
	private TextView orderTitleTxt3; //类型
	private TextView orderTitleTxt4; //预存
	private TextView orderTitleTxt5; //信息费
	private TextView orderContentTxt1; //起始地类容
	private TextView orderContentTxt3;
	private ImageView orderCloseImg; //右上角关闭
	private LinearLayout orderContentLayout1; //预存,运费,信息费,货主昵称,起始地  布局
	private LinearLayout orderContentLayout2; //货主昵称,起始地  布局
	private TextView orderCancelTxt;//关闭
	private TextView orderConfirmTxt;//抢单

	private RelativeLayout robbingLayout; //抢单成功界面
	private TextView robbingTxt; // 抢单签署提示
	private ImageView robbingImg; //头部关闭
	private TextView robbingContact; //联系货主
	private TextView robbingContentTxt1,robbingContentTxt2;//中间提示
	private TextView robbingCancelTxt,robbingConfirmTxt; //关闭提示弹窗，加载查看订单详情界面


	private RelativeLayout paiLayout;
	private ImageView paiImage;//关闭
	private TextView paiTitleTxt;
	private TextView paiContentTxt1;
	private TextView paiContentTxt2;
	private TextView paiContentTxt3;
	private TextView paiConfirmTxt;

	private RelativeLayout rewardShowLayout;
	private TextView tipsTxt;
	private TextView rewardNumTxt;
	private TextView checkTxt;

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// The back key is consumed here so it never dismisses the dialog. All other keys fall
		// through to the Dialog handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Uses the NoBackgroundDialog style and binds the views immediately, so setters may be called
	 * before show(). Touching outside the dialog does not cancel it.
	 */
	public CommonAlertDialog(@NonNull Context context) {
		super(context, R.style.NoBackgroundDialog);
		this.context = context;
		view = View.inflate(context, R.layout.logistics_dialog, null);
		initView(view);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Stores the type before inflating so that onCreate can pick the variant. Unlike the other
	 * constructor, it does not call setCanceledOnTouchOutside, so outside touches follow the theme
	 * and Dialog defaults.
	 */
	public CommonAlertDialog(Context context,int type) {
		super(context, R.style.NoBackgroundDialog);
		this.context = context;
		this.type=type;
		view = View.inflate(context, R.layout.logistics_dialog, null);
		initView(view);
	}

	/**
	 * Runs once, on the first show. The type's visibility changes are applied only here, so any
	 * visibility that a setter changed earlier on those same views is overridden by the type case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeContentViewByType();
		setData();
		setListener();
	}

	/**
	 * Lifts the window and starts both date pickers and the time picker at the current moment. The
	 * year-and-month picker is capped so that it cannot move past now.
	 */
	private void setData() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The y offset is the pixel value CommonUtil.parseDip2px returns for -50, so the dialog
		// sits above its default position.
		lp.y = CommonUtil.parseDip2px(context, -50);
		dialogWindow.setAttributes(lp);
		//初始化日期选择器
		mDatePicker.setCalendarViewShown(false);//隐藏日历视图
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, as DatePicker expects, so no adjustment is needed here.
		// The +1 is added only when the value is read back.
		mDatePicker.init(y, m, d, null);

		year_datePicker.setCalendarViewShown(false);//隐藏日历视图
		Calendar calendar1 = Calendar.getInstance();
		int y1 = calendar1.get(Calendar.YEAR);
		int m1 = calendar1.get(Calendar.MONTH);
		int d1 = calendar1.get(Calendar.DAY_OF_MONTH);
		year_datePicker.init(y1, m1, d1, null);

		mTimePicker.setIs24HourView(true);//设置24小时制
		// Reuses the calendar from the date picker setup, so the time and the date come from the
		// same instant.
		mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));//设置默认显示时间点
		mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));//设置默认显示时间点

		Calendar maxNow = Calendar.getInstance();
		Calendar nowTime = Calendar.getInstance();
		maxNow.set(Calendar.YEAR,nowTime.get(Calendar.YEAR));
		maxNow.set(Calendar.MONTH,nowTime.get(Calendar.MONTH));
		// maxNow keeps the current year and month, which it already held, so the maximum date
		// becomes the current instant.
		year_datePicker.setMaxDate(maxNow.getTimeInMillis());
	}

	/**
	 * Only mDatePicker is affected; year_datePicker keeps the maximum set in setData.
	 */
	public void setMinDate(long min) {
		if (mDatePicker != null) {
			mDatePicker.setMinDate(min);
		}
	}

	public void setMaxDate(long max) {
		if (mDatePicker != null) {
			mDatePicker.setMaxDate(max);
		}
	}

	/**
	 * Together with the listeners attached inside initView, this covers every id handled in
	 * onClick. carLayout is also routed here but has no case there, so its clicks fall into the
	 * default branch and do nothing.
	 */
	private void setListener() {
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);

		confirmText.setOnClickListener(this);
		cancelText.setOnClickListener(this);

		confirmInputText.setOnClickListener(this);
		closeImg.setOnClickListener(this);

		carCloseImg.setOnClickListener(this);
		carConfirmTxt.setOnClickListener(this);
		selectLayout1.setOnClickListener(this);
		selectLayout2.setOnClickListener(this);

		// The root layout acts as a tap-to-cancel area, but onClick ignores it for the types
		// listed in its base_layout case.
		baseLayout.setOnClickListener(this);
		evaluateClose.setOnClickListener(this);
		updateCancelTxt.setOnClickListener(this);
		updateConfirmTxt.setOnClickListener(this);

		accoutConfirmTxt.setOnClickListener(this);
		bankConfirmTxt.setOnClickListener(this);
		bankCloseImg.setOnClickListener(this);
		tipConfirmTxt.setOnClickListener(this);
		mConfirmCarTxt.setOnClickListener(this);

		codeCloseImg.setOnClickListener(this);
		getCodeTxt.setOnClickListener(this);
		confirmTransferTxt.setOnClickListener(this);
		transferConfirmTxt.setOnClickListener(this);
		detailTxt.setOnClickListener(this);
		feeTxt.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		transferPhoneTxt.setOnClickListener(this);
		tipsConfirmTxt.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		mCarConTxt.setOnClickListener(this);

	}

	/**
	 * Each case sets the shared root as the content view and then changes only the views it names.
	 * Every other view keeps the visibility from the layout XML or from earlier setter calls.
	 */
	private void changeContentViewByType() {
		switch (type){
			case NORMAL_TYPE:
				setContentView(view);
				ll_input.setVisibility(View.GONE);
				break;
			case VERSION_TYPE:
				setContentView(view);
				updateLayout.setVisibility(View.VISIBLE);
				break;
			case DOWNLOADING_TYPE:
				setContentView(view);
				updateLayout.setVisibility(View.VISIBLE);
				updateContentTxt.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				// The download variant hides the generic confirm button while the progress view is
				// visible.
				setConfirmButtonVisible(false);
				break;
			case LOADING_TYPE:
				setContentView(view);
				// The loading icon's background must be an AnimationDrawable; any other drawable
				// makes this cast throw.
				showLoadingAnimation();
				content.setVisibility(View.GONE);
				ll_input.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				buttonGroup.setVisibility(View.GONE);
				break;
			case DATE_PICKER_TYPE:
				setContentView(view);
				commonOtherLayout.setVisibility(View.VISIBLE);
				mDatePicker.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				break;
			case SELECT_TYPE:
				setContentView(view);
				content.setVisibility(View.GONE);
				break;
			case DATE_TYPE:
				setContentView(view);
				// Hides the title and the other sub-layouts and shows both pickers. The generic
				// confirm then reports the date and the time through onDateListener.
				commonLayout.setVisibility(View.GONE);
				commonInputLayout.setVisibility(View.GONE);
				commonOtherLayout.setVisibility(View.VISIBLE);
				commonAddCarLayout.setVisibility(View.GONE);
				gradeLayout.setVisibility(View.GONE);
				content.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				mDatePicker.setVisibility(View.VISIBLE);
				mTimePicker.setVisibility(View.VISIBLE);
				break;
			case INPUT_TYPE:
				setContentView(view);
				content.setVisibility(View.GONE);
				ll_input.setVisibility(View.VISIBLE);
				break;
			case COMMON_TYPE:
				setContentView(view);
				commonLayout.setVisibility(View.VISIBLE);
				commonOtherLayout.setVisibility(View.GONE);
				break;
			// Shows the same views as COMMON_TYPE, and nothing else in this class treats the two
			// types differently.
			case COMMON_TOKENTYPE:
				setContentView(view);
				commonLayout.setVisibility(View.VISIBLE);
				commonOtherLayout.setVisibility(View.GONE);
				break;
			case COMMON_INPUT_TYPE:
				setContentView(view);
				commonLayout.setVisibility(View.GONE);
				commonInputLayout.setVisibility(View.VISIBLE);
				commonOtherLayout.setVisibility(View.GONE);
				break;
			case COMMON_ADD_TYPE:
				setContentView(view);
				commonLayout.setVisibility(View.GONE);
				commonInputLayout.setVisibility(View.GONE);
				commonOtherLayout.setVisibility(View.GONE);
				commonAddCarLayout.setVisibility(View.VISIBLE);
				break;
			case GRADE_UPDATE:
				setContentView(view);
				commonLayout.setVisibility(View.GONE);
				commonInputLayout.setVisibility(View.GONE);
				commonOtherLayout.setVisibility(View.GONE);
				commonAddCarLayout.setVisibility(View.GONE);
				gradeLayout.setVisibility(View.VISIBLE);
				break;
			case EVALUATE_RESULT:
				setContentView(view);
				commonLayout.setVisibility(View.GONE);
				commonInputLayout.setVisibility(View.GONE);
				commonOtherLayout.setVisibility(View.GONE);
				commonAddCarLayout.setVisibility(View.GONE);
				gradeLayout.setVisibility(View.GONE);
				evaluateLayout.setVisibility(View.VISIBLE);
				break;
			case COMMON_WALLETT_ORI:
				setContentView(view);
				walletLayout.setVisibility(View.VISIBLE);
				walletTipsLayout.setVisibility(View.VISIBLE);//钱包功能ori
				bankLayout.setVisibility(View.GONE);//银行卡
				break;
			case COMMON_BANKCARD:
				setContentView(view);
				walletLayout.setVisibility(View.VISIBLE);//账单
				walletTipsLayout.setVisibility(View.GONE);//钱包功能ori
				bankLayout.setVisibility(View.VISIBLE);//银行卡
				break;
			case DATE_YEARANDMONTH_PICKER_TYPE:
				setContentView(view);
				yearAndMonthLayout.setVisibility(View.VISIBLE);
				year_datePicker.setVisibility(View.VISIBLE);
				//隐藏日的选择框，只保留年和月
				((ViewGroup) ((ViewGroup) year_datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
				break;
			case COMMON_BANKCARD_NUM:
				setContentView(view);
				walletLayout.setVisibility(View.VISIBLE);//账单
				cardTipsLayout.setVisibility(View.VISIBLE);
				bankLayout.setVisibility(View.GONE);//银行卡
				break;
			case COMMON_ADDBANK_SUCCESS:
				setContentView(view);
				bankResultLayout.setVisibility(View.VISIBLE);
				break;
			case COMMON_CODE_DIALOG:
				setContentView(view);
				codeLayout.setVisibility(View.VISIBLE);
				break;
			case COMMON_TRANSFER_DIALOG:
				setContentView(view);
				// transferLayout is a field declared further down and bound in initView.
				transferLayout.setVisibility(View.VISIBLE);
				break;
			case COMMON_NOCOMPLETE_DIALOG:
				setContentView(view);
				noCompleteView.setVisibility(View.VISIBLE);
				break;
			case COMMON_MONEYTIPS_DIALOG:
				setContentView(view);
				transferTipsLayout.setVisibility(View.VISIBLE);
				break;
			case COMMON_CAR_WALLETT_ORI:
				setContentView(view);
				walletLayout.setVisibility(View.VISIBLE);
				walletCarTipsLayout.setVisibility(View.VISIBLE);//钱包功能ori
				bankLayout.setVisibility(View.GONE);//银行卡
				break;
			case COMMON_CAR_DAO:
				setContentView(view);
				carLayout.setVisibility(View.VISIBLE);
				// The car explanation layout is shown but made non-interactive for this variant.
				carLayout.setEnabled(false);
				carLayout.setClickable(false);
				break;
			case COMMON_ORDERD_DIALOG:
				setContentView(view);
				orderLayout.setVisibility(View.VISIBLE);
				break;
			case COMMON_ROBBING_ORDERD_DIALOG:
				setContentView(view);
				robbingLayout.setVisibility(View.VISIBLE);
				break;
			case COMMON_PAIORDER_DIALOG:
				setContentView(view);
				paiLayout.setVisibility(View.VISIBLE);
				break;
			case COMMON_REWARD_DIALOG:
				setContentView(view);
				rewardShowLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Called only from the loading variant, after loadingIcon has been bound by initView.
	 */
	private void showLoadingAnimation() {
		AnimationDrawable animationDrawable = (AnimationDrawable)loadingIcon.getBackground();
		animationDrawable.start();
	}

	private ImageView loadingIcon;

	/**
	 * Binds every view of every variant whatever the type is, and sets the static texts and spans.
	 * An id that is missing from the layout leaves its field null, and the next call on that field
	 * throws.
	 */
	private void initView(View view) {
		versionContent = (LinearLayout) view.findViewById(R.id.versionContent);
		ll_input = (LinearLayout) view.findViewById(R.id.ll_input);
		buttonGroup = (LinearLayout) view.findViewById(R.id.buttonGroup);
		tv_input_name = (TextView) view.findViewById(R.id.tv_input_name);
		et_input = (EditText) view.findViewById(R.id.et_input);
		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		confirm = (Button) view.findViewById(R.id.confirm);
		cancel = (Button) view.findViewById(R.id.cancel);
		progressView = (UpdateProgressView) view.findViewById(R.id.update_progressView);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
		loading = (LinearLayout) view.findViewById(R.id.loading);
		loadingIcon = (ImageView) view.findViewById(R.id.loading_icon);
		loadingText = (TextView) view.findViewById(R.id.loading_text);
		mTimePicker = (TimePicker) view.findViewById(R.id.timePicker);

		commonLayout=(LinearLayout)view.findViewById(R.id.common_dialog_layout);
		commonOtherLayout=(LinearLayout)view.findViewById(R.id.common_other_layout);
		confirmText=(TextView)view.findViewById(R.id.confirm_text);
		cancelText=(TextView)view.findViewById(R.id.cancel_text);
		verImg=(ImageView)view.findViewById(R.id.ver_line);
		sourceContentTxt=(TextView) view.findViewById(R.id.source_content_text);
		contentText=(TextView)view.findViewById(R.id.content_text);
		commonInputLayout=(LinearLayout)view.findViewById(R.id.common_add_dialog_layout);
		closeImg=(ImageView)view.findViewById(R.id.close_img);
		mEditText=(EditText)view.findViewById(R.id.input_edit);
		confirmInputText=(TextView)view.findViewById(R.id.add_text);

		commonAddCarLayout=(LinearLayout)view.findViewById(R.id.common_addcar_dialog_layout);
		carCloseImg=(ImageView)view.findViewById(R.id.car_close_img);
		selectImg1=(ImageView)view.findViewById(R.id.select_icon1);
		selectImg2=(ImageView)view.findViewById(R.id.select_icon2);
		carConfirmTxt=(TextView)view.findViewById(R.id.carconfirm_text);

		selectLayout1=(RelativeLayout)view.findViewById(R.id.select_layout1);
		selectLayout2=(RelativeLayout)view.findViewById(R.id.select_layout2);

		gradeLayout=(RelativeLayout)view.findViewById(R.id.grade_layout);
		gradeImg=(ImageView)view.findViewById(R.id.grade_img);
		gradeNumTxt=(TextView)view.findViewById(R.id.grade_num_txt);
		centerGradeTxt=(TextView)view.findViewById(R.id.center_grade_txt);
		bottomGradeTxt=(TextView)view.findViewById(R.id.bottom_grade_txt);

		baseLayout=(LinearLayout)view.findViewById(R.id.base_layout);

		evaluateLayout=(LinearLayout)view.findViewById(R.id.evaluate_dialog);
		scoreTxt=(TextView)view.findViewById(R.id.score_text);
		evaluateTxt=(TextView)view.findViewById(R.id.evaluate_txt);
		evaluateClose=(ImageView)view.findViewById(R.id.evaluate_close_img);
		mRatingBar = (MyRatingBar) view.findViewById(R.id.my_rating_bar);
        updateLayout=(LinearLayout)view.findViewById(R.id.common_update_layout);
        updateContentTxt=(TextView)view.findViewById(R.id.update_content_text);
		updateTitleTxt=(TextView)view.findViewById(R.id.update_title_text);
        updateCancelTxt=(TextView)view.findViewById(R.id.update_cancel);
        updateConfirmTxt=(TextView)view.findViewById(R.id.update_confirm);
		btnLayout=(LinearLayout)view.findViewById(R.id.update_buttonGroup);
		// Lets the user tap stars on the rating bar instead of only displaying a score.
		mRatingBar.setIsIndicator(false);//可以做点击评分

		accoutTipsTxt1=(TextView)view.findViewById(R.id.tips_txt1);
		accoutTipsTxt2=(TextView)view.findViewById(R.id.tips_txt2);
		accoutTipsTxt3=(TextView)view.findViewById(R.id.tips_txt3);
		accoutConfirmTxt=(TextView)view.findViewById(R.id.confirm_txt);

		bankConfirmTxt=(TextView)view.findViewById(R.id.bank_confirm_txt);
		bankCloseImg=(ImageView)view.findViewById(R.id.bank_close_img);

		walletLayout=(LinearLayout)view.findViewById(R.id.common_wallet_layout);
		walletTipsLayout=(RelativeLayout)view.findViewById(R.id.wallet_tip_layout);
		bankLayout=(RelativeLayout)view.findViewById(R.id.wallet_bank_layout);//银行卡
		walletCarTipsLayout=(RelativeLayout)view.findViewById(R.id.wallet_tip_car_layout);//额外车辆费用说明
		mConfirmCarTxt=(TextView)view.findViewById(R.id.confirm_car_txt);

		// The three wallet tips are built with Html.fromHtml so that each label is bold and
		// coloured while the explanation stays plain.
		accoutTipsTxt1.setText((Html.fromHtml("<strong><font color=#303235>账户余额:</font></strong>当前账户中资金总额，可用余额和不可用余额之和；")));
		accoutTipsTxt2.setText((Html.fromHtml("<strong><font color=#303235>可用余额:</font></strong>可以用于转出到银行卡的金额；")));
		accoutTipsTxt3.setText((Html.fromHtml("<strong><font color=#303235>不可用余额:</font></strong>货源预存运费总额，该金额只能用于支付运输费用，货源结束后剩余金额将被退回到账户可用余额；")));
        //yearAndMonthLayout
		yearAndMonthLayout=(LinearLayout)view.findViewById(R.id.yearmonth_layout);
		year_datePicker=(DatePicker) view.findViewById(R.id.year_datepicker);
		cancelTxt=(TextView)view.findViewById(R.id.cancel_txt);
		mConfirmTxt=(TextView)view.findViewById(R.id.mconfirm_txt);
		// These two are wired here rather than in setListener, but the effect is the same once the
		// dialog is shown.
		mConfirmTxt.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);

		cardTipsLayout=(RelativeLayout)view.findViewById(R.id.card_tip_layout);
		tipConfirmTxt=(TextView)view.findViewById(R.id.card_confirm_txt);
		tipsTitleTxt=(TextView)view.findViewById(R.id.card_title_text);
		tipsContentTxt=(TextView)view.findViewById(R.id.card_tips_txt1);
		bankResultLayout=(LinearLayout)view.findViewById(R.id.add_bank_result_layout);//添加银行卡结果

		//转账提示
		codeLayout=(LinearLayout)view.findViewById(R.id.code_layout);
		codeCloseImg=(ImageView)view.findViewById(R.id.code_close_img);
		codeMoneyTxt=(TextView)view.findViewById(R.id.code_money_txt);
		codePhoneTxt=(TextView)view.findViewById(R.id.code_phone_txt);
		phoneCodeEdit=(EditText)view.findViewById(R.id.phonecode_edit);

		// The hint gets its own 20 dp size through an AbsoluteSizeSpan with dip set to true,
		// independent of the EditText's text size.
		SpannableString ss = new SpannableString("请输入验证码");
		AbsoluteSizeSpan size = new AbsoluteSizeSpan(20,true);
		ss.setSpan(size,0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneCodeEdit.setHint(new SpannedString(ss));


		getCodeTxt=(TextView)view.findViewById(R.id.getcode_text);
		confirmTransferTxt=(TextView)view.findViewById(R.id.confirm_transfer_txt);
		transferTypeTxt=(TextView)view.findViewById(R.id.transfer_type_txt);

		transferTipsLayout=(LinearLayout)view.findViewById(R.id.transfer_tips_layout);
		transferTipsTitleTxt=(TextView)view.findViewById(R.id.transfer_tips_title_text);
		tipsTxt1=(TextView)view.findViewById(R.id.transfer_tip_tips_txt1);
		tipsTxt2=(TextView)view.findViewById(R.id.transfer_tip_tips_txt2);
		tipsTxt3=(TextView)view.findViewById(R.id.transfer_tip_tips_txt3);

		tipsConfirmTxt=(TextView)view.findViewById(R.id.transfer_tips_confirm_txt);

		carLayout=(RelativeLayout)view.findViewById(R.id.car_layout);
		mCarConTxt=(TextView)view.findViewById(R.id.car_confirm_txt);

		orderTitleTxt = (TextView) view.findViewById(R.id.order_title_txt);
		// setFakeBoldText makes the paint draw the text as bold without needing a bold typeface.
		orderTitleTxt.getPaint().setFakeBoldText(true);
		orderTitleTxt1 = (TextView) view.findViewById(R.id.order_title_txt1);
		orderTitleTxt1.getPaint().setFakeBoldText(true);
		orderTitleTxt2 = (TextView) view.findViewById(R.id.order_title_txt2);
		orderTitleTxt2.getPaint().setFakeBoldText(true);
		orderTitleTxt3 = (TextView) view.findViewById(R.id.order_title_txt3);
		orderTitleTxt3.getPaint().setFakeBoldText(true);
		orderTitleTxt4 = (TextView) view.findViewById(R.id.order_title_txt4);
		orderTitleTxt4.getPaint().setFakeBoldText(true);
		orderTitleTxt5 = (TextView) view.findViewById(R.id.order_title_txt5);
		orderTitleTxt5.getPaint().setFakeBoldText(true);
		orderContentTxt3 = (TextView) view.findViewById(R.id.order_content_txt3);
		// Rebuilds the text taken from the XML with a hanging indent. toString() drops any spans
		// the original text had.
		secSpanTxt(orderContentTxt3.getText().toString(),orderContentTxt3);

		orderContentTxt1 = (TextView) view.findViewById(R.id.order_content_txt2);
		secSpanTxt(orderContentTxt1.getText().toString(),orderContentTxt1);

		orderLayout = (RelativeLayout) view.findViewById(R.id.order_layout);
		orderCloseImg = (ImageView) view.findViewById(R.id.order_close);
		orderContentLayout1 = (LinearLayout) view.findViewById(R.id.order_content_layout1);
		orderContentLayout2 = (LinearLayout) view.findViewById(R.id.order_content_layout2);
		orderCancelTxt = (TextView) view.findViewById(R.id.order_cancel_txt);
		orderConfirmTxt = (TextView) view.findViewById(R.id.order_confirm_txt);
		orderCloseImg.setOnClickListener(this);
		orderCancelTxt.setOnClickListener(this);
		orderConfirmTxt.setOnClickListener(this);

		paiLayout=(RelativeLayout)view.findViewById(R.id.pai_layout);
		paiImage=(ImageView) view.findViewById(R.id.pai_close);
		paiTitleTxt=(TextView) view.findViewById(R.id.pai_title);
		paiContentTxt1=(TextView) view.findViewById(R.id.pai_content_txt1);
	    paiContentTxt2=(TextView) view.findViewById(R.id.pai_content_txt2);
		paiContentTxt3=(TextView) view.findViewById(R.id.pai_content_txt3);
	    paiConfirmTxt=(TextView) view.findViewById(R.id.pai_confirm_txt);
		paiImage.setOnClickListener(this);
		paiConfirmTxt.setOnClickListener(this);


		rewardShowLayout=(RelativeLayout)view.findViewById(R.id.reward_show_layout);
		tipsTxt=(TextView) view.findViewById(R.id.tips_txt);
		rewardNumTxt=(TextView) view.findViewById(R.id.reward_num_txt);
		rewardNumTxt.getPaint().setFakeBoldText(true);
		tipsTxt.getPaint().setFakeBoldText(true) ;

		checkTxt=(TextView) view.findViewById(R.id.check_txt);
		checkTxt.setOnClickListener(this);
		checkTxt.getPaint().setFakeBoldText(true);
		secSpanTxt(paiContentTxt1.getText().toString(),paiContentTxt1);
		secSpanTxt(paiContentTxt2.getText().toString(),paiContentTxt2);
		secSpanTxt(paiContentTxt3.getText().toString(),paiContentTxt3);
		paiTitleTxt.getPaint().setFakeBoldText(true);

		// Keeps the transfer confirm button in step with the code length.
		phoneCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only exactly six characters enable the button. For example, five or seven
				// characters both leave it disabled with the unselected shape. Before the first
				// edit, the state comes from the layout XML.
				if(editable.length() == 6) {
					confirmTransferTxt.setEnabled(true);
					confirmTransferTxt.setBackgroundResource(R.drawable.common_btn_shape);
				} else {
					confirmTransferTxt.setEnabled(false);
					confirmTransferTxt.setBackgroundResource(R.drawable.common_noselect_btn_shape);
				}
			}
		});

		transferLayout=(LinearLayout)view.findViewById(R.id.transfer_layout);
		transferTitleTxt=(TextView)view.findViewById(R.id.transfer_title_text);
		transferPhoneTxt=(TextView)view.findViewById(R.id.transfer_tips_phone);
		transferConfirmTxt=(TextView)view.findViewById(R.id.transfer_confirm_txt);
		transferTipsTxt1=(TextView)view.findViewById(R.id.transfer_tips_txt1);
		transferTipsTxt2=(TextView)view.findViewById(R.id.transfer_tips_txt2);
		transferTipsTxt3=(TextView)view.findViewById(R.id.transfer_tips_txt3);
		transferPhoneTime=(TextView)view.findViewById(R.id.transfer_tips_time);

		//抢单成功
		robbingLayout = (RelativeLayout) view.findViewById(R.id.robbing_layout);
		robbingTxt = (TextView) view.findViewById(R.id.robbing_title);
		robbingImg = (ImageView) view.findViewById(R.id.robbing_close);
		robbingContact = (TextView) view.findViewById(R.id.robbing_contact_txt);
		robbingCancelTxt = (TextView) view.findViewById(R.id.robbing_order_cancel_txt);
		robbingConfirmTxt = (TextView) view.findViewById(R.id.robbing_order_confirm_txt);
		robbingContentTxt1 = (TextView) view.findViewById(R.id.robbint_content_txt1);
		robbingContentTxt2 = (TextView) view.findViewById(R.id.robbint_content_txt2);

		secSpanTxt(robbingContentTxt1.getText().toString(),robbingContentTxt1);
		secSpanTxt(robbingContentTxt2.getText().toString(),robbingContentTxt2);
		robbingTxt.getPaint().setFakeBoldText(true);

		robbingImg.setOnClickListener(this);
		robbingContact.setOnClickListener(this);
		robbingCancelTxt.setOnClickListener(this);
		robbingConfirmTxt.setOnClickListener(this);

        //没有完成的界面
		noCompleteView=view.findViewById(R.id.nocomplete_layout);
		// A local variable that shadows the tipsTxt field. The field still refers to
		// R.id.tips_txt; this one only bolds sup_title_txt.
		TextView tipsTxt=(TextView)view.findViewById(R.id.sup_title_txt);
		tipsTxt.getPaint().setFakeBoldText(true);
		addressTxt1=(TextView)view.findViewById(R.id.address_txt);
		addressTxt2=(TextView)view.findViewById(R.id.address_txt2);
		detailTxt=(TextView)view.findViewById(R.id.detail_txt);
		feeTxt=(TextView) view.findViewById(R.id.fee_txt);

		mCloseImg=(ImageView) view.findViewById(R.id.m_close_img);
	}

    /**
     * The button row of the update layout, hidden by setBtnGone.
     */
    private LinearLayout btnLayout;
	//只有确定按钮或取消按钮时
	private void setConfirmButtonVisible(boolean visible) {
		if (visible) {
			confirm.setVisibility(View.VISIBLE);
		} else {
			confirm.setVisibility(View.GONE);
		}
	}

	public void setCancelButtonVisible(boolean visible) {
		if (visible) {
			cancel.setVisibility(View.VISIBLE);
		} else {
			cancel.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides cancelText and the vertical divider so that only confirmText remains. It also sets the
	 * text sizes in sp.
	 */
	public void setCancelVisiable(){
		cancelText.setVisibility(View.GONE);
		verImg.setVisibility(View.GONE);
		confirmText.setVisibility(View.VISIBLE);
		contentText.setTextSize(16);
		confirmText.setTextSize(14);
	}

	public EditText getEtInput() {
		return et_input;
	}

	/**
	 * Returns the input trimmed, so input made only of spaces comes back as an empty string.
	 */
	public String getInput() {
		return et_input.getText().toString().trim();
	}

	public String getContent(){
		return content.getText().toString().trim();
	}

	public void setInputName(String name) {
		tv_input_name.setText(name);
	}

	public void setTitleText(String text) {
		title.setText(text);
	}

	public void setConfirmText(String text) {
		confirm.setText(text);
	}

	public void setCancelText(String text) {
		cancel.setText(text);
	}

	/**
	 * The exact strings "1", "2" and "3" act as codes. Each shows a fixed message in
	 * sourceContentTxt and hides content and contentText. Any other string is written to both
	 * content and contentText unchanged.
	 */
	public void setContentText(String text) {
		if ("1".equals(text)) {
			Spanned spanned = Html
					.fromHtml("退出后您的货源将不能发布,货源订单被存放在, <strong><font color=#333333>我的货源-待充值</font><strong> 货源列表中，请尽快完成预存！");
			content.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
			sourceContentTxt.setVisibility(View.VISIBLE);
			sourceContentTxt.setText(spanned);
		} else if ("2".equals(text)) {
			content.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
			sourceContentTxt.setVisibility(View.VISIBLE);
			sourceContentTxt.setText("正在退出新建货源，您填写的信息将不会被保存！");
		} else if ("3".equals(text)) {
			content.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
			sourceContentTxt.setVisibility(View.VISIBLE);
			sourceContentTxt.setText("退出后您的变价记录将不能被执行，确定离开吗？");
		} else {
			content.setText(text);
			contentText.setText(text);
		}
	}

	/*
	* 设置升级提示文字
	 */
	public void setUpdateContentText(String content){
		updateContentTxt.setText(content);
	}
	public void setUpdateTitleText(String content){
		updateTitleTxt.setText(content);
	}

	public void setUpdateBtn(String oneStr,String twoStr){
		updateCancelTxt.setText(oneStr);
		updateConfirmTxt.setText(twoStr);
	}
	/*
	隐藏btn
	 */
	public void setBtnGone(){
		// Hides the whole button row of the update layout.
		btnLayout.setVisibility(View.GONE);
	}

	/**
	 * The score is shown as the double's string form; for example, 8.0 is shown as "8.0".
	 */
	public void setEvaluateContent(double score,String evaluate){
		//评分。
		scoreTxt.setText(""+score);
		//评价内容
		if(!TextUtils.isEmpty(evaluate)){
			evaluateTxt.setText(evaluate);
		}else{
			evaluateTxt.setText("没有详细评价哟");
		}
		//星级
		Float scren=Float.parseFloat(""+score)/2;
		mRatingBar.setStarRating(scren);

	}
	public void setBtnText(String cancelStr, String okStr){
		confirmText.setText(okStr);
		cancelText.setText(cancelStr);
	}

    /**
     * Colours come from the passed context's resources: confirm uses common_2D80FF and cancel uses
     * common_333333.
     */
    public void setBtnViewText(Context context,String cancelStr,String okStr){
		confirmText.setText(okStr);
		cancelText.setText(cancelStr);
		confirmText.setTextColor(context.getResources().getColor(R.color.common_2D80FF));
		cancelText.setTextColor(context.getResources().getColor(R.color.common_333333));
    }

	/**
	 * 设置内容字体大小
	 * @param text
	 */
	public void setContentTextSize(String text){
		content.setText(text);
		contentText.setText(text);
		contentText.setTextSize(14);
	}

	/**
	 * 设置奖励数据
	 * @param rewardNum
	 */
	public void setRewardData(int rewardNum){
		rewardNumTxt.setText(String.valueOf(rewardNum));

	}

	/**
	 * 设置升级数据
	 * @param type
	 * @param gradeNumStr
	 * @param centerStr
	 * @param bottomStr
	 */
	public void setGradeData(int type,String gradeNumStr,String centerStr,String bottomStr){
		if(type==1){
			gradeImg.setImageResource(R.mipmap.driver_grade_bg);
			centerGradeTxt.setTextColor(context.getResources().getColor(R.color.common_ffd700));
			gradeNumTxt.setText(gradeNumStr);
			centerGradeTxt.setText(centerStr);
			bottomGradeTxt.setText(bottomStr);
			centerGradeTxt.setVisibility(View.VISIBLE);
			bottomGradeTxt.setVisibility(View.VISIBLE);
		}else{
			centerGradeTxt.setTextColor(context.getResources().getColor(R.color.common_ff6969));
			centerGradeTxt.setText(centerStr);
			bottomGradeTxt.setText(bottomStr);
			gradeNumTxt.setVisibility(View.GONE);
			bottomGradeTxt.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * A value of 1 shows the full order layout and 2 shows the short one. Any other value leaves
	 * both as they are.
	 */
	public void setOrderVisiable(int type) {
		if (type == 1) {
			orderContentLayout1.setVisibility(View.VISIBLE);
			orderContentLayout2.setVisibility(View.GONE);
		} else if (type == 2) {
			orderContentLayout1.setVisibility(View.GONE);
			orderContentLayout2.setVisibility(View.VISIBLE);
		}

	}

	public void setLoadingText(String text){
		loadingText.setText(text);
	}

	/**
	 * Can only hide the row; passing true leaves it unchanged, so a hidden group cannot be shown
	 * again through this method.
	 */
	public void setButtonGroupVisible(boolean visible) {
		if (!visible) {
			buttonGroup.setVisibility(View.GONE);
		}
	}

	public void setOnConfirmClickListener(OnConfirmClickListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	/**
	 * Also stores stringId in idString, which is returned by several confirm clicks until a later
	 * setter or click overwrites it.
	 */
	public void setOnConfirmParmerClickListener(OnConfirmParmerClickListener onConfirmListener,String stringId){
		this.onConfirmParmerListener=onConfirmListener;
		idString=stringId;
	}

	/**
	 * Stores idString1, but the clicks that call this listener pass idString. idString1 is handed
	 * to onConfirmParmerListener by the order confirm and robbing confirm clicks.
	 */
	public void setOnConfirmParmer1ClickListener(OnConfirmParmer1ClickListener onConfirmParmerListener1, String idString1) {
		this.onConfirmParmer1Listener=onConfirmParmerListener1;
		this.idString1 = idString1;
	}

	public void setOnAddClickListener(OnAddClickListener onAddListener) {
		this.onAddClickListener = onAddListener;
	}

	/**
	 * 取消按钮点击回调
	 */
	public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
		this.onCancelListener = onCancelClickListener;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void setOnDateListener(OnDateListener onDateListener) {
		this.onDateListener = onDateListener;
	}

	public void setSelectItems(ArrayList<String> items) {

	}

	//确定按钮
	public interface OnConfirmClickListener {
		/**
		 * Fired by the generic confirm, update confirm and year-month confirm.
		 */
		void onConfirmClick(CommonAlertDialog dialog);
	}
	//传递一个参数
	public interface OnConfirmParmerClickListener{
		/**
		 * Receives idString, or idString1 for the two order-related confirm buttons.
		 */
		void onConfirmClick(CommonAlertDialog dialog,String idString);
	}
	//传递一个参数
	public interface OnConfirmParmer1ClickListener {
		void onConfirmParmerClick(CommonAlertDialog dialog, String idString);
	}
	//添加按钮
	public interface OnAddClickListener {
		/**
		 * name is the trimmed input with every space removed, and it is never empty.
		 */
		void onAddClick(CommonAlertDialog dialog, String name);
	}
	//取消按钮
	public interface OnCancelClickListener {
		/**
		 * Shared by every close, cancel and acknowledge button, and by root taps for the types
		 * that allow them.
		 */
		void onCancelClick(CommonAlertDialog dialog);
	}

	public interface OnSelectListener {
		void onSelectListener(CommonAlertDialog dialog, String id, int position);
	}

	public interface OnDateListener {
		/**
		 * month is one-based. The year-month confirm passes empty strings for hour and minute.
		 */
		void onDateListener(CommonAlertDialog dialog, String year, String month, String day, String hour, String minute);
	}

	public interface OnGetCodeClickListener{
		void onGetClick(CommonAlertDialog dialog);
	}

	public interface OnDetailInfoClickListener{
		void onDetailInfoClick(CommonAlertDialog dialog,String stringId);
	}

	/**
	 * Maps each clicked view id to a listener. Any missing listener is skipped silently, and the
	 * dialog is never dismissed here.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			// When both are registered, the date listener runs before the confirm listener. The
			// picker values are read even if the pickers are hidden for this type.
			case R.id.confirm:
				if (onDateListener != null) {
					onDateListener.onDateListener(this, String.valueOf(mDatePicker.getYear()), String.valueOf(mDatePicker.getMonth() + 1),String.valueOf(mDatePicker.getDayOfMonth()), String.valueOf(mTimePicker.getCurrentHour()), String.valueOf(mTimePicker.getCurrentMinute()));
				}
				if (onConfirmListener != null) {
					onConfirmListener.onConfirmClick(this);
				}
				break;
			case R.id.cancel:
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.add_text:
				// Empty or space-only input only shows a toast. Otherwise all spaces are removed,
				// so "AB CD" is passed as "ABCD".
				if(TextUtils.isEmpty(mEditText.getText().toString().trim())){
					ToastUtil.showShort("请录入客户名称");
				}else{
					if(onAddClickListener!=null){
						onAddClickListener.onAddClick(this,mEditText.getText().toString().trim().replace(" ",""));
					}
				}
				break;
			case R.id.confirm_text:
				if(onConfirmParmerListener!=null){
					onConfirmParmerListener.onConfirmClick(this,idString);
				}
				break;
			case R.id.cancel_text:
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.carconfirm_text:
				if(onConfirmParmerListener!=null){
					onConfirmParmerListener.onConfirmClick(this,idString);
				}
				break;
			case R.id.car_close_img:
			case R.id.close_img:
				if(onCancelListener!=null){
					onCancelListener.onCancelClick(this);
				}
				break;
			// Each select layout swaps the two icons and stores its literal in idString. The car
			// confirm later passes that literal; without a selection it passes whatever idString
			// held before.
			case R.id.select_layout1:
				selectImg2.setImageResource(R.mipmap.no_select);
				selectImg1.setImageResource(R.mipmap.select_icon);
				idString="前四后八";
				break;
			case R.id.select_layout2:
				idString="半挂";
				selectImg2.setImageResource(R.mipmap.select_icon);
				selectImg1.setImageResource(R.mipmap.no_select);
				break;
			// Tapping the root cancels except for the excluded types. For example, COMMON_TYPE
			// calls onCancelClick, while COMMON_BANKCARD does nothing.
			case R.id.base_layout:
				if(type!=VERSION_TYPE && type !=COMMON_BANKCARD && type!=COMMON_ORDERD_DIALOG && type !=COMMON_WALLETT_ORI
                   && type != COMMON_CODE_DIALOG && type != COMMON_TRANSFER_DIALOG && type != COMMON_NOCOMPLETE_DIALOG
						&& type != COMMON_CAR_WALLETT_ORI && type != COMMON_BANKCARD_NUM){
					if(onCancelListener!=null){
						onCancelListener.onCancelClick(this);
					}
				}
				break;
			case R.id.evaluate_close_img:
				if(onCancelListener!=null){
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.update_cancel:
				if(onCancelListener!=null){
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.update_confirm:
				if(onConfirmListener!=null){
					onConfirmListener.onConfirmClick(this);
				}
				break;
				case R.id.confirm_txt:
					if(onCancelListener!=null){
						onCancelListener.onCancelClick(this);
					}
				break;
				case R.id.bank_confirm_txt://bank
					if(onConfirmParmerListener!=null){
						onConfirmParmerListener.onConfirmClick(this,idString);
					}
				break;
			case R.id.bank_close_img:
				if(onCancelListener!=null){
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.card_confirm_txt:
				if(onConfirmParmerListener!=null){
					onConfirmParmerListener.onConfirmClick(this,idString);
				}
				break;
			case R.id.confirm_car_txt:
				if(onCancelListener!=null){
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.cancel_txt:
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.mconfirm_txt://yearAndMonthLayout
				if (onDateListener != null) {
					// The day is still read even though the day column was hidden, and month is
					// converted to one-based.
					onDateListener.onDateListener(this, String.valueOf(year_datePicker.getYear()), String.valueOf(year_datePicker.getMonth() + 1),String.valueOf(year_datePicker.getDayOfMonth()), "", "");
				}
				if (onConfirmListener != null) {
					onConfirmListener.onConfirmClick(this);
				}
				break;
			case R.id.code_close_img:
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
			// Whether this can be clicked again is controlled by setCodeTxt.
			case R.id.getcode_text:
				if (onGetCodeClickListener != null) {
					onGetCodeClickListener.onGetClick(this);
				}
				break;
			case R.id.confirm_transfer_txt:
				// Replaces idString with the entered code, so any later callback that reads
				// idString gets the code instead of the id registered earlier.
				idString=phoneCodeEdit.getText().toString().trim();
				if(onConfirmParmerListener!=null){
					onConfirmParmerListener.onConfirmClick(this,idString);
				}
				break;
			case R.id.detail_txt://未完成详情。
				if (onDetailInfoClickListener != null) {
					onDetailInfoClickListener.onDetailInfoClick(this,idString);
				}
				break;
				case R.id.fee_txt:
					if(onConfirmParmerListener!=null){
						onConfirmParmerListener.onConfirmClick(this,idString);
					}
					break;
			case R.id.m_close_img:
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.transfer_confirm_txt:
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
			case R.id.transfer_tips_phone:
				// Dials only when a base phone number is present. NEW_TASK allows the dial screen
				// to start from a context that is not an Activity, and ACTION_DIAL only opens the
				// dialer without placing the call.
				if(!TextUtils.isEmpty(LoginManager.getUserInfo().getBasePhone())){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + LoginManager.getUserInfo().getBasePhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				break;
			case R.id.transfer_tips_confirm_txt:
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;

			case R.id.car_confirm_txt:
				if (onConfirmParmerListener != null) {
					onConfirmParmerListener.onConfirmClick(this, idString);
				}
				break;
			case R.id.order_close: // 抢单界面关闭
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
			// The reject button sends idString to the one-parameter alternate listener, while the
			// accept button sends idString1 to onConfirmParmerListener.
			case R.id.order_cancel_txt: // 抢单界面 拒绝接单
				if (onConfirmParmer1Listener != null) {
					onConfirmParmer1Listener.onConfirmParmerClick(this, idString);
				}
				break;
			case R.id.order_confirm_txt: // 抢单界面 确定接单
				if (onConfirmParmerListener != null) {
					onConfirmParmerListener.onConfirmClick(this, idString1);
				}
				break;
			case R.id.robbing_close:
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
				// Uses the same alternate listener and idString as the reject button and the
				// contact button.
				case R.id.check_txt:
					if (onConfirmParmer1Listener != null) {
						onConfirmParmer1Listener.onConfirmParmerClick(this, idString);
					}
					break;
				case R.id.pai_close:
					if (onCancelListener != null) {
						onCancelListener.onCancelClick(this);
					}
					break;
				case R.id.pai_confirm_txt:
					if (onConfirmParmerListener != null) {
						onConfirmParmerListener.onConfirmClick(this, idString);
					}
					break;
			case R.id.robbing_contact_txt: // 抢单成功界面 联系货主
				if (onConfirmParmer1Listener != null) {
					onConfirmParmer1Listener.onConfirmParmerClick(this, idString);
				}
				break;
			case R.id.robbing_order_cancel_txt: // 抢单成功界面	取消
				if (onCancelListener != null) {
					onCancelListener.onCancelClick(this);
				}
				break;
			// Sends idString1, like the order accept button, through the general parameter
			// listener.
			case R.id.robbing_order_confirm_txt: // 抢单成功界面 查看订单详情
				if (onConfirmParmerListener != null) {
					onConfirmParmerListener.onConfirmClick(this, idString1);
				}
				break;
			default:
				break;
		}
	}

	public void setOnGetCodeClickListener(OnGetCodeClickListener onGetCodeClickListener) {
		this.onGetCodeClickListener = onGetCodeClickListener;
	}

	/**
	 * Shares idString with the other callbacks, so whichever setter runs last decides what every
	 * idString-based click sends.
	 */
	public void setOnDetailInfoClickListener(OnDetailInfoClickListener onDetailInfoClickListener,String stringId) {
		this.onDetailInfoClickListener = onDetailInfoClickListener;
		idString=stringId;
	}

	/**
	 * Each call inflates a new row and appends it without clearing, so calling it once per line
	 * builds a list and repeated calls add duplicates.
	 */
	public void addNewVersionContent(String versionContent) {
		View view = View.inflate(context, R.layout.item_dialog_version_content,null);
		TextView textView = (TextView) view.findViewById(R.id.item);
		textView.setText(versionContent);

		this.versionContent.setVisibility(View.VISIBLE);
		this.versionContent.addView(view);
	}

	public void setCardTipsContent(String title,String content){
		tipsTitleTxt.setText(title);
		tipsContentTxt.setText(content);
	}

	/**
	 * The type parameter shadows the field. Codes 0, 1, 3 and 4 set the label and the button text;
	 * 2 or any other value leaves both as they were.
	 */
	public void setCodeContent(String money,String phone,int type) {
		codeMoneyTxt.setText(money);
		codePhoneTxt.setText(phone);
		if(type==0){
			transferTypeTxt.setText("转出金额");
			confirmTransferTxt.setText("确认转出");
		}else if(type==1){
			transferTypeTxt.setText("转入金额");
			confirmTransferTxt.setText("确认转入");
		}else if(type==3){
			transferTypeTxt.setText("预存金额");
			confirmTransferTxt.setText("确定预存");
		}else if(type==4){
			transferTypeTxt.setText("预存金额");
			confirmTransferTxt.setText("确定提交");
		}
	}

	/**
	 * Only the exact re-fetch literal enables the button again. Any other message, such as a
	 * countdown, leaves it disabled and unclickable.
	 */
	public void setCodeTxt(String msg){
		if("重新获取验证码".equals(msg)){
			getCodeTxt.setText(msg);
			getCodeTxt.setEnabled(true);
			getCodeTxt.setClickable(true);
		}else{
			getCodeTxt.setText(msg);
			getCodeTxt.setEnabled(false);
			getCodeTxt.setClickable(false);
		}
	}

	public void setTranfsferContent(String title,String txt1,String txt2,String txt3){
		transferTitleTxt.setText(title);
		transferTipsTxt1.setText(txt1);
		transferTipsTxt2.setText(txt2);
		// A non-empty third line also shows the support phone from the user info and fixed working
		// hours. An empty one hides all three, but the old third-line text stays in place.
		if(!TextUtils.isEmpty(txt3)){
			Spanned spanned = Html
					.fromHtml("客服电话:<font color=#2d80ff>"+ LoginManager.getUserInfo().getBasePhone()+"</font>");

			Spanned spanned1 = Html
					.fromHtml("客服工作时间:<font color=#2d80ff>8:00-20:00</font>");
			transferPhoneTxt.setVisibility(View.VISIBLE);
			transferPhoneTxt .setText(spanned);

			transferPhoneTime.setText(spanned1);
			transferPhoneTime.setVisibility(View.VISIBLE);

			transferTipsTxt3.setVisibility(View.VISIBLE);
			transferTipsTxt3 .setText(txt3);
		}else{
			transferPhoneTxt.setVisibility(View.GONE);
			transferTipsTxt3.setVisibility(View.GONE);
			transferPhoneTime.setVisibility(View.GONE);
		}

	}

	public UpdateProgressView getProgressView() {
		return progressView;
	}

	//返回选择的时间
	public String getDate(){
		int month=mDatePicker.getMonth()+1;
		int date=mDatePicker.getDayOfMonth();
		if(month ==1 ||month==2 ||month ==3 ||month==4 ||month ==5 ||month==6||month ==7 ||month==8||month==9){
			if(date ==1 ||date==2 ||date==3 ||date==4 ||date==5 ||date==6||date==7 ||date==8||date==9){
				return mDatePicker.getYear()+"-0"+month+"-0"+mDatePicker.getDayOfMonth();
			}else{
				return mDatePicker.getYear()+"-0"+month+"-"+mDatePicker.getDayOfMonth();
			}
		}else{
			return mDatePicker.getYear()+"-"+month +"-"+(date<10?"0":"")+mDatePicker.getDayOfMonth();
		}
	}

	/**
	 * Returns year and month only, and the day never changes the result. For example, index 0
	 * gives "Y-01" and index 11 gives "Y-12".
	 */
	public String getYearAndMontkDate(){
		int month=year_datePicker.getMonth()+1;
		int date=year_datePicker.getDayOfMonth();
		if(month ==1 ||month==2 ||month ==3 ||month==4 ||month ==5 ||month==6||month ==7 ||month==8||month==9){
			if(date ==1 ||date==2 ||date==3 ||date==4 ||date==5 ||date==6||date==7 ||date==8||date==9){
				return year_datePicker.getYear()+"-0"+month;
			}else{
				return year_datePicker.getYear()+"-0"+month;
			}
		}else{
			return year_datePicker.getYear()+"-"+month ;
		}
	}


	/**
	 * Raw zero-based month; callers must add one themselves.
	 */
	public int getMonth(){
		return year_datePicker.getMonth();
	}

	/**
	 * Bound in initView and shown only by the transfer variant.
	 */
	private LinearLayout transferLayout;

	public void setNoCompleteText(String name, String address){
		addressTxt1.setText(name);
		addressTxt2.setText(address);
	}

	public void setMoneyTipsTxt(String title,String content1,String content2,String content3) {
		transferTipsTitleTxt.setText(title);
		tipsTxt1.setText(content1);
		tipsTxt2.setText(content2);
		tipsTxt3.setText(content3);
	}

	/**
	 * LeadingMarginSpan.Standard with a first-line margin of 0 and a margin for later lines from
	 * CommonUtil.dip2px(context, 16) gives a hanging indent. The span covers the whole string, and
	 * the resulting plain text replaces whatever the TextView held.
	 */
	private void secSpanTxt(String str,TextView txt){
		SpannableString spannableString = new SpannableString(str);
		LeadingMarginSpan.Standard margin = new LeadingMarginSpan.Standard(0, CommonUtil.dip2px(context,16));
		spannableString.setSpan(margin, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		txt.setText(spannableString);
	}
}
