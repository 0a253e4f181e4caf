/*
 * Lets the user look up price points by name, list the matches, open a matched point's screen, and
 * follow a point after a confirm dialog. The search and the follow request both go through
 * ThreadManger with a task id: 18 for search and 17 for follow. Each reply returns through
 * onCallbackFromThread, which branches on that id. Every search reply builds a new adapter, and
 * the list's empty view takes over when a reply fails or has no rows.
 */
package com.nortefen.agripriceapp.focuspublish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.SeachPointResultDataAdapter;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.TUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFocuspublishActivity extends Activity  implements ThreadCallBack  {
	private static final long serialVersionUID = 1L;
	TextView txtBack;
	TextView btnSearch;
	EditText txtSearchName;
	ListView listview ;
    SeachPointResultDataAdapter adapter;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchfoucs_layout);
        
        txtBack=(TextView)findViewById(R.id.txt_btn_back);
        txtBack.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				// The empty intent goes back with RESULT_OK, so a caller waiting for a result gets
				// a success code and no extras.
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				SearchFocuspublishActivity.this.finish();
			}
        });
        
        txtSearchName=(EditText)findViewById(R.id.edittext_searchname);
        btnSearch=(TextView)findViewById(R.id.txt_btnsearch);
        btnSearch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String strSearchName = txtSearchName.getText().toString();
				// getText().toString() gives "" for an empty box, so the equals check is what
				// stops a blank search before any request is sent.
				if(strSearchName == null || strSearchName.equals("")){
					DisplayToast("请输入要查找的报价点名称!");
					return;
				}
				SearchFocusPublishList(strSearchName);
				
			}
        	
        });
        
        
        listview = (ListView) findViewById(R.id.lv_productlist); 
        listview.setOnItemClickListener(new ListView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
        		// Rows are the CPricePointInfo objects held by the adapter, so the clicked one
        		// carries the Code and DataSource that the point screen needs.
        		CPricePointInfo objSelectInfo =  (CPricePointInfo)arg0.getItemAtPosition(arg2);
        		Intent intent = new Intent(SearchFocuspublishActivity.this,FocusPublishPointActivity.class);
        		intent.putExtra("PointCode",objSelectInfo.Code);
        		intent.putExtra("DataSource",objSelectInfo.DataSource);
        		SearchFocuspublishActivity.this.startActivity(intent);
        	}
        });
    }
    
	/**
	 * Public and takes a View, so it can serve as a click handler. The view's tag must hold the
	 * row's CPricePointInfo, and nothing is sent until the user confirms.
	 */
	public void AddFavoritePoint(View v){
		final CPricePointInfo objPointInfo = (CPricePointInfo)v.getTag();
		
		AlertDialog.Builder ab=new AlertDialog.Builder(SearchFocuspublishActivity.this);
		ab.setTitle("关注发布点");
		ab.setMessage("确定要关注此发布点吗?");
		ab.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				AddAttenPoint(objPointInfo.Code);
			}
		});
		ab.setNegativeButton("取消",null);
		ab.show(); 
	}
	
	private void AddAttenPoint(String PointCode){
    	String reqUrl = APIContants.API_BASE + "SetAttePoint.ashx?";
    	HashMap<String,String> hashMap = new HashMap<String,String>();
    	// The logged-in user's code goes under the key PointCode and the chosen point's code under
    	// Poi, and Flag is fixed at "0".
    	hashMap.put("PointCode",  APIContants.objLogUserInfo.Code);
    	hashMap.put("Poi", PointCode );
    	hashMap.put("Flag", "0");
    	
		ThreadManger.exeTask(this, 17, hashMap,reqUrl, true);
    }
	
	private void SearchFocusPublishList(String strPointName){
		String reqUrl = APIContants.API_BASE + "SreachPoint.ashx?";
    	HashMap<String,String> hashMap = new HashMap<String,String>();
    	// The name is URL-encoded as UTF-8 before it goes into the parameters. One page of up to
    	// 1000 rows is asked for, so no paging happens here.
    	hashMap.put("KeyName", TUtil.Utf8URLencode(strPointName));
    	hashMap.put("CurPage", "1");
    	hashMap.put("PageSize", "1000");
		ThreadManger.exeTask(this, 18, hashMap,reqUrl, true);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCallbackFromThread(ResultData resultData,int taskId) {
		// A null or flagged reply from either task attaches the empty view and shows the load
		// error, so a failed follow request also ends up on this path.
		if(resultData == null || resultData.getErrFlag() != 0){
			AddEmptyView();
			DisplayToast("数据加载错误!");
			return;
		}
		
		if(taskId == 17){
			if(resultData.getResult()){
				DisplayToast("关注成功!");
			}
			else{
				DisplayToast("关注失败!");
			}
		}
		else{
        	ArrayList list = resultData.getArrayList();
        	// Each search builds a new adapter, so old results are replaced rather than added to;
        	// a search without matches takes the old results away.
        	if(list.size()>0){
        		adapter = new SeachPointResultDataAdapter(this,list);			
        		listview.setAdapter(adapter);
        	}
        	else{
        		listview.setAdapter(null);
        		AddEmptyView();
        	}
		}
        
	}	
	
	 private void AddEmptyView(){
	    	// Starts GONE. ListView.setEmptyView shows it only while the list has no adapter or an
	    	// empty one, which the no-match branch arranges by clearing the adapter.
	    	TextView emptyView = new TextView(this);
	        emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	         
	        emptyView.setVisibility(View.GONE);
	        emptyView.setBackgroundResource(R.drawable.bg_dataempty);
	        ((ViewGroup)listview.getParent()).addView(emptyView);
	        listview.setEmptyView(emptyView);
	      	 
	    }
	 
     private void DisplayToast(String message){
    	    // With the application context, the toast does not depend on this screen staying open
    	    // while the message shows.
    	    Context context = getApplicationContext();
    	    int duration = Toast.LENGTH_SHORT;
    	    Toast toast = Toast.makeText(context, message, duration);
    	    toast.show();
    	}
}
