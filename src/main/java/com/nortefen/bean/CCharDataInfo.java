/*
 * Holds one point of a price trend: price, unit and date.
 */
package com.nortefen.bean;

import java.util.Date;

/**
 * 走势图数据
 */
public class CCharDataInfo {
	public double Price;
	public String Unit;
	public Date PriceDate;
}
