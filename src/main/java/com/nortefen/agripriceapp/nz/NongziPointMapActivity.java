/*
 * Shows on a map each price point the list request returns for the given range, together with the
 * device's own position from the location service. onCreate sets up the map, starts location
 * updates into the shared locData, places a hidden popup inside the map and sends one request for
 * all points. The callback adds one marker per point that has coordinates to a new OverItemT. Each
 * marker carries its point's fields packed into the snippet. Tapping a marker moves the popup onto
 * it and fills it from those fields, and tapping the popup opens the point's product list.
 */
package com.nortefen.agripriceapp.nz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.productprice.PointProductListActivity;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.ExceApp;

import java.util.ArrayList;
import java.util.HashMap;

public class NongziPointMapActivity extends Activity implements  ThreadCallBack {
	private static final long serialVersionUID = 1L;
	NzPriceMapView mMapView = null;	
	MapController mMapController;
	/**
	 * Holds the popup shown inside the map. Each onCreate replaces it with a freshly inflated
	 * view.
	 */
	static View mPopView = null;
	String strRangSet;
	
	View backTb;
	String strSortName = "Distant";
	String StrOrderName = "ASC";
	TextView tvActivityTitle;
	LocationClient mLocClient;
	LocationData locData = null;
	/**
	 * Registered in onCreate, it writes into locData, which the overlay was given too, so both see
	 * the same position.
	 */
	MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExceApp app = (ExceApp)this.getApplication();
		// The map manager lives on the application and is built only once, before setContentView
		// inflates the map view that uses it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(ExceApp.strKey,new ExceApp.MyGeneralListener());
		}
		
		setContentView(R.layout.activity_nzpointmap_layout);
		tvActivityTitle = (TextView)findViewById(R.id.txt_activitytitle);
		
		
		
		Intent intent = getIntent();
		strRangSet = intent.getStringExtra("RangSet");
		// The RangSet extra must be present and end with the two-character 公里 suffix the list
		// screen adds, so "50公里" leaves "50".
		strRangSet = strRangSet.substring(0, strRangSet.length()-2);
		
		// 初始化地图Activity
		mPopView = getLayoutInflater().inflate(
				R.layout.layoutitem_mappopview_layout, null);

		mMapView = (NzPriceMapView)findViewById(R.id.bmapsView);
		mMapController = mMapView.getController();
		// The map starts at zoom level 9, and enableClick lets it respond to taps.
		mMapView.getController().setZoom(9);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		
		// 定位初始化
        mLocClient = new LocationClient(this);
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // With GPS on and bd09ll coordinates, a fix is asked for every 1000 ms, and each one
        // reaches myListener.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        
        
       

        
        // 定位图层初始化
        myLocationOverlay = new locationOverlay(mMapView);
		//设置定位数据
	    myLocationOverlay.setData(locData);
	    //添加定位图层
	    mMapView.getOverlays().add(myLocationOverlay);
	    myLocationOverlay.enableCompass();
	    //修改定位数据后刷新图层生效
	    mMapView.refresh();
        
		//  添加View到MapView中
		mPopView = getLayoutInflater().inflate(
				R.layout.layoutitem_mappopview_layout, null);
		// Added at the top-left with no geo point and hidden just below. A later marker tap moves
		// it to that marker's position.
		mMapView.addView (mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, Gravity.LEFT | Gravity.TOP));

		mPopView.setVisibility(View.GONE);
		
		backTb=findViewById(R.id.btn_black);
		backTb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				NongziPointMapActivity.this.finish();
			}
		});

		GetProductList();
	}
	
	public void DisplayToast(String str){
		Toast.makeText(this,str,Toast.LENGTH_LONG).show();
	}
	
	
	@Override
	protected void onDestroy() {
		//退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
		// Location updates stop before the map is destroyed, so the listener no longer refreshes
		// it.
		mMapView.destroy();
		// The static popup would keep this screen in memory; a later map screen keeps its own.
		if (mPopView != null && mPopView.getContext() == this)
			mPopView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view is paused and resumed along with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	private void GetProductList(){
    	String reqUrl = APIContants.API_BASE + "GetNZPointList.ashx?";
    	HashMap<String,String> hashMap = new HashMap<String,String>();
    	hashMap.put("Distant", strRangSet);
    	hashMap.put("Lon",  APIContants.m_Long );
    	hashMap.put("Lat", APIContants.m_Lati );
    	hashMap.put("CurPage", "1");
    	// One page of up to 200000 rows is asked for, so a single reply holds every point the
    	// server returns for the range. The task id is the same as the list screen's.
    	hashMap.put("PageSize","200000");
    	
		ThreadManger.exeTask(this, 15, hashMap,reqUrl, true);
    }

	@SuppressWarnings("unchecked")
	@Override
	public void onCallbackFromThread(ResultData resultData,int taskId) {
		if(resultData == null || resultData.getErrFlag() != 0){
			DisplayToast("数据加载错误!");
			return;
		}
        
        	ArrayList list = resultData.getArrayList();
        	Drawable marker = getResources().getDrawable(
					R.drawable.ico_dtz_l);
        	// A new overlay is made for each reply and added on top. Points with an empty
        	// longitude or latitude are left out.
        	mOverlay  = new OverItemT(marker, mMapView);
        	for(int i = 0;i<list.size();i++){
        		CPricePointInfo objInfo = (CPricePointInfo)list.get(i);
        		if(objInfo.longitude.equals("") || objInfo.Latitude.equals("")){
        			continue;
        			
        		}
        		
        		
				// GeoPoint takes integer micro-degrees, so a latitude of 39.915 becomes 39915000.
				// A value that is not a number throws in Double.valueOf.
				GeoPoint p1 = new GeoPoint(
						(int) (Double.valueOf(objInfo.Latitude) * 1000000),
						(int) (Double.valueOf(objInfo.longitude) * 1000000));
				
				// Packs the point into the snippet so that a tap can rebuild it without the list.
				// The fields are joined with '|' in the order onTap splits them.
				String strInfo = objInfo.Code + "|"
					+ objInfo.Name + "|"
					+ objInfo.ShortName + "|"
					+ objInfo.FullName + "|"
					+ objInfo.DataSource  + "|"
					+ objInfo.Address  + "|"
					+ objInfo.Distant  ;
					
				OverlayItem item = new OverlayItem( p1,"",strInfo);
				mOverlay.addItem(item);	
        	}
		// 加载搜索到的位置信息到地图上
        
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
	}
	
	private OverItemT mOverlay = null;	
	
	public class OverItemT extends ItemizedOverlay<OverlayItem> {
		//用MapView构造ItemizedOverlay
		public OverItemT(Drawable arg0, MapView arg1) {
			super(arg0, arg1);
		}

		@Override
		protected boolean onTap(int index) {
			final OverlayItem item = getItem(index);
			String strDataInfo = item.getSnippet();
			GeoPoint pt = item.getPoint();
			// Anchored at bottom-center, so the popup sits above the tapped marker.
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(	
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						pt, MapView.LayoutParams.BOTTOM_CENTER));
			
			mPopView.setVisibility(View.VISIBLE);
			// Index 0 is Code, 1 Name, 2 ShortName, 4 DataSource, 5 Address and 6 Distant. Index
			// 3, FullName, is not read. Empty fields at the end, such as an unknown Distant, are
			// kept.
			final String[] InfoArray = strDataInfo.split("\\|", -1);
			TextView txt_proname = (TextView) mPopView.findViewById(R.id.txt_ProductName);
			txt_proname.setText(InfoArray[1]);
			TextView txt_price = (TextView) mPopView.findViewById(R.id.txt_Price);
			txt_price.setText(InfoArray[2]);
			TextView txt_address = (TextView) mPopView.findViewById(R.id.txt_Address);
			txt_address.setText(InfoArray[5]);
			TextView txt_rang = (TextView) mPopView.findViewById(R.id.txt_Rang);
			txt_rang.setText(InfoArray[6] + "KM");
			
			// The listener is set again on every tap, so it opens the point tapped last and then
			// hides the popup.
			mPopView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NongziPointMapActivity.this,PointProductListActivity.class);
	        		intent.putExtra("PriceType","4");
	        		intent.putExtra("PointCode",InfoArray[0]);
	        		intent.putExtra("DataSource",InfoArray[4]);
	        		intent.putExtra("PointName",InfoArray[1]);
	        		NongziPointMapActivity.this.startActivity(intent);
	        		mPopView.setVisibility(View.GONE);
				}
				
			});
			
			// Returning true marks the tap as handled by this overlay.
			return true;
		}

		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			// A tap on the map hides the popup, then falls through to the base handling.
			mPopView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}
	}
	
	 class MyLocationListenner implements BDLocationListener {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				//Receive Location 
	           	if (location == null)
	                	{
	                	    // A missing fix only shows a toast and returns, so the last known
	                	    // position stays on the overlay.
	                	    DisplayToast("定位失败!");
						 	return;
	                	}

				//更新自己的位置
				locData.latitude =  location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// Setting the data again and refreshing the map is what redraws the position
				// marker.
				myLocationOverlay.setData(locData);
				
				mMapView.refresh();
				
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {
				
			}
		}

	class locationOverlay extends MyLocationOverlay{
		public locationOverlay(MapView mapView) {
			super(mapView);
		}
		@Override
		protected boolean dispatchTap() {
			// Returning true consumes taps on the own-position marker, so nothing else reacts to
			// them.
			return true;
		}
	}
}
