/*
 * BaseAdapter for a vehicle picker: getView inflates adapter_card once per row and keeps its plate
 * TextView in a ViewHolder stored as the view's tag, then binds the plate of the vehicle at that
 * position. A null list counts as zero rows.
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
import com.dorrinex.newtrunk.bean.VehicleListInfo;

import java.util.ArrayList;

/**
 * description: 车牌号选择adapter
 * One row per vehicle, showing its main plate. A null list (no "datas" extra) shows no rows.
 */
public class CardAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<VehicleListInfo> mArrayList;

    public CardAdapter(Context mContext, ArrayList<VehicleListInfo> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without being attached, because the ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_card, parent, false);
            holder = new ViewHolder();
            holder.plateText = convertView.findViewById(R.id.plate_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row never keeps another vehicle's plate.
        String plate = mArrayList.get(position).getMainPlate();
        holder.plateText.setText(TextUtils.isEmpty(plate) ? "" : plate);
        return convertView;
    }

    /**
     * The ViewHolder is stored as the row's tag, so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView plateText;
    }
}
