/*
 * Holds one price reporting point: codes, names, region, contacts, coordinates as strings,
 * distance, follow radius and a selection flag. APIContants.objLogUserInfo holds one of these for
 * the logged-in user.
 */
package com.nortefen.bean;

/**
 * 报价点信息
 */
public class CPricePointInfo {
	public String Code;
	public String Name;
	public String ShortName;
	public String FullName;
	public String Province;
	public String County;
	public String Mobile;
	public String Phone;
	public String Serial;
	public String Address;
	public String longitude;
	public String Latitude;
	public String TypeID;
	public String ClassName;
	public String OldCode;
	public String DataSource;
	public String Distant;
	// 关注范围(公里)，-1为全国
	public int KiloMeter;
	public boolean IsSelected;
}
