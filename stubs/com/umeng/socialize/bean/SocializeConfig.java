// Stands in for the Umeng share SDK's com.umeng.socialize.bean.SocializeConfig. No SSO sign-in is ever
// started here, so no request code belongs to an SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}
