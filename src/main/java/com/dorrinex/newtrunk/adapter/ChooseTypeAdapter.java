/*
 * Supplies rows to a ListView of customer choices. Each row gets a rounded left-to-right gradient
 * background built from two color strings in the record, the customer name, and a small logo
 * loaded through GlideHelper. Unlike the other adapters here, getItem returns the record itself.
 * setData replaces the list and triggers a redraw.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.CostomerInfo;
import com.dorrinex.newtrunk.util.GlideHelper;

import java.util.ArrayList;

/**
 * description: 选择类型adapter
 */
public class ChooseTypeAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<CostomerInfo.RecordsBean> mArrayList;

    public ChooseTypeAdapter(Context mContext, ArrayList<CostomerInfo.RecordsBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<CostomerInfo.RecordsBean> mArrayList) {
        this.mArrayList = mArrayList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, so AdapterView.getItemAtPosition yields a RecordsBean rather
        // than an index.
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_type_layout, parent, false);

            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_txt);
            holder.smallIcon = (ImageView) convertView.findViewById(R.id.small_icon);
            holder.bigIcon = (ImageView) convertView.findViewById(R.id.big_icon);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.item_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both color strings must be in a form that Color.parseColor accepts, such as "#RRGGBB",
        // or the call throws IllegalArgumentException while the row is being bound.
        int[] LTRcolors = {Color.parseColor(mArrayList.get(position).getLogoColorOne()), Color.parseColor(mArrayList.get(position).getLogoColorTwo())};
        // A new drawable is built on every bind, so recycled rows never share or keep another
        // row's gradient.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, LTRcolors);
        // GradientDrawable takes this radius in pixels, not dp, so the corners look smaller on
        // denser screens.
        gradientDrawable.setCornerRadius(8.0f);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        holder.backgroundLayout.setBackgroundDrawable(gradientDrawable);

        holder.nameText.setText(mArrayList.get(position).getCustomerName());
        // Only the small icon is loaded here; the large icon view is looked up but left as the
        // layout defines it.
        GlideHelper.getInstance().display(mContext, holder.smallIcon, mArrayList.get(position).getLogoUrlOne(), 1);

        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        ImageView smallIcon;
        ImageView bigIcon;
        RelativeLayout backgroundLayout;
    }
}
