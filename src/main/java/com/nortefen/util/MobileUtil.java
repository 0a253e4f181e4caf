/*
 * Reads the device id and the line number from the telephony service into AppContext's static
 * fields.
 */
package com.nortefen.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.nortefen.bean.AppContext;

public class MobileUtil {
	public static void getMobileBase(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String Imei = manager.getDeviceId();
		String phoneNumber = manager.getLine1Number();
		AppContext.ime = Imei;
		// The phone number is stored only when it is non-empty, with every "+86" removed.
		if (phoneNumber != null && !phoneNumber.equals("")) {
			AppContext.phoneNumber = phoneNumber.replace("+86", "");

		}
	}
}
