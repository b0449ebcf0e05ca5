/*
 * Byte-array copy helper.
 */
package cn.drarara.nfc.core.util.se;

/**
 * 字节数组工具类
 */
public class ByteUtil {

	/**
	 * 描述：从src的srcPos起复制length个字节到dest的destPos起
	 */
	public static void copyByte(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
		// Throws IndexOutOfBoundsException when a range runs past either array; copies within one
		// array behave as if through a temporary buffer.
		System.arraycopy(src, srcPos, dest, destPos, length);
	}
}
