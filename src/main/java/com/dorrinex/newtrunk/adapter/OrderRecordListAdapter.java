/*
 * Binds a list of order records to recycled rows of an AdapterView list and lets the user cancel
 * an order or dial its driver from a row. getView reuses a ViewHolder stored as the row's tag,
 * then switches on the record's order state to choose which progress markers, sections, labels and
 * buttons are visible. Tapping the cancel text opens a confirmation dialog with a payload string
 * that packs the row position, order id and cancel reason. Confirming splits that string and posts
 * a cancel request. A success reply removes the row from the shared list and asks the host screen
 * to reload, so the Context must be a SourceOrderRecordNewActivity.
 */
package com.dorrinex.newtrunk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.SourceOrderRecordNewActivity;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.OrderRecordListInfo;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * Acts as the listener for both buttons of the dialogs it creates, so the confirm and cancel
 * callbacks come back into this adapter.
 */
public class OrderRecordListAdapter extends BaseAdapter implements CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {

    /**
     * Used to inflate rows, read colors, start the dialer and show dialogs; doSubmitData casts it
     * to Activity and its success callback casts it to SourceOrderRecordNewActivity, so it must be
     * that activity.
     */
    private final Context mContext;
    /**
     * Holds the caller's list by reference, not a copy; the cancel success path removes items from
     * it directly, so whoever else holds the list sees the removal too.
     */
    private ArrayList<OrderRecordListInfo.RecordsBean> mArrayList;
    /**
     * Reassigned on every showDialog call, so it refers only to the most recently opened dialog.
     */
    private CommonAlertDialog mCommonAlertDialog;

    /**
     * The list must not be null, since getCount calls size() on it as soon as the list is laid
     * out.
     */
    public OrderRecordListAdapter(Context context, ArrayList<OrderRecordListInfo.RecordsBean> arrayList){
        super();
        this.mContext = context;
        this.mArrayList = arrayList;
    }

