/*
 * Opens the futures quote, course and conference list screens and their detail screens against the
 * harness server. openRow() taps a data row, checks that the started intent names the expected
 * detail class, and opens that class with the intent's DataID. The refresh tests stop the server,
 * then restart() starts a new one whose course or conference list is grown by reflection to 21
 * items. A refresh then loads a 20-row page and load-more fetches the last one.
 */
package com.nortefen.agripriceapp.qihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

/** Futures quotes, courses and conferences: each list opens its item's detail. */
public class QihuoScreensTest extends AppHarness {

	/** Taps data row i (the pull-to-refresh header is row 0) and opens the screen it asks for. */
	<T extends Activity> T openRow(Activity list, int i, Class<T> detail) throws Exception {
		ListView listView = (ListView) list.findViewById(R.id.lv_hangqinglist);
		// The click is made with a null view at position i + 1, past the header at position 0.
		listView.performItemClick(null, i + 1, i + 1);
		Intent intent = started();
		assertEquals(detail.getName(), intent.getComponent().getClassName());
		// Only DataID is carried over; the detail screen is opened fresh with that extra rather
		// than from the started intent itself.
		return open(detail, "DataID", intent.getStringExtra("DataID"));
	}

	/**
	 * Four data rows remain once header and footer counts are taken off the adapter's count. The
	 * first row's detail shows its fields and a decoded picture 96 pixels wide in place of the
	 * layout's default.
	 */
	@Test
	public void quotesListNewestFirstAndOpensAQuoteWithItsPicture() throws Exception {
		QihuoHqListActivity list = open(QihuoHqListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.lv_hangqinglist);
		assertEquals(4, listView.getAdapter().getCount() - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount());
		QihuoHqInfoActivity info = openRow(list, 0, QihuoHqInfoActivity.class);
		assertEquals("强麦", text(info, R.id.tv_pinzhong));
		assertEquals("WH505", text(info, R.id.tv_zlhy));
		assertEquals("2895", text(info, R.id.tv_swspj));
		// the stand-in's 96 x 64 picture, not the layout's nopic
		assertEquals(96, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.imageView1))
				.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * settle() comes after the reuse, so a picture load begun for the first binding finishes
	 * before the check and must not land on the view now bound to position 2.
	 */
	@Test
	public void aReusedQuoteRowKeepsItsOwnPicture() throws Exception {
		ListView listView = (ListView) open(QihuoHqListActivity.class).findViewById(R.id.lv_hangqinglist);
		View row = listView.getAdapter().getView(1, null, listView); // 强麦, with a picture
		ImageView img = (ImageView) listView.getAdapter().getView(2, row, listView).findViewById(R.id.imageView1);
		settle();
		assertEquals(R.drawable.nopic, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Item 4 has an empty field, which the detail screen shows as 暂无.
	 */
	@Test
	public void anEmptyQuoteFieldShowsZanwu() throws Exception {
		QihuoHqInfoActivity info = open(QihuoHqInfoActivity.class, "DataID", "4");
		assertEquals("棉花", text(info, R.id.tv_pinzhong));
		assertEquals("暂无", text(info, R.id.tv_ljgd));
	}

	/**
	 * The date line joins start and end in brackets; only the joining text is checked.
	 */
	@Test
	public void coursesListOpensACourse() throws Exception {
		QihuoCourseListActivity list = open(QihuoCourseListActivity.class);
		QihuoCourseInfoActivity info = openRow(list, 0, QihuoCourseInfoActivity.class);
		assertEquals("期货入门：套期保值基础", text(info, R.id.txt_kcmc));
		assertEquals("王老师", text(info, R.id.txt_zjr));
		assertTrue(text(info, R.id.txt_rq).contains("] 至 ["));
	}

	@Test
	public void conferencesListNewestFirstOpensAConference() throws Exception {
		QihuoConferenceListActivity list = open(QihuoConferenceListActivity.class);
		QihuoConferenceInfo info = openRow(list, 0, QihuoConferenceInfo.class);
		assertEquals("蔬菜产销对接座谈会", text(info, R.id.txt_kcmc));
		assertEquals("河南省郑州市中牟县", text(info, R.id.txt_address));
	}

	/**
	 * With no server, the list shows its empty view and the network error toast.
	 */
	@Test
	public void aListWithNoServerShowsTheEmptyViewAndANetworkToast() throws Exception {
		server.stop();
		QihuoCourseListActivity list = open(QihuoCourseListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.lv_hangqinglist);
		assertEquals("网络连接错误!", toast());
		assertTrue(shown(listView.getEmptyView()));
	}

	/**
	 * After the first load has failed, a pull-to-refresh to a restarted server lists 20 rows;
	 * load-more adds the 21st and drops the footer, and another refresh returns to 20 rows with
	 * the footer back.
	 */
	@Test
	public void aCourseRefreshAfterAFailedLoadListsTheCoursesAndBringsBackTheFooter() throws Exception {
		server.stop();
		ListView listView = (ListView) open(QihuoCourseListActivity.class).findViewById(R.id.lv_hangqinglist);
		// The restart comes after the failed opening, so the refresh is the first request the new
		// server answers.
		restart("CourseList");
		pull(listView, 1000);
		settle();
		assertEquals(20, rows(listView));
		listView.findViewById(R.id.loadMoreButton).performClick();
		settle();
		assertEquals(21, rows(listView));
		assertEquals(0, listView.getFooterViewsCount());
		pull(listView, 1000);
		settle();
		assertEquals(20, rows(listView));
		assertEquals(1, listView.getFooterViewsCount());
	}

	/**
	 * A failed refresh shows the network toast. A failed load-more restores the button label and
	 * leaves PageIndex at 1, so the same page is asked for on the next tap.
	 */
	@Test
	public void aConferenceRefreshShowsItsErrorAndAFailedPageIsAskedAgain() throws Exception {
		server.stop();
		QihuoConferenceListActivity list = open(QihuoConferenceListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.lv_hangqinglist);
		restart("ConferenceList");
		pull(listView, 1000);
		settle();
		assertEquals(20, rows(listView));
		server.stop();
		// Clears earlier toasts so toast() reports the refresh's failure.
		ShadowToast.reset();
		pull(listView, 1000);
		settle();
		assertEquals("网络连接错误!", toast());
		Button more = (Button) listView.findViewById(R.id.loadMoreButton);
		more.performClick();
		settle();
		assertEquals("查看更多...", more.getText().toString());
		assertEquals(1, list.PageIndex);
		assertEquals(20, rows(listView));
	}

	/** A new stand-in whose list in the named field holds 21 items: two pages of 20. */
	@SuppressWarnings("unchecked")
	private void restart(String field) throws Exception {
		// Starts a fresh server, then reaches its private list field by reflection and appends 18
		// copies of item 0 with IDs 100 to 117.
		restartServer();
		Field f = ApiServer.class.getDeclaredField(field);
		f.setAccessible(true);
		ArrayList<JSONObject> items = (ArrayList<JSONObject>) f.get(server);
		// Each copy is made from item 0's JSON text, so setting its ID leaves item 0 unchanged.
		for (int i = 0; i < 18; i++)
			items.add(new JSONObject(items.get(0).toString()).put("ID", String.valueOf(100 + i)));
	}


	private static int rows(ListView list) {
		// Counts data rows only, by taking header and footer views off the ListView's count.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
