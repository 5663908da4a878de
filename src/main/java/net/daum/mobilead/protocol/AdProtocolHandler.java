/*
 * Builds one ad request URL from a base address and a parameter map, then runs it through
 * AdHttpContext, which fills a list with parsed ads. The result is judged from two things: whether
 * the list is empty and which stage the context reached. Only the first ad is returned.
 */
package net.daum.mobilead.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Makes one ad request: appends the parameters to the server URL and turns the answer into an ad. */
final class AdProtocolHandler {

	MobileAd requestAd(String baseUrl, HashMap<?, ?> params, String userAgent)
			throws MobileAdSDKException, UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(baseUrl);
		// The first parameter gets '?' and every later one '&', so {a=1, b=2} becomes base?a=1&b=2
		// or base?b=2&a=1, in HashMap order. Only the values are URL-encoded as UTF-8, not the
		// keys.
		char separator = '?';
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			url.append(separator).append(entry.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			separator = '&';
		}
		ArrayList<MobileAd> ads = new ArrayList<MobileAd>();
		AdHttpContext context = new AdHttpContext(ads, userAgent);
		context.requestAds(url.toString());
		// An empty list is reported as "no ad" before the stage is checked, so a request that
		// failed early with no ads still reads as NOAD.
		if (ads.isEmpty())
			throw new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_NOAD, "no ad");
		// At least one ad was parsed, but the download stopped before its finish stage, so the ad
		// is reported as an HTTP failure.
		if (context.currentProcess() != PROCESS_DOWNLOAD_AD.PROCESS_DOWNLOAD_AD_FINISH)
			throw new MobileAdSDKException(MobileAdSDKError.AD_DOWNLOAD_ERROR_HTTPFAILED,
					"ad incomplete at " + context.currentProcess());
		return ads.get(0);
	}
}
