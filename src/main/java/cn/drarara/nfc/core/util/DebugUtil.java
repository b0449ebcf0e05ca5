/*
 * Logging wrappers that write to the Android log only in debug builds, plus a helper that renders
 * a throwable's stack trace as text regardless of build type.
 */
package cn.drarara.nfc.core.util;

import android.util.Log;

import cn.drarara.nfc.core.BuildConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 调试日志工具类，只在BuildConfig.DEBUG时输出
 */
public class DebugUtil {

	public static void debug(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void error(String tag, String msg, Throwable e) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg, e);
		}
	}

	public static void error(String tag, Throwable e) {
		// Uses the exception's own message as the log text.
		error(tag, e.getMessage(), e);
	}

	/**
	 * 描述：异常的堆栈信息
	 */
	public static String getCrashInfo(Throwable e) {
		StringWriter writer = new StringWriter();
		// The stack trace is written into an in-memory buffer rather than the log, so callers can
		// store or send it.
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
