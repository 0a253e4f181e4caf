/*
 * Checks the guide screen. Taps on the flipper advance its four pages, and the last page's button
 * writes IsUse and Version into the app's preferences before routing by the Flag extra. Flag 1
 * leads to the menu, 0 to login, and -1 just closes. The launcher then reads that record and skips
 * the guide.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ViewFlipper;

import com.nortefen.AppHarness;

import org.junit.Test;

/** The guide's pages, then the record StartPageActivity reads and the way on by Flag. */
public class GuideViewActivityTest extends AppHarness {

	/**
	 * The same preferences file the launcher reads, so what the guide writes here decides whether
	 * StartPageActivity shows the guide again.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("AgriPriceApp", Context.MODE_PRIVATE);
	}

	@Test
	public void tapsTurnThePagesAndTheButtonGoesToTheMenuForGood() throws Exception {
		GuideViewActivity activity = open(GuideViewActivity.class, "Flag", "1");
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.mViewFliper_vf);
		assertEquals(0, flipper.getDisplayedChild());
		// Worked run: taps 1, 2 and 3 show children 1, 2 and 3; the fourth tap leaves child 3,
		// since min(4, 3) is 3.
		for (int i = 1; i <= 4; i++) {
			flipper.performClick();
			// the last page stays: it goes on only by its button
			assertEquals(Math.min(i, 3), flipper.getDisplayedChild());
		}
		click(activity, R.id.button1);
		// Version 2.1 is recorded with IsUse; StartPageActivityTest shows that a stored 2.0 brings
		// the guide back.
		assertEquals("1", prefs().getString("IsUse", ""));
		assertEquals("2.1", prefs().getString("Version", ""));
		assertEquals(MenuQihuoActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// the launcher now reads the record and skips the guide
		open(StartPageActivity.class);
		assertEquals(MenuQihuoActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void theFlagChoosesLoginOrJustClosing() throws Exception {
		GuideViewActivity activity = open(GuideViewActivity.class, "Flag", "0");
		click(activity, R.id.button1);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Clearing first means the Version check at the end proves the -1 path writes the record
		// itself.
		prefs().edit().clear().commit();
		activity = open(GuideViewActivity.class, "Flag", "-1");
		click(activity, R.id.button1);
		// With Flag -1 no next screen is started, yet the screen still finishes.
		assertNull(started());
		assertTrue(activity.isFinishing());
		assertEquals("2.1", prefs().getString("Version", ""));
	}
}
