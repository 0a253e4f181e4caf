/*
 * Shows one futures price record whose ID comes in the "DataID" extra. GetDataForNet sends that ID
 * to the price info endpoint with tag 20 and gives this activity to ThreadManger as the
 * ThreadCallBack. onCallbackFromThread fills the text views from the CQihuoHQInfo in the result's
 * object and writes a placeholder wherever an optional field is an empty string. When Picture is
 * not empty, it also loads that image with AsyncImageLoader into imageView1. Failures only produce
 * toasts, and the views keep what the layout gives them.
 */
package com.nortefen.agripriceapp.qihuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.AsyncImageLoader;
import com.nortefen.bean.CQihuoHQInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;
import com.nortefen.util.TUtil;

import java.util.HashMap;

public class QihuoHqInfoActivity extends Activity implements ThreadCallBack {

	View txtBack;
	String strDataID;
	ImageView imageview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qihuo_hqinfo_layout);
		Intent intent = getIntent();
		strDataID = intent.getStringExtra("DataID");
		txtBack = findViewById(R.id.txt_btn_back);
		txtBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// This is kept as a field so the image callback created in onCallbackFromThread can reach
		// the view.
		imageview = (ImageView) findViewById(R.id.imageView1);
		GetDataForNet();
	}

	private void GetDataForNet() {
		String reqUrl = APIContants.API_BASE + "GetFutPriceInfo.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("ID", strDataID);
		ThreadManger.exeTask(this, 20, hashMap,
				reqUrl, true);
	}

	private void DisplayToast(String Text) {
		Toast toast = Toast.makeText(getApplicationContext(), Text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void onCallbackFromThread(ResultData resultData, int tag) {
		// The tag is not read. Flag 0 fills the views, 1 and 2 each show their own toast, and a
		// null result or any other flag shows the generic toast.
		if (resultData != null && resultData.getErrFlag() == 0) {
			CQihuoHQInfo objInfo = (CQihuoHQInfo) resultData.getObjT();
			TextView tv_Pinzhong = (TextView) findViewById(R.id.tv_pinzhong);
			tv_Pinzhong.setText(objInfo.VarietyName);
			TextView tv_zlhy = (TextView) findViewById(R.id.tv_zlhy);
			tv_zlhy.setText(objInfo.ContractCode);
			TextView tv_riqi = (TextView) findViewById(R.id.tv_riqi);
			tv_riqi.setText(objInfo.PubDate);
			TextView tv_kaipanjia = (TextView) findViewById(R.id.tv_kaipanjia);
			// From here on, each field shows "暂无" when it is an empty string, so a missing price
			// never leaves a blank cell. The three fields above are set exactly as they come.
			if (!objInfo.OpenPrice.equals(""))
				tv_kaipanjia.setText(objInfo.OpenPrice);
			else
				tv_kaipanjia.setText("暂无");
			TextView tv_swspj = (TextView) findViewById(R.id.tv_swspj);
			if (!objInfo.AMOpenPrice.equals(""))
				tv_swspj.setText(objInfo.AMOpenPrice);
			else
				tv_swspj.setText("暂无");
			TextView tv_xwspj = (TextView) findViewById(R.id.tv_xwspj);
			if (!objInfo.PMOpenPrice.equals(""))
				tv_xwspj.setText(objInfo.PMOpenPrice);
			else
				tv_xwspj.setText("暂无");
			TextView tv_jsjg = (TextView) findViewById(R.id.tv_jsjg);
			if (!objInfo.SettlePrice.equals(""))
				tv_jsjg.setText(objInfo.SettlePrice);
			else
				tv_jsjg.setText("暂无");
			TextView tv_qhspj = (TextView) findViewById(R.id.tv_qhspj);
			if (!objInfo.FinalPrice.equals(""))
				tv_qhspj.setText(objInfo.FinalPrice);
			else
				tv_qhspj.setText("暂无");

			TextView tv_rxdh = (TextView) findViewById(R.id.tv_rxdh);
			if (!objInfo.HotLine.equals(""))
				tv_rxdh.setText(objInfo.HotLine);
			else
				tv_rxdh.setText("暂无");
			TextView tv_pzzp = (TextView) findViewById(R.id.tv_pzzp);
			if (!objInfo.Commentary.equals(""))
				tv_pzzp.setText(objInfo.Commentary);
			else
				tv_pzzp.setText("暂无");

			TextView tv_ljgd = (TextView) findViewById(R.id.tv_ljgd);
			if (!objInfo.Perspective.equals(""))
				tv_ljgd.setText(objInfo.Perspective);
			else
				tv_ljgd.setText("暂无");

			// An empty Picture skips loading, so imageView1 keeps whatever the layout gave it.
			String strImgPath = objInfo.Picture;
			if (!strImgPath.equals("")) {
				// The path is passed through TUtil.Utf8URLencode before it is handed to the
				// loader.
				strImgPath = TUtil.Utf8URLencode(strImgPath);
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
				asyncImageLoader.loadDrawable(strImgPath,
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String strUrl) {

								// On success the drawable becomes the image content. On a null
								// drawable the image is cleared and nopic is set as the background
								// instead.
								if (imageDrawable != null) {
									imageview.setImageBitmap(null);
									imageview
											.setImageDrawable(imageDrawable);
								} else {
									imageview.setImageBitmap(null);
									imageview.setBackgroundResource(R.drawable.nopic);
								}

							}

						});
			}
		} else if (resultData != null && resultData.getErrFlag() == 1) {
			DisplayToast("网络连接错误!");
		} else if (resultData != null && resultData.getErrFlag() == 2) {
			DisplayToast("返回数据错误!");
		} else {

			DisplayToast("数据加载错误!");
		}
	}
}
