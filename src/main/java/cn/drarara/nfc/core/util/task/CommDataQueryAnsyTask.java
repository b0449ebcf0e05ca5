/*
 * Sends a request string to a named service on a background AsyncTask and passes the ResData to an
 * AnsyTaskCallback on the main thread. execute starts one HttpTask and pushes it on the tasks
 * stack. The task removes itself in onPostExecute or onCancelled, then calls the callback.
 * isFinished is true only while that stack is empty, so execute and addExtParam do nothing while a
 * request is pending.
 */
package cn.drarara.nfc.core.util.task;

import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import cn.drarara.nfc.core.bean.res.ResData;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.CoreHttpUtil;

import java.util.Iterator;
import java.util.Stack;

public class CommDataQueryAnsyTask {

	private Stack<HttpTask> tasks = null;// 任务

	private String service;

	private AnsyTaskCallback callback;

	private SparseArray<Object> extParam;

	public CommDataQueryAnsyTask(String service, AnsyTaskCallback callback) {
		this.service = service;
		this.callback = callback;
		tasks = new Stack<HttpTask>();
		extParam = new SparseArray<Object>();
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setCallback(AnsyTaskCallback callback) {
		this.callback = callback;
	}

	public void addExtParam(Object value) {
		addExtParam(0, value);
	}

	/**
	 * Stores only when isFinished is true; while a request is pending the value is silently
	 * dropped. Putting a key that already exists replaces its value.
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
				task = new HttpTask(service, reqParam, callback);
				task.execute();
			} else {
				task = new HttpTask(service, reqParam, callback);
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
		// Only tasks in RUNNING state get cancel(true); an exception from one task is printed and
		// the loop goes on.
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
	private class HttpTask extends AsyncTask<Void, Integer, ResData> {

		final CoreHttpUtil httpUtil;

		private String service;
		private String reqData;

		private AnsyTaskCallback callback;

		public HttpTask(String service, String reqData, AnsyTaskCallback callBack) {
			this.service = service;
			this.reqData = reqData;
			this.httpUtil = BeanFactoryHelper.getBeanFactory().getBean(CoreHttpUtil.class);
			this.callback = callBack;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ResData doInBackground(Void... param) {
			return this.httpUtil
					.createCommonDataResp(this.service, this.reqData);
		}

		@Override
		protected void onPostExecute(ResData result) {
			// Removed before the callbacks, so isFinished is already true inside them and a
			// callback can start the next request.
			tasks.remove(this);
			this.callback.onPostExecute(result);
			this.callback.onFinish();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			tasks.remove(this);
			this.callback.onFinish();
		}
	}

}
