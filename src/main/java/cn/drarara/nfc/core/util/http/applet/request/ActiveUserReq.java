/*
 * Builds the card-activation request: the mobile base constructor fills the phone number first,
 * then the command is set to the activate-user code.
 */
package cn.drarara.nfc.core.util.http.applet.request;

import cn.drarara.nfc.core.util.http.base.request.BaseMobileReq;
import cn.drarara.nfc.core.util.http.base.request.IRequest;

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
		setCommand(IRequest.SPTSM_ACTIVEUSER);
	}

	

	
}
