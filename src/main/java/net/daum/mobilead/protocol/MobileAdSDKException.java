/*
 * Checked exception that carries a MobileAdSDKError category beside its message, so callers can
 * branch on getSdkError.
 */
package net.daum.mobilead.protocol;

public class MobileAdSDKException extends Exception {

	private final MobileAdSDKError sdkError;

	public MobileAdSDKException(MobileAdSDKError sdkError, String message) {
		super(message);
		this.sdkError = sdkError;
	}

	public MobileAdSDKError getSdkError() {
		return sdkError;
	}
}
