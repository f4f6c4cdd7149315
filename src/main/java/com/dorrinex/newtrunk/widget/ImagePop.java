package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;

/**
 * 查看大图的弹窗
 * <p>
 * Covers the screen with the picture at the given full URL on a dark background. A tap anywhere,
 * or the back key, closes it.
 */
public class ImagePop extends PopupWindow {

    private final Context context;
    private final ImageView imageView;

    public ImagePop(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xE6000000));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView);
    }

    public void setImage(String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
