// Stands in for the Umeng share SDK's com.umeng.socialize.media.UMImage (an image to share).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
