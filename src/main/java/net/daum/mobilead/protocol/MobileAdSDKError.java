package net.daum.mobilead.protocol;

/** Why an ad refresh failed, as reported to MobileAdView.failedDownloadAd. */
public enum MobileAdSDKError {
	/** network, HTTP status, XML or image failure */
	AD_DOWNLOAD_ERROR_HTTPFAILED,
	/** the server has no ad for this request */
	AD_DOWNLOAD_ERROR_NOAD,
	/** any other error during a refresh */
	AD_DOWNLOAD_ERROR_SDKEXCEPTION
}
