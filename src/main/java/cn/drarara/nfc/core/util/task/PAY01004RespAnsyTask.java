/*
 * Sends a request string through createPAY01004Resp on a background AsyncTask and passes the
 * PAY01004Resp to a PAY01004RespAnsyTaskCallback on the main thread. execute starts one HttpTask
 * and pushes it on the tasks stack. The task removes itself in onPostExecute or onCancelled, then
 * calls the callback. isFinished is true only while the stack is empty, so execute and addExtParam
 * do nothing while a request is pending.
 */
package cn.drarara.nfc.core.util.task;

import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.CoreHttpUtil;
import cn.drarara.nfc.core.util.http.applet.response.PAY01004Resp;

import java.util.Iterator;
import java.util.Stack;

public class PAY01004RespAnsyTask {

	private Stack<HttpTask> tasks = null;// 任务

	private PAY01004RespAnsyTaskCallback callback;

	private SparseArray<Object> extParam;

	public PAY01004RespAnsyTask(PAY01004RespAnsyTaskCallback callback) {
		this.callback = callback;
		tasks = new Stack<HttpTask>();
		extParam = new SparseArray<Object>();
	}

	public void setCallback(PAY01004RespAnsyTaskCallback callback) {
		this.callback = callback;
	}

	public void addExtParam(Object value) {
		addExtParam(0, value);
	}

	/**
	 * Stores only when isFinished is true; otherwise the value is silently dropped. An existing
	 * key is overwritten.
	 */
	public void addExtParam(int key, Object value) {
		if (!this.isFinished()) {
			return;
		}
		this.extParam.put(key, value);
	}

	public Object getExtParam() {
		return getExtParam(0);
	}

	public Object getExtParam(int key) {
		return this.extParam.get(key);
	}

	public void execute(String reqParam) {
		if (!this.isFinished()) {
			return;
		}
		synchronized (this) {
			HttpTask task = null;
			// From Honeycomb on, plain execute runs tasks one at a time on a shared serial
			// executor, so the thread pool is named to avoid waiting behind other tasks.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				task = new HttpTask(reqParam, callback);
				task.execute();
			} else {
				task = new HttpTask(reqParam, callback);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
			}
			this.tasks.add(task);
		}
	}

	/**
	 * 析构：取消任务列表的所有任务
	 */
	public void cancelTasks() {
		// Only RUNNING tasks get cancel(true); an exception from one task is printed and the loop
		// continues.
		Iterator<HttpTask> iterator = tasks.iterator();
		while (iterator.hasNext()) {
			try {
				HttpTask task = iterator.next();
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public boolean isFinished() {
		if (this.tasks.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 网络请求异步任务
	 */
	private class HttpTask extends AsyncTask<Void, Integer, PAY01004Resp> {

		final CoreHttpUtil httpUtil;

		private String reqData;

		private PAY01004RespAnsyTaskCallback callback;

		public HttpTask(String reqData, PAY01004RespAnsyTaskCallback callBack) {
			this.reqData = reqData;
			this.httpUtil = BeanFactoryHelper.getBeanFactory().getBean(CoreHttpUtil.class);
			this.callback = callBack;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected PAY01004Resp doInBackground(Void... param) {
			return this.httpUtil
					.createPAY01004Resp(this.reqData);
		}

		@Override
		protected void onPostExecute(PAY01004Resp result) {
			// Removed first so that isFinished is already true when the callback runs.
			tasks.remove(this);
			this.callback.onPostExecute(result);
			this.callback.onFinish();
		}

		@Override
		protected void onCancelled() {
			// A cancelled task gets onFinish but never onPostExecute.
			super.onCancelled();
			tasks.remove(this);
			this.callback.onFinish();
		}
	}

}
