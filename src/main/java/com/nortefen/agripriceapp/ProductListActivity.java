/*
 * Shows one of two shared product lists held as static fields on APIContants and lets the user add
 * items to it, delete selected items from it and save it on leaving. The "DataType" extra picks
 * the list: "1" uses ShangbaoProductList, any other value uses GuanzuProductList. Adding opens
 * PriceSelectVarietyActivity, whose comma and pipe encoded "SelectData" result is parsed in
 * onActivityResult. For type "1", leaving either posts the item values through ThreadManger,
 * finishing in onCallbackFromThread only on success, or hands the list back to the caller as
 * "SelectData".
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.dataadapter.MulipleSelectDataAdapter;
import com.nortefen.agripriceapp.pricerecord.PriceSelectVarietyActivity;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CDataInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListActivity extends Activity implements ThreadCallBack {

	ListView listview;

	MulipleSelectDataAdapter mulipleadaper;

	/**
	 * Replaced in onCreate by the "DataType" extra. The caller must supply it, because every
	 * handler calls equals on it and a missing extra would throw.
	 */
	String strBreedType = "1";

	String SelectData = "";
	String SourceFlag = "";
	View txtBack;

	TextView txtAdd;

	Button btnDel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productlist_layout);

		strBreedType = getIntent().getStringExtra("DataType");
		SourceFlag = getIntent().getStringExtra("Source");

		listview = (ListView) findViewById(R.id.lv_productlist);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Passes the tapped row position to the adapter's selection handling, then redraws
				// so the row shows its new state.
				mulipleadaper.SelectInfo(arg2);
				mulipleadaper.notifyDataSetChanged();
			}
		});

		if (strBreedType.equals("1")) {
			// The delete and result handlers change this same static list and then call
			// notifyDataSetChanged on this adapter.
			mulipleadaper = new MulipleSelectDataAdapter(this, APIContants.ShangbaoProductList);
		} else {
			mulipleadaper = new MulipleSelectDataAdapter(this, APIContants.GuanzuProductList);
		}
		listview.setAdapter(mulipleadaper);

		txtBack = findViewById(R.id.btn_black);
		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Type "1" saves or returns the list; other types edit the shared list in place and
				// just close.
				if (strBreedType.equals("1")) {
					ArrayList<CDataInfo> list = mulipleadaper.GetData();
					if (list.size() > 0) {
						String strValue = "";
						if (APIContants.objLogUserInfo != null) {
							// Joins the item values with commas, then drops the trailing comma:
							// values 01 and 02 give "01,02,", then "01,02". The size check above
							// ensures there is a comma to cut.
							for (int i = 0; i < list.size(); i++) {
								strValue += list.get(i).ItemValue + ",";
							}
							strValue = strValue.substring(0, strValue.length() - 1);
							// The activity stays open here; onCallbackFromThread closes it once
							// the server reports success.
							SetPointProduct(strValue);
						} else {
							for (int i = 0; i < list.size(); i++) {
								CDataInfo objSelecInfo = list.get(i);
								// Without a logged-in user, each entry is encoded as
								// ",text|value", and the leading comma is cut: Rice/01 and Corn/02
								// give "Rice|01,Corn|02".
								strValue += "," + objSelecInfo.ItemText + "|" + objSelecInfo.ItemValue;
							}
							strValue = strValue.substring(1);
							Intent intent = new Intent();
							intent.putExtra("SelectData", strValue);
							setResult(RESULT_OK, intent);
							finish();
						}
					} else {
						// An empty list returns an empty "SelectData" and makes no server call,
						// even when a user is logged in.
						Intent intent = new Intent();
						intent.putExtra("SelectData", "");
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					// No result is set, so the caller receives the default RESULT_CANCELED.
					finish();
				}

			}
		});

		txtAdd = (TextView) findViewById(R.id.btnaddproduct);
		txtAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProductListActivity.this, PriceSelectVarietyActivity.class);
				// The request code chosen here (1 or 0) tells onActivityResult which result format
				// to parse.
				if (strBreedType.equals("1")) {
					intent.putExtra("DataType", "1");
					intent.putExtra("ProductFlag", "U");
					intent.putExtra("Source", SourceFlag);
					startActivityForResult(intent, 1);
				} else {
					intent.putExtra("ProductFlag", "A");
					intent.putExtra("DataType", "0");
					intent.putExtra("Source", SourceFlag);
					startActivityForResult(intent, 0);
				}
			}
		});

		btnDel = (Button) findViewById(R.id.btn_delete);
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Items are matched by ItemValue, and each selected item removes only the first
				// entry with that value. The break also stops the scan over indices that the
				// removal has shifted.
				ArrayList list = mulipleadaper.GetSelectInfo();
				if (strBreedType.equals("1")) {
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < APIContants.ShangbaoProductList.size(); j++) {
							CDataInfo objInfo = APIContants.ShangbaoProductList.get(j);
							CDataInfo objInfo1 = (CDataInfo) list.get(i);
							if (objInfo.ItemValue.equals(objInfo1.ItemValue)) {
								APIContants.ShangbaoProductList.remove(j);
								break;
							}
						}
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < APIContants.GuanzuProductList.size(); j++) {
							CDataInfo objInfo = APIContants.GuanzuProductList.get(j);
							CDataInfo objInfo1 = (CDataInfo) list.get(i);
							if (objInfo.ItemValue.equals(objInfo1.ItemValue)) {
								APIContants.GuanzuProductList.remove(j);
								break;
							}
						}
					}
				}
				mulipleadaper.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results change the list; a cancelled picker leaves it as it was.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 0) {
				// Request 0 expects a single "text,value" pair, such as "Rice,01", and replaces
				// the whole list with that one entry. A string with no comma would throw on
				// datatemp[1].
				String SelectData = data.getStringExtra("SelectData");
				String[] datatemp = SelectData.split(",");
				CDataInfo objAddInfo = new CDataInfo();
				objAddInfo.ItemText = datatemp[0];
				objAddInfo.ItemValue = datatemp[1];
				objAddInfo.IsSelected = false;
				APIContants.GuanzuProductList.clear();
				APIContants.GuanzuProductList.add(objAddInfo);
				mulipleadaper.notifyDataSetChanged();
			} else if (requestCode == 1) {
				// Request 1 expects comma-separated "text|value|unit" entries, such as
				// "Rice|01|kg,Corn|02|kg". Each entry needs all three parts, and the pipe is
				// escaped because split takes a regex.
				String SelectData = data.getStringExtra("SelectData");
				String[] datatemp = SelectData.split(",");
				for (int i = 0; i < datatemp.length; i++) {
					String[] datatemp2 = datatemp[i].split("\\|");
					CDataInfo objAddInfo = new CDataInfo();
					objAddInfo.ItemText = datatemp2[0];
					objAddInfo.ItemValue = datatemp2[1];
					objAddInfo.ItemUnit = datatemp2[2];
					objAddInfo.IsSelected = false;

					// A value already in the list is skipped, so the existing entry keeps its text
					// and unit and no duplicate is added.
					Boolean bolFlag = false;
					for (int j = 0; j < APIContants.ShangbaoProductList.size(); j++) {
						CDataInfo objTempInfo = APIContants.ShangbaoProductList.get(j);
						if (objTempInfo.ItemValue.equals(objAddInfo.ItemValue)) {
							bolFlag = true;
							break;
						}
					}
					if (!bolFlag) {
						APIContants.ShangbaoProductList.add(objAddInfo);
					}
				}
				mulipleadaper.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	public void DisplayToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bolResult = false;
		// The back key repeats the back button's handling instead of calling super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (strBreedType.equals("1")) {
				ArrayList<CDataInfo> list = mulipleadaper.GetData();
				if (list.size() > 0) {
					String strValue = "";
					if (APIContants.objLogUserInfo != null) {
						for (int i = 0; i < list.size(); i++) {
							strValue += list.get(i).ItemValue + ",";
						}
						strValue = strValue.substring(0, strValue.length() - 1);
						SetPointProduct(strValue);
					} else {
						for (int i = 0; i < list.size(); i++) {
							CDataInfo objSelecInfo = list.get(i);
							strValue += "," + objSelecInfo.ItemText + "|" + objSelecInfo.ItemValue;
						}
						strValue = strValue.substring(1);
						Intent intent = new Intent();
						intent.putExtra("SelectData", strValue);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("SelectData", "");
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				finish();
			}
		} else {
			// Only keys other than back reach the default handling. For back, false is returned
			// after the activity's own handling.
			bolResult = super.onKeyDown(keyCode, event);
		}

		return bolResult;
	}

	private void SetPointProduct(String strProductCode) {
		// An empty code list sends nothing and leaves the activity open.
		if (strProductCode == null || strProductCode.equals(""))
			return;
		String reqUrl = APIContants.API_BASE + "SetPointProduct.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Requires a logged-in user; the callers call this only when objLogUserInfo is non-null.
		hashMap.put("PointCode", APIContants.objLogUserInfo.Code);
		hashMap.put("Pro", strProductCode);
		// Runs as task 8; the result comes back through onCallbackFromThread.
		ThreadManger.exeTask(ProductListActivity.this, 8, hashMap, reqUrl, true);
	}

	private void SetPointAtte(String strProductCode) {
		// Posts the codes as "Atte" under task 9, and its result shares the same callback.
		String reqUrl = APIContants.API_BASE + "SetPointAttention.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PointCode", APIContants.objLogUserInfo.Code);
		hashMap.put("Atte", strProductCode);
		ThreadManger.exeTask(ProductListActivity.this, 9, hashMap, reqUrl, true);
	}

	@Override
	public void onCallbackFromThread(ResultData resultData, int taskId) {
		// Both task ids are handled alike. The screen closes only when the error flag is 0 and
		// getResult is true; in every other case it shows a failure message and stays open, so the
		// user can try again.
		if (resultData == null || resultData.getErrFlag() != 0) {
			DisplayToast("信息更新失败");
		} else {
			if (resultData.getResult()) {
				finish();
			} else {
				DisplayToast("信息更新失败");
			}
		}
	}
}
