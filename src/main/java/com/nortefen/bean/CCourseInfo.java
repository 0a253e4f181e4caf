/*
 * Holds one futures course record: name, speaker, start and end dates, contacts and description.
 * GetDatabyJSON fills it from a JSON object keyed by the field names.
 */
package com.nortefen.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期货课堂
 */
public class CCourseInfo {
	public String ID;
	public String CourseName;
	public String Speaker;
	public String StartDate;
	public String EndDate;
	public String Telephone;
	public String QQ;
	public String Wechat;
	public String CourseInfo;

	/**
	 * Every key is read with getString, so a missing key aborts the whole parse with
	 * JSONException.
	 */
	public static CCourseInfo GetDatabyJSON(JSONObject jsonObject) throws JSONException {
		CCourseInfo objInfo = new CCourseInfo();
		objInfo.ID = jsonObject.getString("ID");
		objInfo.CourseName = jsonObject.getString("CourseName");
		objInfo.Speaker = jsonObject.getString("Speaker");
		objInfo.StartDate = jsonObject.getString("StartDate");
		objInfo.EndDate = jsonObject.getString("EndDate");
		objInfo.Telephone = jsonObject.getString("Telephone");
		objInfo.QQ = jsonObject.getString("QQ");
		objInfo.Wechat = jsonObject.getString("Wechat");
		objInfo.CourseInfo = jsonObject.getString("CourseInfo");
		return objInfo;
	}
}
