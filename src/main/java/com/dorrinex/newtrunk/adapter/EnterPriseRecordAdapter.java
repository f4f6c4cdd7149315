/*
 * Renders RecordsBean entries as rows showing a plate number, an operate time, an order number and
 * several detail fields. Each bind first resets every field to blank or a dash placeholder. It
 * then overwrites only the fields whose source value is non-empty. Because of this, a recycled row
 * never shows stale values, and missing data shows as the dash. Weights and numbered locations get
 * fixed unit suffixes.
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
import com.dorrinex.newtrunk.bean.EnterRecordListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.ArrayList;

public class EnterPriseRecordAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference. setData replaces it and redraws.
     */
    private ArrayList<EnterRecordListInfo.RecordsBean> mArrayList;

    public EnterPriseRecordAdapter(Context context, ArrayList<EnterRecordListInfo.RecordsBean> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    public void setData(ArrayList<EnterRecordListInfo.RecordsBean> arrayList) {
        mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the RecordsBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_record_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.numTxt = convertView.findViewById(R.id.num_text);
            viewHolder.timeTxt = convertView.findViewById(R.id.time_text);
            viewHolder.orderNumTxt = convertView.findViewById(R.id.order_num_txt);
            viewHolder.typeTxt = convertView.findViewById(R.id.company_name_text);
            viewHolder.nameTxt = convertView.findViewById(R.id.name_txt);
            viewHolder.weightTxt1 = convertView.findViewById(R.id.weight_txt1);
            viewHolder.weightTxt2 = convertView.findViewById(R.id.weight_txt2);
            viewHolder.numTxt1 = convertView.findViewById(R.id.num_txt);
            viewHolder.numTxt2 = convertView.findViewById(R.id.num_txt2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This reset block must run before the checks below, since they write only when data is
        // present. The plate and order number start blank, and the other fields start as a dash.
        // timeTxt is not reset here because it is always written below.
        viewHolder.numTxt.setText("");
        viewHolder.orderNumTxt.setText("");
        viewHolder.typeTxt.setText("—");
        viewHolder.nameTxt.setText("—");
        viewHolder.weightTxt1.setText("—");
        viewHolder.weightTxt2.setText("—");
        viewHolder.numTxt1.setText("—");
        viewHolder.numTxt2.setText("—");
        // Each following check writes only when the value is non-empty, so an absent plate number
        // leaves the row blank rather than showing the previous row's plate.
        if (!TextUtils.isEmpty(mArrayList.get(position).getPlatenumber())) {
            viewHolder.numTxt.setText(mArrayList.get(position).getPlatenumber());
        }
        // The operate time gets no emptiness check and is passed straight to
        // CommonUtil.transformToDataTime. A fixed label is placed before it.
        viewHolder.timeTxt.setText("上站时间：" + CommonUtil.transformToDataTime(mArrayList.get(position).getOperatetime()));
        if (!TextUtils.isEmpty(mArrayList.get(position).getOrdernumber())) {
            // A fixed prefix and a space come before the order number, so A1 shows as "编号 A1".
            viewHolder.orderNumTxt.setText("编号 " + mArrayList.get(position).getOrdernumber());
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getFhdw())) {
            viewHolder.typeTxt.setText(mArrayList.get(position).getFhdw());
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getCoaltype())) {
            viewHolder.nameTxt.setText(mArrayList.get(position).getCoaltype());
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getSendgrossweight())) {
            // Both the gross and net weight get a ton suffix, so 30.5 shows as "30.5吨".
            viewHolder.weightTxt1.setText(mArrayList.get(position).getSendgrossweight() + "吨");
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getSendnetweight())) {
            viewHolder.weightTxt2.setText(mArrayList.get(position).getSendnetweight() + "吨");
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getFjcSamplingArea())) {
            // The sampling area and unloading warehouse are shown as numbered labels, so 2 shows
            // as "2号采样机" and "2号堆场" respectively.
            viewHolder.numTxt1.setText(mArrayList.get(position).getFjcSamplingArea() + "号采样机");
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getFjcUnloadingWarehouse())) {
            viewHolder.numTxt2.setText(mArrayList.get(position).getFjcUnloadingWarehouse() + "号堆场");
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * There is one field per bound TextView. typeTxt is bound to company_name_text and shows
         * getFhdw.
         */
        private TextView nameTxt, numTxt, orderNumTxt, typeTxt, timeTxt, weightTxt1, weightTxt2, numTxt1, numTxt2;
    }
}
