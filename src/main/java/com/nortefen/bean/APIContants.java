/*
 * Holds the API and help page base addresses and the image cache folders, plus mutable static
 * state shared across screens: the logged-in point, province, coordinates as strings, and the
 * reported and followed product lists. Any code can replace these values, and they last as long as
 * the process.
 */
package com.nortefen.bean;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * 接口地址及全局数据
 */
public class APIContants {
	// 接口地址
	public static final String API_BASE = "http://api.example/JSON/";
	// 帮助文档地址
	public static final String WEB_HELPDOC = "http://api.example/HelpDoc/";
	// 图片缓存目录(SD卡)
	public static final String imageCachePath = Environment.getExternalStorageDirectory()
			+ File.separator + "AgriPriceApp" + File.separator + "cache" + File.separator;
	// 图片缓存目录(程序数据)
	public static final String imageCachePath_data = "/data/data/com.nortefen.agripriceapp/cache/";

	// 当前登录用户
	public static CPricePointInfo objLogUserInfo = null;
	// 当前省份
	public static String m_ProvinceName = "";
	// 当前经纬度
	public static String m_Long = "";
	public static String m_Lati = "";
	// 上报的品种
	public static ArrayList<CDataInfo> ShangbaoProductList = new ArrayList<CDataInfo>();
	// 关注的品种
	public static ArrayList<CDataInfo> GuanzuProductList = new ArrayList<CDataInfo>();
}
