/*
 * Registers a price-reporting point: the screen collects contact details, a reporting range, a
 * user type and two product selections, and locates the device to prefill the province, city and
 * address. While location updates start, a progress dialog stays up until the first fix has been
 * reverse geocoded or a null fix is reported. The two picker buttons open other activities, whose
 * results come back through onActivityResult as comma-joined strings kept in strGuangzhuProduct
 * and strRecordProduct. SaveData validates the fields, fills objRegInfo and sends a GET request on
 * a background thread, which reports the outcome to the handler as a Message code. On success the
 * handler publishes the point and the selected products in the shared APIContants lists and moves
 * on to MenuQihuoActivity.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.nortefen.bean.AppContext;
import com.nortefen.bean.CDataInfo;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.util.CToolFunc;
import com.nortefen.util.ExceApp;
import com.nortefen.util.MobileUtil;
import com.nortefen.util.TUtil;

import java.util.HashMap;

/**
 * Implements OnTouchListener only so it can be set on the two picker buttons; see onTouch.
 */
public class UserRegisterActivity extends Activity implements View.OnTouchListener{
	
	/**
	 * Backs cmbRangset; the text of the chosen item is what strRangSet holds and what SaveData
	 * converts to kilometres.
	 */
	private ArrayAdapter<CharSequence> RangAdapter;
	private ArrayAdapter<CharSequence> UserTypeAdapter;
	Spinner cmbRangset;
	Spinner cmbUserType;
	/**
	 * Holds the text of the selected range item; the spinner listener overwrites it whenever a
	 * selection is delivered.
	 */
	String strRangSet="5";
	/**
	 * Built by SaveData from the form; after a successful reply it receives the server's message
	 * as Code and is published as APIContants.objLogUserInfo.
	 */
	CPricePointInfo objRegInfo=null;
	TextView btnSave;

	EditText txtCity,txtProvince,txtAddress,txtFullName,txtShortName,txtPhoneNum;
	/**
	 * strLat and strLog are set only from the first location fix and are sent as the coordinates;
	 * they stay null until that fix arrives.
	 */
	String strProvince,strCity,strAddress,strLog,strLat;
	String UserTypeName,UserTypeID;
	RegisterMapView mMapView;
	View btnSelectUpBreed,btnSelectGzBreed,btnFocusPublish;
	/**
	 * Reporting products from SelectProductActivity: comma-separated entries, each of the form
	 * "text|value"; empty when none are chosen.
	 */
	String strRecordProduct="";
	/**
	 * Attention product as "text,value" from PriceSelectVarietyActivity; SaveData refuses to
	 * submit while it is empty.
	 */
	String strGuangzhuProduct="";
	TextView txtGuanzhuType;
	/**
	 * Shared by the locating dialog from onCreate and the saving dialog from SaveData; every
	 * closer checks isShowing before cancelling.
	 */
	ProgressDialog pd;
	String StrFocusPublish="";
	
