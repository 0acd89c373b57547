/*
 * Exposes the Universal Image Loader singleton, which must be initialised with a configuration
 * before any display call.
 */
package cn.alrino.oggs.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全局图片加载器，由 MainApplication 初始化
 */
public class ImageLoaderHolder {
    public static ImageLoader imageLoader = ImageLoader.getInstance();
}
