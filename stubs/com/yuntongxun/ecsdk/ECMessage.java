// Stands in for the Yuntongxun IM SDK's com.yuntongxun.ecsdk.ECMessage (an IM message the SDK delivers).
package com.yuntongxun.ecsdk;

import android.os.Parcelable;

public abstract class ECMessage implements Parcelable {
}
