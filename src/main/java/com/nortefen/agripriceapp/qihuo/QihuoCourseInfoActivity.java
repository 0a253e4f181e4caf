/*
 * Shows the details of one course whose ID arrives as the "DataID" intent extra. onCreate reads
 * that extra before it calls GetDataForNet. GetDataForNet sends the ID as the request's ID
 * parameter and hands this activity to ThreadManger as the ThreadCallBack, with tag 22.
 * onCallbackFromThread then fills seven text views from the CCourseInfo carried as the result's
 * object, or shows a toast that names the kind of failure.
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
import com.nortefen.bean.CCourseInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.ThreadManger;

import java.util.HashMap;

public class QihuoCourseInfoActivity extends Activity implements ThreadCallBack{
	
	View txtBack;
	String  strDataID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qihuo_courseinfo_layout);
		Intent intent=getIntent();
		// If the extra is missing, this is null, and that null goes into the request map as the ID
		// value.
		strDataID=intent.getStringExtra("DataID");
		txtBack=findViewById(R.id.txt_btn_back);
		txtBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();  
			}
		});
		
		GetDataForNet();
	}
	
	private void GetDataForNet() {
        String reqUrl = APIContants.API_BASE + "GetFutCourseInfo.ashx?";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("ID", strDataID);
        ThreadManger.exeTask(this, 22,  hashMap,reqUrl, true);  
    }
	
	private void DisplayToast(String Text){
		Toast toast = Toast.makeText(getApplicationContext(), Text,Toast.LENGTH_SHORT); 
		toast.show();
	} 

	/**
	 * The tag is not read, and the error flag alone picks the branch: 0 fills the views, 1 and 2
	 * each show their own toast, and a null result or any other flag shows the generic toast.
	 */
	public void onCallbackFromThread(ResultData resultData, int tag) {
		if (resultData != null && resultData.getErrFlag() == 0) {
			CCourseInfo objInfo = (CCourseInfo) resultData
					.getObjT();
			TextView txt_kcmc=(TextView)findViewById(R.id.txt_kcmc);
			txt_kcmc.setText(objInfo.CourseName);
			TextView txt_zjr=(TextView)findViewById(R.id.txt_zjr);
			txt_zjr.setText(objInfo.Speaker);
			TextView txt_rq=(TextView)findViewById(R.id.txt_rq);
			// Start A and end B are shown as "[A] 至 [B]", with both values taken as they come.
			txt_rq.setText("["+objInfo.StartDate+"] 至 ["+objInfo.EndDate+"]");
			TextView txt_dh=(TextView)findViewById(R.id.txt_dh);
			txt_dh.setText(objInfo.Telephone);
			TextView txt_qq=(TextView)findViewById(R.id.txt_qq);
			txt_qq.setText(objInfo.QQ);
			TextView txt_wx=(TextView)findViewById(R.id.txt_wx);
			txt_wx.setText(objInfo.Wechat);
			TextView txt_kcap=(TextView)findViewById(R.id.txt_kcap);
			txt_kcap.setText(objInfo.CourseInfo);
		} else if (resultData != null && resultData.getErrFlag() == 1) {
			DisplayToast("网络连接错误!");
		} else if (resultData != null && resultData.getErrFlag() == 2) {
			DisplayToast("返回数据错误!");
		} else {

			DisplayToast("数据加载错误!");
		}
	}
	
}
