/*
 * Order page returning the state "completed"; OrderFragment's fourth tab, index 3.
 */
package com.dorrinex.newtrunk.fragment;

public class OrderCompleteFragment extends BaseOrderFragment {

    @Override
    public String getOrderState() {
        return "completed";
    }
}
