/*
 * Reads APDU responses given either as raw bytes or as hex strings, where the last two bytes (four
 * hex characters) are the status word. The methods split a response into data and status, or test
 * the status for success (9000), file not found (6A82) or a 61xx reply.
 */
package cn.drarara.nfc.core.util.se;

import cn.drarara.nfc.core.util.StringUtils;

import java.util.Locale;

/**
 * Apdu工具类
 *
 */
public class ApduUtil {
    /**
     * Throws when the input is blank or shorter than one status word; upper-casing the string lets
     * lowercase hex such as 016a82 match.
     */
    public static boolean checkFileNotFound(String resAllData) throws IllegalAccessException {
        if (StringUtils.isBlank(resAllData) || resAllData.length() < 4) {
            throw new IllegalAccessException("接受数据长度不正确！");
        }
        return StringUtils.isNotBlank(resAllData) ? resAllData.toUpperCase(Locale.CHINA).endsWith("6A82") : false;
    }

    public static boolean checkFileNotFound(byte[] resAllData) throws IllegalAccessException {
        if (resAllData == null || resAllData.length < 2) {
            throw new IllegalAccessException("接受数据长度不正确！");
        }
        return (resAllData[resAllData.length - 2] == (byte) 0x6A
                && resAllData[resAllData.length - 1] == (byte) 0x82);
    }

    /**
     * Only an exact four-character reply that starts with 61 counts: 6110 returns 10, while 611090
     * or 9000 return null.
     */
    public static String check61Success(String resAllData) {
        if (StringUtils.isNotBlank(resAllData) && resAllData.length() == 4 && resAllData.startsWith("61")) {
            return resAllData.substring(2);
        }
        return null;
    }

    public static boolean checkSuccess(byte[] resAllData) {
        if (resAllData == null || resAllData.length < 2) {
            return false;
        }
        return (resAllData[resAllData.length - 2] == (byte) 0x90
                && resAllData[resAllData.length - 1] == (byte) 0x00);
    }

    /**
     * A string of just 9000 returns true even though it carries no data.
     */
    public static boolean checkSuccess(String resAllData) {
        if (StringUtils.isNotBlank(resAllData)) {
            return resAllData.endsWith("9000");
        }
        return false;
    }

    /**
     * Expects at least two bytes; it hex-encodes only the last two, so {0x01, 0x90, 0x00} gives
     * the hex of 90 00.
     */
    public static String getOpCode(byte[] resAllData) {
        byte[] res = new byte[2];
        ByteUtil.copyByte(resAllData, resAllData.length - 2, res, 0, res.length);
        return Hex.encodeHexString(res);
    }

    public static String getOpCode(String resAllData) {
        return resAllData.substring(resAllData.length() - 4);
    }

    /**
     * Drops the last two bytes; a one-byte input gives a negative array size and throws
     * NegativeArraySizeException.
     */
    public static byte[] getResData(byte[] resAllData) {
        byte[] res = new byte[resAllData.length - 2];
        ByteUtil.copyByte(resAllData, 0, res, 0, res.length);
        return res;
    }

    public static byte[] getResData(String resAllData) {
        return Hex.decodeHexString(getResDataStr(resAllData));
    }

    /**
     * 获取返回apdu数据，不带返回码
     */
    public static String getResDataStr(String resAllData) {
        // Needs at least four characters, or substring throws; for example, 01029000 gives 0102.
        return resAllData.substring(0, resAllData.length() - 4);
    }

    /**
     * 获取返回apdu数据，不带返回码
     */
    public static String getResDataStr(byte[] resAllData) {
        return Hex.encodeHexString(getResData(resAllData));
    }

    /**
     * Strips the status word, then the first four hex characters of the data; for example,
     * 5A0412349000 gives 1234.
     */
    public static String getASN(byte[] resAllData) {
        String asn = getASNAll(resAllData);
        return asn.substring(4, asn.length());
    }

    public static String getASN(String resAllData) {
        String asn = getASNAll(resAllData);
        return asn.substring(4, asn.length());
    }

    public static String getASNAll(byte[] resAllData) {
        return Hex.encodeHexString(getResData(resAllData));
    }

    public static String getASNAll(String resAllData) {
        return getResDataStr(resAllData);
    }
}
