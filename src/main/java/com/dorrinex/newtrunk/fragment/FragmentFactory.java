/*
 * Creates the four home-screen tab fragments on demand and caches each one by its position, so a
 * tab gets the same instance back on later calls.
 */
package com.dorrinex.newtrunk.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Fragment 实现首页工厂
 */
public class FragmentFactory {
    /**
     * Position-keyed cache held in a static field, so it lives as long as the class stays loaded.
     */
    private static final HashMap<Integer, Fragment> mFragments = new HashMap<>();

    public static final int F1 = 1;
    public static final int F2 = 2;
    public static final int F3 = 3;
    public static final int F4 = 4;

    public static Fragment createFragment(int pos) {
        Fragment fragment = mFragments.get(pos);
        // A position other than F1 to F4 leaves fragment null; that null is stored and returned,
        // and the switch is tried again on the next call.
        if (fragment == null) {
            switch (pos) {
                case F1:
                    fragment = new HomeFragment();
                    break;
                case F2:
                    fragment = TransportFragment.getInstance("200");
                    break;
                case F3:
                    fragment = OrderFragment.getInstance("300");
                    break;
                case F4:
                    fragment = MineFragment.getInstance("400");
                    break;
            }

            mFragments.put(pos, fragment);


        }


        return fragment;
    }

}
