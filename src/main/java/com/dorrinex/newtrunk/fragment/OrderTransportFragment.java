/*
 * Order page returning the state "executing"; OrderFragment's third tab, index 2.
 */
package com.dorrinex.newtrunk.fragment;

public class OrderTransportFragment extends BaseOrderFragment {

    @Override
    public String getOrderState() {
        return "executing";
    }
}
