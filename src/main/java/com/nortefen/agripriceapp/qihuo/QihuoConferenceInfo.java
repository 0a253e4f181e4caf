/*
 * Shows the details of one futures conference. onCreate reads the conference ID from the launching
 * Intent and sends one request with task code 24. onCallbackFromThread then writes the returned
 * record's fields into the layout's text views, or shows a toast when the request fails.
 */
package com.nortefen.agripriceapp.qihuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CConferenceInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;

import java.util.HashMap;

public class QihuoConferenceInfo extends Activity implements ThreadCallBack{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qihuo_conferenceinfo_layout);
		Intent intent=getIntent();
		// The ID is the one QihuoConferenceListActivity puts under DataID; it must be set before
		// GetDataForNet builds the request.
		strDataID=intent.getStringExtra("DataID");
		txtBack=findViewById(R.id.txt_btn_back);
		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GetDataForNet();
	}
	String strDataID;
	View txtBack;
	private void GetDataForNet()
	{
		String reqUrl=APIContants.API_BASE+ "GetFutConferenceInfo.ashx?";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("ID",strDataID);
		 ThreadManger.exeTask(this, 24, hashMap, reqUrl, true);
	}
	private void DisplayToast(String Text) {
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(getApplicationContext(), Text, duration);
		toast.show();
	}
	@Override
	public void onCallbackFromThread(ResultData resultData, int methodcode) {
		// Error flag 0 means success, with the record in getObjT; flags 1 and 2 each have their
		// own toast, and a null result or any other flag gets the generic one. On failure the
		// views keep their layout text.
		if (resultData != null && resultData.getErrFlag() == 0) {
			CConferenceInfo objInfo=(CConferenceInfo) resultData.getObjT();
			TextView txt_kcmc=(TextView)findViewById(R.id.txt_kcmc);
			txt_kcmc.setText(objInfo.ConferenceName);
			TextView txt_riqi=(TextView)findViewById(R.id.txt_riqi);
			txt_riqi.setText(objInfo.ConferenceDate);
			TextView txt_address=(TextView)findViewById(R.id.txt_address);
			txt_address.setText(objInfo.Address);
			TextView txt_dh=(TextView)findViewById(R.id.txt_dh);
			txt_dh.setText(objInfo.Telephone);
			TextView txt_qq=(TextView)findViewById(R.id.txt_qq);
			txt_qq.setText(objInfo.QQ);
			TextView txt_wx=(TextView)findViewById(R.id.txt_wx);
			txt_wx.setText(objInfo.Wechat);
			TextView txt_hyxq=(TextView)findViewById(R.id.txt_hyxq);
			txt_hyxq.setText(objInfo.Contents);
		} else if (resultData != null && resultData.getErrFlag() == 1) {
			DisplayToast("网络连接错误!");
		} else if (resultData != null && resultData.getErrFlag() == 2) {
			DisplayToast("返回数据错误!");
		} else {
			DisplayToast("数据加载错误!");
		}
		
	}
}
