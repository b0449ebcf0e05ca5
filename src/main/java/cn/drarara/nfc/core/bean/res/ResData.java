package cn.drarara.nfc.core.bean.res;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Response record of a result code, a message and a body string, exposed both as public fields and
 * through accessors.
 */
public class ResData implements Serializable{
	private static final long serialVersionUID = 7749848030467045569L;
	
	
	public int RESULT;  //结果码
	public String MSG; //消息提示
	public String BODY;	//结果内容
	
	/**
	 * Leaves RESULT at 0 and MSG and BODY null.
	 */
	public ResData() {};
	public ResData(int rESULT, String mSG) {
		RESULT = rESULT;
		MSG = mSG;
	}
	
	public int getRESULT() {
		return RESULT;
	}
	public void setRESULT(int rESULT) {
		RESULT = rESULT;
	}
	public String getMSG() {
		return MSG;
	}
	public void setMSG(String mSG) {
		MSG = mSG;
	}
	public String getBODY() {
		return BODY;
	}
	public void setBODY(String bODY) {
		BODY = bODY;
	}
	
	@Override
	public String toString() {
		// Serialises the whole object to a JSON string with fastjson, so logging it shows every
		// field.
		return JSONObject.toJSONString(this);
	}
}
