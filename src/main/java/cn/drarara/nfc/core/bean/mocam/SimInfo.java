/*
 * Serializable holder for a SIM's IMEI, IMSI and SEID as public fields, with the phone number kept
 * behind accessors.
 */
package cn.drarara.nfc.core.bean.mocam;

import java.io.Serializable;

public class SimInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**  IMEI  */
	public String IMEI;
	
	/**  IMSI */
	public String IMSI;
	
	/**  SEID */
	public String SEID;

	
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	
	
	
	
}
