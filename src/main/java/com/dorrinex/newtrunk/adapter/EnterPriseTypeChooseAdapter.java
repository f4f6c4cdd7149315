/*
 * Lists names for picking a supplier or goods name. getView binds each row's name and sets a click
 * handler that passes that name to the registered OnChooseTypeListener. setData swaps in a new
 * list and redraws. Empty names show as blank and can't be chosen.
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
import com.dorrinex.newtrunk.bean.TypeBean;

import java.util.ArrayList;

/**
 * description: 供应商、货物名称列表adapter
 * Tapping a row hands its name to the listener.
 */
public class EnterPriseTypeChooseAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<TypeBean.RecordsBean> mArrayList;

    public EnterPriseTypeChooseAdapter(Context mContext, ArrayList<TypeBean.RecordsBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    /**
     * setData replaces the list reference rather than copying it, then notifies the view to rebind
     * every row.
     */
    public void setData(ArrayList<TypeBean.RecordsBean> mArrayList) {
        this.mArrayList = mArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount reads the list directly, so the list passed in has to be non-null.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_enterprise_type_choose, parent, false);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is captured final for the click handler. The handler is replaced on each bind,
        // so a recycled row always reports its current name.
        final String name = mArrayList.get(position).getName();
        holder.nameText.setText(TextUtils.isEmpty(name) ? "" : name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when no listener is set or the name is empty.
                if (onChooseTypeListener != null && !TextUtils.isEmpty(name)) {
                    onChooseTypeListener.OnChooseTypeListener(name);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
    }

    public interface OnChooseTypeListener {
        void OnChooseTypeListener(String typeName);
    }

    /**
     * The listener stays null until setOnChooseTypeListener is called; taps before that are
     * ignored.
     */
    OnChooseTypeListener onChooseTypeListener;

    public void setOnChooseTypeListener(OnChooseTypeListener listener) {
        onChooseTypeListener = listener;
    }
}
