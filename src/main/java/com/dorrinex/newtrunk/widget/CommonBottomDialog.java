/*
 * Builds a bottom-anchored PopupWindow from one shared layout and turns its sections on or off by
 * an integer mode passed to the constructor. Depending on that mode, the window shows a list of
 * five single-choice reasons, five star-rating rows with a text box, a take/choose/cancel photo
 * menu, or a read-only detail card filled from a source-detail or scan-order object. The caller
 * creates the dialog, registers the listeners it needs, and calls showPop, which inflates and
 * binds the views in init. Clicks come back through onClick, which forwards the current choice or
 * ratings to the matching listener. Closing goes through disMissPop or disPos, and each dismissal
 * restores a BaseActivity host's background alpha.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.bean.AgentScanOrderInfo;
import com.dorrinex.newtrunk.bean.SourceDetailInfo;
import com.dorrinex.newtrunk.widget.starview.StarLayoutParams;
import com.dorrinex.newtrunk.widget.starview.StarLinearLayout;

/**
 * Acts as the click listener for the buttons, option rows and close icons that init binds, so
 * those taps all go through the single onClick switch keyed by view id.
 */
public class CommonBottomDialog implements View.OnClickListener{

    /**
     * Callbacks are optional; each stays null until its setter runs, and onClick skips any that is
     * still null, so an unset listener makes its button do nothing beyond any built-in dismissal.
     */
    private OnConfirmClickListener onConfirmListener;
    private OnCancelClickListener onCancelListener;
    private OnConfirmEvaluateClickListener onConfirmEvaluateListener;
    private OnTakeClickListener onTakeClickListener;
    private OnChooseClickListener onChooseClickListener;
    private OnPicCancelClickListener onPicCancelClickListener;
    /**
     * Used to inflate the layout and to load string and drawable resources; when it is a
     * BaseActivity, it also has its background alpha restored on dismiss.
     */
    private final Context mContext;
    /**
     * Created lazily by init on the first showPop and reused afterwards; it is null before that,
     * which disMissPop and disPos check for.
     */
    private PopupWindow mPopupWindow;
    private TextView titleText;
    /**
     * These view fields, like the detail-card text views below, are assigned only in init, so they
     * are null until showPop has run once.
     */
    private TextView chooseText,takePhotoText,cancelText,sendTxt,acceptTxt,startTimeTxt,endTimeTxt;
    private LinearLayout cancelLayout;
    private LinearLayout evaluateLayout;
    private LinearLayout detailLayout;
    private LinearLayout photoLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout selectLayout1;
    private RelativeLayout selectLayout2;
    private RelativeLayout selectLayout3;
    private RelativeLayout selectLayout4;
    private RelativeLayout selectLayout5;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private TextView startPointTxt,startAddTxt,endPointTxt,endAddTxt,typeTxt,weightTxt,unitPriceTxt;
    private ImageView closeDialogImg;
    /**
     * Index of the selected option row, 1 to 5, and 1 until any row is tapped; it is also passed
     * to the photo-menu callbacks.
     */
    private int pos = 1;
    /**
     * Each star row gets its own parameter object, although init configures all five the same way.
     */
    private StarLayoutParams params1;
    private StarLayoutParams params2;
    private StarLayoutParams params3;
    private StarLayoutParams params4;
    private StarLayoutParams params5;
    private StarLinearLayout mStartLayout1,mStartLayout2,mStartLayout3,mStartLayout4,mStartLayout5;
    /**
     * Labels beside the star rows; each one shows the getLevel text for the value its row last
     * reported on a tap.
     */
    private TextView tvGoodRealLevel,tvAttitudeLevel,tvSettleTimeLevel,tvCostLevel,tvNavigatLevel;
    private EditText evaluateEdit;
    /**
     * Display mode set by the constructor and read by init and onClick: 0 cancel reasons, 1
     * evaluation, 2 photo menu, 3 and 6 with the bottom bar hidden, 4 source detail, 5 scan-order
     * detail.
     */
    private int flag = 0;
    /**
     * Detail sources for modes 5 and 4; init passes them to setData, so those modes need the
     * matching constructor or setData receives null.
     */
    private AgentScanOrderInfo mOrderInfo;
    private SourceDetailInfo mSourceDetailInfo;

