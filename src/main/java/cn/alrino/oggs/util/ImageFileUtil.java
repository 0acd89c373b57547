/*
 * Delegates to BitmapUtils.decodeFile, which downsamples large images and returns null for
 * non-images.
 */
package cn.alrino.oggs.util;

import android.graphics.Bitmap;

/**
 * 图片文件（解码见 BitmapUtils）
 */
public class ImageFileUtil {

    public static Bitmap fileToBitmap(String path) {
        return BitmapUtils.decodeFile(path);
    }
}
