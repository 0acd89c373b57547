// Stands in for the TuSDK image filter SDK's org.lasque.tusdk.core.gpuimage.extend.FilterManager.
package org.lasque.tusdk.core.gpuimage.extend;

public class FilterManager {
    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }
}
