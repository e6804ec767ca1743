/*
 * Converts Domino-style hierarchical names between a full form, where slash-separated parts carry
 * CN=, OU= or O= labels, an abbreviated form without labels, and the bare common name. Every
 * method returns null or empty input unchanged. Each one works by splitting on the slash and
 * trimming around the equals sign with StringUtil helpers.
 */
package ralrotra.basic.util;

import ralrotra.basic.util.array.ArrayUtil;

/**
 * Domino相关工具类
 */
public class DominoUtil {
	private static final String EQUAL = "=";
	private static final String SEPERATOR = "/";
	private static final String O = "O";
	private static final String OU = "OU";
	private static final String CN = "CN";

	private DominoUtil() {
	}

	/**
	 * 将指定的全称名称转换为普通名称
	 * 
	 */
	public static String toNormalName(String name, String seperator) {
		if (StringUtil.isNullOrEmptyStr(name)) {
			return name;
		}
		// The input is always split on the slash, not on the seperator parameter. Parts are
		// visited from last to first, so CN=a/OU=b/O=c with seperator "." becomes c.b.a. Parts
		// without "=" are skipped, and a null seperator joins the values with nothing between
		// them.
		String[] sa = StringUtil.split(name, SEPERATOR);
		int n = sa.length - 1;
		String r = "";
		for (int i = n; i >= 0; i--) {
			if (StringUtil.isContains(sa[i], EQUAL)) {
				sa[i] = StringUtil.getRightString(sa[i], EQUAL);
				if (seperator == null) {
					r = r + sa[i];
					continue;
				}
				if (i == n) {
					r = sa[i];
					continue;
				}
				r = r + seperator + sa[i];
			}
		}
		return r;
	}

	/**
	 * 将指定name转换为CN形式
	 * 
	 */
	public static String toCN(String name) {
		if (StringUtil.isNullOrEmptyStr(name)) {
			return name;
		}
		// Only the first slash-separated part is kept, and then its label is dropped, so CN=a/O=c
		// gives a.
		if (StringUtil.isContains(name, SEPERATOR)) {
			name = StringUtil.getLeftString(name, SEPERATOR);
		}
		if (StringUtil.isContains(name, EQUAL)) {
			name = StringUtil.getRightString(name, EQUAL);
		}
		return name;
	}

	/**
	 * 将指定的全称名称转换为简称形式
	 * 
	 */
	public static String toAbbName(String name) {
		if (StringUtil.isNullOrEmptyStr(name)) {
			return name;
		}
		// A name without "=" is taken as already abbreviated and returned as is.
		if (!StringUtil.isContains(name, EQUAL)) {
			return name;
		}
		String[] sa = StringUtil.split(name, SEPERATOR);
		int n = ArrayUtil.getArraySize(sa);
		for (int i = 0; i < n; i++) {
			if (StringUtil.isContains(sa[i], EQUAL)) {
				sa[i] = StringUtil.getRightString(sa[i], EQUAL);
			}
		}
		return StringUtil.joinStringArray(sa, SEPERATOR);
	}

	/**
	 * 将指定的简称名称转换为全称形式
	 * 
	 */
	public static String toFullName(String name) {
		if (StringUtil.isNullOrEmptyStr(name)) {
			return name;
		}
		// Any "=" means the name is treated as already full.
		if (StringUtil.isContains(name, EQUAL)) {
			return name;
		}
		if (!StringUtil.isContains(name, SEPERATOR)) {
			// A single part becomes an organisation, so x gives O=x.
			return new StringBuffer(O).append(EQUAL).append(name).toString();
		}
		String[] sa = StringUtil.split(name, SEPERATOR);
		int n = ArrayUtil.getArraySize(sa) - 1;
		// The first part becomes the common name, the last the organisation, and every middle part
		// an OU, so a/b/c gives CN=a/OU=b/O=c.
		sa[0] = new StringBuffer(CN).append(EQUAL).append(sa[0]).toString();
		sa[n] = new StringBuffer(O).append(EQUAL).append(sa[n]).toString();
		for (int i = 1; i < n; i++) {
			sa[i] = new StringBuffer(OU).append(EQUAL).append(sa[i]).toString();
		}
		return StringUtil.joinStringArray(sa, SEPERATOR);
	}

}
