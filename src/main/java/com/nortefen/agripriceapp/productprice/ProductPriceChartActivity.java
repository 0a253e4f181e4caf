/*
 * Draws a price-trend line chart for one product, price point, grade and price name. onCreate
 * copies these identifiers from the intent and requests five price entries under request code 10.
 * onCallbackFromThread rounds each price to two decimals and collects prices and dates into
 * parallel arrays. When there is at least one entry, it passes them to InitChart, which styles the
 * renderer, scales both axes and adds the chart view to the layout.
 */
package com.nortefen.agripriceapp.productprice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CCharDataInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

 /**
 * 价格趋势图表
 */
  public class ProductPriceChartActivity  extends Activity  implements ThreadCallBack{
 
//绘图相关
  	 
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	  /**
	   * The dataset and renderer are created once per activity. Each InitChart run adds one series
	   * and one series renderer to them, and the two lists stay paired by index.
	   */
	  private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		private GraphicalView mChartView; 
			
	String strProCode;
	String strProName;
	String strPointCode;
	String strGradeName;
	String strPriceName;
	String strPriceID;
	String strPriceType;
	
 
		LinearLayout layout;
		View btnClose;
	    public static final String TYPE = "type";
   
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_productpricechart_layout);
	         
	        layout = (LinearLayout) findViewById(R.id.chart);
	         
			 //关闭按钮
	        btnClose = this.findViewById(R.id.btn_close);
			 btnClose.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					ProductPriceChartActivity.this.finish();
				}
				 
			 });
	        
	        /////////////////////////////////
  
	         Intent  intent = getIntent();
			 // ProName and PriceName appear only in the chart title. PriceType, PointCode, ProCode
			 // and GradeName are sent as request parameters.
			 strPriceID = intent.getStringExtra("PriceID");
			 strPriceType = intent.getStringExtra("PriceType"); 
			 strProCode = intent.getStringExtra("ProCode");
			 strProName = intent.getStringExtra("ProName");  
			 strPointCode = intent.getStringExtra("PointCode");
			 strGradeName = intent.getStringExtra("GradeName"); 
			 strPriceName = intent.getStringExtra("PriceName");  
			 
			 
			 GetPriceInfo();
	    }
	     

	    /////////请求图表的数据
	    private void GetPriceInfo(){
	    	 
	    	
	    	String strUrl = APIContants.API_BASE + "GetNewPriceList.ashx";
	    	HashMap<String, String> params_map = new HashMap<String, String>();
	    	params_map.put("Type", strPriceType);		
	    	params_map.put("pointcode", strPointCode);		
	    	params_map.put("productcode", strProCode);	
	    	params_map.put("gradename", strGradeName);	
	    	params_map.put("pricename", strPriceName);	  
	    	// The count parameter asks for five entries.
	    	params_map.put("count", "5" );	 


	    	// Request code 10; the reply is handled in onCallbackFromThread.
	    	ThreadManger.exeTask(ProductPriceChartActivity.this, 10 ,params_map, strUrl,true);
	    }

 
		@Override
		public void onCallbackFromThread(ResultData retData, int iReqCode) {
			if((retData != null) && (retData.getErrFlag() == 0)){	
				
				// Each element is cast to CCharDataInfo, and index i in PriceValue and DateValue
				// describes the same entry.
				ArrayList array = retData.getArrayList();
				 
				int iLength = array.size();
				double[] PriceValue = new double[iLength];
			
				
				
				Date[]   DateValue = new Date[iLength];
			
				
			 
				for(int i=0;i<iLength;i++){
					CCharDataInfo  objInfo = (CCharDataInfo) array.get(i);
					 
					//保留两位小数
					DecimalFormat  df=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); 
					// Rounds to two decimals and parses the result back, for example 3.456 gives
					// "3.46" and then 3.46. The point separator is fixed so the parse works in
					// any locale.
					String  dlPrice = df.format(objInfo.Price);
					
					
					
					PriceValue[i]=Double.valueOf(dlPrice);
					DateValue[i]=objInfo.PriceDate;
				}
				
				// 没有数据时不绘制图表
				if(iLength > 0){
					// InitChart reads xValue[0] and xValue[iLength-1], so an empty reply must not
					// reach it; in that case the screen shows no chart.
					InitChart(iLength, PriceValue, DateValue);
				}
			}
			else if((retData != null) && (retData.getErrFlag() == 1)){
				// Flags 1 and 2 get specific messages, while a null result or any other flag gets
				// the generic one.
				DisplayToast("网络连接错误!");
			}else if((retData != null) && (retData.getErrFlag() == 2)){
				DisplayToast("返回数据错误!");
			}
			else{
				DisplayToast("数据加载错误!");
			}

			
		}
		
		
		 ////////显示图表
		 private void InitChart(int iLength,double[] yValue,Date[] xValue)
		 {
			 
			 mRenderer.setApplyBackgroundColor(true); 
			 mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));  
			 mRenderer.setAxisTitleTextSize(16);  
			 mRenderer.setChartTitleTextSize(20);  
			 mRenderer.setLabelsTextSize(15);  
			 mRenderer.setLegendTextSize(15);  
			 mRenderer.setMargins(new int[] { 40, 50, 0, 10 }); 
			 mRenderer.setZoomButtonsVisible(true);  
			 mRenderer.setPointSize(4); 
			 mRenderer.setShowGrid(true);
			 mRenderer.setXLabelsAlign(Paint.Align.CENTER); 
			 mRenderer.setYLabelsAlign(Paint.Align.RIGHT); 
			 // Asks for about one x-axis label per data point.
			 mRenderer.setXLabels(xValue.length);
			 mRenderer.setYLabels(10);
			 mRenderer.setXTitle("日期");
			 mRenderer.setYTitle("元/公斤");

			 mRenderer.setChartTitle(strProName +"("+ strPriceName +")价格趋势图");

			 // These later calls replace the 15 and 16 set above, so labels, axis titles and the
			 // chart title all render at size 20.
			 mRenderer.setLabelsTextSize(20);  
			 mRenderer.setAxisTitleTextSize(20);  
			 mRenderer.setChartTitleTextSize(20);  
		
			 // The x range runs from the first entry's date to the last entry's date in reply
			 // order. Nothing here sorts the entries, so the axis follows the order the reply
			 // gives.
			 mRenderer.setXAxisMin(xValue[0].getTime());
			 mRenderer.setXAxisMax(xValue[iLength-1].getTime());
			 
			 // The y axis starts at zero and tops out at 1.5 times the highest price. A maximum of
			 // 4.00 gives 4.00 + 2.00 = 6.00, which leaves room for the value labels above the
			 // points.
			 mRenderer.setYAxisMin(0);
			 double dlMaxValue = this.GetMax(yValue);
			 
			 double dltemp = dlMaxValue / 2;
			 
			 mRenderer.setYAxisMax(dlMaxValue +dltemp);
			
			  
			 String seriesTitle = "价格";
		     TimeSeries series = new TimeSeries(seriesTitle);
		      
		    	   ////////添加行情数据
		      for (int j = 0; j < iLength; j++) {
		          // TimeSeries stores each Date as its millisecond value, which matches the
		          // getTime() limits set on the x axis.
		          series.add(xValue[j] , yValue[j]);
		      }
		      mDataset.addSeries(series);
		      XYSeriesRenderer renderer = new XYSeriesRenderer();
		      renderer.setPointStyle(PointStyle.CIRCLE);
		      renderer.setFillPoints(true);
		      renderer.setColor(Color.YELLOW);  
		      renderer.setLineWidth(1.5f);  
		      renderer.setChartValuesTextSize(20);
		      // Prints each price beside its point at size 20.
		      renderer.setDisplayChartValues(true);
		      mRenderer.addSeriesRenderer(renderer);
		      
		      // 创建折线视图   
			    mChartView = ChartFactory.getTimeChartView(this, mDataset, mRenderer, "yyyy-MM-dd" );    
			    
			    // The chart view fills the chart LinearLayout.
			    layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));   
			    
		 }
		 
		 public void  DisplayToast(String strInfo){
				Toast toast= Toast.makeText(this, strInfo, Toast.LENGTH_LONG);	 
				toast.show();
			}
		 
		 //////////获取最大值
		 private double GetMax(double[] ArrayValue){
			 // Starts from 0, so an empty array or all-negative prices give 0. For example, {3.2,
			 // 5.1, 4.0} returns 5.1.
			 double dlRetValue = 0;
			 for(int i=0;i<ArrayValue.length;i++)
			 {
				 if(dlRetValue < ArrayValue[i])
					 dlRetValue = ArrayValue[i];
			 }
			 return dlRetValue;
		 }
		 /////////获取最小值
		 private double GetMin(double[] ArrayValue){
			 // Starts from 10000, so an empty array returns 10000, and prices above 10000 never
			 // replace it. For example, {3.2, 5.1, 4.0} returns 3.2.
			 double dlRetValue = 10000;
			 for(int i=0;i<ArrayValue.length;i++)
			 {
				 if(dlRetValue > ArrayValue[i])
					 dlRetValue = ArrayValue[i];
			 }
			 return dlRetValue;
		 }
}