    /**
     * Leaves both detail objects null, so it suits the modes that show no detail card.
     */
    public CommonBottomDialog(Context context, int tag){
        this.mContext = context;
        this.flag = tag;
    }

    /**
     * Used for mode 5, whose init path fills the card from this order.
     */
    public CommonBottomDialog(Context context,int tag,AgentScanOrderInfo orderInfo){
        this.mContext = context;
        this.flag = tag;
        this.mOrderInfo = orderInfo;
    }

    /**
     * Used for mode 4, whose init path fills the card from this source detail.
     */
    public CommonBottomDialog(Context context,int tag,SourceDetailInfo info){
        this.mContext = context;
        this.flag = tag;
        this.mSourceDetailInfo = info;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelListener){
        this.onCancelListener = onCancelListener;
    }

    public void setOnConfirmEvaluateClickListener(OnConfirmEvaluateClickListener onConfirmEvaluateListener){
        this.onConfirmEvaluateListener = onConfirmEvaluateListener;
    }

    public void setOnTakeClickListener(OnTakeClickListener onTakeClickListener){
        this.onTakeClickListener = onTakeClickListener;
    }

    public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener){
        this.onChooseClickListener = onChooseClickListener;
    }

    public void setOnPicCancelClickListener(OnPicCancelClickListener onPicCancelClickListener){
        this.onPicCancelClickListener = onPicCancelClickListener;
    }
    /**
     * Writes every field without checks, so a null name simply clears its view; the text views
     * must already be bound, which init ensures by calling this only after finding them.
     */
    public void setData(SourceDetailInfo sourceDetailInfo){
        startPointTxt.setText(sourceDetailInfo.getStartPlaceName());
        startAddTxt.setText(sourceDetailInfo.getStartPlaceFullName());
        endPointTxt.setText(sourceDetailInfo.getEndPlaceName());
        endAddTxt.setText(sourceDetailInfo.getEndPlaceFullName());
        typeTxt.setText(sourceDetailInfo.getGoodsName());
        // Numeric fields get a unit suffix appended by string concatenation, and the loading times
        // get a start or end prefix.
        weightTxt.setText(sourceDetailInfo.getTotalWeight()+"吨");
        unitPriceTxt.setText(sourceDetailInfo.getUnitPrice()+"元/吨");
        sendTxt.setText(sourceDetailInfo.getFhdwName());
        acceptTxt.setText(sourceDetailInfo.getShdwName());
        startTimeTxt.setText("开始"+sourceDetailInfo.getLoadingStartTime());
        endTimeTxt.setText("结束"+sourceDetailInfo.getLoadingEndTime());
    }

    /**
     * Unlike the other overload, this writes place and goods names only when they are non-empty,
     * so an empty or null value leaves whatever text the view already held; weight, price, parties
     * and times are always written.
     */
    public void setData(AgentScanOrderInfo orderInfo){

        if(!TextUtils.isEmpty(orderInfo.getScanStartPlaceName())){
            startPointTxt.setText(orderInfo.getScanStartPlaceName());
        }

        if(!TextUtils.isEmpty(orderInfo.getScanStartPlaceFullName())){
            startAddTxt.setText(orderInfo.getScanStartPlaceFullName());
        }

        if(!TextUtils.isEmpty(orderInfo.getScanEndPlaceName())){
          endPointTxt.setText(orderInfo.getScanEndPlaceName());
        }

        if(!TextUtils.isEmpty(orderInfo.getScanEndPlaceFullName())){
            endAddTxt.setText(orderInfo.getScanEndPlaceFullName());
        }


        if(!TextUtils.isEmpty(orderInfo.getOrderGoodsName())){
            typeTxt.setText(orderInfo.getOrderGoodsName());
        }

        weightTxt.setText(orderInfo.getOrderTotalWeight()+"吨");
        unitPriceTxt.setText(orderInfo.getOrderUnitPrice()+"元/吨");
        sendTxt.setText(orderInfo.getOrderFhdwName());
        acceptTxt.setText(orderInfo.getOrderShdwName());
        startTimeTxt.setText("开始"+orderInfo.getOrderloadingStartTime());
        endTimeTxt.setText("结束"+orderInfo.getOrderloadingEndTime());

    }


    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; ids with no case, such as the base layout, do
        // nothing.
        switch (view.getId()) {
            case R.id.confirm_text:
                // Confirm never dismisses the window itself; in mode 0 it reports the selected
                // row, in mode 1 the ratings, and in any other mode it does nothing.
                if(flag == 0){
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirmClick(this,pos);
                    }
                }else{
                    if(flag == 1){
                        if (onConfirmEvaluateListener != null) {
                            // Reads the current star count of rows one to five in order, plus the
                            // typed text, which is an empty string rather than null when nothing
                            // was entered.
                            onConfirmEvaluateListener.onConfirmEvaluateClick(this,mStartLayout1.getLogic().getCurStarNum(),
                                                                               mStartLayout2.getLogic().getCurStarNum(),
                                                                               mStartLayout3.getLogic().getCurStarNum(),
                                                                               mStartLayout4.getLogic().getCurStarNum(),
                                                                               mStartLayout5.getLogic().getCurStarNum(),
                                                                               evaluateEdit.getText().toString());
                        }
                    }
                }
                break;
            // This close icon only notifies the cancel listener and leaves the window open, so
            // that listener must dismiss it if needed.
            case R.id.close_img:
                if (onCancelListener != null) {
                    onCancelListener.onCancelClick(this);
                }
                break;
            // This close icon dismisses the window first and then notifies, so the cancel callback
            // runs after the dismiss listener has been triggered.
            case R.id.dialog_close_img:
                mPopupWindow.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancelClick(this);
                }
                break;
            // The three photo-menu entries pass pos along, which keeps the last value set by an
            // option row, or 1 by default.
            case R.id.photo_text:
                if (onTakeClickListener != null) {
                    onTakeClickListener.onTakeClick(this,pos);
                }
                break;
            case R.id.picture_text:
                if (onChooseClickListener != null) {
                    onChooseClickListener.onChooseClick(this,pos);
                }
                break;
            case R.id.cancel_text:
                if (onPicCancelClickListener != null) {
                    onPicCancelClickListener.onPicCancelClick(this,pos);
                }
                break;
            // Option rows act as radio buttons: clearImage resets all five icons, then the tapped
            // row's icon is marked and pos records it; for example, tapping row 3 after row 1
            // leaves only icon 3 marked and pos at 3.
            case R.id.select_layout1:
                clearImage();
                image1.setImageResource(R.mipmap.select_icon);
                pos = 1;
                break;
            case R.id.select_layout2:
                clearImage();
                image2.setImageResource(R.mipmap.select_icon);
                pos = 2;
                break;
            case R.id.select_layout3:
                clearImage();
                image3.setImageResource(R.mipmap.select_icon);
                pos = 3;
                break;
            case R.id.select_layout4:
                clearImage();
                image4.setImageResource(R.mipmap.select_icon);
                pos = 4;
                break;
            case R.id.select_layout5:
                clearImage();
                image5.setImageResource(R.mipmap.select_icon);
                pos = 5;
                break;
            case R.id.detail_layout:
                mPopupWindow.dismiss();
                break;

        }
    }

    /**
     * Resets all five option icons to the unselected image; before the first tap their look comes
     * from the layout, because init does not call this.
     */
    private void clearImage(){
        image1.setImageResource(R.mipmap.no_select);
        image2.setImageResource(R.mipmap.no_select);
        image3.setImageResource(R.mipmap.no_select);
        image4.setImageResource(R.mipmap.no_select);
        image5.setImageResource(R.mipmap.no_select);

    }

    /**
     * Receives the chosen option row, 1 to 5, when confirm is tapped in mode 0.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(CommonBottomDialog dialog, int pos);
    }

    public interface OnCancelClickListener {
        void onCancelClick(CommonBottomDialog dialog);
    }

    /**
     * Receives the five current star counts in row order and the comment text when confirm is
     * tapped in mode 1.
     */
    public interface OnConfirmEvaluateClickListener {
        void onConfirmEvaluateClick(CommonBottomDialog dialog, int num1, int num2, int num3,int num4,int num5,String evaluate);
    }

    /**
     * Receives pos when the take-photo entry is tapped; the choose and cancel callbacks get the
     * same value.
     */
    public interface OnTakeClickListener{
        void onTakeClick(CommonBottomDialog dialog, int pos);
    }

    public interface OnChooseClickListener{
        void onChooseClick(CommonBottomDialog dialog, int pos);
    }

    public interface OnShareClickListener{
        void onShareClick(CommonBottomDialog dialog, int pos);
    }

    public interface OnPicCancelClickListener{
        void onPicCancelClick(CommonBottomDialog dialog, int pos);
    }

    /**
     * Inflates the layout, binds the views, applies the mode's visibility rules, configures the
     * star rows, then creates and shows the popup anchored to the given view; it runs once per
     * instance because showPop calls it only while the popup is null.
     */
    private void init(View view) {

        // Inflated with a null parent because the PopupWindow, not an existing view hierarchy,
        // hosts this content.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.bottom_dialog, null);

        TextView confirmText = (TextView) contentView.findViewById(R.id.confirm_text);
        ImageView closeImg = (ImageView) contentView.findViewById(R.id.close_img);

        LinearLayout baseLayout = (LinearLayout)contentView.findViewById(R.id.base_layout);
        // Registering a listener makes the base layout clickable, so it consumes taps on itself;
        // onClick has no case for its id, so those taps do nothing.
        baseLayout.setOnClickListener(this);
        titleText = (TextView)contentView.findViewById(R.id.title);
        cancelLayout = (LinearLayout)contentView.findViewById(R.id.cancel_layout);
        evaluateLayout = (LinearLayout)contentView.findViewById(R.id.evaluate_layout);
        detailLayout = (LinearLayout)contentView.findViewById(R.id.detail_layout);
        photoLayout = (LinearLayout)contentView.findViewById(R.id.photo_layout);
        bottomLayout = (LinearLayout)contentView.findViewById(R.id.bottom_layout);
        takePhotoText = (TextView)contentView.findViewById(R.id.photo_text);
        chooseText = (TextView)contentView.findViewById(R.id.picture_text);
        cancelText = (TextView)contentView.findViewById(R.id.cancel_text);
        takePhotoText.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        chooseText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Disabled, so taps on the detail card do not reach the dismiss case in onClick even
        // though the card has a listener.
        detailLayout.setEnabled(false);
        closeDialogImg = (ImageView)contentView.findViewById(R.id.dialog_close_img);
        closeDialogImg.setOnClickListener(this);
        startPointTxt = (TextView)contentView.findViewById(R.id.start_point_txt);
        startAddTxt = (TextView)contentView.findViewById(R.id.start_address_txt);
        endPointTxt = (TextView)contentView.findViewById(R.id.end_point_txt);
        endAddTxt = (TextView)contentView.findViewById(R.id.end_address_txt);
        typeTxt = (TextView)contentView.findViewById(R.id.type_txt);
        weightTxt = (TextView)contentView.findViewById(R.id.weight_txt);
        unitPriceTxt = (TextView)contentView.findViewById(R.id.unit_price_txt);
        sendTxt = (TextView)contentView.findViewById(R.id.send_txt);
        acceptTxt = (TextView)contentView.findViewById(R.id.accept_txt);
        startTimeTxt = (TextView)contentView.findViewById(R.id.start_time_txt);
        endTimeTxt = (TextView)contentView.findViewById(R.id.end_time_txt);
        //评价星级
        tvGoodRealLevel = (TextView)contentView.findViewById(R.id.tv_good_real_level);
        tvAttitudeLevel = (TextView)contentView.findViewById(R.id.tv_attitude_level);
        tvSettleTimeLevel = (TextView)contentView.findViewById(R.id.tv_settle_time_level);
        tvCostLevel = (TextView)contentView.findViewById(R.id.tv_cost_level);
        tvNavigatLevel = (TextView)contentView.findViewById(R.id.tv_navigat_level);

        //选项布局
        selectLayout1 = (RelativeLayout)contentView.findViewById(R.id.select_layout1);
        selectLayout2 = (RelativeLayout)contentView.findViewById(R.id.select_layout2);
        selectLayout3 = (RelativeLayout)contentView.findViewById(R.id.select_layout3);
        selectLayout4 = (RelativeLayout)contentView.findViewById(R.id.select_layout4);
        selectLayout5 = (RelativeLayout)contentView.findViewById(R.id.select_layout5);

        selectLayout1.setOnClickListener(this);
        selectLayout2.setOnClickListener(this);
        selectLayout3.setOnClickListener(this);
        selectLayout4.setOnClickListener(this);
        selectLayout5.setOnClickListener(this);
        // Mode switch: each mode changes only the sections it lists, and anything it leaves alone
        // keeps its layout default; a mode outside 0 to 6 changes nothing.
        if(flag == 0){
            cancelLayout.setVisibility(View.VISIBLE);
            evaluateLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
            titleText.setText("取消订单原因");
        }else if(flag == 2){
            bottomLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
        }else if(flag == 3){
            bottomLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);
        }else if(flag == 4){//货源详情
           detailLayout.setVisibility(View.VISIBLE);
           bottomLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);
            setData(mSourceDetailInfo);
        }else if(flag == 5){//扫码单详情
            detailLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);
            setData(mOrderInfo);
        }else if(flag == 1){
            bottomLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            evaluateLayout.setVisibility(View.VISIBLE);
            titleText.setText("货主服务评价");
        }else if(flag == 6){
            bottomLayout.setVisibility(View.GONE);

        }

        image1 = (ImageView)contentView.findViewById(R.id.select_icon1);
        image2 = (ImageView)contentView.findViewById(R.id.select_icon2);
        image3 = (ImageView)contentView.findViewById(R.id.select_icon3);
        image4 = (ImageView)contentView.findViewById(R.id.select_icon4);
        image5 = (ImageView)contentView.findViewById(R.id.select_icon5);


        mStartLayout1 = (StarLinearLayout)contentView.findViewById(R.id.star_layout1);
        mStartLayout2 = (StarLinearLayout)contentView.findViewById(R.id.star_layout2);
        mStartLayout3 = (StarLinearLayout)contentView.findViewById(R.id.star_layout3);
        mStartLayout4 = (StarLinearLayout)contentView.findViewById(R.id.star_layout4);
        mStartLayout5 = (StarLinearLayout)contentView.findViewById(R.id.star_layout5);

        evaluateEdit = (EditText)contentView.findViewById(R.id.edittext);

        // Every row starts with all five of its five stars shown as selected and accepts taps to
        // change the count.
        params1 = new StarLayoutParams();
        params1.setNormalStar(mContext.getResources().getDrawable(R.drawable.rating_no))// 设置未选中的图片
                .setSelectedStar(mContext.getResources().getDrawable(R.drawable.rating_yes))// 设置选中的图片
                .setSelectable(true)// 设置可以点击的
                .setSelectedStarNum(5)//默认选中
                .setTotalStarNum(5)// 设置图片的个数
                .setStarHorizontalSpace(10);// 图片左右间距


        mStartLayout1.setStarParams(params1);

        // Each star tap rewrites that row's label with getLevel's text for the reported value.
        mStartLayout1.setOnStarClickListener(integer -> tvGoodRealLevel.setText(getLevel(integer)));
        //2
        params2 = new StarLayoutParams();
        params2.setNormalStar(mContext.getResources().getDrawable(R.drawable.rating_no))// 设置未选中的图片
                .setSelectedStar(mContext.getResources().getDrawable(R.drawable.rating_yes))// 设置选中的图片
                .setSelectable(true)// 设置可以点击的
                .setSelectedStarNum(5)//默认选中
                .setTotalStarNum(5)// 设置图片的个数
                .setStarHorizontalSpace(10);// 图片左右间距

        mStartLayout2.setStarParams(params2);

        mStartLayout2.setOnStarClickListener(integer -> tvAttitudeLevel.setText(getLevel(integer)));
        //3
        params3 = new StarLayoutParams();
        params3.setNormalStar(mContext.getResources().getDrawable(R.drawable.rating_no))// 设置未选中的图片
                .setSelectedStar(mContext.getResources().getDrawable(R.drawable.rating_yes))// 设置选中的图片
                .setSelectable(true)// 设置可以点击的
                .setSelectedStarNum(5)//默认选中
                .setTotalStarNum(5)// 设置图片的个数
                .setStarHorizontalSpace(10);// 图片左右间距

        mStartLayout3.setStarParams(params3);

        mStartLayout3.setOnStarClickListener(integer -> tvSettleTimeLevel.setText(getLevel(integer)));
        //4
        params4 = new StarLayoutParams();
        params4.setNormalStar(mContext.getResources().getDrawable(R.drawable.rating_no))// 设置未选中的图片
                .setSelectedStar(mContext.getResources().getDrawable(R.drawable.rating_yes))// 设置选中的图片
                .setSelectable(true)// 设置可以点击的
                .setSelectedStarNum(5)//默认选中
                .setTotalStarNum(5)// 设置图片的个数
                .setStarHorizontalSpace(10);// 图片左右间距

        mStartLayout4.setStarParams(params4);

        mStartLayout4.setOnStarClickListener(integer -> tvCostLevel.setText(getLevel(integer)));
        //5
        params5 = new StarLayoutParams();
        params5.setNormalStar(mContext.getResources().getDrawable(R.drawable.rating_no))// 设置未选中的图片
                .setSelectedStar(mContext.getResources().getDrawable(R.drawable.rating_yes))// 设置选中的图片
                .setSelectable(true)// 设置可以点击的
                .setSelectedStarNum(5)//默认选中
                .setTotalStarNum(5)// 设置图片的个数
                .setStarHorizontalSpace(10);// 图片左右间距

        mStartLayout5.setStarParams(params5);

        mStartLayout5.setOnStarClickListener(integer -> tvNavigatLevel.setText(getLevel(integer)));

        confirmText.setOnClickListener(this);

        closeImg.setOnClickListener(this);

        // Sized match-parent in both directions, and focusable is true, so the window receives key
        // events while shown.
        mPopupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        // A non-null background drawable lets the back key and outside touches dismiss the window
        // on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the anchor's window with no offset; the anchor view only locates
        // that window.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Restores the activity's background to full opacity whichever path closes the window; a
        // context that is not a BaseActivity is left alone.
        mPopupWindow.setOnDismissListener(() -> {
            if(mContext instanceof BaseActivity){
                ((BaseActivity) mContext).backgroundAlpha(1f);
            }
        });
    }

    /**
     * Maps a star value to a label string: 0 very bad, 1 bad, 2 general, 3 good, 4 very good; any
     * other value, such as 5 or a negative one, keeps the very-good default set before the switch.
     */
    private String getLevel(int level){
        String tag = mContext.getResources().getString(R.string.very_good);
        switch (level){
            case 0:
                tag = mContext.getResources().getString(R.string.very_bad);
                break;
            case 1:
                tag = mContext.getResources().getString(R.string.bad);
                break;
            case 2:
                tag = mContext.getResources().getString(R.string.general);
                break;
            case 3:
                tag = mContext.getResources().getString(R.string.good);
                break;
            case 4:
                tag = mContext.getResources().getString(R.string.very_good);
                break;
        }
        return tag;
    }

    /**
     * Builds and shows the popup on the first call; once it exists, a later call dismisses it and
     * does not show it again, and either way it returns this for chaining.
     */
    public CommonBottomDialog showPop(View view) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        } else {
            init(view);
        }
        return this;
    }

    /**
     * Returns whether the popup was visible just before this dismissal, and false if it was never
     * created.
     */
    public boolean disMissPop(){
        boolean cancel = false;
        if(mPopupWindow != null){
            cancel = mPopupWindow.isShowing();
            mPopupWindow.dismiss();
        }
        return cancel;
    }

    /**
     * Dismisses the popup the same way as disMissPop, without reporting whether it was showing.
     */
    public void disPos(){
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }


}
