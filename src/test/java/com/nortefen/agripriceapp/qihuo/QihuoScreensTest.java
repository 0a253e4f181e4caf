package com.nortefen.agripriceapp.qihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;

import org.junit.Test;

/** J22 futures quotes, J23 courses, J24 conferences: each list opens its item's detail. */
public class QihuoScreensTest extends AppHarness {

	/** Taps data row i (the pull-to-refresh header is row 0) and opens the screen it asks for. */
	<T extends Activity> T openRow(Activity list, int i, Class<T> detail) throws Exception {
		ListView listView = (ListView) list.findViewById(R.id.lv_hangqinglist);
		listView.performItemClick(null, i + 1, i + 1);
		Intent intent = started();
		assertEquals(detail.getName(), intent.getComponent().getClassName());
		return open(detail, "DataID", intent.getStringExtra("DataID"));
	}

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

	@Test
	public void anEmptyQuoteFieldShowsZanwu() throws Exception {
		QihuoHqInfoActivity info = open(QihuoHqInfoActivity.class, "DataID", "4");
		assertEquals("棉花", text(info, R.id.tv_pinzhong));
		assertEquals("暂无", text(info, R.id.tv_ljgd));
	}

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

	@Test
	public void aListWithNoServerShowsTheEmptyViewAndANetworkToast() throws Exception {
		server.stop();
		QihuoCourseListActivity list = open(QihuoCourseListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.lv_hangqinglist);
		assertEquals("网络连接错误!", toast());
		assertTrue(shown(listView.getEmptyView()));
	}
}
