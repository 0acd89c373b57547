// Stands in for the Baidu location SDK's com.baidu.location.BDLocation (a location fix).
package com.baidu.location;

public class BDLocation {
    /** Baidu's type for "the server could not locate the device". */
    public static final int TypeServerError = 167;

    private final int locType;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    /** No fix: Baidu's unset coordinate. */
    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }
}
