/*
 * Runs an app update in three steps. checkUpdateInfo asks the user, showDownloadDialog shows a
 * progress dialog and starts a plain thread for downloadApk, and the main-looper handler takes
 * that thread's messages. DOWN_UPDATE messages carry the whole percent in arg1, and DOWN_OVER
 * closes the dialog and opens the installer. Cancel only sets interceptFlag, so the thread stops
 * early and never sends DOWN_OVER.
 */
package com.renterix.hnf.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks whether to update; on yes downloads apkUrl to hnf/hnf.apk on external storage with a
 * progress bar and then opens the installer on it.
 */
public class UpdateManager {
	/** Where the new package lies; NetClient sets it when the version check finds an update. */
	public static String apkUrl;

	/**
	 * Message codes between the download thread and mHandler.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	private Context mContext;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private File apkFile;
	/** Set by the cancel button; the download thread stops at its next read. */
	private volatile boolean interceptFlag = false;

	/**
	 * Bound to the main looper so the progress bar, dialog and installer are touched on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DOWN_UPDATE) {
				mProgress.setProgress(msg.arg1);
			} else if (msg.what == DOWN_OVER) {
				downloadDialog.dismiss();
				installApk();
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage("有最新的软件包，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void showDownloadDialog() {
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("正在下载更新")
				.setView(mProgress)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						interceptFlag = true;
					}
				})
				.create();
		downloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// -1 when the server sends no length; the percent then stays 0.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File dir = new File(Environment.getExternalStorageDirectory(), "hnf");
			dir.mkdirs();
			apkFile = new File(dir, "hnf.apk");
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			// A long, because count * 100 would overflow an int past about 21 MB.
			long count = 0;
			int lastPercent = -1;
			int n;
			// The flag is checked before each read, so a cancel takes effect once the current read
			// returns.
			while (!interceptFlag && (n = is.read(buf)) != -1) {
				fos.write(buf, 0, n);
				count += n;
				// E.g. 250000 of 1000000 bytes gives 25.
				int percent = length > 0 ? (int) (count * 100 / length) : 0;
				// Sends only when the whole percent changes, at most 101 messages instead of one
				// per 4 KiB read.
				if (percent != lastPercent) {
					lastPercent = percent;
					mHandler.obtainMessage(DOWN_UPDATE, percent, 0).sendToTarget();
				}
			}
			fos.close();
			is.close();
			// A cancelled download leaves the partial file and starts no install.
			if (!interceptFlag)
				mHandler.sendEmptyMessage(DOWN_OVER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
