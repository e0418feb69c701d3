/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (not available here):
 * writes bodyOut as a SOAP 1.1 request and reads the answer into SoapObjects and SoapPrimitives.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Set by the callers for .NET services; the request form here is always the .NET one. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first property of bodyIn (e.g. LoginResult inside LoginResponse), null when none. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/**
	 * The request: &lt;Method xmlns="namespace"&gt; with one child element per property, in order,
	 * the value as text. Used by HttpTransportSE.
	 */
	public String write() {
		SoapObject rpc = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		xml.append('<').append(rpc.name).append(" xmlns=\"").append(escape(rpc.namespace)).append("\">");
		for (int i = 0; i < rpc.getPropertyCount(); i++) {
			String name = rpc.names.get(i);
			xml.append('<').append(name).append('>');
			xml.append(escape(String.valueOf(rpc.values.get(i))));
			xml.append("</").append(name).append('>');
		}
		xml.append("</").append(rpc.name).append('>');
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/**
	 * Reads an answer: bodyIn becomes the Body's first element. A SOAP Fault is an IOException.
	 * Used by HttpTransportSE.
	 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		// The factory, not android.util.Xml, so that the plain JVM can run it too (with android-all).
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName())) {
				if (parser.nextTag() != XmlPullParser.START_TAG) {
					throw new XmlPullParserException("empty SOAP Body", parser, null);
				}
				// ksoap2 keeps a Fault in bodyIn as a SoapFault, which getResponse then throws;
				// here parse throws a plain IOException at once, and bodyIn keeps whatever it held
				// before.
				if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
					SoapObject fault = (SoapObject) read(parser, "Fault");
					int code = fault.names.indexOf("faultcode");
					int text = fault.names.indexOf("faultstring");
					throw new IOException("SOAP Fault: " + (code < 0 ? "" : fault.values.get(code))
							+ ": " + (text < 0 ? "" : fault.values.get(text)));
				}
				bodyIn = read(parser, parser.getName());
				return;
			}
			skip(parser);
		}
		throw new XmlPullParserException("no SOAP Body", parser, null);
	}

	/**
	 * One element, the parser at its start tag: with child elements a SoapObject, with text only
	 * a SoapPrimitive, with neither an empty SoapObject. Objects below the body element are named
	 * "anyType" as in ksoap2, so an empty one reads "anyType{}". Ends at its end tag.
	 */
	private static Object read(XmlPullParser parser, String objectName)
			throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		for (int type = parser.next(); type != XmlPullParser.END_TAG; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, objectName);
				}
				String child = parser.getName();
				object.addProperty(child, read(parser, "anyType"));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of answer", parser, null);
			}
		}
		if (object != null) {
			return object;
		}
		if (text.length() > 0) {
			return new SoapPrimitive(text.toString());
		}
		return new SoapObject(namespace, objectName);
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0;) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				depth++;
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of answer", parser, null);
			}
		}
	}

	private static String escape(String s) {
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
