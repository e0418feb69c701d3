/*
 * Shows the splash layout on the title background colour for one second, then opens MainActivity
 * and finishes itself, so back from MainActivity never returns to the splash.
 */
package com.renterix.hnf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		//设置背景
		Drawable da = this.getResources().getDrawable(R.drawable.titleBgColor);
		getWindow().setBackgroundDrawable(da);
		
		Handler handler = new Handler();
		// The Handler is bound to the UI thread's looper, so the runnable runs on the main thread
		// 1000 ms later.
		handler.postDelayed(new splashhandler(), 1000);
	}

	class splashhandler implements Runnable {
		public void run() {
			Intent mainIntent = new Intent(SplashActivity.this,
					MainActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
		}
	}

}
