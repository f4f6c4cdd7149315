/*
 * Supplies rows to a ListView of BandListInfo entries, with four text fields per row. Recycled
 * rows are blanked first and then filled only with non-empty values. The pass type and unloading
 * warehouse lists are reformatted with "#" markers, and the marker rule depends on both commas and
 * the row position. setData ignores a null list.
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
import com.dorrinex.newtrunk.bean.BandListInfo;

import java.util.ArrayList;

/**
 * description: 带单列表adapter
 */
public class BandListAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<BandListInfo> mArrayList;

    public BandListAdapter(Context mContext, ArrayList<BandListInfo> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<BandListInfo> mArrayList) {
        // A null list is ignored, so the previous list and the current rows stay as they were.
        if (mArrayList != null) {
            this.mArrayList = mArrayList;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mArrayList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_band_list_layout, parent, false);

            holder = new ViewHolder();
            holder.sendPeopleText = (TextView) convertView.findViewById(R.id.item_txt1);
            holder.coalTypeText = (TextView) convertView.findViewById(R.id.item_txt2);
            holder.passTypeText = (TextView) convertView.findViewById(R.id.item_txt3);
            holder.unloadingWarehouseText = (TextView) convertView.findViewById(R.id.item_txt4);

            convertView.setTag(holder);
        } else {
            // Only recycled rows are blanked here; newly inflated rows start with the layout's own
            // text. Because of this, the later fills can skip empty values without leaving stale
            // text behind.
            holder = (ViewHolder) convertView.getTag();
            holder.sendPeopleText.setText("");
            holder.coalTypeText.setText("");
            holder.passTypeText.setText("");
            holder.unloadingWarehouseText.setText("");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getSendPeople())) {
            holder.sendPeopleText.setText(mArrayList.get(position).getSendPeople());
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getCoalType())) {
            holder.coalTypeText.setText(mArrayList.get(position).getCoalType());
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getPassType())) {
            // With several values, each comma becomes "# " and a final "#" is added, so "A,B" is
            // shown as "A# B#".
            if (mArrayList.get(position).getPassType().contains(",")) {
                holder.passTypeText.setText(mArrayList.get(position).getPassType().replace(",", "# ") + "#");
            } else {
                // A single value gets a "#" suffix on every row except row 0. For example, "A"
                // shows as "A" in row 0 and as "A#" in row 3. Row 0 still gets the suffix when its
                // value contains a comma.
                if (position != 0)
                    holder.passTypeText.setText(mArrayList.get(position).getPassType() + "#");
                else
                    holder.passTypeText.setText(mArrayList.get(position).getPassType());
            }
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getUnloadingWarehouse())) {
            // Uses the same comma and row-0 rule as the pass type above.
            if (mArrayList.get(position).getUnloadingWarehouse().contains(",")) {
                holder.unloadingWarehouseText.setText(mArrayList.get(position).getUnloadingWarehouse().replace(",", "# ") + "#");
            } else {
                if (position != 0)
                    holder.unloadingWarehouseText.setText(mArrayList.get(position).getUnloadingWarehouse() + "#");
                else
                    holder.unloadingWarehouseText.setText(mArrayList.get(position).getUnloadingWarehouse());
            }
        }

        return convertView;
    }

    class ViewHolder{
        TextView sendPeopleText;
        TextView coalTypeText;
        TextView passTypeText;
        TextView unloadingWarehouseText;
    }
}
