/*
 * Checks for an app update off the main thread: doInBackground builds a ReqCheckVersion and passes
 * its string form to CoreHttpUtil, and the response goes to the callback. Any exception is logged
 * through the same helper and turned into a response with code -2, so the callback still gets a
 * result. Call the setters before execute, since the background thread reads these fields.
 */
package cn.drarara.nfc.core.util.task.checkverion;

import android.os.AsyncTask;

import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.CoreHttpUtil;
import cn.drarara.nfc.core.util.http.sptsm.request.ReqCheckVersion;
import cn.drarara.nfc.core.util.http.sptsm.response.CheckVersionResp;

/**
 * 通过http接口检查版本更新
 */
public class CheckVersionAsyncTask extends AsyncTask<Integer, Integer, CheckVersionResp> {

    private CoreHttpUtil httpUtil;
    private IcheckVersionCallBack checkVersionCallBack;
    private String mainAppCode=ReqCheckVersion.MAINAPPCODE_CAMPUS_DRARARA;
    private String appType=ReqCheckVersion.APPTYPE_MAIN;
    /**
     * Stays null unless setVersionCode is called, and then the request carries no version code.
     */
    private Long versionCode ;

    public CheckVersionAsyncTask(IcheckVersionCallBack checkVersionCallBack) {
        this.httpUtil = BeanFactoryHelper.getBeanFactory().getBean(CoreHttpUtil.class);
        this.checkVersionCallBack = checkVersionCallBack;
    }

    @Override
    protected CheckVersionResp doInBackground(Integer... params) {
        try {
           return this.checkVersion();
        } catch (Exception e) {
            httpUtil.errorLogUpload("CheckVersion", e, "读卡失败，请稍后再试...");
            return new CheckVersionResp(-2, "抱歉，网络异常请求失败了，请稍后重试！");
        }

    }

   @Override
   protected void onPostExecute(CheckVersionResp result) {
       super.onPostExecute(result);
       // The callback is optional, so with a null callback the result is dropped.
       if(checkVersionCallBack!=null) {
           checkVersionCallBack.onPostExecute(result);
       }
   }

    @Override
    protected void onCancelled() {
        if(checkVersionCallBack!=null) {
            checkVersionCallBack.onCancelled();
        }
        super.onCancelled();
    }

    private synchronized CheckVersionResp checkVersion() {
        ReqCheckVersion rcv = new ReqCheckVersion();
        if(versionCode!=null) {
            rcv.setVersionCode(versionCode);
        }
        // The app code and app type default to the campus main-app constants unless a setter
        // replaced them.
        rcv.setMainAppCode(mainAppCode);
        rcv.setAppType(appType);
        // 开始请求checkVersion
        return this.httpUtil
                .createCheckVersionResp(rcv.toString());
    }

    public void setMainAppCode(String mainAppCode) {
        this.mainAppCode = mainAppCode;
    }

    public void setAppType(String appType){
        this.appType = appType;
    }

    public void setVersionCode(Long versionCode){
        this.versionCode = versionCode;
    }
}
