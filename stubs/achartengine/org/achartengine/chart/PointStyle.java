// Stand-in for AChartEngine class PointStyle, written for this app.
package org.achartengine.chart;

/**
 * The shape of a series' data points.
 */
public enum PointStyle {
	CIRCLE, DIAMOND
}
