// Stand-in for Baidu's map SDK class MKGeneralListener, written for this app.
package com.baidu.mapapi;

/**
 * Told by BMapManager about the network and about the licence (key) check.
 */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
