/*
 * Keeps BaseApplication's activity stack in step with each screen's life: a screen pushes itself
 * once created and removes itself before the platform tears it down.
 */
package cn.drarara.nfc.core.common;

import android.app.Activity;
import android.os.Bundle;

import cn.drarara.nfc.core.BaseApplication;

/**
 * 基础Activity，创建时入栈，销毁时出栈
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		// Removal comes before super.onDestroy, so the stack never holds a screen that has
		// finished destroying.
		BaseApplication.getInstance().remove(this);
		super.onDestroy();
	}
}
