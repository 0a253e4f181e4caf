/*
 * Tests the registration's product list. The DataList extra seeds it with comma-separated
 * text|value pairs. Rows can be deleted or added through PriceSelectVarietyActivity, and back
 * returns the list as pairs in SelectData with RESULT_OK. An empty list is refused on both back
 * paths, each with its own toast. Entries repeated in the input or in the picks appear only once.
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

import org.junit.Test;

/** The registration's own product list, returned as text|value pairs. */
public class SelectProductActivityTest extends AppHarness {

	@Test
	public void theGivenListIsEditedAndReturned() throws Exception {
		// Two pairs in give two rows, in input order.
		SelectProductActivity activity = open(SelectProductActivity.class, "DataType", "1", "DataList", "白菜|10101,番茄|10201");
		ListView list = (ListView) activity.findViewById(R.id.lv_productlist);
		assertEquals("白菜,番茄", texts(list));
		// Selects row 0 so the delete leaves only the second pair.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		click(activity, R.id.btn_delete);
		assertEquals("番茄", texts(list));
		click(activity, R.id.btn_black);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result uses the same text|value form as DataList.
		assertEquals("番茄|10201", shadowOf(activity).getResultIntent().getStringExtra("SelectData"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyListIsRefusedAndPicksAreAddedOnce() throws Exception {
		// An empty DataList string gives an empty list.
		SelectProductActivity activity = open(SelectProductActivity.class, "DataType", "1", "DataList", "");
		// The button and the back key both refuse while the list is empty, with different toasts,
		// and the screen stays open.
		click(activity, R.id.btn_black);
		assertEquals("请至少选择一个产品!", toast());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("请至少选择一项上报品种!", toast());
		assertFalse(activity.isFinishing());

		click(activity, R.id.btnaddproduct);
		Intent picker = started();
		assertEquals(PriceSelectVarietyActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("1", picker.getStringExtra("DataType"));
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("SelectData", "白菜|10101|元/公斤,菠菜|10102|元/公斤"));
		// The second result repeats 10102, which is skipped, so the list holds two rows.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SelectData", "菠菜|10102|元/公斤"));
		ListView list = (ListView) activity.findViewById(R.id.lv_productlist);
		assertEquals("白菜,菠菜", texts(list));
		click(activity, R.id.btn_black);
		// Units from the picks are dropped in the returned pairs.
		assertEquals("白菜|10101,菠菜|10102", shadowOf(activity).getResultIntent().getStringExtra("SelectData"));
	}

	@Test
	public void entriesAlsoReportedByTheUserAreAllKeptAndRepeatsDropped() throws Exception {
		// Even with a user logged in, the given list is shown; the third entry repeats the first
		// and is dropped.
		login();
		SelectProductActivity activity = open(SelectProductActivity.class, "DataType", "1", "DataList",
				"白菜|10101,番茄|10201,白菜|10101");
		assertEquals("白菜,番茄", texts((ListView) activity.findViewById(R.id.lv_productlist)));
	}

	private static String texts(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Row labels are joined with commas from adapter-built views, giving "" when there are no
		// rows.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(i == 0 ? "" : ",").append(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.txt_notebook_listitem_labeltext)).getText());
		return sb.toString();
	}
}
