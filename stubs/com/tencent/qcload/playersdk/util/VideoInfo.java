// Stands in for the Tencent cloud video player SDK's com.tencent.qcload.playersdk.util.VideoInfo (one source).
package com.tencent.qcload.playersdk.util;

public class VideoInfo {
    public enum VideoType { MP4, HLS }

    public String url;
    public String description;
    public VideoType type;
}
