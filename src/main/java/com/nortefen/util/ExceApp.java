/*
 * Application object that stores itself in a static field in onCreate and keeps the screens
 * registered through addActivity. AppExit finishes each registered screen and then kills the
 * process. MyGeneralListener shows its toasts through that static instance, so it depends on
 * onCreate having run.
 */
package com.nortefen.util;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.util.ArrayList;

/**
 * 应用程序对象：保存地图管理器和打开的界面，负责退出程序
 */
public class ExceApp extends Application {
	private static ExceApp instance;
	// 百度地图授权Key(未配置)
	public static String strKey = "";
	public BMapManager mBMapManager = null;
	private ArrayList<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static ExceApp getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有界面并退出程序
	public void AppExit() {
		// Only screens passed to addActivity are finished here; the process kill then ends
		// everything else.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 地图引擎的网络及授权状态
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// iError is not examined, so every network error code shows the same message.
			Toast.makeText(instance, "您的网络出错啦!", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			Toast.makeText(instance, "地图授权Key验证失败!", Toast.LENGTH_LONG).show();
		}
	}
}
