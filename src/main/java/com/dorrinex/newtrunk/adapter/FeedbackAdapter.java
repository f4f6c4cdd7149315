/*
 * Shows ComplaintInfo feedback entries, each row with type, message and creation time. A row can
 * also show a reply section, a rating bar and an evaluate button, depending on the entry's fields.
 * Tapping the button opens a FeedbackEvaluatePop at the bottom of the hosting screen and dims the
 * window until the pop is dismissed. The context must be a FeedbackActivity, because
 * showFeedbackPop casts it to reach getContentView and backgroundAlpha.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.FeedbackActivity;
import com.dorrinex.newtrunk.bean.ComplaintInfo;
import com.dorrinex.newtrunk.dialog.FeedbackEvaluatePop;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    private final Context context;
    private List<ComplaintInfo> list;

    public FeedbackAdapter(Context context, List<ComplaintInfo> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * A null list is ignored, which keeps the current rows and skips the redraw.
     */
    public void setData(ArrayList<ComplaintInfo> data) {
        if (data != null){
            this.list = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_layout, parent, false);
            holder = new ViewHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
            holder.replyText = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.evaluateButton = (TextView) convertView.findViewById(R.id.tv_evaluate);
            holder.replyTimeText = (TextView) convertView.findViewById(R.id.tv_reply_time);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            holder.scoreBar = (RatingBar) convertView.findViewById(R.id.rb_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch below sets visibility both ways, so a recycled row never keeps another
        // entry's reply, button or rating.
        ComplaintInfo complaintInfo = list.get(position);
        holder.typeText.setText(complaintInfo.typeStr);
        holder.detailText.setText(complaintInfo.msg);
        holder.createTimeText.setText(complaintInfo.createTime);
        // The reply block is hidden when replyMsg is null or empty; replyTime is shown only
        // together with a message.
        if (TextUtils.isEmpty(complaintInfo.replyMsg)) {
            holder.replyLayout.setVisibility(View.GONE);
        } else {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyText.setText(complaintInfo.replyMsg);
            holder.replyTimeText.setText(complaintInfo.replyTime);
        }
        // Only state 1 gets the button. In other states the old listener may remain, but a GONE
        // view receives no clicks.
        if (complaintInfo.state == 1) {
            holder.evaluateButton.setVisibility(View.VISIBLE);
            holder.evaluateButton.setOnClickListener(view -> showFeedbackPop(complaintInfo.id));
        } else {
            holder.evaluateButton.setVisibility(View.GONE);
        }

        // A score of 0 or below hides the bar; for example, score 3 shows the bar with three stars
        // filled.
        if (complaintInfo.score > 0) {
            holder.scoreBar.setVisibility(View.VISIBLE);
            holder.scoreBar.setRating(complaintInfo.score);
        } else {
            holder.scoreBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView typeText;
        TextView createTimeText;
        TextView replyTimeText;
        TextView detailText;
        TextView replyText;
        TextView evaluateButton;
        RatingBar scoreBar;
        LinearLayout replyLayout;
    }

    /**
     * Shows the pop for the complaint id at the bottom of the activity's content view and dims the
     * background to 0.5. The dismiss listener restores alpha to 1.0; it is attached after
     * showAtLocation but still fires on the later dismissal.
     */
    private void showFeedbackPop(String id) {
        FeedbackEvaluatePop feedbackEvaluatePop = new FeedbackEvaluatePop(context, id);
        FeedbackActivity activity = (FeedbackActivity) context;
        feedbackEvaluatePop.showAtLocation(activity.getContentView(), Gravity.BOTTOM, 0, 0);
        activity.backgroundAlpha(0.5F);
        feedbackEvaluatePop.setOnDismissListener(() -> activity.backgroundAlpha(1.0F));
    }
}
