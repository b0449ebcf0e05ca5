/*
 * Sets up the app's shared objects when the application is created: it builds a DefaultBeanFactory
 * from the application context, hands it to BeanFactoryHelper, and registers a CoreHttpUtil, a
 * PreferencesUtil and the device's MobileInfo as beans keyed by their class. It also keeps one
 * static stack of activities for the whole process, which callers push to and remove from, and
 * which is finished in one go on terminate or on request. A static SeManager slot stays null until
 * other code sets it.
 */
package cn.drarara.nfc.core;

import android.app.Activity;
import android.app.Application;

import cn.drarara.nfc.core.common.js.util.SeManager;
import cn.drarara.nfc.core.util.DeviceUtil;
import cn.drarara.nfc.core.util.PreferencesUtil;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.factory.DefaultBeanFactory;
import cn.drarara.nfc.core.util.http.CoreHttpUtil;

import java.util.Iterator;
import java.util.Stack;

/**
 ****************************************************************************************
 * 描述：基础的Application，应用程序的入口
 ****************************************************************************************
 */
public abstract class BaseApplication extends Application {
	private DefaultBeanFactory beanFactory = null;

	private static BaseApplication instance;

	/**
	 * 描述：创建时 构造beanfactory; 取得Helper的引用;存入httputil
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before the factory is built, so getInstance returns this object as soon as
		// onCreate starts; before that it returns null.
		instance = this;

		beanFactory = new DefaultBeanFactory(this.getApplicationContext());
		// The helper gets the same factory object, so beans added below and later through addBean
		// are visible through it too.
		BeanFactoryHelper.setBeanFactory(beanFactory);
		CoreHttpUtil httpUtil = new CoreHttpUtil();
		httpUtil.setContext(this.getApplicationContext());
		beanFactory.addBean(CoreHttpUtil.class, httpUtil);
		PreferencesUtil mPreferUtil = new PreferencesUtil();
		mPreferUtil.setContext(this.getApplicationContext());
		beanFactory.addBean(PreferencesUtil.class, mPreferUtil);

		DeviceUtil.MobileInfo mobileInfo = DeviceUtil.getMobileInfo(this
				.getApplicationContext());
		beanFactory.addBean(DeviceUtil.MobileInfo.class, mobileInfo);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * <p>
	 * {@link DefaultBeanFactory#addBean(Class, Object)}
	 * </p>
	 * 
	 * @param paramClass
	 * @param paramObject
	 */
	final protected void addBean(Class<?> paramClass, Object paramObject) {
		// Only valid after onCreate; before then beanFactory is null and this throws
		// NullPointerException.
		this.beanFactory.addBean(paramClass, paramObject);
	}

	/**
	 * {@link DefaultBeanFactory#getBean(Class)}
	 * 
	 * @param clazzName
	 * @return
	 */
	protected <T> T getBean(Class<T> clazzName) {
		return this.beanFactory.getBean(clazzName);
	}

	@Override
	public void onTerminate() {
		clearActivitiesFromStack();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * 描述：停止所有的ACTIVITY.
	 */
	public final void shutdownActivities() {
		clearActivitiesFromStack();
	}

	/*
	 * 入栈方法 栈生命周期为这个APP的生命周期
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * Returns the live static stack rather than a copy, so changes made by callers change the
	 * tracked activities.
	 */
	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	public void push(Activity activity) {
		activityStack.push(activity);
	}

	public void remove(Activity activity) {
		activityStack.remove(activity);
	}

	public void clearActivitiesFromStack() {
		// Removing through the iterator, not the stack, avoids a ConcurrentModificationException;
		// on an empty stack the loop does nothing.
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity ac = iterator.next();
			ac.finish();
			iterator.remove();
		}
	}

	public boolean isEmptyStack() {
		return activityStack.empty();
	}

	public Activity peek() {
		// Stack.peek throws EmptyStackException on an empty stack, so this check turns that case
		// into a null return.
		if (isEmptyStack()) {
			return null;
		}
		return activityStack.peek();
	}

	public int getActivityStackSize() {
		return activityStack.size();
	}
	
	/**
	 * Null until setSeManager is called; callers such as activity teardown dereference it
	 * directly.
	 */
	private static SeManager seManager;

	public static SeManager getSeManager() {
		return seManager;
	}

	public static void setSeManager(SeManager seManager) {
		BaseApplication.seManager = seManager;
	}
}
