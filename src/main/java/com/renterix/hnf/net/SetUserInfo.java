/*
 * Sends a user's profile to a .NET SOAP web service and returns the service's reply as a string.
 * postUserInfo reads the profile fields from a map, packs them into a SOAP 1.1 request, and makes
 * a blocking HTTP call. It returns the first property of the response, or "0" if anything throws.
 */
package com.renterix.hnf.net;

import android.util.Log;

import com.renterix.hnf.SNS.SetUserInfoActivity;
import com.renterix.hnf.util.Constant;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SetUserInfo{
    private static final String TAG = "SetUserInfo";
    private static String NAMESPACE = "http://tempuri.org/";
    /**
     * Built once when the class loads, so later changes to Constant.url or Constant.port do not
     * affect it.
     */
    private static String URL = "http://"+Constant.url+":"+Constant.port+"/WebService.asmx";

    private SetUserInfoActivity setUserInfoActivity;

    public SetUserInfo(SetUserInfoActivity setUserInfoActivity) {
        super();
        this.setUserInfoActivity = setUserInfoActivity;
    }

    public String postUserInfo(Map<String, String> map) {
        String METHOD_NAME = "PostUserInfo";
        String SOAP_ACTION = "http://"+Constant.url+":"+Constant.port+"/"+METHOD_NAME;

        // A key missing from the map gives null here, and that null is added as the property
        // value.
        String uid = map.get("uid");
        String sex = map.get("sex");
        String birthday = map.get("birthday");
        String location = map.get("location");
        String cm = map.get("cm");
        String weight = map.get("weight");
        String step = map.get("step");
        String target = map.get("target");
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        rpc.addProperty("uid", uid);
        rpc.addProperty("sex", sex);
        rpc.addProperty("birth", birthday);
        // The single location string fills the province, city and location properties alike.
        rpc.addProperty("province", location);
        rpc.addProperty("city", location);
        rpc.addProperty("location", location);
        rpc.addProperty("height", cm);
        rpc.addProperty("weight", weight);
        rpc.addProperty("step", step);
        rpc.addProperty("target", target);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;// A WebService .Net thì thiết lập là true.
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(URL);
        ht.debug = true;
        // Stays the return value whenever the call, the cast or getProperty throws.
        String str = "0";
        try {
            // Blocks on network I/O, so on Android this must run off the main thread.
            ht.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            Log.v(TAG, "result");
            Log.v(TAG,"postUserInfo:"+result.getProperty(0).toString());
            str = result.getProperty(0).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
