/*
 * Supplies rows to a ListView of agent evaluations. Each row shows a numeric score as text and on
 * a rating bar, the remark text, and a formatted creation time. Views are inflated once and reused
 * through a ViewHolder kept in the view's tag, and setData replaces the list and triggers a
 * redraw.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.EvaluateListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.ArrayList;

/**
 * description: 代理评价去adapter
 */
public class AgentEvaluateAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<EvaluateListInfo.RecordsBean> mArrayList;

    public AgentEvaluateAdapter(Context mContext, ArrayList<EvaluateListInfo.RecordsBean> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<EvaluateListInfo.RecordsBean> mArrayList) {
        this.mArrayList = mArrayList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_agent_evaluate_layout, parent, false);

            holder = new ViewHolder();
            holder.scoreText = convertView.findViewById(R.id.score_txt);
            holder.timeText = convertView.findViewById(R.id.time_txt);
            holder.contentText = convertView.findViewById(R.id.content_txt);
            holder.scoreBar = convertView.findViewById(R.id.rb_score);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // bean and mArrayList.get(position) refer to the same record, so the time check further
        // down reads the same object.
        EvaluateListInfo.RecordsBean bean = mArrayList.get(position);

        holder.scoreText.setText(bean.getZhdf() + "分");
        // The float cast keeps fractions in the division: a score of 8 sets the bar to 4.0, and a
        // score of 7 sets it to 3.5.
        holder.scoreBar.setRating((float) bean.getZhdf() / 2);

        if (!TextUtils.isEmpty(bean.getRemarks())) {
            holder.contentText.setText(bean.getRemarks());
        } else {
            // An empty remark shows a placeholder text instead of a blank line.
            holder.contentText.setText("未作出评价");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getCreateTime())) {
            holder.timeText.setText(CommonUtil.getTimeFormatText(CommonUtil.getStringToDate(
                    bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            holder.timeText.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        TextView scoreText;
        TextView timeText;
        TextView contentText;
        RatingBar scoreBar;
    }
}
