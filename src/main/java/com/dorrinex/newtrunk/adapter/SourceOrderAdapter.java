/*
 * Binds a list of freight-source records to list rows, showing route, price, goods, weight,
 * loading deadline, broker avatar, organization and a state label. Each row's two action buttons
 * change with the record's goods state and with whether the logged-in user is the record's broker.
 * Data arrives through setData; addNewData then prepends to that same list and addMoreData appends
 * to it. Row clicks open other activities, call listeners the host registered, or open a
 * confirmation dialog whose confirm callback comes back to this adapter. Confirming a cancel sends
 * an authenticated PUT request and, on success, marks the record cancelled and redraws; confirming
 * a delete is handed to the delete listener.
 */
package com.dorrinex.newtrunk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.SourceOrderRecordNewActivity;
import com.dorrinex.newtrunk.activity.SourceStatisticeActivity;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.SourceListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.List;

/**
 * Acts as the listener for its own confirmation dialogs, so the confirm and cancel callbacks land
 * in onConfirmClick and onCancelClick below.
 */
public class SourceOrderAdapter<M> extends BaseAdapter
        implements CommonAlertDialog.OnCancelClickListener,
        CommonAlertDialog.OnConfirmParmerClickListener {

    /**
     * Shared backing list read by every row and click handler; null until setData is called, in
     * which case getCount reports zero rows.
     */
    private List<SourceListInfo.RecordsBean> mData;
    /**
     * Also cast to Activity when starting other screens, so the adapter must be built with an
     * Activity context.
     */
    private final Context mContext;
    /**
     * Holds only the most recently opened dialog; each showDialog or showDelDialog call replaces
     * it.
     */
    private CommonAlertDialog mCommonAlertDialog;
    private OnShowDialogClickListener onShowDialogClickListener;
    private OnDelDialogClickListener onDelDialogClickListener;
    private OnPublishClickListener onPublishClickListener;

    /**
     * Called with a fixed what value of 1 and the record id when "publish again" is allowed.
     */
    public interface OnPublishClickListener {
        void onPublishClick(int what, String id);
    }

    /**
     * Receives the clicked button view, the record's freight, its id and the row position when
     * "prepay freight" is tapped.
     */
    public interface OnShowDialogClickListener {
        void onShowClick(View view, String freight, String id, int position);
    }

    /**
     * Receives the record id and row position after the user confirms deletion.
     */
    public interface OnDelDialogClickListener {
        void onDelClick(String id, int position);
    }

    public SourceOrderAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Inserts new records at the head of the current list, keeping their order; empty input is
     * ignored and leaves the view unchanged. Requires setData to have supplied a list first.
     */
    public void addNewData(List<SourceListInfo.RecordsBean> data) {
        if (CommonUtil.isListNotEmpty(data)) {
            mData.addAll(0, data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference outright rather than copying, so later add calls modify the
     * caller's list.
     */
    public void setData(List<SourceListInfo.RecordsBean> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    /**
     * Appends at the tail, for paging; inserting at mData.size() is the same as a plain addAll.
     */
    public void addMoreData(List<SourceListInfo.RecordsBean> data) {
        if (CommonUtil.isListNotEmpty(data)) {
            mData.addAll(mData.size(), data);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * The row position doubles as the id, so ids shift when addNewData inserts records ahead of
     * existing ones.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row through its ViewHolder, then resets every field and visibility for the
     * record at position so nothing from the row's previous record remains.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder clickHolder;
        // A new row is inflated and its child views looked up once, then cached in the tag so
        // later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_source_order_layout, parent, false);
            clickHolder = new ViewHolder();
            clickHolder.startPlaceText = (TextView) convertView.findViewById(R.id.tv_start);
            clickHolder.endPlaceText = (TextView) convertView.findViewById(R.id.tv_end);
            clickHolder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            clickHolder.goodsNameText = (TextView) convertView.findViewById(R.id.type_text);
            clickHolder.weightText = (TextView) convertView.findViewById(R.id.weight_text);
            clickHolder.loadingTimeText = (TextView) convertView.findViewById(R.id.time_text);
            clickHolder.stateText = (TextView) convertView.findViewById(R.id.state_text);
            clickHolder.stateSmallText = (TextView) convertView.findViewById(R.id.state_small_text);
            clickHolder.leftActionText = (TextView) convertView.findViewById(R.id.left_text);
            clickHolder.againActionText = (TextView) convertView.findViewById(R.id.again_text);
            clickHolder.headImage = (ImageView) convertView.findViewById(R.id.item_head_img);
            clickHolder.orgText = (TextView) convertView.findViewById(R.id.org_txt);
            clickHolder.tagText = (TextView) convertView.findViewById(R.id.tag_txt);
            clickHolder.statisticsText = (TextView) convertView.findViewById(R.id.statistics_txt);
            clickHolder.exclusiveIcon = (ImageView) convertView.findViewById(R.id.exclusive_icon);
            clickHolder.errorText = (TextView) convertView.findViewById(R.id.error_txt);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (ViewHolder) convertView.getTag();
        }
        // Each text field falls back to an empty string rather than being left alone, because a
        // recycled row would otherwise still show the previous record's value.
        if (!TextUtils.isEmpty(mData.get(position).getStartPlaceName())) {
            clickHolder.startPlaceText.setText(mData.get(position).getStartPlaceName());
        } else {
            clickHolder.startPlaceText.setText("");
        }
        if (!TextUtils.isEmpty(mData.get(position).getEndPlaceName())) {
            clickHolder.endPlaceText.setText(mData.get(position).getEndPlaceName());
        } else {
            clickHolder.endPlaceText.setText("");
        }
        // For example, a unit price of "85" is shown as "运价:85元/吨" (price per ton).
        if (!TextUtils.isEmpty(mData.get(position).getUnitPrice())) {
            clickHolder.priceText.setText("运价:" + mData.get(position).getUnitPrice() + "元/吨");
        } else {
            clickHolder.priceText.setText("");
        }
        if (!TextUtils.isEmpty(mData.get(position).getGoodsName())) {
            clickHolder.goodsNameText.setText("货物:" + mData.get(position).getGoodsName());
        } else {
            clickHolder.goodsNameText.setText("");
        }
        // Only the value 1 shows the tag or the exclusive icon; any other value hides it.
        if (mData.get(position).getEndPlaceAuto() == 1) {
            clickHolder.tagText.setVisibility(View.VISIBLE);
        } else {
            clickHolder.tagText.setVisibility(View.GONE);
        }
        if (mData.get(position).getExclusive() == 1) {
            clickHolder.exclusiveIcon.setVisibility(View.VISIBLE);
        } else {
            clickHolder.exclusiveIcon.setVisibility(View.GONE);
        }
        //头像
        if (!TextUtils.isEmpty(mData.get(position).getBrokerImgUrl())) {
            // With no avatar URL, any pending Glide load on the reused ImageView is cleared first
            // so a late image cannot overwrite the default picture.
            GlideHelper.getInstance().LoadAgentCircleImage(mContext, mData.get(position).getBrokerImgUrl(), clickHolder.headImage);
        } else {
            Glide.clear(clickHolder.headImage);
            clickHolder.headImage.setImageResource(R.mipmap.default_headimg);
        }
        //单位
        if (!TextUtils.isEmpty(mData.get(position).getOrgName())) {
            clickHolder.orgText.setText(mData.get(position).getOrgName());
        } else {
            clickHolder.orgText.setText("");
        }
        //显示异常订单
        if (mData.get(position).getOrderExceptionNum() > 0) {
            // For example, 3 abnormal orders shows "有3条异常订单"; zero or fewer hides the line.
            clickHolder.errorText.setText("有" + mData.get(position).getOrderExceptionNum() + "条异常订单");
            clickHolder.errorText.setVisibility(View.VISIBLE);
        } else {
            clickHolder.errorText.setVisibility(View.GONE);
        }

        // Both weights must be non-empty: loaded "12" and total "30" give "预计已装:12/30吨"; if either
        // is empty the row shows "0吨".
        if (!TextUtils.isEmpty(mData.get(position).getLoadedWeight()) && !TextUtils.isEmpty(mData.get(position).getTotalWeight())) {
            clickHolder.weightText.setText("预计已装:" + mData.get(position).getLoadedWeight() + "/" + mData.get(position).getTotalWeight() + "吨");
        } else {
            clickHolder.weightText.setText("0吨");
        }
        if (!TextUtils.isEmpty(mData.get(position).getLoadingEndTime())) {
            clickHolder.loadingTimeText.setText("最晚装货:" + mData.get(position).getLoadingEndTime());
        } else {
            clickHolder.loadingTimeText.setText("");
        }
        // Goods states 1 to 4 map to awaiting top-up, in transit, completed and cancelled; any
        // other value leaves labels and buttons as the recycled row had them.
        switch (mData.get(position).getGoodsState()) {
            case 1:
                clickHolder.stateText.setText("待充值");
                clickHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.common_ffd700));
                clickHolder.stateText.setVisibility(View.VISIBLE);
                clickHolder.stateSmallText.setVisibility(View.GONE);
                clickHolder.leftActionText.setText("取消货源");
                clickHolder.againActionText.setText("预存运费");
                // Owner check: the cancel and prepay buttons show only when the record's broker id
                // equals the logged-in user's id.
                if (mData.get(position).getBrokerId().equals(LoginManager.getUserInfo().getId())) {
                    clickHolder.leftActionText.setVisibility(View.VISIBLE);
                    clickHolder.againActionText.setVisibility(View.VISIBLE);
                } else {
                    clickHolder.leftActionText.setVisibility(View.GONE);
                    clickHolder.againActionText.setVisibility(View.GONE);
                }
                clickHolder.statisticsText.setVisibility(View.GONE);
                break;
            case 2:
                clickHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.common_303235));
                clickHolder.stateText.setVisibility(View.VISIBLE);
                clickHolder.stateSmallText.setVisibility(View.GONE);
                clickHolder.statisticsText.setVisibility(View.VISIBLE);
                clickHolder.leftActionText.setText("订单记录");
                clickHolder.againActionText.setText("装车/卸车");
                clickHolder.leftActionText.setVisibility(View.VISIBLE);
                clickHolder.againActionText.setVisibility(View.VISIBLE);

                // Transport state 3 adds a "paused" sub-label and 2 an "invalid" one; any other
                // value shows plain "in transit" and hides the sub-label.
                if (mData.get(position).getTransportState() == 3) {//暂停
                    clickHolder.stateText.setText("运输中—");
                    clickHolder.stateSmallText.setVisibility(View.VISIBLE);
                    clickHolder.stateSmallText.setText("已暂停");
                    clickHolder.stateSmallText.setTextColor(mContext.getResources().getColor(R.color.common_25B985));
                } else if (mData.get(position).getTransportState() == 2) {//失效
                    clickHolder.stateText.setText("运输中—");
                    clickHolder.stateSmallText.setVisibility(View.VISIBLE);
                    clickHolder.stateSmallText.setText("无效");
                    clickHolder.stateSmallText.setTextColor(mContext.getResources().getColor(R.color.common_25B985));
                } else {
                    clickHolder.stateSmallText.setVisibility(View.GONE);
                    clickHolder.stateText.setText("运输中");
                }
                break;
            case 3:
                clickHolder.stateText.setText("已完成");
                clickHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.common_303235));
                clickHolder.stateText.setVisibility(View.VISIBLE);
                clickHolder.stateSmallText.setVisibility(View.GONE);
                clickHolder.leftActionText.setText("订单记录");
                clickHolder.againActionText.setText("再次发布");
                clickHolder.leftActionText.setVisibility(View.VISIBLE);
                // Completed records always offer the order records button, but only the owning
                // broker sees "publish again".
                if (mData.get(position).getBrokerId().equals(LoginManager.getUserInfo().getId())) {
                    clickHolder.againActionText.setVisibility(View.VISIBLE);
                } else {
                    clickHolder.againActionText.setVisibility(View.GONE);
                }
                clickHolder.statisticsText.setVisibility(View.VISIBLE);
                break;
            case 4:
                clickHolder.stateText.setText("已取消");
                clickHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.common_AAABAC));
                clickHolder.stateText.setVisibility(View.VISIBLE);
                clickHolder.stateSmallText.setVisibility(View.GONE);
                clickHolder.leftActionText.setText("删除货源");
                clickHolder.againActionText.setText("再次发布");
                // Cancelled records show both delete and publish-again buttons to the owning
                // broker only.
                if (mData.get(position).getBrokerId().equals(LoginManager.getUserInfo().getId())) {
                    clickHolder.againActionText.setVisibility(View.VISIBLE);
                    clickHolder.leftActionText.setVisibility(View.VISIBLE);
                } else {
                    clickHolder.againActionText.setVisibility(View.GONE);
                    clickHolder.leftActionText.setVisibility(View.GONE);
                }
                clickHolder.statisticsText.setVisibility(View.GONE);
                break;
        }
        // Stores the position on the left button so the delete branch of its click handler can
        // read it back from the view.
        clickHolder.leftActionText.setTag(position);
        // Listeners are reassigned on every bind so a recycled row never keeps a handler pointing
        // at an older position.
        clickHolder.statisticsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceStatisticeActivity.startAction((Activity) mContext, mData.get(position).getId(), mData.get(position).getGoodsState());
            }
        });
        clickHolder.leftActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler chooses its action from the button's current label, so these strings
                // must match the labels set in the state switch above.
                if ("取消货源".equals(clickHolder.leftActionText.getText().toString().trim())) {
                    showDialog(position);
                } else if ("订单记录".equals(clickHolder.leftActionText.getText().toString().trim())) {
                    SourceOrderRecordNewActivity.startAction((Activity) mContext, mData.get(position).getId());
                } else if ("删除货源".equals(clickHolder.leftActionText.getText().toString().trim())) {
                    // Reads the same position that was stored in the tag during this bind.
                    int position = (int) v.getTag();
                    showDelDialog(position);
                }
            }
        });
        // Like the left button, this dispatches on its displayed label.
        clickHolder.againActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ("装车/卸车".equals(clickHolder.againActionText.getText().toString().trim())) {

                } else if ("预存运费".equals(clickHolder.againActionText.getText().toString().trim())) {
                    if (onShowDialogClickListener != null) {
                        onShowDialogClickListener.onShowClick(v, mData.get(position).getFreight(), mData.get(position).getId(), position);
                    }
                } else if ("再次发布".equals(clickHolder.againActionText.getText().toString().trim())) {
                    // Publishing again requires the user's agent auth value to be exactly "2";
                    // otherwise a toast with the agentname_result string is shown and no listener
                    // is called.
                    String CurrentAgentAuthState = LoginManager.getUserInfo().getAgentAuth();
                    if ("2".equals(CurrentAgentAuthState)) {
                        if (onPublishClickListener != null) {
                            onPublishClickListener.onPublishClick(1, mData.get(position).getId());
                        }
                    } else {
                        ToastUtil.showShort(mContext.getString(R.string.agentname_result));
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views; stored as the row's tag and fetched on reuse.
     */
    class ViewHolder {
        TextView startPlaceText;
        TextView endPlaceText;
        TextView priceText;
        TextView goodsNameText;
        TextView weightText;
        TextView loadingTimeText;
        TextView stateText;
        TextView stateSmallText;
        TextView leftActionText;
        TextView againActionText;
        ImageView headImage;
        TextView orgText;
        TextView tagText;
        TextView statisticsText;
        ImageView exclusiveIcon;
        TextView errorText;
    }

    /**
     * Tells the two dialogs apart by their content text, so the texts set in showDialog and
     * showDelDialog must match these literals exactly. The parameter is the row position as a
     * string.
     */
    @Override
    public void onConfirmClick(CommonAlertDialog commonAlertDialog, String parmer) {
        commonAlertDialog.dismiss();
        if ("确定取消该货源吗？".equals(commonAlertDialog.getContent())) {
            doSubmitData(0, parmer);
        } else if ("确定删除该货源吗？".equals(commonAlertDialog.getContent())) {
            if (onDelDialogClickListener != null) {
                // The position string is parsed back to an int both to look up the record id and
                // to pass the position on.
                onDelDialogClickListener.onDelClick(mData.get(Integer.parseInt(parmer)).getId(), Integer.parseInt(parmer));
            }
        }
    }

    /**
     * Type 0 builds the cancel URL from the record at the given position; the position is the
     * string the dialog carried through.
     */
    private void doSubmitData(final int type, final String position) {
        RequestParams params = new RequestParams();
        String url = "";
        if (type == 0) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/cancelGoodsById/" + mData.get(Integer.valueOf(position)).getId();
        } else if (type == 1) {
            url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/deleteGoodsById/" + mData.get(Integer.valueOf(position)).getId();
        }
        // Sends the stored access token as a Bearer header; if none is stored the header value is
        // just "Bearer ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.put(url, params, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int statusCode, String message) {
                super.onLogicSuccess(statusCode, message);
                // Only status 200 counts as success; any other status reaching this callback
                // changes nothing and shows no message.
                if (statusCode == 200) {
                    if (type == 0) {
                        ToastUtil.showShort("取消货源成功");
                        // Setting goods state 4 makes the next redraw bind this row through the
                        // cancelled case, so it shows delete and publish-again actions.
                        mData.get(Integer.valueOf(position)).setGoodsState(4);
                        SourceOrderAdapter.this.notifyDataSetChanged();
                    } else if (type == 1) {
                        ToastUtil.showShort("删除货源成功");
                        mData.remove(position);
                        SourceOrderAdapter.this.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String message) {
                super.onLogicFailure(statusCode, message);
                // A 400 with a non-empty body is parsed as a BaseResult and its message toasted;
                // other failures show nothing here.
                if (!TextUtils.isEmpty(message) && statusCode == 400) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(message, BaseResult.class);
                    ToastUtil.showShort(baseResult.getMessage());
                }
            }

            // Dismisses the shared loading dialog whether the request succeeded or failed.
            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * Opens the cancel confirmation, passing the row position as the confirm parameter that
     * onConfirmClick later parses.
     */
    private void showDialog(int position) {
        mCommonAlertDialog = new CommonAlertDialog(mContext, 8);
        mCommonAlertDialog.setOnConfirmParmerClickListener(this, String.valueOf(position));
        mCommonAlertDialog.setOnCancelClickListener(this);
        mCommonAlertDialog.setContentText("确定取消该货源吗？");
        mCommonAlertDialog.show();
    }

    /**
     * Same as showDialog but with the delete text, which routes the confirmation to the delete
     * listener instead of a request.
     */
    private void showDelDialog(int position) {
        mCommonAlertDialog = new CommonAlertDialog(mContext, 8);
        mCommonAlertDialog.setOnConfirmParmerClickListener(this, String.valueOf(position));
        mCommonAlertDialog.setOnCancelClickListener(this);
        mCommonAlertDialog.setContentText("确定删除该货源吗？");
        mCommonAlertDialog.show();
    }

    /**
     * Cancelling either dialog only closes it; no data changes.
     */
    @Override
    public void onCancelClick(CommonAlertDialog commonAlertDialog) {
        commonAlertDialog.dismiss();
    }

    /**
     * Without this listener, tapping "prepay freight" does nothing; the same holds for the delete
     * and publish listeners below.
     */
    public void setOnShowDialogClickListener(OnShowDialogClickListener onShowDialogClickListener) {
        this.onShowDialogClickListener = onShowDialogClickListener;
    }

    public void setOnDelDialogClickListener(OnDelDialogClickListener onDelDialogClickListener) {
        this.onDelDialogClickListener = onDelDialogClickListener;
    }

    public void setOnPublishClickListener(OnPublishClickListener onPublishClickListener) {
        this.onPublishClickListener = onPublishClickListener;
    }
}
