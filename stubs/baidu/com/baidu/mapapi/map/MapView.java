// Stand-in for Baidu's map SDK class MapView, written for this app.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view that draws no map tiles. It keeps its controller's state (centre, zoom), its overlay
 * list and child views placed at map points: a child's anchor is its point projected around the
 * view's centre at the current zoom (the view's centre when the point or the map centre is not
 * known), and align says whether the anchor is the child's bottom centre or its top left.
 */
public class MapView extends ViewGroup {
	private static final String KEY_CENTER_LAT = "mapview_center_lat";
	private static final String KEY_CENTER_LON = "mapview_center_lon";
	private static final String KEY_ZOOM = "mapview_zoom";

	private MapController mController = new MapController(this);
	private List<Overlay> mOverlays = new ArrayList<Overlay>();
	private boolean bBuiltInZoomControls = false;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public void setBuiltInZoomControls(boolean on) {
		bBuiltInZoomControls = on;
	}

	/**
	 * Redraws after overlays or their data changed.
	 */
	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/**
	 * Releases the overlays; the view is not used afterwards.
	 */
	public void destroy() {
		mOverlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		if (mController.mCenter != null) {
			outState.putInt(KEY_CENTER_LAT, mController.mCenter.getLatitudeE6());
			outState.putInt(KEY_CENTER_LON, mController.mCenter.getLongitudeE6());
		}
		outState.putInt(KEY_ZOOM, mController.iZoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey(KEY_CENTER_LAT))
			mController.setCenter(new GeoPoint(savedInstanceState.getInt(KEY_CENTER_LAT),
					savedInstanceState.getInt(KEY_CENTER_LON)));
		if (savedInstanceState.containsKey(KEY_ZOOM))
			mController.setZoom(savedInstanceState.getInt(KEY_ZOOM));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pixels per degree at this zoom, on a 256-pixel world that doubles with each level.
		double dlScale = 256.0 * Math.pow(2, mController.iZoom) / 360.0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			int iX = (r - l) / 2;
			int iY = (b - t) / 2;
			int iAlign = LayoutParams.TOP_LEFT;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				iAlign = lp.align;
				GeoPoint center = mController.mCenter;
				if (lp.point != null && center != null) {
					iX += (int) ((lp.point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * dlScale);
					iY -= (int) ((lp.point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * dlScale);
				}
			}
			int iWidth = child.getMeasuredWidth();
			int iHeight = child.getMeasuredHeight();
			if (iAlign == LayoutParams.BOTTOM_CENTER) {
				iX -= iWidth / 2;
				iY -= iHeight;
			}
			child.layout(iX, iY, iX + iWidth, iY + iHeight);
		}
	}

	/**
	 * Where a child view sits on the map: at point (or the view's centre when null), anchored by
	 * align.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL: the child's bottom centre is at the point. */
		public static final int BOTTOM_CENTER = 81;
		/** Gravity.TOP | Gravity.LEFT: the child's top left is at the point. */
		public static final int TOP_LEFT = 51;

		public GeoPoint point;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.align = alignment;
		}
	}
}
