/*
 * Shows the price points of one followed product on a map, with the device's own position drawn on
 * top. onCreate reads the price type, distance range and sort settings from the launching Intent,
 * sets up the map and a location client that keeps feeding the own-location overlay, then sends
 * one list request. The result comes back through onCallbackFromThread, which turns each row that
 * has coordinates into a marker whose snippet packs the row's fields. Tapping a marker fills the
 * shared popup view from that snippet and anchors it at the marker, and tapping the popup opens
 * the price detail screen.
 */
package com.nortefen.agripriceapp.productprice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.ExceApp;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductPriceMapActivity extends Activity implements ThreadCallBack{
	
	private static final long serialVersionUID = 1L;
	PriceMapView mMapView;
    MapController mMapController;
    View backTb;
    LocationClient mLocClient;
    String PriceType="2";
    String strRangSet;
    String strSortName="Distant";
    String StrOrderName="ASC";
    LocationData locData = null;
	MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;
	TextView tvActivityTitle;
	 /**
	  * Popup shown above a tapped marker; a single instance serves every marker and is moved and
	  * refilled by OverItemT.onTap.
	  */
	 static View mPopView = null;//泡泡view
	//-----mapview------------
	private OverItemT mOverlay = null;
  
	@Override
	   public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);       
	        // The manager is made once and kept on the Application, and it is initialised before
	        // setContentView inflates the MapView in the layout.
	        ExceApp app = (ExceApp)this.getApplication();
			if (app.mBMapManager == null) {
				app.mBMapManager = new BMapManager(this);
				app.mBMapManager.init(ExceApp.strKey, new ExceApp.MyGeneralListener());
			}
			
	        setContentView(R.layout.activity_productpricemap_layout);
	        tvActivityTitle=(TextView)findViewById(R.id.txt_activitytitle);
	        Intent intent=getIntent();
	        // The price type picks the title; a value other than 1, 2 or 3 leaves the layout's
	        // title text as it is, and the raw value is still sent as the PriceType parameter.
	        PriceType=intent.getStringExtra("PriceType");
	        if (PriceType.equals("1")) {
	        	tvActivityTitle.setText("生产价格");
			}else if(PriceType.equals("2")){
				tvActivityTitle.setText("流通价格");
			}else if(PriceType.equals("3")){
				tvActivityTitle.setText("零售价格");
			}
	        strRangSet=intent.getStringExtra("RangSet") ;
	        // The range label becomes the Distant parameter: the unlimited label maps to -1, the
	        // followed-points label maps to -2, and any other label loses its last two characters,
	        // so a label such as 50KM is sent as 50.
	        String strDistan;
	        if (strRangSet.equals("不限")) {
	        	strDistan="-1";
			}else if(strRangSet.equals("关注点价格")){
				strDistan="-2";
			}else {
				strDistan=strRangSet.substring(0,strRangSet.length()-2);
			}
	        strRangSet=strDistan;
	        strSortName=intent.getStringExtra("SortName") ;
	        StrOrderName=intent.getStringExtra("OrderName");
	        mPopView = getLayoutInflater().inflate( R.layout.layoutitem_mappopview_layout, null);
	        mMapView = (PriceMapView)findViewById(R.id.bmapsView);
	        mMapController=mMapView.getController();
	        mMapView.getController().setZoom(9);
	        mMapView.getController().enableClick(true);
	        mMapView.setBuiltInZoomControls(true);
	        // Each location fix writes into the shared locData and refreshes the map, so the
	        // own-position marker follows the device.
	        mLocClient = new LocationClient(this);
			locData = new LocationData();
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a new fix about every 1000 ms, so MyLocationListenner runs repeatedly until
			// onDestroy stops the client.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
	
		    mLocClient.start();
			myLocationOverlay = new locationOverlay(mMapView);
			myLocationOverlay.setData(locData);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mMapView.refresh();
			//显示泡泡
			mPopView = getLayoutInflater().inflate( R.layout.layoutitem_mappopview_layout, null);
			// Added with no geo point and kept hidden; onTap later replaces its layout params with
			// the tapped marker's point.
			mMapView.addView(mPopView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.TOP | Gravity.LEFT));
			mPopView.setVisibility(View.GONE);
			backTb = findViewById(R.id.btn_black);
			backTb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Sends the list request once per onCreate; its result arrives in
			// onCallbackFromThread.
			GetProductList();
	    }
	 public void DisplayToast(String Text) {
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(this, Text, duration);
			toast.show();
		}
	   @Override
	    protected void onDestroy() {
	        // Location updates stop before the map is destroyed, since every fix calls
	        // mMapView.refresh.
	        if (mLocClient != null)
				mLocClient.stop();
			mMapView.destroy();
			// The static popup would otherwise keep this closed screen reachable;
			// a later map screen keeps its own.
			if (mPopView != null && mPopView.getContext() == this)
				mPopView = null;
			super.onDestroy();
	    }
	    
	    @Override
	    protected void onPause() {
	        mMapView.onPause();
	        super.onPause();
	    }
	    
	    @Override
	    protected void onResume() {
	        mMapView.onResume();
	        super.onResume();
	    }
	  
	   //-----------------获取商品列表
		private void GetProductList()
		{
			// Only the first followed product is queried, and the position sent comes from the
			// stored APIContants coordinates, not from the live fix in locData.
			String ProductCode=APIContants.GuanzuProductList.get(0).ItemValue;
			String reqUrl=APIContants.API_BASE+ "GetProductList.ashx?";
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("PriceType",PriceType);
			hashMap.put("Days","-100");
			hashMap.put("Distant",strRangSet);
			hashMap.put("ProductCode",ProductCode);
			hashMap.put("OrderAttr",strSortName);
			hashMap.put("OrderMode",StrOrderName);
			hashMap.put("Lon",APIContants.m_Long);
			hashMap.put("Lat",APIContants.m_Lati);
			// Page 1 with a page size of 2000 means all rows, up to 2000, arrive in one response;
			// no further page is requested here.
			hashMap.put("CurPage","1");
			hashMap.put("PageSize","2000");
			 ThreadManger.exeTask(this, 6, hashMap, reqUrl, true);
		}
		@Override
		public void onCallbackFromThread(ResultData resultData,int methodcode) {
			// methodcode is not checked, because 6 is the only request this screen sends. Error
			// flag 0 means success, flags 1 and 2 each have their own toast, and a null result or
			// any other flag gets the generic one.
			if (resultData!=null&&resultData.getErrFlag()==0) {
				ArrayList list=resultData.getArrayList();
				if(list!=null){
					 Drawable marker =getResources().getDrawable(R.drawable.ico_dtz_l); 
					 mOverlay = new OverItemT(marker, mMapView);
					for (int i = 0; i < list.size(); i++) {
						CPriceInfo objInfo=(CPriceInfo) list.get(i);
						// Rows without coordinates cannot be placed, so they are skipped.
						if (objInfo.Latitude.equals("")||objInfo.Longitude.equals("")) {
							continue;
						}
					   // Degrees are scaled to integer microdegrees with truncation: a latitude of
					   // 39.9151234 becomes 39915123.
					   GeoPoint p1 = new GeoPoint((int)(Double.valueOf(objInfo.Latitude) * 1E6), (int)(Double.valueOf(objInfo.Longitude) * 1E6));
					   // Fields are joined with | in a fixed order that onTap reads back by index:
					   // 0 name, 2 price, 3 price name, 4 unit, 5 address, 6 range, 7 ID, 8 price
					   // type.
					   String strInfo=objInfo.ProName+"|"+objInfo.Grade+"|"+objInfo.Price+"|"+objInfo.PriceName+"|"+objInfo.Unit+"|"+objInfo.Address+"|"+objInfo.Range+"|"+objInfo.ID+"|"+objInfo.PriceType;
					   OverlayItem item = new OverlayItem(p1,"",strInfo); 
					   mOverlay.addItem(item);
					}
					// Each successful callback adds a new overlay on top of any earlier one.
					mMapView.getOverlays().add(mOverlay);
					mMapView.refresh();
				 }
			}else if(resultData!=null&&resultData.getErrFlag()==1){
				DisplayToast("网络连接错误!");
			}else if(resultData!=null&&resultData.getErrFlag()==2){
				DisplayToast("返回数据错误!");
			}else{
				DisplayToast("数据加载错误!");
			}
		}
		/**
		 * 定位SDK监听函数
		 */
		class MyLocationListenner implements BDLocationListener {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null)
					DisplayToast("定位失败!");
				else {
					// The listener writes into the same LocationData object the overlay already
					// holds, then hands it over again so the next refresh draws the new position.
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
					locData.accuracy = location.getRadius();
					locData.direction = location.getDerect();
					// 更新定位数据
					myLocationOverlay.setData(locData);
					// 更新图层数据执行刷新后生效
					mMapView.refresh();
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		}
		public class OverItemT extends ItemizedOverlay<OverlayItem> {
			
			public OverItemT(Drawable marker, MapView mapView) {
				super(marker, mapView);
			}
			
			/**
			 * Moves the shared popup to the tapped item's point, aligned bottom-centre so that it
			 * sits above the marker, and fills its text from the snippet; returning true marks the
			 * tap as handled.
			 */
			@Override
			protected boolean onTap(int index) {
				OverlayItem item = getItem(index);
				final String strDataInfo=item.getSnippet();
				GeoPoint pt=item.getPoint();
				MapView.LayoutParams mapParam = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, pt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				mMapView.updateViewLayout(mPopView,mapParam);
				mPopView.setVisibility(View.VISIBLE);
				final String  InfoArray[]=strDataInfo.split("\\|");
				TextView txt_proname=(TextView)mPopView.findViewById(R.id.txt_ProductName); 
				txt_proname.setText(InfoArray[0]);
				TextView txt_price=(TextView)mPopView.findViewById(R.id.txt_Price); 
				// Price and unit run together, followed by the price name in brackets.
				txt_price.setText(InfoArray[2]+InfoArray[4]+" ["+InfoArray[3]+"]");
				TextView txt_address=(TextView)mPopView.findViewById(R.id.txt_Address); 
				txt_address.setText(InfoArray[5]);
				TextView txt_rang=(TextView)mPopView.findViewById(R.id.txt_Rang); 
				txt_rang.setText(InfoArray[6]+"KM");
				// The click listener is replaced on every tap, so it opens the detail for the item
				// tapped last and passes that item's ID and price type; the popup hides as the
				// detail screen starts.
				mPopView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ProductPriceMapActivity.this,ProductPriceInfoActivity.class);
						intent.putExtra("PriceType",InfoArray[8]);
						intent.putExtra("PriceID",InfoArray[7]);
						startActivity(intent);
						mPopView.setVisibility(View.GONE);
					}
				});
				return true;
			}
			@Override
			public boolean onTap(GeoPoint point, MapView mapView) {
				mPopView.setVisibility(View.GONE);
				return super.onTap(point, mapView);
			}
		}

	class locationOverlay extends MyLocationOverlay{
		public locationOverlay(MapView mapView) {
			super(mapView);
		}
		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}
}
