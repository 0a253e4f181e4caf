/*
 * Shows one price record's location on a Baidu map together with the device's own live position.
 * onCreate prepares the shared map manager, the map view, a location client that feeds a
 * my-location overlay, and a hidden popup view. It then asks the server for the record named by
 * the intent's PriceID and PriceType. The reply arrives in onCallbackFromThread, which centres the
 * map on the record's coordinates and adds a marker overlay carrying the record's fields. Location
 * fixes keep arriving through MyLocationListenner, which rewrites the shared locData and redraws
 * the map.
 */
package com.nortefen.agripriceapp.productprice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.ExceApp;

import java.util.HashMap;

/*
 * 行情地图的Activity
 */
public class PriceInfoMapActivity extends Activity implements ThreadCallBack,View.OnTouchListener{
	   // 定位相关
	LocationClient mLocClient;
	 
	
	MapController   mMapController; 
	 private static final long serialVersionUID = 1L;
	BMapManager mBMapMan = null;
	PriceInfoMapView  mMapView = null;
	String strPriceID;
	String strPriceType;
	String strLong="";
	String strLati = "";
	LocationListener listener =null;
	
	/**
	 * Marker overlay, built anew on each successful reply and null until then.
	 */
	private OverItemT mOverlay = null;
	
	/**
	 * Single location object shared by the listener and the my-location overlay: the listener
	 * overwrites its fields on each fix and hands it back to the overlay.
	 */
	LocationData  locData = null;
 

	    
	MyLocationListenner 	myListener = new MyLocationListenner();
	
	locationOverlay myLocationOverlay = null;

