/*
 * Entry activity for WeChat share callbacks. It runs the base class setup in onCreate, then
 * finishes at once and shows nothing.
 */
package com.renterix.hnf.wxapi;

import android.os.Bundle;

import com.baidu.sharesdk.weixin.WXEventHandlerActivity;

public class WXEntryActivity extends WXEventHandlerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关闭当前窗口  
		this.finish();
	}

}
