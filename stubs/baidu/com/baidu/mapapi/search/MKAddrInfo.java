// Stand-in for Baidu's map SDK class MKAddrInfo, written for this app.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A geocoding answer. type is 1 for a reverse geocoding (point to address).
 */
public class MKAddrInfo {
	public int type;
	public GeoPoint geoPt;
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
}
