/*
 * Order page returning the state "cancelled"; OrderFragment's fifth tab, index 4.
 */
package com.dorrinex.newtrunk.fragment;

public class OrderCancelFragment extends BaseOrderFragment {

    @Override
    public String getOrderState() {
        return "cancelled";
    }
}
