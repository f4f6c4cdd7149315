/*
 * Backs an editable list of reward rows. getView binds each row's sort label, its rank label
 * (through RewardShowAdapter.getRankText) and its reward text. It also attaches a TextWatcher that
 * writes edits back into that row's RewardBean, so the list itself holds what the user typed. Taps
 * on rank or delete only report the position to the screen's listeners. The screen then changes
 * the list and calls deletItem, which removes the entry and redraws. The list is shared by
 * reference, so changes made here are visible to whoever passed it in.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.RewardBean;

import java.util.ArrayList;

/**
 * description: 设置激励adapter
 * One editable row per reward: the rank range is picked by the screen (select listener), the
 * reward text is typed straight into the bean, and delete is decided by the screen (delete
 * listener), which then calls deletItem.
 */
public class SetRewardAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Shared with the caller, and both deletItem and the row watchers change it or its beans in
     * place.
     */
    private ArrayList<RewardBean> mArrayList;

    public SetRewardAdapter(Context mContext, ArrayList<RewardBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<RewardBean> mArrayList) {
        this.mArrayList = mArrayList;
        notifyDataSetChanged();
    }

    /**
     * Removes one row from the shared list and redraws.
     */
    public void deletItem(int position) {
        // Removing an entry shifts later rows down by one, and the redraw rebinds them so their
        // click positions match again. For example, after deleting position 1 of three rows, the
        // old position 2 binds as position 1.
        mArrayList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is bound for it.
        return mArrayList == null ? 0 : mArrayList.size();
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_set_reward, parent, false);
            holder = new ViewHolder();
            holder.sortText = convertView.findViewById(R.id.sort_txt);
            holder.deleteText = convertView.findViewById(R.id.delete_txt);
            holder.rankText = convertView.findViewById(R.id.rank_txt);
            holder.rewardEdit = convertView.findViewById(R.id.reward_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RewardBean bean = mArrayList.get(position);
        // The sort label comes from the bean's own number, not from the position, so it does not
        // change when rows above are deleted.
        holder.sortText.setText("奖励" + bean.getRewardSortNum());
        holder.rankText.setText(RewardShowAdapter.getRankText(bean));

        // The watcher of the row this view showed before is removed first, so setting the text
        // below never writes into another row's bean.
        if (holder.watcher != null) {
            holder.rewardEdit.removeTextChangedListener(holder.watcher);
        }
        // The text is set while no watcher is attached, so loading the bean's value does not
        // trigger afterTextChanged and write it back.
        holder.rewardEdit.setText(TextUtils.isEmpty(bean.getRewardDetail()) ? "" : bean.getRewardDetail());
        // Each bind creates a new watcher bound to the current bean. The holder keeps it so the
        // next bind can detach it.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text while the box keeps what was typed, so " 100 " is saved
                // as "100".
                bean.setRewardDetail(s.toString().trim());
            }
        };
        holder.rewardEdit.addTextChangedListener(holder.watcher);

        // Both listeners are set again on every bind so the captured position is the row this
        // recycled view shows now.
        holder.rankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null) {
                    // The second argument is always 0 in this adapter.
                    onSelectListener.OnSelectListener(position, 0);
                }
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDeleteListener != null) {
                    onDeleteListener.OnDeleteListener(position, 0);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView sortText;
        TextView deleteText;
        TextView rankText;
        EditText rewardEdit;
        TextWatcher watcher;
    }

    public interface OnDeleteListener {
        void OnDeleteListener(int position, int action);
    }

    public interface OnSelectListener {
        void OnSelectListener(int position, int action);
    }

    OnDeleteListener onDeleteListener;
    OnSelectListener onSelectListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }
}
