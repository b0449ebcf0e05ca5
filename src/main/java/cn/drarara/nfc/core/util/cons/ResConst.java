/*
 * Shared result codes, APDU status words and Chinese user messages for card and network work.
 * Small positive codes mark success or a next step, codes from 10000 up group network and data
 * failures, and -1 to -11 mark card, permission and request errors. A few large negative values
 * mark other success states.
 */
package cn.drarara.nfc.core.util.cons;

public class ResConst {
    /**
     * 100 is also the value of RegStatus.RS_verifyUser, so codes from the two classes cannot be
     * told apart by value alone.
     */
    public static final int SUCCESS = 100;// 充值成功
    public static final int SUCCESS_LOSS = -98; //补卡并充值成功
    public static final int SUCCESS_SUPPLEMENTARY = -97; //已补卡成功
    public static final int SUCCESS_UPPWD = -10099; //修改密码成功
    /**
     * This value counts as a success code, even though it reports that the CAP is not installed.
     */
    public static final int SUCCESS_CAPNOINSTALLED4MOCAMSDK=-10098; //硬解模式读卡操作时设备未安装CAP


    public static final int ERROR_CARDID_NOTFOUND = 103;// 卡ID不存在
    public static final int SUCCESS_NEXT = 101;// 下一步
    public static final int RETCODE_NODATA = 10000;// 聚合码-返回数据为空
    public static final int RETCODE_NETWORKISAVAILABLE = 10001;// 聚合码-网络不可用状态
    public static final int RETCODE_NETTIMEOUT = 10002;// 聚合码-网络请求超时
    public static final int RETCODE_NETERROR = 10003;// 聚合码-系统异常
    public static final int OPTCODE_DATAERROR = 10004;// 聚合码-数据异常
    public static final int OPTCODE_PARSEERROR = 10005;// 聚合码-数据解析异常


    /**
     * 错误码开始 -1 : 读取不到卡 -2 : 执行APDU指令失败 -3 : 远程APP权限认证失败 -4 : 本地APP权限认证失败 -5
     * 创建卡失败 -6 : 无网络连接 -7 : 请求数据为空 -8 : 默认(某环节失败但没错误信息) -9 : 程序异常 -10 : 余额不足
     * -11 : 响应超时
     */
    public static final int ERROR_CODE_OPENCARDFAIL = -1;// 读取不到卡
    public static final int ERROR_CODE_EXECAPDUFAIL = -2;// 执行APDU指令失败
    public static final int ERROR_CODE_REMOTE = -3;// 远程APP权限认证失败
    public static final int ERROR_CODE_AUTHENTICATIONFAILED = -4;// 本地APP权限认证失败
    public static final int ERROR_CODE_CREATECARDFAIL = -5;// 创建卡失败
    public static final int ERROR_CODE_NETWORKISAVAILABLE = -6;// 无网络连接
    public static final int ERROR_CODE_DATANULL = -7;// 请求数据为空
    public static final int ERROR_CODE_NETDEFAULT = -8;// 默认(某环节失败但没错误信息)
    public static final int ERROR_CODE_DATAEXCEPTION = -9;// 程序异常
    public static final int ERROR_CODE_BALANCENOTENOUGH = -10;// 余额不足
    public static final int ERROR_CODE_SOCKETTIMEOUT = -11;// 响应超时

    /**
     * "9000" is the ISO 7816-4 normal completion status word; status words are held here as
     * upper-case hex strings of both bytes.
     */
    public static final String APDU_SUCCESS = "9000";
    /**
     * Holds only the first byte, 61, which in ISO 7816-4 means more response bytes are waiting and
     * the second byte gives their count.
     */
    public static final String APDU_61SUCCESS = "61";
    /**
     * In ISO 7816-4, 63C0 reports a retry counter at zero, 6983 a blocked authentication method,
     * and 6D00 an unsupported instruction code.
     */
    public static final String APDU_PWDLOCK0 = "63C0";
    public static final String APDU_PWDLOCK = "6983";
    public static final String APDU_UNKNOWN = "6D00";

    public static final String ERROR_APDU_UNKNOWN = "不合法的卡片操作指令！";
    public static final String ERROR_APDU_OPENCARDFAIL = "没有连接到卡，请稍后再试...";
    public static final String ERROR_APDU_EXCEPTION = "读卡失败，请稍后再试...";

    public static final String ERROR_NETWORKISAVAILABLE = "没有检测到可用网络，请检查网络是否开启！";
    public static final String ERROR_DATANULL = "抱歉，网络异常请求失败了，请稍后重试！";
    public static final String ERROR_DATAOPT = "网络数据异常，请稍后重试！";
    public static final String ERROR_NORESPONSE = "抱歉，请求无应答，请稍后重试！";
    public static final String ERROR_SOCKETTIMEOUT = "抱歉，请求超时，请稍后重试！";
    public static final String ERROR_REMOTE = "抱歉，App认证失败，请稍后重试！";
    public static final String ERROR_AUTHENTICATIONFAILED = "抱歉，App没有被授权无法继续使用...";
    public static final String ERROR_WALLETCONNECTFAIL = "抱歉，钱包服务连接失败！";
    public static final String ERROR_UNICOM_WALLET_NOT_LOGIN = "钱包登录已超时，请重新登录手机钱包！";

    /**
     * Result strings for the wallet path; the last one is a plain phrase, unlike the RESULT_
     * codes.
     */
    public static final String UNICOM_RESULT_SUCCESS = "RESULT_SUCCESS";
    public static final String UNICOM_RESULT_FAIL = "RESULT_FAIL";
    public static final String UNICOM_RESULT_FAIL_BY_NETWORK = "RESULT_FAIL_BY_NETWORK";
    public static final String UNICOM_RESULT_SERVER_ERROR = "RESULT_SERVER_ERROR";
    public static final String UNICOM_RESULT_FAIL_NOT_SE_OPEN = "RESULT_FAIL_NOT_SE_OPEN";
    public static final String UNICOM_RESULT_WALLET_NOT_LOGIN = "wallet not login";

}
