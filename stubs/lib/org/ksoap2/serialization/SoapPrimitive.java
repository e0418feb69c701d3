/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (not available here): a text-only
 * element of a SOAP answer; toString() is its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	/**
	 * Package-private and value-only here; ksoap2's constructor is public and also takes the
	 * namespace and name.
	 */
	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
