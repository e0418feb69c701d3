package com.renterix.hnf.SNS.Charts;

import android.content.Context;
import android.content.Intent;

public interface IDemoChart {

	/**
	 * Shared key names for a chart's name and description; code storing or reading these values
	 * must use these same strings.
	 */
	String NAME = "name";
	String DESC = "desc";

	/**
	 * 获取此Activity Chart的名字
	 * 
	 * @return the name of the chart
	 */
	public String getName();

	/**
	 * 获取此Activity Chart的描述
	 * 
	 * @return the description of the chart
	 */
	public String getDesc();

	/**
	 * 执行Activity的方法，并且返回一个Intent
	 * 
	 * @param context
	 *            the context
	 * @return 返回的Intent
	 */
	public Intent execute(Context context);

}
