// Stand-in for Baidu's map SDK class MapController, written for this app.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * The state of one MapView: its centre, zoom level and whether clicks are on. MapView places its
 * child views from the centre and zoom.
 */
public class MapController {
	private MapView mMapView;
	GeoPoint mCenter = null;
	int iZoom = 12;
	boolean bClickEnabled = false;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setZoom(int zoom) {
		iZoom = zoom;
		mMapView.requestLayout();
	}

	public void enableClick(boolean enable) {
		bClickEnabled = enable;
	}

	/**
	 * Moves the centre to point. Nothing is drawn, so there is no animation to run.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mCenter = point;
		mMapView.requestLayout();
	}
}
