/*
 * Binds a list of VehicleListBean entries to rows that show a vehicle count, a team name and a
 * selection icon, and turns taps on a row's select area into toggle requests. The adapter only
 * reads each bean's select type and never changes it. The registered listener must therefore
 * update the data and then call setData or notify the adapter before the icon changes. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.VehicleListBean;

import java.util.ArrayList;

public class ChooseVehicleAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference. setData swaps in a new list and redraws, and every getView call indexes
     * into whatever list is current.
     */
    private ArrayList<VehicleListBean> mArrayList;

    public ChooseVehicleAdapter(Context context, ArrayList<VehicleListBean> arrayList) {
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
        // Returns the bean itself at this position.
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with attach set to false lets the row take its layout params from
            // the list without being added to it twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_vehicle_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.selectLayout = convertView.findViewById(R.id.select_layout);
            viewHolder.agreeIcon = convertView.findViewById(R.id.agree_icon);
            viewHolder.vehicleNumText = convertView.findViewById(R.id.vehicle_num_txt);
            viewHolder.vehicleNameText = convertView.findViewById(R.id.vehicle_name_txt);
            viewHolder.vehicleIcon = convertView.findViewById(R.id.icon_vehicle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The count is followed by a fixed suffix, so a vehicle number of 3 shows as "3辆车".
        viewHolder.vehicleNumText.setText(mArrayList.get(position).getVehicleNum() + "辆车");
        if (!TextUtils.isEmpty(mArrayList.get(position).getTeamName())) {
            viewHolder.vehicleNameText.setText(mArrayList.get(position).getTeamName());
        } else {
            viewHolder.vehicleNameText.setText("");
        }
        // Select type 0 shows the unselected icon. Any other value shows the selected one.
        if (mArrayList.get(position).getSelectType() == 0) {
            viewHolder.agreeIcon.setImageResource(R.mipmap.login_agree);
        } else {
            viewHolder.agreeIcon.setImageResource(R.mipmap.agree_select_icon);
        }
        // The listener is reattached on every bind, so a recycled row always reports its current
        // position.
        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite state: 0 asks for 1, and any other value asks for 0.
                if (mArrayList.get(position).getSelectType() == 0) {
                    if (onSelectListener != null) {
                        onSelectListener.OnSelectListener(position, 1);
                    }
                } else {
                    if (onSelectListener != null) {
                        onSelectListener.OnSelectListener(position, 0);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout selectLayout;
        ImageView agreeIcon;
        TextView vehicleNumText, vehicleNameText;
        ImageView vehicleIcon;
    }

    public interface OnSelectListener {
        void OnSelectListener(int position, int type);
    }

    /**
     * Null until setOnSelectListener is called, and taps are ignored while it is null.
     */
    OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }
}
