/*
 * Builds the size parameters sent with an ad request.
 */
package net.daum.mobilead;

import java.util.HashMap;

/** Request parameters that the ad server is sent with each ad request. */
public final class AdConfig {

	/** A new map each time: the screen's width and height in pixels as w and h. */
	public static HashMap makeAdParams(MobileAdView adView) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Whole-display size, not the ad view's size; the values are stored as Integer.
		params.put("w", adView.getResources().getDisplayMetrics().widthPixels);
		params.put("h", adView.getResources().getDisplayMetrics().heightPixels);
		return params;
	}
}
