/*
 * Exercises the registration screen. Fields are typed into EditTexts, spinners are set by
 * position, and the product and variety pickers are answered with a result Intent. The register
 * button then either logs the new point in and moves on, or toasts the reason it did not. A
 * successful registration is checked a second time by logging in through LoginActivity with the
 * same mobile, which reads the point back through APIContants.objLogUserInfo and the two product
 * lists. The location found on opening fills province, city and address; with no last-known GPS
 * fix, the screen toasts instead and leaves those fields empty.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.pricerecord.PriceSelectVarietyActivity;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.CDataInfo;
import com.nortefen.bean.CPricePointInfo;

import org.junit.Test;

/** Registration of a new point. */
public class UserRegisterActivityTest extends AppHarness {

	void set(Activity activity, int id, String strText) {
		((EditText) activity.findViewById(id)).setText(strText);
	}

	void choose(Activity activity, int id, int position) throws Exception {
		((Spinner) activity.findViewById(id)).setSelection(position);
		// Settles after setSelection so that whatever the choice triggers has run before the next
		// step.
		settle();
	}

	/** Clicks a picker button, checks the screen it asks for and answers it with strData. */
	Intent pick(Activity activity, int id, Class<?> cls, String strData) throws Exception {
		click(activity, id);
		Intent intent = started();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Answers the started Intent with RESULT_OK and a SelectData extra; varieties come as one
		// text,code pair, and products as text|code pairs joined by commas.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("SelectData", strData));
		return intent;
	}

	/**
	 * Fills the mobile, both names and one followed variety; the address comes from the location
	 * the screen found on opening.
	 */
	void fill(UserRegisterActivity activity, String strMobile) throws Exception {
		set(activity, R.id.edittext_phonenum, strMobile);
		set(activity, R.id.edit_fullname, "郑州市二七区王记菜店");
		set(activity, R.id.edit_shortname, "王记菜店");
		pick(activity, R.id.btnselectgzbreed, PriceSelectVarietyActivity.class, "番茄,10201");
	}

	/** Logs in by mobile through the login screen, to see the point the stand-in keeps. */
	CPricePointInfo loginByMobile(String strMobile) throws Exception {
		// Cleared first, so a null result means the login found no point for that mobile.
		APIContants.objLogUserInfo = null;
		LoginActivity login = open(LoginActivity.class);
		set(login, R.id.txt_phonenum, strMobile);
		click(login, R.id.btnlogin);
		return APIContants.objLogUserInfo;
	}

