/*
 * Receives a background task's result together with the id of the task it belongs to.
 */
package com.nortefen.bean;

import java.io.Serializable;

/**
 * ThreadManger的回调接口，回调对象放在Bundle中传回，所以需要Serializable
 */
public interface ThreadCallBack extends Serializable {
	void onCallbackFromThread(ResultData resultData, int taskId);
}
