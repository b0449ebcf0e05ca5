/*
 * Version-check response that adds only constructors to BaseResp.
 */
package cn.drarara.nfc.core.util.http.sptsm.response;

import cn.drarara.nfc.core.util.http.applet.response.BaseResp;

/**
 * 版本检查响应类
 */
public class CheckVersionResp extends BaseResp {
	private static final long serialVersionUID = 1L;

	/**
	 * 构造器
	 */
	public CheckVersionResp() {
		super();
	}

	/**
	 * 构造器
	 */
	public CheckVersionResp(Integer resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}
}
