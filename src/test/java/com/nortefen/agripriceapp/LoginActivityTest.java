/*
 * Drives the login screen by typing a number into the phone field and pressing login. A registered
 * number fills the static APIContants user, province and product lists, saves UserCode, and opens
 * the menu with Flag 1. An empty field does nothing. An unknown number toasts and keeps the screen
 * open, and a network failure toasts and closes it. The register button leads to
 * UserRegisterActivity.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.nortefen.AppHarness;
import com.nortefen.bean.APIContants;

import org.junit.Test;

/** Login by mobile number. */
public class LoginActivityTest extends AppHarness {

	/**
	 * Opens a fresh screen, replaces the prefilled number and submits. It returns the activity so
	 * callers can check whether it finished.
	 */
	LoginActivity loginWith(String strMobile) throws Exception {
		LoginActivity activity = open(LoginActivity.class);
		((EditText) activity.findViewById(R.id.txt_phonenum)).setText(strMobile);
		click(activity, R.id.btnlogin);
		return activity;
	}

	@Test
	public void aRegisteredNumberLogsIn() throws Exception {
		LoginActivity activity = open(LoginActivity.class);
		// the phone's own number, without +86, is offered
		assertEquals("13800000001", text(activity, R.id.txt_phonenum));
		((EditText) activity.findViewById(R.id.txt_phonenum)).setText("13800000004");
		click(activity, R.id.btnlogin);
		// The user, province and both product lists live in static APIContants fields that later
		// screens read, so a successful login must fill all of them.
		assertEquals("1004", APIContants.objLogUserInfo.Code);
		assertEquals("开封市万家福超市", APIContants.objLogUserInfo.Name);
		assertEquals("河南省", APIContants.m_ProvinceName);
		assertEquals(3, APIContants.ShangbaoProductList.size());
		assertEquals("20101", APIContants.GuanzuProductList.get(0).ItemValue);
		assertEquals("1004", app.getSharedPreferences("AgriPriceApp", Context.MODE_PRIVATE).getString("UserCode", ""));
		Intent next = started();
		assertEquals(MenuQihuoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("Flag"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aNewerTargetStillStoresTheCode() throws Exception {
		// Raises the app's targetSdkVersion to 24 to check that login still stores UserCode
		// without any toast under a newer target.
		app.getApplicationInfo().targetSdkVersion = 24;
		loginWith("13800000004");
		assertNull(toast());
		assertEquals("1004", app.getSharedPreferences("AgriPriceApp", Context.MODE_PRIVATE).getString("UserCode", ""));
		assertEquals(MenuQihuoActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void anEmptyFieldDoesNothingAndAnUnknownNumberIsToasted() throws Exception {
		// An empty number is ignored: there is no toast, no next screen, and the screen stays
		// open.
		LoginActivity activity = loginWith("");
		assertNull(toast());
		assertNull(started());
		assertFalse(activity.isFinishing());

		activity = loginWith("13999999999");
		assertEquals("此手机号码没有注册!", toast());
		// A refused number leaves no logged-in user.
		assertNull(APIContants.objLogUserInfo);
		assertNull(started());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theRegisterButtonOpensRegistration() throws Exception {
		LoginActivity activity = open(LoginActivity.class);
		click(activity, R.id.btn_registeruser);
		assertEquals(UserRegisterActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aNetworkErrorToastsAndCloses() throws Exception {
		// Stopping the server makes the login request fail. Unlike an unknown number, this closes
		// the screen.
		server.stop();
		LoginActivity activity = loginWith("13800000004");
		assertEquals("网络连接错误，请检查网络设置!", toast());
		assertNull(APIContants.objLogUserInfo);
		assertNull(started());
		assertTrue(activity.isFinishing());
	}
}
