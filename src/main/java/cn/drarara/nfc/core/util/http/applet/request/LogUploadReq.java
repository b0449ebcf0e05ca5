/*
 * Request that uploads one log text under the SPTSM_LOG_UPLOAD command, with BaseReq's common
 * fields.
 */
package cn.drarara.nfc.core.util.http.applet.request;

import cn.drarara.nfc.core.util.http.base.request.BaseMobileReq;
import cn.drarara.nfc.core.util.http.base.request.IRequest;

/**
 * 日志上传请求
 */
public class LogUploadReq extends BaseMobileReq {

	private static final long serialVersionUID = 1L;
	/**日志内容*/
	private String log;

	/**
	 * 构造器
	 */
	public LogUploadReq(String log) {
		super();
		setCommand(IRequest.SPTSM_LOG_UPLOAD);
		this.log = log;
	}

	public String getLog() {
		return log;
	}
}
