// Stand-in for Baidu's map SDK class BDLocation, written for this app.
package com.baidu.location;

import android.location.Location;

/**
 * One fix: position in degrees, accuracy radius in metres and direction in degrees clockwise.
 */
public class BDLocation {
	private double dlLatitude;
	private double dlLongitude;
	private float fRadius;
	private float fDerect;

	/**
	 * Takes the values of a platform fix (its accuracy and bearing).
	 */
	public BDLocation(Location location) {
		dlLatitude = location.getLatitude();
		dlLongitude = location.getLongitude();
		fRadius = location.getAccuracy();
		fDerect = location.getBearing();
	}

	public double getLatitude() {
		return dlLatitude;
	}

	public double getLongitude() {
		return dlLongitude;
	}

	public float getRadius() {
		return fRadius;
	}

	public float getDerect() {
		return fDerect;
	}
}
