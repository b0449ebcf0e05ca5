package cn.drarara.nfc.core.common.js;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import cn.drarara.nfc.core.common.js.base.JsExecutable;
import cn.drarara.nfc.core.common.js.webapi.CameraJsExecutor;
import cn.drarara.nfc.core.util.BaseNFCConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Web view screen that puts a bare WebView on screen, wires it through the parent's setup and
 * loads either the intent's data URI or the configured root URL. Its getBindInterfaces adds one
 * camera executor, which the parent binds and routes activity results to.
 */
public class CameraJsWebviewActivity extends JsWebviewActivity {
	
	CameraJsExecutor cameraJsExecutor;

	/**
	 * 描述：显示webview并加载intent携带的地址，没有时加载服务端根地址
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		setContentView(webview);
		// Must run before loadUrl so the clients, settings and JavaScript interfaces are in place
		// when the page starts loading.
		setViewComponents(webview);
		String url = getIntent().getDataString();
		// An intent without a data URI gives null here, so the page falls back to the root URL.
		webview.loadUrl(url != null ? url : BaseNFCConfig.getInstance().getRootUrl());
	}
	
	@Override
	protected List<JsExecutable> getBindInterfaces(WebView webview, Context context) {
		// Kept in a field; the parent calls setContext on it again after binding.
		cameraJsExecutor = new CameraJsExecutor(webview);
		cameraJsExecutor.setContext(this);
		List<JsExecutable> result = new ArrayList<JsExecutable>(1);
		result.add(cameraJsExecutor);
		return result;
	}
}
