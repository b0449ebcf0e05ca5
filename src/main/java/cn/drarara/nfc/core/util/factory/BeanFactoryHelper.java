/*
 * Holds one shared BeanFactory in a static field; getBeanFactory returns null until setBeanFactory
 * runs.
 */
package cn.drarara.nfc.core.util.factory;

/**
 * bean工厂帮助类
 */
public final class BeanFactoryHelper {
	private static BeanFactory beanFactory;
	
	public static BeanFactory getBeanFactory(){
		return beanFactory;
	}

	public static void setBeanFactory(BeanFactory beanFactory) {
		BeanFactoryHelper.beanFactory = beanFactory;
	}
	
}
