/*
 * Checks the reference-price screen, which lists prices for the logged-in point's province by
 * stage tab and can switch to an achartengine chart. The chart compares that province with the
 * whole country. A tab is picked by clicking a child of hor_linearLayout, and the chart is read
 * back as the single GraphicalView placed in the chart layout. Stopping and restarting the server
 * shows that a failed load leaves the empty view, and that clicking the empty view reloads
 * whichever tab is current. The last test covers the menu whose first three buttons open a fixed
 * chart with PriceType 1 to 3.
 */
package com.nortefen.agripriceapp.assistprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.AssistPriceActivity;
import com.nortefen.agripriceapp.R;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;

/** Reference prices by stage for the followed product, as a list and a chart. */
public class AssistPriceListActivityTest extends AppHarness {

	@Test
	public void stageTabsListTheFollowedProductAndTheChartComparesProvinceWithCountry() throws Exception {
		login();
		AssistPriceListActivity activity = open(AssistPriceListActivity.class);
		assertEquals("河南省", text(activity, R.id.tv_provincename));
		ListAdapter rows = ((ListView) activity.findViewById(R.id.lv_datalist)).getAdapter();
		// The first tab lists five rows; column 3 names the price kind, and columns 6 and 7 hold
		// two-decimal price strings.
		assertEquals(5, rows.getCount());
		assertEquals("白菜", cell(activity, rows, 0, R.id.txt_dataitem1));
		assertEquals("出售价", cell(activity, rows, 0, R.id.txt_dataitem3));
		assertEquals("1.30", cell(activity, rows, 0, R.id.txt_dataitem6));
		assertEquals("1.18", cell(activity, rows, 0, R.id.txt_dataitem7));

		// Tab 1 replaces the adapter, so rows must be fetched again before reading them.
		tab(activity, 1);
		rows = ((ListView) activity.findViewById(R.id.lv_datalist)).getAdapter();
		assertEquals(5, rows.getCount());
		assertEquals("批发价", cell(activity, rows, 0, R.id.txt_dataitem3));
		assertEquals("1.58", cell(activity, rows, 0, R.id.txt_dataitem7));

		click(activity, R.id.bottom_panel_chart);
		GraphicalView chart = chart(activity);
		assertEquals("流通价格趋势图", chart.getRenderer().getChartTitle());
		assertEquals(2, chart.getDataset().getSeriesCount());
		// Series 0 is the province and series 1 the country, each with five points.
		XYSeries province = chart.getDataset().getSeriesAt(0), country = chart.getDataset().getSeriesAt(1);
		assertEquals(5, province.getItemCount());
		assertEquals(5, country.getItemCount());
		// The message marks X as dates, which must strictly rise from point to point.
		for (int i = 1; i < 5; i++)
			assertTrue("dates ascending", province.getX(i) > province.getX(i - 1));
		assertEquals(1.49, province.getY(0), 1e-9);
		assertEquals(1.58, province.getY(4), 1e-9);
		assertEquals(1.63, country.getY(0), 1e-9);
		assertEquals(1.72, country.getY(4), 1e-9);
		// The y axis maximum is expected at 1.58 × 1.5 = 2.37, where 1.58 is the province's last
		// value.
		assertEquals(1.58 * 1.5, chart.getRenderer().getYAxisMax(), 1e-9);

		// back to the list: the chosen stage stays
		click(activity, R.id.bottom_panel_data);
		rows = ((ListView) activity.findViewById(R.id.lv_datalist)).getAdapter();
		// Switching back to the list keeps tab 1's price kind rather than resetting to the first
		// tab.
		assertEquals("批发价", cell(activity, rows, 0, R.id.txt_dataitem3));
	}

	@Test
	public void withoutPricesTheListShowsItsEmptyViewAndTheChartStaysBlank() throws Exception {
		// a point in 北京市, a province with no reference prices
		app.getSharedPreferences("AgriPriceApp", Context.MODE_PRIVATE).edit().putString("UserCode", "1006").commit();
		login();
		AssistPriceListActivity activity = open(AssistPriceListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_datalist);
		// With no prices no adapter is set at all, so getAdapter() is null and the empty view
		// shows.
		assertNull(list.getAdapter());
		assertTrue(shown(list.getEmptyView()));
		click(activity, R.id.bottom_panel_chart);
		// Nothing to plot means no GraphicalView is added to the chart layout.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.chart)).getChildCount());

		// a network error toasts, and the empty view reloads the production stage
		server.stop();
		click(activity, R.id.bottom_panel_data);
		assertEquals("网络连接错误!", toast());
		list = (ListView) activity.findViewById(R.id.lv_datalist);
		assertTrue(shown(list.getEmptyView()));
	}

