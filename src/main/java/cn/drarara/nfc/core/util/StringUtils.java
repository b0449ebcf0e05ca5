/*
 * Null-safe emptiness and blankness checks for strings.
 */
package cn.drarara.nfc.core.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * 描述：null或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 描述：null、空串或只含空白字符
	 */
	public static boolean isBlank(String str) {
		// trim removes every character up to and including the space, so "  \t" counts as blank.
		return isEmpty(str) || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
