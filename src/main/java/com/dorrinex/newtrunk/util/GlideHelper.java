/*
 * Loads images into views through Glide 3 requests that are built fresh on each call. Most methods
 * prepend the base URL from SingletonUrl plus "/images" to a relative path, and each loads it as a
 * bitmap with a placeholder and error image that depends on the method. Methods taking a flag, and
 * the radius, error and Eright variants, load the URL string exactly as given. Circle and round
 * variants attach GlideCircleTransform or GlideRoundTransform, and the Bitmap variants first
 * encode the bitmap to PNG bytes. A null context or activity makes most methods return without
 * starting a load.
 */
package com.dorrinex.newtrunk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.github.chrisbanes.photoview.PhotoView;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.widget.CircleImageView;
import com.dorrinex.newtrunk.widget.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GlideHelper {
    private final String TAG = "ImageLoader";

    /**
     * INSTANCE is created on the first getInstance call that touches this holder, and class
     * initialization builds it only once even when first calls overlap.
     */
    private static class GlideLoadUtilsHolder {
        private final static GlideHelper INSTANCE = new GlideHelper();
    }

    public static GlideHelper getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * Loads the relative path under base URL plus "/images" into a CircleImageView, showing
     * driver_default both while loading and on failure.
     */
    public void display(Context context, String url, CircleImageView imageView) {
        if (context == null) {
            return;
        }
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .placeholder(R.mipmap.driver_default) //占位符
                .error(R.mipmap.driver_default) //错误占位符
                .into(imageView);
    }

    /**
     * Same request as the CircleImageView display, including the same default image and URL
     * prefix.
     */
    public void bankDisplay(Context context, String url, CircleImageView imageView) {
        if (context == null) {
            return;
        }
        if (context == null) {
            return;
        }
        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .placeholder(R.mipmap.driver_default) //占位符
                .error(R.mipmap.driver_default) //错误占位符
                .into(imageView);
    }

    /**
     * Uses head_def_img as both the placeholder and the error image for a RoundImageView target.
     */
    public void display(Context context, String url, RoundImageView imageView) {
        if (context == null) {
            return;
        }
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .placeholder(R.mipmap.head_def_img) //占位符
                .error(R.mipmap.head_def_img) //错误占位符
                .into(imageView);
    }

    /**
     * Prefixes the URL and sets no placeholder, so the PhotoView keeps its current content until
     * the bitmap arrives.
     */
    public static void display(Activity context, String url, PhotoView imageView) {

        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .into(imageView);

    }

    /**
     * The flag selects this overload instead of the prefixed one; its value is never read, and the
     * URL is used as given.
     */
    public static void display(Activity context, String url, PhotoView imageView, int flag) {

        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(imageView);

    }

    /**
     * Parameters come in a different order from the instance overloads, and shbd_icon is shown
     * while loading and on failure.
     */
    public static void display(String url, RoundImageView imageView, Context context) {

        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .placeholder(R.mipmap.shbd_icon) //占位符
                .error(R.mipmap.shbd_icon) //错误占位符
                .into(imageView);
    }


    /**
     * Glide.with(Activity) ties the request to that activity's lifecycle, so the load stops when
     * the activity is destroyed.
     */
    public void display(Activity activity, String url, RoundImageView imageView) {
        if (activity == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        Glide.with(activity)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .placeholder(R.mipmap.head_def_img) //占位符
                .error(R.mipmap.head_def_img) //错误占位符
                .into(imageView);
    }

    /**
     * Plain prefixed load with no placeholder or error image.
     */
    public void display(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Same request as the url-then-view overload, with the parameters in reverse order.
     */
    public void display(Context context, ImageView imageView, String url) {
        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Loads the full URL unchanged and ignores the flag's value.
     */
    public void display(Context context, ImageView imageView, String url, int flag) {
        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Scoped to the activity's lifecycle, with the URL prefixed and no placeholder.
     */
    public void display(Activity activity, ImageView imageView, String url) {
        if (activity == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        Glide.with(activity)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Activity.isDestroyed needs API 17. Glide rejects a load started for a destroyed activity, so
     * the check returns first.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void display(Activity activity, String url, ImageView imageView) {
        if (activity == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (activity.isDestroyed()) {
            return;
        }

        Glide.with(activity)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Unlike the other flag overloads, this one still prefixes the URL. It has no null check, so
     * activity must be non-null.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void display(Activity activity, String url, ImageView imageView, int flag) {
        if (activity.isDestroyed()) {
            return;
        }

        Glide.with(activity)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Same request as the plain Context/ImageView display.
     */
    public void displayGrade(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .asBitmap()
                .into(imageView);
    }

    /**
     * 加载图片  可以设置 加载错误显示的图片
     */
    public void displayWithError(Context context, String url, ImageView imageView, int errorImgId) {
        // Switching to the application context ties the request to the app's lifetime rather than
        // a screen. errorImgId is shown only on failure.
        context = context.getApplicationContext();
        Glide.with(context).load(url).error(errorImgId).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public void displayRadius(Context context, String url, ImageView imageView) {
        // Loads the URL as given and applies a new GlideRoundTransform built with 4 on each call.
        Glide.with(context.getApplicationContext()).load(url).
                transform(new GlideRoundTransform(context, 4)).into(imageView);
    }

    //自定义圆角
    public void displayCustomerRadius(Context context, String url, ImageView imageView, int dp) {
        // The caller's dp value goes straight into GlideRoundTransform.
        Glide.with(context.getApplicationContext()).load(url).
                transform(new GlideRoundTransform(context, dp)).into(imageView);
    }

    //自定义圆角
    public void displayCustomerRadius(Context context, Integer resId, ImageView imageView, int dp) {
        // Same as the String overload, but the source is a resource id.
        Glide.with(context.getApplicationContext()).load(resId).
                transform(new GlideRoundTransform(context, dp)).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public void displayRadius(Context context, File source, ImageView imageView) {
        // Loads from a local file with GlideRoundTransform set to 6.
        Glide.with(context.getApplicationContext()).load(source).
                transform(new GlideRoundTransform(context, 6)).into(imageView);
    }

    /**
     * DiskCacheStrategy.SOURCE keeps only the downloaded original on disk, so the circle crop is
     * recomputed from it on each decode.
     */
    public void LoadCircleImage(Context context, String url, final ImageView imageView) {
        if (context != null) {
            Glide.with(context)
                    .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                    .centerCrop()
                    .placeholder(R.mipmap.driver_default)
                    .transform(new GlideCircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    /**
     * Circle-cropped driver image with the sj_default placeholder and source-only disk caching.
     */
    public void LoadDriverCircleImage(Context context, String url, final ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .centerCrop()
                .placeholder(R.mipmap.sj_default)
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }


    /**
     * Uses Glide's default disk cache strategy, not SOURCE, with default_headimg as the
     * placeholder.
     */
    public void LoadAgentCircleImage(Activity context, String url, final ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .centerCrop()
                .placeholder(R.mipmap.default_headimg)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * Context version of the agent loader; the request is otherwise identical.
     */
    public void LoadAgentCircleImage(Context context, String url, final ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .centerCrop()
                .placeholder(R.mipmap.default_headimg)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * Circle-cropped image with the default_wrz placeholder and source-only disk caching.
     */
    public void LoadNoAuthCircleImage(Context context, String url, final ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(SingletonUrl.getInstance().getBaseUrlTwo() + "/images" + url)
                .centerCrop()
                .placeholder(R.mipmap.default_wrz)
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Encodes the bitmap to PNG bytes so Glide can load it as a byte array. A null bitmap or
     * context leaves the view unchanged.
     */
    public void LoadCircleBitmapImage(Context context, Bitmap bitmap, final ImageView imageView) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();

            if (context != null) {
                Glide.with(context)
                        .load(bytes)
                        .centerCrop()
                        .placeholder(R.mipmap.driver_default)
                        .transform(new GlideCircleTransform(context))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }

        }

    }

    /**
     * Same byte-array route as the circle variant, but rounded with GlideRoundTransform 6 and a
     * default_round placeholder.
     */
    public void loadRoundBitmapImg(Context context, Bitmap bitmap, final ImageView imageView) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 20, baos);
            byte[] bytes = baos.toByteArray();

            if (context != null) {
                Glide.with(context)
                        .load(bytes)
                        .centerCrop()
                        .placeholder(R.mipmap.default_round)
                        .transform(new GlideRoundTransform(context, 6))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }

        }

    }

    /**
     * Loads the URL as given, draws a 2 dp white ring around the circle, and has no null check on
     * context.
     */
    public void LoadCircleErightImage(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).centerCrop()
                .placeholder(R.mipmap.driver_default)
                .transform(new GlideCircleTransform(context, 2, context.getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
