/*
 * Syncs step counts with the same SOAP web service for the user whose ID comes from
 * ma.ps.getUID(). getTime asks for the last update time and returns it plus one, or null on
 * failure. updateSteps sends a date and step count and returns the service's first result, or "0"
 * on failure. Both build a SOAP 1.1 envelope flagged for .NET and block on the HTTP call, so they
 * must run off the Android main thread.
 */
package com.renterix.hnf.net;

import android.util.Log;

import com.renterix.hnf.MainActivity;
import com.renterix.hnf.util.Constant;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdateSteps {
	private static final String TAG = "UpdateSteps";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String URL = "http://"+Constant.url+":"+Constant.port+"/WebService.asmx";

	private MainActivity ma;

	public UpdateSteps(MainActivity ma) {
		this.ma = ma;
	}

	/**
	 * Parses the first result property as a Long and adds one, so a reply of "1500" returns
	 * "1501". A non-numeric reply throws NumberFormatException, which is caught, leaving null.
	 * Callers must handle null here, whereas updateSteps falls back to "0".
	 */
	public String getTime(){
		String METHOD_NAME = "GetUpdateTime";
		String SOAP_ACTION = "http://"+Constant.url+":"+Constant.port+"/"+METHOD_NAME;
        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        rpc.addProperty("uid", ma.ps.getUID());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;// A WebService .Net thì thiết lập là true.
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        String s = null;
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            System.out.println("UpdateSteps result : "+result.getProperty(0).toString());
            Log.v(TAG,"result getTime() : "+result.getProperty(0).toString());
            // At Long.MAX_VALUE the addition below wraps around to Long.MIN_VALUE.
            Long time = Long.valueOf(result.getProperty(0).toString());
            Log.v(TAG, String.valueOf(time+1));
            s = String.valueOf(time+1);
         } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns the service's first result property as text, or "0" when any exception is thrown.
     */
    public String updateSteps(String update, String steps){
        String METHOD_NAME = "UpdateSteps";
        String SOAP_ACTION = "http://"+Constant.url+":"+Constant.port+"/"+METHOD_NAME;

        System.out.println("rpc-------------");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        System.out.println("update : "+update+" steps : "+steps+" uid : "+ma.ps.getUID());
        rpc.addProperty("uid", ma.ps.getUID());
        // The update argument goes out under the property name "udate".
        rpc.addProperty("udate", update);
        rpc.addProperty("steps", steps);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;// A WebService .Net thì thiết lập là true.
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        String str = "0";
        try {
            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            System.out.println("UpdateSteps result : "+result.getProperty(0).toString());
            str = result.getProperty(0).toString();
        } catch (Exception e) {
            e.printStackTrace();
            str = "0";
        }
        return str;
    }
}
