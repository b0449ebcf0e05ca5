/*
 * Base for Java objects whose executeBindMethod is callable from page script through
 * @JavascriptInterface. A call passes a method name and a parameter string to the subclass's
 * getMethodValue, together with the Activity set through setContext. A result goes back either as
 * the return value or later through executeJsMethod, which calls a named page function. The
 * WebView is fixed at construction. The Activity stays null until setContext is called.
 */
package cn.drarara.nfc.core.common.js.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.drarara.nfc.core.util.PreferencesUtil;
import cn.drarara.nfc.core.util.StringUtils;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;

/** 
 * AbstractJsExecutor(js执行类)
 *
 */
public abstract class AbstractJsExecutor implements JsExecutable {
	
	private WebView webview;
	
	private Activity context;
	
	private PreferencesUtil mPreferUtil;
	
	public AbstractJsExecutor(WebView webview) {
		this.webview = webview;
		// The preferences helper is fetched once from the bean factory, at construction time.
		mPreferUtil = BeanFactoryHelper.getBeanFactory().getBean(PreferencesUtil.class);
	}
	
	@Override
	public WebView getWebView() {
		return webview;
	}
	
	@Override
	public void setContext(Activity context) {
		this.context = context;
	}
	
	@Override
	public Activity getContext() {
		return context;
	}

	public PreferencesUtil getPreferenceUtil(){
		return mPreferUtil;
	}
	
	/**
	 * Subclasses pick the action by method name. They return the string handed back to the page,
	 * or throw for names they don't know.
	 */
	protected abstract String getMethodValue(Context context, String method, String parameters);
	
	@JavascriptInterface
	public String executeBindMethod(String method, String parameters) {
		// An empty or null method name is rejected before reaching the subclass.
		if(StringUtils.isEmpty(method)){
			throw new IllegalArgumentException("method invoked not found: "+ method);
		}
		return this.getMethodValue(context, method, parameters);
	}
	
	public void executeJsMethod(String jsMethod, String parameters) {
		if(webview == null){
			throw new IllegalStateException("没有设置webview对象，无法执行js方法");
		}
		// 参数放进单引号字符串：转义反斜杠、单引号、换行，以及javascript:地址执行前会解码的%
		String escaped = String.valueOf(parameters).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\x25");
		// For example, jsMethod cb with parameters a'b gives javascript:cb('a\'b'). Null
		// parameters become the literal text null.
		String jsMethodMsg = String.format("javascript:%s('%s')", jsMethod, escaped);
		webview.loadUrl(jsMethodMsg);
	}

	/**
	 * Does nothing by default; executors that start activities override it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){		
	}
}
