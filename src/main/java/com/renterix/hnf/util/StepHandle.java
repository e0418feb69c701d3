/*
 * Turns a step count into calorie and distance strings with two decimal places.
 */
package com.renterix.hnf.util;

import java.text.DecimalFormat;

public class StepHandle {
	
	/**
	 * The pattern "#.00" drops the leading zero, so 0.5 formats as ".50".
	 */
	private static DecimalFormat df = new DecimalFormat("#.00");
	//计算卡路里
	public static String getStepCalories(int stepCount){
		String calories = df.format(stepCount*0.05);
		return calories;
	}
	//计算距离
	public static String getStepDistance(int stepCount,double disUnit, int stepSize){
		// For example, a step size of 70 and 1000 steps over a disUnit of 100000 gives ".70".
		String distance = df.format((stepSize * stepCount)/disUnit);
		return distance;
	}
}
