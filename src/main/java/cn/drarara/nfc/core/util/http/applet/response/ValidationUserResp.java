/*
 * Response to the user check, holding the base result plus one boolean flag.
 */
package cn.drarara.nfc.core.util.http.applet.response;

/**
 * 用户校验响应类
 */
public class ValidationUserResp extends BaseResp {

	private static final long serialVersionUID = -7782357457625334486L;
	/** @Fields:是否开通手机客户端 */
	private boolean upPwd;
	

	/**
	 * 构造器
	 */
	public ValidationUserResp() {
	}

	/**
	 * 构造器
	 */
	public ValidationUserResp(Integer resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	/**
	 * Returns false when the flag was never set, since that is a boolean field's default.
	 */
	public boolean isUpPwd() {
		return upPwd;
	}

	public void setUpPwd(boolean upPwd) {
		this.upPwd = upPwd;
	}
	
	
	
	
	

}
