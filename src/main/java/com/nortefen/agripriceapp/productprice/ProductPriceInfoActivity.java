/*
 * Shows the details of one price record. onCreate reads PriceID and PriceType from the launching
 * intent, binds the views and button listeners, then GetPriceInfo asks ThreadManger to fetch the
 * record with this activity as the callback. onCallbackFromThread fills the text views, starts an
 * asynchronous image load, and stores product, point and grade codes in fields that the chart and
 * point-list buttons later pass on as intent extras. The activity also serves as the touch
 * listener for its four action buttons, swapping their background on press and release.
 */
package com.nortefen.agripriceapp.productprice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.AsyncImageLoader;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.TUtil;

import java.util.HashMap;

public class ProductPriceInfoActivity extends Activity implements
		ThreadCallBack, View.OnTouchListener {
	public TextView txtproductname;
	public TextView txtgrade;
	public TextView txtprice;
	public TextView txtpricename;
	public TextView txtpriceunit;
	public TextView txtpubdate;
	public TextView txtpointname;
	public TextView txtrang;
	public TextView txtaddress;
	public TextView txttelphone;
	public TextView txtremark;
	ImageView imageview;
	View btnClose;
	public View btnShowChart;
	public View btnTelPhone;
	public View btnAddress;
	public View btnPointName;

	/**
	 * PriceID and PriceType arrive with the launching intent; the other strings here and
	 * strDataSource stay null until a successful reply is handled in onCallbackFromThread.
	 */
	String strPriceID;
	String strPriceType;
	String strProCode;
	String strProName;
	String strPointCode;
	String strGradeName;
	String strPriceName;
	String strPointName;

	String strDataSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productpriceinfo_layout);
		// 获取传递信息
		Intent intent = getIntent();
		strPriceID = intent.getStringExtra("PriceID");
		strPriceType = intent.getStringExtra("PriceType");
		txtproductname = (TextView) findViewById(R.id.txt_productname);
		txtgrade = (TextView) findViewById(R.id.txt_gradename);
		txtprice = (TextView) findViewById(R.id.txt_price);
		txtpricename = (TextView) findViewById(R.id.txt_pricename);
		txtpriceunit = (TextView) findViewById(R.id.txt_priceunit);
		txtpubdate = (TextView) findViewById(R.id.txt_date);
		txtpointname = (TextView) findViewById(R.id.txt_pointname);
		txtrang = (TextView) findViewById(R.id.txt_range);
		txtaddress = (TextView) findViewById(R.id.txt_address);
		txttelphone = (TextView) findViewById(R.id.txt_telphone);
		txtremark = (TextView) findViewById(R.id.txt_remark);
		imageview = (ImageView) findViewById(R.id.imageView1);

		btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnShowChart = findViewById(R.id.btn_showchart);
		btnShowChart.setOnTouchListener(this);
		btnShowChart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These extras stay null until onCallbackFromThread succeeds; only PriceID and
				// PriceType come from the launching intent. Before that there is nothing to chart.
				if (strProCode == null)
					return;
				Intent intent = new Intent(ProductPriceInfoActivity.this,
						ProductPriceChartActivity.class);
				intent.putExtra("PriceID", strPriceID);
				intent.putExtra("PriceType", strPriceType);
				intent.putExtra("ProName", strProName);
				intent.putExtra("ProCode", strProCode);
				intent.putExtra("PointCode", strPointCode);
				intent.putExtra("GradeName", strGradeName);
				intent.putExtra("PriceName", strPriceName);
				startActivity(intent);

			}
		});

		btnTelPhone = findViewById(R.id.btn_telphone);
		btnTelPhone.setOnTouchListener(this);
		btnTelPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read back from the view, so both the empty string and the 暂无
				// placeholder set by onCallbackFromThread for an empty Mobile mean there is
				// nothing to dial.
				String strPhone = txttelphone.getText().toString();
				if (!strPhone.equals("") && !strPhone.equals("暂无"))
					OpenCallDialog(strPhone);

			}
		});

		btnAddress = findViewById(R.id.btn_address);
		btnAddress.setOnTouchListener(this);
		btnAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the chart button, this needs only the two intent values, so it can open
				// the map before the price record has loaded.
				Intent intent = new Intent(ProductPriceInfoActivity.this,
						PriceInfoMapActivity.class);
				intent.putExtra("PriceID", strPriceID);
				intent.putExtra("PriceType", strPriceType);
				startActivity(intent);
			}
		});

		btnPointName = findViewById(R.id.btn_pubpointname);
		btnPointName.setOnTouchListener(this);
		btnPointName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PointCode, DataSource and PointName come from the loaded record and are still
				// null if no successful reply has been handled.
				Intent intent = new Intent(ProductPriceInfoActivity.this,
						PointProductListActivity.class);
				intent.putExtra("PriceType", strPriceType);
				intent.putExtra("PointCode", strPointCode);
				intent.putExtra("DataSource", strDataSource);
				intent.putExtra("PointName", strPointName);
				startActivity(intent);
			}
		});
		// The fetch starts last, after every view field is assigned, because the callback writes
		// into those views.
		GetPriceInfo();
	}

	private void GetPriceInfo() {
		// Type and ID carry the launching intent's values, while Lon and Lat are read from static
		// fields of APIContants at the moment of the request.
		String reqUrl = APIContants.API_BASE + "GetProductInfo.ashx?";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Type", strPriceType);
		map.put("ID", strPriceID);
		map.put("Lon", APIContants.m_Long);
		map.put("Lat", APIContants.m_Lati);

		// Passing this registers the activity as the ThreadCallBack, so the reply arrives in
		// onCallbackFromThread; that method ignores its taskId argument.
		ThreadManger.exeTask(ProductPriceInfoActivity.this, 7, map, reqUrl,
				true);

	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * Asks for confirmation before dialing. The negative button has no listener, so it only
	 * dismisses the dialog.
	 */
	private void OpenCallDialog(final String strPhoneNum) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("电话拨号");
		ab.setMessage("确定要呼叫" + strPhoneNum + "吗?");
		ab.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The concatenated action is android.intent.action.CALL, the same value as
						// Intent.ACTION_CALL, which places the call directly rather than opening
						// the dialer.
						Intent myIntentDial = new Intent("android.intent.action"
								+ ".CALL", Uri.parse("tel:" + strPhoneNum));
						startActivity(myIntentDial);
					}
				});
		ab.setNegativeButton("取消", null);
		ab.show();

	}

	@Override
	public void onCallbackFromThread(ResultData resultData, int taskId) {
		// ErrFlag 0 is success. Flags 1 and 2 get their own toasts (network error, bad returned
		// data), and a null result or any other flag falls through to the generic data-loading
		// toast.
		if (resultData != null && resultData.getErrFlag() == 0) {
			// getObjT is cast to CPriceInfo without a check, so the success path depends on the
			// task returning that type.
			CPriceInfo objInfo = (CPriceInfo) resultData.getObjT();
			// These copies are what the chart and point-list buttons forward. A non-null
			// strProCode is what lets the chart button proceed.
			strProCode = objInfo.ProCode;
			strProName = objInfo.ProName;
			strPointCode = objInfo.PointCode;
			strGradeName = objInfo.Grade;
			strPriceName = objInfo.PriceName;
			strDataSource = objInfo.DataSource;
			strPointName = objInfo.ShortName;
			txtproductname.setText(objInfo.ProName);

			// An empty Grade or PriceName shows a fixed none label instead of a bare prefix; for
			// example, Grade "" displays 规格.等级:无.
			if (!objInfo.Grade.equals(""))
				txtgrade.setText("规格.等级:" + objInfo.Grade);
			else
				txtgrade.setText("规格.等级:无");
			txtprice.setText("￥" + objInfo.Price);
			if (!objInfo.PriceName.equals(""))
				txtpricename.setText("价格名称:" + objInfo.PriceName);
			else
				txtpricename.setText("价格名称:无");
			txtpubdate.setText("发布日期:" + objInfo.PubDate);
			txtpointname.setText(objInfo.ShortName);
			// Range is shown as received with a kilometre suffix; no formatting or rounding
			// happens here.
			txtrang.setText("距        离:" + objInfo.Range + "千米");
			txtaddress.setText(objInfo.Address);
			// An empty Mobile becomes the 暂无 placeholder, which the phone button's click handler
			// recognises and ignores.
			if (objInfo.Mobile.equals(""))
				txttelphone.setText("暂无");
			else
				txttelphone.setText(objInfo.Mobile);
			txtremark.setText(objInfo.Remark);
			txtpriceunit.setText(objInfo.Unit);
			String strImgPath = objInfo.ImageUrl;
			// With an empty ImageUrl no load starts, and the image view keeps whatever the layout
			// gave it.
			if (!strImgPath.equals("")) {
				strImgPath = TUtil.Utf8URLencode(strImgPath);
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
				// A new loader is created per reply. Its callback clears any bitmap first, then
				// shows the drawable, or sets the nopic background when the load yields null.
				asyncImageLoader.loadDrawable(strImgPath, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							imageview.setImageBitmap(null);
							imageview.setImageDrawable(imageDrawable);
						} else {
							imageview.setImageBitmap(null);
							imageview.setBackgroundResource(R.drawable.nopic);
						}
					}
				});
			}
		} else if (resultData != null && resultData.getErrFlag() == 1)
			DisplayToast("网络连接错误!");
		else if (resultData != null && resultData.getErrFlag() == 2)
			DisplayToast("返回数据错误!");
		else
			DisplayToast("数据加载错误!");

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundResource(R.drawable.layout_touchdown_view);
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundResource(R.drawable.layout_touchup_view);
			break;
		}
		// Returning false leaves the event unconsumed, so each button's OnClickListener still
		// fires after the background swap.
		return false;
	}

}
