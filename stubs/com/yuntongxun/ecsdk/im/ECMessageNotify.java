// Stands in for the Yuntongxun IM SDK's com.yuntongxun.ecsdk.im.ECMessageNotify (a message notice the SDK delivers).
package com.yuntongxun.ecsdk.im;

import android.os.Parcelable;

public abstract class ECMessageNotify implements Parcelable {
}
