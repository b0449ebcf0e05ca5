/*
 * Callback pair for delivering a ResData request result, then a completion signal.
 */
package cn.drarara.nfc.core.util.task;

import cn.drarara.nfc.core.bean.res.ResData;

public interface AnsyTaskCallback {
	/**
	 * 请求结果回调
	 * @param result
	 */
	public void onPostExecute(ResData result);

	/**
	 * 任务处理完成
	 */
	public void onFinish();
}
