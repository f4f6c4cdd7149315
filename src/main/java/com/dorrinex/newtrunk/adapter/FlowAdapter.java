/*
 * Lists followed routes from FollowListInfo. Each row shows the start and end place text and a
 * goods-count badge. The flag chosen at construction switches every row between the route section
 * ("road") and the person section of the same row layout. setData replaces the list and redraws;
 * getView reads the list by position on each bind.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.FollowListInfo;

import java.util.ArrayList;

public class FlowAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<FollowListInfo> mArrayList;
    private int clickedItem;
    /**
     * "road" shows the route section; any other value, null included, shows the person section.
     */
    private String flag = "";

    public FlowAdapter(Context mContext, ArrayList<FollowListInfo> mArrayList, String flag) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.flag = flag;
    }

    public void setData(ArrayList<FollowListInfo> arrayList) {
        this.mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Uses the same row layout as FlowPersonAdapter, which holds both a route section and
            // a person section.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_layout, parent, false);
            holder = new ViewHolder();
            holder.startText = (TextView) convertView.findViewById(R.id.item_start_text);
            holder.endText = (TextView) convertView.findViewById(R.id.item_end_text);
            holder.goodsNumText = (TextView) convertView.findViewById(R.id.item_num_text);
            holder.roadLayout = (RelativeLayout) convertView.findViewById(R.id.item_road_layout);
            holder.personLayout = (RelativeLayout) convertView.findViewById(R.id.item_person_layout);
            holder.personImage = (ImageView) convertView.findViewById(R.id.item_person_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name_text);
            holder.gradeText = (TextView) convertView.findViewById(R.id.item_grade_text);
            holder.personNumText = (TextView) convertView.findViewById(R.id.item_person_num_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if ("road".equals(flag)) {
            holder.roadLayout.setVisibility(View.VISIBLE);
            holder.personLayout.setVisibility(View.GONE);
        } else {
            holder.roadLayout.setVisibility(View.GONE);
            holder.personLayout.setVisibility(View.VISIBLE);
        }
        //起始城市  当省和市为同一数据时不需要显示市一栏数据
        if (mArrayList.get(i).getStartProvince().equals(mArrayList.get(i).getStartCity())) {
            holder.startText.setText(mArrayList.get(i).getStartProvince() + mArrayList.get(i).getStartCounty());
        } else {
            holder.startText.setText(mArrayList.get(i).getStartProvince() + mArrayList.get(i).getStartCity() + mArrayList.get(i).getStartCounty());
        }
        //目的城市
        if (mArrayList.get(i).getEndProvince().equals(mArrayList.get(i).getEndCity())) {
            holder.endText.setText(mArrayList.get(i).getEndProvince() + mArrayList.get(i).getEndCounty());
        } else {
            holder.endText.setText(mArrayList.get(i).getEndProvince() + mArrayList.get(i).getEndCity() + mArrayList.get(i).getEndCounty());
        }
        // Sets the flag on the TextView's own Paint; doing it on every bind is harmless because
        // the value does not change.
        holder.startText.getPaint().setFakeBoldText(true);
        holder.endText.getPaint().setFakeBoldText(true);

        // Any nonzero count, negative included, gets the highlighted shape; only 0 gets the
        // default shape.
        if (mArrayList.get(i).getGoodsNum() != 0) {
            holder.goodsNumText.setBackgroundResource(R.drawable.common_num_shape);
        } else {
            holder.goodsNumText.setBackgroundResource(R.drawable.common_default_num_shape);
        }
        // Appending "" makes the int a String; setText(int) would treat the number as a string
        // resource id.
        holder.goodsNumText.setText(mArrayList.get(i).getGoodsNum() + "");
        return convertView;
    }

    /**
     * Holds views for both sections, because the row layout contains both and flag decides which
     * one shows.
     */
    class ViewHolder {
        TextView startText;
        TextView endText;
        TextView goodsNumText;

        RelativeLayout roadLayout;
        RelativeLayout personLayout;
        ImageView personImage;
        TextView nameText;
        TextView gradeText;
        TextView personNumText;
    }


}
