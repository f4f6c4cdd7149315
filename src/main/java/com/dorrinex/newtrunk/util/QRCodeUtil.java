/*
 * Turns a string into a square black-and-white QR bitmap with ZXing, optionally with a logo drawn
 * over its centre. createQRImage and getBitmip run the same steps: encode with the hints, copy the
 * BitMatrix row by row into an ARGB int array, build an ARGB_8888 Bitmap, then pass it to addLogo
 * when a logo is given. createQRImage puts the result into an ImageView and returns nothing, while
 * getBitmip returns it, or null when a step throws. addLogo draws the code and the logo onto a new
 * bitmap rather than into either input.
 */
package com.dorrinex.newtrunk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:    二维码生成工具类
 */
public class QRCodeUtil {


    /**
     * 生成二维码
     **/
    public static void createQRImage(String url, final int widthPix, final int heightPix, Bitmap logoBm, ImageView ivQRChild) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url)) {
                // A null or empty URL returns before encoding, so the ImageView keeps whatever it
                // showed before.
                return;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置字符编码
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //设置 Bitmap 最大纠错等级，二维码图图里面加图片选这个
            hst.put(EncodeHintType.MARGIN, 1);//二维码的边框白色的大小，1 为最小值（4为默认值，不是最小值）
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = null;
            try {
                // The matrix is requested at the output size so the loop below can read it pixel
                // for pixel.
                bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            } catch (WriterException e) {
                // A WriterException is only logged here and bitMatrix stays null. The first get
                // call below then throws, the outer catch logs that, and the ImageView is left
                // unchanged.
                e.printStackTrace();
            }
            // One int per output pixel, in the ARGB layout that Bitmap.setPixels reads.
            int[] pixels = new int[widthPix * heightPix];
            //下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: with widthPix 300, the cell at x 2, y 1 lands at 1 *
                        // 300 + 2 = 302. Set cells become opaque black and clear cells opaque
                        // white.
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // The stride equals widthPix because the array holds rows back to back with no
            // padding.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            //显示到一个ImageView上面
            //判断中间图片是否为空
            ivQRChild.setImageBitmap(logoBm != null ? addLogo(bitmap, logoBm) : bitmap);
        } catch (Exception e) {
            // Any other exception, for example from addLogo's drawing or a null ImageView, is
            // logged, and the view is left as it was.
            e.printStackTrace();
        }
    }


    /**
     * @param content  所需要生成二维码的内容
     * @param widthPix 生成的二维码图片框宽高
     * @param bitmap   所需要放入二维码中间的图片，可以传入null
     */
    public static Bitmap getBitmip(final String content, final int widthPix, final int heightPix, Bitmap bitmap) {
        // Returned as null if anything throws before the bitmap is created.
        Bitmap bitmapdata = null;
        try {
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置字符编码
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //设置最大纠错等级，二维码图图里面加图片选这个
            hst.put(EncodeHintType.MARGIN, 1);//二维码的边框白色的大小，1 为最小值（4为默认值，不是最小值）
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = null;
            try {
                bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            } catch (WriterException e) {
                // As in createQRImage, a WriterException leaves bitMatrix null, the loop then
                // throws, and the method returns null.
                e.printStackTrace();
            }
            int[] pixels = new int[widthPix * heightPix];
            //下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            bitmapdata = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmapdata.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            //判断中间图片是否为空，如果不为空，就把图片画到二维码的中心，并且缩放图片宽、高为二维码宽、高的 1/5
            if (bitmap != null) {
                // If addLogo fails while drawing, it returns null, and that null replaces the QR
                // bitmap returned here.
                bitmapdata = addLogo(bitmapdata, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapdata;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null source gives null. A null or zero-sized logo gives the source itself, not a copy.
        // A zero-sized source gives null.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        //logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.save();
            // Scaling about the centre keeps the centred logo centred. In the example the logo is
            // drawn at 150..350, which the 0.5 scale around 250 maps to 200..300. save and restore
            // keep the scale from affecting later drawing on this canvas.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.restore();
        } catch (Exception e) {
            // On a drawing failure the partly drawn bitmap is dropped and null is returned.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
