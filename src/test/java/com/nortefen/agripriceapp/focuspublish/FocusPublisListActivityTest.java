/*
 * Tests the followed-points list and one point's price list, both logged in with the device
 * location fixed by the @Before method. The point screen shows ten prices a page, with a load-more
 * footer that disappears once every row is shown and comes back when pull-to-refresh reloads the
 * first page. Extra prices are added through api() calls to SendPrice before the screen opens.
 * Failures toast a load error, and the point screen's PageIndex shows that a failed page does not
 * advance it.
 */
package com.nortefen.agripriceapp.focuspublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.productprice.ProductPriceInfoActivity;
import com.nortefen.bean.APIContants;

import org.junit.Before;
import org.junit.Test;

/** The followed points, and one followed point's prices. */
public class FocusPublisListActivityTest extends AppHarness {

	@Before
	public void logIn() throws Exception {
		login();
		// Set before any screen opens, so the listing screens can use this location when they
		// load.
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
	}

	@Test
	public void aFollowedPointOpensWithItsPrices() throws Exception {
		FocusPublisListActivity activity = open(FocusPublisListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_productlist);
		assertEquals(1, list.getCount());
		assertEquals("惠民加工", cell(list, 0, R.id.txt_listitem_pointname));
		// Clicking the only row starts the point screen with that point's code and data source.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = started();
		assertEquals(FocusPublishPointActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1003", next.getStringExtra("PointCode"));
		assertEquals("信息采集点", next.getStringExtra("DataSource"));

		FocusPublishPointActivity point = open(FocusPublishPointActivity.class, "PointCode", "1003", "DataSource", "信息采集点");
		list = (ListView) point.findViewById(R.id.listView1);
		assertEquals(6, rows(list));
		// Rows are addressed after the header count, because headers come first in the adapter.
		assertEquals("白菜", cell(list, list.getHeaderViewsCount(), R.id.txt_listitem_productname));
		assertEquals("￥1.60", cell(list, list.getHeaderViewsCount(), R.id.txt_listitem_price));
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		next = started();
		assertEquals(ProductPriceInfoActivity.class.getName(), next.getComponent().getClassName());
		// The first price row carries its PriceID and PriceType 2 on to the detail screen.
		assertEquals("8", next.getStringExtra("PriceID"));
		assertEquals("2", next.getStringExtra("PriceType"));
	}

	@Test
	public void aPointsPricesArePagedByTen() throws Exception {
		// Five more prices on top of point 1003's six make eleven, one more than a page.
		for (int i = 0; i < 5; i++)
			api("SendPrice.ashx?PointCode=1003&ProductCode=30101&Price=2.4" + i);
		FocusPublishPointActivity point = open(FocusPublishPointActivity.class, "PointCode", "1003", "DataSource", "信息采集点");
		ListView list = (ListView) point.findViewById(R.id.listView1);
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
		list.findViewById(R.id.loadMoreButton).performClick();
		settle();
		// The second page adds the one remaining row and removes the footer.
		assertEquals(11, rows(list));
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("￥1.50", cell(list, list.getHeaderViewsCount() + 10, R.id.txt_listitem_price));
		// A pull of 1000 reloads only the first page, so the count drops back to ten and the
		// footer returns.
		pull(list, 1000);
		settle();
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aRefreshAfterAFailedLoadShowsThePricesAndAFailedPageIsAskedAgain() throws Exception {
		// The first load fails with the server down; the server is then restarted and given prices
		// before the refresh.
		server.stop();
		FocusPublishPointActivity point = open(FocusPublishPointActivity.class, "PointCode", "1003", "DataSource", "信息采集点");
		assertEquals("数据加载错误!", toast());
		restartServer();
		for (int i = 0; i < 5; i++)
			api("SendPrice.ashx?PointCode=1003&ProductCode=30101&Price=2.4" + i);
		ListView list = (ListView) point.findViewById(R.id.listView1);
		pull(list, 1000);
		settle();
		assertEquals(10, rows(list));
		server.stop();
		Button more = (Button) list.findViewById(R.id.loadMoreButton);
		more.performClick();
		settle();
		assertEquals("数据加载错误!", toast());
		// After the failure the button shows its idle label again, and PageIndex stays at 1, so
		// the next click asks for the same page.
		assertEquals("查看更多...", more.getText().toString());
		assertEquals(1, point.PageIndex);
		assertEquals(10, rows(list));
	}


	@Test
	public void comingBackFromTheSearchReloadsAndAnEmptyListShowsItsEmptyView() throws Exception {
		FocusPublisListActivity activity = open(FocusPublisListActivity.class);
		click(activity, R.id.btn_searchfocus);
		Intent search = started();
		assertEquals(SearchFocuspublishActivity.class.getName(), search.getComponent().getClassName());
		// Following 9002 from outside the screen and then returning from the search must make the
		// list reload with two rows.
		api("SetAttePoint.ashx?PointCode=1001&Poi=9002&Flag=0");
		shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent());
		settle();
		ListView list = (ListView) activity.findViewById(R.id.lv_productlist);
		assertEquals(2, list.getCount());
		assertEquals("绿源农资", cell(list, 1, R.id.txt_listitem_pointname));

		// This call leaves the user with no followed points, as the empty list below shows.
		api("SetAttePoint.ashx?PointCode=1001&Poi=&Flag=1");
		activity = open(FocusPublisListActivity.class);
		list = (ListView) activity.findViewById(R.id.lv_productlist);
		assertNull(list.getAdapter());
		assertTrue(shown(list.getEmptyView()));

		server.stop();
		open(FocusPublisListActivity.class);
		assertEquals("数据加载错误!", toast());
	}

	private static int rows(ListView list) {
		// Counts data rows only, leaving out the header and the load-more footer.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String cell(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
