/*
 * Shows and edits the logged-in user's settings: contact fields, reporting range, user type,
 * product lists and map position, all kept in the shared APIContants.objLogUserInfo and the
 * APIContants product lists. onCreate fills the widgets from that shared state and centers a Baidu
 * map on the saved or default coordinates. A location update runs from a confirm dialog through
 * the location client, MyLocationListenner and a reverse geocode, and ends in UpdateGps on a
 * worker thread. A save runs through UpdatePrice on another worker thread. Both workers report to
 * handler by message code, and handler closes the shared progress dialog pd and shows a toast.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nortefen.agripriceapp.pricerecord.PriceSelectVarietyActivity;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CDataInfo;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.util.CToolFunc;
import com.nortefen.util.ExceApp;
import com.nortefen.util.TUtil;

import java.util.HashMap;

/**
 * Implements OnTouchListener only so that it can be set as the touch listener of two buttons; see
 * onTouch at the end.
 */
public class SystemSettingActivity extends Activity  implements View.OnTouchListener{
	EditText txtPhoneNum;
	EditText txtShortName;
	EditText txtAddress;
	View txtUpdateSys,btnAbotApp,txtsysback;
	TextView btnLogout;
	Spinner cmbRangset,cmbUserType;
	private ArrayAdapter<CharSequence> RangAdapter,UserTypeAdapter;
	TextView btnSave,txtUpdateLocation;
	View btnSelectGzBreed,btnFocusPublish,vew_sb_middle,view_sb_left,view_sb_right;
	/**
	 * Shared by the location flow and the save flow. Each run replaces it with a new dialog, and
	 * the callback that finishes the run cancels it.
	 */
	ProgressDialog pd;
	View btnSelectUpBreed;
	TextView txtGuanzhuType;
	MyLocationMapView mMapView;
	MapController mMapController;
	
	/**
	 * Holds the text of the selected range item once the spinner reports a selection. UpdatePrice
	 * strips a suffix from it in place, so its content changes after a save.
	 */
	String strRangSet="5";
	String strProvince,strCity,strAddress,strLat,strLog;
	String strLongitude="",strLatitude="",strCurrLong="",strCurrLat="";//经纬度
	String strRecordProduct="",strGuangzhuProduct="",StrFocusPublish="";
	
