/*
 * Shows the innermost string lists of a three-level nested list. proPosition selects the first
 * level and cityPosition the second, and each string in the chosen innermost list is one row.
 * setData and setItemState change the indices and redraw, and getClickedItem reads a row's string
 * back by position. No row is highlighted.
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

import java.util.ArrayList;

public class CommonCountyAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Level one is indexed by proPosition and level two by cityPosition. The innermost strings are
     * the rows.
     */
    private ArrayList<ArrayList<ArrayList<String>>> mArrayList;
    private int proPosition = 0;
    private int cityPosition = 0;
    private int countyPosition = 0;

    public CommonCountyAdapter(Context context, ArrayList<ArrayList<ArrayList<String>>> arrayList, int ppsition, int cpsition) {
        mContext = context;
        mArrayList = arrayList;
        proPosition = ppsition;
        cityPosition = cpsition;
    }

    public void setData(ArrayList<ArrayList<ArrayList<String>>> arrayList, int ppsition, int cpsition) {
        mArrayList = arrayList;
        proPosition = ppsition;
        cityPosition = cpsition;
        notifyDataSetChanged();
    }

    /**
     * Both indices must be valid for the current nested list, or getCount fails on the next
     * redraw.
     */
    public void setItemState(int ppsition, int cpsition) {
        proPosition = ppsition;
        cityPosition = cpsition;
        notifyDataSetChanged();
    }

    /**
     * Behaves like the two-index overload and also stores countyPosition.
     */
    public void setItemState(int ppsition, int cpsition, int cnsition) {
        proPosition = ppsition;
        cityPosition = cpsition;
        countyPosition = cnsition;
        notifyDataSetChanged();
    }

    public String getClickedItem(int position) {
        // With proPosition 1, cityPosition 0 and position 3, this returns the fourth string of the
        // first list under the second top-level entry.
        return mArrayList.get(proPosition).get(cityPosition).get(position);
    }

    @Override
    public int getCount() {
        return mArrayList.get(proPosition).get(cityPosition).size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole current innermost list whatever the position.
        return mArrayList.get(proPosition).get(cityPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_citypop_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemText = convertView.findViewById(R.id.item_text);
            viewHolder.itemImg = convertView.findViewById(R.id.item_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the text is set. itemImg and the text color keep whatever the inflated or recycled
        // view already has.
        viewHolder.itemText.setText(mArrayList.get(proPosition).get(cityPosition).get(position));
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        ImageView itemImg;
    }
}
