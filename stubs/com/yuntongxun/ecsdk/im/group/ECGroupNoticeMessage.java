// Stands in for the Yuntongxun IM SDK's com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage (a group notice the SDK delivers).
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcelable;

public abstract class ECGroupNoticeMessage implements Parcelable {
}
