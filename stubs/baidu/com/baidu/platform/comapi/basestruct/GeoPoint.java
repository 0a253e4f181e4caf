// Stand-in for Baidu's map SDK class GeoPoint, written for this app.
package com.baidu.platform.comapi.basestruct;

/**
 * A map position in microdegrees (degrees times 1E6).
 */
public class GeoPoint {
	private int mLatitudeE6;
	private int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}
