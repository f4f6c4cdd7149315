/*
 * Displays a fixed list of rewards in a ListView, each row showing a rank label and the reward
 * text. getView binds the rows, and the static getRankText builds the rank label. SetRewardAdapter
 * also calls getRankText, so both screens label ranks the same way. The list is final and has no
 * setter, so the rows are set once, at construction.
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
import com.dorrinex.newtrunk.bean.RewardBean;

import java.util.ArrayList;

/**
 * description: 激励展示adapter
 * Read-only rows: rank range and reward. A null list (no "datas" extra) shows no rows.
 */
public class RewardShowAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Never replaced. getCount turns null into zero rows, so getItem and getView are only reached
     * when the list is non-null.
     */
    private final ArrayList<RewardBean> mArrayList;

    public RewardShowAdapter(Context mContext, ArrayList<RewardBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_reward_show, parent, false);
            holder = new ViewHolder();
            holder.rankText = convertView.findViewById(R.id.rank_txt);
            holder.rewardText = convertView.findViewById(R.id.reward_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rankText.setText(getRankText(mArrayList.get(position)));
        String detail = mArrayList.get(position).getRewardDetail();
        // A missing detail is cleared so a recycled row shows no reward left over from another
        // row.
        holder.rewardText.setText(TextUtils.isEmpty(detail) ? "" : detail);
        return convertView;
    }

    /**
     * "第1名" when both ranks are equal, otherwise "第1-3名".
     */
    static String getRankText(RewardBean bean) {
        // The ranks are compared as text with equals, not as numbers.
        String start = bean.getStartRank();
        String end = bean.getEndRank();
        // Without a start rank there is no label, even when an end rank is present.
        if (TextUtils.isEmpty(start)) {
            return "";
        }
        // A missing end collapses to one rank: start 5 with no end reads "第5名", while start 4 with
        // end 10 reads "第4-10名".
        if (TextUtils.isEmpty(end) || start.equals(end)) {
            return "第" + start + "名";
        }
        return "第" + start + "-" + end + "名";
    }

    class ViewHolder {
        TextView rankText;
        TextView rewardText;
    }
}
