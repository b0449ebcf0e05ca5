package cn.drarara.nfc.core.util.http.base.request;

import java.io.Serializable;

/**
 * 请求接口<br>
 */
public interface IRequest extends Serializable{
	
	/**
	 * Command codes sent as the request command. SPTSM_CHECKVERSION ("checkVersion")
	 * does not follow the letters-and-digits pattern of the others.
	 */
	public final static String SPTSM_SCP02CHANNELREQ_COMMAND="CAP01000";
	public final static String SPTSM_APDUERRORREPORTREQ_COMMAND="CAP01001";
	public final static String SPTSM_RECEIPTNOTIFYREQ_COMMAND="CAP01002";
	
	public final static String SPTSM_DELETEAPDUREQ_COMMAND="CAP02001";
	public final static String SPTSM_LOADAPDUREQ_COMMAND="CAP02002";
	public final static String SPTSM_INSTALLANDMAKESELECTABLEREQ_COMMAND="CAP02008";
	public final static String SPTSM_ELFSTATUSAPDUREQ_COMMAND="CAP03001";
	
	public final static String SPTSM_NOTIFY_COMMAND="CU01001";
	public final static String SPTSM_CUAPPSTATUS="CU01002";

	/** 卡发行公司安全信息校验请求包 */
	public final static String SPTSM_VALIDATIONUSER = "TSM01001";
	/** 卡激活（开通手机客户端）请求包 */
	public final static String SPTSM_ACTIVEUSER = "TSM01002";
	/** 卡客户列表 */
	public final static String SPTSM_CUSTOMERLIST = "TSM01000";
	public final static String TECOM_OPERCODE ="HODO01001" ;
	/** 数据单次透传接口 */
	public final static String SPTSM_DATATRANSFER = "TSM01003";
	/** 数据单次透传接口 增值 */
	public final static String SPTSM_DATATRANSFER_VAS = "TSM01004";
	
	/** 日志上传请求包 */
	public final static String SPTSM_LOG_UPLOAD = "TSM01099";

	/**
	 * 请求命令字
	 * 
	 * @return String 请求命令字
	 */
	public String getCommand();

	/**
	 * 应用编码
	 * 
	 * @return String
	 */
	public String getAppCode();

	/**
	 * 应用版本号
	 * 
	 * @return Integer
	 */
	public Integer getAppVersion();

	/**
	 * 运营商<br>
	 */
	public Integer getPartner();

	/**
	 * 获取IMSI
	 */
	public String getImsi();

	/**
	 * 设置IMSI
	 */
	public void setImsi(String imsi);

	/**
	 * 获取ICCID
	 */
	public String getIccid();
	
	/** 版本检查 */
	public final static String SPTSM_CHECKVERSION = "checkVersion";

}
