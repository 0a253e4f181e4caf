/*
 * Shows one point's price records in a list loaded ten at a time, with pull-to-refresh, a
 * load-more footer, a follow button and an empty view. onCreate reads the PointName, PriceType,
 * PointCode and DataSource extras and requests page 1 through ThreadManger as task 14; the
 * load-more button raises PageIndex and requests the next page the same way. Pull-to-refresh
 * resets PageIndex to 1 and fetches on an AsyncTask worker with NetManger, then passes the parsed
 * result to onCallbackFromThread on the UI thread, so both paths bind through BindDataList. Failed
 * or empty pages go to AddEmptyView, which also steps PageIndex back.
 */
package com.nortefen.agripriceapp.productprice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.ProductPriceDataAdapter1;
import com.nortefen.agripriceapp.widget.LjwRefreshListView;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CPageInfo;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.TUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PointProductListActivity extends Activity implements View.OnClickListener,ThreadCallBack
{
	View backTb;
	TextView txtTitle;
	String PointName;
	LjwRefreshListView listview;
	ArrayList list;
	/**
	 * PageIndex is the page sent as CurPage and is shared by the load-more, refresh and empty-view
	 * paths; the callback compares it with a page total it reads into a local.
	 */
	int PageIndex = 1, PageTotal = 1;
	ProductPriceDataAdapter1 adapter;
	ProgressDialog pd;
	private Button loadMoreButton;
	private View loadMoreView;
	View txtGuanzhu;
	// 排序的View
	private View sortView;
	View btnSetSort;
	private TextView txtShowSortText, txtarrowflag2;
	/**
	 * Passed through unchanged as a request parameter; the default is replaced by the PriceType
	 * extra in onCreate.
	 */
	String PriceType="1";
	String PointCode,DataSource;
	
	private PopupWindow popupSetSortWindow;
	private PopupWindow popupWindow;
	private int screenWidth;
	private int screenHeight;
	private int dialgoWidth;
	private int dialgoheight;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pointproductlist_layout);


		list = new ArrayList();
		PointName=getIntent().getStringExtra("PointName");
		PriceType=getIntent().getStringExtra("PriceType");
		PointCode=getIntent().getStringExtra("PointCode");
		DataSource=getIntent().getStringExtra("DataSource");
		
		txtTitle = (TextView) findViewById(R.id.txt_title);
		
		// The three recognised PriceType values set the same title; any other value keeps the
		// layout's title text.
		if(PriceType.equals("1"))
		{
			txtTitle.setText(PointName);
		}
		else if(PriceType.equals("2"))
		{
			txtTitle.setText(PointName);
		}
		else if(PriceType.equals("3"))
		{
			txtTitle.setText(PointName);
		}
		

		txtGuanzhu=findViewById(R.id.txt_pointguanzhu);
		txtGuanzhu.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Following needs a logged-in user, since AddAttenPoint reads
				// APIContants.objLogUserInfo.Code.
				AddAttenPoint();
				
			}
		});
		

		txtarrowflag2 = (TextView) findViewById(R.id.txt_arrowsflag2);
		
		
		listview = (LjwRefreshListView) findViewById(R.id.listView1);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// 处理点击响应

				CPriceInfo objSelectInfo = (CPriceInfo) arg0.getItemAtPosition(arg2);

				// Opens the detail screen with the tapped record's ID and PriceType.
				Intent intent = new Intent(PointProductListActivity.this, ProductPriceInfoActivity.class);
				intent.putExtra("PriceID", objSelectInfo.ID);
				intent.putExtra("PriceType", objSelectInfo.PriceType);
				startActivity(intent);

			}

		});

		listview.setonRefreshListener(new LjwRefreshListView.OnRefreshListener()
		{

			public void onRefresh()
			{
				new AsyncTask<Void, Void, Void>()
				{
					// Runs on a worker thread where Refresh blocks on the network call; any
					// exception is only printed, so onPostExecute still ends the refresh
					// indicator.
					protected Void doInBackground(Void... params)
					{

						try
						{
							PageIndex = 1;
							Refresh();

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						return null;
					}

					@Override
					protected void onPostExecute(Void result)
					{
						// adapter is still null when no page has ever been bound, e.g. after a
						// failed first load.
						if (adapter != null)
							adapter.notifyDataSetChanged();
						listview.onRefreshComplete();

					}

				}.execute((Void) null);
			}
		});

		backTb = findViewById(R.id.txt_btn_back);
		backTb.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		// 初始化加载更多
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				loadMoreButton.setText("正在加载中...");
				// The page number is advanced before the request because BindDataList reads
				// PageIndex to choose between replacing and appending; AddEmptyView steps it back
				// when that page fails or is empty.
				PageIndex++;
				GetProductList();
			}
		});
		// The footer is added before the first load; the task 14 callback removes it once the last
		// page is shown.
		listview.addFooterView(loadMoreView);

		// 初始化排序方式
		txtShowSortText = (TextView) findViewById(R.id.txt_sortsettext);

		sortView = findViewById(R.id.lay_sortlayer);

		GetProductList();
	}

	/**
	 * Builds the same request as GetProductList but runs it synchronously with NetManger.doGet, so
	 * it must run off the UI thread; a null or "NETWORKERR" reply and a failed parse each show a
	 * toast and leave the list unchanged.
	 */
	private void Refresh()
	{

		String strUrl = APIContants.API_BASE + "GetRelatePrice.ashx?";
		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("PriceType",PriceType);
		param.put("PointCode", PointCode);
		param.put("Lon", APIContants.m_Long);
		param.put("Lat", APIContants.m_Lati);
		param.put("DataSource", TUtil.Utf8URLencode(DataSource));
		param.put("CurPage", String.valueOf(PageIndex));
		param.put("PageSize", "10");
		
		String strData = NetManger.doGet(strUrl, param);

		if (strData != null && strData.equals("NETWORKERR") == false)
		{
			final ResultData TempData = ParseManger.GetPriceListData(strData);
			if (TempData != null && TempData.getErrFlag() == 0)
			{

				// Bound on the UI thread the way the first load's page is, which also makes the
				// adapter when that load has not come back.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						onCallbackFromThread(TempData, 14);
					}
				});

			}
			else
			{
				DisplayToast("数据加载错误!");
			}
		}
		else
		{
			DisplayToast("网络连接错误!");
		}

	}

	private void AddAttenPoint()
	{

		String strUrl = APIContants.API_BASE + "SetAttePoint.ashx?";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("PointCode", APIContants.objLogUserInfo.Code);
		param.put("Poi", PointCode);
		param.put("Flag", "0");
		// The reply comes back as task 17, whose getResult chooses the success or failure toast.
		ThreadManger.exeTask(this, 17, param, strUrl, true);

	}

	// 获得标准的价格数据
	private void GetProductList()
	{

		String strUrl = APIContants.API_BASE + "GetRelatePrice.ashx?";
		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("PriceType",PriceType);
		param.put("PointCode", PointCode);
		param.put("Lon", APIContants.m_Long);
		param.put("Lat", APIContants.m_Lati);
		param.put("DataSource", TUtil.Utf8URLencode(DataSource));
		param.put("CurPage", String.valueOf(PageIndex));
		param.put("PageSize", "10");
		
		// CurPage is taken from PageIndex at call time, so callers set PageIndex first; the reply
		// returns as task 14.
		ThreadManger.exeTask(this, 14, param, strUrl, true);

	}

	private void DisplayToast(final String message)
	{
		// Refresh calls this from a worker thread, so the toast is shown on the UI thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast toast = Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT);

				toast.show();
			}
		});
	}

	/**
	 * Page 1, or an empty list, replaces the data with a new adapter; a later page is appended row
	 * by row, e.g. page 2 with 10 rows after page 1's 10 leaves 20. The append branch only runs
	 * once list is non-empty, which happens only after an adapter has been made, so adapter is
	 * never null there.
	 */
	private void BindDataList(ResultData objData)
	{
		ArrayList templist = objData.getArrayList();
		if (list.size() == 0 || PageIndex == 1)
		{
			list = templist;
			adapter = new ProductPriceDataAdapter1(this, list,listview);
			listview.setAdapter(adapter);
		}
		else
		{
			for (int i = 0; i < templist.size(); i++)
			{
				adapter.addNewsItem((CPriceInfo) templist.get(i));
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 数据加载完成
	public void onCallbackFromThread(ResultData resultData, int taskId)
	{
		if (resultData != null && resultData.getErrFlag() == 0)
		{
			if (taskId == 14)
			{

				if (resultData.getArrayList().size() > 0)
				{
					loadMoreButton.setText("查看更多...");
					
					BindDataList(resultData);
	
					CPageInfo objPageInfo = (CPageInfo) resultData.getObjT();
					// ResourcesTotal and PageTotal arrive as strings and must be numeric, since
					// Integer.valueOf throws otherwise.
					int AllRecords = Integer.valueOf(objPageInfo.ResourcesTotal).intValue();
	
					int PageTotal = Integer.valueOf(objPageInfo.PageTotal).intValue();
					// With PageTotal 3 the footer stays after pages 1 and 2 and is removed after
					// page 3; removing before re-adding keeps at most one footer.
					if (PageTotal <= PageIndex)
					{
						listview.removeFooterView(loadMoreView);
					}
					else
					{
						listview.removeFooterView(loadMoreView);
						listview.addFooterView(loadMoreView);
					}
				}
				else
				{
	                 // A successful but empty page is treated like a failure.
	                 AddEmptyView();
				}
			}
			else if (taskId == 17)
			{
				if (resultData.getResult())
				{
					DisplayToast("关注成功!");
				}
				else
				{
					DisplayToast("关注失败!");
				}

			}

		}
		else if (resultData != null && resultData.getErrFlag() == 1)
		{
			AddEmptyView();
			DisplayToast("网络连接错误!");
		}
		else if (resultData != null && resultData.getErrFlag() == 2)
		{
			AddEmptyView();
			DisplayToast("返回数据错误!");
		}
		else
		{
			AddEmptyView();
			DisplayToast("数据加载错误!");
		}

	}
	
	@Override
	public void onClick(View v)
	{
		// Toggles the sort panel and flips the arrow between up and down; other views do nothing.
		switch (v.getId())
		{
		// 按钮点击
		case R.id.btn_setsortset:

			if (sortView.getVisibility() == View.GONE)
			{
				// 显示
				txtarrowflag2.setBackgroundResource(R.drawable.up_arrows);
				
				sortView.setVisibility(View.VISIBLE);

			}
			else
			{
				txtarrowflag2.setBackgroundResource(R.drawable.down_arrows);

				sortView.setVisibility(View.GONE);

			}
			break;


		default:

			break;
		}
	}
	
	// 添加空数据视图，点击后重新加载
	private void AddEmptyView()
	{
		// A failed or empty later page keeps the rows and steps back, so the next tap asks for
		// the same page again.
		if (PageIndex > 1)
		{
			PageIndex--;
			loadMoreButton.setText("查看更多...");
		}
		// Each call adds another hidden TextView to the list's parent and makes it the empty view,
		// which the ListView shows instead of itself only while its adapter is empty or absent.
		// For example, if page 3 fails, PageIndex drops to 2 and the next load-more tap raises it
		// to 3 again.
		TextView tv = new TextView(PointProductListActivity.this);
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tv.setVisibility(TextView.GONE);

		tv.setBackgroundResource(R.drawable.bg_dataempty);

		ViewGroup vg = (ViewGroup) listview.getParent();
		vg.addView(tv);


		tv.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{

				// Reloads whichever page PageIndex now holds.
				GetProductList();
			}

		});

		listview.setEmptyView(tv);
	}

}
