/*
 * Binds reward records to recycled list rows that show amount, reward type and expiry time, and
 * forwards taps on each row's action button to a listener the host registers. getView reuses a
 * ViewHolder kept as the row's tag and sets each of the three texts on every bind, so no text
 * carries over from a recycled row. The adapter starts no action itself; it only reports the
 * tapped position with flag 1 through OnLeftListener.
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
import com.dorrinex.newtrunk.bean.UnReceiveListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.ArrayList;

public class PaymentMoneyAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<UnReceiveListInfo.RecordsBean> mArrayList;
    /**
     * Null until setOnLeftListener is called; taps made before then are dropped by the null check
     * in getView.
     */
    OnLeftListener leftListener;// 声明自定义监听器变量

    public PaymentMoneyAdapter(Context context, ArrayList<UnReceiveListInfo.RecordsBean> arrayList){
        super();
        this.mContext = context;
        this.mArrayList = arrayList;
    }

    /**
     * Replaces the list reference and redraws; the listener keeps working because it receives
     * positions, which then index into the new list.
     */
    public void setData(ArrayList<UnReceiveListInfo.RecordsBean> arrayList){
        this.mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The click listener is set again on every bind so the reported position matches the item the
     * recycled row now shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_money_layout,parent,false);
            mHolder = new ViewHolder();
            mHolder.moneyText = convertView.findViewById(R.id.item_money_txt);
            mHolder.typeText = convertView.findViewById(R.id.item_type_txt);
            mHolder.timeText = convertView.findViewById(R.id.item_time_txt);
            mHolder.optionText = convertView.findViewById(R.id.item_option_txt);
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 操作按钮
        mHolder.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null){
                    // The flag is always 1 from this adapter; the position indexes into the list
                    // currently held.
                    leftListener.OnLeftListener(position,1);
                }
            }
        });

        // 金额
        if (!TextUtils.isEmpty(mArrayList.get(position).getAmount())){
            // An empty amount clears the text.
            mHolder.moneyText.setText(mArrayList.get(position).getAmount());
        } else {
            mHolder.moneyText.setText("");
        }

        // 到期时间
        if (!TextUtils.isEmpty(mArrayList.get(position).getInvalidTime())){
            // The expiry string must match yyyy-MM-dd HH:mm for transformToSecond to read it; the
            // result is converted back by transformToDataTime and followed by 过期.
            mHolder.timeText.setText(CommonUtil.transformToDataTime(CommonUtil.transformToSecond(mArrayList.get(position).getInvalidTime(),"yyyy-MM-dd HH:mm"))+"过期");
        } else {
            mHolder.timeText.setText("");
        }

        // 类型
        switch (Integer.parseInt(mArrayList.get(position).getType())){
            // getType() must be a numeric string, or Integer.parseInt throws. Types outside
            // 1001–1006 clear the label.
            case 1001: // 1001认证奖励
                // For example a type of "1003" parses to 1003 and shows 运输奖励.
                mHolder.typeText.setText("认证奖励");
                break;
            case 1002: // 1002推荐奖励
                mHolder.typeText.setText("推荐奖励");
                break;
            case 1003: // 1003运输奖励
                mHolder.typeText.setText("运输奖励");
                break;
            case 1004: // 1004评价奖励
                mHolder.typeText.setText("评价奖励");
                break;
            case 1005: // 1005助力奖励
                mHolder.typeText.setText("助力奖励");
                break;
            case 1006: // 1006结算奖励
                mHolder.typeText.setText("结算奖励");
                break;
            default:
                mHolder.typeText.setText("");
                break;
        }

        return convertView;
    }

    class ViewHolder{
        TextView moneyText;
        TextView typeText;
        TextView timeText;
        TextView optionText;
    }

    /**
     * Implemented by the host to act on the row's action button; position is the row index and
     * flag is 1 for that button.
     */
    public interface OnLeftListener {
        void OnLeftListener(int position, int flag);
    }

    public void setOnLeftListener(OnLeftListener onLeftListener) {
        this.leftListener = onLeftListener;
    }
}
