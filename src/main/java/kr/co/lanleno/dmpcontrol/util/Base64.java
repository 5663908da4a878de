/*
 * Adapter onto android.util.Base64.
 */
package kr.co.lanleno.dmpcontrol.util;

/**
 * Base64 for CryptoUtil, handed on to Android's.
 */
public class Base64 {
	public static byte[] decode(String s) {
		// NO_WRAP: encoded output has no line breaks.
		return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
	}

	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
