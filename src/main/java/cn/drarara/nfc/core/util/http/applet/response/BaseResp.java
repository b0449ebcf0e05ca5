/*
 * Common response holding a result code and a message. toString renders the object as JSON through
 * its getters, so subclasses' getters are included too.
 */
package cn.drarara.nfc.core.util.http.applet.response;

import com.alibaba.fastjson.JSONObject;

/**
 * 响应基类
 */
public class BaseResp implements IResponse {
	private static final long serialVersionUID = 1L;
	/** 结果码 */
	private Integer resultCode;
	/** 结果描述 */
	private String resultMessage;

	/**
	 * 构造器
	 */
	public BaseResp() {
	}

	/**
	 * 构造器
	 */
	public BaseResp(Integer resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	@Override
	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	@Override
	public String toString() {
		// fastjson omits null fields by default, so a response with no message prints without
		// resultMessage.
		return JSONObject.toJSONString(this);
	}
}
