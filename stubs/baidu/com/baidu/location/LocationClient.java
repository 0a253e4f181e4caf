// Stand-in for Baidu's map SDK class LocationClient, written for this app.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Hands the device's last known fix (from the platform LocationManager) to the registered
 * listeners on the main thread: on start(), on requestLocation(), and every scan span while
 * started. A device without a fix (or without the permission) gives null.
 */
public class LocationClient {
	private Context mContext;
	private ArrayList<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean bStarted = false;

	/** One fix for every listener. */
	private Runnable mReport = new Runnable() {
		public void run() {
			ReportLocation();
		}
	};

	/** One fix, then the next one a scan span later while started. */
	private Runnable mScan = new Runnable() {
		public void run() {
			if (!bStarted)
				return;
			ReportLocation();
			if (mOption.iScanSpan > 0)
				mHandler.postDelayed(this, mOption.iScanSpan);
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (bStarted)
			return;
		bStarted = true;
		mHandler.post(mScan);
	}

	public void stop() {
		bStarted = false;
		mHandler.removeCallbacks(mScan);
		mHandler.removeCallbacks(mReport);
	}

	/**
	 * Asks for one fix now.
	 *
	 * @return 0, the request is sent
	 */
	public int requestLocation() {
		mHandler.post(mReport);
		return 0;
	}

	private void ReportLocation() {
		Location location = GetLastFix();
		BDLocation bdLocation = location == null ? null : new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners))
			listener.onReceiveLocation(bdLocation);
	}

	/**
	 * The last known GPS fix when GPS is open, else the network fix, else null.
	 */
	private Location GetLastFix() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
			return null;
		try {
			Location location = null;
			if (mOption.bOpenGps)
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			return location;
		} catch (SecurityException e) {
			return null;
		}
	}
}
