// Stands in for the TuSDK image filter SDK's org.lasque.tusdk.core.TuSdkResult (the result of a filter edit).
package org.lasque.tusdk.core;

public class TuSdkResult {
    /** The filtered image as stored: its file path. */
    public ImageSqlInfo imageSqlInfo;

    public static class ImageSqlInfo {
        public String path;
    }
}
