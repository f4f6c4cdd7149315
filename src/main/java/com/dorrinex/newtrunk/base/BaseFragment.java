package com.dorrinex.newtrunk.base;

import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dorrinex.newtrunk.util.ToastUtil;

/**
 * Base of the app's fragments: a short toast and the dimming of the host window behind a popup.
 */
public abstract class BaseFragment extends Fragment {

    public void toast(String msg) {
        ToastUtil.showShort(msg);
    }

    /**
     * Dims the host activity's window behind a popup: 1.0 is normal, 0.5 half dark. Does nothing
     * once the fragment is detached.
     */
    public void backgroundAlpha(float bgAlpha) {
        if (getActivity() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
