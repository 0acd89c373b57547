// Stands in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (share platforms).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
