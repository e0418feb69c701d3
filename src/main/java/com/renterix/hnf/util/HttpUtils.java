/*
 * One static helper that opens a URL and hands back its response body for the image loader.
 */
package com.renterix.hnf.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * Opens a GET to the URL and returns its body stream, or null when the request fails (an
	 * answer other than 2xx fails too). The caller closes the stream.
	 */
	public static InputStream getStreamFromURL(String url) {
		try {
			// A non-HTTP URL fails this cast and, like a malformed URL, returns null through the
			// catch; getInputStream sends the request.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			return conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
