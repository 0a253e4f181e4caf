/*
 * Lists price points near the device in pages of 20, with a spinner for the search range,
 * pull-to-refresh, a load-more footer and a button that opens the same range on a map. Every load
 * goes through GetProductList, which reads the shared PageIndex and strRangSet, and its reply
 * comes back to onCallbackFromThread under task 15. BindDataList replaces the rows for page 1 and
 * appends them for later pages. The callback rolls PageIndex back when a later page fails or comes
 * back empty. The footer stays only while the server reports more pages than PageIndex.
 */
package com.nortefen.agripriceapp.nz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.PricePointAdapter;
import com.nortefen.agripriceapp.productprice.PointProductListActivity;
import com.nortefen.agripriceapp.widget.LjwRefreshListView;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPageInfo;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;

import java.util.ArrayList;
import java.util.HashMap;

public class NongziPointActivity extends Activity implements View.OnClickListener ,ThreadCallBack {
    
    private ArrayAdapter<CharSequence> RangAdapter;
    Spinner cmbRangset;
    /**
     * Range text as shown in the spinner, such as "50公里" or "全国". Requests drop its last two
     * characters.
     */
    String strRangSet;
    View backTb;
    private TextView txtOpenMap;
    
    LjwRefreshListView listview;
    TextView emptyView;
    PricePointAdapter adapter;
	/**
	 * The page last asked for, starting at 1. Load-more raises it before the request, and the
	 * callback lowers it again when that page fails or comes back empty.
	 */
	int PageIndex = 1;
	int PageTotal = 1; 
	private Button loadMoreButton;
	private View loadMoreView;
	ArrayList list = new ArrayList();

	
    private View sortView;

