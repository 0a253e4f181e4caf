/*
 * Writes verbose logs under a fixed tag and error logs with an empty tag, dropping null messages.
 */
package com.nortefen.util;

import android.util.Log;

/** 日志工具类
 */
public class LogUtil {

	private static final String TAG = "test";

	/**
	 * 作用:普通日志,打印跟踪信息
	 *
	 * @param msg
	 */
	public static void printInfo(String msg) {
		if(msg != null){
			Log.v(TAG, msg);
		}
	}
	/**
	 * 作用:错误日志,打印错误信息
	 *
	 * @param msg
	 */
	public static void printError(String msg) {
		if(msg != null){
			Log.e("",  msg);
		}
	}
}
