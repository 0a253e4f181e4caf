/*
 * Holds one futures seminar record: name, date, address, contacts and contents. GetDatabyJSON
 * builds it from a JSON object whose keys match the field names.
 */
package com.nortefen.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期货研讨会
 */
public class CConferenceInfo {
	public String ID;
	public String ConferenceName;
	public String ConferenceDate;
	public String Address;
	public String Telephone;
	public String QQ;
	public String Wechat;
	public String Contents;

	/**
	 * Uses getString for every field, so a single missing key throws JSONException and no partly
	 * filled object is returned.
	 */
	public static CConferenceInfo GetDatabyJSON(JSONObject jsonObject) throws JSONException {
		CConferenceInfo objInfo = new CConferenceInfo();
		objInfo.ID = jsonObject.getString("ID");
		objInfo.ConferenceName = jsonObject.getString("ConferenceName");
		objInfo.ConferenceDate = jsonObject.getString("ConferenceDate");
		objInfo.Address = jsonObject.getString("Address");
		objInfo.Telephone = jsonObject.getString("Telephone");
		objInfo.QQ = jsonObject.getString("QQ");
		objInfo.Wechat = jsonObject.getString("Wechat");
		objInfo.Contents = jsonObject.getString("Contents");
		return objInfo;
	}
}
