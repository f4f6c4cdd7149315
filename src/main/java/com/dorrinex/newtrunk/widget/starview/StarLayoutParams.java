package com.dorrinex.newtrunk.widget.starview;

import android.graphics.drawable.Drawable;

/**
 * 星级布局参数
 * <p>
 * Settings for a StarLinearLayout: the two star pictures, how many stars there are, how many are
 * lit, the gap between stars (px) and whether a tap may change the count. The setters return this
 * so they can be chained. A layout reads them when they are handed over with setStarParams, so a
 * change made afterwards needs another setStarParams.
 */
public class StarLayoutParams {

    private Drawable normalStar;
    private Drawable selectedStar;
    private boolean selectable = false;
    private int selectedStarNum = 0;
    private int totalStarNum = 5;
    private int starHorizontalSpace = 0;

    public StarLayoutParams setNormalStar(Drawable normalStar) {
        this.normalStar = normalStar;
        return this;
    }

    public StarLayoutParams setSelectedStar(Drawable selectedStar) {
        this.selectedStar = selectedStar;
        return this;
    }

    public StarLayoutParams setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public StarLayoutParams setSelectedStarNum(int selectedStarNum) {
        this.selectedStarNum = selectedStarNum;
        return this;
    }

    public StarLayoutParams setTotalStarNum(int totalStarNum) {
        this.totalStarNum = totalStarNum;
        return this;
    }

    public StarLayoutParams setStarHorizontalSpace(int starHorizontalSpace) {
        this.starHorizontalSpace = starHorizontalSpace;
        return this;
    }

    Drawable getNormalStar() {
        return normalStar;
    }

    Drawable getSelectedStar() {
        return selectedStar;
    }

    boolean isSelectable() {
        return selectable;
    }

    int getSelectedStarNum() {
        return selectedStarNum;
    }

    int getTotalStarNum() {
        return totalStarNum;
    }

    int getStarHorizontalSpace() {
        return starHorizontalSpace;
    }
}
