/*
 * Lists followed brokers from FousedAgentListInfo, reusing FlowAdapter's row layout. The route
 * section is always hidden and the person section always shown. Each row shows name, grade text, a
 * grade image and a circular head image loaded through GlideHelper, plus a count badge. The
 * divider view appears only in row 0. setData replaces the list and redraws.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.FousedAgentListInfo;
import com.dorrinex.newtrunk.util.GlideHelper;

import java.util.ArrayList;

public class FlowPersonAdapter  extends BaseAdapter {
    private final Context mContext;
    private ArrayList<FousedAgentListInfo> mArrayList;
    private int clickedItem;

    public FlowPersonAdapter(Context mContext, ArrayList<FousedAgentListInfo> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
    }

    public void setData(ArrayList<FousedAgentListInfo> arrayList) {
        this.mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The same layout as FlowAdapter, so the route views exist but are hidden on every
            // bind below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_layout, parent, false);
            holder = new ViewHolder();
            holder.roadLayout = (RelativeLayout) convertView.findViewById(R.id.item_road_layout);
            holder.personLayout = (RelativeLayout) convertView.findViewById(R.id.item_person_layout);
            holder.headImage = (ImageView) convertView.findViewById(R.id.item_person_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name_text);
            holder.gradeText = (TextView) convertView.findViewById(R.id.item_grade_text);
            holder.publishCountText = (TextView) convertView.findViewById(R.id.item_person_num_text);
            holder.gradeImage = (ImageView) convertView.findViewById(R.id.grade_img);
            holder.dividerText = (TextView) convertView.findViewById(R.id.div_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //隐藏运输路线，只显示经纪人信息
        holder.roadLayout.setVisibility(View.GONE);
        holder.personLayout.setVisibility(View.VISIBLE);
        // Empty or null names clear the field, so a recycled row does not show the previous
        // broker's name.
        if (!TextUtils.isEmpty(mArrayList.get(i).getRealname())) {
            holder.nameText.setText(mArrayList.get(i).getRealname());
        } else {
            holder.nameText.setText("");
        }
        holder.nameText.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(mArrayList.get(i).getBrokerGrade())) {
            holder.gradeText.setText(mArrayList.get(i).getBrokerGrade());
        } else {
            holder.gradeText.setText("");
        }
        //运单数的显示
        holder.publishCountText.setText(mArrayList.get(i).getUnderwayPublishCount() + "");
        // A nonzero getPublishedCount picks the highlighted shape; 0 picks the default shape.
        if (mArrayList.get(i).getPublishedCount() != 0) {
            holder.publishCountText.setBackgroundResource(R.drawable.common_num_shape);
        } else {
            holder.publishCountText.setBackgroundResource(R.drawable.common_default_num_shape);
        }
        //等级标签
        GlideHelper.getInstance().display(mContext, mArrayList.get(i).getGradeImg(), holder.gradeImage);
        //图像显示
        GlideHelper.getInstance().LoadAgentCircleImage(mContext, mArrayList.get(i).getHeadImg(), holder.headImage);

        // Set in both branches because a recycled row that was first bound at position 0 would
        // otherwise keep the divider visible.
        if (i==0){
            holder.dividerText.setVisibility(View.VISIBLE);
        }else {
            holder.dividerText.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches the person-section views and the divider so findViewById runs once per inflated row.
     */
    class ViewHolder {
        RelativeLayout roadLayout;
        RelativeLayout personLayout;
        ImageView headImage;
        TextView nameText;
        TextView gradeText;
        TextView publishCountText;
        ImageView gradeImage;
        TextView dividerText;
    }


}
