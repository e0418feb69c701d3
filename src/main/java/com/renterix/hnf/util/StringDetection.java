/*
 * Checks whether a string, once trimmed, holds only ASCII digits. Null, empty and whitespace-only
 * input all return false.
 */
package com.renterix.hnf.util;

import android.util.Log;

import java.util.regex.Pattern;

//特殊字符过滤
public class StringDetection {
	private static final String TAG = "StringDetection";
	public static boolean isAllDigits(String qString) {  
		Log.v(TAG, "特殊符号检测");
        String s = null;  
        if (qString != null) {  
            s = qString.trim();
            // The + needs at least one digit, so a trimmed empty string does not match.
            return Pattern.matches("^[0-9]+$", s); // 是否全为数字
          }  
        return false;  
    }  
}
