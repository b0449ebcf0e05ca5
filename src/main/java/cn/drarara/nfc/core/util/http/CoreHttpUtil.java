/*
 * Sends request strings as UTF-8 POST bodies to the configured service URL and turns the text
 * reply into typed response objects. Each typed create method calls getSpTsmResData, which resets
 * the shared retryCount and then goes through loadSptsmStreamData. On failure that method returns
 * null or retries through onFailRetry4SptsmStream. Each create method maps a blank reply to
 * RETCODE_NETERROR and a fastjson parse failure to OPTCODE_DATAERROR, and some first check
 * connectivity and return RETCODE_NETWORKISAVAILABLE. setContext must run before any request,
 * because the context is passed to the network check and to HttpFactory. Error logs are uploaded
 * as LogUploadReq requests through the same path.
 */
package cn.drarara.nfc.core.util.http;

import android.content.Context;
import android.util.Log;

import cn.drarara.nfc.core.bean.res.ResData;
import cn.drarara.nfc.core.util.BaseNFCConfig;
import cn.drarara.nfc.core.util.DebugUtil;
import cn.drarara.nfc.core.util.StringUtils;
import cn.drarara.nfc.core.util.cons.ResConst;
import cn.drarara.nfc.core.util.factory.IContext;
import cn.drarara.nfc.core.util.http.applet.request.DataTransferReq;
import cn.drarara.nfc.core.util.http.applet.request.DataVasTransferReq;
import cn.drarara.nfc.core.util.http.applet.request.LogUploadReq;
import cn.drarara.nfc.core.util.http.applet.response.CommonDataResp;
import cn.drarara.nfc.core.util.http.applet.response.CommonResp;
import cn.drarara.nfc.core.util.http.applet.response.CustomerListResp;
import cn.drarara.nfc.core.util.http.applet.response.IResponse;
import cn.drarara.nfc.core.util.http.applet.response.PAY01004Resp;
import cn.drarara.nfc.core.util.http.applet.response.ValidationUserResp;
import cn.drarara.nfc.core.util.http.sptsm.response.CheckVersionResp;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class CoreHttpUtil implements IContext {
    private static final String TAG = "HttpUtil";
    /**
     * Set only by setContext and read by IOUtils.networkIsAvailable and HttpFactory.execute, so it
     * must be set before the first request.
     */
    private Context mContext;

    @Override
    public void setContext(Context ctx) {
        mContext = ctx;
    }

    /**
     * 向服务端发送请求并获取应答，失败时重试
     *
     * @param reqData
     * @return
     */
    public String getSpTsmResData(String reqData) {
        // Resetting here gives each call a fresh budget of two retries, so one request makes at
        // most three attempts; without it, earlier failures would use up the budget of later
        // calls.
        retryCount = 0;
        return loadSptsmStreamData(BaseNFCConfig.getInstance()
                .getAppServiceUrl(), reqData, true);
    }

    /**
     * Leaves retryCount untouched and passes false, so a failure returns null after a single
     * attempt.
     */
    public String getSpTsmResDataUnRetry(String reqData) {
        return loadSptsmStreamData(BaseNFCConfig.getInstance()
                .getAppServiceUrl(), reqData, false);
    }

    /**
     * Has no connectivity check, so an offline device still goes through the request, and the
     * failed reply becomes RETCODE_NETERROR after the retries.
     */
    public CommonResp createCommonResp(String reqData) {
        String serverResData = getSpTsmResData(reqData);
        CommonResp resData;
        if (StringUtils.isBlank(serverResData)) {
            resData = new CommonResp(ResConst.RETCODE_NETERROR, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            try {
                resData = JSONObject.parseObject(serverResData, CommonResp.class);
            } catch (Exception e) {
                e.printStackTrace();
                resData = new CommonResp(ResConst.OPTCODE_DATAERROR, "抱歉，网络异常请求失败了，请稍后重试！");
            }
        }
        return resData;
    }

    public CommonDataResp createCommonData4VasResp(String service, JSONObject reqData) {
        // Changes the caller's JSONObject by adding the configured customerid before it is
        // serialized into the DataVasTransferReq.
        reqData.put("customerid", BaseNFCConfig.getInstance().getCustomerId());
        return createVasDataResp(new DataVasTransferReq(service, reqData.toJSONString()).toString());
    }

    public ResData createCommonDataResp(String service, String reqData) {
        return commonDataResp(new DataTransferReq(service, reqData).toString());
    }

    /**
     * Unwraps two layers: the CommonDataResp envelope, and the ResData JSON carried in its data
     * field.
     */
    private ResData commonDataResp(String reqData) {
        try {
            CommonDataResp commonDataResp = createVasDataResp(reqData);
            // A non-success envelope, including the network-unavailable and error results built by
            // createVasDataResp, is passed on with its own code and message.
            if (commonDataResp.getResultCode() != IResponse.RESULT_SUCCESS) {
                return new ResData(commonDataResp.getResultCode(),
                        commonDataResp.getResultMessage());
            }
            try {
                if (StringUtils.isBlank(commonDataResp.getData())) {
                    return new ResData(ResConst.RETCODE_NETERROR, "抱歉，请求无应答，请稍后重试！");
                }

                // A parse exception here is caught by the inner handler and reported as
                // RETCODE_NETERROR, not OPTCODE_DATAERROR.
                ResData resData = JSONObject.parseObject(
                        commonDataResp.getData(), ResData.class);
                if (resData == null) {
                    // 抱歉，请求无应答，请稍后重试 - 业务服务返回无数据
                    return new ResData(ResConst.RETCODE_NETERROR, "抱歉，请求无应答，请稍后重试！");
                } else {
                    return resData;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new ResData(ResConst.RETCODE_NETERROR, "网络数据异常，请稍后重试！");
            }
        } catch (Exception e) {
            // Reached only for exceptions thrown outside the inner block, such as while building
            // or reading the envelope.
            e.printStackTrace();
            return new ResData(ResConst.OPTCODE_DATAERROR,
                    "抱歉，网络异常请求失败了，请稍后重试！");
        }
    }

    /**
     * Uses the same mapping as createCommonResp: no connectivity check, a blank reply gives
     * RETCODE_NETERROR, and a parse failure gives OPTCODE_DATAERROR.
     */
    public ValidationUserResp createValidationUserResp(String reqData) {
        String serverResData = getSpTsmResData(reqData);
        ValidationUserResp resData = null;
        if (StringUtils.isBlank(serverResData)) {
            resData = new ValidationUserResp(ResConst.RETCODE_NETERROR, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            try {
                resData = JSONObject.parseObject(serverResData, ValidationUserResp.class);
            } catch (Exception e) {
                e.printStackTrace();
                resData = new ValidationUserResp(ResConst.OPTCODE_DATAERROR, "抱歉，网络异常请求失败了，请稍后重试！");
            }
        }
        return resData;
    }
    public CustomerListResp createCustomerListResp(String reqData) {
        String serverResData = getSpTsmResData(reqData);
        CustomerListResp resData = null;
        if (StringUtils.isBlank(serverResData)) {
            resData = new CustomerListResp(ResConst.RETCODE_NETERROR, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            try {
                resData = JSONObject.parseObject(serverResData, CustomerListResp.class);
            } catch (Exception e) {
                e.printStackTrace();
                resData = new CustomerListResp(ResConst.OPTCODE_DATAERROR, "抱歉，网络异常请求失败了，请稍后重试！");
            }
        }
        return resData;
    }
    public PAY01004Resp createPAY01004Resp(String reqData) {
        PAY01004Resp resData;

        // Checks connectivity first, so an offline device gets RETCODE_NETWORKISAVAILABLE at once
        // instead of three failed attempts.
        if (!IOUtils.networkIsAvailable(mContext)) {
            return new PAY01004Resp(ResConst.RETCODE_NETWORKISAVAILABLE, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            String serverResData = getSpTsmResData(reqData);
            if (StringUtils.isBlank(serverResData)) {
                resData = new PAY01004Resp(ResConst.RETCODE_NETERROR, "抱歉，网络异常请求失败了，请稍后重试！");
            } else {
                try {
                     resData = JSONObject.parseObject(serverResData, PAY01004Resp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    resData = new PAY01004Resp(ResConst.OPTCODE_DATAERROR, "抱歉，网络异常请求失败了，请稍后重试！");
                }
            }
        }
        return resData;
    }

    public CheckVersionResp createCheckVersionResp(String reqData) {
        CheckVersionResp resData;

        if (!IOUtils.networkIsAvailable(mContext)) {
            return new CheckVersionResp(ResConst.RETCODE_NETWORKISAVAILABLE, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            String serverResData = getSpTsmResData(reqData);
            if (StringUtils.isBlank(serverResData)) {
                resData = new CheckVersionResp(ResConst.RETCODE_NETERROR, "抱歉，网络异常请求失败了，请稍后重试！");
            } else {
                try {
                    resData = JSONObject.parseObject(serverResData, CheckVersionResp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    resData = new CheckVersionResp(ResConst.OPTCODE_DATAERROR, "抱歉，网络异常请求失败了，请稍后重试！");
                }
            }
        }
        return resData;
    }

    /**
     * Works like createCommonResp with a connectivity check in front; commonDataResp unwraps the
     * envelope it returns.
     */
    private CommonDataResp createVasDataResp(String reqData) {
        if (!IOUtils.networkIsAvailable(mContext)) {
            return new CommonDataResp(ResConst.RETCODE_NETWORKISAVAILABLE, "没有检测到可用网络，请检查网络是否开启！");
        }

        String serverResData = getSpTsmResData(reqData);
        CommonDataResp resData;
        if (StringUtils.isBlank(serverResData)) {
            resData = new CommonDataResp(ResConst.RETCODE_NETERROR, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            try {
                resData = JSONObject.parseObject(serverResData, CommonDataResp.class);
            } catch (Exception e) {
                e.printStackTrace();
                resData = new CommonDataResp(ResConst.OPTCODE_DATAERROR, "抱歉，网络异常请求失败了，请稍后重试！");
            }
        }
        return resData;
    }

    /**
     * 根据url获取数据流
     *
     * @param url
     * @param reqData
     * @return
     */
    public String getDataUnRetry(String url, String reqData) {
        return loadSptsmStreamData(url, reqData, false);
    }

    /**
     * 服务器通讯
     *
     * @param url
     * @param reqData
     * @param needRetry 若需要进入onFailRetry4SptsmStream方法，则传true
     * @return 若返回为空null表示网络异常
     */
    private String loadSptsmStreamData(String url, String reqData, boolean needRetry) {
        // Returns the reply text, or null on a missing entity, a non-200 status or any exception;
        // with needRetry each of these failures goes to onFailRetry4SptsmStream instead.
        HttpPost post = new HttpPost(url);
        InputStream in = null;
        try {
            post.setEntity(new StringEntity(reqData, "UTF-8"));
            HttpResponse response = HttpFactory.execute(mContext, post);
            int httpstatus = response.getStatusLine().getStatusCode();
            if (httpstatus == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    in = entity.getContent();
                    boolean isGzip = false;
                    // Only the first Content-Encoding header is read, and it is compared
                    // case-sensitively with gzip; any other encoding is read as plain text.
                    if (response.containsHeader("Content-Encoding")) {
                        String gzip = response
                                .getHeaders("Content-Encoding")[0].getValue();
                        isGzip = gzip.equals("gzip");
                    }
                    if (isGzip) {
                        BufferedInputStream bis = new BufferedInputStream(in);
                        // Marking before peeking two bytes lets reset push them back, so the
                        // stream read afterwards, gzip or plain, still starts at the first byte.
                        bis.mark(2);
                        byte[] header = new byte[2];
                        int result = bis.read(header);
                        bis.reset();
                        int headerData = getShort(header); // gzip标记
                        // Even when the server declares gzip, the first two bytes must match the
                        // gzip mark; an empty body (result -1) or other bytes is read as plain
                        // text from the buffered stream.
                        if (result != -1 && headerData == 0x1f8b) {
                            DebugUtil.debug("HttpJSInterface", " use GZIPInputStream  ");
                            in = new GZIPInputStream(bis);
                            return IOUtils.stream2String(in);
                        } else {
                            DebugUtil.debug("HttpJSInterface", " not use GZIPInputStream");
                            in = bis;
                        }
                    }
                    return IOUtils.stream2String(in);
                } else {
                    // A 200 reply without an entity is treated as a failure, just like a bad
                    // status.
                    if (needRetry) {
                        return onFailRetry4SptsmStream(url, reqData);
                    }
                    return null;
                }
            } else {
                // Aborts the unfinished request before logging and, when allowed, retrying.
                post.abort();
                Log.e(TAG,
                        "http连接被放弃。"
                                + response.getStatusLine().getReasonPhrase());
                if (!needRetry) {
                    return null;
                }
                return onFailRetry4SptsmStream(url, reqData);
            }
        } catch (Exception e) {
            // Any exception, including one from the gzip stream or from stream2String, lands here;
            // a partly read reply is then dropped and, with needRetry, the whole POST is sent
            // again.
            Log.e(TAG,
                    "____post___" + e.toString() + "_____", e);
            post.abort();
            if (needRetry) {
                return onFailRetry4SptsmStream(url, reqData);
            }
            return null;

        }
    }

    /**
     * Shared by all calls on this instance; only getSpTsmResData resets it, and
     * onFailRetry4SptsmStream increments it.
     */
    private int retryCount = 0;

    private String onFailRetry4SptsmStream(String url, String reqData) {
        // Trace: the first attempt fails at count 0, retry one raises it to 1, retry two raises it
        // to 2, and one more failure returns null, giving three attempts in all.
        if (retryCount < 2) { // 最多两次
            retryCount++;
            // Recurses with needRetry true, so each failed retry comes back here until the count
            // is used up.
            return loadSptsmStreamData(url, reqData, true);
        } else {
            return null;
        }
    }

    /**
     * Goes through createCommonResp, so an upload gets the same retries, and its failure comes
     * back as a CommonResp rather than being thrown.
     */
    private CommonResp sendErrorLog(String log) {
        return createCommonResp(new LogUploadReq(log).toString());
    }

    /**
     * 抛出异常后，收集异常并记录错误日志
     *
     * @param e
     * @param errorTag
     */
    public CommonResp errorLogUpload(Throwable e, String errorTag) {
        return errorLogUpload(TAG, e, errorTag);
    }

    /**
     * 抛出异常后，收集异常并记录错误日志
     *
     * @param tag
     * @param e
     * @param errorTag
     */
    public CommonResp errorLogUpload(String tag, Throwable e, String errorTag) {
        // When e is non-null, its crash info from DebugUtil replaces errorTag entirely; errorTag
        // is used only when e is null.
        return errorLogUpload(tag, e != null ? DebugUtil.getCrashInfo(e)
                : errorTag);
    }

    /**
     * 抛出异常后，收集异常并记录错误日志
     *
     * @param tag
     * @param errorTag
     */
    public CommonResp errorLogUpload(String tag, String errorTag) {
        DebugUtil.error(tag, errorTag);
        // Example: tag Pay and errorTag timeout are logged locally, then uploaded as Pay ====
        // timeout.
        return sendErrorLog(String.format("%s ==== %s", tag, errorTag));
    }

    /**
     * Logs under this class's TAG but uploads errorMsg as given, without the prefix that the
     * two-argument overload adds.
     */
    public CommonResp errorLogUpload(String errorMsg) {
        DebugUtil.error(TAG, errorMsg);
        return sendErrorLog(errorMsg);
    }

    private int getShort(byte[] data) {
        // & binds tighter than |, so the second byte is masked to 0..255 before the two are
        // joined; for header bytes 0x1f and 0x8b this gives 0x1f00 | 0x8b = 0x1f8b.
        return (data[0] << 8) | data[1] & 0xFF;
    }

}
