/*
 * Drives the app end to end under Robolectric as a single JUnit test. run loads the settings,
 * starts ApiServer and routes the JVM's HTTP traffic to it, and calls SetUpPhone before the first
 * activity exists. It then loops through Settle, PrintScreen, an optional guide tap and the next
 * started intent, which decides the following screen. The settings object and the toast counter
 * are the state these steps share; SaveScreen runs last, and the server is stopped once started
 * even if a screen throws.
 */
package com.nortefen.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortefen.agripriceapp.GuideViewActivity;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.StartPageActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

/**
 * The start: plays the phone. It starts the API stand-in, points the JVM's HTTP proxy at it, sets the
 * device state from start/start.properties (granted manifest permissions, device id, line number, a
 * GPS fix, a geocoder answer), launches the manifest's launcher activity, follows each screen the app
 * opens, prints it with its texts and saves a PNG of the last one. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneGeocoder.class)
public class AppStart {
	/**
	 * Filled once at the start of run; run and SetUpPhone read their keys from it, so a missing
	 * numeric key makes parsing fail before any screen opens.
	 */
	Properties settings = new Properties();
	/**
	 * How many toasts PrintScreen has already reported.
	 */
	int toastsSeen = 0;

	@Test
	public void run() throws Exception {
		// Read through a UTF-8 reader, because Properties.load on a byte stream assumes ISO-8859-1
		// and would garble non-Latin values such as place names.
		settings.load(new InputStreamReader(new FileInputStream("start/start.properties"), "UTF-8"));
		// A port of 0 lets the system pick a free one, which getPort then reports.
		ApiServer server = ApiServer.start(Integer.parseInt(settings.getProperty("api.port")));
		// Set before any activity is built, so the app's HTTP connections go to the loopback
		// server whatever host their URLs name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.out.println("API stand-in on 127.0.0.1:" + server.getPort());
		try {
			SetUpPhone();
			Activity activity = Robolectric.buildActivity(StartPageActivity.class).setup().get();
			// At most ten screens, so an app that keeps opening activities cannot loop for ever;
			// the screen reached then is the one saved.
			for (int i = 0; i < 10; i++) {
				Settle();
				PrintScreen(activity);
				if (activity instanceof GuideViewActivity) {
					// First run: the user taps the guide's start button.
					System.out.println("(the user taps 立即体验)");
					// The click queues the next activity's intent, which the lookup below picks
					// up.
					activity.findViewById(R.id.button1).performClick();
				}
				// Each call removes the intent it returns, so every start is followed once; no
				// intent, or one without a component, ends the walk.
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next == null || next.getComponent() == null)
					break;
				// Building with the intent lets the new activity read its extras.
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
			SaveScreen(activity, settings.getProperty("screenshot"));
		} finally {
			server.stop();
		}
	}

	/**
	 * Must run before the first activity is built, so the app sees this device state from its
	 * first screen.
	 */
	private void SetUpPhone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(settings.getProperty("device.id"));
		shadowOf(tm).setLine1Number(settings.getProperty("device.line1"));
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(Double.parseDouble(settings.getProperty("gps.latitude")));
		loc.setLongitude(Double.parseDouble(settings.getProperty("gps.longitude")));
		loc.setAccuracy(10);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(settings.getProperty("geocoder.province"));
		address.setLocality(settings.getProperty("geocoder.city"));
		address.setAddressLine(0, settings.getProperty("geocoder.address"));
		address.setLatitude(loc.getLatitude());
		address.setLongitude(loc.getLongitude());
		// A static field, so every Geocoder the app creates returns this one address for any
		// coordinates.
		PhoneGeocoder.answer = Collections.singletonList(address);
	}

	// Lets the app's threads answer and runs what they post to the main thread.
	private void Settle() throws InterruptedException {
		// Thirty rounds of a 50 ms sleep and a main-looper idle give background threads about 1.5
		// s of real time, and each round runs what they have posted so far.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void PrintScreen(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		ArrayList<String> texts = new ArrayList<String>();
		CollectTexts(activity.getWindow().getDecorView(), texts);
		for (String text : texts)
			System.out.println("  " + text);
		// Only a toast raised since the previous screen is shown, and of several only the latest.
		if (ShadowToast.shownToastCount() > toastsSeen)
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		toastsSeen = ShadowToast.shownToastCount();
	}

	private void CollectTexts(View view, ArrayList<String> texts) {
		// A view that is hidden, itself or through an ancestor, adds no text and neither does its
		// subtree.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				CollectTexts(group.getChildAt(i), texts);
		}
	}

	private void SaveScreen(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Laid out at exactly 480 by 800 so the drawing fills the bitmap below, whatever size the
		// window had.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Last screen saved to " + path);
	}
}
