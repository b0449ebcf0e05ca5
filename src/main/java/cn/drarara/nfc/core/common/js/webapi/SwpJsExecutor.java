/*
 * Bound as nfc_swp, this class maps five method names onto the SeManager from BaseApplication,
 * fetched again on each call. The parameters go through unchanged as the AID or APDU command.
 * openChannel returns its int result as text, for example "0". closeChannel always returns null,
 * and any exception is logged and also returns null.
 */
package cn.drarara.nfc.core.common.js.webapi;

import android.content.Context;
import android.webkit.WebView;

import cn.drarara.nfc.core.BaseApplication;
import cn.drarara.nfc.core.common.js.base.AbstractJsExecutor;
import cn.drarara.nfc.core.util.DebugUtil;

/** 
 * SWP操作Java Script接口定义
 * 
 */
public class SwpJsExecutor extends AbstractJsExecutor {
	
	
	public SwpJsExecutor(WebView webview) {
		super(webview);
	}

	// 绑定的变量名
	@Override
	public String getBinderName() {
		return "nfc_swp";
	}

	/** 开通SE通道方法 */
	private static final String METHOD_OPENCHANNEL = "openChannel";
	/** 关闭SE通道方法 */
	private static final String METHOD_CLOSECHANNEL = "closeChannel";
	/** 传输Apdu指令方法 */
	private static final String METHOD_TRANSFERAPDU = "transferApdu";
	/** 获取手机号码方法 */
	private static final String METHOD_GETMISDN = "getMisdn";
	/** 获取USERINFO方法 */
	private static final String METHOD_GETUSERINFO = "getUserInfo";

	@Override
	protected String getMethodValue(Context context, String method,
			String parameters) {
		String returnStr = null; 
		try {
			if(method.equals(METHOD_OPENCHANNEL)){
				int result = BaseApplication.getSeManager().openSEChannel(parameters);
				returnStr = String.valueOf(result);
			} else if(method.equals(METHOD_CLOSECHANNEL)){
				BaseApplication.getSeManager().closeSEChannel();
			} else if(method.equals(METHOD_TRANSFERAPDU)){
				returnStr = BaseApplication.getSeManager().transceiveAPDU(parameters);
			} else if(method.equals(METHOD_GETMISDN)){
				returnStr = BaseApplication.getSeManager().getMisdn();
			} else if(method.equals(METHOD_GETUSERINFO)){
				returnStr = BaseApplication.getSeManager().getUserInfo();
			} else {
				// Caught below, so an unknown name gives null instead of an exception.
				throw new IllegalArgumentException("method invoked not found: "+ method);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.error("getMethodValue", e);
		}
		return returnStr;
	}

}
