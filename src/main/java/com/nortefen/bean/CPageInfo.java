/*
 * Paging counters for a list query, held as strings: current page, page count and total count.
 */
package com.nortefen.bean;

/**
 * 分页信息
 */
public class CPageInfo {
	public String CurPage;
	public String PageTotal;
	public String ResourcesTotal;
}
