// Stand-in for Baidu's map SDK class MKPoiResult, written for this app.
package com.baidu.mapapi.search;

/**
 * Named by MKSearchListener only; this stand-in never produces one.
 */
public class MKPoiResult {
}
