package com.nortefen.bean;

/**
 * 手机信息
 */
public class AppContext {
	// 手机串号
	public static String ime;
	// 手机号码
	public static String phoneNumber;
}
