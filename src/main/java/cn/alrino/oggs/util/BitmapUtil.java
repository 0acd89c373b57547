/*
 * Produces a blurred copy of the top-left region of a bitmap: crop it, shrink each side to a
 * quarter, run a horizontal and then a vertical box blur on the ARGB pixel array, and scale the
 * result back up.
 */
package cn.alrino.oggs.util;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class BitmapUtil {
    private static final int RADIUS = 8;

    /**
     * 取图片左上 width x height 的部分，缩小四倍后做两遍方框模糊，再放回原大小
     */
    public static Bitmap blur(Bitmap source, int width, int height) {
        Bitmap part = Bitmap.createBitmap(source, 0, 0, width, height);
        // Blurring at a quarter size cuts the work, and the 8-pixel radius covers about 32 pixels
        // once scaled back; Math.max keeps each side at least 1, so width 3 gives w 1.
        int w = Math.max(1, width / 4);
        int h = Math.max(1, height / 4);
        Bitmap small = Bitmap.createScaledBitmap(part, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxBlur(boxBlur(pixels, w, h, true), w, h, false);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(blurred, width, height, true);
    }

    // 每个像素取同一行(或列)前后 RADIUS 个像素的平均值
    private static int[] boxBlur(int[] in, int w, int h, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends, so edge pixels average fewer neighbours:
                // n is 9 at index 0 and 17 in the middle.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha from sign-extending; each channel is summed separately and
                    // divided by n, so no channel carries into another.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
