/*
 * Drives a RecyclerView of transfer records grouped under month headers held in the same flat
 * list. getItemViewType maps each record's item type to a header or a content holder, and
 * onBindViewHolder fills it. A header gets a month label. A content row gets a description, a time
 * and a signed, coloured amount, all decided by the fund direction. setData swaps the list whole
 * and redraws.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.TransferRecodeInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.List;

/**
 * description: 转入(出)记录adapter
 * Month header rows (item type 1, built by TransferRecodeActivity with a "yyyy-MM" month) and
 * transfer records (item type 0). createTime is epoch milliseconds as text.
 */
public class TransferRecodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int HEAD_VIEW = 1;
    private final int CONTENT_VIEW = 0;
    /**
     * Headers and records share this list, so its indexes are the adapter positions.
     */
    private List<TransferRecodeInfo.RecordsBean> mData;
    private final Context context;

    public TransferRecodeAdapter(Context context, List<TransferRecodeInfo.RecordsBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setData(List<TransferRecodeInfo.RecordsBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than HEAD_VIEW is inflated as a content row.
        if (viewType == HEAD_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transfer_recode_head, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transfer_recode, parent, false);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransferRecodeInfo.RecordsBean bean = mData.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headHolder = (HeaderViewHolder) holder;
            if (!TextUtils.isEmpty(bean.getMonth())) {
                // Formatting the current time with the same month pattern lets a string comparison
                // find the current month. Other months are parsed with "yyyy-MM" and reformatted
                // for display.
                if (CommonUtil.transformToMonthData(System.currentTimeMillis()).equals(bean.getMonth())) {
                    headHolder.timeText.setText("本月");
                } else {
                    headHolder.timeText.setText(CommonUtil.transformToMonthsData(CommonUtil.transformToSecond(bean.getMonth(), "yyyy-MM")));
                }
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // ADD is a transfer in, SUB a transfer out, as the screen's fundDirection filter.
            boolean isIn = "ADD".equals(bean.getFundDirection());
            // Any direction other than "ADD", including null, counts as outgoing. A non-empty
            // remark is shown instead of the default label.
            contentHolder.nameText.setText(!TextUtils.isEmpty(bean.getRemark()) ? bean.getRemark() : (isIn ? "转入" : "转出"));
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                // The millisecond text is parsed to a long before formatting, and an empty value
                // clears the field instead.
                contentHolder.timeText.setText(CommonUtil.transformToDataTime(Long.parseLong(bean.getCreateTime())));
            } else {
                contentHolder.timeText.setText("");
            }
            if (!TextUtils.isEmpty(bean.getAmount())) {
                // The sign and the colour both follow the direction: an incoming amount gets "+"
                // and an outgoing one "-", each in front of the formatMoney result.
                contentHolder.amountText.setText((isIn ? "+" : "-") + CommonUtil.formatMoney(bean.getAmount()));
                contentHolder.amountText.setTextColor(context.getResources().getColor(isIn ? R.color.common_FF5B5B : R.color.common_303235));
            } else {
                contentHolder.amountText.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only item type 1 gives a header, and every other value, including 0, gives content.
        return mData.get(position).getItemType() == HEAD_VIEW ? HEAD_VIEW : CONTENT_VIEW;
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;

        HeaderViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.item_time);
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
