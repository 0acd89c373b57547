// Stands in for the Tencent cloud video player SDK's com.tencent.qcload.playersdk.util.PlayerListener.
package com.tencent.qcload.playersdk.util;

public interface PlayerListener {
    void onError(Exception e);

    void onStateChanged(int state);
}
