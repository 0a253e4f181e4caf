/*
 * Drives the point search. A name typed into the search field is sent by the search button, and
 * each result row has a follow button that asks for confirmation in a dialog. The follow list is
 * then checked directly by calling GetAttePointList through api(). Clicking a row opens that
 * point, and the back button finishes the screen with RESULT_OK.
 */
package com.nortefen.agripriceapp.focuspublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;

import org.junit.Before;
import org.junit.Test;

/** Finding points by name and following one after confirming. */
public class SearchFocuspublishActivityTest extends AppHarness {

	@Before
	public void logIn() throws Exception {
		login();
	}

	@Test
	public void aFoundPointIsFollowedAfterConfirming() throws Exception {
		SearchFocuspublishActivity activity = open(SearchFocuspublishActivity.class);
		ListView list = search(activity, "农资");
		// This name matches three points; row 1 is read for its name and address.
		assertEquals(3, list.getCount());
		assertEquals("绿源农资", cell(list, 1, R.id.txt_listitem_pointname));
		assertEquals("河南省郑州市中牟县青年路", cell(list, 1, R.id.txt_listitem_address));

		follow(list, 1);
		assertEquals("确定要关注此发布点吗?", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("关注成功!", toast());
		String follows = api("GetAttePointList.ashx?PointCode=1001");
		// The follow list now holds both the point already followed and the new one.
		assertTrue(follows.contains("\"Code\":\"1003\""));
		assertTrue(follows.contains("\"Code\":\"9002\""));

		// Row 0 is a different result, and opening it passes its code, 9001.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = started();
		assertEquals(FocusPublishPointActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9001", next.getStringExtra("PointCode"));

		click(activity, R.id.txt_btn_back);
		// Back sets RESULT_OK, so the calling list gets a result to react to.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyAndFruitlessSearchesAndACancelledFollowChangeNothing() throws Exception {
		SearchFocuspublishActivity activity = open(SearchFocuspublishActivity.class);
		click(activity, R.id.txt_btnsearch);
		// An empty name is refused before any request, so no adapter is set.
		assertEquals("请输入要查找的报价点名称!", toast());
		assertNull(((ListView) activity.findViewById(R.id.lv_productlist)).getAdapter());

		ListView list = search(activity, "农资");
		follow(list, 0);
		// Cancelling the dialog leaves 9001 unfollowed.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(api("GetAttePointList.ashx?PointCode=1001").contains("9001"));

		server.stop();
		follow(list, 0);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// With the server stopped, a confirmed follow toasts a load error.
		assertEquals("数据加载错误!", toast());
	}

	@Test
	public void aSearchWithoutMatchesShowsTheEmptyView() throws Exception {
		SearchFocuspublishActivity activity = open(SearchFocuspublishActivity.class);
		assertEquals(3, search(activity, "农资").getCount());
		ListView list = search(activity, "上海");
		// A search with no match removes the previous adapter instead of leaving the old results
		// in place.
		assertNull(list.getAdapter());
		assertTrue(shown(list.getEmptyView()));
	}

	private ListView search(SearchFocuspublishActivity activity, String name) throws Exception {
		((EditText) activity.findViewById(R.id.edittext_searchname)).setText(name);
		click(activity, R.id.txt_btnsearch);
		return (ListView) activity.findViewById(R.id.lv_productlist);
	}

	/** The row's 关注 button, as the list shows it. */
	private static void follow(ListView list, int position) {
		// The row view is built fresh, so the click reaches the button listener the adapter
		// attaches.
		list.getAdapter().getView(position, null, list).findViewById(R.id.btn_gzpoint).performClick();
	}

	private static String cell(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
