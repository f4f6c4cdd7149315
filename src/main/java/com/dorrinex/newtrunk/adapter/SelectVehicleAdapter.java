/*
 * Lists the selected fleets in a ListView. getView inflates or reuses a row and shows the fleet
 * name and its vehicle count from the bean at that position. The list is kept by reference, and
 * setData swaps it and triggers a redraw. No click handling is attached.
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
import com.dorrinex.newtrunk.bean.VehicleListBean;

import java.util.ArrayList;

/**
 * description: 已选车队adapter
 * Shows the fleets a goods source is limited to: fleet name and vehicle count, as
 * ChooseVehicleAdapter shows them. The type (1 from its one caller) changes nothing.
 */
public class SelectVehicleAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Read directly by getCount, so it must be non-null whenever the list is shown.
     */
    private ArrayList<VehicleListBean> mArrayList;

    public SelectVehicleAdapter(Context context, ArrayList<VehicleListBean> arrayList, int type) {
        mContext = context;
        mArrayList = arrayList;
    }

    public void setData(ArrayList<VehicleListBean> arrayList) {
        mArrayList = arrayList;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when no recycled view is available, and its holder is kept
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_select_vehicle, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.vehicleNameText = convertView.findViewById(R.id.vehicle_name_txt);
            viewHolder.vehicleNumText = convertView.findViewById(R.id.vehicle_num_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String teamName = mArrayList.get(position).getTeamName();
        // An empty name is set explicitly to clear text left from a recycled row.
        viewHolder.vehicleNameText.setText(TextUtils.isEmpty(teamName) ? "" : teamName);
        // The count is joined as returned, so 3 reads "3辆车". Unlike the name, it has no empty
        // check.
        viewHolder.vehicleNumText.setText(mArrayList.get(position).getVehicleNum() + "辆车");
        return convertView;
    }

    class ViewHolder {
        TextView vehicleNameText, vehicleNumText;
    }
}
