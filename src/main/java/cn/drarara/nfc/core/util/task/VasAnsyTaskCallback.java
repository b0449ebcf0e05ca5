/*
 * Callback pair that receives a CommonDataResp result, then a separate signal once handling ends.
 */
package cn.drarara.nfc.core.util.task;

import cn.drarara.nfc.core.util.http.applet.response.CommonDataResp;

public interface VasAnsyTaskCallback {
	/**
	 * 请求结果回调
	 * @param result
	 */
	public void onPostExecute(CommonDataResp result);

	/**
	 * 任务处理完成
	 */
	public void onFinish();
}
