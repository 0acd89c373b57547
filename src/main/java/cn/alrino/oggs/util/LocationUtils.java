/*
 * Builds the JSON string sent to the server for a location fix: this device's JPush registration
 * ID plus the longitude and latitude, stored as the strings given.
 */
package cn.alrino.oggs.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位结果转成上传给服务器的 dataJson
 */
public class LocationUtils {

	/**
	 * @return {"registrationId":..,"longitude":..,"latitude":..}
	 */
	public static String formatLocation(String longitude, String latitude, Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("registrationId", JPushInterface.getRegistrationID(context));
			json.put("longitude", longitude);
			json.put("latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
