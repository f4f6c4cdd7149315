/*
 * Renders an account statement as one RecyclerView list that mixes month header rows with
 * transaction rows. getItemViewType turns each record's getItemType into a row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row. A header
 * row shows a month label, which reads "本月" for the current month, plus income and expense totals.
 * A content row shows the remark, a signed amount, the time and an icon for the record type, and
 * tapping it opens AccountDetailActivity. setData swaps in a new list and redraws every row.
 */
package com.dorrinex.newtrunk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.AccountDetailActivity;
import com.dorrinex.newtrunk.bean.AccountListData;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.List;

/**
 * description: 账户流水去adapter
 */
public class AccountDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match what RecordsBean.getItemType returns, because getItemViewType
     * compares against them directly.
     */
    private final int HEAD_VIEW = 1;
    private final int CONTENT_VIEW = 0;
    /**
     * Holds the caller's list by reference and does not copy it; it must be non-null because
     * getItemCount calls size() on it.
     */
    private List<AccountListData.RecordsBean> mData;
    private final Context context;
    private AdapterView.OnItemClickListener clickListener;

    /**
     * The context supplies color resources and is cast to Activity when a row is tapped, so it
     * must be an Activity.
     */
    public AccountDetailAdapter(Context context, List<AccountListData.RecordsBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound
     * rather than only the rows that changed.
     */
    public void setData(List<AccountListData.RecordsBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than HEAD_VIEW, including the 0 that super returns for unknown item
        // types, gets the content layout.
        if (viewType == HEAD_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_head_item, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_item, parent, false);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each field below is either set or cleared with an empty string, because holders are
        // recycled and a reused row would otherwise keep the previous record's text.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder holder1 = (HeaderViewHolder) holder;
            if (!TextUtils.isEmpty(mData.get(position).getMonths())) {
                // This is an exact string match against the current month as formatted by
                // CommonUtil.transformToMonthData. Any other month is parsed with the pattern
                // yyyy-MM and then reformatted for display.
                if (CommonUtil.transformToMonthData(System.currentTimeMillis()).equals(mData.get(position).getMonths())) {
                    holder1.timeText.setText("本月");
                } else {
                    holder1.timeText.setText(CommonUtil.transformToMonthsData(CommonUtil.transformToSecond(mData.get(position).getMonths(), "yyyy-MM")));
                }
            } else {
                holder1.timeText.setText("");
            }
            if (!TextUtils.isEmpty(mData.get(position).getIncome())) {
                // Income and expense totals are shown as the raw strings, while content rows pass
                // their amounts through CommonUtil.formatMoney.
                holder1.incomeText.setText("收入" + mData.get(position).getIncome() + "元");
            } else {
                holder1.incomeText.setText("");
            }
            if (!TextUtils.isEmpty(mData.get(position).getExpend())) {
                holder1.spendingText.setText("支出" + mData.get(position).getExpend() + "元");
            } else {
                holder1.spendingText.setText("");
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder holder2 = (ContentViewHolder) holder;
            if (!TextUtils.isEmpty(mData.get(position).getRemark())) {
                holder2.tradingText.setText(mData.get(position).getRemark());
            } else {
                holder2.tradingText.setText("");
            }
            // Only ADD and SUB records get amount text. ADD shows a plus sign in common_FF5B5B,
            // SUB a minus sign in common_303235; other directions leave the amount view empty.
            holder2.amountText.setText("");
            // The amount was cleared just above, so a recycled row whose record lacks an amount or
            // a direction shows nothing instead of the previous row's amount.
            if (!TextUtils.isEmpty(mData.get(position).getAmount())
                    && !TextUtils.isEmpty(mData.get(position).getFundDirection())) {
                if ("ADD".equals(mData.get(position).getFundDirection())) {
                    holder2.amountText.setText("+" + CommonUtil.formatMoney(
                            mData.get(position).getAmount()));
                    holder2.amountText.setTextColor(context.getResources()
                            .getColor(R.color.common_FF5B5B));
                } else if ("SUB".equals(mData.get(position).getFundDirection())) {
                    holder2.amountText.setText("-" + CommonUtil.formatMoney(
                            mData.get(position).getAmount()));
                    holder2.amountText.setTextColor(context.getResources()
                            .getColor(R.color.common_303235));
                }
            }
            holder2.timeText.setText(CommonUtil.transformToDataTime(mData.get(position).getCreateTime()));
            // The icon view is forced visible on every bind. Unknown types clear the drawable but
            // leave the view visible.
            holder2.typeImage.setVisibility(View.VISIBLE);
            // The listener reads mData at the position captured during binding, and it does so
            // when the tap happens, not when the row was bound.
            holder2.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The six record fields go to startAction as separate arguments. If the
                    // adapter was built with a non-Activity context, this cast throws
                    // ClassCastException.
                    AccountDetailActivity.startAction((Activity) context,
                            mData.get(position).getAmount(),
                            mData.get(position).getType(),
                            mData.get(position).getRemark(),
                            mData.get(position).getEditTime(),
                            mData.get(position).getHistoryNumber(),
                            mData.get(position).getFundDirection());
                }
            });
            // icon per record type
            int type = mData.get(position).getType();
            // Several codes share an icon (1001 and 1003, 2001 and 2002, 1004 and 2005). Codes not
            // listed clear the image.
            switch (type) {
                case 1001:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img4);
                    break;
                case 1002:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img6);
                    break;
                case 1003:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img4);
                    break;
                case 1004:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img7);
                    break;
                case 2001:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img2);
                    break;
                case 2002:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img2);
                    break;
                case 2003:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img1);
                    break;
                case 2004:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img5);
                    break;
                case 2005:
                    holder2.typeImage.setImageResource(R.mipmap.wallet_bill_img7);
                    break;
                // Clearing the drawable stops a recycled row from showing the previous record's
                // icon.
                default:
                    holder2.typeImage.setImageDrawable(null);
                    break;
            }


        }
    }

    @Override
    public int getItemCount() {
        // The count includes both header entries and content entries, because both kinds live in
        // the same list.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item type of 0 gives CONTENT_VIEW and 1 gives HEAD_VIEW. Any other value, for example
        // 5, falls through to super, which returns 0, so that record is drawn as a content row.
        if (mData.get(position).getItemType() == CONTENT_VIEW) {
            return CONTENT_VIEW;
        } else if (mData.get(position).getItemType() == HEAD_VIEW) {
            return HEAD_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Looks up the views of details_head_item once, when the holder is created, so binding does
     * not search the layout again.
     */
    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView detailsImage;
        TextView timeText;
        TextView incomeText;
        TextView spendingText;

        HeaderViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.item_time);
            incomeText = view.findViewById(R.id.income);
            spendingText = view.findViewById(R.id.spending);
            detailsImage = view.findViewById(R.id.details_image);
        }
    }

    /**
     * itemLayout is the tap target. Its listener is replaced on every bind.
     */
    final class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView typeImage;
        TextView tradingText;
        TextView amountText;
        TextView timeText;
        LinearLayout itemLayout;

        ContentViewHolder(View view) {
            super(view);
            typeImage = view.findViewById(R.id.type_img);
            tradingText = view.findViewById(R.id.trading);
            amountText = view.findViewById(R.id.details_item_amount);
            timeText = view.findViewById(R.id.details_time);
            itemLayout = view.findViewById(R.id.details_item_r);
        }
    }
}
