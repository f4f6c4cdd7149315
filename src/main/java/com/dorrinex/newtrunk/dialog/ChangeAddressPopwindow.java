package com.dorrinex.newtrunk.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择弹窗
 * <p>
 * Three columns: province, city, county. Every city column starts with a "全部" entry for the
 * whole province, whose id is the province code plus "0" (e.g. "1100000"); every county column
 * starts with a "全部" entry for the whole city, id city code plus "0". The other entries carry
 * their six-digit area codes, so a caller can tell a whole-province or whole-city choice by an id
 * longer than six characters. "确定" hands the chosen province, city and county to the listener
 * (county is null when the whole province is chosen) and closes the popup; "取消" only closes it.
 * The popup opens on the entries whose ids were passed in, else on the first province and its
 * "全部" entries.
 */
public class ChangeAddressPopwindow extends PopupWindow {

    /**
     * Built-in areas, one a line: the indent gives the level (none province, one space city, two
     * spaces county), then the area code and the name.
     */
    private static final String[] AREAS = {
            "110000 北京市",
            " 110100 北京市",
            "  110101 东城区", "  110102 西城区", "  110105 朝阳区", "  110106 丰台区", "  110108 海淀区",
            "120000 天津市",
            " 120100 天津市",
            "  120101 和平区", "  120102 河东区", "  120116 滨海新区",
            "130000 河北省",
            " 130100 石家庄市",
            "  130102 长安区", "  130104 桥西区", "  130105 新华区",
            " 130200 唐山市",
            "  130202 路南区", "  130203 路北区",
            " 130400 邯郸市",
            "  130402 邯山区", "  130403 丛台区",
            "140000 山西省",
            " 140100 太原市",
            "  140105 小店区", "  140106 迎泽区", "  140107 杏花岭区",
            " 140200 大同市",
            "  140212 新荣区", "  140213 平城区", "  140214 云冈区",
            " 140300 阳泉市",
            "  140302 城区", "  140303 矿区",
            " 140600 朔州市",
            "  140602 朔城区", "  140603 平鲁区",
            " 140900 忻州市",
            "  140902 忻府区",
            " 141100 吕梁市",
            "  141102 离石区",
            "150000 内蒙古自治区",
            " 150100 呼和浩特市",
            "  150102 新城区", "  150103 回民区",
            " 150200 包头市",
            "  150203 昆都仑区", "  150204 青山区",
            " 150600 鄂尔多斯市",
            "  150602 东胜区", "  150603 康巴什区",
            "610000 陕西省",
            " 610100 西安市",
            "  610102 新城区", "  610103 碑林区", "  610104 莲湖区",
            " 610800 榆林市",
            "  610802 榆阳区", "  610822 府谷县", "  610881 神木市",
    };

    private static final String ALL_NAME = "全部";
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;

    private final Context context;
    private final List<Node> provinces = new ArrayList<>();
    private final AreaAdapter provinceAdapter = new AreaAdapter(LEVEL_PROVINCE);
    private final AreaAdapter cityAdapter = new AreaAdapter(LEVEL_CITY);
    private final AreaAdapter countyAdapter = new AreaAdapter(LEVEL_COUNTY);
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(Context context, String provinceId, String cityId, String areaId) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_change_address_pop, null, false);
        setContentView(contentView);
        loadAreas();

        ListView provinceList = (ListView) contentView.findViewById(R.id.widget_address_province);
        ListView cityList = (ListView) contentView.findViewById(R.id.widget_address_city);
        ListView countyList = (ListView) contentView.findViewById(R.id.widget_address_county);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        countyList.setAdapter(countyAdapter);

        provinceAdapter.setNodes(provinces, indexOf(provinces, provinceId));
        showCities(indexOf(provinceAdapter.selectedNode().children, cityId));
        showCounties(indexOf(cityAdapter.selectedNode().children, areaId));


        contentView.findViewById(R.id.widget_address_cancel).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.widget_address_confirm).setOnClickListener(v -> {
            dismiss();
            if (onAddressCListener != null) {
                Node county = countyAdapter.selectedNode();
                onAddressCListener.onClick(provinceAdapter.selectedNode().address,
                        cityAdapter.selectedNode().address,
                        county == null ? null : county.address);
            }
        });
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    /**
     * A new province resets the city to its "全部" entry; a new city resets the county likewise.
     */
    private void onAreaClick(int level, int position) {
        if (level == LEVEL_PROVINCE) {
            provinceAdapter.select(position);
            showCities(0);
            showCounties(0);
        } else if (level == LEVEL_CITY) {
            cityAdapter.select(position);
            showCounties(0);
        } else {
            countyAdapter.select(position);
        }
    }

    private void showCities(int selected) {
        cityAdapter.setNodes(provinceAdapter.selectedNode().children, selected);
    }

    /**
     * The whole province has no county column.
     */
    private void showCounties(int selected) {
        Node city = cityAdapter.selectedNode();
        countyAdapter.setNodes(city.address.id.length() > 6 ? new ArrayList<>() : city.children, selected);
    }

    private void loadAreas() {
        Node province = null;
        Node city = null;
        for (String line : AREAS) {
            int level = line.length() - line.trim().length();
            String[] parts = line.trim().split(" ");
            Node node = new Node(parts[0], parts[1]);
            if (level == 0) {
                province = node;
                province.children.add(new Node(parts[0] + "0", ALL_NAME));
                provinces.add(province);
            } else if (level == 1) {
                city = node;
                city.children.add(new Node(parts[0] + "0", ALL_NAME));
                province.children.add(city);
            } else {
                city.children.add(node);
            }
        }
    }

    /**
     * Position of the entry with the given id, 0 when there is none.
     */
    private static int indexOf(List<Node> nodes, String id) {
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).address.id.equals(id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * province is never null; city is never null here either; county is null for a whole province.
     */
    public interface OnAddressCListener {
        void onClick(Address province, Address city, Address county);
    }

    private static class Node {
        final Address address = new Address();
        final List<Node> children = new ArrayList<>();

        Node(String id, String name) {
            address.id = id;
            address.name = name;
        }
    }

    /**
     * One column; the selected row is shown in the app's blue. Each row handles its own tap.
     */
    private class AreaAdapter extends BaseAdapter {

        private final int level;
        private List<Node> nodes = new ArrayList<>();
        private int selected;

        AreaAdapter(int level) {
            this.level = level;
        }

        void setNodes(List<Node> nodes, int selected) {
            this.nodes = nodes;
            this.selected = selected;
            notifyDataSetChanged();
        }

        void select(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        Node selectedNode() {
            return nodes.isEmpty() ? null : nodes.get(selected);
        }

        @Override
        public int getCount() {
            return nodes.size();
        }

        @Override
        public Object getItem(int position) {
            return nodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
            }
            textView.setText(nodes.get(position).address.name);
            textView.setOnClickListener(v -> onAreaClick(level, position));
            textView.setTextColor(context.getResources().getColor(
                    position == selected ? R.color.common_2D80FF : R.color.common_303235));
            return textView;
        }
    }
}
