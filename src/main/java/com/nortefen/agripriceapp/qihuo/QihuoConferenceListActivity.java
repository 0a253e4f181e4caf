/*
 * Lists futures conferences twenty at a time, newest PubDate first, with pull-to-refresh and a
 * load-more footer. The first page and each later page go through ThreadManger with task code 23.
 * A pull runs Refresh on a background thread, which calls the server directly and posts its result
 * to the same callback. PageIndex is shared by both paths and holds the page last asked for.
 * onCallbackFromThread appends or replaces rows, hides the footer on the last page, and winds
 * PageIndex back when a later page fails. Tapping a row opens QihuoConferenceInfo for that
 * conference's ID.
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
import com.nortefen.agripriceapp.dataadapter.QhConferenceDataAdapter;
import com.nortefen.agripriceapp.widget.LjwRefreshListView;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CConferenceInfo;
import com.nortefen.bean.CPageInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.net.ThreadManger;

import java.util.ArrayList;
import java.util.HashMap;

public class QihuoConferenceListActivity extends Activity implements ThreadCallBack{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qihuo_conferencelist_layout);
		txtBack=findViewById(R.id.txt_btn_back);
		txtBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 listview=(LjwRefreshListView)findViewById(R.id.lv_hangqinglist);
		   listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// The clicked row's conference record supplies the ID that the detail screen
					// reads as DataID.
					CConferenceInfo objSelectInfo = (CConferenceInfo)arg0.getItemAtPosition(arg2);
			   		   Intent intent = new Intent(QihuoConferenceListActivity.this, QihuoConferenceInfo.class);
			   		   intent.putExtra("DataID", objSelectInfo.ID);
			   		   startActivity(intent);
				}
			});
			// 实例化一个滑动监听器
		 listview.setonRefreshListener(new LjwRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Refresh makes a blocking network call, so it runs off the main thread and hands the
				// rows to it. PageIndex goes back to 1, so the next "load more" asks for page 2.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							 PageIndex = 1;
							 Refresh();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					
					protected void onPostExecute(Void result) {
						if (adapter != null)
							adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				}.execute((Void) null);
			}
			});
			//--------把 loadMoreView 添加到 ListView 底部-----
			loadMoreView = this.getLayoutInflater().inflate(R.layout.loadmore, null);
			loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
			loadMoreButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	loadMoreButton.setText("正在加载中...");
	            	// Moves to the next page before the request so that BindDataList appends
	            	// rather than replaces; a failed or empty reply moves it back.
	            	PageIndex=PageIndex+1;
	            	GetDataForNet();
	            }
			});
			listview.addFooterView(loadMoreView);
			GetDataForNet();
	}
	private Button loadMoreButton;
	private View loadMoreView;//底部加载按钮
	LjwRefreshListView listview;
	QhConferenceDataAdapter adapter;
	View txtBack;
	TextView txtEmpytView;
	/**
	 * Page last requested, starting at 1; page 1 replaces the list and later pages append to it.
	 */
	int PageIndex=1;
	int PageTotal=1;
	/**
	 * Rows currently bound; the first page's list replaces it, and after that it grows through the
	 * adapter.
	 */
	ArrayList list=new ArrayList();
	private void Refresh(){
		String reqUrl=APIContants.API_BASE+ "GetFutConferenceList.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("OrderAttr","PubDate");
		hashMap.put("OrderMode","DESC");
		hashMap.put("CurPage", String.valueOf(PageIndex));
		hashMap.put("PageSize","20");
		String responseStr=NetManger.doGet(reqUrl, hashMap);
		if (responseStr!=null&&!responseStr.equals("NETWORKERR")) {
			  
	            final ResultData TempData = ParseManger.GetQihuoConferenceListData(responseStr);
	            if (TempData != null && TempData.getErrFlag() == 0) {
					// Bound on the UI thread the way the first page is, which also makes the adapter
					// when that page has not come back, and brings back the footer while pages remain.
					runOnUiThread(new Runnable() {
						public void run() {
							onCallbackFromThread(TempData, 23);
						}
					});
				} else {
					DisplayToast("数据返回错误!");
				}
		}else{
			DisplayToast("网络连接错误!");
		}
		
	}
	private void GetDataForNet()
	{
		String reqUrl=APIContants.API_BASE+ "GetFutConferenceList.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("OrderAttr","PubDate");
		hashMap.put("OrderMode","DESC");
		hashMap.put("CurPage", String.valueOf(PageIndex));
		hashMap.put("PageSize","20");
		 ThreadManger.exeTask(this, 23, hashMap, reqUrl, true);
	}
	private void BindDataList(ResultData objData){
		ArrayList templist = objData.getArrayList();
		// The returned list replaces the current one when nothing is shown yet or page 1 was asked
		// for, as on first load and after a pull; otherwise each row is appended to the existing
		// adapter.
		if (templist != null && list != null && (list.size() == 0 || PageIndex == 1)) {
			list = templist;
			adapter = new QhConferenceDataAdapter(this, list);
			listview.setAdapter(adapter);
		} else {
			for (int i = 0; i < templist.size(); i++) {
				adapter.addNewsItem((CConferenceInfo) templist.get(i));
			}
			adapter.notifyDataSetChanged();
		}	
	}
	private void DisplayToast(final String Text) {
		// Refresh calls this off the UI thread, so the toast is made on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(getApplicationContext(), Text, duration);
				toast.show();
			}
		});
	}
	@Override
	public void onCallbackFromThread(ResultData resultData, int methodcode) {
		// A failed or empty later page keeps the rows shown and is asked again by the next tap.
		if (PageIndex > 1 && (resultData == null || resultData.getErrFlag() != 0 || resultData.getArrayList().size() == 0)) {
			// For example, with page 1 shown, a tap asks for page 2; if that fails, PageIndex
			// drops back to 1 and the button text is reset, so the next tap asks for page 2 again.
			PageIndex--;
			loadMoreButton.setText("查看更多...");
		}
		if (resultData != null && resultData.getErrFlag() == 0) {
			
				if (resultData.getArrayList().size()>0) {
					loadMoreButton.setText("查看更多...");
					BindDataList(resultData);
					// Page info arrives with the rows; only PageTotal is used below.
					CPageInfo objPageInfo = (CPageInfo) resultData.getObjT();
					@SuppressWarnings("unused")
					final int ResourcesTotal = Integer.valueOf(objPageInfo.ResourcesTotal).intValue();
					final int PageTotal = Integer.valueOf(objPageInfo.PageTotal);
					// On the last page the footer goes away, e.g. with PageTotal 3 and PageIndex
					// 3. Otherwise it is removed and added again, so exactly one footer is
					// present, even after a refresh had removed it.
					if (PageTotal <= PageIndex) {
						listview.removeFooterView(loadMoreView);
					} else {
						listview.removeFooterView(loadMoreView);
						listview.addFooterView(loadMoreView);
					}
					listview.UpdateListView();
				}else{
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
	private void AddEmptyView(){
		// Each call adds a new hidden view to the list's parent and makes it the list's empty
		// view; the ListView shows it while its adapter is null or has no rows.
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		emptyView.setVisibility(View.GONE);
		emptyView.setBackgroundResource(R.drawable.bg_dataempty);
		((ViewGroup) listview.getParent()).addView(emptyView); 
		listview.setEmptyView(emptyView);
	}
}
