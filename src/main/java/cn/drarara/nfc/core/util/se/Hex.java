/*
 * Converts between bytes and hexadecimal text; encoding gives uppercase, two digits per byte.
 */
package cn.drarara.nfc.core.util.se;

/**
 * 十六进制编解码
 */
public class Hex {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * 描述：字节转为大写十六进制文本
	 */
	public static String encodeHexString(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The mask is needed because a byte sign-extends: 0xAB is -85, and >> 4 gives
			// 0xFFFFFFFA, which & 0x0F turns into 0xA.
			out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
			out[2 * i + 1] = DIGITS[data[i] & 0x0F];
		}
		return new String(out);
	}

	/**
	 * 描述：十六进制文本（大小写均可）转为字节
	 */
	public static byte[] decodeHexString(String hex) {
		// An odd length cannot form whole bytes, so it is rejected before any parsing.
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd number of hex digits: " + hex);
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Radix 16 accepts both cases; "FF" parses to 255 and the cast gives -1. A pair that
			// is not hex throws NumberFormatException.
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}
}
