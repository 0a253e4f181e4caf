/*
 * Shows the feature guide pages in a ViewFlipper, advancing one page per tap until the last page,
 * where the start button takes over. The start button records the guide as seen in shared
 * preferences, then routes by the Flag extra from the launching intent: to the main menu, to
 * login, or straight back by finishing.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * 功能引导界面：点击页面显示下一页，最后一页点击"立即体验"进入
 */
public class GuideViewActivity extends Activity {

	ViewFlipper mViewFlipper;
	View btnStart;
	/**
	 * "1" 登录成功进入主菜单，"0" 进入登录界面，"-1" 由关于界面打开，关闭即返回
	 */
	String strFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guideview_layout);
		// Null when the launcher sent no Flag. Then neither branch in StartApp matches and the
		// guide only finishes.
		strFlag = getIntent().getStringExtra("Flag");

		mViewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper_vf);
		mViewFlipper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 最后一页不再翻页，由"立即体验"按钮进入
				if (mViewFlipper.getDisplayedChild() < mViewFlipper.getChildCount() - 1) {
					mViewFlipper.showNext();
				}
			}
		});

		btnStart = findViewById(R.id.button1);
		btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartApp();
			}
		});
	}

	private void StartApp() {
		// 记录已看过本版本的引导页，StartPageActivity据此不再显示
		SharedPreferences sp = getSharedPreferences("AgriPriceApp", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("IsUse", "1");
		editor.putString("Version", "2.1");
		// commit writes synchronously, so the values are stored before the next screen starts.
		editor.commit();

		// Putting the literal first keeps these comparisons from throwing when strFlag is null.
		if ("1".equals(strFlag)) {
			Intent intent = new Intent(GuideViewActivity.this, MenuQihuoActivity.class);
			startActivity(intent);
		} else if ("0".equals(strFlag)) {
			Intent intent = new Intent(GuideViewActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		// "-1": 返回关于界面
		finish();
	}
}
