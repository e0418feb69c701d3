package com.renterix.hnf.SNS.twoLevel;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.renterix.hnf.R;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Bar chart of one day's step counts, one bar per hour. The caller must assign the static day
 * before starting this activity, because init reads it once.
 */
public class Charts extends Activity {
	
	private static final String TAG = "Charts";
	public static int day;//传入 选择的哪一天
	private MyData myData;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		//去除头栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		// init calls setContentView, so the window feature request above has to stay before this
		// call. Android rejects feature requests made after content is set.
		init();//初始化页面
		
	}

	/**
	 * 初始化页面
	 */
	private void init() {
		
		myData = new MyData(this);
		
		Log.v(TAG, "day : " + DateUtil.getDay(day));
		// Each hour's query appends HHmm to this prefix. For example, hour 13 uses selectDay +
		// "1300" to selectDay + "1359".
		String selectDay = DateUtil.getDay(day);
		// Logging only. This runs one extra query whose result is not charted.
		Log.v(TAG, "一小时内的记步数据 : " + myData.getStep(selectDay + "1901", selectDay + "2001"));
		
		Resources resources = this.getResources();
		Drawable drawable = resources.getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(drawable);
		
		String[] titles = new String[] { "步数" };
		List<double[]> values = new ArrayList<double[]>();
		
		//添加24小时中每小时的步数做条形图
		values.add(new double[]{
				myData.getStep(selectDay + "0000", selectDay + "0059"),
				myData.getStep(selectDay + "0100", selectDay + "0159"),
				myData.getStep(selectDay + "0200", selectDay + "0259"),
				myData.getStep(selectDay + "0300", selectDay + "0359"),
				myData.getStep(selectDay + "0400", selectDay + "0459"),
				myData.getStep(selectDay + "0500", selectDay + "0559"),
				myData.getStep(selectDay + "0600", selectDay + "0659"),
				myData.getStep(selectDay + "0700", selectDay + "0759"),
				myData.getStep(selectDay + "0800", selectDay + "0859"),
				myData.getStep(selectDay + "0900", selectDay + "0959"),
				myData.getStep(selectDay + "1000", selectDay + "1059"),
				myData.getStep(selectDay + "1100", selectDay + "1159"),
				myData.getStep(selectDay + "1200", selectDay + "1259"),
				myData.getStep(selectDay + "1300", selectDay + "1359"),
				myData.getStep(selectDay + "1400", selectDay + "1459"),
				myData.getStep(selectDay + "1500", selectDay + "1559"),
				myData.getStep(selectDay + "1600", selectDay + "1659"),
				myData.getStep(selectDay + "1700", selectDay + "1759"),
				myData.getStep(selectDay + "1800", selectDay + "1859"),
				myData.getStep(selectDay + "1900", selectDay + "1959"),
				myData.getStep(selectDay + "2000", selectDay + "2059"),
				myData.getStep(selectDay + "2100", selectDay + "2159"),
				myData.getStep(selectDay + "2200", selectDay + "2259"),
				myData.getStep(selectDay + "2300", selectDay + "2359")});

		
		int[] colors = new int[]{Color.GRAY};
		
		//参数设置
		XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
		// Bars sit at x = 1 to 24, one per hour in order, so xMin 0.5 and xMax 24.5 leave half a
		// unit beside the first and the last bar.
		setChartSettings(renderer, "  ", " \n时间", "\n步数",0.5, 24.5, 0, 10000,Color.BLACK, Color.BLACK);
		// Prints each hour's count above its bar.
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		
		//刻度
		renderer.setXLabels(12);//X轴上显示的刻度数
		renderer.setYLabels(10);//Y轴上显示的刻度数
		renderer.setXLabelsAlign(Paint.Align.LEFT);//设置标签左对齐还是右对齐的
		renderer.setYLabelsAlign(Paint.Align.LEFT);//另外还可以设置中间
		
		// Alpha 0 makes the margins transparent, so the window background set above shows around
		// the plot.
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));

		renderer.setZoomEnabled(false);
		renderer.setZoomRate(1.1F);
		renderer.setLegendTextSize(20);//模块文字大小
		renderer.setYLabels(1);
		
		renderer.setFitLegend(true);//条目文字大小可能受影响
		
		renderer.setPanEnabled(false, false);//禁止拉拽
		renderer.setBarSpacing(0.5);//设置柱间距
		
		View chartView = ChartFactory.getBarChartView(this, buildBarDataset(titles, values), renderer, BarChart.Type.DEFAULT);
		setContentView(chartView);
		
	}
	
	/**
	 * Builds an XY multiple bar dataset using the provided values.
	 * 
	 * @param titles
	 *            the series titles
	 * @param values
	 *            the values
	 * @return the XY multiple bar dataset
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
		// values needs at least titles.length entries, or values.get throws
		// IndexOutOfBoundsException. Each array becomes one series, in the same order as the
		// titles.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
	      CategorySeries series = new CategorySeries(titles[i]);
	      double[] v = values.get(i);
	      int seriesLength = v.length;
	      for (int k = 0; k < seriesLength; k++) {
	        // Each value becomes the next category, so index k ends up at x = k + 1.
	        series.add(v[k]);
	      }
	      dataset.addSeries(series.toXYSeries());
	    }
	    return dataset;
	}
	
	/**
     * Builds a bar multiple series renderer to use the provided colors.
     * 
     * @param colors
     *            the series renderers colors
     * @return the bar multiple series renderer
     */
    protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
    	
      // Adds one series renderer per color, in order. The count has to match the dataset's series
      // count.
      XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
      renderer.setAxisTitleTextSize(16);//坐标轴标题字体大小
      renderer.setChartTitleTextSize(20);//图表标题字体大小
      renderer.setLabelsTextSize(15);//坐标轴刻度字体大小
      renderer.setLegendTextSize(15);//图例文字大小
      int length = colors.length;
      for (int i = 0; i < length; i++) {
        SimpleSeriesRenderer r = new SimpleSeriesRenderer();
        r.setColor(colors[i]);
        renderer.addSeriesRenderer(r);
      }
      return renderer;
    }

    /**
     * Sets a few of the series renderer settings.
     * 
     * @param renderer
     *            the renderer to set the properties to
     * @param title
     *            the chart title
     * @param xTitle
     *            the title for the X axis
     * @param yTitle
     *            the title for the Y axis
     * @param xMin
     *            the minimum value on the X axis
     * @param xMax
     *            the maximum value on the X axis
     * @param yMin
     *            the minimum value on the Y axis
     * @param yMax
     *            the maximum value on the Y axis
     * @param axesColor
     *            the axes color
     * @param labelsColor
     *            the labels color
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
        String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
        int labelsColor) {
      renderer.setChartTitle(title);
      renderer.setXTitle(xTitle);
      renderer.setYTitle(yTitle);
      renderer.setXAxisMin(xMin);
      renderer.setXAxisMax(xMax);
      renderer.setYAxisMin(yMin);
      renderer.setYAxisMax(yMax);
      renderer.setAxesColor(axesColor);
      renderer.setLabelsColor(labelsColor);
    }

	@Override
	protected void onDestroy() {
		
		Log.i(TAG, "[ACTIVITY] onDestroy");
		// myData is only assigned in init, so this runs safely only after onCreate has completed.
		// The database is closed before the superclass teardown.
		myData.closeSQL();
		super.onDestroy();
	}
}
