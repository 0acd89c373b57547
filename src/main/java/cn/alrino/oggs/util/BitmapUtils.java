/*
 * Decodes an image file in two passes: first the bounds only, then at the power-of-two sample size
 * that brings the longer side to at most MAX_SIDE.
 */
package cn.alrino.oggs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class BitmapUtils {
    /** 解码后较长边不超过该像素 */
    private static final int MAX_SIDE = 800;

    /**
     * 按 2 的倍数缩小解码，文件不存在或不是图片时为 null
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: a 3000x2000 image gives 3000, then 1500, then 750, so the sample is 4 and the
        // decoded size is about 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
