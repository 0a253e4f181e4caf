/*
 * Runs the main menu: it starts a Baidu location client, routes eight image buttons to other
 * screens, and checks for an app update in the background. The location listener writes the
 * current coordinates into the shared static fields of APIContants, where other screens read them.
 * CheckAppUpdate's worker thread posts message 1 to handler, which asks the user to confirm.
 * Confirming opens the progress dialog and then starts download's thread. That thread posts
 * progress messages (2), a final message marked "done", or -1 on failure. The fields length,
 * fileName, progressBar and textView are shared between the download thread and handler.
 */
package com.nortefen.agripriceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.nortefen.agripriceapp.assistprice.AssistPriceListActivity;
import com.nortefen.agripriceapp.focuspublish.FocusPublisListActivity;
import com.nortefen.agripriceapp.nz.NongziPointActivity;
import com.nortefen.agripriceapp.pricerecord.PriceRecordActivity;
import com.nortefen.agripriceapp.productprice.ProductPriceListActivity;
import com.nortefen.bean.APIContants;
import com.nortefen.bean.AppUpdateInfo;
import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;
import com.nortefen.net.NetManger;
import com.nortefen.net.ParseManger;
import com.nortefen.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 主菜单界面
 *
 */
public class MainLayoutActivity extends Activity implements View.OnClickListener,
		ThreadCallBack {
	/**
	 * 定位SDK
	 */
	LocationClient mLocClient;
	/**
	 * 定位数据
	 */
	LocationData locData = null;

	/**
	 * Registered with mLocClient in onCreate, so every location fix or failed fix reaches
	 * onReceiveLocation.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	ImageView txtJiagebaosong;
	ImageView btnSysSet;/* 系统设置 */
	ImageView btnFocuspublish;/* 关注价格 */
	ImageView txtiNongzijiage;/* 农资价格 */
	ImageView btnShengchanjiage;/* 生产资料价格 */
	ImageView btnLingshoujiage;/* 零售资料价格 */
	ImageView btnPifajiage;/* 批发资料价格 */
	ImageView btnFuzhujiage;/* 辅助资料价格 */

	/*
	 * APP更新下载界面
	 */
	Dialog dialog_download;

	/**
	 * Set only by openDownLoadDialog and then used by download and by handler case 2, so the
	 * dialog must be opened before a download starts.
	 */
	TextView textView;
	ProgressBar progressBar;

	ProgressDialog pd;

	// 下载文件的长度
	int length;
	/**
	 * Set by the download thread and read by handler to build the installer path. length is the
	 * server's Content-Length, or -1 when the server sends none.
	 */
	String fileName;

	/**
	 * Filled by the update-check thread.
	 */
	ResultData resultData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_layout);
		// /创建百度定位客户端
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		// The listener is registered before start(), so the first fix is not lost.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);// 定位成功后每1秒钟更新一次位置
		mLocClient.setLocOption(option);
		mLocClient.start();

		btnShengchanjiage = (ImageView) findViewById(R.id.btn_menu_scjgfwq);
		btnShengchanjiage.setOnClickListener(this);

		btnPifajiage = (ImageView) findViewById(R.id.btn_menu_pfjgfwq);
		btnPifajiage.setOnClickListener(this);

		btnLingshoujiage = (ImageView) findViewById(R.id.btn_menu_lsjgfwq);
		btnLingshoujiage.setOnClickListener(this);

		btnFuzhujiage = (ImageView) findViewById(R.id.btn_menu_fzjgfwq);
		btnFuzhujiage.setOnClickListener(this);

		txtJiagebaosong = (ImageView) findViewById(R.id.btn_menu_jgbskj);
		txtJiagebaosong.setOnClickListener(this);

		txtiNongzijiage = (ImageView) findViewById(R.id.btn_menu_nzjg);
		txtiNongzijiage.setOnClickListener(this);

		btnSysSet = (ImageView) findViewById(R.id.btn_menu_xtsz);
		btnSysSet.setOnClickListener(this);

		btnFocuspublish = (ImageView) findViewById(R.id.btn_menu_gzjg);
		btnFocuspublish.setOnClickListener(this);

		// Asks for an immediate fix rather than waiting for the one-second cycle. CheckAppUpdate
		// returns at once because its work runs on a new thread.
		mLocClient.requestLocation();
		CheckAppUpdate();
	};

	private boolean ExistSDCard() {

		// True only when the external storage state equals MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals(

		Environment.MEDIA_MOUNTED);

	}

	/***
	 * 安装新版本
	 * */
	protected void startSetUp(String path) {
		// A VIEW intent with the APK MIME type on a file URI hands the downloaded package to the
		// system installer.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}

	/**
	 * 检查安装包是否为本应用且签名与当前安装版本一致
	 */
	private boolean isSignedAsThisApp(String path) {
		try {
			// Returns false if the archive cannot be parsed, names a different package, or carries
			// no signatures. Otherwise Arrays.equals compares the archive's signature array with
			// the installed app's, so count and order must match. Any exception also yields false.
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path,
					PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)
					|| archive.signatures == null) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 开启提示更新对话框
	 * */
	protected void openUpdateDialog(final String link, String verinfo) {
		// The positive button opens the download dialog before calling download, because the
		// download thread and handler need progressBar and textView to exist. The negative button
		// only closes the dialog.
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("发现新版本");
		ab.setMessage(verinfo);
		ab.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 开启下载界面，启动子线程去下载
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
	 * 开启下载界面
	 * */
	protected void openDownLoadDialog() {

		// Each call builds a fresh dialog and stores it in dialog_download, which handler
		// dismisses on completion or failure.
		View view = getLayoutInflater().inflate(R.layout.download, null);
		dialog_download = new AlertDialog.Builder(this).setView(view).create();
		textView = (TextView) view.findViewById(R.id.textView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		dialog_download.show();
	}

	/**
	 * 下载文件
	 * 
	 * @param link
	 */
	private void download(final String link) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A null or empty link ends the thread without posting any message, so the
				// download dialog stays open.
				if (link != null && !"".equals(link)) {
					HttpURLConnection conn = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						// 构造URL
						URL url = new URL(link);
						// 打开链接
						conn = (HttpURLConnection) url
								.openConnection();
						// 获得输入流
						is = conn.getInputStream();
						// 获得apk长度
						length = conn.getContentLength();
						progressBar.setMax(length);
						// 获得文件名 (a last segment without a dot is taken whole)
						int iDot = link.lastIndexOf(".");
						// For a link ending in "/dl/agri.apk", the text between the last slash and
						// the last dot is "agri", so fileName becomes "agri.apk". A last segment
						// with no dot is taken whole and gets ".apk" appended.
						fileName = link.substring(link.lastIndexOf("/") + 1,
								iDot > link.lastIndexOf("/") ? iDot : link.length());
						fileName += ".apk";
						// 获得File根目录
						File path = Environment.getExternalStorageDirectory();
						// 合成File
						File file = new File(path, fileName);
						// The file goes in the external storage root. Missing parent directories
						// are created, and opening the FileOutputStream truncates any existing
						// file of the same name.
						if (!file.exists()) {
							file.getParentFile().mkdirs();
							file.createNewFile();
						}
						// 创建输出流
						fos = new FileOutputStream(file);

						// The stream is read in chunks of up to 1024 bytes, and each chunk posts a
						// progress message, so a 1 MB file sends about 1024 messages.
						byte[] buffer = new byte[1024];
						int downLength = 0;
						// 读取内容
						while (true) {
							// 读取到buffer数组中，返回长度
							int offset = is.read(buffer, 0, 1024);
							// 读取完成
							if (offset == -1) {
								break;
							}
							// 写入长度
							fos.write(buffer, 0, offset);

							downLength += offset;
							// 通知ui更新进度
							Message msg = new Message();
							// A what value of 2 without the "done" flag only moves the progress
							// bar.
							msg.what = 2;
							msg.getData().putInt("size", downLength);
							handler.sendMessage(msg);
						}
						fos.flush();
						// The end of the stream completes the download; a known length (not -1)
						// must also have been read in full, else it counts as a failure.
						Message msg = new Message();
						// Example: with length 5000, a downLength of 5000 gives 2 and a downLength
						// of 4000 gives -1. A length of -1 gives 2 regardless. The -1 case in
						// handler does not read the "done" flag.
						msg.what = (length < 0 || downLength == length) ? 2 : -1;
						msg.getData().putInt("size", downLength);
						msg.getData().putBoolean("done", true);
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure, such as a malformed URL or an IO error, posts -1 so the
						// handler closes the dialog and shows a toast.
						handler.sendEmptyMessage(-1);
					} finally {
						// Errors on close are swallowed so that disconnect still runs.
						try {
							if (fos != null) fos.close();
							if (is != null) is.close();
						} catch (Exception e) {
						}
						if (conn != null) conn.disconnect();
					}
				}
			}

		}).start();
	}

	/* 检查APP是否需要更新 */
	public void CheckAppUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The version parameter v=2.1 is sent through NetManger.doGet. A "NETWORKERR"
				// response posts no message at all.
				String reqUrl = "http://api.example/JSON/GetNewVersion.ashx?";
				LogUtil.printInfo("API_BASE : " + APIContants.API_BASE);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("v", "2.1");
				try {
					String response = NetManger.doGet(reqUrl, hashMap);
					if (!response.equals("NETWORKERR")) {
						resultData = ParseManger.getAppUpdateData(response);
						// An update is offered only when errFlag is 0 and IsUpdate is true. That
						// case sends message 1 with APKPath and VersionInfo. Every other outcome
						// posts 0, which handler ignores.
						if (resultData != null
								&& resultData.getErrFlag() == 0) {
							AppUpdateInfo objUpdateInfo = resultData.getAppUpdateInfo();
							if (objUpdateInfo.IsUpdate) {
								// 发现新版本
								Message msg = new Message();
								msg.what = 1;
								msg.getData().putString("APKPath",
										objUpdateInfo.APKPath);
								msg.getData().putString("VersionInfo",
										objUpdateInfo.VersionInfo);
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					// Exceptions, including one from a null response, are reported the same way as
					// "no update".
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	@Override
	public void onCallbackFromThread(ResultData resultData, int taskId) {

	}

	/**
	 * Uses a long toast. Both the location listener and handler call it.
	 */
	public void DisplayToast(String message) {// 显示提示信息
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added gives an empty options menu.
		return true;
	}

	/*
	 * 开启提示设置关注品种对话框
	 */
	private void openSetDialog(Context context) {
		// Confirming opens SystemSettingActivity. Cancel only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("没有关注的品种,是否要设置关注品种?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent();
						intent.setClass(MainLayoutActivity.this,
								SystemSettingActivity.class);
						startActivity(intent);
					}
				})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	/**
	 * 定位监听，收到新位置时更新当前经纬度
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix falls back to the logged-in user's stored coordinates. Because the scan
			// span is one second, this toast can appear again on each failed update.
			if (location == null) {
				// 定位失败，默认为注册时的经纬度坐标
				APIContants.m_Long = APIContants.objLogUserInfo.longitude;// 经度
				APIContants.m_Lati = APIContants.objLogUserInfo.Latitude;// 纬度
				DisplayToast("定位失败,请确保GPS处于打开状态!");
				return;
			}
			// Coordinates are stored as strings in shared statics for other screens to read.
			APIContants.m_Long = String.valueOf(location.getLongitude());// 经度
			APIContants.m_Lati =String.valueOf(location.getLatitude());// 纬度
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onClick(View view) {

		// All four price buttons require a non-empty GuanzuProductList and otherwise offer the
		// settings dialog. Production, wholesale and retail open the same list screen,
		// distinguished by the PriceType extra "1", "2" or "3".
		switch (view.getId()) {
		case R.id.btn_menu_scjgfwq: {
			if (APIContants.GuanzuProductList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, ProductPriceListActivity.class);
				intent.putExtra("PriceType", "1");
				startActivity(intent);
			} else {
				openSetDialog(this);
			}
		}
			break;
		case R.id.btn_menu_pfjgfwq: {
			if (APIContants.GuanzuProductList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, ProductPriceListActivity.class);
				intent.putExtra("PriceType", "2");
				startActivity(intent);
			} else {
				openSetDialog(this);
			}
		}
			break;
		case R.id.btn_menu_lsjgfwq: {
			if (APIContants.GuanzuProductList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, ProductPriceListActivity.class);
				intent.putExtra("PriceType", "3");
				startActivity(intent);
			} else {
				openSetDialog(this);
			}
		}
			break;
		case R.id.btn_menu_fzjgfwq: {
			if (APIContants.GuanzuProductList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, AssistPriceListActivity.class);
				startActivity(intent);
			} else {
				openSetDialog(this);
			}
		}
			break;
		case R.id.btn_menu_jgbskj: {
			// Users whose TypeID is "0" are refused with a toast instead of opening the
			// price-reporting screen.
			if (!APIContants.objLogUserInfo.TypeID.equals("0")) {
				Intent intent = new Intent();
				intent.setClass(this, PriceRecordActivity.class);
				startActivity(intent);
			} else {
				DisplayToast("普通用户不能报送价格!");
			}
		}
			break;
		case R.id.btn_menu_nzjg: {
			Intent intent = new Intent();
			intent.setClass(this, NongziPointActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_menu_gzjg: {
			Intent intent = new Intent();
			intent.setClass(this, FocusPublisListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_menu_xtsz: {
			Intent intent = new Intent();
			intent.setClass(this, SystemSettingActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 显示APP是否需要更新
	 * */
	Handler handler = new Handler() {
		// Runs on the main thread. Message codes are 1 for an update offer, 0 for nothing to do, 2
		// for progress or completion, and -1 for a failed download.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 发现新版本
			case 1:
				String link = msg.getData().getString("APKPath");
				String verInfo = msg.getData().getString("VersionInfo");
				openUpdateDialog(link, verInfo);
				break;
			// 当前是最新版本
			case 0:
				break;
			case 2:
				int size = msg.getData().getInt("size");
				progressBar.setProgress(size);
				// Example: a size of 2500 with a length of 5000 gives 0.5, which shows as 50%.
				float num = (float) size / (float) length;
				int resul = (int) (num * 100);
				textView.setText("已下载" + resul + "%");
				// Completion is the message download() sends once the stream has ended.
				if (msg.getData().getBoolean("done")) {
					// 下载完毕
					textView.setText("下载完成");
					dialog_download.dismiss();
					// Rebuilds the same path download wrote to, from the storage root and
					// fileName.
					String path_last = Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ fileName;
					// The installer starts only when the package name and signatures match this
					// app. Otherwise the file is deleted.
					if (isSignedAsThisApp(path_last)) {
						startSetUp(path_last);
					} else {
						new File(path_last).delete();
						DisplayToast("更新包校验失败!");
					}
				}
				break;
			// 下载失败
			case -1:
				// Closes the progress dialog opened by the update confirmation.
				dialog_download.dismiss();
				DisplayToast("下载失败,请检查网络连接!");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		// Stopping the client ends the one-second location updates started in onCreate.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

}
