/*
 * Feeds an ExpandableListView with groups of places, each group holding its own list of places. A
 * group view shows the group name. A child view shows the place name and an area string built by
 * getArea, plus a delete action only when flag is 0. A delete tap reports the group and child
 * indexes as strings to the listener and leaves the removal to the screen. Data is held by
 * reference, and setData ignores null.
 */
package com.dorrinex.newtrunk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.PlaceListInfo;

import java.util.ArrayList;

/**
 * description: 运输地点adapter
 * Groups of places. Each place shows its name and area; in the management mode (flag 0) it also
 * offers 撤销, which hands "group" and "child" positions to the listener. In the pick mode (flag
 * 1) the child click is handled by the list itself.
 */
public class TransportLocationAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private ArrayList<PlaceListInfo> mArrayList;
    /**
     * Fixed at construction: 0 shows the delete action on each child, and any other value hides
     * it.
     */
    private final int flag;

    public TransportLocationAdapter(Context mContext, ArrayList<PlaceListInfo> mArrayList, int flag) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.flag = flag;
    }

    /**
     * A null list (an empty body parsed by Gson) is ignored.
     */
    public void setData(ArrayList<PlaceListInfo> mArrayList) {
        if (mArrayList != null) {
            this.mArrayList = mArrayList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // Null counts as no groups, so an adapter built with a null list shows nothing.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose place list is null reports zero children, so the list does not ask
        // getChild or getChildView for its places.
        return mArrayList.get(groupPosition).getPlacesVOList() == null ? 0 : mArrayList.get(groupPosition).getPlacesVOList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mArrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mArrayList.get(groupPosition).getPlacesVOList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the data changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_transport_location_group, parent, false);
            holder = new GroupHolder();
            holder.groupText = convertView.findViewById(R.id.group_txt);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // An empty name is set as "" to clear text left on a recycled group view.
        String name = mArrayList.get(groupPosition).getName();
        holder.groupText.setText(TextUtils.isEmpty(name) ? "" : name);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_transport_location, parent, false);
            holder = new ChildHolder();
            holder.nameText = convertView.findViewById(R.id.name_txt);
            holder.detailText = convertView.findViewById(R.id.detail_txt);
            holder.deleteText = convertView.findViewById(R.id.delete_txt);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The place is looked up through its group on every bind, so the row always shows the
        // current list.
        PlaceListInfo.PlacesVOListBean place = mArrayList.get(groupPosition).getPlacesVOList().get(childPosition);
        holder.nameText.setText(TextUtils.isEmpty(place.getPlaceName()) ? "" : place.getPlaceName());
        holder.detailText.setText(getArea(place));
        if (flag == 0) {
            // Visibility is set explicitly in both branches rather than left to the layout's
            // default.
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChooseTypeListener != null) {
                        // The positions are sent as decimal strings, so group 2, child 0 arrives
                        // as "2" and "0", and the listener must parse them back.
                        onChooseTypeListener.OnChooseTypeListener(String.valueOf(groupPosition), String.valueOf(childPosition));
                    }
                }
            });
        } else {
            holder.deleteText.setVisibility(View.GONE);
            holder.deleteText.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Province, city and county, leaving the province out when it equals the city, as the
     * screen's returned "detail" does.
     */
    private String getArea(PlaceListInfo.PlacesVOListBean place) {
        // Null parts become empty strings so the concatenation never produces the text "null".
        String province = place.getProvinceName() == null ? "" : place.getProvinceName();
        String city = place.getCityName() == null ? "" : place.getCityName();
        String county = place.getCountyName() == null ? "" : place.getCountyName();
        // When the province equals the city, only the city and county are joined. Province "A",
        // city "A" and county "B" give "AB", while a different province and city give all three
        // joined.
        return province.equals(city) ? city + county : province + city + county;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable so that, in pick mode, the list's own child click fires.
        return true;
    }

    class GroupHolder {
        TextView groupText;
    }

    class ChildHolder {
        TextView nameText;
        TextView detailText;
        TextView deleteText;
    }

    public interface OnChooseTypeListener {
        void OnChooseTypeListener(String groupPosition, String childPosition);
    }

    OnChooseTypeListener onChooseTypeListener;

    public void setOnChooseTypeListener(OnChooseTypeListener listener) {
        onChooseTypeListener = listener;
    }
}
