/*
 * Exercises the followed-points screen for point 1001 against the test server. Before each test
 * the follow set is written directly on the server, and the screen then loads it as three rows.
 * Tests tap rows to toggle selection, delete the selection, and press back, which closes the
 * screen. The follow list is then read back from the server to see what was saved. A stopped
 * server covers both the load-error toast and the case where no list ever loaded.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.nortefen.AppHarness;

import org.junit.Before;
import org.junit.Test;

/** Managing the followed points: select, delete, save. */
public class FocuspublishActivityTest extends AppHarness {

	@Before
	public void logIn() throws Exception {
		login();
		// Writes point 1001's follows through the server's own endpoint, so every test opens the
		// screen with the same three-row list.
		api("SetAttePoint.ashx?PointCode=1001&Poi=1005,9001&Flag=0");
	}

	@Test
	public void deletedPointsAreNoLongerFollowedAfterSaving() throws Exception {
		FocuspublishActivity activity = open(FocuspublishActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_productlist);
		assertEquals(3, list.getCount());
		assertEquals("郑州惠民蔬菜加工有限公司", name(list, 0));
		// Row 0 is selected, and row 2 is selected and then unselected, so only row 0 goes and the
		// count drops from 3 to 2.
		tap(list, 0);
		tap(list, 2);
		tap(list, 2); // a second tap unselects
		click(activity, R.id.btn_delete);
		assertEquals(2, list.getCount());
		// Once row 0 is removed, the former second row moves up to position 0.
		assertEquals("鹤壁市淇滨农产品批发市场", name(list, 0));
		// Deleting only edits the local list; the screen stays open until back is pressed.
		assertFalse(activity.isFinishing());

		click(activity, R.id.btn_black);
		assertTrue(activity.isFinishing());
		// After the save, 1003 is no longer followed while 1005 and 9001 remain, so the removed
		// row was 1003.
		String follows = api("GetAttePointList.ashx?PointCode=1001");
		assertFalse(follows.contains("\"Code\":\"1003\""));
		assertTrue(follows.contains("\"Code\":\"1005\""));
		assertTrue(follows.contains("\"Code\":\"9001\""));
	}

	@Test
	public void deletingEverythingLeavesNoFollowsAndALoadErrorToasts() throws Exception {
		FocuspublishActivity activity = open(FocuspublishActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_productlist);
		for (int i = 0; i < 3; i++)
			tap(list, i);
		click(activity, R.id.btn_delete);
		assertEquals(0, list.getCount());
		click(activity, R.id.btn_black);
		assertTrue(activity.isFinishing());
		// An empty follow set is still saved and read back as an empty JSON List array.
		assertTrue(api("GetAttePointList.ashx?PointCode=1001").contains("\"List\":[]"));

		// With the server stopped, reopening the screen fails to load; it shows the error toast
		// but does not close.
		server.stop();
		activity = open(FocuspublishActivity.class);
		assertEquals("数据加载错误!", toast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutALoadedListDeleteDoesNothingAndBackCloses() throws Exception {
		server.stop();
		FocuspublishActivity activity = open(FocuspublishActivity.class);
		click(activity, R.id.btn_delete);
		assertFalse(activity.isFinishing());
		click(activity, R.id.btn_black);
		assertTrue(activity.isFinishing());
	}

	private static void tap(ListView list, int position) {
		// Builds the row view straight from the adapter and passes the position as both position
		// and id, so the item-click listener fires without a laid-out list.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String name(ListView list, int position) {
		// Reads a row's label by building that row from the adapter, so it does not depend on
		// which rows are on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_notebook_listitem_labeltext))
				.getText().toString();
	}
}