    public void onCreate(Bundle savedInstanceState) {   

    	super.onCreate(savedInstanceState);
		// The map manager is kept on the application object so it is created once and reused, and
		// it is initialised before the layout holding the map view is inflated.
		ExceApp app = (ExceApp)this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(ExceApp.strKey, new ExceApp.MyGeneralListener());
		}
    	this.setContentView(R.layout.activity_userregister_layout);             
    	RangAdapter= ArrayAdapter.createFromResource(this,
    			R.array.spinner_rangset, android.R.layout.simple_spinner_item);  
    	RangAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
    	UserTypeAdapter=ArrayAdapter.createFromResource(this,
    			R.array.spinner_usertype, android.R.layout.simple_spinner_item);  
    	UserTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	btnSave=(TextView)this.findViewById(R.id.btn_registeruser);
    	btnSave.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View arg0) {
				SaveData();
			}    		
    	});

    	// Shows the first stored attention product, if any; strGuangzhuProduct itself starts
    	// empty, so a product must still be picked on this screen before saving.
    	txtGuanzhuType=(TextView)this.findViewById(R.id.guanzhuType);
    	if (APIContants.GuanzuProductList.size()>0)
    	{
    		txtGuanzhuType.setText(APIContants.GuanzuProductList.get(0).ItemText);	
    	}
    	txtPhoneNum=(EditText) this.findViewById(R.id.edittext_phonenum);
    	txtFullName= (EditText) this.findViewById(R.id.edit_fullname);
    	txtShortName= (EditText) this.findViewById(R.id.edit_shortname);
    	
    	txtProvince= (EditText) this.findViewById(R.id.edit_province);
    	txtCity= (EditText) this.findViewById(R.id.edit_city);
    	txtAddress= (EditText) this.findViewById(R.id.edit_address);
    	
    	cmbRangset=(Spinner) this.findViewById(R.id.cmb_rangset);
    	
    	// Called before AppContext.phoneNumber is read to prefill the phone field.
    	MobileUtil.getMobileBase(this);
    	txtPhoneNum.setText(AppContext.phoneNumber);
    	cmbRangset.setAdapter(RangAdapter);
    	cmbRangset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
            public void onItemSelected(AdapterView<?> arg0, View arg1,  
                    int arg2, long arg3) {  
                // Keeps the item's display text rather than its position; SaveData parses the
                // number out of that text.
                strRangSet=RangAdapter.getItem(arg2).toString();
            }  
  
            public void onNothingSelected(AdapterView<?> arg0) {     
            }  
          
        });
    	
    	
    	cmbUserType=(Spinner) this.findViewById(R.id.cmb_usertype);
    	cmbUserType.setAdapter(UserTypeAdapter);
    	cmbUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
            public void onItemSelected(AdapterView<?> arg0, View arg1,  
                    int arg2, long arg3) {  
                UserTypeName=UserTypeAdapter.getItem(arg2).toString();
                // The ID is derived from the display name, so the name and the ID change together
                // on every selection.
                UserTypeID=CToolFunc.GetUserTypeValue(UserTypeName);
            }  
  
            public void onNothingSelected(AdapterView<?> arg0) {     
            }  
          
        });
    	
    	btnSelectUpBreed=this.findViewById(R.id.btnselectupbreed);
    	// onTouch never consumes the event, so this listener leaves the click handling below
    	// intact.
    	btnSelectUpBreed.setOnTouchListener(this);
    	btnSelectUpBreed.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(UserRegisterActivity.this, SelectProductActivity.class);//指定新窗口对应类
				// Request code 1 brings the result back to onActivityResult, which stores it in
				// strRecordProduct; the current selection is passed in as DataList.
				intent.putExtra("DataType", "1");
				intent.putExtra("ProductFlag", "U");
				intent.putExtra("DataSource", "0");
				intent.putExtra("DataList",strRecordProduct);
				UserRegisterActivity.this.startActivityForResult(intent, 1);//启动窗口
			}		
    	});
    	btnSelectGzBreed=this.findViewById(R.id.btnselectgzbreed);
    	btnSelectGzBreed.setOnTouchListener(this);
    	btnSelectGzBreed.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Request code 0; onActivityResult turns the returned value into the single
				// attention product.
				intent.setClass(UserRegisterActivity.this, PriceSelectVarietyActivity.class);//指定新窗口对应类
				intent.putExtra("DataType", "0");
				intent.putExtra("ProductFlag", "A");
				intent.putExtra("Source", "reg");
				intent.putExtra("DataList", strGuangzhuProduct);//关注的数据
				UserRegisterActivity.this.startActivityForResult(intent, 0);//启动窗口
			}	
    	});
    	
    	//地图
    	mMapView=(RegisterMapView) findViewById(R.id.bmapsView);
    	mMapController=mMapView.getController();
    	mMapView.getController().setZoom(13);
    	mMapView.getController().enableClick(true);   	
    	mMapView.setBuiltInZoomControls(false);
    	// Location client with GPS on, bd09ll coordinates and a scan span of 1000, so fixes keep
    	// arriving at myListener after the first one.
    	mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型			
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The overlay draws locData; the listener updates locData and refreshes the map on each
		// fix.
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();		
		

		// Only onGetAddrResult does work; the other callbacks are required by MKSearchListener and
		// are left empty.
		mSearch=new MKSearch();		
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// Closes the locating dialog whether or not the lookup succeeded.
				if(pd !=null && pd.isShowing())
					pd.cancel();
				if (error != 0) {
					DisplayToast("定位失败!");
				} else {                                                                                      
					mMapView.getController().animateTo(res.geoPt);
					// Only a reverse-geocode result (type 1) fills the province, city and address
					// fields, which the user can still edit before saving.
					if (res.type == 1) {
						MKGeocoderAddressComponent AddressInfo=res.addressComponents;
						txtProvince.setText(AddressInfo.province.toString());
						txtCity.setText(AddressInfo.city.toString());
						txtAddress.setText(res.strAddr.toString());
						
					} 
				}
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
				
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {
		
			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
				
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
				
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
				
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
				
			}			
		});
		// Not cancelable, so the form is blocked until the first fix's address lookup returns or a
		// null fix is reported.
		pd=new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.setMessage("正在采集位置信息,请稍后...");
		pd.show();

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
    
	/**
	 * 定位监听：更新我的位置图层，首次定位时记录经纬度并进行反地理编码
	 */
    MapController mMapController=null;
	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix closes the locating dialog and shows a failure toast; later fixes can
			// still arrive.
			if (location == null){
				if(pd !=null && pd.isShowing())
					pd.cancel();
				DisplayToast("定位失败!");
				return;
			}
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			myLocationOverlay.setData(locData);
			mMapView.refresh();
			// Coordinates are converted to the map's integer microdegrees, e.g. latitude 23.123456
			// becomes 23123456; the cast drops any further digits.
			if (isFirstLoc) {
				strLat=String.valueOf(locData.latitude);
				strLog=String.valueOf(locData.longitude);
				mMapController.animateTo(new GeoPoint((int)(locData.latitude * 1e6),(int)(locData.longitude *1e6)));
				mSearch.reverseGeocode(new GeoPoint((int)(locData.latitude * 1e6),(int)(locData.longitude *1e6)));
			}
			// Cleared after every fix, so later fixes only move the overlay and never repeat the
			// address lookup or change strLat and strLog.
			isFirstLoc = false;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
    /**
     * Created in onCreate after the location client has started; the first fix uses it for reverse
     * geocoding.
     */
    MKSearch mSearch=null;
    
	LocationData locData = null;
    MyLocationListenner myListener = new MyLocationListenner();
    locationOverlay myLocationOverlay = null;
    LocationClient mLocClient;
    boolean isFirstLoc = true;// 是否首次定位
    
    
    /**
     * Checks phone, name, short name, address and attention product in that order and shows a
     * toast for the first empty one; spaces are stripped from the first four but not from province
     * or city.
     */
    public void SaveData()
    {
		String strPhoneNum=txtPhoneNum.getText().toString().replace(" ", "");
		String strName=txtFullName.getText().toString().replace(" ", "");
		String strShortName=txtShortName.getText().toString().replace(" ", "");
		String strAddress=txtAddress.getText().toString().replace(" ", "");
		String strIme=AppContext.ime;
		strProvince=txtProvince.getText().toString();
		strCity=txtCity.getText().toString();
		if (strPhoneNum.equals(""))
		{
			DisplayToast("请填写手机号码!");
		}
		else if (strName.equals(""))
		{
			DisplayToast("请填写名称!");
		}
		else if (strShortName.equals(""))
		{
			DisplayToast("请填写简称!");
		}

		else if (strAddress.equals(""))
		{
			DisplayToast("请填写地址!");
		}
		else if (strGuangzhuProduct.equals(""))
		{
			DisplayToast("请关注品种!");
		}
		else
		{
			objRegInfo= new CPricePointInfo();
			objRegInfo.Address=strAddress;
			objRegInfo.Name=strName;
			objRegInfo.Mobile=strPhoneNum;
			objRegInfo.ShortName=strShortName;
			objRegInfo.Serial=strIme;
			objRegInfo.TypeID=UserTypeID;
			objRegInfo.ClassName=UserTypeName;
			objRegInfo.Province=strProvince;
			objRegInfo.County=strCity;			
			// Turns the range text into kilometres: "全国" maps to -1; otherwise the last two
			// characters are dropped, e.g. an item "10km" gives "10".
			String KiloMeter;
			if(strRangSet.equals("全国"))
				KiloMeter="-1";
			else
				KiloMeter=strRangSet.substring(0,strRangSet.length()-2);
			objRegInfo.KiloMeter=Integer.parseInt(KiloMeter);
			objRegInfo.Latitude=strLat;
			objRegInfo.longitude=strLog;
			// Replaces pd with a saving dialog that is closed by the handler when the reply is
			// posted.
			pd=new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.setMessage("正在保存信息,请稍后...");
			pd.show();
			// The network call runs off the main thread; the result goes to handler, which runs on
			// the main thread and may touch views.
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Text values are UTF-8 URL encoded before they go into the query; mobile,
					// serial, coordinates and type ID are sent unencoded.
					String reqUrl=APIContants.API_BASE+"RegPointPrice.ashx?";
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("Name", TUtil.Utf8URLencode(strName));
					hashMap.put("ShortName", TUtil.Utf8URLencode(strShortName));
					hashMap.put("SourceID", "99");
					hashMap.put("Province", TUtil.Utf8URLencode(strProvince));
					hashMap.put("County", TUtil.Utf8URLencode(strCity));
					hashMap.put("Mobile", strPhoneNum);
					hashMap.put("Phone", "");
					hashMap.put("Serial", strIme);
					
					hashMap.put("Address", TUtil.Utf8URLencode(strAddress));
					hashMap.put("longitude", strLog);
					hashMap.put("Latitude",strLat);
					if(strRangSet.equals("全国"))
						hashMap.put("KiloMeter", "-1");	
					else
						hashMap.put("KiloMeter", strRangSet.substring(0,strRangSet.length()-2));								
					// Builds Product from the value half of each "text|value" entry, e.g.
					// "Corn|12,Wheat|7" becomes "12,7" once the trailing comma is cut; it stays
					// empty when no products were chosen.
					String strTempProduct="";					
					if (!strRecordProduct.equals(""))
					{
						String[] ProdutArray=strRecordProduct.split(",");
						for (int i=0;i<ProdutArray.length;i++)
						{
							String[] ProductTempInfo=ProdutArray[i].split("\\|");
							strTempProduct=strTempProduct+ProductTempInfo[1]+",";	
						}
						
						strTempProduct=strTempProduct.substring(0,strTempProduct.length()-1);
					}
					hashMap.put("Product", strTempProduct);
					// Attention carries only the value half of the "text,value" selection.
					String[] AttenArray=strGuangzhuProduct.split(",");
					hashMap.put("Attention", AttenArray[1]);
					hashMap.put("TypeID", UserTypeID);
					hashMap.put("ClassName", TUtil.Utf8URLencode(UserTypeName));
					String response=NetManger.doGet(reqUrl, hashMap);	
					ResultData resultData= ParseManger.GetRegResultData(response);
					Message msg = new Message();
					// Message codes: 1 when the reply parsed without error and reports success, -1
					// when the server reports failure, -2 when the error flag is set.
					if (resultData.getErrFlag()==0)
					{
						if(resultData.getResult())
						{
							msg.what=1;
						}
						else
						{
							msg.what=-1;
						}
					}
					else
					{
						msg.what=-2;
					}
					// The server's message travels in the data bundle; on success it becomes the
					// point's Code, on -1 it is shown in the toast.
					msg.getData().putString("message",resultData.getMessage());
					handler.sendMessage(msg);
				}
			}).start();
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the previous selection in place.
        switch(resultCode) {
	        case RESULT_OK:	 
	        	if(requestCode==0){
	        		// SelectData is "text,value"; it replaces the shared attention list with a
	        		// single entry and is also kept whole for SaveData.
	        		String SelectInfo=data.getStringExtra("SelectData");		
	        		String[] datatemp=SelectInfo.split(",");        		
	        		CDataInfo objAddInfo=new CDataInfo();
	        		objAddInfo.ItemText=datatemp[0];
	        		objAddInfo.ItemValue=datatemp[1];
	        		System.out.println(objAddInfo.ItemValue);
	        		objAddInfo.IsSelected=false;
					APIContants.GuanzuProductList.clear();
					APIContants.GuanzuProductList.add(objAddInfo);					
					txtGuanzhuType.setText(objAddInfo.ItemText);	
					strGuangzhuProduct=SelectInfo;		
	        	}
	        	else if(requestCode==1){
	        		// Stored as returned; SaveData and the handler split it into "text|value"
	        		// entries.
	        		String SelectInfo=data.getStringExtra("SelectData");
	        		strRecordProduct=SelectInfo;
	        	}
	        	break;
	        default:break;   	   
        }   	   
	}

	public void DisplayToast(String str)
	{
	  Toast toast=Toast.makeText(this, str, Toast.LENGTH_LONG);
	  toast.show();
	}
	
    @Override
    protected void onDestroy() {
		// The location client is stopped before the map view is destroyed, so no further fix
		// refreshes a destroyed map.
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Forwarded so the map view pauses and resumes together with the activity.
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Created on the main thread, so handleMessage runs there; it closes the saving dialog before
	 * acting on any code.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(pd !=null && pd.isShowing())
				pd.cancel();
			String strMsg="";
			switch (msg.what) {	
				// Publishes the registered point, rebuilds both shared product lists from the
				// submitted selections, opens the menu screen and finishes, so Back does not
				// return to this form.
				case 1:
					strMsg =msg.getData().getString("message");	
					Intent intent=new Intent(UserRegisterActivity.this,MenuQihuoActivity.class);
					objRegInfo.Code=strMsg;
					APIContants.objLogUserInfo=objRegInfo;
					String[] AttenArray=strGuangzhuProduct.split(",");
					CDataInfo objInfo= new CDataInfo();
					objInfo.ItemText=AttenArray[0];
					objInfo.ItemValue=AttenArray[1];
					objInfo.IsSelected=false;
					APIContants.GuanzuProductList.clear();
					APIContants.GuanzuProductList.add(objInfo);
					
					APIContants.ShangbaoProductList.clear();
					// Each "text|value" entry becomes one list item; the list is cleared first so
					// no earlier entries remain, even when none were chosen.
					String[] ProdutArray=strRecordProduct.split(",");
					if (!strRecordProduct.equals(""))
					{
						for (int i=0;i<ProdutArray.length;i++)
						{
							String[] ProductTempInfo=ProdutArray[i].split("\\|");							
							CDataInfo objInfo1= new CDataInfo();
							objInfo1.ItemText=ProductTempInfo[0];
							objInfo1.ItemValue=ProductTempInfo[1];
							objInfo1.IsSelected=false;
							APIContants.ShangbaoProductList.add(objInfo1);	
						}
					}
					startActivity(intent);
					finish();
					break;	
				case -1:
					strMsg =msg.getData().getString("message");	
					DisplayToast("注册失败,错误原因:"+strMsg);		
					break;	
				case -2:
					DisplayToast("注册失败,错误原因:网络连接错误!");		
					break;	
				case 0:
					DisplayToast("地理信息数据获取失败,请确认手机网络连接是否正常!");
					break;						
				default:
					break;
			}
		}

	};
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
}
