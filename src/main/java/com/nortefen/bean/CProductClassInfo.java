/*
 * A product class and its subclasses; SubClass starts as an empty list, so entries can be added
 * without creating it.
 */
package com.nortefen.bean;

import java.util.ArrayList;

/**
 * 产品大类及其小类
 */
public class CProductClassInfo {
	public String ProductCode;
	public String ProductName;
	public ArrayList<CSubClassInfo> SubClass = new ArrayList<CSubClassInfo>();
}
