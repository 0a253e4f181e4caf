/*
 * Holds one price report: product, point, grade, unit, publisher, date, address, price and range,
 * image, contact, remark, source, type and coordinates. All fields are strings, so callers parse
 * numbers themselves.
 */
package com.nortefen.bean;

/**
 * 价格信息
 */
public class CPriceInfo {
	public String ID;
	public String ProName;
	public String ProCode;
	public String PointCode;
	public String Grade;
	public String ShortName;
	public String Unit;
	public String PubMan;
	public String PubDate;
	public String Address;
	public String Price;
	public String PriceName;
	public String Range;
	public String ImageUrl;
	public String Mobile;
	public String Remark;
	public String DataSource;
	public String PriceType;
	public String Latitude;
	public String Longitude;
}
