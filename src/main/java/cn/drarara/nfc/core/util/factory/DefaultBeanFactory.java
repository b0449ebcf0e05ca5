/*
 * Keeps one object per exact Class key, which addBean stores and getBean reads back, together with
 * the Android context and its files-directory path captured at construction.
 */
package cn.drarara.nfc.core.util.factory;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的bean工厂，按类型保存bean对象
 */
public class DefaultBeanFactory implements BeanFactory {
	private Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();
	private Context context;
	private String filePath;

	public DefaultBeanFactory(Context context) {
		this.context = context;
		filePath = this.context.getFilesDir().getPath();
	}

	@Override
	public Context getContext() {
		return context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getBean(Class<T> clazz) {
		return (T) beans.get(clazz);
	}

    @Override
    public String getFilePath() {
        return filePath;
    }

    /**
     * A null object or one that is not an instance of clazz throws IllegalArgumentException;
     * registering the same class again replaces the earlier object.
     */
    public final void addBean(Class<?> clazz, Object obj) {
		if (clazz.isInstance(obj))
			beans.put(clazz, obj);
		else
			throw new IllegalArgumentException();
	}
}
