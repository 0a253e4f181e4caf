/*
 * Drives the launcher, which logs in and then routes. It logs in by a saved UserCode or by the
 * device serial, fills APIContants and saves the code. It routes to the guide with Flag 1 on first
 * run or after an old guide version. It goes to the menu once IsUse and Version 2.1 are saved, and
 * to login when the serial is refused or relogin is set. A refused first run gets the guide with
 * Flag 0. With no network it offers wireless settings in a dialog; with a network but no server it
 * toasts and closes.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.nortefen.AppHarness;
import com.nortefen.bean.APIContants;

import org.junit.Test;

/** The launcher logs in and routes by the outcome. */
public class StartPageActivityTest extends AppHarness {

	/**
	 * The preferences file shared with the guide and the login screen; tests seed IsUse, Version,
	 * UserCode and relogin here before opening.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("AgriPriceApp", Context.MODE_PRIVATE);
	}

	@Test
	public void firstRunLogsInBySerialAndShowsTheGuide() throws Exception {
		StartPageActivity activity = open(StartPageActivity.class);
		// With no stored code, the login goes by serial and yields point 1001, along with its two
		// report products.
		assertEquals("1001", APIContants.objLogUserInfo.Code);
		assertEquals(2, APIContants.ShangbaoProductList.size());
		assertEquals("1001", prefs().getString("UserCode", ""));
		Intent next = started();
		assertEquals(GuideViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("Flag"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void afterTheGuideASavedCodeGoesToTheMenu() throws Exception {
		// A saved UserCode wins over the serial, so 1004 is logged in rather than 1001.
		prefs().edit().putString("IsUse", "1").putString("Version", "2.1").putString("UserCode", "1004").commit();
		open(StartPageActivity.class);
		assertEquals("1004", APIContants.objLogUserInfo.Code);
		assertEquals(MenuQihuoActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void anOldGuideVersionShowsTheGuideAgain() throws Exception {
		// A stored "2.0" does not match "2.1", so IsUse alone does not skip the guide.
		prefs().edit().putString("IsUse", "1").putString("Version", "2.0").commit();
		open(StartPageActivity.class);
		assertEquals(GuideViewActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void anUnknownSerialIsRefused() throws Exception {
		// Serial 999 is not registered, so the login fails and no user is set.
		shadowTelephony().setDeviceId("999");
		prefs().edit().putString("IsUse", "1").putString("Version", "2.1").commit();
		open(StartPageActivity.class);
		assertNull(APIContants.objLogUserInfo);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aRefusedFirstRunShowsTheGuideBeforeLogin() throws Exception {
		shadowTelephony().setDeviceId("999");
		// A refused first run still shows the guide, but with Flag 0, so the guide's button then
		// leads to login.
		open(StartPageActivity.class);
		Intent next = started();
		assertEquals(GuideViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("Flag"));
	}

	@Test
	public void afterLogoutTheLoginScreenOpens() throws Exception {
		// A relogin value makes the launcher skip the automatic login and go straight to the login
		// screen.
		prefs().edit().putString("relogin", "1").commit();
		open(StartPageActivity.class);
		assertNull(APIContants.objLogUserInfo);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void noNetworkOffersTheSettingsAndANetworkErrorToastsAndCloses() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be restored for the second half of the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Null active network info means the device has no connection.
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		StartPageActivity offline = open(StartPageActivity.class);
		assertEquals("没有可用的网络", org.robolectric.Shadows.shadowOf(dialog()).getTitle().toString());
		assertNull(APIContants.objLogUserInfo);
		// Nothing is logged in or started while the dialog waits.
		assertNull(started());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The positive button starts the wireless-settings action, and the launcher itself stays
		// open.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started().getAction());
		assertFalse(offline.isFinishing());

		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(network);
		// The network is back but the server is stopped, so the login request fails; the launcher
		// toasts and closes without starting a screen.
		server.stop();
		StartPageActivity activity = open(StartPageActivity.class);
		assertEquals("网络连接错误，请检查网络设置!", toast());
		assertTrue(activity.isFinishing());
		assertNull(started());
	}

	/**
	 * Gives access to the shadow telephony manager, whose device id is the serial the launcher
	 * logs in with.
	 */
	org.robolectric.shadows.ShadowTelephonyManager shadowTelephony() {
		return org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE));
	}
}
