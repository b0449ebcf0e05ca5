/*
 * Uploads a log string on a background AsyncTask, optionally with a tag, and discards the
 * response. Only the latest task is kept in the task field. isFinished is false while that task is
 * RUNNING, which AsyncTask reports from its start until its completion handler has run, so a new
 * upload during that time is skipped.
 */
package cn.drarara.nfc.core.util.task;

import android.os.AsyncTask;
import android.os.Build;

import cn.drarara.nfc.core.util.StringUtils;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.CoreHttpUtil;
import cn.drarara.nfc.core.util.http.applet.response.CommonResp;

public class LogUploadAnsyTask {

	HttpTask task = null;

	public void execute(String reqParam) {
		// A null tag makes doInBackground use the untagged upload call.
		execute(null, reqParam);
	}

	public void execute(String tag,String reqParam) {
		if (!this.isFinished()) {
			return;
		}
		synchronized (this) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// Each call replaces the field, so cancelTasks can reach only the most recent
				// task.
				task = new HttpTask(tag,reqParam);
				task.execute();
			} else {
				task = new HttpTask(tag,reqParam);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
			}
		}
	}

	/**
	 * 取消正在运行的任务
	 */
	public void cancelTasks() {
		try {
			if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
				task.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isFinished() {
		if (task != null
				&& task.getStatus() == AsyncTask.Status.RUNNING) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 网络请求异步任务
	 */
	private class HttpTask extends AsyncTask<Void, Integer, CommonResp> {

		final CoreHttpUtil httpUtil;

		private String tag;
		private String reqData;

		public HttpTask(String tag,String reqData) {
			this.tag = tag;
			this.reqData = reqData;
			this.httpUtil = BeanFactoryHelper.getBeanFactory().getBean(CoreHttpUtil.class);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected CommonResp doInBackground(Void... param) {
			CommonResp resData = null;
			// A blank or null tag picks the one-argument errorLogUpload; any other tag is passed
			// along with the data.
			if(StringUtils.isBlank(tag)){
				resData = this.httpUtil
						.errorLogUpload(this.reqData);
			}else{
				resData = this.httpUtil
						.errorLogUpload(tag,this.reqData);
			}
			return resData;
		}

		@Override
		protected void onPostExecute(CommonResp result) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
