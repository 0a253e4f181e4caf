/*
 * Price reporting screen that builds one input row per product in APIContants.ShangbaoProductList,
 * refills the rows from the local price record table and sends them on demand. The send button
 * collects the rows that have a price and checks the price name, grade and remark. A worker thread
 * then calls SendPrice.ashx once per row, stores each accepted row locally and posts a single
 * outcome to the handler. Pick lists for price name, grade and remark come through ThreadManger
 * tasks 11, 12 and 13. onCallbackFromThread writes the choice into the price name view or into the
 * EditText held in editSelect.
 */
package com.nortefen.agripriceapp.pricerecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CDataInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.CToolFunc;
import com.nortefen.util.DBHelper;
import com.nortefen.util.TUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 价格报送：登录报价点的每个上报品种一行(价格、规格等级、备注)，报送成功的记录存入tPriceRecord，
 * 再次打开时按品种填回最后一次的记录
 */
public class PriceRecordActivity extends Activity implements ThreadCallBack {

	View txtBack;
	TextView txtDataSend;
	TextView tvPriceType;/* 价格名称 */
	LinearLayout layContainer;
	/**
	 * Created anew for each send and cancelled by the handler when the worker reports.
	 */
	ProgressDialog pd;
	/**
	 * 每个上报品种的一行，顺序与APIContants.ShangbaoProductList相同
	 */
	ArrayList<View> ItemViewList = new ArrayList<View>();
	/**
	 * 请求等级(任务12)或备注(任务13)的那一行输入框，选择结果填入此框
	 */
	EditText editSelect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_priacerecord_layout);

		txtBack = findViewById(R.id.txt_btn_back);
		txtBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		txtDataSend = (TextView) findViewById(R.id.txt_datasend);
		txtDataSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SendPriceData();
			}
		});

		tvPriceType = (TextView) findViewById(R.id.tv_pricetype);
		// Starts with the price name derived from the login's class name. A tap fetches the
		// server's list of names as task 11.
		tvPriceType.setText(CToolFunc.GetPriceName(APIContants.objLogUserInfo.ClassName));
		tvPriceType.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GetDataForNet(11, "GetPriceName.ashx?", null);
			}
		});

		layContainer = (LinearLayout) findViewById(R.id.lay_pricerecord_container);
		// BindProductList must run first: LoadPriceRecord finds rows in ItemViewList by the same
		// index it uses in the product list.
		BindProductList();
		LoadPriceRecord();
	}

	/* 每个上报品种生成一行 */
	private void BindProductList() {
		for (int i = 0; i < APIContants.ShangbaoProductList.size(); i++) {
			// Final so that this row's click listeners capture this row's product. Each row's
			// listeners use their own objInfo and EditTexts.
			final CDataInfo objInfo = APIContants.ShangbaoProductList.get(i);
			View itemView = getLayoutInflater().inflate(R.layout.layoutitem_pricerecord_layout,
					layContainer, false);
			((TextView) itemView.findViewById(R.id.txt_pricerecord_zl)).setText(objInfo.ItemText);
			((TextView) itemView.findViewById(R.id.tv_pricerecord_unit)).setText(objInfo.ItemUnit);

			final EditText editGrade = (EditText) itemView.findViewById(R.id.edit_pricerecord_ggdj);
			itemView.findViewById(R.id.view_downarrow_ggdj1).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Records the target field before the request. If another arrow is tapped
					// before the reply arrives, the choice goes to the later row.
					editSelect = editGrade;
					GetDataForNet(12, "GetProductGrade.ashx?", objInfo.ItemValue);
				}
			});

			final EditText editRemark = (EditText) itemView.findViewById(R.id.edit_pricerecord_ly1);
			itemView.findViewById(R.id.view_downarrow_ly1).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					editSelect = editRemark;
					GetDataForNet(13, "GetProductDesc.ashx?", objInfo.ItemValue);
				}
			});

			itemView.findViewById(R.id.btn_linkprice).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(PriceRecordActivity.this, PriceLinkListActivity.class);
					intent.putExtra("ProductCode", objInfo.ItemValue);
					startActivity(intent);
				}
			});

			layContainer.addView(itemView);
			ItemViewList.add(itemView);
		}
	}

	/* 按品种填回本地最后一次报送的记录 */
	private void LoadPriceRecord() {
		HashMap<String, String[]> hashRecord = new HashMap<String, String[]>();
		DBHelper dbHelper = new DBHelper(this);
		// Reads only the code and the three fields that are refilled. The product name and price
		// name stored with them are not restored.
		Cursor c = dbHelper.query(DBHelper.TBL_NAME_PriceRecord, new String[] { "ProductCode",
				"Price", "Grade", "Remark" }, "rowid");
		// 按插入顺序读取，同一品种后面的记录覆盖前面的
		while (c.moveToNext()) {
			hashRecord.put(c.getString(0), new String[] { c.getString(1), c.getString(2),
					c.getString(3) });
		}
		c.close();
		dbHelper.close();

		for (int i = 0; i < ItemViewList.size(); i++) {
			// Products with no saved record keep empty fields. Example: records for P1 with prices
			// 10 then 12, and none for P2, fill P1's price with 12 and leave P2 blank.
			String[] strRecord = hashRecord.get(APIContants.ShangbaoProductList.get(i).ItemValue);
			if (strRecord != null) {
				View itemView = ItemViewList.get(i);
				((EditText) itemView.findViewById(R.id.edit_pricerecord_price1)).setText(strRecord[0]);
				((EditText) itemView.findViewById(R.id.edit_pricerecord_ggdj)).setText(strRecord[1]);
				((EditText) itemView.findViewById(R.id.edit_pricerecord_ly1)).setText(strRecord[2]);
			}
		}
	}

	private void GetDataForNet(int taskId, String strApi, String strProductCode) {
		String reqUrl = APIContants.API_BASE + strApi;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Task 11 passes null, so the price name request carries no ProductCode.
		if (strProductCode != null)
			hashMap.put("ProductCode", strProductCode);
		// onCallbackFromThread uses its taskId argument (11, 12 or 13) to choose the dialog title
		// and where the chosen text goes.
		ThreadManger.exeTask(this, taskId, hashMap, reqUrl, true);
	}

	private String GetItemText(View itemView, int id) {
		// Trimmed, so input made only of spaces counts as empty in SendPriceData.
		return ((EditText) itemView.findViewById(id)).getText().toString().trim();
	}

	/* 报送填写了价格的品种 */
	private void SendPriceData() {
		final String strPriceName = tvPriceType.getText().toString().trim();
		// 每条: ProductCode, ProductName, Price, Grade, Remark
		final ArrayList<String[]> listSend = new ArrayList<String[]>();
		for (int i = 0; i < ItemViewList.size(); i++) {
			View itemView = ItemViewList.get(i);
			String strPrice = GetItemText(itemView, R.id.edit_pricerecord_price1);
			// Rows without a price are skipped even when grade or remark is filled. Example:
			// prices only in the first and third of three rows send two records.
			if (!strPrice.equals("")) {
				CDataInfo objInfo = APIContants.ShangbaoProductList.get(i);
				listSend.add(new String[] { objInfo.ItemValue, objInfo.ItemText, strPrice,
						GetItemText(itemView, R.id.edit_pricerecord_ggdj),
						GetItemText(itemView, R.id.edit_pricerecord_ly1) });
			}
		}
		if (listSend.size() == 0) {
			DisplayToast("请填写价格!");
			return;
		}

		// CheckData returns an empty string when the text passes, and otherwise text that is shown
		// in the toast. All checks finish before any request, so one bad field blocks the whole
		// send.
		String strCheck = CToolFunc.CheckData(strPriceName);
		if (!strCheck.equals("")) {
			DisplayToast("价格名称含有非法字符:" + strCheck);
			return;
		}
		for (int i = 0; i < listSend.size(); i++) {
			strCheck = CToolFunc.CheckData(listSend.get(i)[3]);
			if (!strCheck.equals("")) {
				DisplayToast("规格等级含有非法字符:" + strCheck);
				return;
			}
			strCheck = CToolFunc.CheckData(listSend.get(i)[4]);
			if (!strCheck.equals("")) {
				DisplayToast("备注含有非法字符:" + strCheck);
				return;
			}
		}

		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// Not cancellable, so the user stays on this screen until the handler closes the dialog.
		pd.setCancelable(false);
		pd.setMessage("正在报送价格,请稍后...");
		pd.show();
		// Network calls run off the UI thread, and the outcome comes back only through the
		// handler.
		new Thread(new Runnable() {
			public void run() {
				String reqUrl = APIContants.API_BASE + "SendPrice.ashx?";
				DBHelper dbHelper = new DBHelper(PriceRecordActivity.this);
				Message msg = new Message();
				// Starts at 1 (all sent) and is lowered to 0 on the first rejected product,
				// keeping that product's server message, or to -1 on a transport error, which
				// stops the loop. Example: A accepted, B rejected, C accepted gives 0 with B's
				// message, with A and C saved.
				msg.what = 1;
				for (int i = 0; i < listSend.size(); i++) {
					String[] strData = listSend.get(i);
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("PointCode", APIContants.objLogUserInfo.Code);
					hashMap.put("ProductCode", strData[0]);
					hashMap.put("Price", strData[2]);
					// Free text is URL-encoded as UTF-8, while codes, price and coordinates are
					// sent as they are.
					hashMap.put("PriceName", TUtil.Utf8URLencode(strPriceName));
					hashMap.put("Grade", TUtil.Utf8URLencode(strData[3]));
					hashMap.put("Remark", TUtil.Utf8URLencode(strData[4]));
					hashMap.put("Lon", APIContants.m_Long);
					hashMap.put("Lat", APIContants.m_Lati);
					String response = NetManger.doGet(reqUrl, hashMap);
					ResultData resultData = ParseManger.GetRegResultData(response);
					// Rows saved before an error stay in the table, so a partly completed send is
					// still refilled next time.
					if (resultData.getErrFlag() != 0) {
						// 网络或数据错误，不再报送后面的品种
						msg.what = -1;
						break;
					}
					if (resultData.getResult()) {
						// 保存报送成功的记录
						ContentValues values = new ContentValues();
						values.put("ProductCode", strData[0]);
						values.put("ProductName", strData[1]);
						values.put("Price", strData[2]);
						values.put("PriceName", strPriceName);
						values.put("Grade", strData[3]);
						values.put("Remark", strData[4]);
						dbHelper.insert(values, DBHelper.TBL_NAME_PriceRecord);
					} else if (msg.what == 1) {
						msg.what = 0;
						msg.getData().putString("Message", resultData.getMessage());
					}
				}
				// Exactly one message is sent per send, after the loop ends.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created on the UI thread together with the activity, so handleMessage runs there and can
	 * close the dialog and show toasts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			switch (msg.what) {
			case 1:
				DisplayToast("价格报送成功!");
				break;
			case 0:
				DisplayToast("价格报送失败:" + msg.getData().getString("Message"));
				break;
			case -1:
				DisplayToast("网络连接错误，请检查网络设置!");
				break;
			}
		}
	};

	/**
	 * Handles the pick-list replies. On success the item texts become a dialog, and the chosen
	 * text goes to the price name view for task 11 and to editSelect otherwise. Error flags 1 and
	 * 2 get their own toasts; a null result or any other flag gets the general one.
	 */
	public void onCallbackFromThread(final ResultData resultData, final int taskId) {
		if (resultData != null && resultData.getErrFlag() == 0) {
			ArrayList list = resultData.getArrayList();
			if (list.size() == 0) {
				DisplayToast("没有可选择的数据!");
				return;
			}
			// Final because the dialog's click listener reads it by the chosen index.
			final String[] strItems = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				strItems[i] = ((CDataInfo) list.get(i)).ItemText;
			}
			// Any taskId other than 11 or 12 gets the remark title.
			String strTitle = (taskId == 11) ? "选择价格名称" : (taskId == 12) ? "选择规格等级" : "选择备注";
			new AlertDialog.Builder(this).setTitle(strTitle)
					.setItems(strItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (taskId == 11)
								tvPriceType.setText(strItems[which]);
							else
								editSelect.setText(strItems[which]);
						}
					}).create().show();
		} else if (resultData != null && resultData.getErrFlag() == 1) {
			DisplayToast("网络连接错误!");
		} else if (resultData != null && resultData.getErrFlag() == 2) {
			DisplayToast("返回数据错误!");
		} else {
			DisplayToast("数据加载错误!");
		}
	}

	private void DisplayToast(String Text) {
		Toast.makeText(getApplicationContext(), Text, Toast.LENGTH_SHORT).show();
	}
}
