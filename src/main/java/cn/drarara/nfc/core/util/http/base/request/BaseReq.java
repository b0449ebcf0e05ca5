/*
 * Base for outgoing requests. The constructor copies app code and partner from BaseNFCConfig, and
 * version, IMSI and ICCID from the bean factory's MobileInfo. Subclasses then set the command and
 * their own fields, and toString turns every getter, including a subclass's, into the JSON request
 * text.
 */
package cn.drarara.nfc.core.util.http.base.request;

import cn.drarara.nfc.core.util.BaseNFCConfig;
import cn.drarara.nfc.core.util.DeviceUtil;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求基类<br>
 * 应用编码和运营商取自BaseNFCConfig，版本号、IMSI和ICCID取自MobileInfo
 */
public class BaseReq implements IRequest {

	private static final long serialVersionUID = 1L;
	/** @Fields: 请求命令字 */
	private String command;
	private String appCode;
	private Integer appVersion;
	private Integer partner;
	private String imsi;
	private String iccid;

	/**
	 * 构造器
	 */
	public BaseReq() {
		// Needs BaseNFCConfig.init to have run and the bean factory to hold a MobileInfo. A
		// request built before application startup finishes would fail here.
		BaseNFCConfig config = BaseNFCConfig.getInstance();
		appCode = config.getAppCode();
		partner = config.getPartner();
		DeviceUtil.MobileInfo mobileInfo = BeanFactoryHelper.getBeanFactory().getBean(
				DeviceUtil.MobileInfo.class);
		appVersion = mobileInfo.getAppVersion();
		imsi = mobileInfo.getImsi();
		// Values are copied, so later changes to MobileInfo do not reach a request that already
		// exists.
		iccid = mobileInfo.getIccid();
	}

	@Override
	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public String getAppCode() {
		return appCode;
	}

	@Override
	public Integer getAppVersion() {
		return appVersion;
	}

	@Override
	public Integer getPartner() {
		return partner;
	}

	@Override
	public String getImsi() {
		return imsi;
	}

	/**
	 * Lets a caller replace the IMSI taken from MobileInfo; the other device fields have no
	 * setter.
	 */
	@Override
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	@Override
	public String getIccid() {
		return iccid;
	}

	/**
	 * 描述：请求的JSON报文
	 */
	@Override
	public String toString() {
		// Example: DataTransferReq contributes command, service and data next to the common
		// fields; null fields are left out by fastjson's default.
		return JSONObject.toJSONString(this);
	}
}
