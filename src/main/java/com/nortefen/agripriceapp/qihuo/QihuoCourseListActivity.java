/*
 * Lists futures courses twenty per page, newest PubDate first, and opens QihuoCourseInfoActivity
 * with the tapped row's ID. The first page and each tap on the footer button go through
 * GetDataForNet, which hands this activity to ThreadManger with tag 21. Pull-to-refresh goes
 * through Refresh instead: it fetches page 1 synchronously inside an AsyncTask and posts the
 * parsed result to onCallbackFromThread on the UI thread. onCallbackFromThread rolls PageIndex
 * back on a failed later page, binds rows through BindDataList, and shows or hides the footer from
 * the page total. Both request methods read PageIndex, so it must be set before either is called.
 */
package com.nortefen.agripriceapp.qihuo;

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
import com.nortefen.agripriceapp.dataadapter.QhCourseDataAdapter;
import com.nortefen.agripriceapp.widget.LjwRefreshListView;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CCourseInfo;
import com.nortefen.bean.CPageInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.net.ThreadManger;

import java.util.ArrayList;
import java.util.HashMap;

public class QihuoCourseListActivity extends Activity implements ThreadCallBack{
	
	View txtBack;
	QhCourseDataAdapter adapter;
	LjwRefreshListView listview;
	TextView txtEmpytView;
	private View loadMoreView;
	private Button loadMoreButton; 
	/**
	 * 1-based and sent as CurPage. It grows through the footer button, goes back when that page
	 * fails or comes back empty, and is reset to 1 by refresh.
	 */
	int PageIndex=1;//当前页 
	int PageTotal=1;//总页数
	/**
	 * BindDataList replaces this with the fetched list on a first or page-1 load; later pages are
	 * added through the adapter rather than through this field.
	 */
	ArrayList list=new ArrayList();//数据集合
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qihuo_courselist_layout);
		txtBack=findViewById(R.id.txt_btn_back);
		txtBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();  
			}
		});
		 
		listview=(LjwRefreshListView)findViewById(R.id.lv_hangqinglist);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// The row is cast to CCourseInfo, and its ID is sent as "DataID", the extra that
				// QihuoCourseInfoActivity reads.
				CCourseInfo objSelectInfo=(CCourseInfo) arg0.getItemAtPosition(arg2); 
				Intent it = new Intent(QihuoCourseListActivity.this, QihuoCourseInfoActivity.class);
				it.putExtra("DataID",objSelectInfo.ID); 
		        startActivity(it); 
			}
			 
		});
		
		listview.setonRefreshListener(new LjwRefreshListView.OnRefreshListener() {
	 		
	 		public void onRefresh() {
	 			new AsyncTask<Void, Void, Void>() {
	  
	 				@Override
	 				protected Void doInBackground(Void... params) {
	 					try {  
	 						// This runs on the background thread and fetches synchronously through
	 						// Refresh. Refresh hands the rows to the UI thread, which binds them as
	 						// the first load does when there is no adapter yet.
	 						PageIndex=1;
	 						Refresh();  
	 					} catch (Exception e) {
	 						e.printStackTrace();
	 					}
	 					return null;
	 				} 
	  
	 				@Override
	 				protected void onPostExecute(Void result) {
	 					// adapter is still null if no load has bound rows yet. onRefreshComplete
	 					// runs either way, so the refresh indicator ends even when the fetch
	 					// failed.
	 					if (adapter != null)
	 						adapter.notifyDataSetChanged();
	 					listview.onRefreshComplete();
	 				}
	 			}.execute((Void) null);
	 		}
	 	});
		
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton=(Button) loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() { 
			
			public void onClick(View v) { 
            	loadMoreButton.setText("正在加载中...");
            	// This is incremented before the request because GetDataForNet reads PageIndex.
            	// For example, from page 1 a tap asks for page 2, and if page 2 fails,
            	// onCallbackFromThread sets PageIndex back to 1.
            	PageIndex++;
            	GetDataForNet();
            	
            }  
		});
		listview.addFooterView(loadMoreView);  
		
		GetDataForNet();
	}
	
	private void Refresh(){
		String reqUrl = APIContants.API_BASE + "GetFutCourseList.ashx?";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("OrderAttr", "PubDate");
        hashMap.put("OrderMode", "DESC");
        hashMap.put("CurPage",String.valueOf(PageIndex));
        hashMap.put("PageSize", "20");
        String strJson=NetManger.doGet(reqUrl, hashMap);
        // A null reply and the "NETWORKERR" string both count as a network failure and only raise
        // a toast, leaving the shown rows and PageIndex as they are.
        if(strJson!=null&&!strJson.equals("NETWORKERR")){
        	final ResultData TempData=ParseManger.GetQihuoCourseListData(strJson);
        	if(TempData!=null&&TempData.getErrFlag()==0){
        		// Bound on the UI thread the way the first page is, which also makes the adapter
        		// when that page has not come back, and brings back the footer while pages remain.
        		runOnUiThread(new Runnable() {
        			public void run() {
        				onCallbackFromThread(TempData, 21);
        			}
        		});
        		}
        	else{
        		DisplayToast("数据返回错误!");
        		}
        	}
     		else{
     			DisplayToast("网络连接错误!");
     			}
	} 
	
	private void GetDataForNet() {
        String reqUrl = APIContants.API_BASE + "GetFutCourseList.ashx?";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("OrderAttr", "PubDate");
        hashMap.put("OrderMode", "DESC");
        hashMap.put("CurPage",String.valueOf(PageIndex));
        hashMap.put("PageSize", "20");
        ThreadManger.exeTask(this, 21,  hashMap,reqUrl, true);  
    }
	
	
	private void BindDataList(ResultData objData) { 
		ArrayList templist=objData.getArrayList();
		// A page replaces the list and gets a new adapter when nothing is shown yet or when it is
		// page 1, so a refresh replaces the old rows instead of adding to them. For example, 40
		// shown rows become the new 20.
		if(templist!=null&&list!=null&&(list.size()==0||PageIndex==1))
			{
			list = templist;

     		adapter = new QhCourseDataAdapter(this, list);
     		
     		listview.setAdapter(adapter);
			}
		else{
			// Any later page is appended one row at a time through the existing adapter, then
			// redrawn once.
			for (int i = 0; i < templist.size(); i++) {
				adapter.addNewsItem((CCourseInfo) templist
						.get(i));
			} 
			
			adapter.notifyDataSetChanged();
			}
		} 
	
	private void DisplayToast(final String Text){
		// Refresh calls this off the UI thread, so the toast is made on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), Text,Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}
	
	public void onCallbackFromThread(ResultData resultData, int tag) {
		// A failed or empty later page keeps the rows shown and is asked again by the next tap.
		if (PageIndex > 1 && (resultData == null || resultData.getErrFlag() != 0 || resultData.getArrayList().size() == 0)) {
			PageIndex--;
			loadMoreButton.setText("查看更多...");
		}
		// The rollback above has already run, so an empty later page also ends in AddEmptyView
		// below, with PageIndex back on the last good page.
		if (resultData != null && resultData.getErrFlag() == 0) {
			if(resultData.getArrayList().size()>0){
				loadMoreButton.setText("查看更多...");
				BindDataList(resultData); 
				CPageInfo objPageInfo=(CPageInfo)resultData.getObjT();
				int ResTotal=Integer.valueOf(objPageInfo.ResourcesTotal);
				int PageTotal=Integer.valueOf(objPageInfo.PageTotal);
				 
				// For example, a PageTotal of 3 at PageIndex 3 removes the footer, so page 4 can
				// never be asked for; at PageIndex 2 the footer stays.
				if(PageTotal<=PageIndex){
					listview.removeFooterView(loadMoreView);
					}
				else{
					// The footer may already be attached from onCreate or an earlier page, so
					// removing it before adding keeps a single footer at the end of the list.
					listview.removeFooterView(loadMoreView);
					listview.addFooterView(loadMoreView);
					}
				listview.UpdateListView(); 
				}
			else{
				AddEmptyView();
				}
			
		} else if (resultData != null && resultData.getErrFlag() == 1) {
			AddEmptyView();
			DisplayToast("网络连接错误!");
		} else if (resultData != null && resultData.getErrFlag() == 2) {
			AddEmptyView();
			DisplayToast("返回数据错误!");
		} else {
			AddEmptyView();
			DisplayToast("数据加载错误!");
		}
	}
	
	/**
	 * Each call adds a new hidden view to the list's parent and makes it the list's empty view,
	 * which the ListView shows only while its adapter has no items.
	 */
	private void AddEmptyView(){
		TextView emptyView = new TextView(this);

		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		emptyView.setVisibility(View.GONE);
		emptyView.setBackgroundResource(R.drawable.bg_dataempty);
		((ViewGroup) listview.getParent()).addView(emptyView);
		// ListView.setEmptyView(View view)可以将一个View关联到ListView上，当ListView中有数据的时候这个View会消失，而没数据的时候会显示。
		listview.setEmptyView(emptyView);
	} 
	
}
