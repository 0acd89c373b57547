// Stands in for the Umeng share SDK's com.umeng.socialize.sso.UMSsoHandler (SSO sign-in of a platform).
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
