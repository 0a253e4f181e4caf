// Stand-in for Baidu's map SDK class LocationClientOption, written for this app.
package com.baidu.location;

/**
 * The settings LocationClient reads when it hands on fixes.
 */
public class LocationClientOption {
	/** Whether the GPS provider is asked first. */
	boolean bOpenGps = false;
	/** The requested coordinate type; fixes are handed on as the platform gives them. */
	String strCoorType = "";
	/** Milliseconds between fixes while started; 0 gives one fix per start or request. */
	int iScanSpan = 0;

	public void setOpenGps(boolean openGps) {
		bOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		strCoorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		iScanSpan = scanSpan;
	}
}