	@Test
	public void theEmptyViewReloadsTheProductionStage() throws Exception {
		login();
		server.stop();
		AssistPriceListActivity activity = open(AssistPriceListActivity.class);
		assertEquals("网络连接错误!", toast());
		// Restarted before the empty-view click, so the reload succeeds and fills the first tab.
		restartServer();
		ListView list = (ListView) activity.findViewById(R.id.lv_datalist);
		list.getEmptyView().performClick();
		settle();
		ListAdapter rows = ((ListView) activity.findViewById(R.id.lv_datalist)).getAdapter();
		assertEquals(5, rows.getCount());
		assertEquals("出售价", cell(activity, rows, 0, R.id.txt_dataitem3));
	}

	@Test
	public void theEmptyViewReloadsTheChosenStage() throws Exception {
		login();
		AssistPriceListActivity activity = open(AssistPriceListActivity.class);
		// Stopped after the first load, so only the tab switch fails; the empty-view click must
		// then ask for tab 1 again.
		server.stop();
		tab(activity, 1);
		assertEquals("网络连接错误!", toast());
		restartServer();
		((ListView) activity.findViewById(R.id.lv_datalist)).getEmptyView().performClick();
		settle();
		ListAdapter rows = ((ListView) activity.findViewById(R.id.lv_datalist)).getAdapter();
		assertEquals("批发价", cell(activity, rows, 0, R.id.txt_dataitem3));
	}

	@Test
	public void assistPriceButtonsOpenTheFixedChart() throws Exception {
		AssistPriceActivity menu = open(AssistPriceActivity.class);
		// In this order, the three buttons are expected to send PriceType 1, 2 and 3.
		int[] ids = { R.id.btn_menu_scjgfwq, R.id.btn_menu_pfjgfwq, R.id.btn_menu_lsjgfwq };
		for (int i = 0; i < ids.length; i++) {
			click(menu, ids[i]);
			android.content.Intent next = started();
			assertEquals(AssistPriceChartActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(String.valueOf(i + 1), next.getStringExtra("PriceType"));
		}
		// The fourth button closes the menu instead of opening a chart.
		click(menu, R.id.btn_menu_fzjgfwq);
		assertTrue(menu.isFinishing());

		AssistPriceChartActivity chartActivity = open(AssistPriceChartActivity.class);
		GraphicalView chart = chart(chartActivity);
		assertEquals("价格趋势表", chart.getRenderer().getChartTitle());
		assertEquals(2, chart.getDataset().getSeriesCount());
		XYSeries province = chart.getDataset().getSeriesAt(0);
		assertEquals(5, province.getItemCount());
		assertEquals(6.2, province.getY(3), 1e-9);
		assertEquals(1.1, chart.getDataset().getSeriesAt(1).getY(4), 1e-9);
		// Here the maximum is 9.3, which is 6.2 × 1.5, where 6.2 is the province's fourth value.
		assertEquals(9.3, chart.getRenderer().getYAxisMax(), 1e-9);
		assertTrue(province.getX(4) > province.getX(0));
	}

	/**
	 * Clicks the index-th tab view and settles so that its reload has finished.
	 */
	private void tab(AssistPriceListActivity activity, int index) throws Exception {
		((ViewGroup) activity.findViewById(R.id.hor_linearLayout)).getChildAt(index).performClick();
		settle();
	}

	/**
	 * Fails the test unless exactly one chart view is present.
	 */
	private GraphicalView chart(Activity activity) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.chart);
		assertEquals(1, layout.getChildCount());
		return (GraphicalView) layout.getChildAt(0);
	}

	private String cell(Activity activity, ListAdapter rows, int position, int id) {
		// Builds the row view fresh from the adapter, with the list as parent, rather than reading
		// a laid-out child.
		View row = rows.getView(position, null, (ViewGroup) activity.findViewById(R.id.lv_datalist));
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
