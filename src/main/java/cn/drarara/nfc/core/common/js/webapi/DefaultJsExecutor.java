/*
 * Bound as nfc_default, this class forwards page requests to CoreHttpUtil. req parses reqParams
 * into a JSON object. invoke passes reqParams as a raw string. httpPost posts reqParams to the
 * given url. Any exception, including an unknown method name, is logged and turns into a null
 * return to the page.
 */
package cn.drarara.nfc.core.common.js.webapi;

import android.content.Context;
import android.webkit.WebView;

import cn.drarara.nfc.core.common.js.base.AbstractJsExecutor;
import cn.drarara.nfc.core.util.DebugUtil;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.CoreHttpUtil;

import com.alibaba.fastjson.JSONObject;

/** 
 * DefaultJsExecutor
 * 各种默认的调用接口
 * 
 */
public class DefaultJsExecutor extends AbstractJsExecutor {
	
	private static final String METHOD_REQ = "req";
	private static final String METHOD_INVOKE= "invoke";
	
	private static final String METHOD_HTTPPOST= "httpPost";
	
	private CoreHttpUtil httpUtil;
	
	public DefaultJsExecutor(WebView webview) {
		super(webview);
		// The HTTP helper is fetched once from the bean factory, at construction time.
		httpUtil = BeanFactoryHelper.getBeanFactory().getBean(CoreHttpUtil.class);
	}

	@Override
	public String getBinderName() {
		return "nfc_default";
	}

	@Override
	protected String getMethodValue(Context context, String method,
			String parameters) {
		// Stays null whenever the code below throws.
		String returnStr = null; 
		try {
			if(method.equals(METHOD_REQ)){
				JSONObject jsonData = JSONObject.parseObject(parameters);
				String command = jsonData.getString("command");
				String data = jsonData.getString("reqParams");
				JSONObject reqData = JSONObject.parseObject(data);
				// The response object is turned into a string with toString before it is returned.
				returnStr = httpUtil.createCommonData4VasResp(command, reqData).toString();
			} else if(method.equals(METHOD_INVOKE)){
				JSONObject jsonData = JSONObject.parseObject(parameters);
				String command = jsonData.getString("command");
				String data = jsonData.getString("reqParams");
				returnStr = httpUtil.createCommonDataResp(command, data).toString();
			} else if(method.equals(METHOD_HTTPPOST)){
				JSONObject jsonData = JSONObject.parseObject(parameters);
				String url = jsonData.getString("url");
				String data = jsonData.getString("reqParams");
				returnStr = httpUtil.getDataUnRetry(url, data);
			} else {
				// Caught just below, so an unknown name returns null instead of reaching the page
				// as an exception.
				throw new IllegalArgumentException("method invoked not found: "+ method);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.error("getMethodValue", e);
		}
		return returnStr;
	}

}
