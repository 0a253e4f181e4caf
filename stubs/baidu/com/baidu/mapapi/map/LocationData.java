// Stand-in for Baidu's map SDK class LocationData, written for this app.
package com.baidu.mapapi.map;

/**
 * The position MyLocationOverlay shows: degrees, accuracy radius in metres, direction in degrees.
 */
public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
