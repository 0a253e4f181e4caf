/*
 * One subclass entry: display name and value, kept in CProductClassInfo.SubClass.
 */
package com.nortefen.bean;

/**
 * 产品小类
 */
public class CSubClassInfo {
	public String Name;
	public String Value;
}
