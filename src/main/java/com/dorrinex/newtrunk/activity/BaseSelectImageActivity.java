/*
 * Base for screens that take one image from the camera or the gallery and hand it to
 * processResult. showTakePhotoPop shows a popup with both choices and dims the window. The choice
 * stores a request code (and, for the camera, a file name), then launches TakePhotoActivity or the
 * system image picker. onActivityResult uses the code to load a Bitmap and a File. A camera image
 * is read from the app directory under the stored name; a gallery image is decoded from its URI
 * and a compressed copy is written out.
 */
package com.dorrinex.newtrunk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.widget.TakePhotoPop;

import java.io.File;

public abstract class BaseSelectImageActivity extends BaseActivity{

    /**
     * These codes are stored in the requestCode field before launching and route the result in
     * onActivityResult.
     */
    public static final int REQUESTCODE_TAKEPHOTO = 4096;
    public static final int REQUESTCODE_ALBUM = 8192;

    /**
     * Set by the popup choice and passed to startActivityForResult; the parameter of
     * onActivityResult hides it there.
     */
    private int requestCode;

    /**
     * showTakePhotoPop anchors the popup to this view's window at the bottom.
     */
    protected View anchorView;

    protected Bitmap bitmap;

    /**
     * Picks the camera file name: "front" when true, "back" otherwise.
     */
    protected boolean isFrontSide;

    protected File imageFile;

    private String path;

    private String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onActivityResult reads the camera result from path plus separator plus name, and only
        // the name is passed to TakePhotoActivity. name stays "image" until the camera is chosen.
        path = FileUtil.getAppDir(this);
        name = "image";
    }

    /**
     * 弹出拍照弹窗
     */
    protected void showTakePhotoPop(int tipsImg) {
        TakePhotoPop takePhotoPop = new TakePhotoPop(this);
        // -1 means no tips image, so the tips area is hidden.
        if (tipsImg == -1) {
            takePhotoPop.setTipsGone();
        } else {
            takePhotoPop.setTipsImg(tipsImg);
        }
        takePhotoPop.setOnTakePhotoListener(new TakePhotoPop.OnTakePhotoListener() {
            @Override
            public void onTakePhoto() {
                // The code is set before launching so the result is routed; the album choice
                // leaves name unchanged.
                requestCode = REQUESTCODE_TAKEPHOTO;

                if (isFrontSide){
                    name = "front";
                } else {
                    name = "back";
                }

                    launchCamera();

            }

            @Override
            public void onTakePicture() {
                requestCode = REQUESTCODE_ALBUM;
                launchAlbum();
            }
        });
        takePhotoPop.showAtLocation(anchorView, Gravity.BOTTOM,0,0);
        // Dismissing restores the full opacity that was dimmed to 0.5 when shown.
        takePhotoPop.setOnDismissListener(() -> backgroundAlpha(1.0f));
        backgroundAlpha(0.5f);
    }

    /**
     * 通过拍照获取图片
     */
    protected void launchCamera() {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        intent.putExtra("name", name);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册获取图片
     */
    protected void launchAlbum() {
        // ACTION_PICK on the images content URI returns the chosen image's URI in data.getData().
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, requestCode);
    }

    /**
     * 开启新的Activity后，通过onActivityResult返回接收数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so processResult is not called.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_TAKEPHOTO) {
                bitmap = BitmapHelper.getCreditBitmap(this,
                        path + File.separator + name);
                imageFile = new File(path + File.separator + name);
            } else if (requestCode == REQUESTCODE_ALBUM) {
                // An album result without a URI leaves bitmap and imageFile as they were, and
                // processResult still receives the current bitmap field.
                if (null != data && null != data.getData()) {
                    bitmap = BitmapHelper.getCreditBitmap(this, data.getData());
                    // The file is a compressed copy, decoded separately from the same URI as the
                    // bitmap.
                    imageFile = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(this, data.getData()));
                }
            }
            processResult(bitmap);
        }
    }

    public abstract void processResult(Bitmap bitmap);

    /**
     * Returns a color int: white from API 23 (M) on, a dark color before.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Closes the screen; the View argument is not used.
     */
    @Override
    public void finish(View view) {
        finish();
    }

}
