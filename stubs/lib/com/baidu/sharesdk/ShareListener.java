/*
 * Stand-in for the Baidu social share SDK's com.baidu.sharesdk.ShareListener (not available here):
 * the callbacks of a share.
 */
package com.baidu.sharesdk;

import android.os.Bundle;

public interface ShareListener {

	void onAuthComplete(Bundle bundle);

	void onApiComplete(String msg);

	void onError(BaiduShareException error);
}
