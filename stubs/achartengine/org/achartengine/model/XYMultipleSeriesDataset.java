// Stand-in for AChartEngine class XYMultipleSeriesDataset, written for this app.
package org.achartengine.model;

import java.util.ArrayList;

/**
 * The series of one chart, in the order added.
 */
public class XYMultipleSeriesDataset {
	private ArrayList<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public int getSeriesCount() {
		return mSeries.size();
	}

	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}
}
