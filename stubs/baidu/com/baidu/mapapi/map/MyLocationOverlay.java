// Stand-in for Baidu's map SDK class MyLocationOverlay, written for this app.
package com.baidu.mapapi.map;

/**
 * The layer showing the device's position (LocationData) and, when enabled, its compass.
 */
public class MyLocationOverlay extends Overlay {
	private MapView mMapView;
	private LocationData mData;
	private boolean bCompass = false;

	public MyLocationOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setData(LocationData data) {
		mData = data;
	}

	public void enableCompass() {
		bCompass = true;
	}

	/**
	 * A tap on the location marker; true when handled.
	 */
	protected boolean dispatchTap() {
		return false;
	}
}
