/*
 * Tests the farm-supply point list, which lists points nearest first within the range chosen in
 * the spinner, around the location set in @Before. The list shows twenty points a page with a
 * load-more footer. Changing the range reloads the list, and the map link passes the range's text
 * on. addShops registers 19 extra shops through api(), so that 21 points fall within the default
 * range, and restart() registers them again right after restartServer().
 */
package com.nortefen.agripriceapp.nz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.productprice.PointProductListActivity;
import com.nortefen.bean.APIContants;

import org.junit.Before;
import org.junit.Test;

/** Farm-supply points near the user, by range and page, on to a point's prices. */
public class NongziPointActivityTest extends AppHarness {

	@Before
	public void logIn() throws Exception {
		login();
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
	}

	@Test
	public void pointsWithinTheUsersRangeAreListedNearestFirstAndOpenTheirPrices() throws Exception {
		NongziPointActivity activity = open(NongziPointActivity.class);
		// The user's range starts the spinner at 50 km, which covers two points.
		assertEquals("50公里", ((Spinner) activity.findViewById(R.id.cmb_rangset)).getSelectedItem().toString());
		ListView list = list(activity);
		assertEquals(2, rows(list));
		assertEquals("金丰农资", cell(list, 0, R.id.txt_listitem_pointname));
		// Distances are shown with one decimal, inside brackets.
		assertEquals("【4.8KM】", cell(list, 0, R.id.txt_listitem_distant));
		assertEquals("绿源农资", cell(list, 1, R.id.txt_listitem_pointname));
		// Two rows fit in one page, so there is no footer.
		assertEquals(0, list.getFooterViewsCount());

		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent next = started();
		assertEquals(PointProductListActivity.class.getName(), next.getComponent().getClassName());
		// This list opens a point's prices with PriceType 4.
		assertEquals("4", next.getStringExtra("PriceType"));
		assertEquals("9001", next.getStringExtra("PointCode"));
		assertEquals("郑州金丰农资店", next.getStringExtra("PointName"));
		assertEquals("信息采集点", next.getStringExtra("DataSource"));
	}

	@Test
	public void aNewRangeReloadsAndGoesToTheMap() throws Exception {
		NongziPointActivity activity = open(NongziPointActivity.class);
		Spinner range = (Spinner) activity.findViewById(R.id.cmb_rangset);
		// Position 5 is the nationwide range, which adds a third point farther away.
		range.setSelection(5);
		settle();
		assertEquals(3, rows(list(activity)));
		assertEquals("丰收农资", cell(list(activity), 2, R.id.txt_listitem_pointname));
		click(activity, R.id.txt_ditudingwei);
		Intent next = started();
		assertEquals(NongziPointMapActivity.class.getName(), next.getComponent().getClassName());
		// The map screen gets the spinner's text, not its position.
		assertEquals("全国", next.getStringExtra("RangSet"));

		// Position 0 narrows the range to the nearest point only.
		range.setSelection(0);
		settle();
		assertEquals(1, rows(list(activity)));
		assertEquals("金丰农资", cell(list(activity), 0, R.id.txt_listitem_pointname));
	}

	@Test
	public void moreThanAPageLoadsTheRestFromTheFooter() throws Exception {
		addShops();
		NongziPointActivity activity = open(NongziPointActivity.class);
		ListView list = list(activity);
		// The list has 21 points: 9001 at 4.8 km first, then shop0 to shop18, so page one ends
		// with shop18 at index 19 and the footer stays.
		assertEquals(20, rows(list));
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("shop18", cell(list, 19, R.id.txt_listitem_pointname));
		View more = list.findViewById(R.id.loadMoreButton);
		more.performClick();
		settle();
		assertEquals(21, rows(list));
		assertEquals("金丰农资", cell(list, 0, R.id.txt_listitem_pointname));
		// The second page adds 9002 at 29.7 km as row 20, the last one, so the footer goes.
		assertEquals("绿源农资", cell(list, 20, R.id.txt_listitem_pointname));
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aLoadErrorShowsTheEmptyView() throws Exception {
		server.stop();
		NongziPointActivity activity = open(NongziPointActivity.class);
		assertEquals("数据加载错误!", toast());
		assertTrue(shown(list(activity).getEmptyView()));
	}

	@Test
	public void aRefreshAfterAFailedLoadListsThePointsAndAFailedPageKeepsTheRows() throws Exception {
		server.stop();
		NongziPointActivity activity = open(NongziPointActivity.class);
		restart();
		ListView list = list(activity);
		pull(list, 1000);
		settle();
		assertEquals(20, rows(list));

		server.stop();
		Button more = (Button) list.findViewById(R.id.loadMoreButton);
		more.performClick();
		settle();
		// The failed page keeps the twenty rows and restores the button label.
		assertEquals(20, rows(list));
		assertEquals("查看更多...", more.getText().toString());
		restart();
		// After the restart the same click loads the 21st row, so the failed page was not counted
		// as loaded.
		more.performClick();
		settle();
		assertEquals(21, rows(list));
	}

	/** A new stand-in, with the shops of addShops. */
	private void restart() {
		restartServer();
		addShops();
	}

	/** 19 more farm-supply shops between 9001 (4.8 km) and 9002 (29.7 km). */
	private void addShops() {
		// Latitudes rise from 34.80 in steps of 0.005, each north of the user's 34.7466 and
		// farther than the one before, so the shops sort in index order.
		for (int i = 0; i < 19; i++)
			api("RegPointPrice.ashx?TypeID=4&Mobile=139000000" + (10 + i) + "&ShortName=shop" + i
					+ "&Latitude=" + (34.80 + i * 0.005) + "&longitude=113.6254");
	}

	private static ListView list(NongziPointActivity activity) {
		return (ListView) activity.findViewById(R.id.listView1);
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String cell(ListView list, int row, int id) {
		// row counts from the first data row, after any headers.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
