package cn.drarara.nfc.core.util.factory;

import android.content.Context;

/**
 * bean工厂
 */
public interface BeanFactory {
	/**
	 * 获取Android上下文
	 * @return
	 */
	Context getContext();

	/**
	 * 获取指定类型的bean
	 * 
	 * @param clazz
	 * @return
	 */
	<T>T getBean(Class<T> clazz);

    /**
     * DefaultBeanFactory returns the app's internal files directory, read once at construction.
     */
    String getFilePath();
}
