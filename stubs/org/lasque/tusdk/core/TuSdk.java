// Stands in for the TuSDK image filter SDK's org.lasque.tusdk.core.TuSdk. The filters are not here, so the
// filter manager never becomes ready and the delegate is never called.
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.gpuimage.extend.FilterManager;

public class TuSdk {
    public static void checkFilterManager(FilterManager.FilterManagerDelegate delegate) {
    }
}
