/*
 * Request that passes one service name and its data to the server under the SPTSM_DATATRANSFER
 * command; BaseReq fills in the app and SIM fields.
 */
package cn.drarara.nfc.core.util.http.applet.request;

import cn.drarara.nfc.core.util.http.base.request.BaseMobileReq;
import cn.drarara.nfc.core.util.http.base.request.IRequest;

/**
 * 数据单次透传
 */
public class DataTransferReq extends BaseMobileReq {

	private static final long serialVersionUID = 1L;
	/**业务服务*/
	private String service;
	/**请求数据*/
	private String data;

	/**
	 * 构造器
	 */
	public DataTransferReq(String service, String data) {
		super();
		// Each subclass fixes its command here, after the base constructor has copied config and
		// device values.
		setCommand(IRequest.SPTSM_DATATRANSFER);
		this.service = service;
		this.data = data;
	}

	public String getService() {
		return service;
	}
	public String getData() {
		return data;
	}
}
