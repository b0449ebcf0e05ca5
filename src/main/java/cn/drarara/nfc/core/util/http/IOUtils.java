/*
 * Network checks and stream reading.
 */
package cn.drarara.nfc.core.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络与流工具类
 */
public class IOUtils {

	/**
	 * 描述：当前活动网络是否已连接
	 */
	public static boolean networkIsAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 描述：按UTF-8读完并关闭流
	 */
	public static String stream2String(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks until read returns -1.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decodes once at the end, so a multibyte UTF-8 character split across two chunks
			// stays intact.
			return out.toString("UTF-8");
		} finally {
			// The stream is closed even when reading throws.
			in.close();
		}
	}
}
