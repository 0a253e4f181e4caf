// Stand-in for Baidu's map SDK class Overlay, written for this app.
package com.baidu.mapapi.map;

/**
 * A layer a MapView keeps in its overlay list.
 */
public class Overlay {
}
