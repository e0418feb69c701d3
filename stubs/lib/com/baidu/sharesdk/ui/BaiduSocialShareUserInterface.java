/*
 * Stand-in for the Baidu social share SDK's com.baidu.sharesdk.ui.BaiduSocialShareUserInterface
 * (not available here): the share menu is Android's own share chooser, given the content's text
 * and link. The theme is not used.
 */
package com.baidu.sharesdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;

public class BaiduSocialShareUserInterface {

	public void showShareMenu(Activity activity, ShareContent content, String theme,
			ShareListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, content.getContent() + " " + content.getUrl());
		// The listener is never called here; the SDK reports the share's outcome to it.
		activity.startActivity(Intent.createChooser(send, null));
	}
}