	View btnClose;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExceApp app = (ExceApp)this.getApplication();	
		// The manager is kept on the application object, so it is created and initialised once per
		// process and reused by later map screens. This runs before setContentView so the manager
		// already exists when the layout's map view is inflated.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);			
			app.mBMapManager.init(ExceApp.strKey,new ExceApp.MyGeneralListener());
			 
		}	
		
		 setContentView(R.layout.activity_priceinfomap_layout);
		 
		 
		 //关闭按钮
		 btnClose = this.findViewById(R.id.btn_close);
		 btnClose.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PriceInfoMapActivity.this.finish();
			}
			 
		 });
		 
		 ///添加地图控件 
		 mMapView = (PriceInfoMapView)this.findViewById(R.id.bmapsView);
		 mMapController = mMapView.getController();
		 
		    // Zoom level 9 is only the starting view; the map is recentred on the record once the
		    // reply arrives.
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
	        // Asks for a fix roughly every 1000 ms, and each fix goes to myListener, so the
	        // position marker keeps moving while the screen is open. "bd09ll" requests Baidu
	        // latitude/longitude so the fixes line up with this map.
	        option.setScanSpan(1000);
	        mLocClient.setLocOption(option);
	        mLocClient.start();
	        
	       // 添加定位器
	        myLocationOverlay = new locationOverlay(mMapView);
	        myLocationOverlay.setData(locData);
	        mMapView.getOverlays().add(myLocationOverlay);
	        myLocationOverlay.enableCompass();
	        mMapView.refresh();
			 
	        
	  	      //添加自定义显示控件
			  mPopView = getLayoutInflater().inflate(R.layout.layouttitem_mappopnav_layout, null);   
			  // The popup is added with a null geo point and top-left alignment, then hidden at
			  // once; OverItemT hides it again on every map tap.
			  mMapView.addView(mPopView, new MapView.LayoutParams(
					  MapView.LayoutParams.WRAP_CONTENT, 
					  MapView.LayoutParams.WRAP_CONTENT,
					  null, 
					  MapView.LayoutParams.TOP_LEFT));   
				mPopView.setVisibility(View.GONE);  
		 
	        ////////////处理Intent
	        Intent intent = getIntent();
	        // Both extras go straight into the request parameters, so a missing extra stays null
	        // in the parameter map.
	        strPriceID = intent.getStringExtra("PriceID");
	        strPriceType = intent.getStringExtra("PriceType");	
	        
	        GetPriceInfo();

	}
	
	public void  DisplayToast(String strInfo){
		Toast toast= Toast.makeText(this, strInfo, Toast.LENGTH_LONG);	 
		toast.show();
	}
	
	@Override
	protected void onDestroy() {
		  
	        if (mLocClient != null)
	            mLocClient.stop();
	        // Location updates are stopped first because each fix calls mMapView.refresh(), which
	        // must not reach a destroyed view.
	        mMapView.destroy();		
	        // The static popup would otherwise keep this closed screen reachable;
	        // a later map screen keeps its own.
	        if (mPopView != null && mPopView.getContext() == this)
	        	mPopView = null;
	        
			 super.onDestroy();
			 
	}
	  @Override
	    protected void onPause() {
	        // The map view is paused and resumed together with the activity.
	        mMapView.onPause();
	        super.onPause();
	    }
	    @Override
	    protected void onResume() {
	        mMapView.onResume();
	        super.onResume();
	    }
		    
	    /////////请求行情的详细信息
	    private void GetPriceInfo(){
	    	String strUrl = APIContants.API_BASE + "GetProductInfo.ashx?";
	    	HashMap<String, String> params_map = new HashMap<String, String>();
	    	params_map.put("Type", strPriceType);		
	    	params_map.put("ID", strPriceID);	
	    	params_map.put("Lon", APIContants.m_Long);	
	    	params_map.put("Lat", APIContants.m_Lati);	


	    	// Request code 7; the reply comes back through onCallbackFromThread on this activity.
	    	ThreadManger.exeTask(PriceInfoMapActivity.this, 7, params_map, strUrl,true);
	    }
 
		@Override
		public void onCallbackFromThread(ResultData retData, int iReqCode) {

			// errFlag 0 means success, and 1 and 2 each get a specific toast. A null result or any
			// other flag falls through to the generic message.
			if((retData != null) && (retData.getErrFlag() == 0)){	
			 
						CPriceInfo  objInfo = (CPriceInfo)retData.getObjT();
						
						strLong = objInfo.Longitude;
						strLati = objInfo.Latitude;
						
						// A record that lacks either coordinate gets no marker, and the map stays
						// where it was.
						if(strLong.equals("")  || strLati.equals("")){
							return;
						}
						
						///添加定位标志 		
						GeoPoint p1 = new GeoPoint(( int) ( Double.valueOf( objInfo.Latitude)* 1E6), (int) (Double.valueOf(objInfo.Longitude)* 1E6));
						
						mMapController.setCenter(p1);
				
						//构建覆盖位置
						Drawable marker = getResources().getDrawable(R.drawable.ico_dtz_l);  //得到需要标在地图上的资源  
						
						mOverlay = new OverItemT(marker,mMapView);
						
						 
						///构建ITEM
						String  strInfo = objInfo.ProName+"|"
						+objInfo.Grade+"|" 
						+objInfo.Price+"|" 
						+objInfo.PriceName+"|" 
						+objInfo.Unit+"|" 
						+objInfo.Address+"|"  
						+objInfo.Range+"|" 
						+objInfo.ID +"|"
						+objInfo.PriceType;
						
						OverlayItem item = new OverlayItem(p1,    
				                "",
				                strInfo);   
						
						
			            //将item 添加到overlay中   
						mOverlay.addItem(item);  
						//添加到mapview中   
						mMapView.getOverlays().add(mOverlay);

						mMapView.refresh(); 
			}else if((retData != null) && (retData.getErrFlag() == 1)){
				DisplayToast("网络连接错误!");
			}else if((retData != null) && (retData.getErrFlag() == 2)){
				DisplayToast("返回数据错误!");
			}else{
				DisplayToast("数据加载错误!");
			}
			 
		}
		
	    class MyLocationListenner implements BDLocationListener {
	    	 
	        @Override
	        public void onReceiveLocation(BDLocation location) {
	            // A null fix only shows a toast, and locData keeps its last values.
	            if (location == null) {
	            	PriceInfoMapActivity.this.DisplayToast("定位失败!");
	            } else{
	            	locData.latitude = location.getLatitude();
	    	        locData.longitude = location.getLongitude();
	    	        locData.accuracy = location.getRadius();
	    	        locData.direction = location.getDerect();
	    	        // After its position, accuracy and direction change, the same object is set
	    	        // back on the overlay and the map is refreshed, which redraws the marker.
	    	        myLocationOverlay.setData(locData);
	    	        mMapView.refresh();	            	 
	            }
	        }
	        
	 
	        @Override
	        public void onReceivePoi(BDLocation poiLocation) {
	        }
	    }
	    
	/////////////////////////////////////////////////////////////////
	    
    static View mPopView = null;
    ////////////////////////自定义遮盖层
	class OverItemT extends ItemizedOverlay<OverlayItem> {  
        //用MapView构造ItemizedOverlay  
        public  OverItemT(Drawable mark,MapView mapView){  
            super(mark,mapView);  
        }  
         

        /**
         * Returning true marks a marker tap as handled, so tapping the price marker does nothing
         * further.
         */
        @Override
        protected boolean onTap(int index) { 
            //在此处理item点击事件  
            return true;  
        }  
         
        /**
         * Any tap on the map first hides the popup view, then the base class decides the result.
         */
        @Override
        public boolean onTap(GeoPoint pt, MapView mMapView){  
            //点击地图时隐藏弹出窗口
        	mPopView.setVisibility(View.GONE); 
            return super.onTap(pt,mMapView);  
        }  
    }

	/**
	 * Returns false, so any touch passed here is left for other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	

	class locationOverlay extends MyLocationOverlay{
		public locationOverlay(MapView mapView) {
			super(mapView);
		}
		/**
		 * Returning true reports taps on the my-location marker as handled.
		 */
		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}
}
