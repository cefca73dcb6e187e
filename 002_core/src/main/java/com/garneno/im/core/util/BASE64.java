/*
 * Wraps the commons-codec Base64 class to encode bytes to text and decode text back to bytes.
 */
package com.garneno.im.core.util;

import org.apache.commons.codec.binary.Base64;

/**
 * 
 * @description BASE64编码
 *
 */
public class BASE64 {

	public static byte[] decodeBuffer(String src) {
		Base64 base64 = new Base64();
		// The text is turned into bytes with the platform default charset.
		return base64.decode(src.getBytes());
	}

	public static String encode(byte[] src) {
		Base64 base64 = new Base64();
		return new String(base64.encode(src));
	}

}
