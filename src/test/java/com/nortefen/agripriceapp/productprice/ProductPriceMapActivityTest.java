/*
 * Checks that ProductPriceMapActivity draws one marker for each positioned price of the list's
 * current filter, in the list's order. A marker tap fills a popup that opens the detail screen.
 * markers() finds the OverItemT overlay among the map's overlays, and ids() reads each marker's
 * snippet, a '|'-separated record whose eighth field is the price ID. The popup is a static field
 * of the activity, so its views are read from the class and not from an instance.
 */
package com.nortefen.agripriceapp.productprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPriceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The list's prices as map markers, a marker's popup and the popup to the detail. */
public class ProductPriceMapActivityTest extends AppHarness {

	/**
	 * Returns the last OverItemT overlay on the map, or null when none was added, as after a
	 * failed load.
	 */
	static ProductPriceMapActivity.OverItemT markers(ProductPriceMapActivity activity) {
		ProductPriceMapActivity.OverItemT found = null;
		for (Overlay overlay : activity.mMapView.getOverlays())
			if (overlay instanceof ProductPriceMapActivity.OverItemT)
				found = (ProductPriceMapActivity.OverItemT) overlay;
		return found;
	}

	static List<String> ids(ProductPriceMapActivity.OverItemT markers) {
		List<String> list = new ArrayList<String>();
		// Field index 7 of the split snippet is the price ID; the test depends on that position.
		for (int i = 0; i < markers.size(); i++)
			list.add(markers.getItem(i).getSnippet().split("\\|")[7]);
		return list;
	}

	/**
	 * Reads a text view inside the static popup view that ProductPriceMapActivity keeps.
	 */
	static String popText(int id) {
		return ((TextView) ProductPriceMapActivity.mPopView.findViewById(id)).getText().toString();
	}

	/**
	 * The list is set to stage 2, sort option 2 and spinner entry 5 before the map button starts
	 * the map, so the map must take those choices from the started intent. The list's rows that
	 * have a latitude are kept so that they can be compared with the markers one by one.
	 */
	@Test
	public void theListsFilterBecomesMarkersAndThePopupOpensTheDetail() throws Exception {
		login();
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		ProductPriceListActivity list = open(ProductPriceListActivity.class, "PriceType", "2");
		ListView sort = (ListView) list.findViewById(R.id.lv_sortlistview);
		sort.performItemClick(sort.getAdapter().getView(2, null, sort), 2, 2); // 价格最高
		settle();
		((Spinner) list.findViewById(R.id.cmb_rangset)).setSelection(5); // 全国
		settle();
		List<CPriceInfo> rows = new ArrayList<CPriceInfo>();
		ListAdapter adapter = list.listview.getAdapter();
		// Rows with an empty Latitude are skipped because the map draws no marker for them.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof CPriceInfo && !((CPriceInfo) adapter.getItem(i)).Latitude.equals(""))
				rows.add((CPriceInfo) adapter.getItem(i));

		click(list, R.id.txt_ditudingwei);
		ProductPriceMapActivity activity = Robolectric.buildActivity(ProductPriceMapActivity.class, started())
				.setup().get();
		settle();
		assertEquals("流通价格", text(activity, R.id.txt_activitytitle));
		ProductPriceMapActivity.OverItemT markers = markers(activity);
		// 1006's price in Beijing has no position; the rest, dearest first, as on the list.
		assertEquals(Arrays.asList("10", "8", "9"), ids(markers));
		assertEquals(3, rows.size());
		for (int i = 0; i < rows.size(); i++)
			assertEquals(rows.get(i).ID, ids(markers).get(i));

		OverlayItem item = markers.getItem(0);
		// GeoPoint keeps degrees times one million, so latitude 35.8266 is 35826600 and longitude
		// 113.6254 is 113625400; the delta of 1 allows rounding.
		assertEquals(35826600, item.getPoint().getLatitudeE6(), 1);
		assertEquals(113625400, item.getPoint().getLongitudeE6(), 1);
		// onTap on index 0 returns true and shows the popup filled from the first marker's record.
		assertTrue(markers.onTap(0));
		View pop = ProductPriceMapActivity.mPopView;
		assertTrue(shown(pop));
		assertEquals("白菜", popText(R.id.txt_ProductName));
		assertEquals("1.70元/公斤 [批发价]", popText(R.id.txt_Price));
		assertEquals("河南省鹤壁市淇滨区黄河路", popText(R.id.txt_Address));
		// The distance label is the row's Range with KM appended.
		assertEquals(rows.get(0).Range + "KM", popText(R.id.txt_Rang));

		// Tapping the popup starts the detail screen for price 10 at stage 2 and hides the popup.
		pop.performClick();
		Intent next = started();
		assertEquals(ProductPriceInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("PriceID"));
		assertEquals("2", next.getStringExtra("PriceType"));
		assertFalse(shown(pop));
	}

	/**
	 * Opening the map directly with sort, order and range extras filters the markers without going
	 * through the list. With the server stopped, opening again shows the network toast and adds no
	 * marker overlay.
	 */
	@Test
	public void rangeLimitsTheMarkersAndAMapTapHidesThePopup() throws Exception {
		login();
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		ProductPriceMapActivity activity = open(ProductPriceMapActivity.class, "PriceType", "1", "SortName", "Distant",
				"OrderName", "ASC", "RangSet", "50公里");
		assertEquals("生产价格", text(activity, R.id.txt_activitytitle));
		ProductPriceMapActivity.OverItemT markers = markers(activity);
		// Within 50 km and 100 days; 1001's prices 2, 4 and 5 carry no position; 1005 is 120 km off.
		assertEquals(Arrays.asList("1", "3", "6"), ids(markers));
		GeoPoint point = markers.getItem(2).getPoint();
		// 34880000 is latitude 34.88 in micro-degrees.
		assertEquals(34880000, point.getLatitudeE6(), 1);
		markers.onTap(2);
		assertTrue(shown(ProductPriceMapActivity.mPopView));
		// The GeoPoint overload of onTap is the map-tap path, which hides the popup that the index
		// tap showed.
		markers.onTap(point, activity.mMapView);
		assertFalse(shown(ProductPriceMapActivity.mPopView));

		server.stop();
		activity = open(ProductPriceMapActivity.class, "PriceType", "1", "SortName", "Distant", "OrderName", "ASC",
				"RangSet", "50公里");
		assertEquals("网络连接错误!", toast());
		// Null because markers() finds no OverItemT after the failed load.
		assertEquals(null, markers(activity));
	}
}
