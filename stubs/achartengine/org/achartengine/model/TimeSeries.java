// Stand-in for AChartEngine class TimeSeries, written for this app.
package org.achartengine.model;

import java.util.Date;

/**
 * A series whose x values are dates, kept as milliseconds since 1970.
 */
public class TimeSeries extends XYSeries {
	public TimeSeries(String title) {
		super(title);
	}

	public void add(Date x, double y) {
		add(x.getTime(), y);
	}
}