	@Override
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_nzpointlist_layout);
        
       // A KiloMeter of -1 maps to the 全国 item. Any other value becomes its number followed by 公里,
       // so 50 gives "50公里".
       if(APIContants.objLogUserInfo.KiloMeter != -1){
	        strRangSet = String.valueOf(APIContants.objLogUserInfo.KiloMeter)+"公里";
        }
	   else{
		   strRangSet = "全国";
	   }

        RangAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_rangset,android.R.layout.simple_spinner_item);
        RangAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbRangset = (Spinner) findViewById(R.id.cmb_rangset);
        cmbRangset.setAdapter(RangAdapter);
        int iIndex = 0;
        if(strRangSet.equals("-1")){
        	iIndex = 5; 
        }
        else{
	        // Finds the spinner item whose text equals the range. When none matches, item 0 stays
	        // selected, and when several match, the last one wins.
	        for(int i = 0;i<RangAdapter.getCount();i++){  
	        	String strSelectStr = RangAdapter.getItem(i).toString();    
	
	        	if(strSelectStr.equals(strRangSet)){
	        		iIndex = i;
	        	}
	        }  
        }
        cmbRangset.setSelection( iIndex);
        cmbRangset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				String strTempRang = RangAdapter.getItem(position).toString();
				// The spinner also reports the preset selection once it is laid out. This check
				// skips a second load for that case and resets to page 1 only when the range
				// really changes.
				if(!strTempRang.equals(strRangSet)){
					strRangSet = strTempRang;
					PageIndex = 1;
					GetProductList();
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});
        txtOpenMap = (TextView)findViewById(R.id.txt_ditudingwei);
        txtOpenMap.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NongziPointActivity.this,NongziPointMapActivity.class);
				// Passed with its 公里 suffix, because the map screen strips the last two characters
				// itself.
				intent.putExtra("RangSet", strRangSet);
				NongziPointActivity.this.startActivity(intent);
			}});
		listview = (LjwRefreshListView) findViewById(R.id.listView1); 
    

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				CPricePointInfo objSelectInfo =  (CPricePointInfo)arg0.getItemAtPosition(arg2);
        		Intent intent = new Intent(NongziPointActivity.this,PointProductListActivity.class);
        		// PriceType "4" is fixed here and matches the value the map screen sends for the
        		// same points.
        		intent.putExtra("PriceType","4");
        		intent.putExtra("PointCode",objSelectInfo.Code);
        		intent.putExtra("DataSource",objSelectInfo.DataSource);
        		intent.putExtra("PointName",objSelectInfo.Name);
        		NongziPointActivity.this.startActivity(intent);
			}
        	
        }); 

        listview.setonRefreshListener(new LjwRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							// Resetting to page 1 makes the reply replace the list rather than add
							// to it. The request shows its progress dialog, so it starts on the UI
							// thread.
							PageIndex = 1;
							runOnUiThread(new Runnable() {
								public void run() {
									GetProductList();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
			 
					@Override
					protected void onPostExecute(Void result) {
						if (adapter != null)
							adapter.notifyDataSetChanged();
						listview.onRefreshComplete();//下拉刷新完成
					}

				}.execute((Void) null); 


			}
		});
   
        
        backTb = findViewById(R.id.txt_btn_back);
        backTb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NongziPointActivity.this.finish();
			}
		});
        
        // The footer is attached before the first adapter is set, since older Android versions
        // accept addFooterView only before setAdapter.
        loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
             
            public void onClick(View v) {
                // The button text changes at once, and the callback restores it when the page
                // arrives or fails.
                loadMoreButton.setText("正在加载中...");
                PageIndex++;
                GetProductList();
            }
        });
        listview.addFooterView(loadMoreView);
        InitEmptyView();
        GetProductList();
    }
    
   
    private void GetProductList(){
    	String reqUrl = APIContants.API_BASE + "GetNZPointList.ashx?";
    	HashMap<String,String> hashMap = new HashMap<String,String>();
    	// Dropping the two-character suffix turns "50公里" into Distant "50". Each request carries
    	// PageSize 20 and the current PageIndex.
    	hashMap.put("Distant", strRangSet.substring(0, strRangSet.length()-2));
    	hashMap.put("Lon",  APIContants.m_Long );
    	hashMap.put("Lat", APIContants.m_Lati );
    	hashMap.put("CurPage", String.valueOf(PageIndex) );
    	hashMap.put("PageSize","20");
    	
		ThreadManger.exeTask(this, 15, hashMap,reqUrl, true);
    }
    
    private void DisplayToast(String message){
    	    Context context = getApplicationContext();

    	    int duration = Toast.LENGTH_SHORT;
    	    Toast toast = Toast.makeText(context, message, duration);
    	    toast.show();
    	}
    
    private void BindDataList(ResultData objData){
    	ArrayList templist = objData.getArrayList();
    	// On page 1, or when nothing is shown yet, the reply becomes the list and gets a fresh
    	// adapter. Otherwise each new row is appended to the existing adapter, so a second page of
    	// 20 after a first of 20 leaves 40 rows.
    	if(list.size()==0 || PageIndex == 1){
    		list = templist;
	    	adapter = new PricePointAdapter(this,list);			
			listview.setAdapter(adapter);
    	}
    	else{
    		for(int i=0;i<templist.size();i++){
    			adapter.addNewsItem((CPricePointInfo)templist.get(i));
    		}
    		adapter.notifyDataSetChanged(); 
    	}
    	
    }
    
	@SuppressWarnings("unchecked")
	@Override
	public void onCallbackFromThread(ResultData resultData,int taskId) {
		// On error the adapter is cleared so the empty view shows; tapping it retries. A failed
		// later page keeps the rows shown and is asked again by the next tap.
		if(resultData == null || resultData.getErrFlag() != 0){
			if(PageIndex > 1){
				PageIndex--;
				loadMoreButton.setText("查看更多...");
			}
			else
				AddEmptyView();
			DisplayToast("数据加载错误!");
			return;
		}
        
        	ArrayList templist = resultData.getArrayList();
        	if(templist.size()>0){
        		loadMoreButton.setText("查看更多...");
        		BindDataList(resultData);
        		// The paging totals come as strings in the reply's CPageInfo and are parsed to
        		// ints here.
        		CPageInfo objPageInfo = (CPageInfo)resultData.getObjT();
    	    	int ResourcesTotal = Integer.valueOf(objPageInfo.ResourcesTotal);
    	    	int PageTotal = Integer.valueOf(objPageInfo.PageTotal);
    	    	
    	    	// With PageTotal 3, the footer is removed once page 3 arrives. Otherwise it is
    	    	// removed and added again, which leaves exactly one copy even after a refresh back
    	    	// to page 1.
    	    	if(PageTotal <= PageIndex){
    	    		listview.removeFooterView(loadMoreView);
    	    	}
    	    	else{
    	    		listview.removeFooterView(loadMoreView);
    	    		listview.addFooterView(loadMoreView);
    	    	}
    		}
    		else if(PageIndex > 1){
    			// An empty later page keeps the rows shown and is asked again by the next tap.
    			PageIndex--;
    			loadMoreButton.setText("查看更多...");
    		}
    		else{
    			// An empty first page clears every row already shown.
    			AddEmptyView();
    		}
	}

	@Override
	public void onClick(View arg0) {
		
	}
	
	private void InitEmptyView(){
    	// Built once and placed hidden in the list's parent. It shows only after AddEmptyView
    	// makes it the list's empty view and clears the adapter.
    	emptyView = new TextView(this);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
         
        emptyView.setVisibility(View.GONE);
        emptyView.setBackgroundResource(R.drawable.bg_dataempty);
        ((ViewGroup)listview.getParent()).addView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Retries the current PageIndex, which the callback leaves at 1 before it shows
				// this view.
				GetProductList();  
				
			}});
      	 
    }
	
	private void AddEmptyView(){
    	// Clearing the adapter is what makes the list fall back to the empty view. The earlier
    	// rows stay in the list field until the next page-1 reply replaces them.
    	listview.setAdapter(null);
        listview.setEmptyView(emptyView);
      	 
    }

}
