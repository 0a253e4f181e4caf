/*
 * Checks that PriceInfoMapActivity draws one marker at the price's position and centres the map
 * there. The marker is read through marker() and the centre through the map's saved state from
 * centre(). A price without position gets neither marker nor centre, and failed loads are toasted.
 */
package com.nortefen.agripriceapp.productprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Where a price was given, as a marker in the map's centre. */
public class PriceInfoMapActivityTest extends AppHarness {

	/**
	 * Returns the last matching overlay, or null when none was added.
	 */
	static PriceInfoMapActivity.OverItemT marker(PriceInfoMapActivity activity) {
		PriceInfoMapActivity.OverItemT found = null;
		for (Overlay overlay : activity.mMapView.getOverlays())
			if (overlay instanceof PriceInfoMapActivity.OverItemT)
				found = (PriceInfoMapActivity.OverItemT) overlay;
		return found;
	}

	/**
	 * The map's centre is read back from the keys MapView writes into a saved-state Bundle.
	 */
	static Bundle centre(PriceInfoMapActivity activity) {
		Bundle state = new Bundle();
		activity.mMapView.onSaveInstanceState(state);
		return state;
	}

	@Test
	public void theDetailsAddressOpensThePriceOnTheMap() throws Exception {
		login();
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		ProductPriceInfoActivity info = open(ProductPriceInfoActivity.class, "PriceID", "6", "PriceType", "1");
		click(info, R.id.btn_address);
		PriceInfoMapActivity activity = Robolectric.buildActivity(PriceInfoMapActivity.class, started()).setup().get();
		settle();
		PriceInfoMapActivity.OverItemT marker = marker(activity);
		assertEquals(1, marker.size());
		// Field 7 of the |-separated snippet holds the price ID.
		assertEquals("6", marker.getItem(0).getSnippet().split("\\|")[7]);
		// 1003 reported price 6 at 34.88, 113.6254.
		GeoPoint point = marker.getItem(0).getPoint();
		// E6 values are degrees times one million: 34.88 gives 34880000 and 113.6254 gives
		// 113625400, each within 1.
		assertEquals(34880000, point.getLatitudeE6(), 1);
		assertEquals(113625400, point.getLongitudeE6(), 1);
		Bundle state = centre(activity);
		assertEquals(point.getLatitudeE6(), state.getInt("mapview_center_lat"));
		assertEquals(point.getLongitudeE6(), state.getInt("mapview_center_lon"));
	}

	@Test
	public void aPriceWithoutPositionGetsNoMarkerAndErrorsToast() throws Exception {
		login();
		PriceInfoMapActivity activity = open(PriceInfoMapActivity.class, "PriceID", "2", "PriceType", "1");
		assertNull(marker(activity));
		// Without a centre, the saved state holds no centre key.
		assertFalse(centre(activity).containsKey("mapview_center_lat"));

		open(PriceInfoMapActivity.class, "PriceID", "999", "PriceType", "1");
		assertEquals("返回数据错误!", toast());
		server.stop();
		activity = open(PriceInfoMapActivity.class, "PriceID", "6", "PriceType", "1");
		assertEquals("网络连接错误!", toast());
		assertNull(marker(activity));
	}
}
