// Stands in for the Baidu location SDK's com.baidu.location.LocationClientOption (location request options).
package com.baidu.location;

public class LocationClientOption {
}
