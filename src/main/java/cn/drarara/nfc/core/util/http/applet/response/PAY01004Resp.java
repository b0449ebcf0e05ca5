/*
 * Payment response that adds only constructors to BaseResp.
 */
package cn.drarara.nfc.core.util.http.applet.response;

/**
 * 支付响应类
 */
public class PAY01004Resp extends BaseResp {
	private static final long serialVersionUID = 1L;

	/**
	 * 构造器
	 */
	public PAY01004Resp() {
		super();
	}

	/**
	 * 构造器
	 */
	public PAY01004Resp(Integer resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}
}
