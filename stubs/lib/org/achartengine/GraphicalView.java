/*
 * Stand-in for AChartEngine's org.achartengine.GraphicalView (not available here): a View that
 * draws a bar chart: one bar per value in its series colour, scaled to the renderer's axis range
 * (the top of the y axis from the data), the axes with their labels, the chart and axis titles,
 * and the values over the bars when the series renderer asks for them.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends android.view.View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * No legend is drawn, unlike AChartEngine, which shows one unless the renderer turns it off;
	 * the renderer's margins are not read either, since the plot edges here come from the text
	 * sizes.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// the range: what the renderer sets, the rest from the data
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i) - 0.5);
				maxX = Math.max(maxX, series.getX(i) + 0.5);
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
		}
		double xMin = Double.isNaN(renderer.getXAxisMin()) ? minX : renderer.getXAxisMin();
		double xMax = Double.isNaN(renderer.getXAxisMax()) ? maxX : renderer.getXAxisMax();
		double yMin = Double.isNaN(renderer.getYAxisMin()) ? 0 : renderer.getYAxisMin();
		double yMax = Double.isNaN(renderer.getYAxisMax()) ? maxY * 1.1 : renderer.getYAxisMax();
		if (!(xMax > xMin)) {
			xMax = xMin + 1;
		}
		if (!(yMax > yMin)) {
			yMax = yMin + 1;
		}

		float labelSize = renderer.getLabelsTextSize();
		float axisTitleSize = renderer.getAxisTitleTextSize();
		float titleSize = renderer.getChartTitleTextSize();
		float left = labelSize * 4 + axisTitleSize * 2;
		float top = titleSize * 2;
		float right = getWidth() - labelSize * 2;
		float bottom = getHeight() - labelSize * 2 - axisTitleSize * 3;

		canvas.drawColor(renderer.getMarginsColor());

		// bars, clipped to the plot
		int seriesCount = dataset.getSeriesCount();
		float unit = (float) ((right - left) / (xMax - xMin));
		float barWidth = (float) (unit / (1 + renderer.getBarSpacing())) / Math.max(seriesCount, 1);
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				float center = left + (float) ((series.getX(i) - xMin) * unit)
						+ (s - (seriesCount - 1) / 2f) * barWidth;
				float y = yPos(series.getY(i), yMin, yMax, top, bottom);
				float from = Math.max(center - barWidth / 2, left);
				float to = Math.min(center + barWidth / 2, right);
				if (to <= from) {
					continue;
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(seriesRenderer.getColor());
				canvas.drawRect(from, Math.min(Math.max(y, top), bottom), to, bottom, paint);
				if (seriesRenderer.isDisplayChartValues()) {
					paint.setTextSize(labelSize);
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(format(series.getY(i)), center, y - 4, paint);
				}
			}
		}

		// axes and their labels
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(labelSize);
		paint.setTextAlign(Paint.Align.CENTER);
		double step = step(xMin, xMax, renderer.getXLabels());
		for (double x = Math.ceil(xMin / step) * step; x <= xMax; x += step) {
			canvas.drawText(format(x), left + (float) ((x - xMin) * unit), bottom + labelSize + 4, paint);
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		step = step(yMin, yMax, renderer.getYLabels());
		for (double v = Math.ceil(yMin / step) * step; v <= yMax; v += step) {
			canvas.drawText(format(v), left - 4, yPos(v, yMin, yMax, top, bottom) + labelSize / 3, paint);
		}

		// titles: chart on top, x below, y turned along the axis
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(titleSize);
		drawLines(canvas, renderer.getChartTitle(), getWidth() / 2f, titleSize * 1.2f);
		paint.setTextSize(axisTitleSize);
		drawLines(canvas, renderer.getXTitle(), (left + right) / 2, bottom + labelSize + 4 + axisTitleSize * 1.2f);
		canvas.save();
		canvas.rotate(-90, axisTitleSize * 1.2f, (top + bottom) / 2);
		drawLines(canvas, renderer.getYTitle(), axisTitleSize * 1.2f, (top + bottom) / 2);
		canvas.restore();
	}

	private static float yPos(double value, double yMin, double yMax, float top, float bottom) {
		return bottom - (float) ((value - yMin) / (yMax - yMin) * (bottom - top));
	}

	/** The round step (1, 2 or 5 times a power of ten) nearest to range / count. */
	private static double step(double min, double max, int count) {
		double raw = (max - min) / Math.max(count, 1);
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double best = magnitude;
		for (double n : new double[] { 2, 5, 10 }) {
			if (Math.abs(Math.log(n * magnitude / raw)) < Math.abs(Math.log(best / raw))) {
				best = n * magnitude;
			}
		}
		return best;
	}

	private static String format(double value) {
		if (value == Math.rint(value)) {
			return String.valueOf((long) value);
		}
		return String.valueOf(Math.round(value * 100) / 100.0);
	}

	/** Canvas does not break lines, so each line of a title is drawn below the one before. */
	private void drawLines(Canvas canvas, String text, float x, float y) {
		if (text == null) {
			return;
		}
		for (String line : text.split("\n")) {
			canvas.drawText(line, x, y, paint);
			y += paint.getTextSize() * 1.2f;
		}
	}
}