    /**
     * Swaps in a new list and redraws; a position captured by an open dialog or a pending cancel
     * request is a plain index, so after this call it indexes into the new list.
     */
    public void setData(ArrayList<OrderRecordListInfo.RecordsBean> arrayList){
        this.mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row, then sets its views from the record at position. Because rows are
     * recycled, any view a branch does not set keeps the value from the item the row showed
     * before, which is why most fields are set in both their present and absent branches.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Inflating with the parent but attachToRoot false gives the row the list's layout params
        // without adding it; the findViewById lookups below run only once per inflated row.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_record_layout,parent,false);
            mHolder = new ViewHolder();
            mHolder.leftText = convertView.findViewById(R.id.left_text);
            mHolder.detailText = convertView.findViewById(R.id.detail_text);
            mHolder.carNumText = convertView.findViewById(R.id.item_car_num);
            mHolder.carTypeText = convertView.findViewById(R.id.item_car_type);
            mHolder.orderNumText = convertView.findViewById(R.id.order_num_text);
            mHolder.priceUnitText = convertView.findViewById(R.id.price_unit_text);
            mHolder.receiveTimeText = convertView.findViewById(R.id.pai_time_text);
            mHolder.loadingTimeText = convertView.findViewById(R.id.up_time_text);
            mHolder.weightText = convertView.findViewById(R.id.weight_text);
            mHolder.unloadingTimeText = convertView.findViewById(R.id.unup_time_text);
            mHolder.receiveWeightText = convertView.findViewById(R.id.weight2_text);
            mHolder.upFlagText = convertView.findViewById(R.id.up_flag_txt);
            mHolder.circleText2 = convertView.findViewById(R.id.circle_txt2);
            mHolder.lineImage2 = convertView.findViewById(R.id.line_img2);
            mHolder.circleText3 = convertView.findViewById(R.id.circle_txt3);
            mHolder.uploadLayout = convertView.findViewById(R.id.upload_layout);
            mHolder.unUploadLayout = convertView.findViewById(R.id.unUpload_layout);
            mHolder.errorText1 = convertView.findViewById(R.id.error_txt1);
            mHolder.errorText2 = convertView.findViewById(R.id.error_txt2);
            mHolder.errorText3 = convertView.findViewById(R.id.error_txt3);
            // Storing the holder as the tag lets later binds of this recycled row skip every
            // findViewById call.
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(String.valueOf(mArrayList.get(position).getOrderState()))){
            int orderState = mArrayList.get(position).getOrderState();
            // Only states 10, 20, 100, 200, 300, 400 and 500 are handled; any other value changes
            // none of the views in this block, leaving them as the recycled row last had them.
            switch (orderState){
                // States 10 and 20 render identically: the first section shows the cancelled label
                // 已取消 and the cancel reason in red, the second section and third marker are
                // hidden, and the cancel text is hidden while the call text stays visible.
                case 10:
                    mHolder.uploadLayout.setVisibility(View.VISIBLE);
                    mHolder.unUploadLayout.setVisibility(View.GONE);
                    mHolder.upFlagText.setText("已取消");
                    mHolder.upFlagText.setTextColor(mContext.getResources().getColor(R.color.common_303235));
                    // With no reason only the text is cleared; the color keeps whatever the row
                    // last had, which has no visible effect on empty text.
                    if (!TextUtils.isEmpty(mArrayList.get(position).getCancelReason())){
                        mHolder.weightText.setText(mArrayList.get(position).getCancelReason());
                        mHolder.weightText.setTextColor(mContext.getResources().getColor(R.color.common_ff6565));
                    }else {
                        mHolder.weightText.setText("");
                    }
                    mHolder.circleText2.setVisibility(View.VISIBLE);
                    mHolder.lineImage2.setVisibility(View.GONE);
                    mHolder.circleText3.setVisibility(View.GONE);
                    // In the cancelled states the loading-time view shows getUpdateTime() rather
                    // than a loading time.
                    if (!TextUtils.isEmpty(mArrayList.get(position).getUpdateTime())){
                        mHolder.loadingTimeText.setText(mArrayList.get(position).getUpdateTime());
                        mHolder.loadingTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.loadingTimeText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mArrayList.get(position).getReceiveTime())){
                        mHolder.receiveTimeText.setText(mArrayList.get(position).getReceiveTime());
                        mHolder.receiveTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.receiveTimeText.setVisibility(View.GONE);
                    }
                    mHolder.leftText.setVisibility(View.GONE);
                    mHolder.detailText.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    mHolder.uploadLayout.setVisibility(View.VISIBLE);
                    mHolder.unUploadLayout.setVisibility(View.GONE);
                    mHolder.upFlagText.setText("已取消");
                    mHolder.upFlagText.setTextColor(mContext.getResources().getColor(R.color.common_303235));
                    if (!TextUtils.isEmpty(mArrayList.get(position).getCancelReason())){
                        mHolder.weightText.setText(mArrayList.get(position).getCancelReason());
                        mHolder.weightText.setTextColor(mContext.getResources().getColor(R.color.common_ff6565));
                    }else {
                        mHolder.weightText.setText("");
                    }
                    mHolder.circleText2.setVisibility(View.VISIBLE);
                    mHolder.lineImage2.setVisibility(View.GONE);
                    mHolder.circleText3.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mArrayList.get(position).getUpdateTime())){
                        mHolder.loadingTimeText.setText(mArrayList.get(position).getUpdateTime());
                        mHolder.loadingTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.loadingTimeText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mArrayList.get(position).getReceiveTime())){
                        mHolder.receiveTimeText.setText(mArrayList.get(position).getReceiveTime());
                        mHolder.receiveTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.receiveTimeText.setVisibility(View.GONE);
                    }
                    mHolder.leftText.setVisibility(View.GONE);
                    mHolder.detailText.setVisibility(View.VISIBLE);
                    break;
                // States 100 and 200 render identically: both sections and all three progress
                // markers are hidden, only the receive time is filled in, and both the cancel and
                // call texts are shown, making these the only handled states where the cancel text
                // is visible.
                case 100:
                    mHolder.uploadLayout.setVisibility(View.GONE);
                    mHolder.unUploadLayout.setVisibility(View.GONE);
                    mHolder.circleText2.setVisibility(View.GONE);
                    mHolder.lineImage2.setVisibility(View.GONE);
                    mHolder.circleText3.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mArrayList.get(position).getReceiveTime())){
                        mHolder.receiveTimeText.setText(mArrayList.get(position).getReceiveTime());
                        mHolder.receiveTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.receiveTimeText.setVisibility(View.GONE);
                    }
                    mHolder.leftText.setVisibility(View.VISIBLE);
                    mHolder.detailText.setVisibility(View.VISIBLE);
                    break;
                case 200:
                    mHolder.uploadLayout.setVisibility(View.GONE);
                    mHolder.unUploadLayout.setVisibility(View.GONE);
                    mHolder.circleText2.setVisibility(View.GONE);
                    mHolder.lineImage2.setVisibility(View.GONE);
                    mHolder.circleText3.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mArrayList.get(position).getReceiveTime())){
                        mHolder.receiveTimeText.setText(mArrayList.get(position).getReceiveTime());
                        mHolder.receiveTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.receiveTimeText.setVisibility(View.GONE);
                    }
                    mHolder.leftText.setVisibility(View.VISIBLE);
                    mHolder.detailText.setVisibility(View.VISIBLE);
                    break;
                // State 300 shows the first section with the loaded label 已装车 and the send net
                // weight in the dark color, plus the second marker and its line, while the second
                // section and third marker stay hidden.
                case 300:
                    mHolder.uploadLayout.setVisibility(View.VISIBLE);
                    mHolder.unUploadLayout.setVisibility(View.GONE);
                    mHolder.circleText2.setVisibility(View.VISIBLE);
                    mHolder.lineImage2.setVisibility(View.VISIBLE);
                    mHolder.circleText3.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mArrayList.get(position).getReceiveTime())){
                        mHolder.receiveTimeText.setText(mArrayList.get(position).getReceiveTime());
                        mHolder.receiveTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.receiveTimeText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mArrayList.get(position).getLoadingTime())){
                        mHolder.loadingTimeText.setText(mArrayList.get(position).getLoadingTime());
                        mHolder.loadingTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.loadingTimeText.setVisibility(View.GONE);
                    }
                    mHolder.upFlagText.setText("已装车");
                    mHolder.upFlagText.setTextColor(mContext.getResources().getColor(R.color.common_303235));
                    // The weight is concatenated as returned; for example a send net weight of
                    // 32.5 displays as 装车净重32.5吨.
                    mHolder.weightText.setText("装车净重"+mArrayList.get(position).getSendNetWeight()+"吨");
                    mHolder.weightText.setTextColor(mContext.getResources().getColor(R.color.common_303235));
                    mHolder.leftText.setVisibility(View.GONE);
                    mHolder.detailText.setVisibility(View.VISIBLE);
                    break;
                // States 400 and 500 render identically: both sections and all three markers are
                // shown, the loaded label and weight switch to the grey color, and the second
                // section adds the unloading time and receive net weight.
                case 400:
                    mHolder.uploadLayout.setVisibility(View.VISIBLE);
                    mHolder.unUploadLayout.setVisibility(View.VISIBLE);
                    mHolder.circleText2.setVisibility(View.VISIBLE);
                    mHolder.lineImage2.setVisibility(View.VISIBLE);
                    mHolder.circleText3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mArrayList.get(position).getReceiveTime())){
                        mHolder.receiveTimeText.setText(mArrayList.get(position).getReceiveTime());
                        mHolder.receiveTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.receiveTimeText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mArrayList.get(position).getLoadingTime())){
                        mHolder.loadingTimeText.setText(mArrayList.get(position).getLoadingTime());
                        mHolder.loadingTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.loadingTimeText.setVisibility(View.GONE);
                    }
                    mHolder.upFlagText.setText("已装车");
                    mHolder.upFlagText.setTextColor(mContext.getResources().getColor(R.color.common_7E848B));
                    mHolder.weightText.setText("装车净重"+mArrayList.get(position).getSendNetWeight()+"吨");
                    mHolder.weightText.setTextColor(mContext.getResources().getColor(R.color.common_7E848B));
                    if (!TextUtils.isEmpty(mArrayList.get(position).getUnloadingTime())){
                        mHolder.unloadingTimeText.setText(mArrayList.get(position).getUnloadingTime());
                        mHolder.unloadingTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.unloadingTimeText.setVisibility(View.GONE);
                    }
                    // For example a receive net weight of 31.8 displays as 卸车净重31.8吨 in grey.
                    mHolder.receiveWeightText.setText("卸车净重"+mArrayList.get(position).getReceiveNetWeight()+"吨");
                    mHolder.receiveWeightText.setTextColor(mContext.getResources().getColor(R.color.common_7E848B));
                    mHolder.leftText.setVisibility(View.GONE);
                    mHolder.detailText.setVisibility(View.VISIBLE);
                    break;
                case 500:
                    mHolder.uploadLayout.setVisibility(View.VISIBLE);
                    mHolder.unUploadLayout.setVisibility(View.VISIBLE);
                    mHolder.circleText2.setVisibility(View.VISIBLE);
                    mHolder.lineImage2.setVisibility(View.VISIBLE);
                    mHolder.circleText3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mArrayList.get(position).getReceiveTime())){
                        mHolder.receiveTimeText.setText(mArrayList.get(position).getReceiveTime());
                        mHolder.receiveTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.receiveTimeText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(mArrayList.get(position).getLoadingTime())){
                        mHolder.loadingTimeText.setText(mArrayList.get(position).getLoadingTime());
                        mHolder.loadingTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.loadingTimeText.setVisibility(View.GONE);
                    }
                    mHolder.upFlagText.setText("已装车");
                    mHolder.upFlagText.setTextColor(mContext.getResources().getColor(R.color.common_7E848B));
                    mHolder.weightText.setText("装车净重"+mArrayList.get(position).getSendNetWeight()+"吨");
                    mHolder.weightText.setTextColor(mContext.getResources().getColor(R.color.common_7E848B));
                    if (!TextUtils.isEmpty(mArrayList.get(position).getUnloadingTime())){
                        mHolder.unloadingTimeText.setText(mArrayList.get(position).getUnloadingTime());
                        mHolder.unloadingTimeText.setVisibility(View.VISIBLE);
                    }else {
                        mHolder.unloadingTimeText.setVisibility(View.GONE);
                    }
                    mHolder.receiveWeightText.setText("卸车净重"+mArrayList.get(position).getReceiveNetWeight()+"吨");
                    mHolder.receiveWeightText.setTextColor(mContext.getResources().getColor(R.color.common_7E848B));
                    mHolder.leftText.setVisibility(View.GONE);
                    mHolder.detailText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // 车牌号
        if (!TextUtils.isEmpty(mArrayList.get(position).getVehicleNumber())){
            // The fake-bold flag is set on the view's paint and stays set on a recycled row; with
            // the text cleared in the else branch it has no visible effect.
            mHolder.carNumText.setText(mArrayList.get(position).getVehicleNumber());
            mHolder.carNumText.getPaint().setFakeBoldText(true);
        }else {
            mHolder.carNumText.setText("");
        }
        // 车辆类型
        if (!TextUtils.isEmpty(mArrayList.get(position).getVehicleType())){
            mHolder.carTypeText.setText(mArrayList.get(position).getVehicleType());
        }else {
            mHolder.carTypeText.setText("");
        }
        // 订单编号
        if (!TextUtils.isEmpty(mArrayList.get(position).getOrderNumber())){
            mHolder.orderNumText.setText("订单编号 "+mArrayList.get(position).getOrderNumber());
        }else {
            mHolder.orderNumText.setText("");
        }
        // 运价
        if (!TextUtils.isEmpty(""+mArrayList.get(position).getUnitPrice())){
            // Prefixing with an empty string makes the tested text non-empty for any value, so the
            // price label is rewritten on every bind; a unit price of 280 shows as 运价:280元/吨.
            mHolder.priceUnitText.setText("运价:"+mArrayList.get(position).getUnitPrice()+"元/吨");
        }
        // 异常1
        if (!TextUtils.isEmpty(mArrayList.get(position).getErrorOne())){
            // Each of the three error labels is handled on its own: shown with the 异常 prefix when
            // its text is present and hidden otherwise, so a row can show from zero to three of
            // them.
            mHolder.errorText1.setText("异常 "+mArrayList.get(position).getErrorOne());
            mHolder.errorText1.setVisibility(View.VISIBLE);
        }else {
            mHolder.errorText1.setVisibility(View.GONE);
        }
        // 异常2
        if (!TextUtils.isEmpty(mArrayList.get(position).getErrorTwo())){
            mHolder.errorText2.setText("异常 "+mArrayList.get(position).getErrorTwo());
            mHolder.errorText2.setVisibility(View.VISIBLE);
        }else {
            mHolder.errorText2.setVisibility(View.GONE);
        }
        // 异常3
        if (!TextUtils.isEmpty(mArrayList.get(position).getErrorThree())){
            mHolder.errorText3.setText("异常 "+mArrayList.get(position).getErrorThree());
            mHolder.errorText3.setVisibility(View.VISIBLE);
        }else {
            mHolder.errorText3.setVisibility(View.GONE);
        }
        // 取消订单
        mHolder.leftText.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on every bind so it captures this bind's position; keeping
            // the one set for the row's earlier item would cancel the wrong record.
            @Override
            public void onClick(View v) {
                // Packs the confirm payload as position@id@reason, with the reason built as 经纪人
                // plus the broker name plus 取消; position 3 and id 57 give "3@57@经纪人…取消".
                // onConfirmClick reads the three fields by index after splitting on '@', so the id
                // must not contain '@'.
                showDialog(position+"@"+mArrayList.get(position).getId()+"@经纪人"+mArrayList.get(position).getBrokerName()+"取消");
            }
        });
        // 拨打电话
        mHolder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the driver phone is empty.
                if (!TextUtils.isEmpty(mArrayList.get(position).getDriverPhone())){
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user; NEW_TASK lets the start succeed even when mContext is
                    // not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mArrayList.get(position).getDriverPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Creates a new dialog for each tap and registers titleStr with the confirm listener;
     * onConfirmClick expects this same position@id@reason string back as its data, while the
     * prompt text is the fixed confirm-cancel question.
     */
    private void showDialog(String titleStr){
        mCommonAlertDialog = new CommonAlertDialog(mContext,8);
        mCommonAlertDialog.setOnConfirmParmerClickListener(this,titleStr);
        mCommonAlertDialog.setOnCancelClickListener(this);
        mCommonAlertDialog.setContentText("确定取消该订单吗?");
        mCommonAlertDialog.show();
    }

    /**
     * Rebuilds the arguments from the payload made in getView: arrays[0] parsed back to the int
     * position, arrays[1] the order id and arrays[2] the reason. For example "3@57@经纪人…取消" calls
     * doSubmitData(3, "57", "经纪人…取消"). The confirm dialog is dismissed once the request has been
     * started, while the loading dialog stays up until onFinish.
     */
    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String data) {
        String[] arrays = data.split("@");
        doSubmitData(Integer.parseInt(arrays[0]),arrays[1],arrays[2]);
        dialog.dismiss();
    }

    /**
     * 取消订单
     */
    private void doSubmitData(final int position, String orderId, String reasonStr) {
        // The loading dialog opens before anything else, so each exit path has to close it: the
        // offline branch below does so itself and the request path does so in onFinish. The cast
        // requires mContext to be an Activity.
        LoadingDialog.showDialogForLoading((Activity) mContext,"",false);
        if(!BaseApplication.getInstance().isNetworkAvailable(mContext)){//网络不可用
            ToastUtil.showShort(mContext.getResources().getString(R.string.no_network_title));
            // Closing here is required because the dialog is already showing and no request
            // callback will run on this path.
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId",orderId);
        params.addFormDataPart("reason",reasonStr);
        // The bearer token is read from the app's stored preferences under access_token on each
        // call, so a newly stored token is used on the next cancel.
        params.addHeader("Authorization", "Bearer "+BaseApplication.getInstance().getSp().getString("access_token",""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/cancel",params, new MyBaseHttpRequestCallback<BaseResult>(){

            @Override
            public void onLogicSuccess(int errcode, String errmsg) {
                super.onLogicSuccess(errcode, errmsg);
                // Only an errcode of 200 counts as a successful cancel; any other code arriving
                // here changes nothing beyond what the base callback does.
                if (errcode == 200){
                    // 更新UI
                    mArrayList.remove(position);
                    // Removing by the captured position drops the cancelled row locally at once;
                    // that index dates from when the row was bound, so it must still match the
                    // list when the reply arrives.
                    notifyDataSetChanged();
                    ToastUtil.showShort("取消成功");
                    // The host activity reloads its order data after the local removal; this cast
                    // fails unless the adapter was built with a SourceOrderRecordNewActivity as
                    // its Context.
                    SourceOrderRecordNewActivity activity = (SourceOrderRecordNewActivity) mContext;
                    activity.getOrderDetailData();
                }
            }

            @Override
            public void onLogicFailure(int errcode, String errmsg) {
                super.onLogicFailure(errcode, errmsg);
                // Only a 400 with a non-empty body is parsed; errmsg is then read as a JSON
                // BaseResult and its message is toasted when present, while other failure codes
                // get no message from this method.
                if (!TextUtils.isEmpty(errmsg) && errcode == 400){
                    BaseResult baseResult = new Gson().fromJson(errmsg,BaseResult.class);
                    if (baseResult != null && !TextUtils.isEmpty(baseResult.getMessage())){
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened at the start of doSubmitData once the request
                // has ended.
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * Declining only closes the dialog; no request is made and the row is left as it is.
     */
    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Caches a row's view lookups; one instance is created per inflated row and kept as that row's
     * tag.
     */
    class ViewHolder{
        TextView leftText;// 取消订单
        TextView detailText;// 拨打电话
        TextView carNumText; // 车牌号
        TextView carTypeText; // 车辆类型
        TextView orderNumText; // 订单编号
        TextView priceUnitText; // 价格
        TextView receiveTimeText; // 接单时间
        TextView loadingTimeText; // 装车时间
        TextView weightText; // 吨数
        TextView unloadingTimeText; // 卸车时间
        TextView receiveWeightText; // 多少吨
        TextView upFlagText; // 标签
        /**
         * The visibility of these markers and of the two section layouts below is set only inside
         * the order-state switch in getView.
         */
        TextView circleText2;
        ImageView lineImage2;
        TextView circleText3;
        RelativeLayout uploadLayout;
        RelativeLayout unUploadLayout;
        TextView errorText1; // 异常1
        TextView errorText2;
        TextView errorText3;
    }
}
