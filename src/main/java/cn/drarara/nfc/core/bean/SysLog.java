/*
 * Holds a log type code and its text, set once in the constructor and only read afterwards through
 * the getters.
 */
package cn.drarara.nfc.core.bean;

/**
 * 系统日志，见SysLogDAO
 */
public class SysLog {
	/** 日志类型，如SysLogDAO.LOGTYPE_REG */
	private int type;
	/** 日志内容 */
	private String content;

	public SysLog(int type, String content) {
		this.type = type;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
