/*
 * Shows the points followed under the code in APIContants.objLogUserInfo. onCreate wires the back
 * and search buttons and item clicks, then requests the list through ThreadManger as task 18. The
 * result comes back to onCallbackFromThread, which binds a PricePointAdapter or shows an empty
 * background. Returning from the search screen with RESULT_OK asks for the list again. Tapping a
 * point opens FocusPublishPointActivity with its code and data source.
 */
package com.nortefen.agripriceapp.focuspublish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.PricePointAdapter;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;

import java.util.ArrayList;
import java.util.HashMap;

public class FocusPublisListActivity extends Activity implements ThreadCallBack{
	private static final long serialVersionUID = 1L;
	PricePointAdapter adapter;
	ListView listview;
	TextView txtBack;
	TextView txtEmpytView;
	View btnSearchFocus;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focuspublishmain_layout);
        txtBack = (TextView)findViewById(R.id.txt_btn_back);
        txtBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FocusPublisListActivity.this.finish();
			}
        });
        btnSearchFocus = findViewById(R.id.btn_searchfocus);
        btnSearchFocus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FocusPublisListActivity.this, SearchFocuspublishActivity.class);
				// Request code 1 is not checked in onActivityResult, which looks only at the
				// result code.
				FocusPublisListActivity.this.startActivityForResult(intent, 1);
			}
        	
        });
        
        listview = 	(ListView)findViewById(R.id.lv_productlist);
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CPricePointInfo objSelectInfo = (CPricePointInfo)parent.getItemAtPosition(position);
				
				Intent intent = new Intent(FocusPublisListActivity.this, FocusPublishPointActivity.class);
            	intent.putExtra("PointCode", objSelectInfo.Code);
            	intent.putExtra("DataSource", objSelectInfo.DataSource);
            	startActivity(intent);
			}
			
        });
		GetFocusPublishList();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested, so any screen started for a result that returns
		// RESULT_OK reloads the list; a cancel leaves it as it is.
		switch (resultCode) {
			case Activity.RESULT_OK:
				GetFocusPublishList();
				break;
			default:
				break;
		}
	}
	private void GetFocusPublishList(){
		String reqUrl = APIContants.API_BASE + "GetAttePointList.ashx?";
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PointCode", APIContants.objLogUserInfo.Code);
		// The whole list is fetched as one page of up to 1000 points.
		hashMap.put("CurPage", "1");
		hashMap.put("PageSize", "1000");
		
		ThreadManger.exeTask(FocusPublisListActivity.this, 18, hashMap, reqUrl, true);
	}
	private void DisplayToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
	@Override
	public void onCallbackFromThread(ResultData resultData,int taskId) {
		// A null result or a non-zero error flag shows the empty background and an error toast;
		// any adapter set before stays.
		if (resultData == null || resultData.getErrFlag() != 0) {
			AddEmptyView();
            DisplayToast("数据加载错误!");
            return;
        }
		ArrayList list = resultData.getArrayList();
		// Each non-empty load builds a fresh adapter around the returned list; an empty one only
		// adds the empty view.
		if(list.size() > 0)
		{
			adapter = new PricePointAdapter(this, list);
			listview.setAdapter(adapter);
		}
		else
		{
			AddEmptyView();
		}
		
	}
	/**
	 * The new view starts hidden, and the ListView shows it while its adapter is missing or empty.
	 * It goes into the ListView's parent, and each call adds one more such view.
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
        
        listview.setEmptyView(ResultEmptyView);
	}
}
