/*
 * Drives ProductPriceListActivity against the harness's server and checks the IDs of the rows it
 * binds for each price stage, range, sort order and page. Each test logs in, sets the fixed
 * longitude and latitude in APIContants, opens the screen and acts on a view. It then calls
 * settle() and reads the adapter through ids() or rowText(). Adapter position 0 is the pull
 * header, so data row i sits at position i + 1. Some tests point the http.proxyPort system
 * property elsewhere to make a request fail or hang, and put the old value back before the next
 * request.
 */
package com.nortefen.agripriceapp.productprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.MainLayoutActivity;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.widget.LjwRefreshListView;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPriceInfo;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Prices of the followed product by stage, range, sort and page. */
public class ProductPriceListActivityTest extends AppHarness {

	/**
	 * APIContants holds the position that distances and the range filter are measured from, so it
	 * is set before open() and the first load already uses it.
	 */
	ProductPriceListActivity list(String strType) throws Exception {
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		return open(ProductPriceListActivity.class, "PriceType", strType);
	}

	/**
	 * Walks the adapter in order and keeps only CPriceInfo items, so header and footer entries are
	 * skipped; a list with no adapter yet gives an empty list instead of a NullPointerException.
	 */
	static List<String> ids(ProductPriceListActivity activity) {
		List<String> list = new ArrayList<String>();
		ListAdapter adapter = activity.listview.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof CPriceInfo)
				list.add(((CPriceInfo) adapter.getItem(i)).ID);
		return list;
	}

	/** The price 1001 reports now for product strCode; its new ID. */
	String sendPrice(String strCode, String strPrice) throws Exception {
		// Posts a new price at point 1001 through the SendPrice API with the grade and price name
		// fixed; the JSON reply's ID field names the new row that later assertions look for.
		String strReply = api("SendPrice.ashx?PointCode=1001&ProductCode=" + strCode + "&Price=" + strPrice
				+ "&Grade=一级&PriceName=出售价");
		return new org.json.JSONObject(strReply).getString("ID");
	}

	/**
	 * Builds the sort menu's row view for iPos and clicks it with position and id both iPos; the
	 * screen reloads in that order, so callers settle() afterwards.
	 */
	static void sortBy(ProductPriceListActivity activity, int iPos) {
		ListView sort = (ListView) activity.findViewById(R.id.lv_sortlistview);
		sort.performItemClick(sort.getAdapter().getView(iPos, null, sort), iPos, iPos);
	}

	static String rowText(ListView listview, int iRow, int id) {
		// iRow counts data rows, so the adapter position is iRow + 1 past the pull header; passing
		// no convertView makes the text come only from the bound item.
		View row = listview.getAdapter().getView(iRow + 1, null, listview);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The menu button starts this screen, and its intent is taken from started(); four nearby
	 * prices fill one page, so no load-more footer is left. Clicking adapter position 4, the
	 * fourth data row, starts the detail screen with that row's ID 6 and stage 1.
	 */
	@Test
	public void productionButtonListsNearbyPricesOfTheFollowedProductAndOpensOne() throws Exception {
		login();
		MainLayoutActivity menu = open(MainLayoutActivity.class);
		click(menu, R.id.btn_menu_scjgfwq);
		ProductPriceListActivity activity = Robolectric.buildActivity(ProductPriceListActivity.class, started())
				.setup().get();
		settle();
		assertEquals("生产环节", text(activity, R.id.txt_title));
		assertEquals(Arrays.asList("1", "2", "3", "6"), ids(activity));
		LjwRefreshListView listview = activity.listview;
		assertEquals("白菜", rowText(listview, 0, R.id.txt_listitem_productname));
		assertEquals("￥1.20", rowText(listview, 0, R.id.txt_listitem_price));
		assertEquals("张庄菜农", rowText(listview, 0, R.id.txt_listitem_pointname));
		assertEquals("0.0千米", rowText(listview, 0, R.id.txt_listitem_rang));
		assertEquals(0, listview.getFooterViewsCount());

		listview.performItemClick(listview.getAdapter().getView(4, null, listview), 4, 4);
		Intent next = started();
		assertEquals(ProductPriceInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6", next.getStringExtra("PriceID"));
		assertEquals("1", next.getStringExtra("PriceType"));
	}

	@Test
	public void eachStageHasItsTitleAndPrices() throws Exception {
		login();
		ProductPriceListActivity activity = list("2");
		assertEquals("流通环节", text(activity, R.id.txt_title));
		assertEquals(Arrays.asList("8", "9"), ids(activity));
		activity = list("3");
		assertEquals("零售环节", text(activity, R.id.txt_title));
		// Nearest first: 1003's price (about 15 km) before 1004's in Kaifeng (about 40 km).
		assertEquals(Arrays.asList("16", "13", "14"), ids(activity));
	}

	/**
	 * The range spinner starts at its 50 km entry; entry 1 still yields the same four rows, and
	 * only entry 5 reaches far enough to add price 7.
	 */
	@Test
	public void changingTheRangeReloads() throws Exception {
		login();
		ProductPriceListActivity activity = list("1");
		Spinner range = (Spinner) activity.findViewById(R.id.cmb_rangset);
		assertEquals("50公里", range.getSelectedItem());
		range.setSelection(1);
		settle();
		// 1005's price is about 120 km away.
		assertEquals(Arrays.asList("1", "2", "3", "6"), ids(activity));
		range.setSelection(5);
		settle();
		assertEquals(Arrays.asList("1", "2", "3", "6", "7"), ids(activity));
	}

	/**
	 * The sort button shows the sort layer; choosing an option hides it, writes the option's label
	 * into txt_sortsettext and reloads. Option 2 puts price 6 first, options 1 and 3 give other
	 * orders, and option 0 restores the starting order 1, 2, 3, 6.
	 */
	@Test
	public void sortOptionsReorder() throws Exception {
		login();
		ProductPriceListActivity activity = list("1");
		View sortLayer = activity.findViewById(R.id.lay_sortlayer);
		click(activity, R.id.btn_setsortset);
		assertTrue(shown(sortLayer));
		sortBy(activity, 2);
		settle();
		assertFalse(shown(sortLayer));
		assertEquals("价格最高", text(activity, R.id.txt_sortsettext));
		assertEquals(Arrays.asList("6", "1", "2", "3"), ids(activity));
		sortBy(activity, 1);
		settle();
		assertEquals(Arrays.asList("3", "2", "1", "6"), ids(activity));
		sortBy(activity, 3);
		settle();
		assertEquals(Arrays.asList("1", "6", "2", "3"), ids(activity));
		sortBy(activity, 0);
		settle();
		assertEquals(Arrays.asList("1", "2", "3", "6"), ids(activity));
	}

	@Test
	public void loadMoreAppendsTheNextPageAndPullToRefreshReloadsPageOne() throws Exception {
		// Prices 1.30 to 1.37 are posted, eight rows on top of the four nearby ones, so 12 rows
		// are in range and page one shows 10 of them with a footer.
		for (int i = 0; i < 8; i++)
			sendPrice("10101", "1.3" + i);
		login();
		ProductPriceListActivity activity = list("1");
		LjwRefreshListView listview = activity.listview;
		List<String> page1 = ids(activity);
		assertEquals(10, page1.size());
		assertEquals(1, listview.getFooterViewsCount());

		TextView more = (TextView) listview.findViewById(R.id.loadMoreButton);
		// The old port is kept so it can be restored once the failed page has been checked.
		String strPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing answers: page 2 fails
		more.performClick();
		settle();
		// A failed page leaves the page-one rows bound and puts the button's normal label back, so
		// it can be tapped again.
		assertEquals(page1, ids(activity));
		assertEquals("查看更多...", more.getText().toString());
		System.setProperty("http.proxyPort", strPort);
		more.performClick();
		settle();
		List<String> all = ids(activity);
		assertEquals(12, all.size());
		assertEquals(page1, all.subList(0, 10));
		assertEquals(Arrays.asList("3", "6"), all.subList(10, 12));
		assertEquals(0, listview.getFooterViewsCount());

		// A newer price posted now must head the list only after a real refresh, not after a short
		// pull.
		String strNew = sendPrice("10101", "1.50");
		pull(listview, 100); // less than the header's height: no refresh
		settle();
		assertEquals(all, ids(activity));
		// A pull longer than the header's height starts a reload of page one.
		pull(listview, 1000);
		Thread.sleep(500); // the reply is in; its rows wait for the main thread
		assertEquals(all, ids(activity));
		settle();
		List<String> ids = ids(activity);
		// The refresh replaces the 12 rows with page one alone, 10 rows, led by the newest price.
		assertEquals(10, ids.size());
		assertEquals(strNew, ids.get(0));
	}

	/**
	 * A ServerSocket on a free port accepts the first page's request and never answers, so that
	 * load stays pending while a pull-to-refresh binds the four rows. The row view built for price
	 * 1, which has a picture, is then reused for position 2, and its image must show the nopic
	 * drawable.
	 */
	@Test
	public void aRefreshBeforeThePageArrivesBindsItsRowsAndAReusedRowDropsThePicture() throws Exception {
		login();
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		ServerSocket silent = new ServerSocket(0);
		String strPort = System.getProperty("http.proxyPort");
		// Only requests made while this property is set go to the silent socket; the old port is
		// restored before the refresh so that request reaches the server.
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		Intent intent = new Intent(app, ProductPriceListActivity.class).putExtra("PriceType", "1");
		ProductPriceListActivity activity = Robolectric.buildActivity(ProductPriceListActivity.class, intent).setup().get();
		Socket first = silent.accept(); // the first page's request, left unanswered
		System.setProperty("http.proxyPort", strPort);
		pull(activity.listview, 1000);
		settle();
		assertEquals(Arrays.asList("1", "2", "3", "6"), ids(activity));
		ListAdapter adapter = activity.listview.getAdapter();
		// settle() after this first binding lets price 1's picture load finish before the row view
		// is reused.
		View row = adapter.getView(1, null, activity.listview); // price 1 has a picture
		settle();
		ImageView img = (ImageView) adapter.getView(2, row, activity.listview).findViewById(R.id.imageView1);
		assertEquals(R.drawable.nopic, shadowOf(img.getDrawable()).getCreatedFromResId());
		first.close();
		silent.close();
		settle(); // the first load's failure lands here, not in the next test
	}

	@Test
	public void nothingInRangeShowsTheEmptyViewWhichRetries() throws Exception {
		// Set before login() so that the session starts with product 10202 followed, for which
		// point 1001 has no price in range.
		api("SetPointAttention.ashx?PointCode=1001&Atte=10202");
		login();
		ProductPriceListActivity activity = list("1");
		View empty = activity.listview.getEmptyView();
		assertTrue(shown(empty));
		assertNull(toast());
		String strNew = sendPrice("10202", "4.00");
		empty.performClick();
		settle();
		assertEquals(Arrays.asList(strNew), ids(activity));
		assertFalse(shown(empty));

		// With the server stopped, changing the range still reloads; the failure brings the
		// network toast and leaves the empty view shown.
		server.stop();
		((Spinner) activity.findViewById(R.id.cmb_rangset)).setSelection(5);
		settle();
		assertEquals("网络连接错误!", toast());
		assertTrue(shown(empty));
	}
}
