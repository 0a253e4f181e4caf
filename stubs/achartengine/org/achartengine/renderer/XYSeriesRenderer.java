// Stand-in for AChartEngine class XYSeriesRenderer, written for this app.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * How one series is drawn.
 */
public class XYSeriesRenderer {
	/**
	 * Point style, fill and chart values are only stored here; AChartEngine draws them.
	 */
	private PointStyle mPointStyle = PointStyle.CIRCLE;
	private boolean bFillPoints = false;
	private int iColor = Color.BLUE;
	private float fLineWidth = 1;
	private float fChartValuesTextSize = 10;
	private boolean bDisplayChartValues = false;

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		bFillPoints = fill;
	}

	public void setColor(int color) {
		iColor = color;
	}

	public void setLineWidth(float lineWidth) {
		fLineWidth = lineWidth;
	}

	public void setChartValuesTextSize(float textSize) {
		fChartValuesTextSize = textSize;
	}

	public void setDisplayChartValues(boolean display) {
		bDisplayChartValues = display;
	}

	public int getColor() {
		return iColor;
	}

	public float getLineWidth() {
		return fLineWidth;
	}
}
