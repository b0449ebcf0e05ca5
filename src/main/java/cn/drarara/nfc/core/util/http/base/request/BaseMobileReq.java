/*
 * Base for requests that carry a phone number, which is read from stored preferences when the
 * object is built.
 */
package cn.drarara.nfc.core.util.http.base.request;

import cn.drarara.nfc.core.util.PreferencesUtil;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;

/**
 * 请求类<br>
 */
public class BaseMobileReq extends BaseReq {

	private static final long serialVersionUID = 1L;
	/** @Fields: 手机号 */
	private String msisdn;

	/**
	 * 构造器
	 */
	public BaseMobileReq() {
		super();

		// The bean factory must be set up before any request is constructed; the preferences bean
		// supplies the stored mobile number.
		PreferencesUtil preferencesUtil = BeanFactoryHelper.getBeanFactory().getBean(
				PreferencesUtil.class);
		this.setMsisdn(preferencesUtil.getMobile());
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

}
