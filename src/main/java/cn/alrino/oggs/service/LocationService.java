/*
 * Wraps one LocationClient built from the given context. Listeners and options pass through to the
 * client, null values are ignored, and start and stop drive the client directly.
 */
package cn.alrino.oggs.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，封装百度定位 LocationClient
 */
public class LocationService {
    private final LocationClient client;
    /**
     * Created lazily by getDefaultOption and cached; it affects the client only after it is passed
     * to setLocationOption.
     */
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            client.setLocOption(option);
        }
    }

    public LocationClientOption getDefaultOption() {
        if (defaultOption == null) {
            // Later calls return this same instance, so changes one caller makes are seen by the
            // next.
            defaultOption = new LocationClientOption();
        }
        return defaultOption;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
