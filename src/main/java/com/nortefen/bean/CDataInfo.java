/*
 * One selectable option: value, display text, unit and a selection flag.
 */
package com.nortefen.bean;

/**
 * 选项数据(品种、价格名称等)
 */
public class CDataInfo {
	public String ItemValue;
	public String ItemText;
	public String ItemUnit;
	public boolean IsSelected;
}
