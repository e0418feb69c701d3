/*
 * Keeps one set of position readings as static fields, so every part of the process shares the
 * same values. The fields are public and also wrapped by static accessors, so writes through
 * either route are seen by all readers. Nothing synchronises them.
 */
package com.renterix.hnf.SNS.entity;

public class GpsData {
  /**
   * Starts at 0, like every numeric field here, until a setter or direct assignment changes it.
   */
  public static int InfoType = 0;
  public static double Latitude = 0.0D;//纬度
  public static double Longitude = 0.0D;//经度
  public static double High = 0.0D;//海拔
  public static double Direct = 0.0D;//角度
  public static double Speed = 0.0D;//速度
  /**
   * Stays null until set, unlike the numeric fields, which default to 0.0.
   */
  public static String GpsTime = null;//时间
  public static int getInfoType() {
	return InfoType;
}
public static void setInfoType(int infoType) {
	InfoType = infoType;
}
public static double getLatitude() {
	return Latitude;
}
public static void setLatitude(double latitude) {
	Latitude = latitude;
}
public static double getLongitude() {
	return Longitude;
}
public static void setLongitude(double longitude) {
	Longitude = longitude;
}
public static double getHigh() {
	return High;
}
public static void setHigh(double high) {
	High = high;
}
public static double getDirect() {
	return Direct;
}
public static void setDirect(double direct) {
	Direct = direct;
}
public static double getSpeed() {
	return Speed;
}
public static void setSpeed(double speed) {
	Speed = speed;
}
public static String getGpsTime() {
	return GpsTime;
}
public static void setGpsTime(String gpsTime) {
	GpsTime = gpsTime;
}
  
}
