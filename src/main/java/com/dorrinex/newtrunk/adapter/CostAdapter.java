/*
 * Lists GoodsRepriceListInfo entries as a price per ton and an execute time. Each row has a choose
 * action that sends that entry's reprice value to a listener as text. Rows are recycled through a
 * ViewHolder kept in the view's tag.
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

public class CostAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference. setData replaces it and redraws.
     */
    private ArrayList<GoodsRepriceListInfo> mArrayList;

    public CostAdapter(Context context, ArrayList<GoodsRepriceListInfo> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    public void setData(ArrayList<GoodsRepriceListInfo> arrayList) {
        mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cost_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.priceText = convertView.findViewById(R.id.item_price);
            viewHolder.timeText = convertView.findViewById(R.id.item_time);
            viewHolder.chooseText = convertView.findViewById(R.id.choose_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Adding "" turns the reprice value into text before the emptiness check. The shown price
        // gets a fixed per-ton suffix.
        if (!TextUtils.isEmpty(mArrayList.get(position).getReprice() + "")) {
            viewHolder.priceText.setText(mArrayList.get(position).getReprice() + "元/吨");
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getExecuteTime())) {
            // The execute time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" by
            // CommonUtil.getStringToDate and then formatted by CommonUtil.transformToDataTime.
            viewHolder.timeText.setText(CommonUtil.transformToDataTime(CommonUtil.getStringToDate(mArrayList.get(position).getExecuteTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            // Cleared so that a recycled row does not keep another entry's time.
            viewHolder.timeText.setText("");
        }
        viewHolder.chooseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChooseTypeListener != null) {
                    // The reprice is sent through String.valueOf, so a value of 120 arrives as
                    // "120".
                    onChooseTypeListener.OnChooseTypeListener(String.valueOf(mArrayList.get(position).getReprice()));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView priceText;
        TextView timeText;
        TextView chooseText;
    }

    public interface OnChooseTypeListener {
        void OnChooseTypeListener(String content);
    }

    /**
     * Null until setOnChooseTypeListener is called, and taps are ignored while it is null.
     */
    OnChooseTypeListener onChooseTypeListener;

    public void setOnChooseTypeListener(OnChooseTypeListener listener) {
        onChooseTypeListener = listener;
    }
}
