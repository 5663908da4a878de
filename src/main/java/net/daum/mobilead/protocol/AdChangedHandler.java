/*
 * Callback interface through which a shown HTML ad reports success, or reports failure with an
 * error code and description.
 */
package net.daum.mobilead.protocol;

/** Told by AdWebViewClient when an HTML ad has been shown or failed to load. */
public interface AdChangedHandler {
	void onAdChanged();

	void onError(int errorCode, String description);
}
