/*
 * Order page returning an empty state string; OrderFragment's first tab, index 0.
 */
package com.dorrinex.newtrunk.fragment;

public class OrderAllFragment extends BaseOrderFragment {

    @Override
    public String getOrderState() {
        return "";
    }
}
