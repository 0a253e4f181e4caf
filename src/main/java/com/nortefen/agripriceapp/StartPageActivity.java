/*
 * Splash screen that checks connectivity, then logs in automatically with either a saved user code
 * or the device identifier. UserLogin runs the HTTP request on a worker thread, stores the login
 * result in static APIContants fields and reports the outcome as an integer message code. The
 * handler turns that code into the next screen (guide, menu or manual login) and finishes this
 * activity. The fields read from SharedPreferences in onCreate must be set before the handler
 * runs, because it compares strIsUse and strVersion.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.bean.APIContants;
import com.nortefen.bean.AppContext;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.util.MobileUtil;
import com.nortefen.util.NetUtil;

import java.util.HashMap;
import java.util.Timer;

public class StartPageActivity extends Activity {

	private static Timer timer = null;

	ProgressDialog pd;

	/**
	 * Message code for a successful login; the other codes are -1 (network failure), -2 (bad data)
	 * and 0 (login refused).
	 */
	private static final int TIMER_EXECUTE = 1;

	private static final int CHECK_TIME = 5 * 1000;

	/**
	 * These are filled from SharedPreferences only when a network is available; on that path a
	 * login, and so a handler message, can start.
	 */
	String strReLogin, strIme, strUserCode, strPhoneNum, strIsUse, strVersion;

	/**
	 * Written by the worker thread in UserLogin and read only there.
	 */
	ResultData resultData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startpage_layout);
		TextView tv_ver = (TextView) findViewById(R.id.versionNumber);
		tv_ver.setText("Version 2.1");

		// 获取手机基站信息
		MobileUtil.getMobileBase(this);

		Boolean bolIsConn = NetUtil.checkNetWork(this);
		// Without a connection no login starts; a dialog offers the network settings.
		if (bolIsConn) {
			SharedPreferences sp = getSharedPreferences("AgriPriceApp",
					Context.MODE_PRIVATE);
			strUserCode = sp.getString("UserCode", "");
			strPhoneNum = sp.getString("PhoneNum", "");
			
			strIsUse = sp.getString("IsUse", "");
			strVersion = sp.getString("Version", "");
			
			// Defaults to "0", so a first launch with no saved code tries the serial login instead
			// of opening LoginActivity.
			strReLogin=sp.getString("relogin", "0");

			// 如果取出的值为空 则 用imei进行登录
			strIme = AppContext.ime;

			// 如果不为空的话 则通过code 登录 否则 通过IMEI获取code 登录
			if (strUserCode == null || strUserCode.equals("")) {
				// 二次重新登录
				if(strReLogin.equals("0"))
				{ //用IME号码进行登录
					// The "Serial" type sends the device identifier held in AppContext.ime as the
					// PassWord parameter.
					UserLogin("Serial",strIme);
				}else
				{
					//调入自助切换界面
					//进行二次切换
					Intent intent = new Intent(StartPageActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				UserLogin("Code",strUserCode);
			}
		} else {
			openDialog(this);
		}

	}

	/**
	 * Static and given a Context, so the cancel button casts it to Activity to finish it; callers
	 * must therefore pass an Activity.
	 */
	private static void openDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("没有可用的网络");
		builder.setMessage("请开启GPRS或WIFI网络连接");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Above API 10 the public wireless-settings action is used; older devices target
				// the settings component directly by class name.
				if (android.os.Build.VERSION.SDK_INT > 10) {
					Intent mIntent = new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					context.startActivity(mIntent);
				} else {
					Intent mIntent = new Intent("/");
					ComponentName comp = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					mIntent.setComponent(comp);
					mIntent.setAction("android.intent.action.VIEW");
					context.startActivity(mIntent);
				}
			}
		}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				((Activity) context).finish();
			}
		}).create().show();
	}

	/**
	 * Runs the request off the main thread, because Android forbids network calls there. Each
	 * outcome is posted to handler, which runs on the main thread: a null or "NETWORKERR" response
	 * gives -1; a null parse result, a nonzero error flag or any exception gives -2; a false
	 * result gives 0; and success gives TIMER_EXECUTE.
	 */
	@SuppressWarnings("unchecked")
	private void UserLogin(final String strType, final String Code) {
		// 需要做的事:从服务器端开始取回数据
		new Thread(new Runnable() {
			public void run() {
				String reqUrl = APIContants.API_BASE + "LoginPointPrice.ashx?";
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Type", strType);
				hashMap.put("PassWord", Code);
				try {
					String respString = NetManger.doGet(reqUrl, hashMap);
					// 网络链接错误
					if (respString == null || respString.equals("NETWORKERR")) {
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					} else {
						// 解析登录返回的数据
						resultData = ParseManger.GetLogInData(respString);
						// 登陆数据获取
						if (resultData == null || resultData.getErrFlag() != 0) {
							// 发送信息
							Message msg = new Message();
							msg.what = -2;
							handler.sendMessage(msg);
						} else {
							// 登录成功或者失败
							// 返回登录不为空以及正常
							if (resultData.getResult()) {
								// 保存登录信息
								CPricePointInfo objLogInfo = (CPricePointInfo) resultData
										.getObjT();
								// Static fields hold the logged-in point, its province and both
								// product lists for use by later screens.
								APIContants.objLogUserInfo = objLogInfo;
								APIContants.m_ProvinceName = objLogInfo.Province;
								// 上报详细信息列表
								APIContants.ShangbaoProductList = resultData
										.getArrayList();
								// 关注信息列表
								APIContants.GuanzuProductList = resultData
										.getArrayList2();

								SharedPreferences sp = getSharedPreferences(
										"AgriPriceApp", Context.MODE_PRIVATE);
								// Saving the returned code makes the next launch take the "Code"
								// login branch in onCreate.
								sp.edit().putString("UserCode",objLogInfo.Code).commit();
								// 刷新界面
								Message msg = new Message();
								msg.what = TIMER_EXECUTE;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}
				} catch (Exception e) {
					// 发送信息
					Message msg = new Message();
					msg.what = -2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 接受那边传过来的信息

	Handler handler = new Handler() {
		// Every branch calls finish(), so this activity never stays on the back stack once a login
		// attempt has ended.
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -2:
				DisplayToast("数据返回错误!");
				finish();// 没有数据 做销毁
				break;
			case -1:
				DisplayToast("网络连接错误，请检查网络设置!");
				finish();
				break;
			case TIMER_EXECUTE:
				Intent intent;
				// The guide is shown when IsUse or Version is missing or when Version is not
				// "2.1". For example, a stored Version of "2.0" opens GuideViewActivity with Flag
				// "1", while the refused-login branch below passes Flag "0".
				if (strIsUse.equals("") || strVersion.equals("")
						|| !strVersion.equals("2.1")) {
					intent = new Intent(StartPageActivity.this, GuideViewActivity.class);
					intent.putExtra("Flag", "1");
				} else {
					intent = new Intent(StartPageActivity.this, MenuQihuoActivity.class);
				}
				startActivity(intent);
				finish();
				break;
			case 0:
				// 进行跳转
				Intent nextIntent;
				if (strIsUse.equals("") || strVersion.equals("")
						|| !strVersion.equals("2.1")) {
					nextIntent = new Intent(StartPageActivity.this, GuideViewActivity.class);
					nextIntent.putExtra("Flag", "0");
				} else {
					// A refused login with current preferences falls back to manual login.
					nextIntent = new Intent(StartPageActivity.this, LoginActivity.class);
				}
				startActivity(nextIntent);
				finish();
				break;
			}
		};
	};

	/**
	 * Only a RESULT_OK with request code 0 counts: the login is then retried by code, using the
	 * "PointCode" extra. Any other result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 0) {
				// 以PointCode进行登录
				UserLogin("Code",data.getStringExtra("PointCode"));
			}
			break;
		}
	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
}
