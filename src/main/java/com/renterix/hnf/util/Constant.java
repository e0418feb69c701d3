/*
 * Shared app-wide settings: version string, a startup flag, the avatar image base URL, and server
 * host and port.
 */
package com.renterix.hnf.util;

public class Constant {
	//版本号
	public static final String version = "2.2.4";
	//是否开启
	public static Boolean STARTUP = true;
	//头像图片路径
	public static String HEAD_IMG_PATH = "http://www.app-host.example/data/uploads/avatar/";
	//网址
    public static String url = "www.app-host.example";
    //端口
    public static String port = "8080";
	
}
