/*
 * Order page returning the state "taken"; OrderFragment's second tab, index 1.
 */
package com.dorrinex.newtrunk.fragment;

public class OrderTakeFragment extends BaseOrderFragment {
    @Override
    public String getOrderState() {
        return "taken";
    }

}
