/*
 * Contract for responses: a result code and message, plus shared result-code constants, where 0
 * means success.
 */
package cn.drarara.nfc.core.util.http.applet.response;

import java.io.Serializable;

/**
 *响应请求接口 
 */
public interface IResponse extends Serializable {
    //app相关
    public final static Integer RESULT_SUCCESS = 0;
    /**
     * The codes are boxed Integer constants, so compare them with equals: 2101 lies outside
     * Integer's small-value cache, and two separately boxed 2101 values are not ==.
     */
    public final static Integer RESULT_NOSESSION = 95;
    public final static Integer RESULT_NOSUPORT = 96;
    public final static Integer RESULT_FORMAT_ERROR = 97;
    public final static Integer RESULT_COMM_ERROR = 2101;
    public final static Integer RESULT_SYS_ERROR = 2102;
    public final static Integer RESULT_APP_NOTFOUND = 2301;

    public Integer getResultCode(); 

    public String getResultMessage();
}
