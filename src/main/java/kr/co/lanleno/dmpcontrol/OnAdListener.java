/*
 * Listener an app gives the ad view to follow each banner's loading, showing and closing.
 */
package kr.co.lanleno.dmpcontrol;

/**
 * Callbacks of LGUDMPAdView, run on the view's UI thread.
 */
public interface OnAdListener {
	/** firstAd is true when no banner was shown before. */
	void onNewAd(boolean firstAd);

	/**
	 * Given the view that received the ad.
	 */
	void onReceiveAd(LGUDMPAdView adView);

	void onFailedToReceiveAd(LGUDMPAdView adView);

	void onCloseAd(LGUDMPAdView adView);

	/** 0 ok, 1 HTTP 300, 2 image failed, 3 bad data, 4 HTTP 310, 5 network, 6 requesting,
	 * 7 not shown, 8 other HTTP status or empty, 9 same ad, 10 HTTP 320, 11 HTTP 330. */
	void onAdStatus(int status);
}
