// Stands in for the Umeng share SDK's com.umeng.socialize.sso.SinaSsoHandler (Sina Weibo SSO sign-in).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
