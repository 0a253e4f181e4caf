/*
 * Edits a product list that this activity owns, seeded from the "DataList" extra, where entries
 * are "text|value" pairs joined by commas. The user can add entries from
 * PriceSelectVarietyActivity, delete selected rows, and return the whole list as "SelectData"
 * through the back button. Every change goes to datalist and is followed by notifyDataSetChanged.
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

import java.util.ArrayList;
import java.util.HashMap;

public class SelectProductActivity extends Activity {
	ListView listview;

	MulipleSelectDataAdapter mulipleadaper;

	TextView txtBack;
	/**
	 * Must be non-null, because InitDataList calls equals on it. An empty string starts the list
	 * empty.
	 */
	String strDataList = "";

	String strBreedType = "1";

	/**
	 * Backs the adapter. Values are kept unique by ItemValue whenever entries are parsed in.
	 */
	ArrayList<CDataInfo> datalist = new ArrayList<CDataInfo>();

	TextView txtAdd;

	Button btnDel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectproduct_layout);

		Intent intent = getIntent();
		strDataList = intent.getStringExtra("DataList");
		strBreedType = intent.getStringExtra("DataType");

		listview = (ListView) findViewById(R.id.lv_productlist);
		// The adapter is attached before InitDataList fills datalist, which is why InitDataList
		// ends by calling notifyDataSetChanged.
		mulipleadaper = new MulipleSelectDataAdapter(this, datalist);
		listview.setAdapter(mulipleadaper);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mulipleadaper.SelectInfo(arg2);
				mulipleadaper.notifyDataSetChanged();
			}
		});

		InitDataList(strDataList);

		txtBack = (TextView) findViewById(R.id.btn_black);
		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Returns every entry, not only the selected ones, as "text|value" joined by
				// commas (Rice/01 and Corn/02 give "Rice|01,Corn|02"). An empty list shows a
				// message and keeps the screen open.
				if (datalist.size() > 0) {
					String strTempData = "";
					for (int i = 0; i < datalist.size(); i++) {
						strTempData += datalist.get(i).ItemText + "|" + datalist.get(i).ItemValue
								+ ",";
					}
					strTempData = strTempData.substring(0, strTempData.length() - 1);
					Intent intent = new Intent();
					intent.putExtra("SelectData", strTempData);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					DisplayToast("请至少选择一个产品!");
				}
			}
		});

		txtAdd = (TextView) findViewById(R.id.btnaddproduct);
		txtAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SelectProductActivity.this, PriceSelectVarietyActivity.class);
				// Only the data type is forwarded. The request code tells onActivityResult which
				// result format to parse.
				if (strBreedType.equals("1")) {
					intent.putExtra("DataType", "1");
					startActivityForResult(intent, 1);
				} else {
					intent.putExtra("DataType", "0");
					startActivityForResult(intent, 0);
				}
			}
		});

		btnDel = (Button) findViewById(R.id.btn_delete);
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the first datalist entry whose ItemValue matches each selected item. The
				// break avoids scanning indices that the removal has shifted.
				ArrayList list = mulipleadaper.GetSelectInfo();
				if (strBreedType.equals("1")) {
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < datalist.size(); j++) {
							CDataInfo objInfo = datalist.get(j);
							CDataInfo objInfo1 = (CDataInfo) list.get(i);
							if (objInfo.ItemValue.equals(objInfo1.ItemValue)) {
								datalist.remove(j);
								break;
							}
						}
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < datalist.size(); j++) {
							CDataInfo objInfo = datalist.get(j);
							CDataInfo objInfo1 = (CDataInfo) list.get(i);
							if (objInfo.ItemValue.equals(objInfo1.ItemValue)) {
								datalist.remove(j);
								break;
							}
						}
					}
				}
				mulipleadaper.notifyDataSetChanged();
			}
		});
	}

	private void InitDataList(String strDataList) {

		// Each entry is split on an escaped pipe and needs at least two parts; any further part is
		// ignored.
		if (!strDataList.equals("")) {
			String[] datatemp = strDataList.split(",");
			for (int i = 0; i < datatemp.length; i++) {
				String[] datatemp2 = datatemp[i].split("\\|");
				CDataInfo objAddInfo = new CDataInfo();
				objAddInfo.ItemText = datatemp2[0];
				objAddInfo.ItemValue = datatemp2[1];
				objAddInfo.IsSelected = false;

				Boolean bolFlag = false;

				// An entry repeating a value already taken from the input is skipped.
				for (int j = 0; j < datalist.size(); j++) {
					CDataInfo objTempInfo = datalist.get(j);

					if (objTempInfo.ItemValue.equals(objAddInfo.ItemValue)) {
						bolFlag = true;
						break;
					}
				}

				if (!bolFlag)
					datalist.add(objAddInfo);
			}
			mulipleadaper.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// Request 0 expects one "text,value" pair and replaces the whole list with it.
			if (requestCode == 0) {
				String SelectData = data.getStringExtra("SelectData");
				String[] datatemp = SelectData.split(",");
				CDataInfo objAddInfo = new CDataInfo();
				objAddInfo.ItemText = datatemp[0];
				objAddInfo.ItemValue = datatemp[1];
				objAddInfo.IsSelected = false;
				datalist.clear();
				datalist.add(objAddInfo);
				mulipleadaper.notifyDataSetChanged();
			} else if (requestCode == 1) {
				// Request 1 expects comma-separated "text|value" entries and merges them in.
				// Entries whose value is already present are skipped, and only the first two parts
				// are read.
				String SelectData = data.getStringExtra("SelectData");
				String[] datatemp = SelectData.split(",");
				for (int i = 0; i < datatemp.length; i++) {
					String[] datatemp2 = datatemp[i].split("\\|");
					CDataInfo objAddInfo = new CDataInfo();
					objAddInfo.ItemText = datatemp2[0];
					objAddInfo.ItemValue = datatemp2[1];
					objAddInfo.IsSelected = false;
					Boolean bolFlag = false;
					for (int j = 0; j < datalist.size(); j++) {
						CDataInfo objTempInfo = datalist.get(j);
						if (objTempInfo.ItemValue.equals(objAddInfo.ItemValue)) {
							bolFlag = true;
							break;
						}
					}
					if (!bolFlag)
						datalist.add(objAddInfo);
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
		boolean result = false;
		// For type "1" with items, the activity closes without setting a result, so the caller
		// gets RESULT_CANCELED; an empty list shows a message instead. For other types, the back
		// key takes no action here.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (strBreedType.equals("1")) {
				ArrayList<CDataInfo> list = mulipleadaper.GetData();
				if (list.size() > 0) {
					String strValue = "";
					for (int i = 0; i < list.size(); i++) {
						strValue += list.get(i).ItemValue + ",";
					}
					strValue.substring(0, strValue.length() - 1);
					finish();
				} else {
					DisplayToast("请至少选择一项上报品种!");
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void SetPointProduct(String strProductCode) {
		String reqUrl = APIContants.API_BASE + "SetPointProduct.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PointCode", APIContants.objLogUserInfo.Code);
		hashMap.put("Pro", strProductCode);
	}
}
