/*
 * Collection helpers that treat a null collection as empty for sizing, iterating and joining, plus
 * a Java-serialization round trip between objects and byte arrays. uniqueList changes the list it
 * is given. Serialization returns null on failure, while deserialization throws.
 */
package ralrotra.basic.util;

import ralrotra.basic.exception.RalroTraRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 其他辅助类
 */
public class MiscUtil {

	private MiscUtil() {
	}

	/**
	 * 获取集合的迭代器,即使集合为null,也返回一个空的迭代器
	 * 
	 */
	public static Iterator getIterator(Collection col) {
		if (col == null) {
			// Callers can loop over a null collection without their own null check.
			return EmptyIterator.iterator;
		}
		return col.iterator();
	}

	/**
	 * 将List去掉重复值
	 * 
	 */
	public static List uniqueList(List list) {
		if (isNullOrEmptyCollection(list)) {
			return list;
		}
		// First occurrences are kept in their order and nulls are dropped, so [a, null, b, a]
		// becomes [a, b]. Each contains call scans the growing list.
		List l = new ArrayList();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj == null || l.contains(obj)) {
				continue;
			}
			l.add(obj);
		}
		// The argument itself is cleared and refilled, so it must be modifiable, and every holder
		// of it sees the change. Null or empty input comes back untouched.
		list.clear();
		list.addAll(l);
		return list;
	}

	/**
	 * 获取集合的大小,如果集合没有初始化,返回个数为0
	 * 
	 */
	public static int getCollectionSize(Collection col) {
		if (col == null) {
			return 0;
		}
		return col.size();
	}

	/**
	 * 将指定集合使用指定前缀/间隔符/后缀组合为一个字符串后添加到指定StringBuffer后面,
	 * 当集合为空时,将前缀加一个后缀添加到指定StringBuffer后面
	 * 
	 * @param col
	 *            被遍历的collection,如果为空,将返回$preStr$postStr
	 * @param sb
	 *            指定的待组合的StringBuffer,不能为空
	 * @param preStr
	 *            各个字符串的前缀,为null的话生成为空字符串
	 * @param postStr
	 *            各个字符串的后缀,为null的话生成为空字符串
	 * @param seperator
	 *            各个字符串的间隔符,为null的话生成为无间隔字符串
	 */
	public static StringBuffer implodeCollectionEx(StringBuffer sb, Collection col, String preStr, String postStr, String seperator) {
		// An empty or null collection still gets the prefix and suffix, so "[" and "]" append [].
		if (isNullOrEmptyCollection(col)) {
			if (preStr != null) {
				sb.append(preStr);
			}
			if (postStr != null) {
				sb.append(postStr);
			}
			return sb;
		}
		Iterator it = col.iterator();
		// b records that an element has already been written, so the separator goes only between
		// items. For example, [1, 2] with "<", ">" and "," appends <1>,<2>.
		boolean b = false;
		while (it.hasNext()) {
			Object obj = it.next();
			if (b) {
				if (seperator != null) {
					sb.append(seperator);
				}
				if (preStr != null) {
					sb.append(preStr);
				}
				// A null element still gets its prefix and suffix, leaving an empty slot between
				// them.
				if (obj != null) {
					sb.append(obj);
				}
				if (postStr != null) {
					sb.append(postStr);
				}
				continue;
			}
			if (preStr != null) {
				sb.append(preStr);
			}
			if (obj != null) {
				sb.append(obj);
			}
			if (postStr != null) {
				sb.append(postStr);
			}
			b = true;
		}
		return sb;
	}

	/**
	 * 返回集合是否为null或集合中没有任何元素
	 * 
	 */
	public static boolean isNullOrEmptyCollection(Collection col) {
		if (col == null) {
			return true;
		}
		return col.isEmpty();
	}

	/**
	 * 将对象转换为byte数组,如果对象为null,返回null
	 * 
	 * @param obj
	 * @return byte数组
	 */
	public static byte[] objSerializeToByteArray(Serializable obj) {
		if (obj == null) {
			return null;
		}
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream objOut = null;
		try {
			// Any exception during writing, such as an object graph that is not serializable,
			// makes the method return null.
			objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(obj);
			return byteOut.toByteArray();
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 将byte数组转换为对象,如果byte数组为null,返回null,如果转换过程中出现异常,抛出EABnPRuntimeException
	 * 
	 * @param byteArray
	 *            byte数组
	 */
	public static Object byteArrayAntiSerializeToObj(byte[] byteArray) {
		if (byteArray == null) {
			return null;
		}
		ByteArrayInputStream byteIn = null;
		ObjectInputStream objIn = null;
		Object obj = null;
		// Unlike serialization, a failure here is thrown as RalroTraRuntimeException rather than
		// returned as null.
		try {
			byteIn = new ByteArrayInputStream(byteArray);
			objIn = new ObjectInputStream(byteIn);
			// The stored object's class must be loadable here, or readObject fails and the
			// exception below is thrown.
			obj = objIn.readObject();
			objIn.close();
			byteIn.close();
			return obj;
		} catch (Exception ex) {
			throw new RalroTraRuntimeException("将byte数组转换为对象失败", ex);
		}
	}

}
