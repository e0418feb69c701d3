/*
 * Builds the app's save directory under the root path that CommonUtil provides.
 */
package com.renterix.hnf.util.imageLoader;

public class FileManager {
	public static String getSaveFilePath() {
		return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/"
				: CommonUtil.getRootFilePath() + "com.geniuseoe2012/files";//获取文件路径
	}
	
}
