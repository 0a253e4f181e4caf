/*
 * Drives the farm-supply point map through AppHarness. Each test opens NongziPointMapActivity with
 * a RangSet extra and finds its marker overlay with markers(). It then taps markers and reads the
 * static popup view through popup(). A 50公里 range is expected to give two markers and 全国 three,
 * and clicking the popup is expected to start that point's price list. The @Before step logs in
 * and fixes the stored coordinates before every test; the third test then clears them again.
 */
package com.nortefen.agripriceapp.nz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.Overlay;
import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.productprice.PointProductListActivity;
import com.nortefen.bean.APIContants;

import org.junit.Before;
import org.junit.Test;

/** The farm-supply points of a range as map markers, a marker's popup to the point's prices. */
public class NongziPointMapActivityTest extends AppHarness {

	@Before
	public void logIn() throws Exception {
		login();
		// Fixed coordinates give the popup a distance to show; when the third test blanks them,
		// txt_Rang reads only KM.
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
	}

	@Test
	public void markersOfTheRangeOpenTheirPointFromThePopup() throws Exception {
		NongziPointMapActivity activity = open(NongziPointMapActivity.class, "RangSet", "50公里");
		NongziPointMapActivity.OverItemT markers = markers(activity);
		assertEquals(2, markers.size());
		// The popup stays hidden until a marker is tapped, and onTap(index) must return true for a
		// handled tap.
		assertFalse(shown(NongziPointMapActivity.mPopView));
		assertTrue(markers.onTap(1));
		assertTrue(shown(NongziPointMapActivity.mPopView));
		assertEquals("中牟县绿源农资店", popup(R.id.txt_ProductName));
		assertEquals("绿源农资", popup(R.id.txt_Price));
		assertEquals("河南省郑州市中牟县青年路", popup(R.id.txt_Address));
		// Clicking the popup starts the point's price list with PriceType 4, the point code and
		// the point name, and hides the popup again.
		NongziPointMapActivity.mPopView.performClick();
		Intent next = started();
		assertEquals(PointProductListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("PriceType"));
		assertEquals("9002", next.getStringExtra("PointCode"));
		assertEquals("中牟县绿源农资店", next.getStringExtra("PointName"));
		assertFalse(shown(NongziPointMapActivity.mPopView));
	}

	@Test
	public void theWholeCountryShowsEveryPointAndAMapTapHidesThePopup() throws Exception {
		NongziPointMapActivity activity = open(NongziPointMapActivity.class, "RangSet", "全国");
		NongziPointMapActivity.OverItemT markers = markers(activity);
		assertEquals(3, markers.size());
		markers.onTap(2);
		assertEquals("安阳市丰收农资店", popup(R.id.txt_ProductName));
		// A tap on the map itself goes through the GeoPoint overload and must hide the popup. It
		// lands here at item 0's own position, yet does not open item 0.
		markers.onTap(markers.getItem(0).getPoint(), activity.mMapView);
		assertFalse(shown(NongziPointMapActivity.mPopView));

		server.stop();
		open(NongziPointMapActivity.class, "RangSet", "50公里");
		assertEquals("数据加载错误!", toast());
	}

	@Test
	public void aPointWithoutADistanceOpensItsPopup() throws Exception {
		APIContants.m_Long = "";
		APIContants.m_Lati = "";
		NongziPointMapActivity.OverItemT markers = markers(open(NongziPointMapActivity.class, "RangSet", "全国"));
		assertTrue(markers.onTap(0));
		assertEquals("KM", popup(R.id.txt_Rang));
	}

	/**
	 * Returns the last OverItemT among the map's overlays, or null when there is none, in which
	 * case the caller's size() call fails.
	 */
	private static NongziPointMapActivity.OverItemT markers(NongziPointMapActivity activity) {
		NongziPointMapActivity.OverItemT markers = null;
		for (Overlay overlay : activity.mMapView.getOverlays())
			if (overlay instanceof NongziPointMapActivity.OverItemT)
				markers = (NongziPointMapActivity.OverItemT) overlay;
		return markers;
	}

	private static String popup(int id) {
		return ((TextView) NongziPointMapActivity.mPopView.findViewById(id)).getText().toString();
	}
}
