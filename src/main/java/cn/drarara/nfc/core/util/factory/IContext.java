package cn.drarara.nfc.core.util.factory;

import android.content.Context;

/**
 * 持有Android上下文的接口
 */
public interface IContext {

	/**
	 * 设置该实体类持有的Android上下文
	 * 
	 * @param context
	 */
    void setContext(Context context);
}
