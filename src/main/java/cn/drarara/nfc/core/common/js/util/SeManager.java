package cn.drarara.nfc.core.common.js.util;

import android.os.RemoteException;

/** 
 * SEManager(NFC SE操作部分接口定义)
 * 
 */
public interface SeManager {

	/**
	 * openSEChannel:<br> 
	 * (打开特定AID对应卡的操作通道)
	 * @param aid	    要打开通道的AID
	 * @return 			打开通道的结果
	 * @throws 			RemoteException
	 */
	public int openSEChannel(String aid) throws RemoteException;
	
	/**
	 * closeSEChannel:<br> 
	 * 关闭操作通道
	 */
	public void closeSEChannel();
	
	/**
	 * transceiveAPDU:<br> 
	 * 在SE中执行APDU命令，并获取得返回结果
	 * @param command	要执行的APDU命令
	 * @return 			APDU命令返回值
	 * @throws 			RemoteException
	 */
	public String transceiveAPDU(String command) throws RemoteException;
	
	/**
	 * get misdn
	 * @return String 返回MSISDN
	 */
	public String getMisdn();
	
	/**
	 * get userInfo
	 * @return String 返回userInfo
	 */
	public String getUserInfo();
	
}
