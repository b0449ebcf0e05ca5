/*
 * Response carrying the result code and message kept by the base class, plus one message-body
 * string that stays null until setData is called.
 */
package cn.drarara.nfc.core.util.http.applet.response;

/**
 * 带报文的响应请求类
 */
public class CommonDataResp extends BaseResp {
	private static final long serialVersionUID = -7577912971638259930L;
	/** 报文内容 */
	private String data;

	
	/**
	 * 构造器
	 */
	public CommonDataResp() {
		super();
	}

	/**
	 * 构造器
	 */
	public CommonDataResp(Integer resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}
	


	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}


}
