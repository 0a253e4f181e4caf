/*
 * Item overlay for the user's position marker. A tap on a marker is reported as handled and does
 * nothing, while taps on the map itself return false so the map keeps handling them.
 */
package com.nortefen.agripriceapp;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 标注用户位置的图层，点击标注不做处理
 */
public class MyOverlay  extends ItemizedOverlay{

	public MyOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
	}
	@Override	
	public boolean onTap(int i) {
		return true;
	}
	@Override
	public boolean onTap(GeoPoint gpoint, MapView mMapView) {
		return false;
	}
}
