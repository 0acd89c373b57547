// Stands in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): a billing service. No WeChat
// client can be reached, so sending a request fails and nothing is paid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
