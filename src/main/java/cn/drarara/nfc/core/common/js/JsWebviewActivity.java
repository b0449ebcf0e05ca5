/*
 * Base class for activities that host a WebView bridged to JavaScript. A subclass creates its
 * WebView and passes it to setViewComponents. That call installs the subclass's WebViewClient and
 * WebChromeClient, or defaults when none were given, applies the settings, then exposes the
 * default, camera and SWP executors plus whatever getBindInterfaces returns. setWebViewClient and
 * setWebChromClient only take effect if called before setViewComponents. Activity results go to
 * the default chrome client's file chooser callback and to each subclass executor; the back key
 * walks web history first, and destroy closes the SE channel.
 */
package cn.drarara.nfc.core.common.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.drarara.nfc.core.BaseApplication;
import cn.drarara.nfc.core.common.BaseActivity;
import cn.drarara.nfc.core.common.js.base.JsExecutable;
import cn.drarara.nfc.core.common.js.util.DefaultWebChromeClient;
import cn.drarara.nfc.core.common.js.util.MyWebViewClient;
import cn.drarara.nfc.core.common.js.webapi.CameraJsExecutor;
import cn.drarara.nfc.core.common.js.webapi.DefaultJsExecutor;
import cn.drarara.nfc.core.common.js.webapi.SwpJsExecutor;

import java.io.File;
import java.util.List;

/**
 * @title: JsWebviewActivity
 * @description: webview交互的父类activity 实现了JsExecutable接口的类，将被绑定到webview
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class JsWebviewActivity extends BaseActivity {

	/**
	 * Appended to getFilesDir to give the path used for both the database and app cache settings.
	 */
	private String APP_CACHE_DIRNAME = File.separator + "nfc" + File.separator + "webcache";

	private WebView webview;
	
	protected WebViewClient mWebViewClient;
	protected WebChromeClient mWebChromeClient;
	
	private DefaultWebChromeClient mDefaultWebChromeClient;
	private ValueCallback<Uri> mValueCallback;

	public WebView getWebView() {
		return webview;
	}

	private List<JsExecutable> jsInterfaces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Assumes setViewComponents has already run; otherwise webview is null and any key press
		// throws NullPointerException.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webview.canGoBack()) {
			this.webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled here only when the default chrome client is in use; a custom chrome client has
		// to deal with file chooser results itself.
		if(mWebChromeClient == null && mDefaultWebChromeClient != null) {
			// 文件选择的请求码
			if(requestCode == DefaultWebChromeClient.FILE_CHOOSER_REQUEST_CODE) {
				mValueCallback = mDefaultWebChromeClient.getValueCallback();
				if(mValueCallback != null) {
					Uri result = null;
					// A cancelled pick or one with no data still delivers null, so the pending
					// callback is always answered.
					if(data != null && resultCode == RESULT_OK) {
						result = data.getData();
					}
					mValueCallback.onReceiveValue(result);
					//将mValueCallback置空，使下一次点击input再次调用onShowFileChooser
					mDefaultWebChromeClient.resetValueCallback();
				}
			}
		}
		// Only the subclass's executors receive results; the three default executors bound in
		// doBindInterfaces are not in this list.
		if (jsInterfaces != null) {
			for (JsExecutable je : jsInterfaces) {
				je.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void setViewComponents(WebView webview) {
		// Stored first because initWebViewOption and doBindInterfaces both read the field.
		this.webview = webview;
		this.webview.requestFocus();
		// 如果在webviewclient已经设置则不进行初始化 否则初始化webviewclient
		if (mWebViewClient == null) {
			this.webview.setWebViewClient(new MyWebViewClient(this));
		} else {
			this.webview.setWebViewClient(mWebViewClient);
		}
		// 如果没有设置WebChromClient则初始化一个 否则设置自定义的WebChromClient
		if(mWebChromeClient == null) {
			mDefaultWebChromeClient = new DefaultWebChromeClient();
			this.webview.setWebChromeClient(mDefaultWebChromeClient);
		} else {
			this.webview.setWebChromeClient(mWebChromeClient);
		}
		// webview属性设置
		initWebViewOption();
		// 绑定接口对象
		doBindInterfaces();
	}

	private void initWebViewOption() {
		WebSettings settings = webview.getSettings();

		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		String cacheDirPath = getFilesDir().getAbsolutePath() + this.APP_CACHE_DIRNAME;
		settings.setDatabasePath(cacheDirPath);
		settings.setAppCachePath(cacheDirPath);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);

		// 支持缩放
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Example: densityDpi 120 (DENSITY_LOW) gives CLOSE and 240 (DENSITY_HIGH) gives FAR; any
		// other density, such as 320, keeps the MEDIUM default.
		switch (mDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		settings.setDefaultZoom(zoomDensity);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
	
	protected void setWebChromClient(WebChromeClient mChromeClient) {
		// A null argument is ignored and the previous client is kept.
		if(mChromeClient != null) {
			this.mWebChromeClient = mChromeClient;
		}
	}

	protected void setWebViewClient(WebViewClient mViewClient) {
		if(mViewClient != null) {
			this.mWebViewClient = mViewClient;
		}
	}

	/**
	 * @title: doBindInterfaces
	 * @description: 绑定接口
	 *               addJavascriptInterface设置一共提供两个参数，第一个参数也就是我们要对JS暴露的访问的对象，第二个参数就是JS拿调用
	 *               的方法名了
	 */
	private void doBindInterfaces() {
		// Every subclass gets these three executors, each bound under its own binder name with
		// this activity as context, before the subclass's own list.
		DefaultJsExecutor mDefaultJsExecutor = new DefaultJsExecutor(webview);
		mDefaultJsExecutor.setContext(this);
		webview.addJavascriptInterface(mDefaultJsExecutor, mDefaultJsExecutor.getBinderName());

		CameraJsExecutor cameraJsExecutor = new CameraJsExecutor(webview);
		cameraJsExecutor.setContext(this);
		webview.addJavascriptInterface(cameraJsExecutor, cameraJsExecutor.getBinderName());

		SwpJsExecutor swpJsExecutor = new SwpJsExecutor(webview);
		swpJsExecutor.setContext(this);
		webview.addJavascriptInterface(swpJsExecutor, swpJsExecutor.getBinderName());

		// The subclass may return null, and then only the defaults are bound.
		jsInterfaces = getBindInterfaces(webview, this);
		if (jsInterfaces != null) {
			for (JsExecutable executor : jsInterfaces) {
				webview.addJavascriptInterface(executor, executor.getBinderName());
				setJsExecutableContext(executor, this);
			}
		}

	}

	private void setJsExecutableContext(JsExecutable mJsExecutable, Activity mContext) {
		mJsExecutable.setContext(mContext);
	}

	/**
	 * @title: getBindInterfaces
	 * @description: 获取绑定的抽象方法，让子类去实现自己需要交互的接口
	 */
	protected abstract List<JsExecutable> getBindInterfaces(WebView webview, Context context);

	@Override
	protected void onDestroy() {
		// Closes the SE channel through the static SeManager after the activity is destroyed; if
		// setSeManager was never called, this throws NullPointerException.
		super.onDestroy();
		// 关闭sdk连接
		BaseApplication.getSeManager().closeSEChannel();
	}
}
