/*
 * Shows one of two HTML pages from APIContants.WEB_HELPDOC in a WebView. The "Flag" extra picks
 * the page: "1" is the product intro and "2" is the user manual. A non-cancellable progress dialog
 * covers the screen until a page finishes loading.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortefen.bean.APIContants;

/**
 * 产品简介与用户手册页面
 * 
 */
public class AppWebViewActivity extends Activity {

	WebView webview;
	String strloadUrl;
	View txtsysback;
	TextView textView;
	ProgressBar progressBar;
	ProgressDialog pd; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_layout);

		String strFlag =this.getIntent().getStringExtra("Flag");
		TextView txtTitle=(TextView)findViewById(R.id.txt_title);
		
		// The flag also sets the title, so the title and the page always change together.
		if(strFlag.equals("1")){
			txtTitle.setText("产品简介");
			strloadUrl=APIContants.WEB_HELPDOC+"CPJS.html";
		}else if(strFlag.equals("2")){
			txtTitle.setText("用户手册");
			strloadUrl=APIContants.WEB_HELPDOC+"SYSC.html";
		}
		
		txtsysback=this.findViewById(R.id.btn_returnback);
		txtsysback.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});

		webview = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true); 
        webview.requestFocus();
        webview.setWebViewClient(new webViewClient());
        
        // The dialog cannot be cancelled by back or by touching outside it, so only onPageFinished
        // closes it.
        pd=new ProgressDialog(AppWebViewActivity.this);  
        pd.setCanceledOnTouchOutside(false); 
        pd.setCancelable(false);  
        pd.setMessage("加载数据中,请稍后..."); 
        pd.show();
		
		webview.loadUrl(strloadUrl);

	}
	
	class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every followed link in the same WebView and returns true, so navigation stays
			// inside this screen instead of opening a browser.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pd.dismiss();
		}
	}
}
