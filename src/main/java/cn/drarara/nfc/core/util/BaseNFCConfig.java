/*
 * Holds the SDK settings in one process-wide instance that init sets and getInstance reads, and
 * builds server addresses from its host, port and prefix fields. getRootUrl joins these as
 * host:port/prefix and adds an http scheme when none is present. getAppServiceUrl and
 * getUpdateCardUrl append their own paths to that root, and the latter fills in the card id of the
 * MobileInfo bean.
 */
package cn.drarara.nfc.core.util;

import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;

import java.util.Locale;

/**
 * Sdk Config.
 */
public class BaseNFCConfig {
    private boolean test = false;
    // 应用编码
    private String appCode = APPCODE_CAMPUS;
    /**
     * Null until init runs, so getInstance returns null before then; a later init replaces the
     * earlier instance.
     */
    protected static BaseNFCConfig PARAS;

    public static void init(BaseNFCConfig params) {
        PARAS = params;
    }

    public static BaseNFCConfig getInstance() {
        return BaseNFCConfig.PARAS;
    }

    public boolean isTest() {
        return test;
    }
    public void setTest(boolean test) {
        this.test = test;
    }

    public Integer getPartner() {
        return partner;
    }

    public void setPartner(Integer partner) {
        this.partner = partner;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getAsnAll() {
        return asnAll;
    }

    public void setAsnAll(String asnAll) {
        this.asnAll = asnAll;
    }

    // SP编号
    private Integer partner = PARTNER_CMCC;
    //配置id
    private Long configId;
    //校园卡配置
    private Long customerId;
    private String asnAll;

    private String baseUrl = "tsm-server.example";
    /**
     * Setter
     *
     * @param baseUrl
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String basePort = "8080";

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBasePort(String basePort) {
        this.basePort = basePort;
    }

    private String urlPrefix = "admin";

    private String rootUrl = "%1$s:%2$s/%3$s";

    public String getRootUrl() {
        String host = String.format(this.rootUrl, this.baseUrl, this.basePort, this.urlPrefix);
        return contactUrl(host);
    }

    private String appServiceUrl = "/tsm_iface/app_service.action";

    public String getAppServiceUrl() {
        return String.format(Locale.CHINA, "%1$s%2$s", getRootUrl(), this.appServiceUrl);
    }

    private String updateCardUrl = "/~/appimg/%1$s_card.png";

    public String getUpdateCardUrl() {
        // The bean factory must hold a MobileInfo; its card id fills %1$s, so a card id of X ends
        // the address with "/~/appimg/X_card.png".
        DeviceUtil.MobileInfo mobileInfo = BeanFactoryHelper.getBeanFactory().getBean(DeviceUtil.MobileInfo.class);
        String url = String.format(Locale.CHINA, this.updateCardUrl, mobileInfo.getCardId());
        return String.format(Locale.CHINA, "%1$s%2$s", getRootUrl(), url);
    }

    // 测试设备ICCID
    private String iccid4Test = "1234567890ABCDEF0025";

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getIccid4Test() {
        return iccid4Test;
    }

    public void setIccid4Test(String iccid4Test) {
        this.iccid4Test = iccid4Test;
    }

    // 地址不含http://或https://时补上协议头
    private String contactUrl(String url) {
        // The check uses contains, not startsWith, so a scheme found anywhere in the string leaves
        // it unchanged; otherwise http, never https, is put in front.
        if (url.contains("http://") || url.contains("https://"))
            return url;
        else
            return String.format("http://%s", url);
    }

    /**
     * Values for the partner field, which defaults to PARTNER_CMCC.
     */
    public final static int PARTNER_CMCC = 1;// 中国移动
    public final static int PARTNER_UNICOM = 2;// 中国联通
    public static final int PARTNER_TELECOM = 3; // 中国电信
    public static final int PARTNER_TECOM = 4; // 同方

    /**
     * Values for the appCode field, held as strings; the default is APPCODE_CAMPUS.
     */
    public final static String APPCODE_CAMPUS = "0"; // 校园卡
    public final static String APPCODE_BUS = "1"; // 公交卡
    public final static String APPCODE_COMPANY = "2"; // 企业卡
}
