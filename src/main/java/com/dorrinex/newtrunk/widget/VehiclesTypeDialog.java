/*
 * Shows a bottom sheet whose vertical wheel lists one of three fixed option sets, chosen by the
 * type passed to newInstance: 1 for vehicle kinds with codes, 2 for two vehicle forms, 3 for five
 * lengths in metres. onCreate reads the type, onViewCreated fills the wheel and wires the buttons,
 * and onActivityCreated opens the sheet fully expanded. Confirming sends the type, the trimmed
 * label and, for type 1 only, a code to the SelectListener, then dismisses.
 */
package com.dorrinex.newtrunk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorrinex.newtrunk.R;

import java.util.ArrayList;

/**
 * 车辆类型选择的BottomSheetDialogFragment
 */

public class VehiclesTypeDialog extends BottomSheetDialogFragment {

    private WheelView wv_len;//竖直滚轮
    private TextView cancel;
    private TextView yes;

    private SelectListener selectListener;
    private int type;
    /**
     * Labels for type 1. Each entry's position matches the code at the same index in value, so the
     * two arrays must be edited together.
     */
    private final String[] name = {"普通货车H01", "厢式货车H02", "罐式货车H04", "牵引车Q00",
            "普通挂车G01", "罐式挂车G03", "集装箱挂车G05", "仓栅式货车H09", "封闭货车H03",
            "平板货车H05", "集装箱车H06", "自卸货车H07", "特殊结构货车H08", "专项作业车Z00",
            "厢式挂车G02", "仓栅式挂车G07", "平板挂车G04", "自卸挂车G06", "专项作业挂车G09",
            "车辆运输车X91","车辆运输车(单排)X92"};
    private final String[] name2 = {"半挂车", "前四后八"};
    private final String[] name3 = {"11 米", "11.5 米", "12 米", "12.5 米", "13 米"};
    /**
     * Codes sent with type 1 selections, looked up by the wheel's selected index. This array must
     * keep the same length and order as name.
     */
    private final String[] value = {"H01", "H02", "H04", "Q00",
            "G01", "G03", "G05", "H09", "H03",
            "H05", "H06", "H07", "H08", "Z00",
            "G02", "G07", "G04", "G06", "G09",
            "X91","X92"};

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;

    }

    public interface SelectListener {
        void onSelect(int type, String name,String value);

    }

    /**
     * Build instances through this factory, because onCreate reads the type from the arguments
     * Bundle it stores.
     */
    public static VehiclesTypeDialog newInstance(int type) {
        VehiclesTypeDialog vehiclesTypeDialog = new VehiclesTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        vehiclesTypeDialog.setArguments(bundle);
        return vehiclesTypeDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type falls back to 0 when the bundle has no entry. Type 0 matches no case below,
        // which gives an empty wheel and a confirm button that only dismisses.
        type = getArguments().getInt("type", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_vehicles_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            final ArrayList<String> items = new ArrayList<>();
            int len = 0;
            switch (type) {
                case 1:
                    len = name.length;
                    for (int i = 0; i < len; i++) {
                        items.add(name[i]);
                    }
                    break;
                case 2:
                    len = name2.length;
                    for (int i = 0; i < len; i++) {
                        items.add(name2[i]);
                    }
                    break;
                case 3:
                    len = name3.length;
                    for (int i = 0; i < len; i++) {
                        items.add(name3[i]);
                    }
                    break;
            }
            wv_len = (WheelView) view.findViewById(R.id.wv_len);
            cancel = (TextView) view.findViewById(R.id.cancel);
            yes = (TextView) view.findViewById(R.id.yes);

            wv_len.setSeletion(0);
            wv_len.setOffset(1);
            wv_len.setItems(items);

            // The selection callback is empty; the index is read from the wheel only when yes is
            // tapped.
            wv_len.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        switch (type) {
                            case 1:
                                // Example: wheel index 3 sends type 1, the label at that index and
                                // value[3], "Q00".
                                selectListener.onSelect(type, items.get(wv_len.getSeletedIndex()).trim(),value[wv_len.getSeletedIndex()]);
                                break;
                            case 2:
                                // Types 2 and 3 have no code array, so they send an empty string
                                // as the value.
                                selectListener.onSelect(type, items.get(wv_len.getSeletedIndex()).trim(),"");
                                break;
                            case 3:
                                selectListener.onSelect(type, items.get(wv_len.getSeletedIndex()).trim(),"");
                                break;
                        }
                    }
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            // The parent of the fragment's view is the container that carries the bottom sheet
            // behavior.
            final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) getView().getParent());
            // With the sheet fully expanded and hiding disabled, swiping down cannot hide it.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
            // This is posted so the height is read after layout. The peek height then equals the
            // full sheet, so a collapse keeps the sheet at the same height.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    behavior.setPeekHeight(getView().getHeight());
                }
            });
        }
    }
}
