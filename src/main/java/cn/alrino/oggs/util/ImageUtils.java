/*
 * Another handle to the same ImageLoader singleton, kept in a final static field.
 */
package cn.alrino.oggs.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载入口，MainApplication 初始化 ImageLoader 后使用
 */
public class ImageUtils {
    public static final ImageLoader mImageLoader = ImageLoader.getInstance();
}
