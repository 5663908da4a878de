/*
 * Static helpers, so they keep no state beyond the debug flag.
 */
package kr.co.lanleno.dmpcontrol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Logging gated by the debug flag, and the phone facts sent with a request.
 */
public class PhoneManager {
	/**
	 * Shared by all callers and off until setDebug(true); only Debug() checks it.
	 */
	private static boolean isDebug = false;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	public static void Debug(String tag, String msg) {
		if (isDebug) {
			// String.valueOf makes a null message log as "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void Error(String tag, String msg) {
		// Errors are always logged, whatever the debug flag says.
		Log.e(tag, String.valueOf(msg));
	}

	public static void Error(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	/** The network operator's name (the carrier). */
	public static String getBrand(Context context) {
		// A null context gives an empty name, as does a missing telephony service.
		if (context == null) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/** 0: Wi-Fi (or any network that is not mobile), 1: 3G, 2: 4G (LTE or later); -1: none. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null when there is no active network, which gives -1.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return -1;
		}
		// For example Wi-Fi or Ethernet.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 0;
		}
		int subtype = info.getSubtype();
		// Example: an HSPA subtype gives 1, and LTE or NR gives 2.
		return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR ? 2 : 1;
	}
}
