/*
 * Holds the result of an operation: an integer code, an optional single body object, an optional
 * message and a map of named bodies that is created lazily. Each constructor sets only the fields
 * it takes and leaves the rest null. The type parameter T is not used by any member.
 */
package cn.drarara.nfc.core.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OptModel<T> implements Serializable{
	private static final long serialVersionUID = 2152537110277227902L;
	private int optCode;
	private Object bodyObj;
	private String msg;

	/**
	 * Stays null until the first addBody; the readers below treat null as an empty map.
	 */
	private Map<String, Object> bodys;

	public OptModel(int optCode, Object bodyObj, String msg) {
		super();
		this.optCode = optCode;
		this.bodyObj = bodyObj;
		this.msg = msg;
	}

	public OptModel(int optCode, Object bodyObj) {
		super();
		this.optCode = optCode;
		this.bodyObj = bodyObj;
	}

	public OptModel(int optCode) {
		super();
		this.optCode = optCode;
	}

	public OptModel(int optCode, String msg) {
		super();
		this.optCode = optCode;
		this.msg = msg;
	}

	/**
	 * @return the optCode
	 */
	public int getOptCode() {
		return optCode;
	}

	/**
	 * @param optCode
	 *            the optCode to set
	 */
	public void setOptCode(int optCode) {
		this.optCode = optCode;
	}

	/**
	 * @return the bodyObj
	 */
	public Object getBodyObj() {
		return bodyObj;
	}

	/**
	 * @param bodyObj
	 *            the bodyObj to set
	 */
	public void setBodyObj(Object bodyObj) {
		this.bodyObj = bodyObj;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 描述：添加body对象
	 * 
	 * @param key
	 * @param body
	 */
	public void addBody(String key, Object body) {
		if (bodys == null) {
			bodys = new HashMap<String, Object>();
		}
		// A repeated key replaces the earlier value.
		bodys.put(key, body);
	}

	/**
	 * 描述：判定bodys中是否存在给定的键
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey4Body(String key) {
		// Returns true for a key stored with a null value, while getBody returns null both for
		// that case and for a missing key.
		if (bodys != null && bodys.containsKey(key)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 描述：获取存储的body
	 * 
	 * @param key
	 * @return body 如果没有body对应key或者不存在返回null
	 */
	public Object getBody(String key) {
		if (bodys != null) {
			return bodys.get(key);
		} else {
			return null;
		}
	}
}
