/*
 * Exercises helpers that work without a screen: the DBHelper table store, picture compression and
 * loading, address lookup and phone identity and logging. One test checks the progress dialogs of
 * overlapping requests on the price record screen. Tests use the harness's app context, and call
 * settle() where work is queued for the main thread.
 */
package com.nortefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.os.Looper;
import android.util.Log;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.agripriceapp.pricerecord.PriceRecordActivity;
import com.nortefen.bean.AppContext;
import com.nortefen.net.DownloadImg;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The public helpers that work on their own. */
public class HelpersTest extends AppHarness {

	@Test
	public void dbHelperStoresQueriesAndClears() {
		// Two rows are inserted with prices 1.5 and 2.5; ordering by Price DESC puts 2.5 first.
		DBHelper db = new DBHelper(app);
		for (String price : new String[] { "1.5", "2.5" }) {
			ContentValues values = new ContentValues();
			values.put("ProductCode", "10101");
			values.put("Price", price);
			db.insert(values, DBHelper.TBL_NAME_PriceRecord);
		}
		Cursor c = db.query(DBHelper.TBL_NAME_PriceRecord, new String[] { "Price" }, "Price DESC");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("2.5", c.getString(0));
		c.close();
		// A second helper on the same context sees the rows, so the data lives in the database and
		// not in the helper object.
		c = new DBHelper(app).query(DBHelper.TBL_NAME_PriceRecord, new String[] { "Price" }, "Price='1.5'", null);
		assertEquals(1, c.getCount());
		c.close();
		db.DeleteAll(DBHelper.TBL_NAME_PriceRecord); // the helper whose onCreate made the table
		assertEquals(0, new DBHelper(app).query(DBHelper.TBL_NAME_PriceRecord, null, null).getCount());
		// deldatabase returns true once the database has been removed.
		assertTrue(db.deldatabase(app));
	}

	/**
	 * A 100 x 1000 JPEG is compressed into small.jpg with a height of 200, and the source file's
	 * bytes stay unchanged.
	 */
	@Test
	public void imagesAreCompressedLoadedLocallyAndDownloaded() throws Exception {
		File dir = app.getCacheDir();
		File file = new File(dir, "pic.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		byte[] source = Files.readAllBytes(file.toPath());
		File small = new File(dir, "small.jpg");
		assertTrue(CompressImage.CompressPic(file.getPath(), small.getPath()));
		assertTrue(small.exists());
		assertEquals(200, BitmapFactory.decodeFile(small.getPath()).getHeight());
		assertTrue(Arrays.equals(source, Files.readAllBytes(file.toPath())));
		// A directory as the target makes CompressPic return false. getPicByPath uses the URL's
		// file name inside the given directory and returns null when no such file exists.
		assertFalse(CompressImage.CompressPic(file.getPath(), dir.getPath()));
		assertTrue(LoadLocalImage.getPicByPath(dir.getPath() + "/", "http://x/y/pic.jpg") != null);
		assertNull(LoadLocalImage.getPicByPath(dir.getPath() + "/", "none.jpg"));

		// A known upload decodes to a 64-pixel-wide bitmap; an unknown file or a malformed URL
		// gives null.
		Bitmap picture = DownloadImg.loadRmoteImagePro("http://api.example/Upload/baicai.png");
		assertEquals(64, picture.getWidth());
		assertNull(DownloadImg.loadRmoteImagePro("http://api.example/Upload/none.png"));
		assertNull(DownloadImg.loadRmoteImagePro("not a url"));
	}

	@Test
	public void addressesComeBackOnTheCallingThread() throws Exception {
		// The one-element array lets the anonymous callback hand its list back; the callback must
		// run on the main looper, and settle() lets it fire before the check.
		final List<?>[] result = new List<?>[1];
		AsyncLocalLoad.loadAddress(app, null, 34.7466, 113.6254, new AsyncLocalLoad.LocalCallback() {
			public void LocalLoaded(List<Address> adList) {
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				result[0] = adList;
			}
		});
		settle();
		assertEquals("郑州市", ((Address) result[0].get(0)).getLocality());
	}

	/**
	 * Two taps on the price record screen start two requests at once; after settle() both
	 * ProgressDialogs have been shown and each is closed, so one request's end does not leave the
	 * other's dialog open.
	 */
	@Test
	public void overlappingRequestsEachCloseTheirOwnProgressDialog() throws Exception {
		login();
		PriceRecordActivity activity = open(PriceRecordActivity.class);
		activity.findViewById(R.id.tv_pricetype).performClick();
		activity.findViewById(R.id.view_downarrow_ggdj1).performClick();
		settle();
		int progress = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog) {
				progress++;
				assertFalse(d.isShowing());
			}
		assertEquals(2, progress);
	}

	/**
	 * getMobileBase stores the device serial in AppContext.ime and the line number in
	 * AppContext.phoneNumber; after the line number becomes empty, the earlier number is still
	 * there. printInfo(null) writes nothing, so only two entries are logged: the info under the
	 * tag test and the error at ERROR level.
	 */
	@Test
	public void phoneInfoAndLogs() {
		MobileUtil.getMobileBase(app);
		assertEquals(SERIAL, AppContext.ime);
		assertEquals("13800000001", AppContext.phoneNumber);
		Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService("phone")).setLine1Number("");
		MobileUtil.getMobileBase(app);
		assertEquals("13800000001", AppContext.phoneNumber);

		ShadowLog.clear();
		LogUtil.printInfo(null);
		LogUtil.printInfo("info");
		LogUtil.printError("error");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		assertEquals(2, logs.size());
		assertEquals("test", logs.get(0).tag);
		assertEquals(Log.ERROR, logs.get(1).type);
	}
}