	LocationData locData = null;
	LocationClient mLocClient;
	MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;
	/**
	 * Set by the confirm tap and cleared by the first non-null fix handled after it. So only that
	 * fix overwrites the saved coordinates and starts a reverse geocode, and later periodic fixes
	 * only move the on-map indicator.
	 */
	boolean isRequest = false;//是否手动触发请求定位
	MKSearch mSearch = null;	// 搜索模块
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExceApp app = (ExceApp)this.getApplication();
		//地图
	      if (app.mBMapManager == null) {
	           // The manager lives on the application object, so it is created once and reused by
	           // later activities. It is set up before setContentView so that the layout's map
	           // view finds it initialized.
	           app.mBMapManager = new BMapManager(this);
	           app.mBMapManager.init(ExceApp.strKey,new ExceApp.MyGeneralListener());
	       }
		ExceApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_systemset_layout);
			
		RangAdapter = ArrayAdapter.createFromResource(this,R.array.spinner_rangset,android.R.layout.simple_spinner_item);
		RangAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		UserTypeAdapter = ArrayAdapter.createFromResource(this,R.array.spinner_usertype,android.R.layout.simple_spinner_item);
		UserTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		txtPhoneNum=(EditText) findViewById(R.id.edit_phonenum);
		txtShortName=(EditText) findViewById(R.id.edit_shortname);
		txtAddress=(EditText) findViewById(R.id.edit_address);
		
		txtsysback=findViewById(R.id.btn_syssetback);
		txtsysback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		cmbRangset = (Spinner) findViewById(R.id.cmb_rangset);
		cmbRangset.setAdapter(RangAdapter);
		cmbRangset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> arg0,
		            View arg1, int arg2, long arg3) {
		        // Stores the item text as shown, suffix included; UpdatePrice turns it into the
		        // KiloMeter value.
		        strRangSet=RangAdapter.getItem(arg2).toString();
		    }

		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
		
		
		cmbUserType = (Spinner) findViewById(R.id.cmb_usertype);
		cmbUserType.setAdapter(UserTypeAdapter);
		cmbUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> arg0,
		            View arg1, int arg2, long arg3) {
		        // Writes the choice straight into the shared user info. TypeID is derived from
		        // that same text, so the two fields stay consistent.
		        APIContants.objLogUserInfo.ClassName=UserTypeAdapter.getItem(arg2).toString();
		        APIContants.objLogUserInfo.TypeID=CToolFunc.GetUserTypeValue(APIContants.objLogUserInfo.ClassName);
		    }

		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
		
		//地图组件
		mMapView =(MyLocationMapView) findViewById(R.id.bmapsView);
		mMapController=mMapView.getController();
		// Zoom level 13 applies until the user zooms; animateTo calls later keep this level.
		mMapView.getController().setZoom(13);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);
		
		// Created here, but configured and started only after the first confirmed location update
		// in UpdateGPSInfo.
		mLocClient = new LocationClient( this );
		locData = new LocationData();
		//搜索组件
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
			}
			
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			}
			
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			
			}
			
			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}
			
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				
			}
			
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// Closes the dialog opened by ShowPd, whether the geocode succeeded or not.
				if (pd!= null && pd.isShowing()){
					pd.cancel();
				}
				
				if (error != 0) {
					DisplayToast("\u5b9a\u4f4d\u5931\u8d25!");
				}
				else {
					mMapView.getController().animateTo(res.geoPt);
					// Province and county are stored and uploaded only when the result type is 1.
					// For other types the map still moves and the marker is still drawn.
					if (res.type == 1){
						 //记录省市并上传坐标
						MKGeocoderAddressComponent AddressInfo=res.addressComponents;
						APIContants.objLogUserInfo.Province=AddressInfo.province;
						APIContants.objLogUserInfo.County=AddressInfo.city;
						
						// The listener stored the new latitude and longitude before it called
						// reverseGeocode, so this upload sends the new fix together with these
						// place names.
						UpdateGps();
					}
					// 生成ItemizedOverlay图层，用来标注结果点
					ItemizedOverlay<OverlayItem> itemOverlay = new ItemizedOverlay<OverlayItem>(null,mMapView);
					OverlayItem item = new OverlayItem(res.geoPt, "", null);
					Drawable marker = getResources().getDrawable( R.drawable.ico_dtz_l );
					// Gives the marker its intrinsic size. A Drawable with no bounds set draws
					// into an empty rectangle.
					marker.setBounds(0, 0, marker.getIntrinsicWidth(),  marker.getIntrinsicHeight());
					item.setMarker(marker);
					
					itemOverlay.addItem(item);
					// Clearing first removes every earlier overlay, including the saved-position
					// marker and the compass overlay, so only the new result point is shown.
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(itemOverlay);
					mMapView.refresh();
				}
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
			}
		});
		
		//初始化界面数据
		CPricePointInfo objLoginInfo=APIContants.objLogUserInfo;
			
		txtPhoneNum.setText(objLoginInfo.Mobile);
		txtShortName.setText(objLoginInfo.ShortName);
		txtAddress.setText(objLoginInfo.Address);
		
		//显示出公里数
		String strRang=String.valueOf(objLoginInfo.KiloMeter);
		int iIndex=0;
		// A stored KiloMeter of -1 selects position 5 directly, with no text comparison.
		// UpdatePrice writes -1 for the fixed label it checks.
		if (strRang.equals("-1"))
			iIndex=5;
		else{
			for(int i=0;i<RangAdapter.getCount();i++)
			{
				String strSelectStr= RangAdapter.getItem(i).toString();
				// Drops the last two characters of the item text before comparing. For example,
				// KiloMeter 50 matches an item whose text is "50" followed by a two-character
				// unit.
				strSelectStr=strSelectStr.substring(0,strSelectStr.length()-2);
				if (strSelectStr.equals(strRang))
					iIndex=i;
			}
		}
		// If no item matches, position 0 stays selected.
		cmbRangset.setSelection(iIndex);
		
		//显示用户类型
		String strUserType=String.valueOf(objLoginInfo.ClassName);
		int iSelect=0;
		// Compares the full item text with the stored ClassName. If there is no match, position 0
		// is used; if there are several, the last one wins.
		for (int i=0;i<UserTypeAdapter.getCount();i++)
		{
			if (UserTypeAdapter.getItem(i).toString().equals(strUserType))
				iSelect=i;
		}
		cmbUserType.setSelection(iSelect);
		
		
		//初始化上报产品列表  保存到临时变量中
		for(int i=0;i<APIContants.ShangbaoProductList.size();i++)
		{
			CDataInfo objInfo=APIContants.ShangbaoProductList.get(i); 
			// Joins the item values with commas. For example, values A and B give "A,B,", and the
			// trailing comma is cut off below, giving "A,B"; an empty list leaves "".
			strRecordProduct+= objInfo.ItemValue+",";
		}
		if (strRecordProduct.length()>0)
			strRecordProduct=strRecordProduct.substring(0,strRecordProduct.length()-1);
		
		
		//价格关注列表
		if (APIContants.GuanzuProductList.size()>0)
		{
			// Only the first followed product is used. Both the Attention parameter and the label
			// below take a single value.
			CDataInfo objInfo=APIContants.GuanzuProductList.get(0);
			strGuangzhuProduct=objInfo.ItemValue;
		}
		else
			strGuangzhuProduct="";
		
		//设置经纬度为范围中心
		if (APIContants.objLogUserInfo.longitude.equals("") || APIContants.objLogUserInfo.Latitude.equals(""))
		{
			strLongitude = APIContants.m_Long;
			strLatitude = APIContants.m_Lati;
		}
		else
		{
			strLongitude =APIContants.objLogUserInfo.longitude;
			strLatitude =APIContants.objLogUserInfo.Latitude;
		}
		
		// GeoPoint takes integer microdegrees, so a latitude of 39.9 becomes 39900000.
		// Double.valueOf throws on text that is not a number.
		GeoPoint point = new GeoPoint(
			(int) (Double.valueOf(strLatitude) * 1E6),
			(int) (Double.valueOf(strLongitude) * 1E6));
		mMapController.setCenter(point); 
		
		// 标注用户的坐标
		
		if (APIContants.objLogUserInfo.longitude.equals("") || APIContants.objLogUserInfo.Latitude.equals(""))
		{
			
		}
		else
		{
			double mLat1 = Double.valueOf(APIContants.objLogUserInfo.Latitude);
			double mLon1 = Double.valueOf(APIContants.objLogUserInfo.longitude);
			GeoPoint p1=new GeoPoint((int) (mLat1* 1E6),(int) (mLon1 * 1E6));
			// Marks the saved position. This overlay is added to the existing overlays, but a
			// later address result clears them all.
			MyOverlay mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.ico_dtz_l),mMapView);		
			OverlayItem item1=new OverlayItem(p1, "", "");
			mOverlay.addItem(item1);
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
		}
		
		btnSelectUpBreed =findViewById(R.id.btnselectupbreed);
		// onTouch returns false, so the click listener set next still receives the tap.
		btnSelectUpBreed.setOnTouchListener(this);
		
		btnSelectUpBreed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 品类管理
				Intent intent = new Intent();
				intent.setClass(SystemSettingActivity.this, ProductListActivity.class);
				// Request code 1 is handled in onActivityResult, which reads the "SelectData"
				// extra as pipe-separated text and value pairs.
				intent.putExtra("DataType", "1");
				startActivityForResult(intent, 1);
			}
		});
		
		txtGuanzhuType=(TextView)findViewById(R.id.guanzhuType);
		if (APIContants.GuanzuProductList.size()>0)
		{
			CDataInfo objInfo1=APIContants.GuanzuProductList.get(0); 
			txtGuanzhuType.setText(objInfo1.ItemText);
		}
		
		
		btnSelectGzBreed =findViewById(R.id.btnselectgzbreed);
		btnSelectGzBreed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 品类选择
				Intent intent = new Intent();
				intent.setClass(SystemSettingActivity.this, PriceSelectVarietyActivity.class);
				intent.putExtra("DataType", "0");
				intent.putExtra("ProductFlag", "A");
				intent.putExtra("Source", "sys");
				// Request code 0 expects "SelectData" as "text,value" and replaces the single
				// followed product.
				startActivityForResult(intent, 0);
			}
		});
		
		btnAbotApp=findViewById(R.id.btn_abuotapp);
		btnAbotApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关于
				Intent intent = new Intent();
				intent.setClass(SystemSettingActivity.this, AppAbotActivity.class);
				startActivity(intent);
			}
		});
		
		
		txtUpdateLocation=(TextView)findViewById(R.id.txt_updateweizhi);
		txtUpdateLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 更新地理信息
				UpdateGPSInfo();
			}
		});
		
		
		btnFocusPublish =findViewById(R.id.btnfocuspublish);   //价格关注跳转
		btnFocusPublish.setOnTouchListener(this);
		btnFocusPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SystemSettingActivity.this, FocuspublishActivity.class);
				// Also uses request code 1, so an OK result from this screen goes through the same
				// product-list branch as product management.
				startActivityForResult(intent, 1);
			}
		});
		
		
		txtUpdateSys=findViewById(R.id.btn_updatesys);
		txtUpdateSys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdatePrice();
			}
		});
		
		//退出登录
		btnLogout=(TextView)findViewById(R.id.txt_logout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				LogOut();
			}
		});
		
		
	}
	
	public void LogOut(){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("\u6ce8\u9500\u7528\u6237");
		ab.setMessage("\u786e\u5b9a\u8981\u6ce8\u9500\u7528\u6237\u4fe1\u606f\u5417\uff1f");
		ab.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which) 	
			{
				// Marks the next start as a re-login and forgets the stored user code and phone
				// number.
				final SharedPreferences sp = getSharedPreferences("AgriPriceApp", MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("relogin", "1");
				editor.remove("UserCode");
				editor.remove("PhoneNum");
				// commit writes synchronously, so the changes are on disk before AppExit shuts the
				// app down.
				editor.commit();
				
				ExceApp.getInstance().AppExit();
			}}
		);
		
		ab.setNegativeButton("\u53d6\u6d88",null);
		ab.show();
	}

	
	//显示提示信息
	private void ShowPd()
	{
		// Not cancelable by back or outside taps, so it stays up until the listener,
		// onGetAddrResult or handler cancels it.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.setMessage("\u6b63\u5728\u66f4\u65b0\u5730\u7406\u4fe1\u606f,\u8bf7\u7a0d\u540e...");
		pd.show();
	}
	
	
	private void UpdateGPSInfo()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("\u66f4\u65b0\u5730\u7406\u4fe1\u606f");
		ab.setMessage("\u786e\u5b9a\u8981\u66f4\u65b0\u5730\u7406\u4fe1\u606f\u5417\uff1f");
		ab.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which) 	
			{
				ShowPd();
				// The setup below runs whenever isRequest is false. That is the state before the
				// first confirm and again after each handled fix.
				if ( !isRequest )
				{
					mLocClient.registerLocationListener( myListener );
					LocationClientOption option = new LocationClientOption();
					option.setOpenGps(true);// 打开gps
					// Asks for bd09ll coordinates in degrees, and a scan span of 1000 ms, which
					// delivers fixes every second once the client is started.
					option.setCoorType("bd09ll"); 
					option.setScanSpan(1000);
					mLocClient.setLocOption(option);
					mLocClient.start();
					MyLocationOverlay mylocTest = new MyLocationOverlay(mMapView);          	
					mylocTest.enableCompass();                          	
					mMapView.getOverlays().add(mylocTest);                 
					// Must be assigned before any fix arrives, because onReceiveLocation calls
					// setData on it.
					myLocationOverlay = new locationOverlay(mMapView);
					mMapView.refresh();                                         
				}
				// Set before requestLocation so that the fix this triggers is treated as the
				// manual update.
				isRequest = true;   
				mLocClient.requestLocation();
			}}
		);
		
		ab.setNegativeButton("\u53d6\u6d88",null);
		ab.show();
	}
	
	private void UpdateGps()
	{
		// The network call runs off the UI thread. Its outcome reaches the UI only through
		// handler, as message code 7.
		new Thread(new Runnable() {
			public void run() {
				// 请求地址
				String reqUrl = APIContants.API_BASE+"SetCoordinate.ashx?";
				
				// 输入
				HashMap<String,String> hashMap=new HashMap<String,String>();
				hashMap.put("Code", APIContants.objLogUserInfo.Code);
				hashMap.put("Longitude", APIContants.objLogUserInfo.longitude);
				hashMap.put("Latitude", APIContants.objLogUserInfo.Latitude);
				hashMap.put("Province", TUtil.Utf8URLencode(APIContants.objLogUserInfo.Province));
				hashMap.put("County", TUtil.Utf8URLencode(APIContants.objLogUserInfo.County));
				
				String Response = NetManger.doGet(reqUrl,hashMap);
				ResultData resultData = ParseManger.GetRegResultData(Response);
				Message msg = new Message();
				// The "result" string becomes "1" or "0", and handler parses it back to an int to
				// choose the toast.
				if(resultData.getResult()) {
					msg.what = 7;
					msg.getData().putString("result","1");
				} else {
					msg.what = 7;
					msg.getData().putString("result","0");
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Created during construction on the UI thread, so handleMessage runs there and may touch
	 * dialogs and toasts posted from the worker threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first closes the progress dialog, whichever flow opened it.
			if (pd!= null && pd.isShowing()){
				pd.cancel();
			}
			
			switch (msg.what) {
			case 1:
				DisplayToast("\u7528\u6237\u4fe1\u606f\u66f4\u65b0\u6210\u529f!");
				break;
			case 0:
				DisplayToast("\u5730\u7406\u4fe1\u606f\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u786e\u8ba4\u624b\u673a\u7f51\u7edc\u8fde\u63a5\u662f\u5426\u6b63\u5e38!");
				break;
			case -1:
				// 返回错误
				String strMsg = msg.getData().getString("message");
				DisplayToast("\u66f4\u65b0\u5931\u8d25,\u9519\u8bef\u4fe1\u606f:"+strMsg);
				break;
			case 7:
				// Code 7 always comes from UpdateGps, which always sets "result", so the parse
				// gets "1" or "0".
				int result = Integer.valueOf(msg.getData().getString("result"));
				if (result == 1)
				{
					DisplayToast("\u5730\u7406\u4fe1\u606f\u66f4\u65b0\u6210\u529f!");
				}
				else
				{
					DisplayToast("\u5730\u7406\u4fe1\u606f\u66f4\u65b0\u5931\u8d25!");
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private void UpdatePrice() {
		// Removes every space, not just the leading and trailing ones. For example, " A B "
		// becomes "AB".
		final String strShorName = txtShortName.getText().toString().replace(" ", "");
		final String strMobile = txtPhoneNum.getText().toString().replace(" ", "");
		final String strAddress=txtAddress.getText().toString().replace(" ", "");
			
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.setMessage("\u6b63\u5728\u66f4\u65b0\u4fe1\u606f,\u8bf7\u7a0d\u540e...");
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				String reqUrl = APIContants.API_BASE+"UpdatePointPrice.ashx?";
				
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Code", APIContants.objLogUserInfo.Code);
				hashMap.put("Name",TUtil.Utf8URLencode(APIContants.objLogUserInfo.Name));
				hashMap.put("ShortName",TUtil.Utf8URLencode(strShorName));
				// The shared user info is updated before the request is sent. The local values
				// change even if the server rejects the save.
				APIContants.objLogUserInfo.ShortName=strShorName;
				// SourceID is a fixed constant in every save.
				hashMap.put("SourceID", "99");
				hashMap.put("Province",TUtil.Utf8URLencode(APIContants.objLogUserInfo.Province));
				hashMap.put("County",TUtil.Utf8URLencode(APIContants.objLogUserInfo.County));
				// The phone field's text is sent and stored as Mobile; Phone is sent from the
				// stored value.
				hashMap.put("Mobile", strMobile);
				hashMap.put("Phone",APIContants.objLogUserInfo.Phone);
				APIContants.objLogUserInfo.Mobile=strMobile;
				hashMap.put("Serial", APIContants.objLogUserInfo.Serial);
				hashMap.put("Address",TUtil.Utf8URLencode(strAddress));
				APIContants.objLogUserInfo.Address=strAddress;
				hashMap.put("longitude", APIContants.objLogUserInfo.longitude);
				hashMap.put("Latitude", APIContants.objLogUserInfo.Latitude);
				// The fixed label is sent as KiloMeter -1, which onCreate maps back to spinner
				// position 5.
				if (strRangSet.equals("\u5168\u56fd"))
				{
					hashMap.put("KiloMeter", "-1");
					APIContants.objLogUserInfo.KiloMeter=-1;
				}
				else
                {
					// Only a matching two-character suffix is stripped. strRangSet is overwritten
					// in place, so a later save without reselecting sees the bare number (even a
					// single digit), fails the suffix test and is sent unchanged.
					if (strRangSet.endsWith("\u516c\u91cc"))
							strRangSet=strRangSet.substring(0,strRangSet.length()-2);
					hashMap.put("KiloMeter", strRangSet);
					// Integer.valueOf throws if the remaining text is not a whole number.
					APIContants.objLogUserInfo.KiloMeter=Integer.valueOf(strRangSet);
                }
				hashMap.put("TypeID", APIContants.objLogUserInfo.TypeID);
				hashMap.put("ClassName",TUtil.Utf8URLencode(APIContants.objLogUserInfo.ClassName));
				// Sends the string built in onCreate or the raw selection returned from product
				// management.
				hashMap.put("Product", strRecordProduct);
				hashMap.put("Attention", strGuangzhuProduct);
								
				String Response = NetManger.doGet(reqUrl, hashMap);
				ResultData resultData = ParseManger.GetRegResultData(Response);
				Message msg = new Message();
				// Success needs both an error flag of 0 and a true result; anything else shows the
				// server message.
				if(resultData.getErrFlag()==0 && resultData.getResult()) {
					msg.what = 1;
				} else {
					msg.what = -1;
				}
				// The message is attached in both cases, but handler reads it only for code -1.
				msg.getData().putString("message",resultData.getMessage());
				handler.sendMessage(msg);
			}
		}).start();
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// Canceled or other results leave every list and string as it was.
			switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
				case 0:	
					String SelectInfo=data.getStringExtra("SelectData");
					// For example, "Apple,12" gives ItemText "Apple" and ItemValue "12".
					String[] datatemp =SelectInfo.split(",");
					CDataInfo objAddInfo=new CDataInfo();
					objAddInfo.ItemText=datatemp[0];
					objAddInfo.ItemValue=datatemp[1];
					System.out.println(objAddInfo.ItemValue);
					objAddInfo.IsSelected=false;
					// Replaces the whole followed list with this single entry.
					APIContants.GuanzuProductList.clear();
					APIContants.GuanzuProductList.add(objAddInfo);
					
					//取出value值
					int istar=SelectInfo.indexOf(',');
					// Takes everything after the first comma. For "Apple,12" that is "12", the
					// same value stored in the entry.
					strGuangzhuProduct=SelectInfo.substring(istar+1);
					
					txtGuanzhuType.setText(objAddInfo.ItemText);
					break;
					
				case 1://品类管理选择返回
					String SelectInfo2=data.getStringExtra("SelectData");
					// A missing or empty selection clears the string sent as Product but leaves
					// ShangbaoProductList unchanged.
					if (SelectInfo2==null || SelectInfo2.equals(""))
					{
						strRecordProduct="";
						break;
					}
					String[] datatemp2 =SelectInfo2.split(",");
					for (int i=0;i<datatemp2.length;i++)
					{
						// The pipe is escaped because split takes a regex. For example, "Rice|3"
						// gives text "Rice" and value "3".
						String[] datatemp6 =datatemp2[i].split("\\|");
							
						CDataInfo objAddInfo2=new CDataInfo();
						objAddInfo2.ItemText=datatemp6[0];
						objAddInfo2.ItemValue=datatemp6[1];
						objAddInfo2.IsSelected=false;
							
						//输出报品列表中没有的数据
						Boolean bolFlag=false;
						// Adds only values not already listed, compared by ItemValue. Entries are
						// never removed here, so the list only grows.
						for(int j=0;j<APIContants.ShangbaoProductList.size();j++)
						{
							CDataInfo objTempInfo=APIContants.ShangbaoProductList.get(j); 
							if (objTempInfo.ItemValue.equals(objAddInfo2.ItemValue))
							{
								bolFlag=true;
								break;
							}
						}
						if (!bolFlag)
							APIContants.ShangbaoProductList.add(objAddInfo2);
					}
						
				// Keeps the raw returned string, texts and pipes included, as the Product value
				// for the next save.
				strRecordProduct=SelectInfo2;
				break;
				}
				
			}
		}
		public void DisplayToast(String str)
		    {
		        Toast toast=Toast.makeText(this, str, Toast.LENGTH_LONG);      
		        toast.show();
		    }
		
		@Override
		protected void onPause() {
			// Forwards the lifecycle to the map view, which pauses its rendering with the
			// activity.
			mMapView.onPause();
			super.onPause();
		}
		@Override
		protected void onResume() {
			mMapView.onResume();
			super.onResume();
		}
		
		@Override
		protected void onDestroy() {
			//退出时销毁mLocClient
			if (mLocClient != null )
			mLocClient.stop();
			// Location updates stop before the map view is destroyed, because each fix refreshes
			// mMapView.
			mMapView.destroy();
			super.onDestroy();
		}
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Lets the map view save and restore its own state with the activity's bundle.
			mMapView.onSaveInstanceState(outState);
		}
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
			mMapView.onRestoreInstanceState(savedInstanceState);
		}
		
		
		/**
		 * 定位SDK监听函数
		 */
		class MyLocationListenner implements BDLocationListener {
		
			@Override
			public void onReceiveLocation(BDLocation location) {	
				// A null fix cancels the dialog and reports failure, but the client keeps running
				// and later fixes are still delivered.
				if (location == null){//若获取不到坐标则不更新
					if (pd!= null && pd.isShowing()){
						pd.cancel();
					}
					DisplayToast("\u5b9a\u4f4d\u5931\u8d25!");
				}else {
					locData.latitude = location.getLatitude();	
					locData.longitude = location.getLongitude();//设置定位数据
					locData.accuracy = location.getRadius();		
					locData.direction = location.getDerect();// 此处设置开发者获取到的方向信息，顺时针0-360
					myLocationOverlay.setData(locData);
					mMapView.refresh(); 
					// Only the first fix after a confirm tap is stored and geocoded; the flag is
					// cleared here so later periodic fixes skip this block.
					if ( isRequest )//手动请求定位，则更新
					{   //设置坐标
						isRequest = false;
						APIContants.objLogUserInfo.Latitude=String.valueOf(location.getLatitude());
						APIContants.objLogUserInfo.longitude=String.valueOf(location.getLongitude());
						mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude *  1e6)));	
						// The reverse geocode answers in onGetAddrResult, which records the
						// province and city and then calls UpdateGps.
						mSearch.reverseGeocode(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude *  1e6)));
					}
				}	
			}
		
			public void onReceivePoi(BDLocation poiLocation) {
			}
		}
		
	/**
	 * A location overlay whose tap dispatch always reports the tap as handled.
	 */
	class locationOverlay extends MyLocationOverlay{
		public locationOverlay(MapView mapView) {
				super(mapView);
		}
		@Override
		protected boolean dispatchTap() {
				return true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu has no entries.
		return true;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1)  {
		// Returning false leaves the event unconsumed, so the normal click handling still runs.
		return false;
	}
	
}
