/*
 * Pass-through MapView subclass for the registration map. The two constructors cover creation in
 * code and inflation from an XML layout.
 */
package com.nortefen.agripriceapp;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * 用户注册界面的地图
 */
public class RegisterMapView extends MapView {
	public RegisterMapView(Context context) {
		super(context);
	}

	public RegisterMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
