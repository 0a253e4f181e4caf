/*
 * Runs the About screen: buttons open the guide pages, the product-intro and help web pages and
 * the QR-code screen, and one starts an update check. The check and the download each run on a
 * worker thread and report to the UI-thread handler through message codes. Code 0 means up to
 * date, 1 means a new version was found, 2 reports progress or completion, -1 means the download
 * failed, and -2 means the check failed. A found version opens a confirm dialog, then the progress
 * dialog, then the download. A completed download is passed to the installer only if its package
 * name and signature set match this app's. The download fields length, fileName, dialog_download,
 * textView and progressBar are shared between the worker and the handler.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nortefen.bean.AppUpdateInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 关于主界面
 * 
 */
public class AppAbotActivity extends Activity implements View.OnClickListener {

	View btnWelcome;
	View btnProductInfo;
	View btnQrcode;
	View btnCheckVersion;
	View btnHelpDoc;
	View txtsysback;

	/**
	 * Holds the last parsed update-check response; it is written by the worker thread in
	 * CheckAppUpdate.
	 */
	ResultData resultData;

	Dialog dialog_download;
	TextView textView;
	ProgressBar progressBar;
	/**
	 * Server-reported size of the download in bytes, or -1 when HttpURLConnection does not know
	 * the length; it is the divisor for the percentage shown.
	 */
	int length;
	/**
	 * Name of the saved APK, derived from the link in download() and read back by the handler to
	 * build the install path.
	 */
	String fileName;
	ProgressDialog pd; 

