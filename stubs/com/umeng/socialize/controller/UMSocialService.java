// Stands in for the Umeng share SDK's com.umeng.socialize.controller.UMSocialService. Sharing needs the
// platforms' apps and servers, which are not here: the share board opens nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMImage media) {
    }

    public void openShare(Activity activity, boolean forceLogin) {
    }

    /** Shares straight to one platform; no platform app is here, so nothing is sent. */
    public void directShare(Activity activity, SHARE_MEDIA platform) {
    }
}
