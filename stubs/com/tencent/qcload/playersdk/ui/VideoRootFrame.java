// Stands in for the Tencent cloud video player SDK's view com.tencent.qcload.playersdk.ui.VideoRootFrame.
// The player and its decoders are not here: play reports an error and the frame stays empty.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

public class VideoRootFrame extends FrameLayout {
    private PlayerListener listener;

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void play(List<VideoInfo> videos) {
        if (listener != null) {
            listener.onError(new UnsupportedOperationException("no video player available"));
        }
    }

    public void seekTo(int seconds) {
    }

    /** Seconds played; nothing is ever played here. */
    public int getCurrentTime() {
        return 0;
    }

    public void release() {
    }
}
