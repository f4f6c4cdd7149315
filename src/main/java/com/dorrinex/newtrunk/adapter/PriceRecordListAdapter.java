/*
 * Feeds a ListView with the price changes of one goods source. getView reuses or inflates a row,
 * prints the reprice with a per-ton unit, and formats the execute time, leaving the time blank
 * when it is missing. The adapter holds the list passed in by reference and replaces it only
 * through setData.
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
import com.dorrinex.newtrunk.bean.GoodsRepriceListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.ArrayList;

/**
 * description: 变价记录adapter
 * Each price change of one goods source: the price per ton and its effective time, shown as
 * CostAdapter shows them, without the choose action.
 */
public class PriceRecordListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts as the constructor's list, and setData replaces it only with a non-null list, so a
     * non-null starting list stays non-null.
     */
    private ArrayList<GoodsRepriceListInfo> mArrayList;

    public PriceRecordListAdapter(Context context, ArrayList<GoodsRepriceListInfo> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    /**
     * A null list (an empty body parsed by Gson) is ignored.
     */
    public void setData(ArrayList<GoodsRepriceListInfo> arrayList) {
        if (arrayList != null) {
            mArrayList = arrayList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the tag, so both text views are looked up once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_record_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.priceText = convertView.findViewById(R.id.item_price);
            viewHolder.timeText = convertView.findViewById(R.id.item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The reprice is joined as returned, with no formatting here, so a reprice of 350 shows
        // "350元/吨".
        viewHolder.priceText.setText(mArrayList.get(position).getReprice() + "元/吨");
        // An empty or null time is checked before parsing. The else branch clears the text so a
        // recycled row does not keep the previous record's time.
        if (!TextUtils.isEmpty(mArrayList.get(position).getExecuteTime())) {
            // executeTime is "yyyy-MM-dd HH:mm:ss", as in CostAdapter.
            viewHolder.timeText.setText(CommonUtil.transformToDataTime(CommonUtil.getStringToDate(mArrayList.get(position).getExecuteTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            viewHolder.timeText.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView priceText;
        TextView timeText;
    }
}
