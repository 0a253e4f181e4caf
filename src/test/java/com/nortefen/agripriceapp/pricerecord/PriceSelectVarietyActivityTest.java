/*
 * Walks PriceSelectVarietyActivity from classes to subclasses to products and checks the result it
 * returns. Tapping a class in lay_varietyleft refills the subclass list. Tapping a subclass loads
 * its products and shows the product panel with its confirm button, and confirming sets SelectData
 * and finishes. DataType 0 keeps one pick as text,code, DataType 1 keeps several as text|code|unit
 * joined by commas, and Source sys also stores the pick as the followed variety.
 */
package com.nortefen.agripriceapp.pricerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;

import org.json.JSONObject;
import org.junit.Test;

/** Picking varieties by class and subclass, one or several. */
public class PriceSelectVarietyActivityTest extends AppHarness {

	@Test
	public void aClassesSubclassShowsItsProductsAndOneIsReturned() throws Exception {
		PriceSelectVarietyActivity activity = open(PriceSelectVarietyActivity.class, "DataType", "0", "ProductFlag", "A",
				"Source", "reg");
		ViewGroup classes = (ViewGroup) activity.findViewById(R.id.lay_varietyleft);
		// Four children are expected, and the first class's subclasses are listed before any tap;
		// the confirm button stays hidden until a subclass is opened.
		assertEquals(4, classes.getChildCount());
		assertEquals("水果", ((TextView) classes.getChildAt(1).findViewById(R.id.txt_varietyclass_text)).getText().toString());
		ListView subclasses = (ListView) activity.findViewById(R.id.listView1);
		assertEquals("叶菜类,茄果类", texts(subclasses, R.id.listitem_itemtext));
		assertFalse(shown(activity.findViewById(R.id.btn_queding)));

		classes.getChildAt(1).performClick();
		assertEquals("仁果类,浆果类", texts(subclasses, R.id.listitem_itemtext));
		tap(subclasses, 0);
		ListView products = (ListView) activity.findViewById(R.id.listView2);
		assertTrue(shown(activity.findViewById(R.id.lay_productselect)));
		assertTrue(shown(activity.findViewById(R.id.btn_queding)));
		assertEquals("苹果,梨", texts(products, R.id.txt_notebook_listitem_labeltext));
		tap(products, 0);
		tap(products, 1); // a single pick replaces the first
		click(activity, R.id.btn_queding);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Only the last tap counts, so 梨 comes back as its name and code 20102.
		assertEquals("梨,20102", shadowOf(activity).getResultIntent().getStringExtra("SelectData"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void multiSelectReturnsTextValueAndUnit() throws Exception {
		PriceSelectVarietyActivity activity = open(PriceSelectVarietyActivity.class, "DataType", "1", "ProductFlag", "U",
				"Source", "");
		tap((ListView) activity.findViewById(R.id.listView1), 0);
		ListView products = (ListView) activity.findViewById(R.id.listView2);
		tap(products, 0);
		// Both taps are kept in tap order, each with its unit.
		tap(products, 1);
		click(activity, R.id.btn_queding);
		assertEquals("白菜|10101|元/公斤,菠菜|10102|元/公斤", shadowOf(activity).getResultIntent().getStringExtra("SelectData"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fromTheSettingsThePickIsSavedAsTheFollowedVariety() throws Exception {
		login();
		PriceSelectVarietyActivity activity = open(PriceSelectVarietyActivity.class, "DataType", "0", "ProductFlag", "A",
				"Source", "sys");
		// Subclass 1 is expected to be 茄果类, whose first product is 番茄.
		tap((ListView) activity.findViewById(R.id.listView1), 1);
		tap((ListView) activity.findViewById(R.id.listView2), 0);
		click(activity, R.id.btn_queding);
		assertEquals("番茄,10201", shadowOf(activity).getResultIntent().getStringExtra("SelectData"));
		assertTrue(activity.isFinishing());
		// The login reply must then list exactly one followed variety, 10201.
		JSONObject user = new JSONObject(api("LoginPointPrice.ashx?Type=Code&PassWord=1001"));
		assertEquals(1, user.getJSONArray("Attention").length());
		assertEquals("10201", user.getJSONArray("Attention").getJSONObject(0).getString("Value"));
	}

	@Test
	public void noPickIsRefusedAndBackClosesThePanelFirst() throws Exception {
		PriceSelectVarietyActivity activity = open(PriceSelectVarietyActivity.class, "DataType", "0", "ProductFlag", "A",
				"Source", "reg");
		tap((ListView) activity.findViewById(R.id.listView1), 0);
		// Confirming with no product picked is refused and the activity stays open.
		click(activity, R.id.btn_queding);
		assertEquals("请选择品种!!", toast());
		// The first back only closes the product panel and hides the confirm button.
		click(activity, R.id.btn_returnback);
		assertFalse(shown(activity.findViewById(R.id.lay_productselect)));
		assertFalse(shown(activity.findViewById(R.id.btn_queding)));
		assertFalse(activity.isFinishing());
		// before registering, leaving without a variety is refused
		click(activity, R.id.btn_returnback);
		assertEquals("请至少选择一项关注品种!", toast());
		assertFalse(activity.isFinishing());

		activity = open(PriceSelectVarietyActivity.class, "DataType", "0", "ProductFlag", "A", "Source", "reg");
		// The server stops after the activity opened, so the classes are already shown but the
		// subclass's products cannot load.
		server.stop();
		tap((ListView) activity.findViewById(R.id.listView1), 0); // its products fail to load
		click(activity, R.id.btn_queding);
		assertEquals("请选择品种!!", toast());
		open(PriceSelectVarietyActivity.class, "DataType", "0", "ProductFlag", "A", "Source", "reg");
		assertEquals("数据加载失败!", toast());
	}

	/**
	 * Builds the row view and clicks it with the same number as position and id, then calls
	 * settle() before the next step reads the lists.
	 */
	private void tap(ListView list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/**
	 * Joins the text of view id from every adapter row with commas, with no comma before row 0.
	 */
	private static String texts(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(i == 0 ? "" : ",").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText());
		return sb.toString();
	}
}
