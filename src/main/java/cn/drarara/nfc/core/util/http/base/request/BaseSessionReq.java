/*
 * Adds a card session id to the mobile request; the id stays null until setCardSessionId is
 * called.
 */
package cn.drarara.nfc.core.util.http.base.request;

/**
 * 请求类<br>
 */
public class BaseSessionReq extends BaseMobileReq {

	private static final long serialVersionUID = 1L;
	/** @Fields:会话ID */
	private String cardSessionId;

	public String getCardSessionId() {
		return cardSessionId;
	}

	public void setCardSessionId(String cardSessionId) {
		this.cardSessionId = cardSessionId;
	}

}
