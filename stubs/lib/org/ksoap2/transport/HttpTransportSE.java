/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (not available here): POSTs the
 * envelope's request to the service URL and reads the answer back into the envelope.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	/** ksoap2's default time-out, in milliseconds. */
	private static final int TIMEOUT = 20000;

	private final String url;

	/** Set by the callers; ksoap2 keeps request and answer dumps then, which nothing here reads. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * One SOAP 1.1 call. Afterwards envelope.bodyIn holds the answer's body element. A SOAP Fault,
	 * or an HTTP error status without a readable envelope, is an IOException.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			int status = connection.getResponseCode();
			if (status < 400) {
				InputStream in = connection.getInputStream();
				try {
					envelope.parse(in);
				} finally {
					in.close();
				}
				return;
			}
			// An error status: a SOAP Fault in the answer is parse's IOException, another envelope
			// is read as usual, anything else is the status's IOException.
			InputStream in = connection.getErrorStream();
			if (in != null) {
				try {
					envelope.parse(in);
					return;
				} catch (XmlPullParserException e) {
					// not an envelope
				} finally {
					in.close();
				}
			}
			throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
		} finally {
			connection.disconnect();
		}
	}
}
