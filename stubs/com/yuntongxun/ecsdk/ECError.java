// Stands in for the Yuntongxun IM SDK's com.yuntongxun.ecsdk.ECError (error code of a callback).
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}
