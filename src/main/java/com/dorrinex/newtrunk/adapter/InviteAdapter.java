/*
 * Lists invited friends in a BaseAdapter, one item_invite_layout row per
 * InviteRecodeInfo.RecordsBean. Each row shows the friend's real name, a role label and the
 * real-name auth time. Rows are recycled through a ViewHolder kept as the view's tag, and setData
 * swaps the backing list and triggers a redraw.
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
import com.dorrinex.newtrunk.bean.InviteRecodeInfo;

import java.util.ArrayList;

public class InviteAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference and must be non-null, because getCount calls size on it.
     */
    private ArrayList<InviteRecodeInfo.RecordsBean> mArrayList;

    public InviteAdapter(Context context, ArrayList<InviteRecodeInfo.RecordsBean> arrayList) {
        mContext = context;
        this.mArrayList = arrayList;
    }

    public void setData(ArrayList<InviteRecodeInfo.RecordsBean> recordsBeanArrayList) {
        mArrayList = recordsBeanArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a new row is inflated and searched for its three text views; a recycled row reuses
        // the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_layout,
                    parent, false);
            viewHolder = new ViewHolder();

            viewHolder.itemText1 = convertView.findViewById(R.id.item_txt1);
            viewHolder.itemText2 = convertView.findViewById(R.id.item_txt2);
            viewHolder.itemText3 = convertView.findViewById(R.id.item_txt3);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each field is cleared before it is filled, so a recycled row never shows text from the
        // record it held before.
        viewHolder.itemText1.setText("");
        if (!TextUtils.isEmpty(mArrayList.get(position).getFriendRealName())) {
            viewHolder.itemText1.setText(mArrayList.get(position).getFriendRealName());
        }

        // Role codes map as follows: "1" is 司机, "2" is 经纪人 and "3" is 运营. An empty role or any
        // other code leaves the text empty.
        viewHolder.itemText2.setText("");
        if (!TextUtils.isEmpty(mArrayList.get(position).getFriendIdentity())) {
            if ("1".equals(mArrayList.get(position).getFriendIdentity())) {
                viewHolder.itemText2.setText("司机");
            } else if ("2".equals(mArrayList.get(position).getFriendIdentity())) {
                viewHolder.itemText2.setText("经纪人");
            } else if ("3".equals(mArrayList.get(position).getFriendIdentity())) {
                viewHolder.itemText2.setText("运营");
            }
        }

        viewHolder.itemText3.setText("");
        // The auth time string is shown exactly as received, with no parsing or formatting.
        if (!TextUtils.isEmpty(mArrayList.get(position).getAuthRealnameOptTime())) {
            viewHolder.itemText3.setText(mArrayList.get(position).getAuthRealnameOptTime());
        }

        return convertView;
    }

    /**
     * Per-row cache of the three text views.
     */
    class ViewHolder {
        private TextView itemText1;
        private TextView itemText2;
        private TextView itemText3;
    }

}
