/*
 * Map view for farm-supply points that hides the popup held statically by NongziPointMapActivity
 * each time a finger lifts. It then lets MapView handle the event as usual.
 */
package com.nortefen.agripriceapp.nz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

/**
 * 农资点地图：点击地图时隐藏弹出的泡泡
 */
public class NzPriceMapView extends MapView {
	public NzPriceMapView(Context context) {
		super(context);
	}

	public NzPriceMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The null check covers the time before the activity has set its popup. The popup hides on
		// release, not on press.
		if (event.getAction() == MotionEvent.ACTION_UP && NongziPointMapActivity.mPopView != null)
			NongziPointMapActivity.mPopView.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}
}
