/*
 * Shows assist-price records for the user's province and one followed product, split by three
 * stages chosen from tabs. A bottom toggle switches between a list and a chart. Each list view
 * sends a request through ThreadManger, and the answer arrives in onCallbackFromThread. That
 * callback binds the list and stores parallel province-price, national-price and date arrays in
 * fields. ShowChar reads those fields without a new request, so the chart shows the most recent
 * successful load and draws nothing before the first one. PriceType links the selected tab, the
 * request parameter and the chart title.
 */
package com.nortefen.agripriceapp.assistprice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.AssistPriceAdapter;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.AssistPriceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.TUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AssistPriceListActivity extends Activity implements View.OnClickListener, ThreadCallBack{

	View btnShowData;
	View btnShowChart;
	LinearLayout tablelayout;
	TextView tvProvinceName;
	ListView listview;//显示的list列表的ListView
	
	/**
	 * Keys are the tab label texts and values are the tab layouts. openPage walks every entry to
	 * clear the highlight; a repeated label would keep only the last view.
	 */
	HashMap<String,View> hashMap = new HashMap<String,View>();
	ArrayList<View> views=new ArrayList<View>();
	/**
	 * Starts as the first tab and is replaced by each clicked tab in openPage.
	 */
	View currView;//当前所在的页面
	
	/**
	 * The stage of the selected tab, 1 to 3, set in openPage. It chooses the request parameter in
	 * ShowDataView and the chart title in ShowChar.
	 */
	int PriceType=1;
	/**
	 * 1 while the list is shown and 2 while the chart is shown, set by the bottom buttons.
	 */
	int ShowType=1;
	
	/**
	 * Parallel arrays with one entry per returned record, in response order. They stay null until
	 * the first successful callback.
	 */
	double[] ProvincePrice = null;
	double[] CountryPrice = null;
	Date[] PriceDate= null;
	
	ArrayList list = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistpricelist_layout);
		tablelayout = (LinearLayout)findViewById(R.id.tabcontent);
		
		btnShowData = findViewById(R.id.bottom_panel_data);   
		// Highlights the data button, clears the chart button, and reloads the list for the
		// current PriceType.
		btnShowData.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	btnShowData.setBackgroundResource(R.color.showselectbg);
		    	btnShowChart.setBackgroundResource(0);
		    	ShowType=1;
		    	ShowDataView();
		    }
		});  
		
		btnShowChart = findViewById(R.id.bottom_panel_chart);  
		// Rebuilds the chart area from the stored arrays; no request is made.
		btnShowChart.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	btnShowData.setBackgroundResource(0);
		    	btnShowChart.setBackgroundResource(R.color.showselectbg);
		    	ShowType=2;
		    	ShowChar();
		    }
		});  
		
		// Both bottom buttons are already found above, which InitDataView needs because it sets
		// the background of each.
		InitTopView();
		InitDataView();
	}

	/**
	 * 加载顶部的Tab标签
	 */
	public void InitTopView()
	{
		//动态添加tab选项
		LinearLayout layout = (LinearLayout) findViewById(R.id.hor_linearLayout);
		// Tabs are added in GetTabItem order. The first one gets the highlight and becomes
		// currView.
		ArrayList classList = GetTabItem();
		for (int i = 0; i < classList.size(); i++) {
			String strClassName=classList.get(i).toString();
			View view=getLayoutInflater().inflate(R.layout.tabitem_view, null);
			final TextView textView =(TextView)view.findViewById(R.id.textView1);
			final View base_layout = view.findViewById(R.id.base_Layout);
			hashMap.put(strClassName, base_layout);
			views.add(base_layout);
			// The tag holds the label text on the clickable layout.
			base_layout.setTag(strClassName);//保存对象
			if(i==0)
			{
				textView.setBackgroundResource(R.drawable.bgselected);
				currView=base_layout;
			}
			// The activity's onClick sends clicks on these layouts to openPage.
			base_layout.setOnClickListener(this);
			textView.setText(strClassName);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 on each tab splits the row width equally among them.
			lp.weight = 1;
			lp.gravity = Gravity.CENTER;
			layout.addView(view, lp);
		}
	}

	/**
	 * 绑定信息列表
	 * @param list
	 */
	public void BindDataList(ArrayList<AssistPriceInfo> list)
	{
		// These views are looked up on every bind, because ShowDataView inflates a new list layout
		// into the container each time.
		tvProvinceName = (TextView)findViewById(R.id.tv_provincename);
		tvProvinceName.setText(APIContants.m_ProvinceName);
		
		listview =(ListView) findViewById(R.id.lv_datalist);
		// With no records, no adapter is set and the empty view is added instead.
		if(list.size()>0)
		{
			AssistPriceAdapter adapter =new AssistPriceAdapter(this,list);
			listview.setAdapter(adapter);
		}
		else
		{
			AddEmptyView();
		}
	}
	
	/**
	 *  获取TAB列表中的每项内容
	 * @return
	 */
	public ArrayList GetTabItem()
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add("生产环节");
		list.add("流通环节");
		list.add("零售环节");
		
		return list;
	}
	
	/***
	 * 获取相关数据
	 */
	private void GetDataForNet(String strPriceType) {
		// Uses the first followed product, so GuanzuProductList must hold at least one entry.
		String ProduceName = APIContants.GuanzuProductList.get(0).ItemText;
		String reqUrl = APIContants.API_BASE+"GetAssistPrice.ashx?";
		
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("PriceType", strPriceType);
		hashMap.put("ProduceName", TUtil.Utf8URLencode(ProduceName));
		hashMap.put("Province", TUtil.Utf8URLencode(APIContants.objLogUserInfo.Province));
		hashMap.put("Top", "5");
		hashMap.put("CurPage", "");
		hashMap.put("PageSize", "");
		// The request sorts by InsertTime descending, which is why ShowChatView reverses the
		// arrays before charting.
		hashMap.put("OrderAttr", "CONVERT(datetime,InsertTime)");
		hashMap.put("OrderMode", "DESC");
		
		// Task id 16 comes back with the result in onCallbackFromThread; the callback does not
		// check it.
		ThreadManger.exeTask(AssistPriceListActivity.this, 16, hashMap, reqUrl, true);	
	}
	
	public void onClick(View v)
	{
		// Every tab is inflated from the same item layout, so all tabs share the base_Layout id
		// and reach openPage.
		switch(v.getId())
		{
			case R.id.base_Layout:
				openPage(v);
				break;
		}
	}
	
	/**
	 * 初始化数据信息页面
	 */
	private void InitDataView()
	{
		tablelayout.removeAllViews();

		View view = getLayoutInflater().inflate(R.layout.layoutitem_assispricelist_layout, null);
		tablelayout.addView(view);
		
		btnShowData.setBackgroundResource(R.color.showselectbg);
    	btnShowChart.setBackgroundResource(0);	
		
		// Requests stage "1" to match the initial PriceType of 1.
		GetDataForNet("1");
	}
	
	/**
	 * 显示数据信息页面
	 */
	private void ShowDataView()
	{
		tablelayout.removeAllViews();

		View view = getLayoutInflater().inflate(R.layout.layoutitem_assispricelist_layout, null);
		tablelayout.addView(view);
		
		btnShowData.setBackgroundResource(R.color.showselectbg);
    	btnShowChart.setBackgroundResource(0);
    	// Any PriceType other than 1 or 2 falls through to stage "3".
    	if(PriceType==1)
    	{
    		GetDataForNet("1");
    	}
    	else if(PriceType==2)
    	{
    		GetDataForNet("2");
    	}
    	else
    	{
    		GetDataForNet("3");
    	}
	}
	
	/**
	 *  显示图表
	 */
	private void ShowChar()
	{
		// The chart layout replaces the list first, because ProcessChart looks up R.id.chart
		// inside this newly inflated view.
		tablelayout.removeAllViews();

		View view = getLayoutInflater().inflate(R.layout.layoutitem_assispricechart_layout, null);
		tablelayout.addView(view);
		
		if(PriceType==1)
		{
			ShowChatView("生产价格趋势图",PriceDate,ProvincePrice,CountryPrice);  
		}
		else if(PriceType==2)
		{
		    ShowChatView("流通价格趋势图",PriceDate,ProvincePrice,CountryPrice);  
		}
    	else
    	{
    		ShowChatView("零售价格趋势图",PriceDate,ProvincePrice,CountryPrice);  
    	}
	}
	
	/***
	 *  显示统计图表
	 *  将数据倒序后显示
	 */
	private void ShowChatView(String strTitle,Date[] xValue,double[] ProvincePrice,double[] CountryPrice)
	{
		// If nothing has loaded yet, or the last result was empty, the chart area stays blank. The
		// length comes from xValue, and the two price arrays are filled with that same length in
		// the callback.
		if(ProvincePrice!=null && ProvincePrice.length>0)
		{
			int iLength = xValue.length;
			Date[] tempXValue = new Date[iLength];
			double[] tempProvincePrice = new double[iLength];
			double[] tempCountryPrice = new double[iLength];
			
			int iIndex = 0;
			// Reverses the newest-first data into oldest-first order. For example, dates
			// [d5,d4,d3,d2,d1] become [d1..d5], so the first date is the x-axis minimum and the
			// last is the maximum.
			for(int i=xValue.length-1; i>=0; i--)
			{
				tempXValue[iIndex] = xValue[i];
				tempProvincePrice[iIndex] = ProvincePrice[i];
				tempCountryPrice[iIndex] = CountryPrice[i];
				iIndex++;
			}
			
			ProcessChart(strTitle, iLength, tempProvincePrice, tempCountryPrice, tempXValue);
		}
	}
	
	/**
	 * Charts five fixed consecutive days with an empty title, through the same ProcessChart path.
	 */
	private void DataNullChar()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try
		{
			double[] y1 = new double[] { 2.5, 3.1, 2.2, 4.2, 2.1 };
			double[] y2 = new double[] { 2.1, 3.1, 2.2, 2.6, 2.3 };
			Date[] xValue = new Date[] {
					sdf.parse("2013-2-1"),
					sdf.parse("2013-2-2"),
					sdf.parse("2013-2-3"),
					sdf.parse("2013-2-4"),
					sdf.parse("2013-2-5") };

			ProcessChart("", 5, y1, y2, xValue);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Charts five fixed consecutive days under a fixed title.
	 */
	private void InitChar3()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			double[] y1 = new double[] { 4.5, 3.1, 2.2, 4.2, 2.1 };
			double[] y2 = new double[] { 3.5, 2.1, 3.2, 2.2, 2.1 };
			Date[] xValue = new Date[] {
					sdf.parse("2013-2-1"),
					sdf.parse("2013-2-2"),
					sdf.parse("2013-2-3"),
					sdf.parse("2013-2-4"),
					sdf.parse("2013-2-5") };

			ProcessChart("蔬菜价格趋势图", 5, y1, y2, xValue);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates a new dataset and renderer on every call, so repeated chart views do not pile up
	 * series. iLength must be at least 1, and every array needs at least iLength entries.
	 */
	private void ProcessChart(String strTitle,int iLength,double[] yValue1,double[] yValue2,Date[] xValue ) {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(15); // 设置轴的文字大小
		mRenderer.setLegendTextSize(15);
		mRenderer.setMargins(new int[] { 40, 50, 0, 10 });
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setPointSize(4);
		mRenderer.setShowGrid(true);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setXLabels(xValue.length);// 设置X轴显示的刻度标签的个数
		mRenderer.setYLabels(10);
		mRenderer.setXTitle("日期");
		mRenderer.setYTitle("元/公斤");
		mRenderer.setChartTitle(strTitle);
		// These later calls override the earlier 15 and 16 sizes, so labels, axis titles and the
		// chart title all render at 20.
		mRenderer.setLabelsTextSize(20);
		mRenderer.setAxisTitleTextSize(20);
		mRenderer.setChartTitleTextSize(20);

		mRenderer.setXAxisMin(xValue[0].getTime());
		mRenderer.setXAxisMax(xValue[iLength - 1].getTime());
		mRenderer.setYAxisMin(0);
		// The y axis runs from 0 to 1.5 times the province maximum. For example, a maximum of 4.5
		// gives a top of 6.75; national values do not affect the range.
		double dlMaxValue = GetMax(yValue1);
		double dltemp = dlMaxValue / 2;
		mRenderer.setYAxisMax(dlMaxValue + dltemp);

		// The legend of the first series uses the logged-in user's province.
		String seriesTitle = APIContants.objLogUserInfo.Province;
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
		renderer.setLineWidth(1.5f);
		renderer.setChartValuesTextSize(20);
		mRenderer.addSeriesRenderer(renderer);

		TimeSeries series2 = new TimeSeries("全国");
		for (int i = 0; i < iLength; i++) {
			series2.add(xValue[i], yValue2[i]);
		}
		mDataset.addSeries(series2);

		XYSeriesRenderer renderer2 = new XYSeriesRenderer();
		renderer2.setPointStyle(PointStyle.DIAMOND);
		renderer2.setFillPoints(true);
		renderer2.setColor(Color.RED);
		renderer2.setDisplayChartValues(true);
		renderer2.setLineWidth(4);
		renderer2.setChartValuesTextSize(20);
		mRenderer.addSeriesRenderer(renderer2);

		GraphicalView mChartView = ChartFactory.getTimeChartView(this,
				mDataset, mRenderer, "yyyy-MM-dd");
		layout.addView(mChartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * The search starts at 0, so an empty array or an array of all-negative values returns 0.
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

	/**
	 * Moves the highlight to the clicked tab, maps its label to PriceType, and always reloads the
	 * list view, even if the chart was showing.
	 */
	private void openPage(View v)
	{
		currView=v;
		TextView TitleTextView;

		Set<String> set = hashMap.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			String id = it.next();
			View objview = hashMap.get(id);
			TitleTextView = (TextView)objview.findViewById(R.id.textView1);
			// Color.alpha(0) is 0, which as a color is fully transparent, so every tab loses its
			// highlight.
			TitleTextView.setBackgroundColor(Color.alpha(0));
		}

		TitleTextView = (TextView)currView.findViewById(R.id.textView1);

		TitleTextView.setBackgroundResource(R.drawable.bgselected);
		String strTableName = TitleTextView.getText().toString();//分类名称
		// A label matching none of the three keeps only the highlight change and triggers no load.
		if(strTableName.equals("生产环节"))
		{
			PriceType=1;
			ShowDataView();
		}
		else if(strTableName.equals("流通环节"))
		{
			PriceType=2;
			ShowDataView();
		}
		else if(strTableName.equals("零售环节"))
		{
			PriceType=3;
			ShowDataView();
		}
	}
	
	
	@Override
	public void onCallbackFromThread(ResultData resultData, int taskId) {
		// errFlag 0 is success; 2 shows the empty view with the load-error toast. Anything else,
		// including a null result, shows the empty view with the network-error toast.
		if(resultData!=null && resultData.getErrFlag()==0)
		{
			ArrayList list = resultData.getArrayList();
			// The callback only follows list requests, so the list layout is in place when
			// BindDataList looks it up.
			BindDataList(list);
			
			int iLength = list.size();
			ProvincePrice = new double[iLength];
			CountryPrice = new double[iLength];
			PriceDate= new Date[iLength];
			
			for (int i = 0; i < iLength; i++)
			{
				AssistPriceInfo objInfo = (AssistPriceInfo) list.get(i);
				// Prices arrive as text and are parsed here; a non-numeric value throws
				// NumberFormatException after the list has already been bound.
				ProvincePrice[i] = Double.valueOf(objInfo.ProvincePrice);
				CountryPrice[i] = Double.valueOf(objInfo.CountryPrice);
				PriceDate[i] = objInfo.InsertTime;
			}
		}
		else if (resultData != null && resultData.getErrFlag() == 2) 
		{
			AddEmptyView();
			DisplayToast("数据加载错误!");
		} 
		else 
		{
			AddEmptyView();
			DisplayToast("网络连接错误!");
		}
	}
	
	private void DisplayToast(String message)
	{
		Context context = getApplicationContext();
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * Each call creates a new empty view, adds it to the list's parent, and registers it as the
	 * list's empty view. Tapping it reloads the current stage.
	 */
	private void AddEmptyView() {
		/**
		 * 设置dataEmpty控件铺满list的父容器
		 */
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// It starts hidden; ListView makes it visible while the list has no items to show.
		emptyView.setVisibility(View.GONE);
		
		emptyView.setBackgroundResource(R.drawable.bg_dataempty_h);
		listview = (ListView) this.findViewById(R.id.lv_datalist);
		((ViewGroup) listview.getParent()).addView(emptyView);
		// 设置空视图
		emptyView.setOnClickListener(new View.OnClickListener() {//重新加载
			@Override
			public void onClick(View v) {
				// Tapping the empty view reloads the stage of the highlighted tab.
				ShowDataView();
			}
		});
		listview.setEmptyView(emptyView);
	}
}
