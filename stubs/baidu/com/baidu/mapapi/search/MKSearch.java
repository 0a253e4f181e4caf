// Stand-in for Baidu's map SDK class MKSearch, written for this app.
package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * Reverse geocoding handed on to the platform Geocoder, run on a background thread; the answer
 * goes to the listener's onGetAddrResult on the main thread.
 */
public class MKSearch {
	/** The error handed on when the geocoder finds no address or fails. */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private Context mContext;
	private MKSearchListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * @return false when the manager or the listener is missing
	 */
	public boolean init(BMapManager manager, MKSearchListener listener) {
		if (manager == null || listener == null)
			return false;
		mContext = manager.getContext();
		mListener = listener;
		return true;
	}

	/**
	 * Looks up the address at point.
	 *
	 * @return 0 when the search is sent, -1 before init
	 */
	public int reverseGeocode(final GeoPoint point) {
		if (mListener == null)
			return -1;
		new Thread(new Runnable() {
			public void run() {
				MKAddrInfo objInfo = null;
				try {
					Geocoder geocoder = new Geocoder(mContext);
					List<Address> list = geocoder.getFromLocation(point.getLatitudeE6() / 1E6,
							point.getLongitudeE6() / 1E6, 1);
					if (list != null && list.size() > 0) {
						Address address = list.get(0);
						objInfo = new MKAddrInfo();
						objInfo.type = 1;
						objInfo.geoPt = point;
						objInfo.strAddr = address.getAddressLine(0);
						objInfo.addressComponents = new MKGeocoderAddressComponent();
						objInfo.addressComponents.province = address.getAdminArea();
						objInfo.addressComponents.city = address.getLocality();
					}
				} catch (Exception e) {
					objInfo = null;
				}
				final MKAddrInfo res = objInfo;
				mHandler.post(new Runnable() {
					public void run() {
						mListener.onGetAddrResult(res, res == null ? ERROR_RESULT_NOT_FOUND : 0);
					}
				});
			}
		}).start();
		return 0;
	}
}
