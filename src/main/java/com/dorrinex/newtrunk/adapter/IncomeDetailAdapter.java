/*
 * Shows income records in a RecyclerView, one item_income_detail_layout row per IncomeData entry,
 * with the amount, time and order number. The list is held by reference and swapped wholesale
 * through setData, which rebinds every row.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.IncomeData;

import java.util.List;

public class IncomeDetailAdapter extends RecyclerView.Adapter<IncomeDetailAdapter.ViewHolder> {

    private final Context context;
    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    private List<IncomeData> mDatas;

    public IncomeDetailAdapter(Context context, List<IncomeData> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    public void setData(List<IncomeData> recordsBeans) {
        mDatas = recordsBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //绑定布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_income_detail_layout, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IncomeData recordsBean = mDatas.get(position);
        // The amount gets a ¥ prefix and a space, so 100 shows as "¥ 100". The time and order
        // number are shown as stored.
        holder.money.setText("¥ " + recordsBean.payMoney);
        holder.time.setText(recordsBean.createTime);
        holder.orderNo.setText(recordsBean.orderNo);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the three text views, looked up once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView money;
        TextView time;
        TextView orderNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //在此处绑定控件,这样就不需要bindviewholder中的判断避免重复绑定
            money = itemView.findViewById(R.id.tv_money);
            time = itemView.findViewById(R.id.tv_time);
            orderNo = itemView.findViewById(R.id.tv_order_no);
        }
    }
}
