/*
 * Plain MapView subclass used for the map in system settings. Both constructors only pass through,
 * and the attribute form allows it to be used from XML layouts.
 */
package com.nortefen.agripriceapp;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * 系统设置界面的地图
 */
public class MyLocationMapView extends MapView {
	public MyLocationMapView(Context context) {
		super(context);
	}

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