	@Test
	public void aNewPointRegistersAndIsLoggedIn() throws Exception {
		UserRegisterActivity activity = open(UserRegisterActivity.class);
		assertEquals("河南省", text(activity, R.id.edit_province));
		assertEquals("郑州市", text(activity, R.id.edit_city));
		assertEquals("河南省郑州市金水区花园路", text(activity, R.id.edit_address));
		assertFalse(dialog().isShowing());

		set(activity, R.id.edittext_phonenum, "13900000009");
		set(activity, R.id.edit_fullname, "郑州市二七区王记菜店");
		set(activity, R.id.edit_shortname, "王记菜店");
		// User-type position 8 is expected to give TypeID 3, and range position 2 is expected to
		// give 20 km, as the asserts below check.
		choose(activity, R.id.cmb_usertype, 8);
		choose(activity, R.id.cmb_rangset, 2);
		Intent products = pick(activity, R.id.btnselectupbreed, SelectProductActivity.class, "白菜|10101,菠菜|10102");
		assertEquals("U", products.getStringExtra("ProductFlag"));
		Intent variety = pick(activity, R.id.btnselectgzbreed, PriceSelectVarietyActivity.class, "番茄,10201");
		assertEquals("reg", variety.getStringExtra("Source"));
		assertEquals("番茄", text(activity, R.id.guanzhuType));
		// Registration needs no explicit settle here; the asserts read the logged-in point
		// straight after the click.
		click(activity, R.id.btn_registeruser);

		CPricePointInfo objUser = APIContants.objLogUserInfo;
		assertEquals("1007", objUser.Code);
		assertEquals("郑州市二七区王记菜店", objUser.Name);
		assertEquals("3", objUser.TypeID);
		assertEquals(20, objUser.KiloMeter);
		// The products answer holds two pairs, so the report list has size 2 and 10102 second.
		assertEquals("10102", APIContants.ShangbaoProductList.get(1).ItemValue);
		assertEquals(2, APIContants.ShangbaoProductList.size());
		assertEquals("10201", APIContants.GuanzuProductList.get(0).ItemValue);
		// On success the screen starts MenuQihuoActivity and finishes itself.
		assertEquals(MenuQihuoActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Logging in again returns fields the registration never set on the point directly, such
		// as the short name, the class name and the located coordinates.
		objUser = loginByMobile("13900000009");
		assertEquals("1007", objUser.Code);
		assertEquals("王记菜店", objUser.ShortName);
		assertEquals("零售商", objUser.ClassName);
		assertEquals("河南省", objUser.Province);
		assertEquals("河南省郑州市金水区花园路", objUser.Address);
		assertEquals(34.7466, Double.parseDouble(objUser.Latitude), 1e-6);
		assertEquals(113.6254, Double.parseDouble(objUser.longitude), 1e-6);
		assertEquals("菠菜", APIContants.ShangbaoProductList.get(1).ItemText);
		assertEquals("番茄", APIContants.GuanzuProductList.get(0).ItemText);
	}

	@Test
	public void aPlainNationwideUserWithoutReportProducts() throws Exception {
		UserRegisterActivity activity = open(UserRegisterActivity.class);
		fill(activity, "13900000010");
		// Position 0 is expected to give TypeID 0, and position 5 to give KiloMeter -1; the login
		// reads -1 back as the same value.
		choose(activity, R.id.cmb_usertype, 0);
		choose(activity, R.id.cmb_rangset, 5);
		click(activity, R.id.btn_registeruser);
		assertEquals(-1, APIContants.objLogUserInfo.KiloMeter);
		assertEquals("0", APIContants.objLogUserInfo.TypeID);
		assertTrue(APIContants.ShangbaoProductList.isEmpty());

		CPricePointInfo objUser = loginByMobile("13900000010");
		assertEquals(-1, objUser.KiloMeter);
		assertEquals("普通用户", objUser.ClassName);
		assertTrue(APIContants.ShangbaoProductList.isEmpty());
		// The followed variety is kept even though no report products were chosen.
		assertEquals("10201", APIContants.GuanzuProductList.get(0).ItemValue);
	}

	@Test
	public void eachMissingFieldIsToastedAndNothingIsSent() throws Exception {
		// a variety already held is shown, but a new choice is still asked for
		CDataInfo objHeld = new CDataInfo();
		objHeld.ItemText = "白菜";
		objHeld.ItemValue = "10101";
		// Added before the screen opens, so the screen shows it from the start.
		APIContants.GuanzuProductList.add(objHeld);
		UserRegisterActivity activity = open(UserRegisterActivity.class);
		assertEquals("白菜", text(activity, R.id.guanzhuType));
		// each step fills one field; the next missing one is toasted (spaces count as empty)
		String[][] steps = { { "", "请填写手机号码!" }, { "13900000011", "请填写名称!" }, { "郑州王记", "请填写简称!" },
				{ " ", "请填写简称!" }, { "王记", "请填写地址!" }, { "花园路1号", "请关注品种!" } };
		// ids[i] is the field that receives steps[i][0]; the first step types an empty mobile, and
		// the fourth puts a single space into the short name, which must still count as missing.
		int[] ids = { R.id.edittext_phonenum, R.id.edittext_phonenum, R.id.edit_fullname, R.id.edit_shortname,
				R.id.edit_shortname, R.id.edit_address };
		set(activity, R.id.edit_address, "");
		for (int i = 0; i < steps.length; i++) {
			set(activity, ids[i], steps[i][0]);
			click(activity, R.id.btn_registeruser);
			assertEquals(steps[i][1], toast());
		}
		// No step sent anything: nobody is logged in, nothing is started, and login finds no point
		// for the mobile.
		assertNull(APIContants.objLogUserInfo);
		assertNull(started());
		assertNull(loginByMobile("13900000011"));
	}

	@Test
	public void refusalsAndNetworkErrorsAreToasted() throws Exception {
		UserRegisterActivity activity = open(UserRegisterActivity.class);
		fill(activity, "13800000002");
		click(activity, R.id.btn_registeruser);
		// An already registered mobile is refused, with the reason in the toast; the progress
		// dialog closes and the screen stays open for another try.
		assertEquals("注册失败,错误原因:该手机号码已经注册,请直接登录!", toast());
		assertFalse(dialog().isShowing());
		assertNull(APIContants.objLogUserInfo);
		assertNull(started());
		assertFalse(activity.isFinishing());

		// With the server stopped, the same button reports a network error instead.
		server.stop();
		set(activity, R.id.edittext_phonenum, "13900000012");
		click(activity, R.id.btn_registeruser);
		assertEquals("注册失败,错误原因:网络连接错误!", toast());
		assertNull(APIContants.objLogUserInfo);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutAFixTheLocationFails() throws Exception {
		// A null last-known GPS location makes the screen toast a location failure as soon as it
		// opens.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		UserRegisterActivity activity = open(UserRegisterActivity.class);
		assertEquals("定位失败!", toast());
		assertFalse(dialog().isShowing());
		// The province and address fields stay empty, and the progress dialog is closed.
		assertEquals("", text(activity, R.id.edit_province));
		assertEquals("", text(activity, R.id.edit_address));
	}
}
