/*
 * Checks one point's price list. ids() reads the CPriceInfo IDs in list order, point() opens the
 * list for a point code with fixed coordinates, and sendPrice() adds a price on the server to
 * change what the list returns. The tests cover arriving from a price's details, following the
 * point, paging ten at a time behind a load-more footer, pull-to-refresh, the empty view's retry
 * and the failure toasts.
 */
package com.nortefen.agripriceapp.productprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPriceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** One point's prices, paged, and following that point. */
public class PointProductListActivityTest extends AppHarness {

	PointProductListActivity point(String strCode) throws Exception {
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		return open(PointProductListActivity.class, "PriceType", "1", "PointCode", strCode, "DataSource", "信息采集点",
				"PointName", "点");
	}

	/**
	 * Items that are not CPriceInfo are skipped, and a list without an adapter gives an empty
	 * list.
	 */
	static List<String> ids(PointProductListActivity activity) {
		List<String> list = new ArrayList<String>();
		ListAdapter adapter = activity.listview.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof CPriceInfo)
				list.add(((CPriceInfo) adapter.getItem(i)).ID);
		return list;
	}

	String sendPrice(String strPoint) throws Exception {
		// Adds a 10201 price of 3.10 for the point and returns the new price's ID.
		return new JSONObject(api("SendPrice.ashx?PointCode=" + strPoint + "&ProductCode=10201&Price=3.10")).getString("ID");
	}

	@Test
	public void theDetailsPointShowsItsPricesAndCanBeFollowed() throws Exception {
		login();
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		ProductPriceInfoActivity info = open(ProductPriceInfoActivity.class, "PriceID", "7", "PriceType", "1");
		click(info, R.id.btn_pubpointname);
		// The list is built from the intent the details screen started, so it gets exactly the
		// extras that screen sent.
		PointProductListActivity activity = Robolectric.buildActivity(PointProductListActivity.class, started())
				.setup().get();
		settle();
		assertEquals("淇滨市场", text(activity, R.id.txt_title));
		// 1005's production-stage prices, newest first: 小麦 today, 白菜 two days ago.
		assertEquals(Arrays.asList("24", "7"), ids(activity));

		// After following, 1001's followed list must hold 1005 and still 1003.
		click(activity, R.id.txt_pointguanzhu);
		assertEquals("关注成功!", toast());
		String strFollowed = api("GetAttePointList.ashx?PointCode=1001");
		assertTrue(strFollowed.contains("\"Code\":\"1005\""));
		assertTrue(strFollowed.contains("\"Code\":\"1003\""));

		// Position 1 is the first price, 24, so one position comes before the prices.
		activity.listview.performItemClick(activity.listview.getAdapter().getView(1, null, activity.listview), 1, 1);
		Intent next = started();
		assertEquals(ProductPriceInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("24", next.getStringExtra("PriceID"));
		assertEquals("1", next.getStringExtra("PriceType"));
	}

	@Test
	public void pagesTenAtATimeAndPullToRefreshReloadsPageOne() throws Exception {
		// Four new prices bring 1001 to eleven, one more than a page of ten.
		for (int i = 0; i < 4; i++)
			sendPrice("1001");
		login();
		PointProductListActivity activity = point("1001");
		List<String> page1 = ids(activity);
		assertEquals(10, page1.size());
		assertEquals(1, activity.listview.getFooterViewsCount());
		TextView more = (TextView) activity.listview.findViewById(R.id.loadMoreButton);
		String strPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing answers: page 2 fails
		more.performClick();
		settle();
		assertEquals(page1, ids(activity));
		assertEquals("查看更多...", more.getText().toString());
		// With the port restored, the same button loads page 2, the eleventh price, and the footer
		// goes away.
		System.setProperty("http.proxyPort", strPort);
		more.performClick();
		settle();
		List<String> all = ids(activity);
		assertEquals(page1, all.subList(0, 10));
		// The oldest of 1001's eleven production prices, 20 days ago.
		assertEquals(Arrays.asList("5"), all.subList(10, 11));
		assertEquals(0, activity.listview.getFooterViewsCount());

		String strNew = sendPrice("1001");
		// A refresh reloads page one only: ten rows with the price just sent first.
		pull(activity.listview, 1000);
		Thread.sleep(500); // the reply is in; its rows wait for the main thread
		assertEquals(all, ids(activity));
		settle();
		assertEquals(10, ids(activity).size());
		assertEquals(strNew, ids(activity).get(0));
	}

	@Test
	public void anEmptyPointRetriesAndFailuresToast() throws Exception {
		api("UpdatePointPrice.ashx?Code=1006&TypeID=1");
		login();
		PointProductListActivity activity = point("1006");
		View empty = activity.listview.getEmptyView();
		assertTrue(shown(empty));
		String strNew = sendPrice("1006");
		// Tapping the empty view reloads, finds the price just sent and hides the empty view.
		empty.performClick();
		settle();
		assertEquals(Arrays.asList(strNew), ids(activity));
		assertFalse(shown(empty));

		// Following the unknown point 9999 fails with a toast.
		activity = point("9999");
		click(activity, R.id.txt_pointguanzhu);
		assertEquals("关注失败!", toast());
		// With the server stopped, the load shows a network error and the empty view.
		server.stop();
		activity = point("1001");
		assertEquals("网络连接错误!", toast());
		assertTrue(shown(activity.listview.getEmptyView()));
	}
}
