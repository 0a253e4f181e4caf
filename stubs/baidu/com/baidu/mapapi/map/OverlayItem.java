// Stand-in for Baidu's map SDK class OverlayItem, written for this app.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * One marker of an ItemizedOverlay: a point, a title, a snippet and its own marker picture.
 */
public class OverlayItem {
	private GeoPoint mPoint;
	private String strTitle;
	private String strSnippet;
	private Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		strTitle = title;
		strSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return strTitle;
	}

	public String getSnippet() {
		return strSnippet;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}
}
