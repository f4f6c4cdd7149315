/*
 * Shows one inner list of strings chosen from a nested list, one string per row, with a single row
 * highlighted in darker text. positionItem picks the inner list, and clickedItem picks the
 * highlighted row within it. setData(int) and clearState both switch the inner list and redraw.
 * setClickedItem moves the highlight, and getClickedItem reads the highlighted string back.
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

public class CommonCityAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<ArrayList<String>> mArrayList;
    /**
     * Index into the outer list that decides which inner list the rows come from. getCount,
     * getView and getClickedItem all go through it.
     */
    private int positionItem = 0;
    private int proPosition = 0;
    /**
     * The default of 10000 matches no row unless the current inner list has more than 10000
     * entries, so nothing starts highlighted.
     */
    private int clickedItem = 10000;   //默认item位置

    public CommonCityAdapter(Context context, ArrayList<ArrayList<String>> arrayList, int position) {
        mContext = context;
        mArrayList = arrayList;
        proPosition = position;
    }

    public void setData(ArrayList<ArrayList<String>> arrayList, int position) {
        mArrayList = arrayList;
        proPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Behaves the same as clearState: it switches the inner list and redraws.
     */
    public void setData(int position) {
        positionItem = position;
        notifyDataSetChanged();
    }

    public void clearState(int position) {
        positionItem = position;
        notifyDataSetChanged();
    }

    public void setClickedItem(int clickedItem) {
        this.clickedItem = clickedItem;
        this.notifyDataSetChanged();
    }

    public String getClickedItem() {
        // With positionItem 2 and clickedItem 5, this returns the sixth string of the third inner
        // list.
        return mArrayList.get(positionItem).get(clickedItem);
    }

    @Override
    public int getCount() {
        // The row count is the size of the current inner list, not the size of the outer list.
        return mArrayList.get(positionItem).size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole current inner list whatever the position.
        return mArrayList.get(positionItem);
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
        viewHolder.itemText.setText(mArrayList.get(positionItem).get(position));
        // The else branch resets the color on recycled rows. itemImg is not touched in this
        // adapter.
        if (position == clickedItem) {
            viewHolder.itemText.setTextColor(mContext.getResources().getColor(R.color.common_303235));
        } else {
            viewHolder.itemText.setTextColor(mContext.getResources().getColor(R.color.common_7E848B));
        }
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        ImageView itemImg;
    }
}
