/*
 * Shows a fixed information screen: it sets the version label to a constant text and closes when
 * the back control is tapped.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class QRCodeActivity extends Activity {

	View txtsysback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrshow_layout);
		TextView txtversion = (TextView) findViewById(R.id.versionNumber);
		txtversion.setText("农价e讯 2.1");
		txtsysback = findViewById(R.id.btn_returnback);
		txtsysback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
