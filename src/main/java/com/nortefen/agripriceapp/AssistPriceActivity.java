/*
 * Menu for the three price charts: each button opens AssistPriceChartActivity with a PriceType
 * extra, and the fourth button closes the screen.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortefen.agripriceapp.assistprice.AssistPriceChartActivity;

/**
 * 辅助价格界面
 *
 */
public class AssistPriceActivity extends Activity implements View.OnClickListener {
	TextView btnShengchanjiage;
	TextView btnPifajiage;
    TextView btnLingshoujiage;
    TextView btnTuichu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistprice_layout);
		//生产价
		btnShengchanjiage=(TextView)findViewById(R.id.btn_menu_scjgfwq);
		btnShengchanjiage.setOnClickListener(this);
		//批发价
		btnPifajiage=(TextView)findViewById(R.id.btn_menu_pfjgfwq);
		btnPifajiage.setOnClickListener(this);
		//零售价
		btnLingshoujiage=(TextView)findViewById(R.id.btn_menu_lsjgfwq);
		btnLingshoujiage.setOnClickListener(this);
		//返回
		btnTuichu=(TextView)findViewById(R.id.btn_menu_fzjgfwq);
		btnTuichu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The only difference between the three chart entries is the PriceType string: "1" for
		// production, "2" for wholesale and "3" for retail.
		switch (v.getId()) {
			case R.id.btn_menu_scjgfwq:
				//生产价格
				Intent scjg=new Intent();
				scjg.setClass(this,AssistPriceChartActivity.class);
				scjg.putExtra("PriceType", "1");
				startActivity(scjg);
			break;
			case R.id.btn_menu_pfjgfwq:
				//批发价格
				Intent pfjg=new Intent();
				pfjg.setClass(this,AssistPriceChartActivity.class);
				pfjg.putExtra("PriceType", "2");
				startActivity(pfjg);
			break;
			case R.id.btn_menu_lsjgfwq:
				//零售价格
				Intent lsjg=new Intent();
				lsjg.setClass(this,AssistPriceChartActivity.class);
				lsjg.putExtra("PriceType", "3");
				startActivity(lsjg);
			break;
			case R.id.btn_menu_fzjgfwq:
				 // The fourth menu entry just finishes this screen and returns to the caller.
				 finish();
			break;
		}
	}
}
