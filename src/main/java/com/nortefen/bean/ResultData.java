/*
 * Carries one parsed API reply: error flag and message, result flag, message text, a single
 * object, two lists, a string map and update info. Parsers fill whichever parts a call needs and
 * callers read them back through the getters. ErrorMessage and HashMap1 have setters but no
 * getters here.
 */
package com.nortefen.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 接口返回数据的解析结果
 */
public class ResultData {
	private int ErrFlag;
	private String ErrorMessage;
	private boolean Result;
	private String Message;
	private Object objT;
	/**
	 * Both lists are raw, so each caller casts the elements to the type that its parser put in.
	 */
	private ArrayList ArrayList;
	private ArrayList ArrayList2;
	private HashMap<String, String> HashMap1;
	private AppUpdateInfo AppUpdateInfo;

	public int getErrFlag() {
		return ErrFlag;
	}

	public void setErrFlag(int errFlag) {
		ErrFlag = errFlag;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public boolean getResult() {
		return Result;
	}

	public void setResult(boolean result) {
		Result = result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public Object getObjT() {
		return objT;
	}

	public void setobjT(Object objT) {
		this.objT = objT;
	}

	public ArrayList getArrayList() {
		return ArrayList;
	}

	public void setArrayList(ArrayList arrayList) {
		ArrayList = arrayList;
	}

	public ArrayList getArrayList2() {
		return ArrayList2;
	}

	public void setArrayList2(ArrayList arrayList2) {
		ArrayList2 = arrayList2;
	}

	public void setHashMap1(HashMap<String, String> hashMap1) {
		HashMap1 = hashMap1;
	}

	public AppUpdateInfo getAppUpdateInfo() {
		return AppUpdateInfo;
	}

	public void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
		AppUpdateInfo = appUpdateInfo;
	}
}
