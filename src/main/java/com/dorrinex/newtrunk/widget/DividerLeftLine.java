package com.dorrinex.newtrunk.widget;

/**
 * 左侧留白的RecyclerView分割线
 * <p>
 * Like DividerLine, but in a VERTICAL list (1) each line starts 15 dp in from the left edge, so it
 * lines up with the item text rather than the item icon.
 */
public class DividerLeftLine extends DividerLine {

    private static final int LEFT_INSET_DP = 15;

    public DividerLeftLine(int orientation) {
        super(orientation, LEFT_INSET_DP);
    }
}
