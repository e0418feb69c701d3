/*
 * Produces date strings from the device clock, shifted by n days, in three patterns: yyyyMMddHHmm
 * to the minute, compact yyyyMMdd, and the display form "yyyy - MM - dd". Each method builds a
 * fresh Calendar, shifts it, and formats it with one of the shared static formatters.
 */
package com.renterix.hnf.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyyMMddHHmm");
	
	private static SimpleDateFormat showDay = new SimpleDateFormat(
			"yyyyMMdd");
	private static SimpleDateFormat showTime = new SimpleDateFormat(
			"yyyy - MM - dd");

	/**
	 * Midnight at the start of the day n days from today; for example, n = -1 gives yesterday's
	 * date followed by 0000.
	 */
	public static String getStart(int n) {
		String s;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, n);// n天后
		calendar.set(Calendar.HOUR_OF_DAY, 00);
		calendar.set(Calendar.MINUTE, 00);
		s = sdf.format(calendar.getTime());
		return s;
	}

	/**
	 * The last minute of day n (yyyyMMdd2359). With getStart(n) this brackets that whole day;
	 * both bounds are inclusive, so the next midnight would count the next day's 00:00 record too.
	 */
	public static String getEnd(int n) {
		String s;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, n + 1);// n天后
		calendar.set(Calendar.HOUR_OF_DAY, 00);
		calendar.set(Calendar.MINUTE, 00);
		// Stepping back one minute from the next midnight lands on 23:59 of day n, and Calendar
		// rolls the date back correctly across month and year ends.
		calendar.add(Calendar.MINUTE, -1);
		s = sdf.format(calendar.getTime());
		return s;
	}

	public static String getTime(){
        String s;
		Calendar calendar = Calendar.getInstance();
		s = sdf.format(calendar.getTime());
		return s;
    }
	/**
	 * Only the hour is reset, but the display pattern has no time fields, so the result is just
	 * the date n days away.
	 */
	public static String getOldTime(int n) { 
		String s;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, n);// n天后
		calendar.set(Calendar.HOUR_OF_DAY, 00);
		s = showTime.format(calendar.getTime());
		return s;
	}
	public static String getShowTime() {
		String s;
		Calendar calendar = Calendar.getInstance();
		s = showTime.format(calendar.getTime());
		return s;
	}
	/**
	 * Gives the date n days from now in yyyyMMdd form; the hour and minute resets have no effect
	 * on this output.
	 */
	public static String getDay(int n) {
		String s;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, n);// n天后
		calendar.set(Calendar.HOUR_OF_DAY, 00);
		calendar.set(Calendar.MINUTE, 00);
		s = showDay.format(calendar.getTime());
		return s;
	}

}
