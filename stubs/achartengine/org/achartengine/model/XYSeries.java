// Stand-in for AChartEngine class XYSeries, written for this app.
package org.achartengine.model;

import java.util.ArrayList;

/**
 * A titled list of (x, y) points, kept in the order added.
 */
public class XYSeries {
	private String strTitle;
	private ArrayList<Double> mX = new ArrayList<Double>();
	private ArrayList<Double> mY = new ArrayList<Double>();

	public XYSeries(String title) {
		strTitle = title;
	}

	void add(double x, double y) {
		mX.add(x);
		mY.add(y);
	}

	public int getItemCount() {
		return mX.size();
	}

	public double getX(int index) {
		return mX.get(index);
	}

	public double getY(int index) {
		return mY.get(index);
	}
}
