/*
 * Shows the product's price records as markers on a Baidu map. They are fetched from
 * GetFeedback.ashx as task 6 through ThreadManger, with the product code from the intent, the
 * user's class name and the stored coordinates. onCallbackFromThread builds an OverItemT overlay,
 * and each marker carries its record's fields packed into a "|"-separated snippet. Tapping a
 * marker unpacks that snippet into a shared popup view placed at the marker. Tapping the popup
 * opens the record's detail screen, and tapping the map elsewhere hides it.
 */
package com.nortefen.agripriceapp.pricerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.productprice.ProductPriceInfoActivity;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.TUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceLinkMapActivity extends Activity implements ThreadCallBack {

	BMapManager mBMapMan = null;
	MapView mMapView = null;
	String strProductCode="";
	TextView tvActivityTitle;
	/**
	 * One popup serves every marker: onCreate adds it to the map hidden, and onTap moves it to the
	 * tapped point.
	 */
	static View mPopView = null; 
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pricelinkmap_layout);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mPopView = getLayoutInflater().inflate(R.layout.layoutitem_mappopview_layout, null);
		// TOP_LEFT with a null point is only the first placement; onTap lays the popup out again
		// at each marker.
		mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		mPopView.setVisibility(View.GONE);
		strProductCode =getIntent().getStringExtra("ProductCode");
		GetProductList();
	}
	 
	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
		toast.show();
	}
	
	@Override  
	protected void onDestroy()
	{
	    if(mBMapMan!=null)
	    {
	        mBMapMan.destroy();
	        mBMapMan = null;
	    }
	    super.onDestroy();  
	}  
	
	@Override
	protected void onPause()
	{
	    if(mBMapMan!=null)
	    {
	        mBMapMan.stop();
	    }
	    super.onPause();
	}  
	
	@Override
	protected void onResume()
	{
	    if(mBMapMan!=null)
	    {
	        mBMapMan.start();
	    }
	    super.onResume();
	}  
	
	private void GetProductList() { 
		String strUserGuid = APIContants.GuanzuProductList.get(0).ItemValue;
		String strUrl = APIContants.API_BASE + "GetFeedback.ashx?";
		HashMap AobjHashMap = new HashMap();
		AobjHashMap.put("UpProducts", strProductCode);
		AobjHashMap.put("ClassName", TUtil.Utf8URLencode(APIContants.objLogUserInfo.ClassName));
		AobjHashMap.put("Lon", APIContants.m_Long);
		AobjHashMap.put("Lat", APIContants.m_Lati);
		
		ThreadManger.exeTask(this,6,AobjHashMap,strUrl, true);
	}
	
	public class OverItemT extends ItemizedOverlay<OverlayItem> {
		/**
		 * onCallbackFromThread appends markers here, and the overlay reads them through size() and
		 * createItem(i).
		 */
		private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
		private Context mContext;

		public OverItemT(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected OverlayItem createItem(int i) {
			return GeoList.get(i);
		}

		@Override
		public int size() {
			return GeoList.size();
		}

		@Override
		protected boolean onTap(final int index) {
			GeoPoint pt = GeoList.get(index).getPoint();
			// BOTTOM_CENTER anchors the popup's bottom centre at the marker, so the popup sits
			// above it.
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
			mPopView.setVisibility(View.VISIBLE);
			
			// The indexes follow the order the snippet is built in onCallbackFromThread: 0 name, 2
			// price, 3 price name, 4 unit, 5 address, 6 range, 7 ID, 8 price type. The grade at
			// index 1 is not shown. Changing the order on one side means changing the other.
			final String[] InfoArray = GeoList.get(index).getSnippet().split("\\|");
			
			TextView txt_proname = (TextView) mPopView.findViewById(R.id.txt_ProductName);
			txt_proname.setText(InfoArray[0]);
			
			TextView txt_price = (TextView) mPopView.findViewById(R.id.txt_Price);
			txt_price.setText(InfoArray[2]+InfoArray[4]+" ["+InfoArray[3]+"]");
			
			TextView txt_address = (TextView) mPopView.findViewById(R.id.txt_Address);
			txt_address.setText(InfoArray[5]);
			
			TextView txt_rang = (TextView) mPopView.findViewById(R.id.txt_Rang);
			txt_rang.setText(InfoArray[6]+"KM");
			
			// The listener is replaced on each tap, so the popup opens the record of the marker
			// tapped last.
			mPopView.setOnClickListener(new OnClickListener(){public void onClick(View v){
				Intent intent = new Intent(PriceLinkMapActivity.this,ProductPriceInfoActivity.class);
				intent.putExtra("PriceType", InfoArray[8]);
				intent.putExtra("PriceID", InfoArray[7]);
				startActivity(intent);
				mPopView.setVisibility(View.GONE);
			}});
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// A tap on the map hides the popup before the overlay's default handling runs.
			mPopView.setVisibility(View.GONE);
			return super.onTap(pt, mapView);
		}
	}
	
	@Override
	public void onCallbackFromThread(ResultData resultData, int taskID) {
		if (resultData!=null&&resultData.getErrFlag()==0)
		{
			ArrayList list=resultData.getArrayList();
			// A successful reply puts each priced location on the map as a marker. Failures show a
			// toast.
			if (list!=null)
			{
				OverItemT mOverlay = new OverItemT(getResources().getDrawable(R.drawable.ico_dtz_l), mMapView);
				for (int i = 0; i < list.size(); i++)
				{
					CPriceInfo objInfo = (CPriceInfo) list.get(i);
					// Records with an empty latitude or longitude are left off the map.
					if (objInfo.Latitude.equals("") || objInfo.Longitude.equals(""))
						continue;
					// Degrees become the integer microdegrees GeoPoint takes; e.g. latitude 30.25
					// becomes 30250000.
					GeoPoint p1 = new GeoPoint((int) (Double.valueOf(objInfo.Latitude) * 1E6), (int) (Double.valueOf(objInfo.Longitude) * 1E6));
					mOverlay.GeoList.add(new OverlayItem(p1, "", objInfo.ProName+"|"+objInfo.Grade+"|"+objInfo.Price+"|"+objInfo.PriceName+"|"+objInfo.Unit+"|"+objInfo.Address+"|"+objInfo.Range+"|"+objInfo.ID+"|"+objInfo.PriceType));
				}
				if (mMapView!=null)
				{
					mMapView.getOverlays().add(mOverlay);
					mMapView.invalidate();
				}
			}
		}
		else
		{
			DisplayToast("数据加载错误!");
		}
	}
}
