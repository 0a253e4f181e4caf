// Stand-in for AChartEngine class XYMultipleSeriesRenderer, written for this app.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * How a whole chart is drawn: background, texts, margins, axes and one renderer per series.
 */
public class XYMultipleSeriesRenderer {
	private boolean bApplyBackgroundColor = false;
	private int iBackgroundColor = Color.BLACK;
	private float fAxisTitleTextSize = 12;
	private float fChartTitleTextSize = 15;
	private float fLabelsTextSize = 10;
	private float fLegendTextSize = 12;
	/** Top, left, bottom, right. */
	private int[] iMargins = new int[] { 20, 30, 10, 20 };
	/**
	 * Zoom buttons, point size, grid, label alignment and counts, and axis titles are only stored
	 * in this stub; AChartEngine's charts draw with them.
	 */
	private boolean bZoomButtonsVisible = false;
	private float fPointSize = 3;
	private boolean bShowGrid = false;
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	private int iXLabels = 5;
	private int iYLabels = 5;
	private String strXTitle = "";
	private String strYTitle = "";
	private String strChartTitle = "";
	private double dlXAxisMin = 0;
	private double dlXAxisMax = 0;
	private double dlYAxisMin = 0;
	private double dlYAxisMax = 0;
	private ArrayList<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();

	public void setApplyBackgroundColor(boolean apply) {
		bApplyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		iBackgroundColor = color;
	}

	public void setAxisTitleTextSize(float textSize) {
		fAxisTitleTextSize = textSize;
	}

	public void setChartTitleTextSize(float textSize) {
		fChartTitleTextSize = textSize;
	}

	public void setLabelsTextSize(float textSize) {
		fLabelsTextSize = textSize;
	}

	public void setLegendTextSize(float textSize) {
		fLegendTextSize = textSize;
	}

	public void setMargins(int[] margins) {
		iMargins = margins;
	}

	public void setZoomButtonsVisible(boolean visible) {
		bZoomButtonsVisible = visible;
	}

	public void setPointSize(float size) {
		fPointSize = size;
	}

	public void setShowGrid(boolean showGrid) {
		bShowGrid = showGrid;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public void setXLabels(int xLabels) {
		iXLabels = xLabels;
	}

	public void setYLabels(int yLabels) {
		iYLabels = yLabels;
	}

	public void setXTitle(String title) {
		strXTitle = title;
	}

	public void setYTitle(String title) {
		strYTitle = title;
	}

	public void setChartTitle(String title) {
		strChartTitle = title;
	}

	public void setXAxisMin(double min) {
		dlXAxisMin = min;
	}

	public void setXAxisMax(double max) {
		dlXAxisMax = max;
	}

	public void setYAxisMin(double min) {
		dlYAxisMin = min;
	}

	public void setYAxisMax(double max) {
		dlYAxisMax = max;
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public boolean isApplyBackgroundColor() {
		return bApplyBackgroundColor;
	}

	public int getBackgroundColor() {
		return iBackgroundColor;
	}

	public float getChartTitleTextSize() {
		return fChartTitleTextSize;
	}

	public float getLabelsTextSize() {
		return fLabelsTextSize;
	}

	public int[] getMargins() {
		return iMargins;
	}

	public String getChartTitle() {
		return strChartTitle;
	}

	public double getXAxisMin() {
		return dlXAxisMin;
	}

	public double getXAxisMax() {
		return dlXAxisMax;
	}

	public double getYAxisMin() {
		return dlYAxisMin;
	}

	public double getYAxisMax() {
		return dlYAxisMax;
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}
}
