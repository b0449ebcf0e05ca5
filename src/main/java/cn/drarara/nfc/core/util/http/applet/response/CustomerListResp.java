/*
 * Response listing the customer cards for this phone, alongside the base result code and message.
 */
package cn.drarara.nfc.core.util.http.applet.response;

import cn.drarara.nfc.core.bean.CustomerVo;

import java.util.Collection;

/**
 * 告知手机端该手机下的卡片列表
 */
public class CustomerListResp extends BaseResp {

	private static final long serialVersionUID = -8103571142066249101L;
	/** @Fields:卡列表 */
	private Collection<CustomerVo> customers ;
	/**
	 * 构造器
	 */
	public CustomerListResp() {
	}

	/**
	 * 构造器
	 */
	public CustomerListResp(Integer resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	/**
	 * Returns the stored collection itself, or null if setCustomers was never called, so callers
	 * should check for null.
	 */
	public Collection<CustomerVo> getCustomers() {
		return customers;
	}

	public void setCustomers(Collection<CustomerVo> customers) {
		this.customers = customers;
	}
	
	
	

}
