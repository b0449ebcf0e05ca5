/*
 * Intent extra key and the three request codes that CameraJsExecutor uses to tell its activity
 * results apart.
 */
package cn.drarara.nfc.core.common.js.util;

/** 
 * Constants
 * 
 */
public class Cons {
	/**JSEXECUTOR_KEY	*/
	public static final String JSEXECUTOR_KEY = "JsExecutor_key";
	/**REQCODE_CAPTURE	*/
	public static final int REQCODE_CAPTURE = 0X01;
	
	public static final int IMAGE_REQUEST_CODE = 0X02;
	
	public static final int RESULT_REQUEST_CODE = 0X03;
}
