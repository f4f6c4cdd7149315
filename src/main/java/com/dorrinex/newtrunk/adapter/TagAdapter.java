/*
 * Binds a list of PersonInfo records to rows of item_tag_layout for an AdapterView, in one of two
 * display modes fixed at construction. getView reuses recycled rows through a ViewHolder stored as
 * the view tag. It then fills either a single name label or a name-and-phone block, depending on
 * flag. setData swaps the backing list and triggers a redraw, and getView reads that list live on
 * every call.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.PersonInfo;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {
    /**
     * Only 0 and 1 have branches in getView; any other value leaves recycled rows showing whatever
     * they were last bound to.
     */
    private int flag = 0;//0只显示姓名标签  1显示姓名和电话

    /**
     * Caches the four child views looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    class ViewHolder {
        private TextView tagTxt;
        private TextView tag2Txt;
        private LinearLayout phoneLayout;
        private TextView phoneTxt;
    }


    private Context mContext;
    private ArrayList<PersonInfo> mArrayList;

    /**
     * dataList must be non-null, since getCount calls size() on it directly.
     */
    public TagAdapter(Context context, ArrayList<PersonInfo> dataList) {
        this.mContext = context;
        this.mArrayList = dataList;
    }

    public TagAdapter(Context context, ArrayList<PersonInfo> dataList, int flag) {
        this.mContext = context;
        this.mArrayList = dataList;
        this.flag = flag;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, parent, false);
            holder = new ViewHolder();
            holder.tagTxt = (TextView) convertView.findViewById(R.id.tag_txt);
            holder.tag2Txt = (TextView) convertView.findViewById(R.id.tag_txt2);
            holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.phone_layout);
            holder.phoneTxt = (TextView) convertView.findViewById(R.id.phone_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets visibility and text on every path, including the empty string, because
        // a recycled row would otherwise keep the previous row's values.
        if (flag == 0) {
            holder.phoneLayout.setVisibility(View.GONE);
            holder.tagTxt.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mArrayList.get(position).getRealname())) {
                holder.tagTxt.setText("");
                return convertView;
            }
            holder.tagTxt.setText(mArrayList.get(position).getRealname());
        } else if (flag == 1) {
            holder.phoneLayout.setVisibility(View.VISIBLE);
            holder.tagTxt.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mArrayList.get(position).getRealname()))
                holder.tag2Txt.setText(mArrayList.get(position).getRealname());
            else
                holder.tag2Txt.setText("");
            // The username is what fills the phone label; an empty or null username clears the
            // label instead.
            if (TextUtils.isEmpty(mArrayList.get(position).getUsername())) {
                holder.phoneTxt.setText("");
                return convertView;
            }
            holder.phoneTxt.setText(mArrayList.get(position).getUsername());
        }

        return convertView;
    }

    public void setData(ArrayList<PersonInfo> data) {
        this.mArrayList = data;
        this.notifyDataSetChanged();
    }
}
