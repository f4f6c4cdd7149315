/*
 * Lists customers by name and optionally offers a delete action on each row, depending on a mode
 * flag fixed at construction. Tapping delete passes the row's position, as a string, to a
 * listener. That listener uses the interface type declared in StaffManageAdapter rather than the
 * one declared here. Only the first row shows a top divider. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.CustomerListInfo;

import java.util.ArrayList;

public class ClientManageAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<CustomerListInfo> mArrayList;
    /**
     * 0 shows the delete text on every row, and any other value hides it. It can only be set
     * through the constructor.
     */
    private int flag = 0;

    public ClientManageAdapter(Context context, ArrayList<CustomerListInfo> arrayList, int i) {
        mContext = context;
        mArrayList = arrayList;
        flag = i;
    }

    public void setData(ArrayList<CustomerListInfo> arrayList) {
        mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the CustomerListInfo entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_client_manage_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemText = convertView.findViewById(R.id.item_name);
            viewHolder.itemDeleteText = convertView.findViewById(R.id.delete_text);
            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getCustomerName())) {
            viewHolder.itemText.setText(mArrayList.get(position).getCustomerName());
        } else {
            // Cleared so that a recycled row does not keep an earlier customer's name.
            viewHolder.itemText.setText("");
        }
        viewHolder.itemDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is sent as decimal text, so row 2 sends "2". The call is not
                // null-checked, so the listener must be set before any delete can be tapped.
                onChooseTypeListener.OnChooseTypeListener(String.valueOf(position));
            }
        });
        // Both branches are needed because recycled views keep their previous visibility. Row 0
        // alone shows the divider.
        if (position == 0) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topLine.setVisibility(View.GONE);
        }
        if (flag == 0) {
            viewHolder.itemDeleteText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemDeleteText.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView itemText, itemDeleteText;
        private ImageView topLine;
    }

    public interface OnChooseTypeListener {
        void OnChooseTypeListener(String content);
    }

    /**
     * Typed with StaffManageAdapter's listener interface, so the setter accepts that type and not
     * the one declared in this class.
     */
    StaffManageAdapter.OnChooseTypeListener onChooseTypeListener;

    public void setOnChooseTypeListener(StaffManageAdapter.OnChooseTypeListener listener) {
        onChooseTypeListener = listener;
    }
}
