/*
 * Exercises price reporting and the two screens that list and map related prices, all against the
 * harness server. The reporting tests fill rows of lay_pricerecord_container with field() and
 * set() and choose values from dialogs with pick(). They send with txt_datasend, read the server
 * back with newest() and total(), and reopen the activity to see which values are filled in again.
 * PriceLinkListActivity is checked for its list, its item and map links, and a refresh that runs
 * while a first load is held open on a silent socket. PriceLinkMapActivity is checked for its
 * markers and popup.
 */
package com.nortefen.agripriceapp.pricerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.productprice.ProductPriceInfoActivity;
import com.nortefen.agripriceapp.productprice.ProductPriceListActivityTest;
import com.nortefen.bean.APIContants;

import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Reporting the point's prices, and the related prices list and map. */
public class PriceRecordActivityTest extends AppHarness {

	@Before
	public void logIn() throws Exception {
		login();
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
	}

	@Test
	public void aReportedPriceReachesTheServerAndIsFilledInAgain() throws Exception {
		PriceRecordActivity activity = open(PriceRecordActivity.class);
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.lay_pricerecord_container);
		// One row per product is expected, 白菜 first and 番茄 second; later steps address them by
		// index 0 and 1.
		assertEquals(2, rows.getChildCount());
		assertEquals("白菜", field(rows, 0, R.id.txt_pricerecord_zl));
		assertEquals("番茄", field(rows, 1, R.id.txt_pricerecord_zl));
		assertEquals("元/公斤", field(rows, 0, R.id.tv_pricerecord_unit));
		assertEquals("出售价", text(activity, R.id.tv_pricetype));

		click(activity, R.id.tv_pricetype);
		pick("采购价");
		assertEquals("采购价", text(activity, R.id.tv_pricetype));
		// Each arrow opens a choice dialog, and settle() runs before items() and pick() read it
		// through dialog().
		rows.getChildAt(0).findViewById(R.id.view_downarrow_ggdj1).performClick();
		settle();
		// The grade choices for 白菜 come in this order; pick() looks items up by text, so only this
		// assertion depends on the order.
		assertEquals("一级,二级,统货", String.join(",", items()));
		pick("二级");
		rows.getChildAt(0).findViewById(R.id.view_downarrow_ly1).performClick();
		settle();
		pick("包心紧实");
		assertEquals("二级", field(rows, 0, R.id.edit_pricerecord_ggdj));
		assertEquals("包心紧实", field(rows, 0, R.id.edit_pricerecord_ly1));
		set(rows, 0, R.id.edit_pricerecord_price1, "1.35");
		click(activity, R.id.txt_datasend);
		assertEquals("价格报送成功!", toast());

		// Only row 0 carried a price, so 10101 goes from the 16 prices the related-prices test
		// lists to 17, while 10201 stays at 5. The newest 10101 price must carry every choice made
		// above.
		JSONObject newest = newest("10101");
		assertEquals("1.35", newest.getString("AvgPrice"));
		assertEquals("1001", newest.getString("PointCode"));
		assertEquals("二级", newest.getString("GradeName"));
		assertEquals("采购价", newest.getString("PriceName"));
		assertEquals("包心紧实", newest.getString("PriceDesc"));
		assertEquals(17, total("10101"));
		assertEquals(5, total("10201"));

		// Reopening shows row 0's sent price, grade and remark filled in again, while row 1, which
		// had no price, stays empty.
		rows = (ViewGroup) open(PriceRecordActivity.class).findViewById(R.id.lay_pricerecord_container);
		assertEquals("1.35", field(rows, 0, R.id.edit_pricerecord_price1));
		assertEquals("二级", field(rows, 0, R.id.edit_pricerecord_ggdj));
		assertEquals("包心紧实", field(rows, 0, R.id.edit_pricerecord_ly1));
		assertEquals("", field(rows, 1, R.id.edit_pricerecord_price1));

		// Each row's link button opens the related-prices list for that row's product code, here
		// 番茄's 10201.
		rows.getChildAt(1).findViewById(R.id.btn_linkprice).performClick();
		Intent next = started();
		assertEquals(PriceLinkListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10201", next.getStringExtra("ProductCode"));
	}

	@Test
	public void missingPricesAndForbiddenWordsAreRefusedBeforeSending() throws Exception {
		PriceRecordActivity activity = open(PriceRecordActivity.class);
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.lay_pricerecord_container);
		// With every price empty, nothing is sent and a toast asks for a price.
		click(activity, R.id.txt_datasend);
		assertEquals("请填写价格!", toast());

