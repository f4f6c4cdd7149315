/*
 * Binds evaluation order records to ListView rows and opens EvaluateDetailActivity when a row's
 * button is tapped. The flag given to the constructor sets one mode for every row. "0" gives the
 * button the evaluate label; any other value gives it the view-evaluation label with extra
 * padding. setData swaps the whole list and asks the view to redraw, and getView reads mArrayList
 * by position on every bind. The click handler decides which extras to send by reading the
 * button's current label, so mode and label stay tied through that text.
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
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.EvaluateDetailActivity;
import com.dorrinex.newtrunk.bean.EvaluateListInfo;

import java.util.ArrayList;

public class EvaluateAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference and replaced wholesale by setData; getCount calls size() on it, so it must
     * not be null.
     */
    private ArrayList<EvaluateListInfo.RecordsBean> mArrayList;
    private int clickedItem;
    /**
     * Only the exact string "0" selects evaluate mode; any other value, null included, selects
     * view mode because "0".equals(null) is false.
     */
    private String flag = "";

    public EvaluateAdapter(Context mContext, ArrayList<EvaluateListInfo.RecordsBean> mArrayList, String flag) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.flag = flag;
    }

    /**
     * No null check here: passing null makes the next getCount throw.
     */
    public void setData(ArrayList<EvaluateListInfo.RecordsBean> arrayList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the AdapterView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_layout, parent, false);
            holder = new ViewHolder();
            holder.startPlaceText = (TextView) convertView.findViewById(R.id.tv_start);
            holder.endPlaceText = (TextView) convertView.findViewById(R.id.tv_end);
            holder.goodsNameText = (TextView) convertView.findViewById(R.id.type_text);
            holder.pdyTimeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.orderStateText = (TextView) convertView.findViewById(R.id.state_text);
            holder.evaluateButton = (TextView) convertView.findViewById(R.id.evaluate_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is written in both branches because a recycled row still shows the previous
        // record's text.
        if (!TextUtils.isEmpty(mArrayList.get(position).getStartPlaceName())) {
            holder.startPlaceText.setText(mArrayList.get(position).getStartPlaceName());
        } else {
            holder.startPlaceText.setText("");
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getEndPlaceName())) {
            holder.endPlaceText.setText(mArrayList.get(position).getEndPlaceName());
        } else {
            holder.endPlaceText.setText("");
        }
        // flag is fixed for the adapter's lifetime, so every row takes the same branch and the
        // padding set in the else branch never needs resetting.
        if ("0".equals(flag)) {
            holder.evaluateButton.setText("评价");
        } else {
            holder.evaluateButton.setText("查看评价");
            holder.evaluateButton.setPadding(20,0,20,0);
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getGoodsName())) {
            holder.goodsNameText.setText("货物名称 " + mArrayList.get(position).getGoodsName());
        } else {
            holder.goodsNameText.setText("");
        }
        if (!TextUtils.isEmpty(mArrayList.get(position).getPdyTime())) {
            holder.pdyTimeText.setText("装车时间 " + mArrayList.get(position).getPdyTime());
        } else {
            holder.pdyTimeText.setText("");
        }
        // Only state codes 400 and 500 get a label; any other code shows empty text.
        if (mArrayList.get(position).getOrderState() == 400) {
            holder.orderStateText.setText("未收款");
        } else if (mArrayList.get(position).getOrderState() == 500) {
            holder.orderStateText.setText("已收款");
        } else {
            holder.orderStateText.setText("");
        }
        // Copied into a local so the anonymous listener below can capture it.
        ViewHolder evaluateHolder = holder;
        // The listener is replaced on each bind, so it captures the current position rather than
        // the one a recycled row was first built for.
        holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击评价跳转
                if ("评价".equals(evaluateHolder.evaluateButton.getText().toString().trim())) {
                    // mContext must be an Activity; any other Context makes this cast throw
                    // ClassCastException.
                    Activity act = (Activity) mContext;
                    Intent intent = new Intent(act, EvaluateDetailActivity.class);
                    // The detail screen gets the mode as int 0 here and 1 below, not as the String
                    // flag; this branch sends only the order's id, broker and route fields.
                    intent.putExtra("flag",0);
                    intent.putExtra("brokerId",mArrayList.get(position).getBrokerId());
                    intent.putExtra("orderId",mArrayList.get(position).getOrderId());//订单id
                    intent.putExtra("startPlace",mArrayList.get(position).getStartPlaceName());//起始地
                    intent.putExtra("endPlace",mArrayList.get(position).getEndPlaceName());//目的地
                    intent.putExtra("goodName",mArrayList.get(position).getGoodsName());//货物名称
                    intent.putExtra("pdyTime",mArrayList.get(position).getPdyTime());//装车时间
                    act.startActivity(intent);
                    act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else {//查看评价跳转
                    Activity act = (Activity) mContext;
                    Intent intent = new Intent(act, EvaluateDetailActivity.class);
                    // View mode also sends the remarks and the five score fields stored on the
                    // record.
                    intent.putExtra("flag",1);
                    intent.putExtra("brokerId",mArrayList.get(position).getBrokerId());
                    intent.putExtra("orderId",mArrayList.get(position).getOrderId());//订单id
                    intent.putExtra("startPlace",mArrayList.get(position).getStartPlaceName());//起始地
                    intent.putExtra("endPlace",mArrayList.get(position).getEndPlaceName());//目的地
                    intent.putExtra("goodName",mArrayList.get(position).getGoodsName());//货物名称
                    intent.putExtra("pdyTime",mArrayList.get(position).getPdyTime());//装车时间
                    intent.putExtra("remarks",mArrayList.get(position).getRemarks());//备注
                    intent.putExtra("hyzs",mArrayList.get(position).getHyzs());//专业
                    intent.putExtra("fwtd",mArrayList.get(position).getFwtd());//服务
                    intent.putExtra("jssx",mArrayList.get(position).getJssx());//结算
                    intent.putExtra("fyhl",mArrayList.get(position).getFyhl());//费用
                    intent.putExtra("dhzq",mArrayList.get(position).getDhzq());//到货周期
                    act.startActivity(intent);
                    act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views in the tag so findViewById runs once per inflated row, not on every
     * bind.
     */
    class ViewHolder {
        TextView startPlaceText;
        TextView endPlaceText;
        TextView goodsNameText;
        TextView pdyTimeText;
        TextView orderStateText;
        TextView evaluateButton;
    }


}
