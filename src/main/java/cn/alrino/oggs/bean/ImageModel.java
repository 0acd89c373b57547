/*
 * Mutable holder with public fields and no accessors; nothing here links path to result, so
 * callers keep the two in step.
 */
package cn.alrino.oggs.bean;

import org.lasque.tusdk.core.TuSdkResult;

/**
 * 选中的图片：path 为原图路径，result 为加滤镜后的结果
 */
public class ImageModel {
    public String path;
    public TuSdkResult result;
    public boolean isChecked;
}
