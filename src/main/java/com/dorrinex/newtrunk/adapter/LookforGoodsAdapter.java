/*
 * Fills item_lookforgoods rows from HomeListInfo.RecordsBean records for a BaseAdapter list. Each
 * row shows a goods label, the start and end city with county, and the loading start time split
 * into date and time. Views are cached in a ViewHolder on the row's tag, and setData replaces the
 * list and redraws.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.HomeListInfo;

import java.util.ArrayList;

public class LookforGoodsAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Must be non-null, since getCount calls size on it. It is protected, so subclasses can read
     * or replace it.
     */
    protected ArrayList<HomeListInfo.RecordsBean> records;

    public LookforGoodsAdapter(Context context, ArrayList<HomeListInfo.RecordsBean> records) {
        super();
        this.context = context;

        this.records = records;
    }

    public void setData(ArrayList<HomeListInfo.RecordsBean> list) {
        records = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself rather than the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A row is inflated and its views looked up only when no recycled view is passed in;
        // otherwise the holder from the tag is reused.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_lookforgoods, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.goodsName =  v.findViewById(R.id.tv_goods_name);
            viewHolder.startCity =  v.findViewById(R.id.tv_startcity);
            viewHolder.endCity =    v.findViewById(R.id.tv_endcity);
            viewHolder.date =       v.findViewById(R.id.tv_date);
            viewHolder.time =       v.findViewById(R.id.tv_time);

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        HomeListInfo.RecordsBean bean = records.get(i);

        // Joins the wbp string and the goods name with one space.
        viewHolder.goodsName.setText(bean.getWbpStr() + " " + bean.getGoodsName());

        // City and county are concatenated with no separator.
        viewHolder.startCity.setText(bean.getStartCity() + bean.getStartCounty());

        viewHolder.endCity.setText(bean.getEndCity() + bean.getEndCounty());


        String loadingTime = bean.getLoadingStartTime();
        // Splits at the first space. For "a b" the index is 1, so the date is "a" and the time is
        // " b", which keeps the leading space because substring starts at the space. With no
        // space, or a space at position 0, the whole string goes to the date and the time is
        // cleared.
        int index = loadingTime.indexOf(" ");
        if (index>0) {
            String date = loadingTime.substring(0, index);
            viewHolder.date.setText(date);
            String time = loadingTime.substring(index);
            viewHolder.time.setText(time);
        } else {
            viewHolder.date.setText(loadingTime);
            viewHolder.time.setText("");
        }

        return v;
    }

    class ViewHolder {
        TextView goodsName;
        TextView startCity;
        TextView endCity;
        TextView date;
        TextView time;
        TextView extraText;
    }
}
