/*
 * Stand-in for the Baidu social share SDK's com.baidu.sharesdk.weixin.WXEventHandlerActivity (not
 * available here): the activity WeChat answers to; with no WeChat here it is a plain activity.
 */
package com.baidu.sharesdk.weixin;

import android.app.Activity;

public class WXEventHandlerActivity extends Activity {
}
