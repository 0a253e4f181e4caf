/*
 * Holds one futures quote record: variety, contract code, publish date, opening, morning,
 * afternoon, settlement and final prices, hotline, commentary, perspective and picture. All values
 * are kept as strings. GetDatabyJSON is the only builder shown, and it maps each JSON key to the
 * field of the same name.
 */
package com.nortefen.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期货行情
 */
public class CQihuoHQInfo {
	public String ID;
	public String VarietyName;
	public String ContractCode;
	public String PubDate;
	public String OpenPrice;
	public String AMOpenPrice;
	public String PMOpenPrice;
	public String SettlePrice;
	public String FinalPrice;
	public String HotLine;
	public String Commentary;
	public String Perspective;
	public String Picture;

	/**
	 * Reads all thirteen fields with getString, so a reply without any one of these keys throws
	 * JSONException instead of giving a partial quote.
	 */
	public static CQihuoHQInfo GetDatabyJSON(JSONObject jsonObject) throws JSONException {
		CQihuoHQInfo objInfo = new CQihuoHQInfo();
		objInfo.ID = jsonObject.getString("ID");
		objInfo.VarietyName = jsonObject.getString("VarietyName");
		objInfo.ContractCode = jsonObject.getString("ContractCode");
		objInfo.PubDate = jsonObject.getString("PubDate");
		objInfo.OpenPrice = jsonObject.getString("OpenPrice");
		objInfo.AMOpenPrice = jsonObject.getString("AMOpenPrice");
		objInfo.PMOpenPrice = jsonObject.getString("PMOpenPrice");
		objInfo.SettlePrice = jsonObject.getString("SettlePrice");
		objInfo.FinalPrice = jsonObject.getString("FinalPrice");
		objInfo.HotLine = jsonObject.getString("HotLine");
		objInfo.Commentary = jsonObject.getString("Commentary");
		objInfo.Perspective = jsonObject.getString("Perspective");
		objInfo.Picture = jsonObject.getString("Picture");
		return objInfo;
	}
}
