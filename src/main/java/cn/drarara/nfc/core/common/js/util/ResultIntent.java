/*
 * An Intent that also holds, as a plain Java field rather than an extra, the executor class meant
 * to handle its result. CameraJsExecutor copies the class name into an extra.
 */
package cn.drarara.nfc.core.common.js.util;

import android.content.Intent;

import cn.drarara.nfc.core.common.js.base.JsExecutable;

/**
 * 携带结果处理执行器类型的Intent
 * 
 */
public class ResultIntent extends Intent {

	private Class<? extends JsExecutable> executorType;
	
	/**
	 * No action is set here, so the caller sets it later with setAction.
	 */
	public ResultIntent(Class<? extends JsExecutable> executorType) {
		this.executorType = executorType;
	}
	
	public ResultIntent(Class<? extends JsExecutable> executorType, String action) {
		super(action);
		this.executorType = executorType;
	}

	public Class<? extends JsExecutable> getExecutorType() {
		return executorType;
	}

	public void setExecutorType(Class<? extends JsExecutable> executorType) {
		this.executorType = executorType;
	}
	
}
