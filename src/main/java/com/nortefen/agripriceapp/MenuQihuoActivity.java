/*
 * Main menu shown after login: it shows the logged-in point's name and sends all six buttons
 * through one shared click handler. Five buttons open a screen by class. The exit button hands off
 * to ExceApp.AppExit. Registering with ExceApp in onCreate is what lets that exit reach this
 * screen as well.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortefen.agripriceapp.qihuo.QihuoConferenceListActivity;
import com.nortefen.agripriceapp.qihuo.QihuoCourseListActivity;
import com.nortefen.agripriceapp.qihuo.QihuoHqListActivity;
import com.nortefen.bean.APIContants;
import com.nortefen.util.ExceApp;

/**
 * 主菜单界面(登录或注册后进入)：价格服务、期货行情、期货课堂、期货研讨会、系统设置、退出系统
 */
public class MenuQihuoActivity extends Activity implements View.OnClickListener {

	TextView txtRealName;/* 登录报价点名称 */
	View btnJiagefuwu;/* 价格服务 */
	View btnHangqing;/* 期货行情 */
	View btnKetang;/* 期货课堂 */
	View btnHuiyi;/* 期货研讨会 */
	View btnSysSet;/* 系统设置 */
	View btnExit;/* 退出系统 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入界面列表，退出系统时一并关闭
		ExceApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_qihuomenu_layout);

		txtRealName = (TextView) findViewById(R.id.txt_login_realname);
		// Reads the shared login info, so APIContants.objLogUserInfo must already be set.
		// Otherwise this line throws before any button is wired.
		txtRealName.setText(APIContants.objLogUserInfo.Name);

		btnJiagefuwu = findViewById(R.id.btn_menu_qhjg);
		btnJiagefuwu.setOnClickListener(this);

		btnHangqing = findViewById(R.id.menu_hqsd);
		btnHangqing.setOnClickListener(this);

		btnKetang = findViewById(R.id.menu_ztxx);
		btnKetang.setOnClickListener(this);

		btnHuiyi = findViewById(R.id.menu_hyhd);
		btnHuiyi.setOnClickListener(this);

		btnSysSet = findViewById(R.id.btn_menu_xtsz);
		btnSysSet.setOnClickListener(this);

		btnExit = findViewById(R.id.btn_menu_tcxt);
		btnExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// Dispatch is by view ID, so a new button needs both a setOnClickListener(this) in
		// onCreate and a matching case here. IDs with no case fall to default and do nothing.
		switch (view.getId()) {
		case R.id.btn_menu_qhjg: {
			Intent intent = new Intent();
			intent.setClass(this, MainLayoutActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.menu_hqsd: {
			Intent intent = new Intent();
			intent.setClass(this, QihuoHqListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.menu_ztxx: {
			Intent intent = new Intent();
			intent.setClass(this, QihuoCourseListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.menu_hyhd: {
			Intent intent = new Intent();
			intent.setClass(this, QihuoConferenceListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_menu_xtsz: {
			Intent intent = new Intent();
			intent.setClass(this, SystemSettingActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_menu_tcxt: {
			// 关闭所有界面并退出程序
			ExceApp.getInstance().AppExit();
		}
			break;
		default:
			break;
		}
	}
}
