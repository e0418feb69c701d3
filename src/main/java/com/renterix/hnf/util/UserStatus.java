/*
 * Works out a person's age in whole years from a stored birthday string.
 */
package com.renterix.hnf.util;

import java.util.Calendar;

public class UserStatus {

	/**
	 * Whole years from a yyyyMMdd birthday to today; one less while this year's birthday is still
	 * ahead, e.g. "19900615" gives 34 on 2025-06-14 and 35 on 2025-06-15.
	 */
	public static int getAge(String birthday) {
		// Needs at least eight leading digits; a shorter string throws
		// StringIndexOutOfBoundsException, and letters throw NumberFormatException.
		int year = Integer.parseInt(birthday.substring(0, 4));
		int month = Integer.parseInt(birthday.substring(4, 6));
		int day = Integer.parseInt(birthday.substring(6, 8));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		// Calendar months start at 0, so +1 matches the 1 to 12 read from the string; a 29
		// February birthday counts only from 1 March in other years.
		int nowMonth = now.get(Calendar.MONTH) + 1;
		if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age;
	}
}
