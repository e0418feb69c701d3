/*
 * Stand-in for the Baidu social share SDK's com.baidu.sharesdk.BaiduSocialShare (not available
 * here): the entry point that hands out the share menu. The app key and the WeChat app id are
 * taken and not used, since the menu is Android's own share chooser.
 */
package com.baidu.sharesdk;

import android.content.Context;

import com.baidu.sharesdk.ui.BaiduSocialShareUserInterface;

public class BaiduSocialShare {

	private BaiduSocialShare() {
	}

	public static BaiduSocialShare getInstance(Context context, String appKey) {
		return new BaiduSocialShare();
	}

	public void supportWeixin(String appId) {
	}

	public BaiduSocialShareUserInterface getSocialShareUserInterfaceInstance() {
		return new BaiduSocialShareUserInterface();
	}
}
