// Stand-in for Baidu's map SDK class ItemizedOverlay, written for this app.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * A layer of markers. Items come from createItem, which by default reads the items added;
 * subclasses may keep their own list and override createItem and size.
 */
public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private Drawable mDefaultMarker;
	private MapView mMapView;
	private ArrayList<T> mItems = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(T item) {
		mItems.add(item);
	}

	public T getItem(int index) {
		return createItem(index);
	}

	public int size() {
		return mItems.size();
	}

	protected T createItem(int index) {
		return mItems.get(index);
	}

	/**
	 * A tap on the item at index; true when handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * A tap on the map at pt; true when handled.
	 */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
