/*
 * Draws a two-line date chart inside the layout's chart container. onCreate parses five
 * consecutive dates and two fixed price arrays and passes them to InitChart. InitChart styles the
 * shared renderer, builds two time series (yellow circles, then red diamonds) into the shared
 * dataset, and adds the resulting chart view to the container. The dataset and renderer are fields
 * created with the activity and filled once by InitChart.
 */
package com.nortefen.agripriceapp.assistprice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortefen.agripriceapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AssistPriceChartActivity extends Activity{

	public static final String	TYPE = "type";
		
	private GraphicalView mChartView;
	String strPriceID;
	String strProCode;
	String strPointCode;
	String strGradeName;
	String strPriceName;
	String strPriceType;
	
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	
	LinearLayout layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productpricechart_layout);
		
		// The container must be found before InitChart runs, because InitChart adds the chart view
		// to it.
		layout = (LinearLayout)findViewById(R.id.chart);
	
		// When parsing, SimpleDateFormat accepts one-digit months and days, so "2013-2-1" fits the
		// "yyyy-MM-dd" pattern.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd"); 
		
		try {
			double[] y1 = new double[]{2.5,5.1,3.2,6.2,1.1};
			double[] y2 = new double[]{1.5,2.1,4.2,2.2,1.1};
			Date[] xValue = new Date[]{sdf.parse("2013-2-1"),sdf.parse("2013-2-2"), sdf.parse("2013-2-3"), sdf.parse("2013-2-4"),sdf.parse("2013-2-5")};
			InitChart(5,y1,y2,xValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * iLength is the number of points and must be at least 1. All three arrays need at least
	 * iLength entries, because the axis bounds read xValue[0] and xValue[iLength-1].
	 */
	private void InitChart(int iLength,double[] yValue1, double[] yValue2,Date[] xValue){
		
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(15);
		mRenderer.setLegendTextSize(15);
		mRenderer.setMargins(new int[] { 40,50,0, 10 });
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setPointSize(4);
		mRenderer.setShowGrid(true);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Requests one x-axis label per date.
		mRenderer.setXLabels(xValue.length);
		mRenderer.setYLabels(10);
		mRenderer.setXTitle("日期");
		mRenderer.setYTitle("价格(元/公斤)");
		mRenderer.setChartTitle("价格趋势表");
		
		// The x axis runs from the first to the last date in milliseconds, so the dates are
		// expected in ascending order.
		mRenderer.setXAxisMin(xValue[0].getTime());
		mRenderer.setXAxisMax(xValue[iLength-1].getTime());
		mRenderer.setYAxisMin(0);
		// Only the first series sets the y range: the top is 1.5 times its maximum. For example, a
		// maximum of 6.2 gives an axis top of 9.3.
		double dlMaxValue = GetMax(yValue1);
		double dltemp = dlMaxValue/2;
		mRenderer.setYAxisMax(dlMaxValue+dltemp);
		
	    String seriesTitle = "省价格";
		TimeSeries series = new TimeSeries(seriesTitle);
		for (int i = 0; i < iLength; i++) {
			series.add(xValue[i], yValue1[i]);
		}
		mDataset.addSeries(series);
	
		XYSeriesRenderer renderer = new XYSeriesRenderer();
	    renderer.setPointStyle(PointStyle.CIRCLE);
	    renderer.setFillPoints(true);
	    renderer.setColor(Color.YELLOW);
	    renderer.setDisplayChartValues(true);
	    // Series renderers pair with dataset series in the order they were added, so this yellow
	    // renderer styles the first series.
	    mRenderer.addSeriesRenderer(renderer);
		    
		TimeSeries series2 = new TimeSeries("全国价格");
		for (int i = 0; i < iLength; i++) {
		    series2.add(xValue[i], yValue2[i]);
		}
		mDataset.addSeries(series2);
			
		XYSeriesRenderer renderer2 = new XYSeriesRenderer();
		renderer2.setPointStyle(PointStyle.DIAMOND);
		renderer2.setFillPoints(true);
		renderer2.setColor(Color.RED);
		renderer2.setDisplayChartValues(true);
		mRenderer.addSeriesRenderer(renderer2);
	
        // The format string sets how the dates are printed as x-axis labels.
        mChartView = ChartFactory.getTimeChartView(this, mDataset, mRenderer, "yyyy-MM-dd");
		layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	
	/**
	 * The search starts at 0, so an empty array or an array of all-negative values returns 0. For
	 * example, {2.5,5.1,3.2,6.2,1.1} returns 6.2.
	 */
	private double GetMax(double[] ArrayValue)
	{
		double dlRetValue=0;
		for(int i=0;i<ArrayValue.length;i++)
		{
			if(dlRetValue<ArrayValue[i])
				dlRetValue=ArrayValue[i];
		}
		
		return dlRetValue;
	}
	
	/**
	 * The search starts at 10000, so an empty array, or one whose values are all 10000 or more,
	 * returns 10000.
	 */
	private double GetMin(double[] ArrayValue)
	{
		double dlRetValue=10000;
		for(int i=0;i<ArrayValue.length;i++)
		{
			if(dlRetValue>ArrayValue[i])
				dlRetValue=ArrayValue[i];
		}
		
		return dlRetValue;
	}
}
