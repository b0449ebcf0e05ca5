/*
 * Integer codes for the registration steps: 0 for success, 100 for user verification.
 */
package cn.drarara.nfc.core.util.cons;

public class RegStatus {
    public static final int RS_SUCCESS = 0;
    public static final int RS_verifyUser = 100;
    public static final int RS_getVerCode = 1;
    public static final int RS_getASN = 2;
    public static final int RS_submitRegisterSuccess = 3;
    public static final int RS_submitInitUserInfo = 4;
    public static final int RS_createSE = 5;
}
