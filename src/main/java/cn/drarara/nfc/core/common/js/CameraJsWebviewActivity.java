package cn.drarara.nfc.core.common.js;

import android.content.Context;
import android.webkit.WebView;

import cn.drarara.nfc.core.common.js.base.JsExecutable;
import cn.drarara.nfc.core.common.js.webapi.CameraJsExecutor;

import java.util.ArrayList;
import java.util.List;

public class CameraJsWebviewActivity extends JsWebviewActivity {
	
	CameraJsExecutor cameraJsExecutor;
	
	@Override
	protected List<JsExecutable> getBindInterfaces(WebView webview, Context context) {
		cameraJsExecutor = new CameraJsExecutor(webview);
		cameraJsExecutor.setContext(this);
		List<JsExecutable> result = new ArrayList<JsExecutable>(1);
		result.add(cameraJsExecutor);
		return result;
	}
}
