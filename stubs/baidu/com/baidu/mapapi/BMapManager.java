// Stand-in for Baidu's map SDK class BMapManager, written for this app.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The map engine's manager. Its init is a licence check that this stand-in holds no licence for:
 * it always refuses, telling the listener on the main thread. The map, location and search
 * stand-ins do not depend on it.
 */
public class BMapManager {
	/** The error handed to onGetPermissionState: the key was refused. */
	private static final int PERMISSION_REFUSED = 300;

	private Context mContext;

	public BMapManager(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * The context the manager was made with (the application's); MKSearch's geocoder uses it.
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * Checks the key. No key is accepted, so the listener gets onGetPermissionState with a
	 * non-zero error on the main thread, and init returns false.
	 */
	public boolean init(String strKey, final MKGeneralListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onGetPermissionState(PERMISSION_REFUSED);
				}
			});
		}
		return false;
	}

	/**
	 * The engine never started, as init refused; there is nothing to start.
	 */
	public boolean start() {
		return false;
	}

	public boolean stop() {
		return false;
	}

	public void destroy() {
	}
}
