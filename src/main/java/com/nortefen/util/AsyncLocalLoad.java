/*
 * Looks up the address for a latitude and longitude on a new thread. The result reaches the
 * callback on the caller's thread through a Handler.
 */
package com.nortefen.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AsyncLocalLoad {

	public static void loadAddress(final Context context,Location loc, final double latitude,
			final double longitude, final LocalCallback callback) {
		// The Handler binds to the calling thread's looper, so loadAddress must be called from a
		// thread that has one.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 将地址列表交给回调
				List<Address> adList = (List<Address>) msg.obj;
				callback.LocalLoaded(adList);
			}

		};

		Runnable task = new Runnable() {
			@Override
			public void run() {
				// 根据经纬度反查地址
				Geocoder geo = new Geocoder(context, Locale.getDefault());
				Message msg = new Message();
				try {
					// 获得地址列表
					List<Address> adList = geo.getFromLocation(latitude,
							longitude, 1);
					msg.obj = adList;
					handler.sendMessage(msg);
				} catch (IOException e) {
					msg.obj = null;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		};

		new Thread(task).start();
	}

	public interface LocalCallback {
		void LocalLoaded(List<Address> adList);
	}
}