		set(rows, 1, R.id.edit_pricerecord_price1, "3.10");
		set(rows, 1, R.id.edit_pricerecord_ggdj, "A&B");
		// The & in the grade is named in the toast. Once the grade is fixed, the word drop in the
		// remark is refused the same way.
		click(activity, R.id.txt_datasend);
		assertEquals("规格等级含有非法字符:&", toast());
		set(rows, 1, R.id.edit_pricerecord_ggdj, "一级");
		set(rows, 1, R.id.edit_pricerecord_ly1, "drop");
		click(activity, R.id.txt_datasend);
		assertEquals("备注含有非法字符:drop", toast());
		// None of the refused attempts reached the server or is filled in again on reopening.
		assertEquals(5, total("10201"));
		assertEquals("", field((ViewGroup) open(PriceRecordActivity.class).findViewById(R.id.lay_pricerecord_container), 1,
				R.id.edit_pricerecord_price1));
	}

	@Test
	public void onlyAcceptedPricesAreKeptAndErrorsAreToasted() throws Exception {
		PriceRecordActivity activity = open(PriceRecordActivity.class);
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.lay_pricerecord_container);
		set(rows, 0, R.id.edit_pricerecord_price1, "1.40");
		set(rows, 1, R.id.edit_pricerecord_price1, ".");
		// Row 0's 1.40 is accepted while row 1's lone dot is refused, with the reason after the
		// failure prefix. The accepted price is stored and refilled; the refused one is neither.
		click(activity, R.id.txt_datasend);
		assertEquals("价格报送失败:价格必须是数字!", toast());
		assertEquals("1.40", newest("10101").getString("AvgPrice"));
		assertEquals(5, total("10201"));
		activity = open(PriceRecordActivity.class);
		rows = (ViewGroup) activity.findViewById(R.id.lay_pricerecord_container);
		assertEquals("1.40", field(rows, 0, R.id.edit_pricerecord_price1));
		assertEquals("", field(rows, 1, R.id.edit_pricerecord_price1));

		// With the server stopped, the send fails as a network error and row 1's 3.30 is not
		// filled in on the next open.
		server.stop();
		set(rows, 1, R.id.edit_pricerecord_price1, "3.30");
		click(activity, R.id.txt_datasend);
		assertEquals("网络连接错误，请检查网络设置!", toast());
		rows = (ViewGroup) open(PriceRecordActivity.class).findViewById(R.id.lay_pricerecord_container);
		assertEquals("", field(rows, 1, R.id.edit_pricerecord_price1));
	}

	@Test
	public void relatedPricesAreListedForTheProduct() throws Exception {
		// Sixteen prices of 10101 are expected, and no load-more footer is shown.
		PriceLinkListActivity activity = open(PriceLinkListActivity.class, "ProductCode", "10101");
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		assertEquals(16, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(0, list.getFooterViewsCount());
		// Adapter positions count the headers first, so the first price sits right after them; the
		// same number is passed as position and id.
		int first = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(first, null, list);
		assertEquals("白菜", ((TextView) row.findViewById(R.id.txt_listitem_productname)).getText().toString());
		assertEquals("￥1.20", ((TextView) row.findViewById(R.id.txt_listitem_price)).getText().toString());
		// Opening an item passes the price's ID and price type 1 to the details screen.
		list.performItemClick(row, first, first);
		Intent next = started();
		assertEquals(ProductPriceInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("PriceID"));
		assertEquals("1", next.getStringExtra("PriceType"));

		click(activity, R.id.txt_ditudingwei);
		next = started();
		assertEquals(PriceLinkMapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10101", next.getStringExtra("ProductCode"));

		// A failed load toasts an error and leaves the list on its empty view.
		server.stop();
		activity = open(PriceLinkListActivity.class, "ProductCode", "10101");
		assertEquals("数据加载错误!", toast());
		assertTrue(shown(((ListView) activity.findViewById(R.id.listView1)).getEmptyView()));
	}

	@Test
	public void aRefreshBindsOnTheMainThreadEvenBeforeTheFirstLoadAndAReusedRowKeepsItsPicture() throws Exception {
		// A server socket on a free port accepts the first load's connection and never replies, so
		// that load stays pending while the refresh below runs. The request reaches it through
		// http.proxyPort, which is put back right after accept() so later requests reach the
		// harness server.
		ServerSocket silent = new ServerSocket(0);
		String strPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		Intent intent = new Intent(app, PriceLinkListActivity.class).putExtra("ProductCode", "10101");
		ListView list = Robolectric.buildActivity(PriceLinkListActivity.class, intent).setup().get().listview;
		Socket first = silent.accept(); // the first load, left unanswered
		System.setProperty("http.proxyPort", strPort);
		// The refresh binds its 16 rows even though the first load has not finished.
		pull(list, 1000);
		settle();
		assertEquals(16, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Row 1's view is reused for row 2; after settle() the reused image must show the nopic
		// resource, not price 1's picture.
		View row = list.getAdapter().getView(1, null, list); // price 1, with a picture
		ImageView img = (ImageView) list.getAdapter().getView(2, row, list).findViewById(R.id.imageView1);
		settle();
		assertEquals(R.drawable.nopic, shadowOf(img.getDrawable()).getCreatedFromResId());

		// One more 10101 price makes the next refresh return 17 rows, but they are bound only when
		// settle() runs.
		api("SendPrice.ashx?PointCode=1001&ProductCode=10101&Price=1.30");
		pull(list, 1000);
		Thread.sleep(500); // the reply is in; its rows wait for the main thread
		assertEquals(16, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		settle();
		assertEquals(17, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		first.close();
		silent.close();
		settle(); // the first load's failure lands here, not in the next test
	}

	@Test
	public void relatedPricesAreMarkedOnTheMapAndAMarkerOpensThePrice() throws Exception {
		PriceLinkMapActivity activity = open(PriceLinkMapActivity.class, "ProductCode", "10101");
		MapView map = (MapView) activity.findViewById(R.id.bmapsView);
		// The loop keeps the last PriceLinkMapActivity marker overlay and leaves null if the map
		// has none.
		PriceLinkMapActivity.OverItemT markers = null;
		for (Overlay overlay : map.getOverlays())
			if (overlay instanceof PriceLinkMapActivity.OverItemT)
				markers = (PriceLinkMapActivity.OverItemT) overlay;
		// the prices of 白菜 given with a position
		assertEquals(9, markers.size());
		View popup = PriceLinkMapActivity.mPopView;
		assertFalse(shown(popup));
		// Marker 0 is price 1: its popup joins value, unit and price name, and its distance from
		// the fixed coordinates reads 0.0KM.
		assertTrue(markers.onTap(0));
		assertTrue(shown(popup));
		assertEquals("白菜", ((TextView) popup.findViewById(R.id.txt_ProductName)).getText().toString());
		assertEquals("1.20元/公斤 [出售价]", ((TextView) popup.findViewById(R.id.txt_Price)).getText().toString());
		assertEquals("0.0KM", ((TextView) popup.findViewById(R.id.txt_Rang)).getText().toString());
		// Clicking the popup opens the price's details and hides the popup.
		popup.performClick();
		Intent next = started();
		assertEquals(ProductPriceInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("PriceID"));
		assertEquals("1", next.getStringExtra("PriceType"));
		assertFalse(shown(popup));
	}

	/**
	 * Reads page 1 with one price per page, which these tests take as the product's newest price.
	 */
	private JSONObject newest(String product) throws Exception {
		return new JSONObject(api("GetProductList.ashx?ProductCode=" + product + "&CurPage=1&PageSize=1"))
				.getJSONObject("Data").getJSONArray("List").getJSONObject(0);
	}

	/**
	 * Reads PriceTotal from the Intro object of the unpaged reply, the product's price count on
	 * the server.
	 */
	private int total(String product) throws Exception {
		return new JSONObject(api("GetProductList.ashx?ProductCode=" + product)).getJSONObject("Data")
				.getJSONObject("Intro").getInt("PriceTotal");
	}

	/**
	 * Turns the open dialog's items into plain strings so they can be joined or searched by text.
	 */
	private String[] items() {
		CharSequence[] items = shadowOf(dialog()).getItems();
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++)
			texts[i] = items[i].toString();
		return texts;
	}

	/**
	 * Clicks the item with exactly this text; a text that is not listed gives index -1.
	 */
	private void pick(String item) {
		shadowOf(dialog()).clickOnItem(java.util.Arrays.asList(items()).indexOf(item));
	}

	/**
	 * Reads the text of view id inside the given child row of the container; set() writes one the
	 * same way.
	 */
	private static String field(ViewGroup rows, int row, int id) {
		return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void set(ViewGroup rows, int row, int id, String value) {
		((EditText) rows.getChildAt(row).findViewById(id)).setText(value);
	}
}
