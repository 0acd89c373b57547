// Stands in for the TuSDK image filter SDK's org.lasque.tusdk.core.TuSdkResult (the result of a filter edit).
package org.lasque.tusdk.core;

public class TuSdkResult {
}
