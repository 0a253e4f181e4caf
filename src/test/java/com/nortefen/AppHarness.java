package com.nortefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortefen.agripriceapp.StartPageActivity;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.AppContext;
import com.nortefen.bean.CDataInfo;
import com.nortefen.net.NetManger;
import com.nortefen.start.PhoneGeocoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

/**
 * Runs each test on a phone like the start's: a fresh API stand-in reached through the proxy
 * setting, manifest permissions granted, the seeded point's device id and number, a GPS fix near
 * it and a geocoder answer. The app's statics are reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public abstract class AppHarness {
	public static final String SERIAL = "860000000000001";
	protected ApiServer server;
	protected Application app;

	@Before
	public void setUpPhone() throws Exception {
		server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.clearProperty("api.latestVersion");
		APIContants.objLogUserInfo = null;
		APIContants.ShangbaoProductList = new ArrayList<CDataInfo>();
		APIContants.GuanzuProductList = new ArrayList<CDataInfo>();
		APIContants.m_Long = "";
		APIContants.m_Lati = "";
		APIContants.m_ProvinceName = "";
		AppContext.ime = null;
		AppContext.phoneNumber = null;
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(SERIAL);
		shadowOf(tm).setLine1Number("+8613800000001");
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(34.7466);
		loc.setLongitude(113.6254);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("河南省");
		address.setLocality("郑州市");
		address.setAddressLine(0, "河南省郑州市金水区花园路");
		PhoneGeocoder.answer = Collections.singletonList(address);
	}

	@After
	public void tearDownPhone() {
		server.stop();
	}

	/** Lets the app's threads answer and runs what they post to the main thread. */
	protected void settle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens a screen with string extras given as name, value pairs, and lets it load. */
	protected <T extends Activity> T open(Class<T> cls, String... extras) throws Exception {
		Intent intent = new Intent(app, cls);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** The next screen the app asked for, or null. */
	protected Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Logs the seeded point in the app's own way: the launcher's login by device serial. */
	protected void login() throws Exception {
		open(StartPageActivity.class);
		shadowOf(app).clearNextStartedActivities();
	}

	/** Clicks a view and lets what it starts finish. */
	protected void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	/** A new stand-in in place of a stopped one. */
	protected void restartServer() {
		server = ApiServer.start(0);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** A finger dragging down from the top of the list by iDistance pixels and letting go. */
	protected static void pull(ListView listview, int iDistance) {
		long t = SystemClock.uptimeMillis();
		listview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 20; y <= iDistance; y += 20)
			listview.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		listview.dispatchTouchEvent(MotionEvent.obtain(t, t + iDistance, MotionEvent.ACTION_UP, 10, iDistance, 0));
	}

	/** Asks the stand-in directly, to see what it holds. */
	protected String api(String nameAndQuery) {
		return NetManger.doGet(APIContants.API_BASE + nameAndQuery, new HashMap<String, String>());
	}
}
