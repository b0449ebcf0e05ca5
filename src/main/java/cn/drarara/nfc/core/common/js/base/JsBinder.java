/*
 * Contract for an object bound into a WebView by name that acts through an Activity.
 */
package cn.drarara.nfc.core.common.js.base;

import android.app.Activity;
import android.webkit.WebView;

/** 
 * JavaScriptExecutor
 * 
 */
public interface JsBinder {
	
	public String getBinderName();
	
	public WebView getWebView();
	
	public Activity getContext();
	
	public void setContext(Activity context);
}
