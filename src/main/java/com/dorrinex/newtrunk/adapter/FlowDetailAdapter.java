/*
 * Renders the goods entries of a followed route (GoodsIdListBean). Each row shows the broker
 * avatar, start and end place, loading deadline, remaining weight, unit price and organisation
 * name. The avatar is loaded through GlideHelper. Tapping it opens AgentDetailActivity for that
 * row's broker, which requires the context to be an Activity. setData swaps the list and redraws.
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

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.AgentDetailActivity;
import com.dorrinex.newtrunk.bean.FollowListInfo;
import com.dorrinex.newtrunk.util.GlideHelper;

import java.util.ArrayList;

public class FlowDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<FollowListInfo.GoodsIdListBean> mDataLists;

    public FlowDetailAdapter(Context mContext, ArrayList<FollowListInfo.GoodsIdListBean> mDataLists) {
        this.mContext = mContext;
        this.mDataLists = mDataLists;
    }

    public void setData(ArrayList<FollowListInfo.GoodsIdListBean> arrayList) {
        this.mDataLists = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataLists.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_layout, parent, false);
            holder = new ViewHolder();
            // Resolves the same tv_start view as startPlaceText below, so both fields refer to one
            // TextView.
            holder.headerStartText = (TextView) convertView.findViewById(R.id.tv_start);
            holder.brokerImage = (ImageView) convertView.findViewById(R.id.item_img);
            holder.startPlaceText = (TextView) convertView.findViewById(R.id.tv_start);
            holder.endPlaceText = (TextView) convertView.findViewById(R.id.tv_end);
            holder.loadingTimeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.surplusWeightText = (TextView) convertView.findViewById(R.id.tv_num);
            holder.unitPriceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.orgNameText = (TextView) convertView.findViewById(R.id.item_org);
            holder.tagTxt =  ( TextView )convertView.findViewById(R.id.tag_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //加载经纪人头像
        GlideHelper.getInstance().LoadAgentCircleImage(mContext, mDataLists.get(position).getBrokerImgUrl(), holder.brokerImage);
        if (!TextUtils.isEmpty(mDataLists.get(position).getStartPlaceName())) {
            holder.startPlaceText.setText(mDataLists.get(position).getStartPlaceName());
        } else {
            holder.startPlaceText.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getEndPlaceName())) {
            holder.endPlaceText.setText(mDataLists.get(position).getEndPlaceName());
        } else {
            holder.endPlaceText.setText("");
        }
        // Only the value 1 shows the tag. Every other value hides it, so a recycled row never
        // keeps a stale tag.
        if ( 1 == mDataLists.get(position).getEndPlaceAuto() ){
            holder.tagTxt.setVisibility( View.VISIBLE);
        }else {
            holder.tagTxt.setVisibility( View.GONE);

        }
        // Bold is applied through each TextView's Paint on every bind; the setting is idempotent.
        holder.endPlaceText.getPaint().setFakeBoldText(true);
        holder.startPlaceText.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(mDataLists.get(position).getOrgName())) {
            holder.orgNameText.setText(mDataLists.get(position).getOrgName());
        } else {
            holder.orgNameText.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getLoadingEndTime())) {
            // Text fields are cleared when the value is empty.
            holder.loadingTimeText.setText("最晚装货 " + mDataLists.get(position).getLoadingEndTime());
        } else {
            holder.loadingTimeText.setText("");
        }
        // The raw string is wrapped with a prefix and a unit, e.g. "12.5" becomes "货物余量12.5吨";
        // empty or null clears the field.
        if (!TextUtils.isEmpty(mDataLists.get(position).getSurplusWeight())) {
            holder.surplusWeightText.setText("货物余量" + mDataLists.get(position).getSurplusWeight() + "吨");
        } else {
            holder.surplusWeightText.setText("");
        }
        // A price of "300" is shown as "300元/吨".
        if (!TextUtils.isEmpty(mDataLists.get(position).getUnitPrice())) {
            holder.unitPriceText.setText(mDataLists.get(position).getUnitPrice() + "元/吨");
        } else {
            holder.unitPriceText.setText("");
        }
        // The listener is reset on each bind so it captures this row's final position; the click
        // casts mContext to Activity.
        holder.brokerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //经纪人ID 显示经纪人信息界面
                AgentDetailActivity.startAction((Activity) mContext, mDataLists.get(position).getBrokerId());
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views in the tag so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView headerStartText;
        ImageView brokerImage;
        TextView startPlaceText;
        TextView endPlaceText;
        TextView loadingTimeText;
        TextView surplusWeightText;
        TextView unitPriceText;
        TextView orgNameText;
        public TextView tagTxt;
    }


}
