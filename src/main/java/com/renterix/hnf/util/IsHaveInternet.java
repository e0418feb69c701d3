/*
 * Reports whether the device has a connected active network, using ConnectivityManager; any
 * exception while checking returns false.
 */
package com.renterix.hnf.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

//判断网络是否连接
public class IsHaveInternet {
	private static final String TAG = "IsHaveInternet";
	public static boolean detect(Context context)
    {
		boolean ok;
		try {
			ConnectivityManager manger = (ConnectivityManager)context.
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			Log.v(TAG, "network ok");
			// A null active network means there is no connection at all.
			ok = (info!=null && info.isConnected());
		} catch (Exception e) {
			Log.v(TAG, "network no");
			return false;
		}
        return ok;
    }
}
