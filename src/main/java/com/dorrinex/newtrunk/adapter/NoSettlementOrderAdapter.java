/*
 * Lists driver orders, showing each order's vehicle number, formatted total money, unloading time,
 * order number and a settlement label. setData swaps the backing list and redraws. getView
 * inflates a row once, caches its five text views in a ViewHolder tag, and rebinds them on reuse.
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
import com.dorrinex.newtrunk.bean.DriverOrderListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.ArrayList;

public class NoSettlementOrderAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list is kept by reference and must be non-null because getCount calls size() on it.
     */
    private ArrayList<DriverOrderListInfo.RecordsBean> mDataLists;

    public NoSettlementOrderAdapter(Context context, ArrayList<DriverOrderListInfo.RecordsBean> array) {
        this.mContext = context;
        this.mDataLists = array;
    }

    public void setData(ArrayList<DriverOrderListInfo.RecordsBean> array) {
        this.mDataLists = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (null == convertView) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_nosettlement_layout, parent, false);
            holder = new ViewHolder();
            holder.carNumTxt = view.findViewById(R.id.item_num_txt);
            holder.stateTxt = view.findViewById(R.id.item_state_txt);
            holder.moneyTxt = view.findViewById(R.id.money_txt);
            holder.timeTxt = view.findViewById(R.id.time_txt);
            holder.orderNumTxt = view.findViewById(R.id.order_num_txt);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The four optional fields are blanked first and then filled only when non-empty, so a
        // recycled row never shows the previous order's values.
        holder.carNumTxt.setText("");
        holder.moneyTxt.setText("");
        holder.timeTxt.setText("");
        holder.orderNumTxt.setText("");
        if (!TextUtils.isEmpty(mDataLists.get(position).getVehicleNumber())) {
            holder.carNumTxt.setText(mDataLists.get(position).getVehicleNumber());
        }

        if (!TextUtils.isEmpty(mDataLists.get(position).getTotalMoney())) {
            // Only the money goes through CommonUtil.formatMoney; the unloading time and the other
            // strings are shown as received.
            holder.moneyTxt.setText(CommonUtil.formatMoney(mDataLists.get(position).getTotalMoney()));
        }

        if (!TextUtils.isEmpty(mDataLists.get(position).getUnloadingTime())) {
            holder.timeTxt.setText(mDataLists.get(position).getUnloadingTime());
        }

        if (!TextUtils.isEmpty(mDataLists.get(position).getOrderNumber())) {
            holder.orderNumTxt.setText(mDataLists.get(position).getOrderNumber());
        }

        // Only an orderState of exactly 500 gets the label 已结算; every other value, such as 0 or
        // 400, shows 未结算. stateTxt is set on every bind, so it needs no blanking above.
        if (mDataLists.get(position).getOrderState() == 500) {
            holder.stateTxt.setText("已结算");
        } else {
            holder.stateTxt.setText("未结算");
        }

        return view;
    }

    class ViewHolder {
        private TextView carNumTxt;
        private TextView stateTxt;
        private TextView moneyTxt;
        private TextView timeTxt;
        private TextView orderNumTxt;
    }
}
