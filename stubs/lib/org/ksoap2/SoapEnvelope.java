/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (not available here): the SOAP version constant
 * and the outgoing/incoming body fields that the app sets and reads.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1 */
	public static final int VER11 = 110;

	public int version;

	/** The body's first element of the answer (a SoapObject after a call). */
	public Object bodyIn;

	/** The request (a SoapObject naming the method, with the parameters as properties). */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
