/*
 * Shows price records for the first followed product, one page at a time, from the
 * GetProductList.ashx service, filtered by price stage, distance range and sort order. onCreate
 * restores the range from the logged-in user's setting and wires up the range spinner, sort panel,
 * load-more footer, pull-to-refresh and map link, then requests page 1. Every reload path builds
 * the same query from the shared PageIndex, strRangSet, strSortName and StrOrderName fields.
 * Results come back through onCallbackFromThread, which binds or appends rows, shows or hides the
 * footer, and falls back to the empty view. Changing the range or the sort resets PageIndex to 1,
 * so the new first page replaces the old rows.
 */
package com.nortefen.agripriceapp.productprice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.ProductPriceDataAdapter1;
import com.nortefen.agripriceapp.dataadapter.SortOptionDataAdapter;
import com.nortefen.agripriceapp.widget.LjwRefreshListView;
import com.nortefen.agripriceapp.widget.LjwRefreshListView.OnRefreshListener;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPageInfo;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.net.ThreadManger;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductPriceListActivity extends Activity implements OnClickListener, ThreadCallBack {
	/**
	 * Page last requested, starting at 1. It is raised before a load-more request and lowered
	 * again by AddEmptyView when that page fails or comes back empty.
	 */
	int PageIndex = 1;
	int PageTotal = 1;
	/**
	 * Rows bound from the last first-page result. BindDataList replaces this list on page 1, while
	 * later pages are appended through the adapter.
	 */
	ArrayList<CPriceInfo> list = new ArrayList<CPriceInfo>();
	TextView emptyView;
	String PriceType = "1";
	/**
	 * Sent as OrderAttr and OrderMode; the defaults match the 距离最近 option, nearest first.
	 */
	String strSortName = "Distant";
	String StrOrderName = "ASC";
	ProgressDialog pd;
	private TextView txtarrowflag2;
	private int screenHeight;
	private int screenWidth;
	private int dialgoWidth;
	private int dialgoheight;
	private PopupWindow popupWindow;
	private TextView txtShowSortText;
	private Button loadMoreButton;
	private View loadMoreView;
	ProductPriceDataAdapter1 adapter;
	LjwRefreshListView listview;
	private TextView txtOpenMap;
	TextView txtTitle;
	View backTb;
	View btnSetSort;
	Spinner cmbRangset;
	private View sortView;
	private PopupWindow popupSetSortWindow;
	private ArrayAdapter<String> RangAdapter;
	/**
	 * Each numeric label ends in the two-character unit 公里, which GetProductList and Refresh cut
	 * off to get the distance, and 全国 means no limit and is sent as -1.
	 */
	String[] Items = { "50公里", "100公里", "200公里", "500公里", "1000公里", "全国" };
	/**
	 * Currently chosen range label, in the same format as Items; it is also passed to the map
	 * screen as RangSet.
	 */
	String strRangSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productpricelist_layout);

		// A stored KiloMeter of -1 means no distance limit and maps to 全国; any other value, e.g.
		// 200, becomes 200公里.
		if (APIContants.objLogUserInfo.KiloMeter != -1) {
			strRangSet = String.valueOf(APIContants.objLogUserInfo.KiloMeter)
					+ "公里";
		} else {
			strRangSet = "全国";
		}
		PriceType = getIntent().getStringExtra("PriceType");
		RangAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Items);
		RangAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbRangset = (Spinner) findViewById(R.id.cmb_rangset);
		cmbRangset.setAdapter(RangAdapter);
		int iIndex = 0;
		if (strRangSet.equals("-1")) {
			iIndex = 5;
		} else {
			// Finds the spinner entry equal to the saved label; if none matches, e.g. 30公里, index
			// 0 stays selected while strRangSet keeps the unmatched value.
			for (int i = 0; i < RangAdapter.getCount(); i++) {
				String strSelectStr = RangAdapter.getItem(i).toString();
				if (strSelectStr.equals(strRangSet)) {
					iIndex = i;
				}
			}
		}
		cmbRangset.setSelection(iIndex);// 默认选中项

		cmbRangset.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String strTempRang = RangAdapter.getItem(position).toString();
				// Only a real change reloads, so a selection event that matches the current range,
				// such as the one for the preset entry, does not fetch page 1 again.
				if (!strTempRang.equals(strRangSet)) {
					strRangSet = strTempRang;
					PageIndex = 1;
					GetProductList();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		txtTitle = (TextView) findViewById(R.id.txt_title);

		// PriceType 1, 2 and 3 pick the production, circulation and retail stage titles; any other
		// value leaves the layout's title.
		if (PriceType.equals("1")) {
			txtTitle.setText("生产环节");
		} else if (PriceType.equals("2")) {
			txtTitle.setText("流通环节");
		} else if (PriceType.equals("3")) {
			txtTitle.setText("零售环节");
		}

		btnSetSort = findViewById(R.id.btn_setsortset);
		btnSetSort.setOnClickListener(this);

		txtOpenMap = (TextView) findViewById(R.id.txt_ditudingwei);
		txtOpenMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductPriceListActivity.this,
						ProductPriceMapActivity.class);
				// The map screen gets the same stage, sort and range, so it shows the same query.
				intent.putExtra("PriceType", PriceType);
				intent.putExtra("SortName", strSortName);
				intent.putExtra("OrderName", StrOrderName);
				intent.putExtra("RangSet", strRangSet);
				startActivity(intent);
			}
		});
		txtarrowflag2 = (TextView) findViewById(R.id.txt_arrowsflag2);
		listview = (LjwRefreshListView) findViewById(R.id.listView1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CPriceInfo objSelectInfo = (CPriceInfo) arg0
						.getItemAtPosition(arg2);
				Intent intent = new Intent(ProductPriceListActivity.this,
						ProductPriceInfoActivity.class);
				intent.putExtra("PriceID", objSelectInfo.ID);
				intent.putExtra("PriceType", PriceType);
				startActivity(intent);
			}
		});

		listview.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// Refresh blocks on the network, so it runs on a worker thread. Its rows and
				// onPostExecute then update the list on the UI thread.
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {
						try {
							// PageIndex is reset on the worker thread before Refresh reads it for
							// CurPage.
							PageIndex = 1;
							Refresh();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					protected void onPostExecute(Void result) {
						// adapter stays null until a first page has been bound.
						if (adapter != null)
							adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				}.execute((Void) null);
			}
		});

		backTb = findViewById(R.id.txt_btn_back);
		backTb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.loadMoreButton);

		loadMoreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 下一页按钮按下之后处理的东西
				loadMoreButton.setText("正在加载中...");
				// The page number is raised before the request; if that page fails or returns
				// nothing, AddEmptyView lowers it back.
				PageIndex = PageIndex + 1;
				GetProductList();
			}
		});

		// The footer is in place before any data arrives; onCallbackFromThread removes it once the
		// last page is shown.
		listview.addFooterView(loadMoreView); // 设置列表底部视图

		// listview must already be found here, because InitEmptyView attaches the empty view to
		// the list's parent.
		InitEmptyView();
		txtShowSortText = (TextView) findViewById(R.id.txt_sortsettext);
		sortView = this.findViewById(R.id.lay_sortlayer);
		initSetSortWindow();
		GetProductList();
	}
	
	/**
	 * Pull-to-refresh path. It always reloads page 1 synchronously, with the same 10 days back as
	 * GetProductList, so later pages follow on from it.
	 */
	private void Refresh() {
		// Requires at least one followed product; the first one's ItemValue is the product code.
		String ProductCode = APIContants.GuanzuProductList.get(0).ItemValue;
		String strDistan = "";
		if (strRangSet.equals("全国")) {
			strDistan = "-1";
		} else {
			strDistan = strRangSet.substring(0, strRangSet.length() - 2);
		}
		String reqUrl = APIContants.API_BASE + "GetProductList.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PriceType", PriceType);
		hashMap.put("Days", "-10");
		hashMap.put("Distant", strDistan);
		hashMap.put("ProductCode", ProductCode);
		hashMap.put("OrderAttr", strSortName);
		hashMap.put("OrderMode", StrOrderName);
		hashMap.put("Lon", APIContants.m_Long);
		hashMap.put("Lat", APIContants.m_Lati);
		hashMap.put("CurPage", String.valueOf(PageIndex));
		hashMap.put("PageSize", "10");
		String response = NetManger.doGet(reqUrl, hashMap);
		// A null response and the NETWORKERR string both count as a failed request; on any failure
		// the old rows stay and only a toast is shown.
		if (response != null && !response.equals("NETWORKERR")) {
			final ResultData TempData = ParseManger.GetPriceListData(response);
			if (TempData != null && TempData.getErrFlag() == 0) {
				// Bound on the UI thread the way the first page is, which also makes the adapter
				// when that page has not come back.
				runOnUiThread(new Runnable() {
					public void run() {
						onCallbackFromThread(TempData, 6);
					}
				});
			} else {
				DisplayToast("数据返回错误!");
			}
		} else {
			DisplayToast("网络连接错误!");
		}
	}

	@Override
	public void onClick(View v) {
		// Toggles the sort panel and flips the arrow to match: up while the panel is open, down
		// while it is hidden.
		switch (v.getId()) {
		case R.id.btn_setsortset:
			if (sortView.getVisibility() == View.GONE) {
				txtarrowflag2.setBackgroundResource(R.drawable.up_arrows);
				sortView.setVisibility(View.VISIBLE);
			} else {
				txtarrowflag2.setBackgroundResource(R.drawable.down_arrows);
				sortView.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Fills the sort panel with four options. Choosing one closes the panel, shows the choice as
	 * the sort title, resets to page 1 and reloads with the matching OrderAttr and OrderMode.
	 */
	protected void initSetSortWindow() {
		ListView sortlistview = (ListView) sortView
				.findViewById(R.id.lv_sortlistview);
		ArrayList<String> data = new ArrayList<String>();
		data.add("距离最近");
		data.add("价格最低");
		data.add("价格最高");
		data.add("日期最近");
		SortOptionDataAdapter adapter = new SortOptionDataAdapter(this, data);
		sortlistview.setAdapter(adapter);
		sortlistview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String objStr = (String) arg0.getItemAtPosition(arg2);
				txtarrowflag2.setBackgroundResource(R.drawable.down_arrows);
				sortView.setVisibility(View.GONE);
				txtShowSortText.setText(objStr); // 显示的排序标题
				PageIndex = 1; // 索引号
				if (objStr.equals("距离最近")) {
					strSortName = "Distant";
					StrOrderName = "ASC";
				}
				// The nearest-distance branch above stands alone: nothing in this chain matches
				// it, so its settings are kept.
				if (objStr.equals("价格最高")) {
					strSortName = "Convert(float,AvgPrice)";
					StrOrderName = "DESC";
				} else if (objStr.equals("日期最近")) {
					strSortName = "InsertTime";
					StrOrderName = "DESC";
				} else if (objStr.equals("价格最低")) {
					strSortName = "Convert(float,AvgPrice)";
					StrOrderName = "ASC";
				}
				GetProductList();
			}
		});
	}

	/**
	 * Builds the list query from the current fields and hands it to ThreadManger with this
	 * activity as the callback and task id 6, the same id Refresh uses. Days -10 and PageSize 10
	 * are fixed.
	 */
	private void GetProductList() {

		String ProductCode = APIContants.GuanzuProductList.get(0).ItemValue;
		String strDistan = "";
		// For 100公里 the last two characters are dropped, giving 100; 全国 is sent as -1.
		if (strRangSet.equals("全国")) {
			strDistan = "-1";
		} else {
			strDistan = strRangSet.substring(0, strRangSet.length() - 2);
		}
		String reqUrl = APIContants.API_BASE + "GetProductList.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PriceType", PriceType);// 3表示零售环节
		hashMap.put("Days", "-10");
		hashMap.put("Distant", strDistan);
		hashMap.put("ProductCode", ProductCode);
		hashMap.put("OrderAttr", strSortName);
		hashMap.put("OrderMode", StrOrderName);
		hashMap.put("Lon", APIContants.m_Long);
		hashMap.put("Lat", APIContants.m_Lati);
		hashMap.put("CurPage", String.valueOf(PageIndex));
		hashMap.put("PageSize", "10");
		ThreadManger.exeTask(this, 6, hashMap, reqUrl, true);
	}

	private void DisplayToast(final String message) {
		// Refresh calls this from a worker thread, so the toast is shown on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	/**
	 * A first page, or a result arriving while no rows are held, replaces the rows and builds a
	 * new adapter; any later page is appended item by item to the existing adapter. For example,
	 * page 2 with 10 rows added to 10 shown gives 20.
	 */
	private void BindDataList(ResultData objData) {
		ArrayList<CPriceInfo> templist = objData.getArrayList();
		// 如果列表为空或者为首页面则直接绑定
		if (templist != null && list != null
				&& (list.size() == 0 || PageIndex == 1)) {
			list = templist;
			adapter = new ProductPriceDataAdapter1(
					ProductPriceListActivity.this, list, listview);
			listview.setAdapter(adapter);
		} else {
			for (int i = 0; i < templist.size(); i++) {
				adapter.addNewsItem(templist.get(i));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Error flag 0 is success, 1 a network error and 2 a bad response. Anything else, including
	 * null, is a general load error. Every failure path goes through AddEmptyView.
	 */
	@Override
	public void onCallbackFromThread(ResultData resultData, int taskId) {
		if (resultData != null && resultData.getErrFlag() == 0) {
			// A successful but empty page is handled as empty: on page 1 the empty view is shown,
			// and on a later page PageIndex steps back.
			if (resultData.getArrayList().size() > 0) {
				// Restores the label that a load-more tap changed to the loading text.
				loadMoreButton.setText("查看更多...");
				BindDataList(resultData);
				CPageInfo objPageInfo = (CPageInfo) resultData.getObjT();
				int RecordCount = Integer.valueOf(objPageInfo.ResourcesTotal)
						.intValue();
				int PageTotal = Integer.valueOf(objPageInfo.PageTotal);
				// 是否显示加载下一页按钮
				if (PageTotal <= PageIndex) {
					listview.removeFooterView(loadMoreView);
				} else {
					listview.removeFooterView(loadMoreView);
					listview.addFooterView(loadMoreView); // 设置列表底部视图
				}

				listview.UpdateListView();
			} else {
				AddEmptyView();
			}
		} else if (resultData != null && resultData.getErrFlag() == 1) {
			AddEmptyView();
			DisplayToast("网络连接错误!");
		} else if (resultData != null && resultData.getErrFlag() == 2) {
			AddEmptyView();
			DisplayToast("返回数据错误!");
		} else {
			AddEmptyView();
			DisplayToast("数据加载错误!");
		}
	}

	/**
	 * Creates a hidden full-size view in the list's parent; it appears only once AddEmptyView sets
	 * it as the list's empty view. Tapping it retries the current page, which is always 1 when the
	 * view is showing.
	 */
	private void InitEmptyView() {
		emptyView = new TextView(this);
		// 列表数据为空时伯显示内容
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setVisibility(View.GONE);
		emptyView.setBackgroundResource(R.drawable.bg_dataempty);
		((ViewGroup) listview.getParent()).addView(emptyView);
		emptyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GetProductList();
			}
		});
	}

	/**
	 * Clearing the adapter empties the list, so the empty view becomes visible. A failed or empty
	 * later page instead keeps the rows and steps back, so the next tap asks for the same page.
	 */
	private void AddEmptyView() {
		if (PageIndex > 1) {
			PageIndex = PageIndex - 1;
			loadMoreButton.setText("查看更多...");
			return;
		}
		listview.setAdapter(null);
		listview.setEmptyView(emptyView);
	}

}
