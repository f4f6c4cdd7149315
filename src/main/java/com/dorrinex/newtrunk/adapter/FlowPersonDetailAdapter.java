/*
 * Binds a list of SourceListInfo.RecordsBean records into rows of a BaseAdapter list, using the
 * item_home_fragment_new_layout row. The owner passes the list in the constructor and may swap it
 * later through setData, which triggers a redraw. For each row, getView inflates the layout once,
 * caches its views in a ViewHolder kept as the view's tag, and then fills text, bold styling and
 * tag visibility from the record at that position. Tapping the broker avatar opens
 * AgentDetailActivity for that record's broker, which needs the context to be an Activity.
 */
package com.dorrinex.newtrunk.adapter;

import android.app.Activity;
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
import com.dorrinex.newtrunk.activity.AgentDetailActivity;
import com.dorrinex.newtrunk.bean.SourceListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.GlideHelper;

import java.util.ArrayList;

public class FlowPersonDetailAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference, not copied. It must be non-null because getCount calls size on it and
     * getView indexes it by position.
     */
    private ArrayList<SourceListInfo.RecordsBean> mDataLists;

    public FlowPersonDetailAdapter(Context context, ArrayList<SourceListInfo.RecordsBean> dataLists) {
        mContext = context;
        this.mDataLists = dataLists;
    }

    /**
     * Replaces the whole list and asks attached views to rebind. Changes made to the list in place
     * show only after a later call to this or to notifyDataSetChanged.
     */
    public void setData(ArrayList<SourceListInfo.RecordsBean> sourceListInfo) {
        mDataLists = sourceListInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataLists.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the record, so callers of getItem get
     * an index to look up in their own list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_new_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.item_img);
            viewHolder.org = convertView.findViewById(R.id.item_org);
            viewHolder.name = convertView.findViewById(R.id.name_text);
            viewHolder.startPlace = convertView.findViewById(R.id.tv_start);
            viewHolder.endPlace = convertView.findViewById(R.id.tv_end);
            viewHolder.time = convertView.findViewById(R.id.time_txt);
            viewHolder.num = convertView.findViewById(R.id.tv_num);
            viewHolder.price = convertView.findViewById(R.id.tv_price);
            viewHolder.imageLayout = convertView.findViewById(R.id.image_layout);
            viewHolder.tag = convertView.findViewById(R.id.tag_txt);
            viewHolder.tag1 = convertView.findViewById(R.id.tag_txt1);
            viewHolder.tag2 = convertView.findViewById(R.id.tag_txt2);
            viewHolder.remind = convertView.findViewById(R.id.remind_txt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar is loaded through the shared GlideHelper instance into the cached ImageView
        // on every bind, so a reused row gets the new record's image.
        GlideHelper.getInstance().LoadAgentCircleImage(mContext, mDataLists.get(position).getBrokerImgUrl(),
                viewHolder.image);
        if (!TextUtils.isEmpty(mDataLists.get(position).getStartPlaceName())) {
            viewHolder.startPlace.setText(mDataLists.get(position).getStartPlaceName());
            viewHolder.startPlace.setTextSize(16);
            viewHolder.startPlace.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.startPlace.setText("");
        }

        if (!TextUtils.isEmpty(mDataLists.get(position).getOrgName())) {
            viewHolder.org.setText(mDataLists.get(position).getOrgName());
        } else {
            viewHolder.org.setText("");
        }
        // Both branches set visibility, so a recycled row never keeps a tag shown for a previous
        // record; tag1 and tag2 below follow the same pattern. Only endPlaceAuto equal to 1 shows
        // the tag.
        if (mDataLists.get(position).getEndPlaceAuto() == 1) {
            viewHolder.tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getGoodsName())) {
            viewHolder.name.setText(mDataLists.get(position).getGoodsName());
            viewHolder.name.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.name.setText("");
        }
        // "1".equals is null-safe. tag1 is hidden only when oilFee is exactly "1"; null, empty or
        // any other value shows it.
        if ("1".equals(mDataLists.get(position).getOilFee())) {
            viewHolder.tag1.setVisibility(View.GONE);
        } else {
            viewHolder.tag1.setVisibility(View.VISIBLE);
        }
        // This is an exact string comparison, so only "0.0" shows tag2, while "0", "0.00" or null
        // hide it.
        if ("0.0".equals(mDataLists.get(position).getInfoFee())) {
            viewHolder.tag2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tag2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getEndPlaceName())) {
            viewHolder.endPlace.setText(mDataLists.get(position).getEndPlaceName());
            viewHolder.endPlace.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.endPlace.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getCreateTime())) {
            // The create time string is parsed by CommonUtil with the pattern yyyy-MM-dd HH:mm:ss
            // into a long, formatted back to display text, and suffixed with 发布 (published).
            long time = CommonUtil.getStringToDate(mDataLists.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            String timeFormat = CommonUtil.getTimeFormatTxt(time);
            String text = timeFormat + "发布";
            viewHolder.time.setText(text);
        } else {
            viewHolder.time.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getSurplusWeight())) {
            // Wraps the remaining weight as 剩余…吨; for example "12" becomes 剩余12吨 (12 tonnes
            // remaining).
            String weight = "剩余" + mDataLists.get(position).getSurplusWeight() + "吨";
            viewHolder.num.setText(weight);
        } else {
            viewHolder.num.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getUnitPrice())) {
            // The price is prefixed with ¥, so "350" shows as ¥350.
            String text2 = "¥" + mDataLists.get(position).getUnitPrice();
            viewHolder.price.setText(text2);
            viewHolder.price.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.price.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getRemarks())) {
            viewHolder.remind.setText(mDataLists.get(position).getRemarks());
        } else {
            // An empty remark shows 无 (none) instead of leaving the field blank.
            viewHolder.remind.setText("无");
        }

        // A new listener is set on every bind, replacing the one from the row's previous record.
        // It captures the final position, so the click reads the broker id from the current list
        // at click time.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentDetailActivity.startAction((Activity) mContext, mDataLists.get(position).getBrokerId());
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of the looked-up child views, kept as the row view's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        ImageView image;
        TextView org;
        TextView name;
        TextView startPlace;
        TextView endPlace;
        TextView time;
        TextView num;
        TextView price;
        TextView tag;
        RelativeLayout imageLayout;
        TextView tag1;
        TextView tag2;
        TextView remind;
    }

}
