/*
 * Backs a list of previously chosen names. getView inflates or reuses a row, shows the string at
 * that position, and attaches a click that passes that same string to the listener given to
 * setOnChooseHistoryTypeListener. The list is held by reference: setData swaps it and redraws. The
 * listener is read when a tap happens, so one set after the rows are drawn still receives the tap.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;

import java.util.ArrayList;

/**
 * description: 历史选择记录adapter
 * Earlier chosen names; tapping one hands it to the listener.
 */
public class HistoryTypeAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference and read directly by getCount and getView, so it must be non-null whenever
     * the list asks for rows.
     */
    private ArrayList<String> mArrayList;

    public HistoryTypeAdapter(Context mContext, ArrayList<String> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<String> mArrayList) {
        this.mArrayList = mArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is stored as the tag. Otherwise the holder from the earlier inflation is reused, and
        // findViewById runs only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_history_type, parent, false);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.name_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener, which is replaced on every bind, reports the name this view
        // shows now, not the name of the row it was first built for.
        final String name = mArrayList.get(position);
        holder.nameText.setText(name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no listener set does nothing.
                if (onChooseHistoryTypeListener != null) {
                    onChooseHistoryTypeListener.OnChooseHistoryTypeListener(name);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
    }

    public interface OnChooseHistoryTypeListener {
        void OnChooseHistoryTypeListener(String typeName);
    }

    OnChooseHistoryTypeListener onChooseHistoryTypeListener;

    public void setOnChooseHistoryTypeListener(OnChooseHistoryTypeListener listener) {
        onChooseHistoryTypeListener = listener;
    }
}
