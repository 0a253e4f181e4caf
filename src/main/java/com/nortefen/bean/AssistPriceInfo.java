/*
 * Holds one reference price row: product, price name, grade, province and country prices, unit and
 * dates.
 */
package com.nortefen.bean;

import java.util.Date;

/**
 * 辅助(参考)价格
 */
public class AssistPriceInfo {
	public String ProductName;
	public String PriceName;
	public String Grade;
	public String ProvincePrice;
	public String CountryPrice;
	public String Unit;
	public String PubDate;
	public Date InsertTime;
}
