/*
 * Callback pair that receives a PAY01004Resp result, then a separate signal once handling ends.
 */
package cn.drarara.nfc.core.util.task;

import cn.drarara.nfc.core.util.http.applet.response.PAY01004Resp;

public interface PAY01004RespAnsyTaskCallback {
	/**
	 * 请求结果回调
	 * @param result
	 */
	public void onPostExecute(PAY01004Resp result);

	/**
	 * 任务处理完成
	 */
	public void onFinish();
}
