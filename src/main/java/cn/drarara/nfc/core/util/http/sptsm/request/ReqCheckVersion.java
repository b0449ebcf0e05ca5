/*
 * Builds the version-check request. The base constructor fills in the phone number first. This
 * constructor then fills in the app code, the main-app type and the running app's version from the
 * device-info bean, and sets the check-version command.
 */
package cn.drarara.nfc.core.util.http.sptsm.request;

import cn.drarara.nfc.core.util.DeviceUtil;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.base.request.BaseMobileReq;
import cn.drarara.nfc.core.util.http.base.request.IRequest;

/**
 * 获取最新版本<br>
 */
public class ReqCheckVersion extends BaseMobileReq {
	private static final long serialVersionUID = 1L;
	private String mainAppCode;
	private String appType;
	private long versionCode;

	public ReqCheckVersion() {
		super();

		DeviceUtil.MobileInfo mobileInfo = BeanFactoryHelper.getBeanFactory().getBean(DeviceUtil.MobileInfo.class);

		// Defaults are the first app code and the main type; the setters can change them after
		// construction.
		mainAppCode = MAINAPPCODE_CAMPUS_DRARARA;
		appType = APPTYPE_MAIN;
		// getAppVersion returns an Integer, so if it is null, intValue throws NullPointerException
		// here; otherwise the int widens into the long field.
		versionCode = mobileInfo.getAppVersion().intValue();

		setCommand(IRequest.SPTSM_CHECKVERSION);
	}

	public static final String MAINAPPCODE_CAMPUS_DRARARA = "1";
	public static final String MAINAPPCODE_COMPANY_DRARARA = "2";
	public static final String MAINAPPCODE_BUS_DRARARA = "3";
	public static final String APPTYPE_MAIN = "0";
	public static final String APPTYPE_PLUGIN = "1";

	public String getMainAppCode() {
		return mainAppCode;
	}

	public void setMainAppCode(String mainAppCode) {
		this.mainAppCode = mainAppCode;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}

}
