/*
 * Tests the main menu after login. It shows the logged-in point's name, and each of five buttons
 * starts its screen. The exit button finishes every open menu instance, not just the one clicked,
 * and kills the process.
 */
package com.nortefen.agripriceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.qihuo.QihuoConferenceListActivity;
import com.nortefen.agripriceapp.qihuo.QihuoCourseListActivity;
import com.nortefen.agripriceapp.qihuo.QihuoHqListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The main menu. */
public class MenuQihuoActivityTest extends AppHarness {

	@Test
	public void showsThePointAndOpensEachScreen() throws Exception {
		login();
		MenuQihuoActivity activity = open(MenuQihuoActivity.class);
		assertEquals("中牟县张庄蔬菜种植户", text(activity, R.id.txt_login_realname));
		// Buttons are paired by index with the screens they open, and started() is checked after
		// each click.
		int[] ids = { R.id.btn_menu_qhjg, R.id.menu_hqsd, R.id.menu_ztxx, R.id.menu_hyhd, R.id.btn_menu_xtsz };
		Class<?>[] screens = { MainLayoutActivity.class, QihuoHqListActivity.class, QihuoCourseListActivity.class,
				QihuoConferenceListActivity.class, SystemSettingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(activity, ids[i]);
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void exitClosesEveryMenuAndTheProcess() throws Exception {
		login();
		// Two instances are opened and exit is pressed on the second; the first finishing as well
		// shows that exit reaches other menus.
		MenuQihuoActivity first = open(MenuQihuoActivity.class);
		MenuQihuoActivity second = open(MenuQihuoActivity.class);
		click(second, R.id.btn_menu_tcxt);
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		// Robolectric's ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
