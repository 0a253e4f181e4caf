/*
 * Lets the user pick varieties from a two-level catalogue and hands them back to the caller as one
 * string. onCreate reads the ProductFlag, Source and DataType extras and requests the class list
 * as task 1. Its callback fills the left column, where tapping a class shows its subclasses and
 * tapping a subclass requests that subclass's products as task 3. The product panel offers single
 * choice when DataType is "0" and multiple choice otherwise, and the OK button packs the chosen
 * items into the SelectData result. When Source is "sys", a single-choice result is also posted as
 * the point's attention list (task 9) before the screen closes.
 */
package com.nortefen.agripriceapp.pricerecord;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.dataadapter.MulipleSelectDataAdapter;
import com.nortefen.agripriceapp.dataadapter.SingSelectDataAdapter;
import com.nortefen.agripriceapp.dataadapter.VarietyClassDataAdapter;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CDataInfo;
import com.nortefen.bean.CProductClassInfo;
import com.nortefen.bean.CSubClassInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 品种选择页面
 *
 */
public class PriceSelectVarietyActivity extends Activity implements  View.OnClickListener,ThreadCallBack
{
	/**
	 * btnOk is made visible once a subclass is tapped and is hidden again when the back button
	 * closes the product panel.
	 */
	View btnBack, btnOk;
	ArrayList ProductClassList=null;
	ListView listview;
	MulipleSelectDataAdapter mulipleadaper;
	ListView productlistview;
	Resources resources;
	SingSelectDataAdapter singadapter;
	View productview;
	/**
	 * strSelectType is overwritten by the DataType extra in onCreate; the branches after that only
	 * test for "0" (single choice), so any other value takes the multiple-choice path, while
	 * onCreate itself uses "1" to pick which preloaded list backs mulipleadaper.
	 */
	String strSelectType="0",strFlag="U",strSourceFlag="";
	/**
	 * Maps each class's ProductCode to its row view so onClick can reset every row before it
	 * highlights the tapped one.
	 */
	HashMap<String,View> hashMap= new HashMap<String, View>();;
	ArrayList<View> views=new ArrayList<View>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_varietyselect_layout);

		resources=getResources();
		listview = (ListView) findViewById(R.id.listView1);
		strFlag = getIntent().getStringExtra("ProductFlag");
		strSourceFlag = getIntent().getStringExtra("Source");

		// 初始化加载
		productview=findViewById(R.id.lay_productselect);
		btnBack = findViewById(R.id.btn_returnback);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Back first closes an open product panel and returns to the subclass list; only a
				// later tap can leave the screen.
				if (productview.getVisibility() == View.VISIBLE)
				{
					productview.setVisibility(View.GONE);
					btnOk.setVisibility(View.GONE);

				}
				else
				{
					// 直接返回
					if (APIContants.objLogUserInfo != null)
					{
						finish();
					}
					else
					{
						DisplayToast("请至少选择一项关注品种!");
					}
				}
			}
		});
		btnOk = findViewById(R.id.btn_queding);
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ArrayList selectlist = new ArrayList<CDataInfo>();
				if (strSelectType.equals("0"))
				{
					// No adapter until the subclass's products arrive; then nothing is picked yet.
					if (singadapter != null)
						selectlist = singadapter.GetSelectInfo();

					// Before any subclass is tapped singadapter is null, so selectlist stays the
					// empty list and this falls through to the toast.
					if (selectlist.size() > 0)
					{
						String strSelectData = "";
						String strValue="";
						// For picks (A, 01) and (B, 02) the loop builds ",A,01,B,02" and "01,02,",
						// and the two substring calls drop the leading and trailing comma to give
						// SelectData "A,01,B,02" and codes "01,02".
						for (int i = 0; i < selectlist.size(); i++)
						{
							CDataInfo objSelecInfo = (CDataInfo) selectlist.get(i);
							strSelectData += ("," + objSelecInfo.ItemText + "," + objSelecInfo.ItemValue);
							strValue += (objSelecInfo.ItemValue+",");;
						}
						strValue=strValue.substring(0,strValue.length()-1);
						strSelectData = strSelectData.substring(1);
						Intent intent = new Intent();
						intent.putExtra("SelectData", strSelectData);

						setResult(RESULT_OK, intent);
						// With Source "sys" the result is set but the screen stays open until the
						// attention request returns as task 9; if no user is logged in,
						// SetPointAtte sends nothing and the screen does not close.
						if(strSourceFlag.equals("sys"))
						{
							SetPointAtte(strValue);
						}
						else
						{
							finish();
						}
					}
					else
					{
						
						DisplayToast("请选择品种!!");
					}
				}
				else
				{

					// mulipleadaper exists from onCreate, so multiple choice works even before a
					// subclass's products load; each item becomes text|value|unit joined by
					// commas, e.g. "A|01|kg,B|02|t".
					selectlist = mulipleadaper.GetSelectInfo();
					if (selectlist.size() > 0)
					{
						String strSelectData = "";
						for (int i = 0; i < selectlist.size(); i++)
						{
							CDataInfo objSelecInfo = (CDataInfo) selectlist.get(i);
							strSelectData += ("," + objSelecInfo.ItemText + "|"
									+ objSelecInfo.ItemValue + "|"
									+objSelecInfo.ItemUnit);
							
						}
						strSelectData = strSelectData.substring(1);
						Intent intent = new Intent();
						intent.putExtra("SelectData", strSelectData);

						setResult(RESULT_OK, intent);
						finish();
					}
					else
					{
						DisplayToast("请选择品种!!");
					}
				}
			}
		});

		strSelectType=getIntent().getStringExtra("DataType");

		// DataType "1" preloads the multiple-choice adapter from ShangbaoProductList and any other
		// value from GuanzuProductList; in multiple-choice mode the task 3 callback replaces it
		// once a subclass's products arrive.
		if(strSelectType.equals("1"))
		{
			mulipleadaper = new MulipleSelectDataAdapter(this, APIContants.ShangbaoProductList);
			
		}
		else
		{
			
			mulipleadaper = new MulipleSelectDataAdapter(this, APIContants.GuanzuProductList);
		}
		productlistview = (ListView) findViewById(R.id.listView2);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// 处理点击响应

				CSubClassInfo objSelectInfo = (CSubClassInfo) arg0.getItemAtPosition(arg2);

				// The tapped subclass's Value becomes the Code parameter; OK is shown at once,
				// before the products have loaded.
				GetProductList(objSelectInfo.Value);
				btnOk.setVisibility(View.VISIBLE);

			}

		});

		GetDataFormNet();
	}

	/**
	 * Calls the same endpoint as GetDataFormNet but adds Code, and tags the request as task 3 so
	 * the callback fills the product panel.
	 */
	private void GetProductList(String strCode)
	{

		String strUrl = APIContants.API_BASE + "GetProductClass.ashx?";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Code", strCode);
		param.put("UA", strFlag);

		ThreadManger.exeTask(this, 3, param, strUrl, true);
	}

	/**
	 * Adds one row per class to lay_varietyleft and tags it with its CProductClassInfo so onClick
	 * can read its subclasses; the first row starts highlighted and its subclasses fill listview.
	 * An empty list adds no rows and leaves listview without an adapter.
	 */
	private void InitLeftLayout(ArrayList ClassList)
	{

		LinearLayout layleft = (LinearLayout) findViewById(R.id.lay_varietyleft);

		for (int i = 0; i < ClassList.size(); i++)
		{
			CProductClassInfo objBigInfo = (CProductClassInfo) ClassList.get(i);

			View inflatView = getLayoutInflater().inflate(R.layout.layoutitem_varietyclass_layout, null);

			View item_layout = inflatView.findViewById(R.id.lay_varietyclass_layout);

			// Rows are full width and 60 pixels tall, with 10-pixel right and top margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60); // 创建LinearLayout容器的布局参数
			lp.rightMargin = 10;
			lp.topMargin = 10;
			

			TextView txtView = (TextView) inflatView.findViewById(R.id.txt_varietyclass_text);
			txtView.setText(objBigInfo.ProductName);
			
			if(i==0)
			{
				item_layout.setBackgroundResource(R.drawable.leftselectbg);
				
				
			}
			else
			{
				txtView.setTextColor(resources.getColor(R.color.hei));
			}
			hashMap.put(objBigInfo.ProductCode, item_layout);
			views.add(item_layout);
			
			item_layout.setTag(objBigInfo);
			item_layout.setOnClickListener(this);

			layleft.addView(item_layout, lp);
			
			
		}

		if (ClassList.size() > 0)
		{
			CProductClassInfo objFristInfo = (CProductClassInfo) ClassList.get(0);

			VarietyClassDataAdapter adapters = new VarietyClassDataAdapter(this, objFristInfo.SubClass);
			listview.setAdapter(adapters);
		}
	}

	/**
	 * Clears the background and resets the text colour of every row in hashMap, then highlights
	 * the tapped row in white text and shows its subclasses in listview.
	 */
	@Override
	public void onClick(View v)
	{
		// 把所有的背景恢复
		
		Set<String> keySet = hashMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext())
		{
			//获取下key值
			String key = iterator.next();
			//获取下value值
			View value = hashMap.get(key);
			
			value.setBackgroundColor(0x00000000);


			TextView txtView=(TextView) value.findViewById(R.id.txt_varietyclass_text);
			txtView.setTextColor(resources.getColor(R.color.hei));
			

		}
		
		v.setBackgroundResource(R.drawable.leftselectbg);
		TextView txtView=(TextView) v.findViewById(R.id.txt_varietyclass_text);
		txtView.setTextColor(resources.getColor(R.color.bai));
		

		// v is a row set up in InitLeftLayout, so its tag is the class it shows.
		CProductClassInfo objProductInfo = (CProductClassInfo) v.getTag();

		VarietyClassDataAdapter adapters = new VarietyClassDataAdapter(this, objProductInfo.SubClass);
		listview.setAdapter(adapters);
	}

	private void GetDataFormNet()
	{

		String strUrl = APIContants.API_BASE + "GetProductClass.ashx?";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("UA", strFlag);

		ThreadManger.exeTask(this, 1, param, strUrl, true);

	}

	@Override
	public void onCallbackFromThread(ResultData resultData, int taskId)
	{
		// A null or failed result for any task only shows a toast; a failed task 9 leaves the
		// screen open with its result already set.
		if (resultData != null && resultData.getErrFlag() == 0)
		{
			if (taskId == 1)
			{
				// 加载列表
				ArrayList ClassList = resultData.getArrayList();
				InitLeftLayout(ClassList);

			}
			else if (taskId == 3)
			{
				// 加载列表
				 ListView listview2=(ListView) productview.findViewById(R.id.listView2);
				 final ArrayList<CDataInfo> list = resultData.getArrayList();

				if (strSelectType.equals("0"))
				{
					singadapter = new SingSelectDataAdapter(this, list);
					listview2.setAdapter(singadapter);

				}
				else
				{
					mulipleadaper = new MulipleSelectDataAdapter(this, list);
					listview2.setAdapter(mulipleadaper);
				}

				// Taps toggle the selection through whichever adapter the branch above just
				// created, then redraw the list.
				listview2.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
							{

								if (strSelectType.equals("0"))
								{
									singadapter.SelectInfo(position);
									singadapter.notifyDataSetChanged();
								}
								else
								{
									mulipleadaper.SelectInfo(position);
									mulipleadaper.notifyDataSetChanged();
								}

							}

						});

				// The panel becomes visible only after a subclass's products have arrived.
				productview.setVisibility(View.VISIBLE);
			}
			else if (taskId == 9)
			{
				finish();
			}

		}
		else
		{
			DisplayToast("数据加载失败!");
		}
	}

	public void DisplayToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Posts the comma-separated codes as the logged-in user's attention list under their Code; the
	 * task 9 callback then closes the screen.
	 */
	private void SetPointAtte(String strProductCode)
	{

		String strUrl = APIContants.API_BASE + "SetPointAttention.ashx?";
		HashMap<String, String> param = new HashMap<String, String>();
        if(APIContants.objLogUserInfo!=null)
        {
			param.put("PointCode",APIContants.objLogUserInfo.Code);
			param.put("Atte",strProductCode);
			ThreadManger.exeTask(this, 9, param, strUrl, true);
        }

	}
	


}
