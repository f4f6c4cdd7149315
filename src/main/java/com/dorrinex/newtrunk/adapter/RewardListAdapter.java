/*
 * Lists ranked goods sources in a ListView. getView reuses or inflates a row and fills the name,
 * rank and reward detail from the record at that position. The list is held by reference, and
 * setData replaces it whole and redraws. No click handling is attached here.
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
import com.dorrinex.newtrunk.bean.RewardListBean;

import java.util.ArrayList;

/**
 * description: 排名奖励列表adapter
 * One row per ranked goods source; the row tap is handled by the list's item click.
 */
public class RewardListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Read directly by getCount and getView, so it must be non-null when the list asks for rows.
     */
    private ArrayList<RewardListBean.RecordsBean> mArrayList;

    public RewardListAdapter(Context mContext, ArrayList<RewardListBean.RecordsBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<RewardListBean.RecordsBean> mArrayList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The three text views are found once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_reward_list, parent, false);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.name_txt);
            holder.rankText = convertView.findViewById(R.id.rank_txt);
            holder.rewardText = convertView.findViewById(R.id.reward_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RewardListBean.RecordsBean bean = mArrayList.get(position);
        // Each missing field is set to empty text so a recycled row shows nothing from the record
        // it showed before.
        holder.nameText.setText(TextUtils.isEmpty(bean.getGoodsName()) ? "" : bean.getGoodsName());
        // The rank is wrapped as "第…名", so a ranking of 3 reads "第3名". No range form is built
        // here, unlike RewardShowAdapter.getRankText.
        holder.rankText.setText(TextUtils.isEmpty(bean.getRanking()) ? "" : "第" + bean.getRanking() + "名");
        holder.rewardText.setText(TextUtils.isEmpty(bean.getRewardDetail()) ? "" : bean.getRewardDetail());
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        TextView rankText;
        TextView rewardText;
    }
}
