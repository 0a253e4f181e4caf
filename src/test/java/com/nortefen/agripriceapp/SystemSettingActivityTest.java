/*
 * Tests the settings screen for point 1001. The screen loads the profile into text fields and two
 * spinners, and the update button uploads edits. Each saved change is confirmed by logging in
 * again and reading the refreshed APIContants user. The range spinner maps positions to
 * kilometres, and the whole-country entry is saved as -1. The location link geocodes the GPS fix
 * and uploads coordinates, province and county. Report products and followed points open their own
 * screens, and a confirmed logout sets relogin and removes UserCode.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.pricerecord.PriceSelectVarietyActivity;
import com.nortefen.bean.APIContants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: profile, location, report products, followed variety, logout. */
public class SystemSettingActivityTest extends AppHarness {

	@Before
	public void logIn() throws Exception {
		login();
		// Sets the shared static coordinates to known values after login, so no test depends on
		// what an earlier one left there.
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
	}

	@Test
	public void aSavedProfileIsKeptByTheServer() throws Exception {
		SystemSettingActivity activity = open(SystemSettingActivity.class);
		assertEquals("13800000001", text(activity, R.id.edit_phonenum));
		assertEquals("张庄菜农", text(activity, R.id.edit_shortname));
		assertEquals("河南省郑州市中牟县张庄村", text(activity, R.id.edit_address));
		// Spinners are compared by their visible entry text.
		assertEquals("50公里", selected(activity, R.id.cmb_rangset));
		assertEquals("农户", selected(activity, R.id.cmb_usertype));
		assertEquals("白菜", text(activity, R.id.guanzhuType));

		((EditText) activity.findViewById(R.id.edit_shortname)).setText("张庄老王");
		((EditText) activity.findViewById(R.id.edit_address)).setText("河南省郑州市中牟县张庄村 8号");
		((EditText) activity.findViewById(R.id.edit_phonenum)).setText("13800000099");
		((Spinner) activity.findViewById(R.id.cmb_rangset)).setSelection(2);
		// Lets the spinner's selection callback run before update is pressed.
		settle();
		click(activity, R.id.btn_updatesys);
		assertEquals("用户信息更新成功!", toast());

		// Logging in again reloads the user from the server, so the asserts below show what was
		// stored, not what the screen holds.
		login();
		assertEquals("张庄老王", APIContants.objLogUserInfo.ShortName);
		// The space typed into the address is gone after the round trip: "张庄村 8号" comes back as
		// "张庄村8号".
		assertEquals("河南省郑州市中牟县张庄村8号", APIContants.objLogUserInfo.Address);
		assertEquals("13800000099", APIContants.objLogUserInfo.Mobile);
		// Spinner position 2 is saved as 20 kilometres.
		assertEquals(20, APIContants.objLogUserInfo.KiloMeter);
		assertEquals("农户", APIContants.objLogUserInfo.ClassName);
		// Saving the profile leaves the two report products untouched.
		assertEquals(2, APIContants.ShangbaoProductList.size());
	}

	@Test
	public void theWholeCountryAndAPickedVarietyAreSavedAndErrorsToast() throws Exception {
		SystemSettingActivity activity = open(SystemSettingActivity.class);
		click(activity, R.id.btnselectgzbreed);
		Intent picker = started();
		assertEquals(PriceSelectVarietyActivity.class.getName(), picker.getComponent().getClassName());
		// The picker receives Source "sys" and DataType 0.
		assertEquals("sys", picker.getStringExtra("Source"));
		assertEquals("0", picker.getStringExtra("DataType"));
		// This reply is "text,value" with a comma, unlike the pipe pairs elsewhere, and the label
		// shows the text part.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SelectData", "番茄,10201"));
		assertEquals("番茄", text(activity, R.id.guanzhuType));
		((Spinner) activity.findViewById(R.id.cmb_rangset)).setSelection(5);
		// Position 5 is the whole-country entry.
		settle();
		click(activity, R.id.btn_updatesys);
		login();
		// The whole country is stored as -1 kilometres.
		assertEquals(-1, APIContants.objLogUserInfo.KiloMeter);
		assertEquals("10201", APIContants.GuanzuProductList.get(0).ItemValue);

		activity = open(SystemSettingActivity.class);
		// On reopening, -1 maps back to the whole-country entry.
		assertEquals("全国", selected(activity, R.id.cmb_rangset));
		server.stop();
		click(activity, R.id.btn_updatesys);
		// A failed upload toasts a fixed prefix followed by the error message.
		assertTrue(toast().startsWith("更新失败,错误信息:"));
	}

