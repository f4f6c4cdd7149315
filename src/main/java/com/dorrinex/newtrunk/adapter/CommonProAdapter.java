/*
 * Lists CityJsonBean names with one highlighted row, marked by a visible image and darker text.
 * setItemState and clearState both set the highlighted index and redraw. getClickedItem returns
 * the name at that index.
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
import com.dorrinex.newtrunk.bean.CityJsonBean;

import java.util.ArrayList;

public class CommonProAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<CityJsonBean> mArrayList;
    /**
     * Defaults to 0, so the first row is highlighted until another index is set. getClickedItem
     * needs it to lie within the current list.
     */
    private int clickedItem;


    public CommonProAdapter(Context context, ArrayList<CityJsonBean> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    public void setData(ArrayList<CityJsonBean> arrayList) {
        mArrayList = arrayList;
        notifyDataSetChanged();
    }

    public void setItemState(int position) {
        clickedItem = position;
        notifyDataSetChanged();
    }

    public void clearState(int position) {
        clickedItem = position;
        notifyDataSetChanged();
    }

    public String getClickedItem() {
        return mArrayList.get(clickedItem).getName();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the CityJsonBean.
        return position;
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
        viewHolder.itemText.setText(mArrayList.get(position).getName());
        // Both branches set both the image and the color, because a recycled row may carry the
        // other state.
        if (position == clickedItem) {
            viewHolder.itemImg.setVisibility(View.VISIBLE);
            viewHolder.itemText.setTextColor(mContext.getResources().getColor(R.color.common_303235));
        } else {
            viewHolder.itemImg.setVisibility(View.GONE);
            viewHolder.itemText.setTextColor(mContext.getResources().getColor(R.color.common_7E848B));
        }
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        ImageView itemImg;
    }
}
