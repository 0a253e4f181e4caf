// Stand-in for Baidu's map SDK class MKGeocoderAddressComponent, written for this app.
package com.baidu.mapapi.search;

/**
 * The parts of a geocoded address the app reads.
 */
public class MKGeocoderAddressComponent {
	public String province;
	public String city;
}
