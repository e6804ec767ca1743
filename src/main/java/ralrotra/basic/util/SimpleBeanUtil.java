/*
 * Reads a bean property as text: it builds the getter name, invokes that getter by reflection, and
 * returns null for every failure.
 */
package ralrotra.basic.util;

import java.lang.reflect.Method;

/**
 * 简单JavaBean操作辅助类
 */
public class SimpleBeanUtil {

	private SimpleBeanUtil() {
	}

	/**
	 * 获取指定持有对象中指定属性的reader方法的返回值,如果指定参数为null或任一过程中出现问题,返回null
	 * 
	 */
	public static String getPropertyString(Object obj, String propertyName) {
		if (obj == null) {
			return null;
		}
		if (StringUtil.isNullOrEmptyStr(propertyName)) {
			return null;
		}
		// Only the first letter is upper-cased, so "name" calls getName. Only public get-prefixed
		// methods with no parameters are found.
		String mStr = new StringBuffer("get").append(propertyName.substring(0, 1).toUpperCase()).append(propertyName.substring(1)).toString();
		Method method = null;
		try {
			method = obj.getClass().getMethod(mStr, null);
		} catch (Exception ex) {
			return null;
		}
		Object rObj = null;
		try {
			rObj = method.invoke(obj, null);
		} catch (Exception ex) {
			return null;
		}
		if (rObj == null) {
			return null;
		}
		return rObj.toString();
	}

}
