/*
 * Stores the user's mobile number in the app's private nfc_core preferences. setContext must run
 * before getMobile or setMobile, because it opens the preferences file they use; until then both
 * fail on a null field.
 */
package cn.drarara.nfc.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.drarara.nfc.core.util.factory.IContext;

/**
 * SharedPreferences存取工具类
 */
public class PreferencesUtil implements IContext {
	private static final String PREFERENCES_NAME = "nfc_core";
	private static final String KEY_MOBILE = "mobile";

	private SharedPreferences preferences;

	@Override
	public void setContext(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 描述：保存的手机号，未保存时为null
	 */
	public String getMobile() {
		return preferences.getString(KEY_MOBILE, null);
	}

	public void setMobile(String mobile) {
		// apply writes to disk in the background; getMobile sees the new value at once.
		preferences.edit().putString(KEY_MOBILE, mobile).apply();
	}
}
