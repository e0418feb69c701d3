/*
 * Wraps java.util.Base64's MIME encoder; the last line gets no line break, and empty input gives
 * an empty string.
 */
package com.renterix.hnf.util;

import java.util.Base64;

public class Base64Coder {

	/**
	 * Standard base64 of the bytes, broken into lines of 76 characters joined by "\r\n".
	 */
	public static String encodeLines(byte[] in) {
		return Base64.getMimeEncoder(76, new byte[] { '\r', '\n' }).encodeToString(in);
	}
}
