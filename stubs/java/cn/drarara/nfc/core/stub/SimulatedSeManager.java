package cn.drarara.nfc.core.stub;

import android.content.Context;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import cn.drarara.nfc.core.bean.mocam.SimInfo;
import cn.drarara.nfc.core.common.js.util.SeManager;
import cn.drarara.nfc.core.util.DeviceUtil;
import cn.drarara.nfc.core.util.cons.ResConst;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * STAND-IN, not the real secure element. The phone's SE and the carrier wallet service behind
 * SeManager are a device this machine lacks; this emulates one card holding one applet
 * (APPLET_AID), so that the nfc_swp bridge can run. Phone number, IMEI and IMSI come from the
 * telephony service; the SEID is the SIM's ICCID.
 */
public class SimulatedSeManager implements SeManager {
	/** AID of the one applet on the emulated card */
	public static final String APPLET_AID = "A0000003330101";
	/** SELECT by name: CLA 00, INS A4, P1 04, then P2, Lc and the AID */
	private static final String SELECT_BY_NAME = "00A404";
	private static final String APDU_FILE_NOT_FOUND = "6A82";

	private final Context context;
	private boolean channelOpen;

	public SimulatedSeManager(Context context) {
		this.context = context;
	}

	@Override
	public int openSEChannel(String aid) {
		if (!APPLET_AID.equalsIgnoreCase(aid)) {
			return ResConst.ERROR_CODE_OPENCARDFAIL;
		}
		channelOpen = true;
		return 0;
	}

	@Override
	public void closeSEChannel() {
		channelOpen = false;
	}

	@Override
	public String transceiveAPDU(String command) throws RemoteException {
		if (!channelOpen) {
			throw new RemoteException("no channel open");
		}
		String apdu = command.toUpperCase(Locale.ROOT);
		if (apdu.startsWith(SELECT_BY_NAME) && apdu.length() >= 10) {
			int lc = Integer.parseInt(apdu.substring(8, 10), 16);
			String aid = apdu.substring(10, Math.min(apdu.length(), 10 + lc * 2));
			return APPLET_AID.equals(aid) ? ResConst.APDU_SUCCESS : APDU_FILE_NOT_FOUND;
		}
		return ResConst.APDU_UNKNOWN;
	}

	@Override
	public String getMisdn() {
		return telephony().getLine1Number();
	}

	@Override
	public String getUserInfo() {
		SimInfo info = new SimInfo();
		info.IMEI = telephony().getImei();
		info.IMSI = telephony().getSubscriberId();
		info.SEID = DeviceUtil.getICCID(context);
		info.setPhoneNum(getMisdn());
		return JSONObject.toJSONString(info);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
