package net.daum.mobilead;

import java.util.HashMap;

/** Request parameters that describe the ad view to the ad server. */
public final class AdConfig {

	/** A new map each time: the view's width and height in pixels as w and h. */
	public static HashMap makeAdParams(MobileAdView adView) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("w", adView.getWidth());
		params.put("h", adView.getHeight());
		return params;
	}
}
