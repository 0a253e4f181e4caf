// Stand-in for Baidu's map SDK class BDLocationListener, written for this app.
package com.baidu.location;

/**
 * Receives the fixes a LocationClient hands on, on the main thread.
 */
public interface BDLocationListener {
	/**
	 * @param location the fix, or null when the device has none
	 */
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
