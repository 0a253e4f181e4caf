/*
 * Shows the paged price records for the product code passed in the intent, fetched from
 * GetFeedbackList.ashx with the product, the user's class name and the stored coordinates. The
 * first page and each "load more" page go through ThreadManger as task 6. Pull-to-refresh instead
 * fetches page 1 synchronously in an AsyncTask. Both kinds of reply reach onCallbackFromThread,
 * which binds rows through BindDataList and shows or drops the footer button from the page count.
 * PageIndex is shared state: load more raises it first, refresh resets it to 1, and AddEmptyView
 * lowers it again after a failed or empty later page.
 */
package com.nortefen.agripriceapp.pricerecord;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.ProductPriceDataAdapter;
import com.nortefen.agripriceapp.productprice.ProductPriceInfoActivity;
import com.nortefen.agripriceapp.widget.LjwRefreshListView;
import com.nortefen.agripriceapp.widget.LjwRefreshListView.OnRefreshListener;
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

public class PriceLinkListActivity extends Activity implements OnClickListener,ThreadCallBack {

	LjwRefreshListView listview;
	private View backTb;	//返回图标
	
	ProductPriceDataAdapter adapter;  
	
	private View loadMoreView;
	private Button loadMoreButton;
	
	/**
	 * One-based number of the page last asked for. BindDataList uses it to decide whether rows
	 * replace or extend the list, and onCallbackFromThread uses it to decide whether more pages
	 * remain.
	 */
	int PageIndex=1;
	int PageTotal=1;
	/**
	 * Rows shown by the adapter; replaced on page 1 and extended through the adapter on later
	 * pages.
	 */
	ArrayList list=new ArrayList();
	/**
	 * Product code from the launching intent; every request and the map screen receive it.
	 */
	String strProductCode;
	private TextView txtOpenMap;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pricelink_layout);
		strProductCode =getIntent().getStringExtra("ProductCode");

		listview = (LjwRefreshListView)findViewById(R.id.listView1);
        listview.setOnItemClickListener(new OnItemClickListener()
        {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// The row's ID and PriceType are what ProductPriceInfoActivity needs to load that
				// record.
				CPriceInfo objSelectInfo = (CPriceInfo) parent.getItemAtPosition(position);	
				Intent intent = new Intent(PriceLinkListActivity.this,ProductPriceInfoActivity.class);
				intent.putExtra("PriceID", objSelectInfo.ID);
				intent.putExtra("PriceType", objSelectInfo.PriceType);
				startActivity(intent);
			}
		});
        
        // 设置下拉刷新监听器
        listview.setonRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                // Refresh() blocks on NetManger.doGet, so it runs in doInBackground. Its rows, the
                // notify and onRefreshComplete are handled on the UI thread.
                new AsyncTask<Void, Void, Void>()
                { 
                	protected Void doInBackground(Void... params) {
                		try {
                			// Resetting to page 1 before Refresh makes BindDataList replace the
                			// rows instead of appending, and makes the footer check count from the
                			// first page.
                			PageIndex=1;
							Refresh();
						} catch (Exception e) {
							e.printStackTrace();
						}
                		return null;
                	}
                	protected void onPostExecute(Void result) {
                		if (adapter!=null)
                			adapter.notifyDataSetChanged();
                		listview.onRefreshComplete();
                	};
                }.execute((Void) null);
            }
        });

		backTb=findViewById(R.id.txt_btn_back);
		backTb.setOnClickListener(new OnClickListener(){public void onClick(View v){PriceLinkListActivity.this.finish();}});
		
		loadMoreView=getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton=(Button)loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new OnClickListener(){
			public void onClick(View view)
			{
				// The label goes back to "查看更多..." when the page arrives, fails or is empty.
				loadMoreButton.setText("正在加载中...");
				// The page number is raised before the request so GetProductList asks for the next
				// page; e.g. with page 2 shown, the tap requests CurPage=3.
				PageIndex=PageIndex+1;
				GetProductList();
			}
		});
	    // The footer is added here, before BindDataList first calls setAdapter; on older Android
	    // versions ListView accepts footers only before setAdapter.
	    listview.addFooterView(loadMoreView);
	
		txtOpenMap=(TextView)findViewById(R.id.txt_ditudingwei);
		txtOpenMap.setOnClickListener(new OnClickListener(){
			public void onClick(View view)
			{
				Intent intent = new Intent(PriceLinkListActivity.this,PriceLinkMapActivity.class);
				intent.putExtra("ProductCode", strProductCode);
				startActivity(intent);
			}
		});
	
		// Loads page 1 as soon as the screen is built.
		GetProductList();
	}
	
	/**
	 * Fetches PageIndex on the calling thread with the same query as GetProductList, and hands a
	 * good reply to onCallbackFromThread on the UI thread under task id 6.
	 */
	private void Refresh()
	{
		String strUrl=APIContants.API_BASE+"GetFeedbackList.ashx?";
		HashMap AobjHashMap=new HashMap();
		AobjHashMap.put("UpProducts", strProductCode);
		AobjHashMap.put("ClassName", TUtil.Utf8URLencode(APIContants.objLogUserInfo.ClassName));
		AobjHashMap.put("Lon", APIContants.m_Long);
		AobjHashMap.put("Lat", APIContants.m_Lati);
		AobjHashMap.put("CurPage", String.valueOf(PageIndex));
		String strData=NetManger.doGet(strUrl,AobjHashMap);
		// A null reply or the "NETWORKERR" marker counts as a network failure. A reply with a
		// nonzero error flag leaves the rows unchanged. A good reply is bound on the UI thread the
		// way the first load's is, which also makes the adapter when that load has not come back.
		if (strData!=null&&!strData.equals("NETWORKERR"))
		{
			final ResultData TempData=ParseManger.GetPriceListData(strData);
			if (TempData!=null&&TempData.getErrFlag()==0)
			{
				runOnUiThread(new Runnable() {
					public void run() {
						onCallbackFromThread(TempData, 6);
					}
				});
			}
		}
		else
		{
			DisplayToast("网络连接错误!");
		}
	}
	
	/**
	 * Builds the query for PageIndex and passes it to ThreadManger with this activity as the
	 * ThreadCallBack and task id 6, the id onCallbackFromThread receives with the reply.
	 */
	private void GetProductList() { 
		String strUserGuid = APIContants.GuanzuProductList.get(0).ItemValue;
		String strUrl = APIContants.API_BASE + "GetFeedbackList.ashx?";
		HashMap AobjHashMap = new HashMap();
		AobjHashMap.put("UpProducts", strProductCode);
		AobjHashMap.put("ClassName", TUtil.Utf8URLencode(APIContants.objLogUserInfo.ClassName));
		AobjHashMap.put("Lon", APIContants.m_Long);
		AobjHashMap.put("Lat", APIContants.m_Lati);
		AobjHashMap.put("CurPage", String.valueOf(PageIndex));
		
		ThreadManger.exeTask(this,6,AobjHashMap,strUrl, true);
	}
	
	private void DisplayToast(final String str) {
		// Refresh() calls this from a worker thread, so the toast is shown on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), str,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}
	
	private void BindDataList(ResultData objData)
	{	
		ArrayList templist=objData.getArrayList();
		// Page 1 or an empty list means a fresh result set, so the rows replace the old list and a
		// new adapter is attached; e.g. a refresh with 10 rows shown and 10 arriving leaves 10,
		// not 20.
		if (templist!=null&&list!=null&&(list.size()==0||PageIndex==1))
		{
			list=templist;
			adapter = new ProductPriceDataAdapter(this, list,listview);
			listview.setAdapter(adapter);
		}
		else
		{
			// A later page appends: with 10 rows shown and page 2 bringing 10, the adapter ends
			// with 20.
			for (int i=0;i<templist.size();i++)
			{
				adapter.addNewsItem((CPriceInfo) templist.get(i));  
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCallbackFromThread(ResultData resultData, int taskID) {
		if (resultData!=null&&resultData.getErrFlag()==0)
		{
			if (resultData.getArrayList().size()>0)
			{
				loadMoreButton.setText("查看更多...");
				BindDataList(resultData);
				CPageInfo objPageInfo=(CPageInfo)resultData.getObjT();
				int TotalCount=Integer.valueOf(objPageInfo.ResourcesTotal);
				int PageTotal=Integer.valueOf(objPageInfo.PageTotal);
				
				// With PageTotal 3, page 3 drops the footer so no further page is offered. On page
				// 2 the footer is removed and added back so it appears once, at the end of the
				// list.
				if (PageTotal<=PageIndex)
				{
					listview.removeFooterView(loadMoreView);
				}
				else
				{
					listview.removeFooterView(loadMoreView);
				    listview.addFooterView(loadMoreView);
				}
			}
			else
			{
				// An empty page takes the failure path, without the toast.
				AddEmptyView();
			}
		}
		else
		{
			AddEmptyView();
			DisplayToast("数据加载错误!");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
    }
	
	@Override  
	public void onDestroy()
	{
	    super.onDestroy();
	} 
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	 }
	
	 @Override  
	public boolean onTouchEvent(MotionEvent event)
	{
	    return super.onTouchEvent(event);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private void AddEmptyView()
	{
	    // A failed or empty later page keeps the rows and steps back, so the next tap asks for the
	    // same page again.
	    if (PageIndex>1)
	    {
	    	PageIndex=PageIndex-1;
	    	loadMoreButton.setText("查看更多...");
	    }
	    // The view starts hidden. ListView shows an empty view only while it has no adapter or the
	    // adapter has no rows, so a failed later page leaves the existing rows visible.
	    TextView tv = new TextView(this);
	    tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    tv.setVisibility(View.GONE);
	    tv.setBackgroundResource(R.drawable.bg_dataempty);
	    //将这个控件添加到listview的parent中
	    ((ViewGroup)listview.getParent()).addView(tv);
	    // Tapping the empty view retries the request for the current PageIndex.
	    tv.setOnClickListener(new OnClickListener(){
	       public void onClick(View v) {
	    	   GetProductList();
	       }
	    });
	    listview.setEmptyView(tv);
	}
}
