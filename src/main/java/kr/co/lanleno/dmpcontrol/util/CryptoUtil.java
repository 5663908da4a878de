/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding, using the key string's
 * bytes directly as the key. Ciphertext is Base64 text in which "=", "/" and "+" are swapped for
 * ",", "_" and "-". decrypt undoes that swap before decoding. Both sides must therefore use the
 * same key string and the same default charset.
 */
package kr.co.lanleno.dmpcontrol.util;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	public static String MASTER_KEY = "MASTER_KEY_PLACE";
	/**
	 * Parallel tables where REP_STR1[i] maps to REP_STR2[i]. None of ",", "_" or "-" occurs in
	 * standard Base64, so the swap is reversible, e.g. "ab+/==" becomes "ab-_,,".
	 */
	private static String[] REP_STR1 = {"=", "/", "+"};
	private static String[] REP_STR2 = {",", "_", "-"};
	
	public static String decrypt(String rawKey, String encrypted) throws IOException,
    		InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
    		IllegalBlockSizeException, NoSuchPaddingException {
		
		byte[] raw = getRawKey(rawKey.getBytes());
		String replaced = new String(encrypted);
		
		for (int i=0; i < REP_STR1.length; i++) {
			replaced = replaced.replace(REP_STR2[i], REP_STR1[i]);
		}
		
		byte[] decrypted = decrypt(raw, Base64.decode(replaced));		
    	return new String(decrypted);
    }
    
    private static byte[] decrypt(byte[] raw, byte[] encrypted)
    		throws InvalidKeyException, NoSuchAlgorithmException,
    		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        
    	// ECB takes no IV, so only the key is passed to init; a wrong key usually shows up as
    	// BadPaddingException from doFinal.
    	SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }
    
    public static String encrypt(String rawKey, String data)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, 
			IllegalBlockSizeException, NoSuchPaddingException {
		
		byte[] raw = getRawKey(rawKey.getBytes());		
		String encrypted = Base64.encodeBytes(encrypt(raw, data.getBytes()));
		
		for (int i=0; i < REP_STR1.length; i++) {
			encrypted = encrypted.replace(REP_STR1[i], REP_STR2[i]);
		}
		return encrypted;
    }
    
    private static byte[] encrypt(byte[] raw, byte[] rawtext)
    		throws InvalidKeyException, NoSuchAlgorithmException,
    		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        
    	SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(rawtext);
    }
    
    /**
     * No hashing or padding is applied, so the key string must encode to 16, 24 or 32 bytes or
     * cipher init throws InvalidKeyException.
     */
    private static byte[] getRawKey(byte[] key) {
        SecretKey skey = new SecretKeySpec(key, "AES");
        return skey.getEncoded();
     }
}
