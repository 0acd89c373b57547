// Stands in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request to the WeChat client.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
