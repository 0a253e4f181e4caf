/*
 * Exercises the report-products list. After login, DataType 1 lists the point's reported products
 * from APIContants.ShangbaoProductList. Deletions change that list at once, and back uploads it;
 * the server's login reply then reflects the change. Picks from PriceSelectVarietyActivity arrive
 * as text|value|unit triples and are added only if new. Before login, the list is handed back to
 * the caller as text|value pairs in SelectData instead. DataType 0 simply closes on the button or
 * the back key.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.pricerecord.PriceSelectVarietyActivity;
import com.nortefen.bean.APIContants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The report products list: add, delete, save. */
public class ProductListActivityTest extends AppHarness {

	@Test
	public void aDeletedProductIsNoLongerReportedAfterGoingBack() throws Exception {
		login();
		ProductListActivity activity = open(ProductListActivity.class, "DataType", "1");
		ListView list = (ListView) activity.findViewById(R.id.lv_productlist);
		// Point 1001 starts with two report products, read in row order.
		assertEquals("白菜,番茄", texts(list));
		// Selecting row 1 and deleting leaves row 0; the static list shrinks immediately, before
		// any save.
		tap(list, 1);
		click(activity, R.id.btn_delete);
		assertEquals("白菜", texts(list));
		assertEquals(1, APIContants.ShangbaoProductList.size());
		click(activity, R.id.btn_black);
		assertTrue(activity.isFinishing());
		// Logging in again by code 1001 returns the saved products, and only value 10101 remains.
		JSONArray products = new JSONObject(api("LoginPointPrice.ashx?Type=Code&PassWord=1001")).getJSONArray("Product");
		assertEquals(1, products.length());
		assertEquals("10101", products.getJSONObject(0).getString("Value"));
	}

	@Test
	public void pickedProductsAreAddedOnceAndASaveErrorKeepsTheScreen() throws Exception {
		login();
		ProductListActivity activity = open(ProductListActivity.class, "DataType", "1");
		click(activity, R.id.btnaddproduct);
		Intent picker = started();
		assertEquals(PriceSelectVarietyActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("1", picker.getStringExtra("DataType"));
		// The picker gets ProductFlag "U" along with DataType.
		assertEquals("U", picker.getStringExtra("ProductFlag"));
		// receiveResult hands the picker's reply to the screen as a real result would; items are
		// comma-separated text|value|unit triples.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("SelectData", "菠菜|10102|元/公斤,白菜|10101|元/公斤"));
		ListView list = (ListView) activity.findViewById(R.id.lv_productlist);
		// Value 10102 is new and appended, while 10101 is already listed and skipped, giving three
		// rows, not four.
		assertEquals("白菜,番茄,菠菜", texts(list));
		// The third field of a pick is kept as the added entry's unit.
		assertEquals("元/公斤", APIContants.ShangbaoProductList.get(2).ItemUnit);

		// With the server stopped, the save on back fails, so the screen toasts and stays open.
		server.stop();
		click(activity, R.id.btn_black);
		assertEquals("信息更新失败", toast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void beforeLoginThePairsGoBackToTheCaller() throws Exception {
		// With no login, the screen returns its list to the caller instead of saving it.
		ProductListActivity activity = open(ProductListActivity.class, "DataType", "1");
		click(activity, R.id.btn_black);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// An empty list comes back as an empty string, still with RESULT_OK.
		assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("SelectData"));

		activity = open(ProductListActivity.class, "DataType", "1");
		click(activity, R.id.btnaddproduct);
		shadowOf(activity).receiveResult(started(), Activity.RESULT_OK,
				new Intent().putExtra("SelectData", "白菜|10101|元/公斤,苹果|20101|元/公斤"));
		click(activity, R.id.btn_black);
		// The returned pairs drop the unit, so "白菜|10101|元/公斤" becomes "白菜|10101".
		assertEquals("白菜|10101,苹果|20101", shadowOf(activity).getResultIntent().getStringExtra("SelectData"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFollowedVarietyListLeavesByButtonAndKey() throws Exception {
		ProductListActivity activity = open(ProductListActivity.class, "DataType", "0");
		click(activity, R.id.btn_black);
		assertTrue(activity.isFinishing());
		activity = open(ProductListActivity.class, "DataType", "0");
		// Calls onKeyDown directly with a back-key event, the route the hardware key takes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	private static void tap(ListView list, int position) {
		// Fires the list's item click on row views built from the adapter, with the position used
		// as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String texts(ListView list) {
		// Joins every row's label with commas, building rows from the adapter. An empty list gives
		// "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(i == 0 ? "" : ",").append(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.txt_notebook_listitem_labeltext)).getText());
		return sb.toString();
	}
}
