/*
 * Runs numbered network requests on a two-thread pool and hands the parsed results back through a
 * Handler. exeTask can show a progress dialog, then submits a job that calls sendToServer, which
 * picks GET or POST and a parser by task id. The job posts the result, that task's dialog and the
 * callback in one Message. The handler then cancels the dialog and calls the callback. The static
 * dialog field always holds the most recently shown dialog.
 */
package com.nortefen.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nortefen.bean.ResultData;
import com.nortefen.bean.ThreadCallBack;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManger {
	// 固定两个线程的线程池
	public static ExecutorService threadPool = Executors.newFixedThreadPool(2);
	private static Context mContext;
	static ProgressDialog dialog;

	public static void exeTask(final ThreadCallBack callBack,
			final int taskId, final HashMap<String, String> hashMap,
			final String reqUrl, boolean bShowDialog) {
		// The callback must also be a Context, because the dialog is built on it; any other object
		// fails this cast.
		mContext = (Context) callBack;
		if (bShowDialog) {
			dialog = new ProgressDialog(mContext);
			dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
			dialog.setMessage("数据加载中...");

			dialog.show();
		}
		// Each task hands its own dialog (or none) to the handler, which cancels just that one.
		final ProgressDialog taskDialog = bShowDialog ? dialog : null;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 区别处理
				ResultData resultData = sendToServer(taskId, hashMap, reqUrl);
				// 将请求结果，返回构造的Message对象中
				Message msg = new Message();
				msg.arg1 = taskId;
				msg.obj = new Object[] { resultData, taskDialog };
				// 注意此处：需要回传对象，所以作此处理
				msg.getData().putSerializable("callback", callBack); // 将回调对象回传过去
				msg.getData().putInt("taskId", taskId); // 回传任务编号
				handler.sendMessage(msg);
			}
		});
		// The Thread is used only as a Runnable: the pool calls its run() on a pool thread and
		// never starts it. At most two requests therefore run at once.
		threadPool.execute(thread);
	}

	/**
	 * This Handler is created without a Looper argument, so messages are handled on the looper of
	 * the thread that first loads this class.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.obj holds the result at index 0 and the task's dialog, possibly null, at index
			// 1, which matches what exeTask packs.
			ResultData resultData = (ResultData) ((Object[]) msg.obj)[0];
			ProgressDialog taskDialog = (ProgressDialog) ((Object[]) msg.obj)[1];
			ThreadCallBack callBack = (ThreadCallBack) msg.getData()
					.getSerializable("callback");
			int taskId = msg.getData().getInt("taskId");

			// 关闭提示框
			if (taskDialog != null && taskDialog.isShowing())
				taskDialog.cancel();

			// resultData is null whenever the task id has no case in sendToServer.
			callBack.onCallbackFromThread(resultData, taskId);
		};
	};

	public static ResultData sendToServer(int taskId,
			HashMap<String, String> hashMap, String reqUrl) {
		ResultData resultData = null;
		String response;
		// Only ids 1, 3 and 5 to 24 are handled; any other id, such as 2 or 4, returns null. Id 10
		// is the only POST, and ids 8 and 9 share one parser.
		switch (taskId) {
		case 1: // 取产品分类信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetProductClassInfo(response);
			break;
		case 3:// 取商品列表
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetProductList(response);
			break;
		case 5:// 取价格信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetPointPriceInfo(response);
			break;
		case 6:// 取价格列表
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetPriceListData(response);
			break;
		case 7:// 获取所有价格信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetPriceInfoData(response);
			break;
		case 8:// 获取用户注册信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetRegResultData(response);
			break;
		case 9:// 获取用户登录信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetRegResultData(response);
			break;
		case 10:// 留言板
			response = NetManger.doPost(reqUrl, hashMap);
			resultData = ParseManger.GetCharData(response);
			break;
		case 11:// 获取价格名称
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetPriceNameData(response);
			break;
		case 12:// 获取产品等级
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetProductGradeData(response);
			break;
		case 13:// 获取产品描述
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetProductDescData(response);
			break;
		case 14:// 获取点价列表信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetPointPriceListData(response);
			break;
		case 15:// 获取Nz点列表信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetNzPointListData(response);
			break;
		case 16:// 参考价格
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetAssistPriceListData(response);
			break;
		case 17:// 获取执行结果
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetExecResultData(response);
			break;
		case 18:// 获取关注发布列表信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetFocusPublishListData(response);
			break;
		case 19:// 获取期货行情列表
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetQihuoHQListData(response);
			break;
		case 20:// 获取期货行情
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetQihuoHQInfoData(response);
			break;
		case 21:// 获取期货课堂
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetQihuoCourseListData(response);
			break;
		case 22:// 获取期货课堂信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetQihuoCourseInfoData(response);
			break;
		case 23:// 获取期货研讨会
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetQihuoConferenceListData(response);
			break;
		case 24:// 获取期货研讨会信息
			response = NetManger.doGet(reqUrl, hashMap);
			resultData = ParseManger.GetQihuoConferenceInfoData(response);
			break;
		default:
			break;
		}
		return resultData;
	}
}
