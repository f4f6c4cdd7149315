/*
 * Supplies rows to a ListView of per-vehicle statistics, showing an unloading time, a paid amount
 * and an oil amount for each record. Views are inflated once and reused through a ViewHolder kept
 * in the view's tag. setData replaces the list and triggers a redraw.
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
import com.dorrinex.newtrunk.bean.CarStatisticsInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.ArrayList;

/**
 * description: 车辆统计adapter
 */
public class CarStatisticsAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<CarStatisticsInfo.RecordsBean> mArrayList;

    public CarStatisticsAdapter(Context mContext, ArrayList<CarStatisticsInfo.RecordsBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<CarStatisticsInfo.RecordsBean> mArrayList) {
        this.mArrayList = mArrayList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the record, as the other list adapters in this package
        // do.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_statistics_layout, parent, false);

            holder = new ViewHolder();
            holder.itemTimeTxt = (TextView) convertView.findViewById(R.id.item_time_txt);
            holder.itemMoneyTxt = (TextView) convertView.findViewById(R.id.item_money_txt);
            holder.itemOilTxt = (TextView) convertView.findViewById(R.id.item_oil_txt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty oil amount shows "0元" rather than a blank. The oil amount is shown raw, while
        // the paid amount below goes through CommonUtil.formatMoney.
        if (!TextUtils.isEmpty(mArrayList.get(position).getOilMoney())) {
            holder.itemOilTxt.setText(mArrayList.get(position).getOilMoney() + "元");
        } else {
            holder.itemOilTxt.setText("0元");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getPayMoney())) {
            holder.itemMoneyTxt.setText(CommonUtil.formatMoney(mArrayList.get(position).getPayMoney()) + "元");
        } else {
            holder.itemMoneyTxt.setText("0元");
        }

        // The unloading time is parsed with the pattern yyyy-MM-dd HH:mm:ss and then formatted by
        // CommonUtil.transformToDataTime, the same formatter AccountDetailAdapter uses for record
        // times.
        if (!TextUtils.isEmpty(mArrayList.get(position).getUnloadingTime())) {
            holder.itemTimeTxt.setText(CommonUtil.transformToDataTime(CommonUtil.getStringToDate(mArrayList.get(position).getUnloadingTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            holder.itemTimeTxt.setText("");
        }

        return convertView;
    }

    /**
     * Holds the three TextViews that getView fills on each bind.
     */
    class ViewHolder {
        private TextView itemTimeTxt;
        private TextView itemMoneyTxt;
        private TextView itemOilTxt;
    }
}
