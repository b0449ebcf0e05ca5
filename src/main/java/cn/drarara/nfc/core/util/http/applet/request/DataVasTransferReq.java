package cn.drarara.nfc.core.util.http.applet.request;

import cn.drarara.nfc.core.util.http.base.request.BaseMobileReq;
import cn.drarara.nfc.core.util.http.base.request.IRequest;

/**
 * 数据测试透传
 */
public class DataVasTransferReq extends BaseMobileReq {

	private static final long serialVersionUID = 4162611895164461639L;
	/**交易接口地址*/
	private String iface;
	/**请求数据*/
	private String data;

	
	/**
	 * 构造器
	 */
	public DataVasTransferReq( String iface,String data) {
		super();
		// Set after super(), so it replaces any command the base constructor set.
		setCommand(IRequest.SPTSM_DATATRANSFER_VAS);
		// iface and data are stored as given; null is not rejected.
		this.iface=iface;
		this.data=data;
	}

	public String getIface() {
		return iface;
	}
	public void setIface(String iface) {
		this.iface = iface;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}

	
}
