/*
 * Shows one row per vehicle with its main plate number and an icon for its audit state. setData
 * replaces the backing list and redraws. getView inflates a row only when no recycled view is
 * given, and keeps the row's two views in a ViewHolder set as its tag. An OnLeftListener can be
 * registered and is kept in a field.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.VehicleListInfo;

import java.util.ArrayList;

public class MyVehicleAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The list is held by reference and must be non-null, since getCount and getView read it
     * directly.
     */
    private ArrayList<VehicleListInfo> mArrayList;
    OnLeftListener onLeftListener;

    public MyVehicleAdapter(Context context, ArrayList<VehicleListInfo> arrayList) {
        this.mContext = context;
        this.mArrayList = arrayList;
    }

    public void setData(ArrayList<VehicleListInfo> arrayList) {
        this.mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the VehicleListInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vehicle_layout, null);
            // The tag is set before the views are looked up. This works because the tag holds the
            // same holder object that is filled in on the next lines.
            view.setTag(holder);

            holder.tvVehicleNum = (TextView) view.findViewById(R.id.tv_vehicle_num);
            holder.tvState = (ImageView) view.findViewById(R.id.tv_state);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        VehicleListInfo vehicleListInfo = mArrayList.get(position);
        holder.tvVehicleNum.setText(vehicleListInfo.getMainPlate());

        // auditState 0 to 3 map to unaudited, auditing, audited and rejected icons; other values
        // clear the image.
        switch (vehicleListInfo.getAuditState()) {
            case 0:
                holder.tvState.setImageResource(R.mipmap.icon_unauth);
                break;
            case 1:
                holder.tvState.setImageResource(R.mipmap.icon_authing);
                break;
            case 2:
                holder.tvState.setImageResource(R.mipmap.icon_authed);
                break;
            case 3:
                holder.tvState.setImageResource(R.mipmap.icon_auth_notpass);
                break;
            default:
                // Clearing the drawable matters for recycled rows, which would otherwise keep the
                // previous vehicle's icon.
                holder.tvState.setImageDrawable(null);
                break;
        }

        return view;
    }

    static class ViewHolder {
        private TextView tvVehicleNum;
        private ImageView tvState;
    }

    public void setOnLeftListener(OnLeftListener onLeftListener) {
        this.onLeftListener = onLeftListener;
    }

    public interface OnLeftListener {
        void OnLeftListener(int position, int id);
    }

}
