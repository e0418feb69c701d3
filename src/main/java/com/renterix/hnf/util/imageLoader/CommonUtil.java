/*
 * Chooses the base folder for saved files from whether external storage is mounted.
 */
package com.renterix.hnf.util.imageLoader;

import android.os.Environment;

public class CommonUtil {

	/**
	 * True when external storage is mounted.
	 */
	public static boolean hasSDCard() {
		// An exact match, so storage mounted read-only counts as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The external storage root plus "/" when mounted, else "/data/data/"; FileManager appends the
	 * app folder to it.
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
