/*
 * Plain response that holds only the result code and message it passes on to the base class.
 */
package cn.drarara.nfc.core.util.http.applet.response;

/**
 * 通用响应请求类
 */
public class CommonResp extends BaseResp {
	private static final long serialVersionUID = -7577912971638259930L;

	
	/**
	 * 构造器
	 */
	public CommonResp() {
		super();
	}

	/**
	 * 构造器
	 */
	public CommonResp(Integer resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}
	


}
