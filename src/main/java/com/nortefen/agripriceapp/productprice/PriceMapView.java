/*
 * Map view for product prices. On each touch release it hides ProductPriceMapActivity's static
 * popup if one exists, then lets MapView process the event normally.
 */
package com.nortefen.agripriceapp.productprice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/**
 * 价格地图：点击地图时隐藏弹出的泡泡
 */
public class PriceMapView extends MapView {
	public PriceMapView(Context context) {
		super(context);
	}

	public PriceMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning super's result leaves the map's own gesture handling in place.
		if (event.getAction() == MotionEvent.ACTION_UP && ProductPriceMapActivity.mPopView != null)
			ProductPriceMapActivity.mPopView.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}
}
