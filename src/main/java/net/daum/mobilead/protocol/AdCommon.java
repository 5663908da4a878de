/*
 * Keeps the ad library's settings in one static ConcurrentHashMap, so any thread can read or
 * change them. The map is seeded with the protocol and path defaults when the class loads.
 */
package net.daum.mobilead.protocol;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the ad library. The ad server's address is get("protocol") + get("host") + get("path"),
 * e.g. "http://" + "127.0.0.1:8080" + "/ad"; "host" has no default and must be set by the app.
 */
public final class AdCommon {

	private static final ConcurrentHashMap<String, String> settings = new ConcurrentHashMap<String, String>();
	static {
		settings.put("protocol", "http://");
		settings.put("path", "/ad");
	}

	public static String get(String key) {
		return settings.get(key);
	}

	/**
	 * A later set replaces any earlier value, the defaults included; ConcurrentHashMap throws
	 * NullPointerException for a null key or value.
	 */
	public static void set(String key, String value) {
		settings.put(key, value);
	}

	static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
