/*
 * Adds to JsBinder the page-to-native call, the native-to-page callback and activity-result
 * forwarding.
 */
package cn.drarara.nfc.core.common.js.base;

import android.content.Intent;

/** 
 * JavaScriptExecutable
 * 
 */
public interface JsExecutable extends JsBinder {
	
	public String executeBindMethod(String method, String parameters);

	public void executeJsMethod(String jsMethod, String parameters);
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
