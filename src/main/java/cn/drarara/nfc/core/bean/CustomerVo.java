/*
 * Serializable customer value with no fields of its own.
 */
package cn.drarara.nfc.core.bean;

import java.io.Serializable;

/**
 * 卡客户信息，CustomerListResp的列表元素
 */
public class CustomerVo implements Serializable {
	private static final long serialVersionUID = 1L;
}
