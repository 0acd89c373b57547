/*
 * Immutable share-target entry holding an Android Drawable icon and its display name, both given
 * to the constructor.
 */
package cn.alrino.oggs.bean;

import android.graphics.drawable.Drawable;

/**
 * 分享平台（图标和名称）
 */
public class ShareModel {
    private Drawable image;
    private String imageName;

    public ShareModel(Drawable image, String imageName) {
        this.image = image;
        this.imageName = imageName;
    }

    public Drawable getImage() {
        return image;
    }

    public String getImageName() {
        return imageName;
    }
}
