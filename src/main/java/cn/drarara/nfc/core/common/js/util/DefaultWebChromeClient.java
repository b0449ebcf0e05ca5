/*
 * Answers a page's file input by starting the system content picker and holding the WebView's
 * callback until the host activity returns the result. onShowFileChooser stores the callback and
 * starts the picker under FILE_CHOOSER_REQUEST_CODE. The activity then calls getValueCallback to
 * deliver the chosen Uri and resetValueCallback to drop the stored callback.
 */
package cn.drarara.nfc.core.common.js.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 默认的WebChromeClient，为页面的input type="file"选择文件
 */
public class DefaultWebChromeClient extends WebChromeClient {
	/** 文件选择的请求码，JsWebviewActivity.onActivityResult按此取回结果 */
	public static final int FILE_CHOOSER_REQUEST_CODE = 2;

	/**
	 * Callback from the latest onShowFileChooser; null when no chooser is waiting. Each new call
	 * replaces the one before.
	 */
	private ValueCallback<Uri[]> filePathCallback;

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		this.filePathCallback = filePathCallback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		((Activity) webView.getContext()).startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
		// Returning true tells WebView that the chooser is handled here, so the stored callback
		// must be invoked later.
		return true;
	}

	/**
	 * 描述：把选中的Uri（取消时为null）交给等待中的文件选择；没有等待时返回null
	 */
	public ValueCallback<Uri> getValueCallback() {
		final ValueCallback<Uri[]> callback = filePathCallback;
		if (callback == null) {
			return null;
		}
		return new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// One picked Uri becomes a one-element array; a null value (cancel) is passed on
				// as null.
				callback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		};
	}

	public void resetValueCallback() {
		filePathCallback = null;
	}
}
