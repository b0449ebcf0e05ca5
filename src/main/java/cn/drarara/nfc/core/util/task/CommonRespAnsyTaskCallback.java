/*
 * Callback pair that receives a CommonResp request result, then a separate signal once handling
 * ends.
 */
package cn.drarara.nfc.core.util.task;

import cn.drarara.nfc.core.util.http.applet.response.CommonResp;

public interface CommonRespAnsyTaskCallback {
	/**
	 * 请求结果回调
	 * @param result
	 */
	public void onPostExecute(CommonResp result);

	/**
	 * 任务处理完成
	 */
	public void onFinish();
}
