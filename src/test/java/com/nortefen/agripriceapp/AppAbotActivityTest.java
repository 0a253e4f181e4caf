/*
 * Tests the About screen: it shows the version text, each button asks for the expected screen, and
 * each back button finishes its screen. follow clicks a button, checks the next started intent and
 * builds that screen from the same intent so that its extras arrive. checkPage checks the title
 * and the URL loaded into the web view. About stays open throughout, and each click starts exactly
 * one screen.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.nortefen.AppHarness;
import com.nortefen.bean.APIContants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The About screen and the screens it opens. */
public class AppAbotActivityTest extends AppHarness {

	/** Clicks a button on About, checks the screen it asks for and opens that screen. */
	Activity follow(AppAbotActivity about, int id, Class<? extends Activity> cls) throws Exception {
		click(about, id);
		// Takes one started intent off the queue, so each follow call checks only the screen that
		// its own click asked for.
		Intent intent = started();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building from the clicked intent gives the new screen the same extras the app sent, such
		// as Flag or the page file.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	void checkPage(Activity page, String strTitle, String strFile) {
		assertEquals(strTitle, text(page, R.id.txt_title));
		WebView webView = (WebView) page.findViewById(R.id.webView1);
		// The loaded URL must be the help document base followed by the file name, for example
		// base plus "CPJS.html".
		assertEquals(APIContants.WEB_HELPDOC + strFile, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		AppAbotActivity about = open(AppAbotActivity.class);
		assertEquals("农价e讯 2.1", text(about, R.id.versionNumber));

		Activity guide = follow(about, R.id.btn_welcompage, GuideViewActivity.class);
		// The guide screen opened from About carries Flag "-1" as a string extra.
		assertEquals("-1", guide.getIntent().getStringExtra("Flag"));
		checkPage(follow(about, R.id.btn_productinfo, AppWebViewActivity.class), "产品简介", "CPJS.html");
		checkPage(follow(about, R.id.btn_helpdoc, AppWebViewActivity.class), "用户手册", "SYSC.html");
		Activity qrcode = follow(about, R.id.btn_qrcode, QRCodeActivity.class);
		assertEquals("农价e讯 2.1", text(qrcode, R.id.versionNumber));

		click(qrcode, R.id.btn_returnback);
		assertTrue(qrcode.isFinishing());
		click(about, R.id.btn_returnback);
		assertTrue(about.isFinishing());
	}
}
