/*
 * Static reflection helpers for null-tolerant equality and toString, creating objects from a class
 * name, fetching singletons through a named static method, and walking superclass chains to test
 * class or interface ancestry. The creation and lookup methods report problems as GResult failures
 * instead of throwing. A failure carries a message and, where an exception was caught, that
 * exception as its cause.
 */
package ralrotra.basic.util;

import ralrotra.basic.result.GResult;

import java.lang.reflect.Method;

/**
 * 类操作辅助类
 */
public final class ClassUtil {
	public static final String JAVA_PACKAGE_SEPARATOR = ".";

	private ClassUtil() {
	}

	/**
	 * 返回对象的字符串形式,如果对象为null,返回null
	 * 
	 */
	public static String toString(Object obj) {
		if (obj == null) {
			return null;
		}
		return obj.toString();
	}

	/**
	 * 判断两个对象是否相等
	 * 
	 */
	public static boolean isEquals(Object obj1, Object obj2) {
		if (obj1 == null && obj2 == null) {
			return true;
		}
		if (obj1 == null || obj2 == null) {
			return false;
		}
		// Class names are compared first, so objects of different runtime classes are never equal,
		// even when their equals would accept each other.
		if (!obj1.getClass().getName().equals(obj2.getClass().getName())) {
			return false;
		}
		return obj1.equals(obj2);
	}

	/**
	 * 新建出类名所代表类的一个实例
	 * 
	 */
	public static GResult newInstanceOfClass(String className) {
		if (StringUtil.isNullOrEmptyStr(className)) {
			return GResult.newFailureResult("类名为空").addErrMsgPreStr("新建类实例失败").toGResult();
		}
		Object obj;
		try {
			Class c = Class.forName(className);
			// This needs an accessible no-argument constructor. Any exception, including a class
			// that cannot be found, becomes a failure result.
			obj = c.newInstance();
		} catch (Exception ex) {
			return GResult.newFailureResult("新建类实例失败", ex);
		}
		return GResult.newSuccessResult(obj);
	}

	/**
	 * 获取类的实例,遵循单例模式,使用默认的实例化方法getInstance
	 * 
	 */
	public static GResult getInstanceOfClass(String className) {
		// Looks up a public static getInstance method that takes no parameters.
		return getInstanceOfClass(className, "getInstance", null, null);
	}

	/**
	 * 获取类的实例,遵循单例模式
	 * 
	 */
	public static GResult getInstanceOfClass(String className, String instanceGetterMethodName, Class[] parameterTypes, Object[] args) {
		if (StringUtil.isNullOrEmptyStr(className)) {
			return GResult.newFailureResult("类名为空");
		}
		if (StringUtil.isNullOrEmptyStr(instanceGetterMethodName)) {
			return GResult.newFailureResult("类实例获取方法为空");
		}
		Class c = null;
		Method m = null;
		try {
			c = Class.forName(className);
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuffer("无法找到类 ").append(className).toString(), ex);
		}
		try {
			// getMethod finds only public methods, inherited ones included. A null parameterTypes
			// means no parameters.
			m = c.getMethod(instanceGetterMethodName, parameterTypes);
		} catch (Exception ex) {
			String[] sa = { "无法获取", className, "的实例化方法", instanceGetterMethodName };
			String str = StringUtil.joinStringArray(sa);
			return GResult.newFailureResult(null, str, ex);
		}
		Object obj = null;
		try {
			// The receiver is null, so the getter must be static. A null args array counts as no
			// arguments.
			obj = m.invoke(null, args);
		} catch (Exception ex) {
			return GResult.newFailureResult(null, new StringBuffer("调用类").append(className).append("的实例获取方法失败").append(instanceGetterMethodName).toString(), ex);
		}
		// A getter that returns null is reported as a failure, so a success result always holds an
		// object.
		if (obj == null) {
			return GResult.newFailureResult(new StringBuffer("调用类").append(className).append("的实例获取方法返回空值").append(instanceGetterMethodName).toString());
		}
		return GResult.newSuccessResult(obj);
	}

	/**
	 * 判断类是否和另一个类的类型相同或其父类为另一个类的类型
	 * 
	 */
	public static boolean isSameOrSuperClass(Class c, Class sc) {
		if (c == null || sc == null) {
			return false;
		}
		if (c.equals(sc)) {
			return true;
		}
		// Only the superclass chain is walked and interfaces are not examined, so an interface
		// given as sc matches only when c is that same interface.
		Class cc = c.getSuperclass();
		while (cc != null) {
			if (cc.equals(sc)) {
				return true;
			}
			cc = cc.getSuperclass();
		}
		return false;
	}

	/**
	 * 判断对象是否实现了指定接口
	 * 
	 */
	public static boolean isInterfaceImplents(Object obj, Class interfaceClass) {
		// Delegates to the name-based overload. obj and interfaceClass must be non-null, because
		// getClass and getName are called on them directly.
		return isInterfaceImplents(obj.getClass(), interfaceClass.getName());
	}

	/**
	 * 判断类是否实现了指定接口
	 * 
	 */
	public static boolean isInterfaceImplents(Class c, String interfaceName) {
		if (c == null) {
			return false;
		}
		if (StringUtil.isNullOrEmptyStr(interfaceName)) {
			// A null or empty interface name counts as implemented.
			return true;
		}
		// getInterfaces returns only the interfaces a class declares directly. Each superclass is
		// then checked the same way, and interfaces that extend other interfaces are not followed.
		Class[] is = c.getInterfaces();
		for (int i = 0; i < is.length; i++) {
			if (is[i].getName().equals(interfaceName)) {
				return true;
			}
		}
		Class superClass = c.getSuperclass();
		while (superClass != null) {
			is = superClass.getInterfaces();
			for (int i = 0; i < is.length; i++) {
				if (is[i].getName().equals(interfaceName)) {
					return true;
				}
			}
			superClass = superClass.getSuperclass();
		}
		return false;
	}

}
