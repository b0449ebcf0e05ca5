package cn.drarara.nfc.core.util.http.applet.request;

import cn.drarara.nfc.core.util.http.base.request.BaseMobileReq;

/**
 * 卡激活请求类
 */
public class ActiveUserReq extends BaseMobileReq {
	private static final long serialVersionUID = 4162611895164461639L;

	/**
	 * 构造器
	 */
	public ActiveUserReq() {
		super();
		// Same value as IRequest.SPTSM_ACTIVEUSER; keep the two in step.
		setCommand("TSM01002");
	}

	

	
}
