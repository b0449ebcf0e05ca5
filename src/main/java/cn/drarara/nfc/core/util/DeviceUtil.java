/*
 * Collects device and SIM identity for requests: the external storage root, the SIM ICCID (or the
 * configured test ICCID in test mode), and a MobileInfo snapshot of the app version code, IMSI and
 * ICCID. BaseReq reads a MobileInfo from the bean factory to fill every request, so the values
 * held there are the ones sent.
 */
package cn.drarara.nfc.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 设备信息工具类
 */
public class DeviceUtil {

	/** 图片保存目录，接在getSDcardDir()之后 */
	public static final String DEFAULTIMGBASEPATH = File.separator + "nfc" + File.separator + "img"
			+ File.separator;

	/**
	 * 描述：外部存储根目录，末尾不带分隔符
	 */
	public static String getSDcardDir() {
		// No trailing separator, so appending DEFAULTIMGBASEPATH, which starts with one, yields a
		// single separator.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 描述：SIM卡的ICCID，测试模式下为BaseNFCConfig的测试ICCID
	 */
	public static String getICCID(Context context) {
		BaseNFCConfig config = BaseNFCConfig.getInstance();
		// Test mode never touches telephony, so it works without a SIM.
		if (config.isTest()) {
			return config.getIccid4Test();
		}
		// May be null when no SIM serial is available.
		return getTelephonyManager(context).getSimSerialNumber();
	}

	public static MobileInfo getMobileInfo(Context context) {
		MobileInfo mobileInfo = new MobileInfo();
		try {
			// If the package lookup fails, appVersion stays null rather than 0.
			mobileInfo.appVersion = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			DebugUtil.error("getMobileInfo", e);
		}
		// May be null when no subscriber ID is available.
		mobileInfo.imsi = getTelephonyManager(context).getSubscriberId();
		mobileInfo.iccid = getICCID(context);
		return mobileInfo;
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 手机及应用信息
	 */
	public static class MobileInfo {
		/**
		 * Integer, not int, so a failed version lookup shows as null.
		 */
		private Integer appVersion;
		private String imsi;
		private String iccid;
		/** 当前卡的ID，识别卡片后由应用设置 */
		private String cardId;

		public Integer getAppVersion() {
			return appVersion;
		}

		public String getImsi() {
			return imsi;
		}

		public String getIccid() {
			return iccid;
		}

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}
	}
}
