/*
 * Binds a list of message records to list rows, filling in the title, content, icon, time and a
 * detail link for each record. setData swaps in a new list and triggers a redraw. getView inflates
 * a row once, caches its child views in a ViewHolder stored as the row's tag, and rebinds that
 * holder when the row is reused. When clicked, the detail link reads the record's sendType and
 * then either finishes the current activity and posts a MsgEvent on the default EventBus, or opens
 * MyVehicleActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.MyVehicleActivity;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.MsgListInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list is held by reference, not copied, and must not be null because getCount calls
     * size() on it.
     */
    private ArrayList<MsgListInfo.RecordsBean> mArrayList;

    public MessageAdapter(Context context, ArrayList<MsgListInfo.RecordsBean> arrayList) {
        this.mContext = context;
        this.mArrayList = arrayList;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the attached view asks again
     * for the count and the rows.
     */
    public void setData(ArrayList<MsgListInfo.RecordsBean> arrayList) {
        this.mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means no recycled row is available, so a row is inflated against
        // parent without being attached. Otherwise the holder saved in the tag is reused and
        // findViewById is skipped.
        if (null == convertView) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_message_layout, parent, false);
            holder = new ViewHolder();
            holder.titleText = view.findViewById(R.id.item_title_text);
            holder.contentText = view.findViewById(R.id.item_content_text);
            holder.iconImg = view.findViewById(R.id.icon_img);
            holder.timeText = view.findViewById(R.id.item_time);
            holder.detailLayout = view.findViewById(R.id.detail_layout);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // An empty or null title is set to "" explicitly, because a recycled row would otherwise
        // keep the previous record's title. Content and time follow the same rule.
        if (!TextUtils.isEmpty(mArrayList.get(position).getTitle())) {
            holder.titleText.setText(mArrayList.get(position).getTitle());
        } else {
            holder.titleText.setText("");
        }

        if (!TextUtils.isEmpty(mArrayList.get(position).getContent())) {
            holder.contentText.setText(mArrayList.get(position).getContent());
        } else {
            holder.contentText.setText("");
        }

        // sendType picks the icon and whether the detail link shows. 10 to 50 show it, while 60
        // and any other value hide it; the default branch shows the layout's default icon
        // (news_icon1).
        switch (mArrayList.get(position).getSendType()) {
            case 10:
                holder.iconImg.setImageResource(R.mipmap.news_icon5);
                holder.detailLayout.setVisibility(View.VISIBLE);
                break;
            case 20:
                holder.iconImg.setImageResource(R.mipmap.news_icon3);
                holder.detailLayout.setVisibility(View.VISIBLE);
                break;
            case 30:
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.iconImg.setImageResource(R.mipmap.news_icon2);
                break;
            case 40:
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.iconImg.setImageResource(R.mipmap.news_icon4);
                break;
            case 50:
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.iconImg.setImageResource(R.mipmap.news_icon1);
                break;
            case 60:
                holder.detailLayout.setVisibility(View.GONE);
                holder.iconImg.setImageResource(R.mipmap.news_icon6);
                break;
            default:
                holder.detailLayout.setVisibility(View.GONE);
                holder.iconImg.setImageResource(R.mipmap.news_icon1);
                break;

        }

        // The send time is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the resulting date is
        // turned into display text by CommonUtil.getTimeFormatTexts.
        if (!TextUtils.isEmpty(mArrayList.get(position).getSendTime())) {
            holder.timeText.setText(CommonUtil.getTimeFormatTexts(CommonUtil.getStringToDate(mArrayList.get(position).getSendTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            holder.timeText.setText("");
        }

        // A new listener is attached on every bind, so a recycled row never keeps an old position.
        // It looks up sendType in mArrayList at click time, so after setData it reads the current
        // list.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mArrayList.get(position).getSendType()) {
                    // Types 50 and 10 both finish the current activity first and then post an
                    // event labelled 我的, with code 4014 or 4010 respectively.
                    case 50:
                        AppManager.getAppManager().finishActivity();
                        EventBus.getDefault().post(new MsgEvent("我的", 4014));
                        break;
                    case 40:
                        // The cast requires the adapter to have been built with an Activity
                        // context; any other Context throws ClassCastException here.
                        MyVehicleActivity.startAction((Activity) mContext);
                        break;
                    case 10:
                        AppManager.getAppManager().finishActivity();
                        EventBus.getDefault().post(new MsgEvent("我的", 4010));
                        break;
                    default:
                        break;
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView titleText;
        TextView contentText;
        ImageView iconImg;
        TextView timeText;
        LinearLayout detailLayout;
    }
}
