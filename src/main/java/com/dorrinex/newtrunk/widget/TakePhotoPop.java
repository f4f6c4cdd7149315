/*
 * Shows a full-width menu with three choices (take photo, pick picture and cancel), inflated from
 * pop_camera_layout. Clicks on the first two are forwarded to the optional OnTakePhotoListener,
 * and every choice then closes the window. The tips image can be swapped or hidden after
 * construction.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorrinex.newtrunk.R;

/**
 * 拍照选择的弹窗
 */

public class TakePhotoPop extends PopupWindow {

    private LayoutInflater mInflater;
    private final Context context;

    private View photoText;
    private View pictureText;
    private View cancelText;
    private ImageView tipsImg;

    private OnTakePhotoListener listener;

    public TakePhotoPop(Context context) {
        super(context);

        this.context = context;

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Outside touches and focus let a tap outside or the back key close the window. The
        // transparent background drawable allows this without drawing any backdrop of its own.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.pop_camera_layout,null,false);
        setContentView(view);

        initViews(view);
    }

    private void initViews(View view) {

        photoText = view.findViewById(R.id.photo_text);
        pictureText = view.findViewById(R.id.picture_text);
        cancelText = view.findViewById(R.id.cancel_text);

        // The listener is read at click time, so setOnTakePhotoListener may be called before or
        // after showing. With no listener set, a click only dismisses.
        photoText.setOnClickListener(v->{
            if (listener != null) {
                listener.onTakePhoto();
            }
            dismiss();
        });

        pictureText.setOnClickListener(v->{
            if (listener != null) {
                listener.onTakePicture();
            }
            dismiss();
        });

        cancelText.setOnClickListener(v->{
            dismiss();
        });
        tipsImg = view.findViewById(R.id.tips_img);

    }


    /**
     * Hides the tips image when the layout has one; GONE also removes its space from the menu.
     */
    public void setTipsGone() {
        if (tipsImg != null) {
            tipsImg.setVisibility(View.GONE);
        }

    }


    public void setTipsImg(int resId) {
        tipsImg.setImageResource(resId);
    }

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.listener = listener;
    }

    public interface OnTakePhotoListener{
        void onTakePhoto();
        void onTakePicture();
    }

}
