/*
 * Covers the price-services screen. On opening, it stores the GPS fix in APIContants.m_Long and
 * m_Lati. Without a fix, it falls back to the logged-in point's registered coordinates and toasts.
 * Each menu button starts its screen: the first three price buttons pass PriceType 1 to 3 and the
 * fourth passes none. Plain users, with TypeID "0", are refused price reporting. With no followed
 * variety, every price button asks whether to open settings instead.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.assistprice.AssistPriceListActivity;
import com.nortefen.agripriceapp.focuspublish.FocusPublisListActivity;
import com.nortefen.agripriceapp.nz.NongziPointActivity;
import com.nortefen.agripriceapp.pricerecord.PriceRecordActivity;
import com.nortefen.agripriceapp.productprice.ProductPriceListActivity;
import com.nortefen.bean.APIContants;

import org.junit.Test;

/** The price services screen. */
public class MainLayoutActivityTest extends AppHarness {

	/**
	 * The four price-service buttons; each checks for a followed variety before starting a screen.
	 */
	static final int[] PRICE_BUTTONS = { R.id.btn_menu_scjgfwq, R.id.btn_menu_pfjgfwq, R.id.btn_menu_lsjgfwq,
			R.id.btn_menu_fzjgfwq };

	/**
	 * Sets the GPS provider's last known location for the screen to read when it opens; null means
	 * there is no fix.
	 */
	void setFix(Location loc) {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	@Test
	public void tracksTheFixAndOpensEachService() throws Exception {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(34.8);
		loc.setLongitude(113.7);
		// The fix must be in place before the screen opens, since that is when it is read.
		setFix(loc);
		login();
		MainLayoutActivity activity = open(MainLayoutActivity.class);
		// Coordinates are kept as strings, so 113.7 is stored as "113.7".
		assertEquals("113.7", APIContants.m_Long);
		assertEquals("34.8", APIContants.m_Lati);

		int[] ids = { R.id.btn_menu_scjgfwq, R.id.btn_menu_pfjgfwq, R.id.btn_menu_lsjgfwq, R.id.btn_menu_fzjgfwq,
				R.id.btn_menu_jgbskj, R.id.btn_menu_nzjg, R.id.btn_menu_gzjg, R.id.btn_menu_xtsz };
		Class<?>[] screens = { ProductPriceListActivity.class, ProductPriceListActivity.class,
				ProductPriceListActivity.class, AssistPriceListActivity.class, PriceRecordActivity.class,
				NongziPointActivity.class, FocusPublisListActivity.class, SystemSettingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(activity, ids[i]);
			Intent next = started();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Worked: i = 0, 1, 2 give "1", "2", "3"; from i = 3 on, the extra is absent and
			// getStringExtra returns null.
			assertEquals(i < 3 ? String.valueOf(i + 1) : null, next.getStringExtra("PriceType"));
		}
	}

	@Test
	public void withoutAFixTheRegisteredPlaceIsUsed() throws Exception {
		// point 1004 (registered at Kaifeng), logged in by its saved code, on a phone without a fix
		app.getSharedPreferences("AgriPriceApp", Context.MODE_PRIVATE).edit().putString("UserCode", "1004").commit();
		login();
		// Clearing the fix after login leaves only the registered coordinates to fill m_Long and
		// m_Lati.
		setFix(null);
		open(MainLayoutActivity.class);
		assertEquals("114.0630", APIContants.m_Long);
		assertEquals("34.7466", APIContants.m_Lati);
		assertEquals("定位失败,请确保GPS处于打开状态!", toast());
	}

	@Test
	public void aPlainUserCannotReportPrices() throws Exception {
		// This device id makes the login resolve to a plain user, as the TypeID check below shows.
		shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000002");
		login();
		assertEquals("0", APIContants.objLogUserInfo.TypeID);
		MainLayoutActivity activity = open(MainLayoutActivity.class);
		click(activity, R.id.btn_menu_jgbskj);
		assertEquals("普通用户不能报送价格!", toast());
		// The refusal starts no screen.
		assertNull(started());
	}

	@Test
	public void withoutAFollowedVarietyTheSettingsAreOffered() throws Exception {
		login();
		// Emptying the static followed-variety list makes every price button show the dialog
		// instead of opening a screen; the message is checked after each click.
		APIContants.GuanzuProductList.clear();
		MainLayoutActivity activity = open(MainLayoutActivity.class);
		for (int id : PRICE_BUTTONS) {
			click(activity, id);
			assertNull(started());
			assertEquals("没有关注的品种,是否要设置关注品种?", shadowOf(dialog()).getMessage().toString());
		}
		// Confirming the last dialog, then letting pending work run, opens the settings screen.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(SystemSettingActivity.class.getName(), started().getComponent().getClassName());
	}
}
