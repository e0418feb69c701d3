/*
 * Stand-in for the Baidu mobile statistics SDK's com.baidu.mobstat.StatService (not available
 * here): the page calls are taken and nothing is recorded.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