	@Test
	public void fiveKilometresCanBeSavedTwice() throws Exception {
		SystemSettingActivity activity = open(SystemSettingActivity.class);
		((Spinner) activity.findViewById(R.id.cmb_rangset)).setSelection(0);
		// Position 0 is saved as 5 kilometres.
		settle();
		click(activity, R.id.btn_updatesys);
		assertEquals(5, APIContants.objLogUserInfo.KiloMeter);
		// Clears the recorded toasts so the check below sees only the toast from saving the
		// unchanged value a second time.
		ShadowToast.reset();
		click(activity, R.id.btn_updatesys);
		assertEquals("用户信息更新成功!", toast());
	}

	@Test
	public void anUpdatedLocationIsGeocodedAndUploaded() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.7977);
		fix.setLongitude(113.6612);
		// The GPS fix that the location update reads.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// the server's record is elsewhere before the update
		api("SetCoordinate.ashx?Code=1001&Longitude=114.3&Latitude=34.8&Province=X&County=Y");
		SystemSettingActivity activity = open(SystemSettingActivity.class);
		click(activity, R.id.txt_updateweizhi);
		// Confirming the dialog starts the update; settle lets the geocoding and upload finish
		// before the toast is read.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("地理信息更新成功!", toast());
		JSONObject info = new JSONObject(api("LoginPointPrice.ashx?Type=Code&PassWord=1001")).getJSONObject("Info");
		assertEquals("34.7977", info.getString("Latitude"));
		// The server's reply spells this key "longitude" in lower case, unlike "Latitude".
		assertEquals("113.6612", info.getString("longitude"));
		// Province and county come from geocoding the new fix, replacing the X and Y written
		// before.
		assertEquals("河南省", info.getString("Province"));
		assertEquals("郑州市", info.getString("County"));
	}

	@Test
	public void withoutAFixTheLocationStaysAsItWas() throws Exception {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		SystemSettingActivity activity = open(SystemSettingActivity.class);
		click(activity, R.id.txt_updateweizhi);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// With no fix, the screen toasts and uploads nothing.
		assertEquals("定位失败!", toast());
		JSONObject info = new JSONObject(api("LoginPointPrice.ashx?Type=Code&PassWord=1001")).getJSONObject("Info");
		// The stored latitude and county stay as they were before the failed update.
		assertEquals("34.7466", info.getString("Latitude"));
		assertEquals("郑州市", info.getString("County"));
	}

	@Test
	public void reportProductsAndFollowedPointsOpenTheirScreens() throws Exception {
		SystemSettingActivity activity = open(SystemSettingActivity.class);
		click(activity, R.id.btnselectupbreed);
		Intent next = started();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
		// The report-products button opens ProductListActivity in DataType 1 mode.
		assertEquals("1", next.getStringExtra("DataType"));
		click(activity, R.id.btnfocuspublish);
		assertEquals(FocuspublishActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void logoutForgetsTheUser() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences("AgriPriceApp", Context.MODE_PRIVATE);
		assertEquals("1001", prefs.getString("UserCode", ""));
		SystemSettingActivity activity = open(SystemSettingActivity.class);
		click(activity, R.id.txt_logout);
		// Declining the logout dialog writes no relogin value.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(prefs.contains("relogin"));
		click(activity, R.id.txt_logout);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// A confirmed logout sets relogin to "1", which the launcher checks to skip automatic
		// login, removes UserCode, and closes the screen.
		assertEquals("1", prefs.getString("relogin", ""));
		assertFalse(prefs.contains("UserCode"));
		assertTrue(activity.isFinishing());
	}

	private static String selected(Activity activity, int id) {
		// Returns the selected entry's text, so asserts compare the visible label rather than a
		// position.
		return ((Spinner) activity.findViewById(id)).getSelectedItem().toString();
	}
}
