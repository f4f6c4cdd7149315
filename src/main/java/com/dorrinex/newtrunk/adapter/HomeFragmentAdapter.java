/*
 * Binds HomeListInfo.RecordsBean records into rows of the item_home_fragment_new_layout layout for
 * a BaseAdapter list. getView inflates a row only when none is recycled and caches its views in a
 * ViewHolder stored as the view's tag. It then sets the route, goods, fee tags, subsidy banner,
 * exclusive and reward icons, time, weight, price and remarks from the record at that position.
 * The list is held by reference and replaced through setData, which triggers a redraw. Two click
 * handlers are attached on each bind: the avatar opens AgentDetailActivity for the broker, and the
 * reward icon opens ShowRewardWebViewActivity with the record's id as goodsId.
 */
package com.dorrinex.newtrunk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.AgentDetailActivity;
import com.dorrinex.newtrunk.activity.ShowRewardWebViewActivity;
import com.dorrinex.newtrunk.bean.HomeListInfo;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.GlideHelper;

import java.util.ArrayList;

public class HomeFragmentAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Must be non-null, because getCount calls size on it and getView indexes it by position.
     */
    private ArrayList<HomeListInfo.RecordsBean> mDataLists;

    public HomeFragmentAdapter(Context context, ArrayList<HomeListInfo.RecordsBean> mDataLists) {
        mContext = context;
        this.mDataLists = mDataLists;
    }

    /**
     * Swaps the backing list and notifies the view to rebind every visible row.
     */
    public void setData(ArrayList<HomeListInfo.RecordsBean> sourceListInfo) {
        mDataLists = sourceListInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the record, so the record has to be read from the list
        // by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflation and findViewById run only for a fresh row; a recycled row reuses the holder
        // from its tag. Every field below must therefore be set in both branches of each check, or
        // the row keeps the old record's state.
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
            viewHolder.tag3 = convertView.findViewById(R.id.tag_txt3);
            viewHolder.tag4 = convertView.findViewById(R.id.tag_txt4);
            viewHolder.exclusiveIcon = convertView.findViewById(R.id.exclusive_icon);
            viewHolder.addMoneyLayout = convertView.findViewById(R.id.add_money_show_layout);
            viewHolder.addMoneyText = convertView.findViewById(R.id.add_money_show_txt);
            viewHolder.noteLayout = convertView.findViewById(R.id.note_layout);
            viewHolder.remind = convertView.findViewById(R.id.remind_txt);
            viewHolder.rewardIcon = convertView.findViewById(R.id.reward_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GlideHelper.getInstance().LoadAgentCircleImage(mContext, mDataLists.get(position).getBrokerImgUrl(),
                viewHolder.image);
        // Uses the place remark fields for both ends of the route rather than the place names.
        if (!TextUtils.isEmpty(mDataLists.get(position).getStartPlaceRemark())) {
            viewHolder.startPlace.setText(mDataLists.get(position).getStartPlaceRemark());
            viewHolder.startPlace.setTextSize(16);
            viewHolder.startPlace.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.startPlace.setText("");
        }

        if (mDataLists.get(position).getEndPlaceAuto() == 1) {
            viewHolder.tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getGoodsName())) {
            // Prefixes the goods name with 货物 (goods) and a space, so "coal" shows as 货物 coal.
            viewHolder.name.setText("货物 " + mDataLists.get(position).getGoodsName());
            viewHolder.name.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.name.setText("");
        }
        // tag1 is hidden only when oilFee equals "1"; null or any other value shows it.
        if ("1".equals(mDataLists.get(position).getOilFee())) {
            viewHolder.tag1.setVisibility(View.GONE);
        } else {
            viewHolder.tag1.setVisibility(View.VISIBLE);
        }

        // An empty or null info fee shows tag2. Otherwise the string is parsed as a double and
        // tag2 shows only when the value is not positive: "0.0" gives 0 and shows it, while "20"
        // gives 20 and hides it.
        if (TextUtils.isEmpty(mDataLists.get(position).getInfoFee())) {
            viewHolder.tag2.setVisibility(View.VISIBLE);
        } else {
            if (Double.valueOf(mDataLists.get(position).getInfoFee()) > 0) {
                viewHolder.tag2.setVisibility(View.GONE);
            } else {
                viewHolder.tag2.setVisibility(View.VISIBLE);
            }
        }


        // A subsidy flag of 1 shows both tag4 and the subsidy banner, whose text reads 补贴X元/车
        // (subsidy X yuan per vehicle); for example 50 gives 补贴50元/车. Any other flag hides both.
        if (mDataLists.get(position).getSubsidy() == 1) {
            viewHolder.tag4.setVisibility(View.VISIBLE);
            viewHolder.addMoneyLayout.setVisibility(View.VISIBLE);
            viewHolder.addMoneyText.setText("补贴" + mDataLists.get(position).getSubsidyMoney() + "元/车");
        } else {
            viewHolder.addMoneyLayout.setVisibility(View.GONE);
            viewHolder.tag4.setVisibility(View.GONE);
        }

        // Only an exclusive value equal to 1 shows the exclusive badge.
        if (mDataLists.get(position).getExclusive() == 1) {
            viewHolder.exclusiveIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.exclusiveIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getOrgName())) {
            viewHolder.org.setText(mDataLists.get(position).getOrgName());
        } else {
            viewHolder.org.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getEndPlaceRemark())) {
            viewHolder.endPlace.setText(mDataLists.get(position).getEndPlaceRemark());
            viewHolder.endPlace.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.endPlace.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getCreateTime())) {
            // Parses the create time through CommonUtil with the pattern yyyy-MM-dd HH:mm:ss,
            // formats it for display and appends 发布 (published).
            long time = CommonUtil.getStringToDate(mDataLists.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            String timeFormat = CommonUtil.getTimeFormatTxt(time);
            String text = timeFormat + "发布";
            viewHolder.time.setText(text);
        } else {
            viewHolder.time.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getSurplusWeight())) {
            // The remaining weight is wrapped as 剩余X吨, so "8.5" shows 剩余8.5吨.
            String weight = "剩余" + mDataLists.get(position).getSurplusWeight() + "吨";
            viewHolder.num.setText(weight);
        } else {
            viewHolder.num.setText("");
        }
        if (!TextUtils.isEmpty(mDataLists.get(position).getUnitPrice())) {
            // The unit price is shown as given, with no currency sign added.
            viewHolder.price.setText(mDataLists.get(position).getUnitPrice());
            viewHolder.price.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.price.setText("");
        }
        // A non-empty remark shows the note row. Otherwise the row is hidden and its text is set
        // to 无 (none).
        if (!TextUtils.isEmpty(mDataLists.get(position).getRemarks())) {
            viewHolder.remind.setText(mDataLists.get(position).getRemarks());
            viewHolder.noteLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.remind.setText("无");
            viewHolder.noteLayout.setVisibility(View.GONE);
        }

        // Re-set on each bind so a recycled row's avatar opens the broker of its current record.
        // The cast requires mContext to be an Activity.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentDetailActivity.startAction((Activity) mContext, mDataLists.get(position).getBrokerId());
            }
        });
        // A reward flag of 0 hides the reward icon; any other value shows it.
        if (mDataLists.get(position).getRewardFlag() == 0) {
            viewHolder.rewardIcon.setVisibility(View.GONE);
        } else {
            viewHolder.rewardIcon.setVisibility(View.VISIBLE);
        }
        // The listener is attached whether or not the icon is visible. It reads the record's id at
        // click time and passes it under the goodsId extra.
        viewHolder.rewardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowRewardWebViewActivity.class);
                intent.putExtra("goodsId", mDataLists.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Cache of the row's child views, stored as the row tag so the lookups happen once per
     * inflated row.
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
        TextView tag3;
        TextView tag4;
        ImageView exclusiveIcon;
        LinearLayout addMoneyLayout;
        TextView addMoneyText;
        TextView remind;
        LinearLayout noteLayout;
        ImageView rewardIcon;

    }

}
