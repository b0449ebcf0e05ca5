/*
 * Receives the outcome of a version check task: its response or its cancellation.
 */
package cn.drarara.nfc.core.util.task.checkverion;

import cn.drarara.nfc.core.util.http.sptsm.response.CheckVersionResp;

public interface IcheckVersionCallBack {
    void onPostExecute(CheckVersionResp result);

    void onCancelled();
}
