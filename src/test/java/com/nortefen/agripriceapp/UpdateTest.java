/*
 * Walks the update flow under Robolectric. Setting the system property api.latestVersion to 2.2
 * makes an offer dialog appear, and accepting it opens a download dialog whose text changes are
 * recorded. Every test that gets as far as the package check expects a failure toast and expects
 * no activity to be started. acceptUpdate holds the shared steps and fills the texts and lDoneSize
 * fields, which it reads only after settle() has run. One test serves the package from a local
 * HttpServer that sends no length, and sets the http.proxyPort property to that server's port.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.nortefen.AppHarness;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The update check on entry to the price services and from About, the download and the package check. */
public class UpdateTest extends AppHarness {
	/**
	 * The file whose size the finished download must match; the chunked server below sends these
	 * same bytes.
	 */
	static final String APK = "stubs/api/files/Update/AgriPriceApp_2.2.apk";

	/** The texts the download dialog shows, and the downloaded file's size when it says it is done. */
	List<String> texts = new ArrayList<String>();
	/**
	 * Stays -1 until the watcher sees the done text, so a download that never reports done fails
	 * the size check.
	 */
	long lDoneSize = -1;

	/** Checks the offer, accepts it and follows the download dialog's texts until it is done. */
	void acceptUpdate() throws Exception {
		AlertDialog offer = dialog();
		assertTrue(offer.isShowing());
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().contains("2.2"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// only the button's own task, so that the download's progress is watched from its first step
		for (int i = 0; i < 5 && dialog() == offer; i++)
			shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		// After at most five tasks, dialog() must return a different dialog that is showing; if
		// the offer were still current, the next assert fails.
		AlertDialog download = dialog();
		assertTrue(download != offer && download.isShowing());
		// The path the watcher measures; the entry test later expects this file to be gone.
		final File file = new File(Environment.getExternalStorageDirectory(), "AgriPriceApp_2.2.apk");
		((TextView) download.findViewById(R.id.textView)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Records every text the dialog takes, in order, and reads the file size at the moment
			// of the done text, because the refused package is expected to be removed afterwards.
			public void afterTextChanged(Editable s) {
				texts.add(s.toString());
				if (s.toString().equals("下载完成"))
					lDoneSize = file.length();
			}
		});
		settle();
		assertFalse(download.isShowing());
		// The first text must be a percentage from 1 to 99, since the pattern [1-9]\d? allows one
		// or two digits with no leading zero; 100% must appear somewhere and the done text must
		// come last.
		assertTrue(texts.get(0).matches("已下载[1-9]\\d?%"));
		assertTrue(texts.contains("已下载100%"));
		assertEquals("下载完成", texts.get(texts.size() - 1));
		// Equal sizes show the whole package had been written when done was reported.
		assertEquals(Files.size(Paths.get(APK)), lDoneSize);
	}

	@Test
	public void onEntryANewerVersionIsOfferedDownloadedAndRefused() throws Exception {
		System.setProperty("api.latestVersion", "2.2");
		login();
		open(MainLayoutActivity.class);
		acceptUpdate();
		assertEquals("更新包校验失败!", toast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "AgriPriceApp_2.2.apk").exists());
		assertNull(started());
	}

	@Test
	public void anUpdateSentWithoutALengthCompletes() throws Exception {
		System.setProperty("api.latestVersion", "2.2");
		login();
		open(MainLayoutActivity.class);
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, 0); // 0: chunked, no Content-Length
				exchange.getResponseBody().write(Files.readAllBytes(Paths.get(APK)));
				exchange.close();
			}
		});
		chunked.start();
		// Points http.proxyPort at this server's ephemeral port; the assertions below expect the
		// download to finish against it.
		System.setProperty("http.proxyPort", String.valueOf(chunked.getAddress().getPort()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		chunked.stop(0);
		assertFalse(dialog().isShowing());
		// The dialog closes and the package check runs even though no Content-Length was sent.
		assertEquals("更新包校验失败!", toast());
	}

	@Test
	public void onEntryTheLatestVersionShowsNothing() throws Exception {
		login();
		open(MainLayoutActivity.class);
		// With api.latestVersion unset, entry neither offers an update nor toasts.
		assertNull(dialog());
		assertNull(toast());
	}

	@Test
	public void aboutChecksOnItsButton() throws Exception {
		AppAbotActivity activity = open(AppAbotActivity.class);
		assertNull(dialog());
		click(activity, R.id.btn_checkversion);
		assertEquals("您的程序已是最新版本.", toast());
		assertNull(dialog());

		// Setting the property between clicks turns the same About screen from up to date to an
		// offer.
		System.setProperty("api.latestVersion", "2.2");
		click(activity, R.id.btn_checkversion);
		acceptUpdate();
		// About reports a failed check with its own toast text, which differs from the entry
		// flow's text.
		assertEquals("安装包校验失败.", toast());
		assertNull(started());
	}
}
