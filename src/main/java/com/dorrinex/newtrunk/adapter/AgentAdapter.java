/*
 * Supplies rows to a ListView of agent cargo sources, one record per row. getView inflates
 * item_fragment_agent_source_layout only when there is no view to recycle and keeps the found
 * views in a ViewHolder stored as the view's tag. Every field is then either filled from the
 * record or cleared. setData replaces the list and asks the ListView to redraw.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.SourceListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.ArrayList;

/**
 * description: 代理listview的adapter
 */
public class AgentAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Replaced by setData without a copy. It must be non-null because getCount calls size() on it.
     */
    private ArrayList<SourceListInfo.RecordsBean> mArrayList;

    public AgentAdapter(Context mContext, ArrayList<SourceListInfo.RecordsBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<SourceListInfo.RecordsBean> mArrayList) {
        this.mArrayList = mArrayList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the record, so getItemAtPosition on the
        // ListView yields that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and looks up its views once. A recycled row takes the same
        // views back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_agent_source_layout, parent, false);

            holder = new ViewHolder();
            holder.startPlaceText = convertView.findViewById(R.id.tv_start);
            holder.endPlaceText = convertView.findViewById(R.id.tv_end);
            holder.latestLoadingText = convertView.findViewById(R.id.time_text);
            holder.priceText = convertView.findViewById(R.id.tv_price);
            holder.fromTimeText = convertView.findViewById(R.id.from_time_text);
            holder.goodsNameText = convertView.findViewById(R.id.name_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field has an else branch that clears it, so a recycled row never shows text left
        // from another record.
        if (!TextUtils.isEmpty(mArrayList.get(position).getStartPlaceName())) {
            holder.startPlaceText.setText(mArrayList.get(position).getStartPlaceName());
        } else {
            holder.startPlaceText.setText("");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getEndPlaceName())) {
            holder.endPlaceText.setText(mArrayList.get(position).getEndPlaceName());
        } else {
            holder.endPlaceText.setText("");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getLoadingEndTime())) {
            holder.latestLoadingText.setText("最晚装货 " + mArrayList.get(position).getLoadingEndTime());
        } else {
            holder.latestLoadingText.setText("");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getUnitPrice())) {
            // The unit price string is shown as is, followed by "元/吨", with no number formatting.
            holder.priceText.setText(mArrayList.get(position).getUnitPrice() + "元/吨");
        } else {
            holder.priceText.setText("");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getCreateTime())) {
            // createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss, and
            // CommonUtil.getTimeFormatText turns the resulting date into display text.
            holder.fromTimeText.setText(CommonUtil.getTimeFormatText(CommonUtil.getStringToDate(
                    mArrayList.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            holder.fromTimeText.setText("");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getGoodsName())) {
            holder.goodsNameText.setText(mArrayList.get(position).getGoodsName());
        } else {
            holder.goodsNameText.setText("");
        }

        return convertView;
    }

    /**
     * Holds the six TextViews that getView fills on each bind.
     */
    class ViewHolder {
        TextView startPlaceText;
        TextView endPlaceText;
        TextView latestLoadingText;
        TextView priceText;
        TextView fromTimeText;
        TextView goodsNameText;
    }
}