	/**
	 * Built with the no-argument constructor on the thread that creates the activity, so
	 * handleMessage runs on that thread's looper, and the worker threads post their results here
	 * instead of touching the UI themselves.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: {
				DisplayToast("您的程序已是最新版本.");
				break;
			}
			case 1: {
				String link=msg.getData().getString("APKPath");
				String verInfo=msg.getData().getString("VersionInfo");
				openUpdateDialog(link,verInfo);
				break;
			}
			case 2: {
				int size=msg.getData().getInt("size");
				progressBar.setProgress(size);
				// Percentage from bytes received: 512 of 2048 gives 0.25, shown as 25.
				float num=(float)size/length;
				int resul=(int)(num*100);
				textView.setText("已下载"+resul+"%");
				// 流读完时download()发出done, 长度未知(-1)时也能完成
				if(msg.getData().getBoolean("done")){
					textView.setText("下载完成");
					dialog_download.dismiss();
					// Rebuilds the same external-storage path that download() wrote to, so
					// fileName must still hold that run's name.
					String path=Environment.getExternalStorageDirectory()+File.separator+fileName;
					startSetUp(path);
				}
				break;
			}
			// Sent on any exception in the download thread, and also as the final message when the
			// byte count does not match the expected length.
			case -1: {
				dialog_download.dismiss();
				DisplayToast("下载失败,请检查网络连接!");
				break;
			}
			case -2: {
				DisplayToast("检查更新失败,请稍后再试.");
				break;
			}

			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appabut_layout);

		TextView txtVer=(TextView)findViewById(R.id.versionNumber);
		txtVer.setText("农价e讯 2.1");
		
		btnWelcome = findViewById(R.id.btn_welcompage);
		btnWelcome.setOnClickListener(this);

		btnProductInfo = findViewById(R.id.btn_productinfo);
		btnProductInfo.setOnClickListener(this);
		
		btnQrcode = findViewById(R.id.btn_qrcode);
		btnQrcode.setOnClickListener(this);
		
		btnCheckVersion = findViewById(R.id.btn_checkversion);
		btnCheckVersion.setOnClickListener(this);
		
		btnHelpDoc = findViewById(R.id.btn_helpdoc);
		btnHelpDoc.setOnClickListener(this);
		
		txtsysback = findViewById(R.id.btn_returnback);
		txtsysback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Each button maps to one screen; the Flag extra tells AppWebViewActivity which page to load,
	 * "1" for the product intro and "2" for the help manual.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_welcompage:
			// 弹出引导页面
			Intent intent2 = new Intent(AppAbotActivity.this,
					GuideViewActivity.class);
			intent2.putExtra("Flag", "-1");
			startActivity(intent2);
			break;
		case R.id.btn_productinfo:
			// 产品简介
			Intent intent=new Intent(this,AppWebViewActivity.class);
			intent.putExtra("Flag","1");
			startActivity(intent);
			
			break;
			
		case R.id.btn_qrcode:
			// 分享二维码
			Intent intentshare=new Intent(this,QRCodeActivity.class);
			startActivity(intentshare);
			
			break;
		case R.id.btn_checkversion:
			// 检查更新
			this.CheckAppUpdate();
			
			break;
		case R.id.btn_helpdoc:
			// 用户帮助
			Intent intentHelp=new Intent(this,AppWebViewActivity.class);
			intentHelp.putExtra("Flag","2");
			startActivity(intentHelp);
			
			break;

		}

	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	// 安装APP
	protected void startSetUp(String path) {
		// Only an archive whose package name and signatures equal the installed app's is handed to
		// the installer; otherwise a toast is shown and nothing is launched.
		if (!hasOwnSignature(path)) {
			DisplayToast("安装包校验失败.");
			return;
		}
		Intent intent = new Intent();
		// NEW_TASK is added so the package installer opens in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns true only when the archive can be parsed, carries at least one signature, has this
	 * app's package name, and its signature set equals the installed app's set. Comparing HashSets
	 * ignores order and duplicates. A missing own package gives false.
	 */
	private boolean hasOwnSignature(String path) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			return new HashSet<Object>(Arrays.asList(own.signatures))
					.equals(new HashSet<Object>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 弹出更新提示框
	protected void openUpdateDialog(final String link,String verinfo) {
		// Shows the server's version text; "Update" opens the progress dialog before starting the
		// download, so the progress views exist when the first message arrives. The negative
		// button has no action, and the dialog just closes.
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("发现新版本");
		ab.setMessage(verinfo);
		ab.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			    openDownLoadDialog();
				download(link);
			}
		});
		ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ab.show();
	}

	
	/**
	 * Each call inflates a new layout and rebinds textView and progressBar, which the handler then
	 * updates for the current download.
	 */
	protected void openDownLoadDialog() {
		View view = getLayoutInflater().inflate(R.layout.download, null);
	    dialog_download = new AlertDialog.Builder(this).setView(view).create();
		textView = (TextView) view.findViewById(R.id.textView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		dialog_download.show();
	}
	/**
	 * Streams the link to external storage in 1 KB reads. A size message is posted after each
	 * chunk, and a final message marked done follows. That final message is code 2 when the length
	 * is unknown or every expected byte arrived, and -1 otherwise: with length 2048 and only 1536
	 * bytes read, it is -1.
	 */
	private void download(final String link) {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					if(link!=null&&!"".equals(link)){
						URL url = new URL(link);
						conn = (HttpURLConnection) url.openConnection();
						is = conn.getInputStream();
						length=conn.getContentLength();
						progressBar.setMax(length);
						int iDot=link.lastIndexOf(".");
						fileName=link.substring(link.lastIndexOf("/")+1, iDot>link.lastIndexOf("/") ? iDot : link.length());
						fileName=fileName+".apk";
						File file = new File(Environment.getExternalStorageDirectory(),
								fileName);
						// Creates the parent folders and the file only when missing; an existing
						// file of the same name is overwritten by the stream below.
						if (!file.exists()) {
							file.getParentFile().mkdirs();
							file.createNewFile();
						}
						fos = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int len;
						int downLength=0;
						while ((len = is.read(buffer,0,1024)) != -1) {
							fos.write(buffer, 0, len);
							downLength+=len;
							Message msg = new Message();
							msg.what = 2;
							msg.getData().putInt("size", downLength);
							handler.sendMessage(msg);
						}
						fos.flush();
						Message msg = new Message();
						// A length below zero means the server sent no size, so reaching end of
						// stream is taken as success.
						msg.what = (length < 0 || downLength == length) ? 2 : -1;
						msg.getData().putInt("size", downLength);
						msg.getData().putBoolean("done", true);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} finally {
					// Closing errors are ignored so that the disconnect below still runs.
					try {
						if (fos != null) fos.close();
						if (is != null) is.close();
					} catch (Exception e) {
					}
					if (conn != null) conn.disconnect();
				}
			}
		}).start();
	}

	// 检查程序更新
	public void CheckAppUpdate() {
		// Sends the fixed version "2.1" to the update endpoint. A response flagged IsUpdate posts
		// code 1 with the APK link and version text, any other valid response posts 0, and an
		// error flag or any exception posts -2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reqUrl = "http://update.example/JSON/GetNewVersion.ashx?";
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("v", "2.1");
				
				try {
					String response = NetManger.doGet(reqUrl, hashMap);
					if (!response.equals("NETWORKERR")) {
						resultData = ParseManger.getAppUpdateData(response);
						if (resultData != null && resultData.getErrFlag() == 0) {
							AppUpdateInfo objUpdateInfo=resultData.getAppUpdateInfo();
	
							if(objUpdateInfo.IsUpdate==true){
								Message msg = new Message();
								msg.what = 1;
								msg.getData().putString("APKPath", objUpdateInfo.APKPath);
								msg.getData().putString("VersionInfo", objUpdateInfo.VersionInfo);
								handler.sendMessage(msg);						
							}else{
								// 版本一致无需更新
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);						
							}
						} else {
							// 返回数据错误
							Message msg = new Message();
							msg.what = -2;
							handler.sendMessage(msg);					
						}
					}
				} catch (Exception e) {
					// 检查更新出错
					Message msg = new Message();
					msg.what = -2;
					handler.sendMessage(msg);					
				}
			}
		}).start();

	}

}
