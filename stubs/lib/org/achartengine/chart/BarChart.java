/*
 * Stand-in for AChartEngine's org.achartengine.chart.BarChart (not available here): only the bar
 * chart type that ChartFactory.getBarChartView takes; GraphicalView does the drawing.
 */
package org.achartengine.chart;

public class BarChart {

	/**
	 * Only DEFAULT here; AChartEngine's Type also has STACKED.
	 */
	public enum Type {
		DEFAULT
	}
}
