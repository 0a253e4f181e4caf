/*
 * Map view for price locations that hides PriceInfoMapActivity's static popup whenever a touch
 * ends. It then passes the event to MapView, so panning and taps still work.
 */
package com.nortefen.agripriceapp.productprice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/**
 * 价格位置地图：点击地图时隐藏弹出的泡泡
 */
public class PriceInfoMapView extends MapView {
	public PriceInfoMapView(Context context) {
		super(context);
	}

	public PriceInfoMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The popup stays null until that activity sets it, so it is checked before use.
		if (event.getAction() == MotionEvent.ACTION_UP && PriceInfoMapActivity.mPopView != null)
			PriceInfoMapActivity.mPopView.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}
}
