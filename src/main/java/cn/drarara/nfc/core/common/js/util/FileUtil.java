/*
 * Strips the directory and the last extension from a path.
 */
package cn.drarara.nfc.core.common.js.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 描述：不带目录和扩展名的文件名，如/a/b/photo.jpg为photo
	 */
	public static String getFileNameNoExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// Requiring dot > 0 keeps a name such as .nomedia whole instead of turning it into an
		// empty string.
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
