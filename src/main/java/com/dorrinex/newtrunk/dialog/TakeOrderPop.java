/*
 * A full-width popup that lists vehicles by main plate so the user can pick one. The plate strings
 * are built in the same order as vehicleInfoList, so a list position indexes both lists. Choosing
 * a row dismisses the popup and passes the matching VehicleListInfo to the listener, while the
 * close icon only dismisses.
 */
package com.dorrinex.newtrunk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.bean.VehicleListInfo;

import java.util.ArrayList;
import java.util.List;

public class TakeOrderPop extends PopupWindow {

    private final ListView carLv;
    private final ImageView ivClose;

    public TakeOrderPop(Context context, ArrayList<VehicleListInfo> vehicleInfoList, final OnVehicleClickListener listener) {
        super(context);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_transparent));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_takeorder_layout, null, false);
        setContentView(contentView);

        carLv = (ListView) contentView.findViewById(R.id.lv_car);
        List<String> vehicleList = new ArrayList<>();
        for (VehicleListInfo vehicleListInfo : vehicleInfoList) {
            vehicleList.add(vehicleListInfo.getMainPlate());
        }
        // ArrayAdapter with this three-argument constructor needs item_order_car_layout to be a
        // TextView, and it fills that view with each plate string.
        ArrayAdapter<String> carAdapter = new ArrayAdapter<>(context, R.layout.item_order_car_layout, vehicleList);
        carLv.setAdapter(carAdapter);

        final TakeOrderPop pop = this;
        carLv.setOnItemClickListener((parent, view, pos, id) -> {
            pop.dismiss();
            // The listener may be null, in which case a pick only closes the popup.
            if (listener != null) {
                listener.onClick(vehicleInfoList.get(pos));
            }
        });

        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> pop.dismiss());
    }

    public interface OnVehicleClickListener{
        void onClick(VehicleListInfo vehicleListInfo);
    }

}
