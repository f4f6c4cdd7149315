/*
 * Drives a RecyclerView that mixes month headers and reward claim rows in one flat list.
 * getItemViewType reads each record's item type, onCreateViewHolder inflates the header or content
 * layout for that type, and onBindViewHolder fills the holder from the record at the same
 * position. Headers show a month label and the month total. Content rows show a name, a time and a
 * signed amount. The list is held by reference and setData swaps it whole.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.RewardListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.List;

/**
 * description: 奖励金领取记录adapter
 * Month header rows (item type 1, built by ReceivedRewardActivity from the month totals) and
 * claim records (item type 0). The header type is the one given to the pinned header decoration.
 */
public class ReceivedRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with RecordsBean.getItemType(), and any value other than 1 is treated as content.
     */
    private final int HEAD_VIEW = 1;
    private final int CONTENT_VIEW = 0;
    /**
     * Headers and records share this one list, so its indexes are the adapter positions.
     */
    private List<RewardListInfo.RecordsBean> mData;
    private final Context context;

    public ReceivedRewardAdapter(Context context, List<RewardListInfo.RecordsBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setData(List<RewardListInfo.RecordsBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns only HEAD_VIEW or CONTENT_VIEW, so
        // anything that is not a header gets the content layout.
        if (viewType == HEAD_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_received_reward_head, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_received_reward, parent, false);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RewardListInfo.RecordsBean bean = mData.get(position);
        // The holder's class picks the branch. It agrees with the record's item type because both
        // come from getItemViewType for the same position.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headHolder = (HeaderViewHolder) holder;
            // The month is "yyyy-MM"; the current month reads "本月", as in AccountDetailAdapter.
            if (!TextUtils.isEmpty(bean.getGetMonth())) {
                // The current time is formatted with the same month pattern as the stored month,
                // so plain string equality detects the current month. Other months are parsed with
                // "yyyy-MM" and reformatted through transformToMonthsData.
                if (CommonUtil.transformToMonthData(System.currentTimeMillis()).equals(bean.getGetMonth())) {
                    headHolder.timeText.setText("本月");
                } else {
                    headHolder.timeText.setText(CommonUtil.transformToMonthsData(CommonUtil.transformToSecond(bean.getGetMonth(), "yyyy-MM")));
                }
            }
            if (!TextUtils.isEmpty(bean.getMonthAmount())) {
                // The total is shown as received, so an amount of 120.5 reads "收入120.5元".
                headHolder.incomeText.setText("收入" + bean.getMonthAmount() + "元");
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Each field falls back explicitly to a default name, a blank time or a blank amount,
            // so a recycled content row shows no values from an earlier record.
            contentHolder.nameText.setText(TextUtils.isEmpty(bean.getRewardName()) ? "奖励金" : bean.getRewardName());
            contentHolder.timeText.setText(TextUtils.isEmpty(bean.getGetTime()) ? "" : bean.getGetTime());
            // The amount always gets a plus sign, so "15" shows as "+15".
            contentHolder.amountText.setText(TextUtils.isEmpty(bean.getAmount()) ? "" : "+" + bean.getAmount());
        }
    }

    @Override
    public int getItemCount() {
        // Counts headers and records together.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType() == HEAD_VIEW ? HEAD_VIEW : CONTENT_VIEW;
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView incomeText;
        ImageView detailsImage;

        HeaderViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.item_time);
            incomeText = view.findViewById(R.id.income);
            detailsImage = view.findViewById(R.id.details_image);
        }
    }

    final class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView amountText;

        ContentViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name_txt);
            timeText = view.findViewById(R.id.time_txt);
            amountText = view.findViewById(R.id.amount_txt);
        }
    }
}
