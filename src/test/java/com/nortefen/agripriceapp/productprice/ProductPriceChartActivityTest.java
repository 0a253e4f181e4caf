/*
 * Checks the price trend chart. chart() opens it for price 1's product, point and price name with
 * a chosen grade. values() checks that the chart layout holds one view with one series, that x
 * never decreases, and that the axes span the series with y from 0. It then returns the y values.
 * The chart is expected to hold the five newest matching prices rounded to two decimals, and
 * nothing when there are none or the load fails.
 */
package com.nortefen.agripriceapp.productprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;

import java.util.Locale;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The trend chart of a point's newest prices of one product, grade and price name. */
public class ProductPriceChartActivityTest extends AppHarness {

	ProductPriceChartActivity chart(String strGrade) throws Exception {
		return open(ProductPriceChartActivity.class, "PriceID", "1", "PriceType", "1", "ProName", "白菜", "ProCode",
				"10101", "PointCode", "1001", "GradeName", strGrade, "PriceName", "出售价");
	}

	/** The chart's series as its y values, after checking its dates run oldest first. */
	static double[] values(ProductPriceChartActivity activity) {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.chart);
		assertEquals(1, layout.getChildCount());
		GraphicalView view = (GraphicalView) layout.getChildAt(0);
		assertEquals(1, view.getDataset().getSeriesCount());
		XYSeries series = view.getDataset().getSeriesAt(0);
		XYMultipleSeriesRenderer renderer = view.getRenderer();
		double[] y = new double[series.getItemCount()];
		for (int i = 0; i < y.length; i++) {
			y[i] = series.getY(i);
			if (i > 0)
				assertTrue(series.getX(i - 1) <= series.getX(i));
		}
		// The x axis spans exactly the first to the last date.
		assertEquals(series.getX(0), renderer.getXAxisMin(), 0);
		assertEquals(series.getX(y.length - 1), renderer.getXAxisMax(), 0);
		assertEquals(0, renderer.getYAxisMin(), 0);
		return y;
	}

	@Test
	public void theDetailsChartShowsThePointsLastFivePrices() throws Exception {
		login();
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		ProductPriceInfoActivity info = open(ProductPriceInfoActivity.class, "PriceID", "1", "PriceType", "1");
		// The details screen's intent carries the product, point, grade and price name the chart
		// queries.
		click(info, R.id.btn_showchart);
		ProductPriceChartActivity activity = Robolectric.buildActivity(ProductPriceChartActivity.class, started())
				.setup().get();
		settle();
		double[] y = values(activity);
		// Prices 5, 4, 3, 2 and 1 of 1001's 一级 出售价 白菜, 20 to 0 days ago.
		assertEquals("[0.9, 1.0, 1.05, 1.1, 1.2]", java.util.Arrays.toString(y));
		GraphicalView view = (GraphicalView) ((LinearLayout) activity.findViewById(R.id.chart)).getChildAt(0);
		// With a top value of 1.2, the y axis must end at 1.8.
		assertEquals(1.8, view.getRenderer().getYAxisMax(), 1e-9);
		assertEquals("白菜(出售价)价格趋势图", view.getRenderer().getChartTitle());
	}

	@Test
	public void valuesAreRoundedAndNoPricesDrawNothing() throws Exception {
		login();
		// A sixth 一级 出售价 price of 1.456 becomes the newest, so 0.9 drops out of the five and 1.456
		// shows as 1.46.
		api("SendPrice.ashx?PointCode=1001&ProductCode=10101&Price=1.456&Grade=一级&PriceName=出售价");
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a comma before the decimals
		// The value must still come out as 1.46 under a comma locale; the old default is restored
		// in finally so later tests keep it.
		try {
			double[] y = values(chart("一级"));
			assertEquals("[1.0, 1.05, 1.1, 1.2, 1.46]", java.util.Arrays.toString(y));
		} finally {
			Locale.setDefault(locale);
		}

		// A grade with no prices draws nothing and shows no toast.
		ProductPriceChartActivity activity = chart("二级");
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.chart)).getChildCount());
		assertEquals(null, toast());
		server.stop();
		activity = chart("一级");
		assertEquals("网络连接错误!", toast());
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.chart)).getChildCount());
	}
}
