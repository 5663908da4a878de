/*
 * Callback interface that is handed each newly fetched ad for display.
 */
package net.daum.mobilead.protocol;

/** Receives each new ad from AdRefreshTask on the UI thread. */
public interface AdUpdater {
	void updateAd(MobileAd ad);
}
