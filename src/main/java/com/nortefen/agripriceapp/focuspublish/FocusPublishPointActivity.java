/*
 * Lists prices for the point named by the PointCode and DataSource extras, ten per page. The first
 * page and each load-more page go through ThreadManger as task 14 and return in
 * onCallbackFromThread. Pull-to-refresh instead fetches page 1 with a blocking NetManger.doGet
 * inside an AsyncTask and passes the parsed result to that callback on the UI thread. PageIndex is
 * shared by both paths: the footer button raises it before asking, and failures and empty pages
 * lower it again. BindDataList reads it to choose between replacing rows and appending. The footer
 * stays while the response's PageTotal exceeds PageIndex.
 */
package com.nortefen.agripriceapp.focuspublish;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.ProductPriceDataAdapter;
import com.nortefen.agripriceapp.productprice.ProductPriceInfoActivity;
import com.nortefen.agripriceapp.widget.LjwRefreshListView;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPageInfo;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.TUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FocusPublishPointActivity extends Activity implements View.OnClickListener,ThreadCallBack
{
	private static final long serialVersionUID = 1L;
	String PointCode;
	String DataSource;
	String PointName;
	View backTb;
	TextView txtTitle;
	View txtGuanzhu;
	LjwRefreshListView listview;
	private View sortView;
	TextView txtarrowflag2;
	ProductPriceDataAdapter adapter; 
	/**
	 * The 1-based page last asked for, sent as CurPage.
	 */
	int PageIndex = 1;
	int PageTotal = 1;
	String PriceType = "1";
	/**
	 * Rows on screen; page 1 replaces this list, and later pages are added through the adapter.
	 */
	ArrayList list = new ArrayList();
	
	private View loadMoreView;  
	private Button loadMoreButton; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pointproductlist_layout);
		
		PointCode = getIntent().getStringExtra("PointCode");
		DataSource = getIntent().getStringExtra("DataSource");
		txtTitle = (TextView)findViewById(R.id.txt_title);
		txtGuanzhu = findViewById(R.id.txt_pointguanzhu);
		// The follow control is hidden on this screen.
		txtGuanzhu.setVisibility(View.GONE);
		
        txtarrowflag2 = (TextView)findViewById(R.id.txt_arrowsflag2);
        
		listview = 	(LjwRefreshListView)findViewById(R.id.listView1);
		
		// Hidden at first; the ListView shows it while its adapter is missing or empty.
		TextView ResultEmptyView = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ResultEmptyView.setLayoutParams(lp);
        ResultEmptyView.setVisibility(View.GONE);
        ResultEmptyView.setBackgroundResource(R.drawable.bg_dataempty);
        ((ViewGroup)listview.getParent()).addView(ResultEmptyView);
        
        listview.setEmptyView(ResultEmptyView);
		
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CPriceInfo objSelectInfo = (CPriceInfo)parent.getItemAtPosition(position);
				Intent intent = new Intent(FocusPublishPointActivity.this, ProductPriceInfoActivity.class);
            	intent.putExtra("PriceID", objSelectInfo.ID);
            	intent.putExtra("PriceType", objSelectInfo.PriceType);
            	startActivity(intent);
			}
        });
        listview.setonRefreshListener(new LjwRefreshListView.OnRefreshListener() {  
            public void onRefresh() {  
            	// Refresh does a blocking network call, so it runs off the UI thread. It hands
            	// the rows to the UI thread; notifyDataSetChanged and onRefreshComplete run in
            	// onPostExecute on the UI thread.
            	new AsyncTask<Void, Void, Void>() {
        			protected Void doInBackground(Void... params) {
        				try {
        					// Resetting to page 1 first makes BindDataList replace the rows
        					// instead of appending to them.
        					PageIndex = 1;
        					Refresh();
        				} catch (Exception e) {
        					e.printStackTrace();
        				}
        				return null;
        			}
        			@Override
        			protected void onPostExecute(Void result) {
        				if (adapter != null)
        					adapter.notifyDataSetChanged();
        				listview.onRefreshComplete();
        			}
        	   }.execute((Void) null);
               
            }
        }); 
        
        backTb = findViewById(R.id.txt_btn_back);
        backTb.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FocusPublishPointActivity.this.finish();
			}
        	
        });
	      //加载更多按钮初始化
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore,null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        // Each tap asks for the next page: on page 2 a tap asks for 3, and if page 3 fails or
        // comes back empty the callback steps back to 2, so the next tap asks for 3 again.
        loadMoreButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	loadMoreButton.setText("正在加载中...");
            	PageIndex++;
            	GetProductList();
            }
        });
        // The footer is in place before the first page binds, and the callback removes it when no
        // pages remain.
        listview.addFooterView(loadMoreView); 
        
        GetProductList();
	}
	private void Refresh()
	{
		// Sends the same request as GetProductList, but runs it synchronously on the caller's
		// thread.
		String reqUrl = APIContants.API_BASE + "GetAttePrice.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PointCode", PointCode);
		hashMap.put("Lon", APIContants.m_Long);
		hashMap.put("Lat", APIContants.m_Lati);
		hashMap.put("DataSource", TUtil.Utf8URLencode(DataSource));
		hashMap.put("CurPage", String.valueOf(PageIndex));
		hashMap.put("PageSize", "10");
		String response = NetManger.doGet(reqUrl,hashMap);
    	// A null response or the NETWORKERR marker only shows a toast, and the rows stay as they
    	// were.
    	if(response == null || response.equals("NETWORKERR"))
    	{
        	DisplayToast("网络连接错误!");
        	return;
    	}
    	final ResultData TempData = ParseManger.GetPriceListData(response);
    	// An unparsable or failed result is dropped without a message, and onPostExecute still
    	// ends the refresh.
    	if(TempData == null || TempData.getErrFlag() != 0)
    	{
    		return;
    	}
    	// Bound on the UI thread the way the first page is, which also makes the adapter
    	// when that page has not come back, and brings back the footer while pages remain.
    	runOnUiThread(new Runnable() {
    		public void run() {
    			onCallbackFromThread(TempData, 14);
    		}
    	});
	}
	/**
	 * Sends the page in PageIndex through ThreadManger as task 14, the id the callback handles.
	 */
	private void GetProductList()
	{
		String reqUrl = APIContants.API_BASE + "GetAttePrice.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PointCode", PointCode);
		hashMap.put("Lon", APIContants.m_Long);
		hashMap.put("Lat", APIContants.m_Lati);
		hashMap.put("DataSource", TUtil.Utf8URLencode(DataSource));
		hashMap.put("CurPage", String.valueOf(PageIndex));
		hashMap.put("PageSize", "10");
		ThreadManger.exeTask(FocusPublishPointActivity.this, 14, hashMap, reqUrl, true);
	}
	private void DisplayToast(final String message) {
		// Refresh calls this off the UI thread, so the toast is made on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
		        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		        toast.show();
			}
		});
    }
	private void BindDataList(ResultData objData){
		ArrayList templist = objData.getArrayList();
		// The first page, or any page when nothing is shown yet, replaces the rows with a new
		// adapter; later pages are appended one by one and then notified. For example, with 10
		// rows showing and PageIndex 2, a page of 10 gives 20 rows.
		if(list.size() == 0 || PageIndex == 1)
		{
			list = templist;
			adapter = new ProductPriceDataAdapter(this, list ,listview);
        	listview.setAdapter(adapter);
        	return;
		}
		for (int i = 0; i < templist.size(); i++) {
			adapter.addNewsItem((CPriceInfo) templist.get(i));
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onCallbackFromThread(ResultData resultData,int taskId) {
		// A null result or a non-zero error flag shows the empty view and an error toast.
		if (resultData == null || resultData.getErrFlag() != 0) {
			// A failed later page is asked again by the next tap.
			if(PageIndex > 1)
			{
				PageIndex--;
				loadMoreButton.setText("查看更多...");
			}
			AddEmptyView();
            DisplayToast("数据加载错误!");
            return;
        }
		// Only task 14 is handled; other ids are ignored.
		if(taskId == 14)
    	{
			// An empty page adds the empty view and leaves the footer in place; an empty later
			// page is asked again by the next tap.
			if(resultData.getArrayList().size() > 0)
			{
				loadMoreButton.setText("查看更多...");
				BindDataList(resultData);
				// The page info arrives in getObjT as a CPageInfo, with PageTotal as a numeric
				// string; a non-numeric value makes Integer.valueOf throw.
				CPageInfo objPageInfo = (CPageInfo)resultData.getObjT();
				Integer.valueOf(objPageInfo.ResourcesTotal);
				int PageTotal = Integer.valueOf(objPageInfo.PageTotal);
				// With PageTotal 3, page 3 removes the footer, while page 2 removes and re-adds
				// it. The footer therefore comes back after a refresh without being added twice.
				if(PageTotal <= PageIndex) //无更多数据了
				{
					listview.removeFooterView(loadMoreView);
				}
				else
				{
	            	//更多按钮添加
	            	listview.removeFooterView(loadMoreView);
	                listview.addFooterView(loadMoreView); 
				}
			}
			else
			{
				if(PageIndex > 1)
				{
					PageIndex--;
					loadMoreButton.setText("查看更多...");
				}
				AddEmptyView();
			}
    	}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_setsortset:
				// Opens or closes the sort panel and flips the arrow to match.
				if(sortView.getVisibility() == View.GONE)
				{
					txtarrowflag2.setBackgroundResource(R.drawable.up_arrows);
					sortView.setVisibility(View.VISIBLE);
				}
				else
				{
					txtarrowflag2.setBackgroundResource(R.drawable.down_arrows);
					sortView.setVisibility(View.GONE);
				}
				break;
	    	default:
	    		break;
		}
	}
	/**
	 * The view starts hidden and shows while the adapter is missing or empty. Tapping it asks
	 * again for the page now in PageIndex, and each call adds one more view to the list's parent.
	 */
	private void AddEmptyView(){
		TextView ResultEmptyView = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ResultEmptyView.setLayoutParams(lp);
        ResultEmptyView.setVisibility(View.GONE);
        ResultEmptyView.setBackgroundResource(R.drawable.bg_dataempty);
        ((ViewGroup)listview.getParent()).addView(ResultEmptyView);
        
        ResultEmptyView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	GetProductList();
            }
        });
        listview.setEmptyView(ResultEmptyView);
	}
}
