/*
 * Static helpers for null-tolerant string handling, for writing and reading simple tagged text in
 * two syntaxes (angle-bracket XML-like nodes and square-bracket nodes), and for a reversible hex
 * escape. Node builders wrap a value between a head tag and a tail tag, first escaping reserved
 * characters with replaceSubString driven by the parallel reserved/replacement arrays. Readers
 * locate a value with getRightString and getLeftString and can undo the escaping with the same
 * arrays swapped. The list splitters cut with split on the tail-then-head boundary between
 * adjacent nodes, then trim the first and last pieces. All fields are static final, so the methods
 * need no particular call order.
 */
package ralrotra.basic.util;

import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.basic.util.bool.BoolUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StringUtil {

	/**
	 * These four are charset names, handed to String.getBytes and to the String constructor by
	 * changeEncode and toChinese.
	 */
	public static final String CHRSET_ISO8859 = "ISO8859_1";
	public static final String CHRSET_GBK = "GBK";
	public static final String CHRSET_GB2312 = "GB2312";
	public static final String CHRSET_UTF8 = "UTF-8";

	public static final String EMPTY_STRING = "";
	public static final String BLANK_STRING = " ";
	public static final String SINGLE_QUOTES = "'";
	public static final String NULL_STRING = "NULL";

	public static final String XMLNODE_PRE_LEFT = "<";
	public static final String XMLNODE_POST_LEFT = "</";
	public static final String XMLNODE_PRE_POST_RIGHT = ">";
	public static final String XMLNODE_SIMPLE_RIHGT = "/>";

	/**
	 * Parallel with XML_REPLACE_STRING_ARRAY: entry i of one maps to entry i of the other, so both
	 * must keep the same length and order. toProperXMLString walks them forward and
	 * revertXMLString walks them backward.
	 */
	public static final String[] XML_RESERVED_STRING_ARRAY = { "&", "\'", ">",
			"<", "\"" };
	public static final String[] XML_REPLACE_STRING_ARRAY = { "&amp;",
			"&apos;", "&gt;", "&lt;", "&quot;" };

	/**
	 * Parallel with EML_REPLACE_STRING_ARRAY. Because every "[" in a value becomes "&[", an
	 * escaped value can never contain a literal closing tag such as "[/x]", so getEMLNodeValue can
	 * stop at the first tail it finds.
	 */
	public static final String[] EML_RESERVED_STRING_ARRAY = { "&", "[", "]", };
	public static final String[] EML_REPLACE_STRING_ARRAY = { "&&;", "&[",
			"&]", };

	/**
	 * A head is "[name]" and a tail is "[/name]", mirroring the XML-like "<name>" and "</name>".
	 */
	public static final String EMLNODE_PRE_LEFT = "[";
	public static final String EMLNODE_POST_LEFT = "[/";
	public static final String EMLNODE_PRE_POST_RIGHT = "]";

	// 标签之前和之后的固定长度
	private static final int PRE_POST_LENGTH = 5;

	// 转义标记
	private static final String ESCAPE_MARK = "*";

	/**
	 * Null or "" is returned unchanged before the length check, so subString(null, 0) gives null,
	 * while subString("abc", 0) gives "", subString("abc", 2) gives "ab" and subString("abc", 5)
	 * gives "abc".
	 */
	public static String subString(String str, int length) {
		if (isNullOrEmptyStr(str))
			return str;
		if (length <= 0)
			return EMPTY_STRING;
		int l = str.length();
		if (l <= length)
			return str;
		else
			return str.substring(0, length);
	}

	/**
	 * Writes "<name>" with no escaping of the name; appendXMLNodeTail writes the matching
	 * "</name>", and callers place the content between the two calls.
	 */
	public static StringBuffer appendXMLNodeHead(StringBuffer sb,
			String nodeName) {
		sb.append(StringUtil.XMLNODE_PRE_LEFT).append(nodeName).append(
				StringUtil.XMLNODE_PRE_POST_RIGHT);
		return sb;
	}

	public static StringBuffer appendXMLNodeTail(StringBuffer sb,
			String nodeName) {
		sb.append(StringUtil.XMLNODE_POST_LEFT).append(nodeName).append(
				StringUtil.XMLNODE_PRE_POST_RIGHT);
		return sb;
	}

	/**
	 * Appends each element's toString with separators only between elements, so [1,2,3] with ","
	 * gives "1,2,3". A null or empty list leaves sb untouched.
	 */
	public static StringBuffer joinList(StringBuffer sb, List list,
			String seperator) {
		if (list == null)
			return sb;

		if (list.size() == 0)
			return sb;
		Iterator it = list.iterator();
		// The first element is taken before the loop so that no leading separator is written.
		sb.append((it.next()).toString());
		while (it.hasNext())
			sb.append(seperator).append((it.next()).toString());
		return sb;
	}

	/**
	 * 将List中所有数据使用seperator进行连接
	 * 
	 * @param list
	 *            List
	 * @param seperator
	 *            String
	 * @return String
	 */
	public static String joinList(List list, String seperator) {
		return joinList(new StringBuffer(), list, seperator).toString();
	}

	/**
	 * A linear search of sa. A null str counts as a member of any array, even a null one, because
	 * that check runs first; a non-null str is never a member of a null array.
	 */
	public static boolean isMember(String str, String[] sa, boolean caseSensitive) {
		if (str == null) {
			return true;
		}

		if (sa == null)
			return false;
		int n = sa.length;
		if (caseSensitive) {
			for (int i = 0; i < n; i++)
				if (str.equals(sa[i]))
					return true;
			return false;
		} else {
			for (int i = 0; i < n; i++)
				if (str.equalsIgnoreCase(sa[i]))
					return true;
			return false;
		}
	}

	/**
	 *
	 * @param sa1
	 *            String[]
	 * @param sa2
	 *            String[]
	 * @param caseSensitive
	 *            boolean
	 * @param all
	 *            boolean true：sa1必须是sa2的字集 false： sa1存在字段在sa2内就符合
	 * @return boolean
	 */
	public static boolean isMember(String[] sa1, String[] sa2,
			boolean caseSensitive, boolean all) {
		// With all true this is a subset test, and with all false an overlap test. Each element
		// goes through the single-string isMember, so null elements of sa1 always match. A null
		// sa1 gives true before sa2 is looked at; an empty sa1 gives true for all and false for
		// any.
		if (sa1 == null) {
			return true;
		}
		if (sa2 == null)
			return false;
		int n = sa1.length;
		if (all) {
			for (int i = 0; i < n; i++) {
				if (!isMember(sa1[i], sa2, caseSensitive)) {
					return false;
				}
			}
			return true;
		} else {
			for (int i = 0; i < n; i++) {
				if (isMember(sa1[i], sa2, caseSensitive)) {
					return true;
				}
			}
			return false;
		}
	}

	public static String trimString(String str) {
		if (str == null)
			return null;
		return str.trim();
	}

	/**
	 * Turns the chars back into ISO-8859-1 bytes and decodes those bytes as GBK, for text whose
	 * GBK bytes were earlier read as Latin-1.
	 */
	public static String toChinese(String str) {
		return changeEncode(str, CHRSET_ISO8859, CHRSET_GBK);
	}

	public static String toChinese(String str, String encode1) {
		return changeEncode(str, encode1, CHRSET_GBK);
	}

	/**
	 * The same byte reinterpretation with charsets chosen by the caller. Null or "" is returned
	 * unchanged, and an unsupported charset name ends in the swallowed exception, so the result is
	 * null rather than a string.
	 */
	public static String changeEncode(String str, String encode1, String encode2) {
		if (isNullOrEmptyStr(str))
			return str;
		String r = null;
		try {
			r = new String(str.getBytes(encode1), encode2);
		} catch (Exception ex) {

		}
		return r;
	}

	/**
	 * The MIME decoder ignores line separators and other characters outside the base64 alphabet,
	 * and the decoded bytes become text in the platform default charset. Any exception, including
	 * the one for a null input, yields "".
	 */
	public static String decodeBase64(String str64) {
		try {
			return new String(java.util.Base64.getMimeDecoder().decode(str64));
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * 将源串中的特殊字符编码为*hh或*uhhhh的十六进制转义格式。
	 *
	 * @param src
	 *            String
	 * @return String
	 */
	public static String encodeEscapeX(String src) {
		if (isNullOrEmptyStr(src)) {
			return src;
		}
		StringBuffer tmp = new StringBuffer();
		// Six chars per input char covers the longest form, "*uhhhh".
		tmp.ensureCapacity(src.length() * 6);
		for (int i = 0; i < src.length(); i++) {
			char j = src.charAt(i);
			// These Character tests are Unicode-wide, so cased letters such as 'é' pass through
			// unescaped. CJK ideographs have no case, so they are escaped.
			if (Character.isDigit(j) || Character.isLowerCase(j)
					|| Character.isUpperCase(j)) {
				tmp.append(j);
			} else if (j < 256) {
				// Chars below 256 become "*" plus exactly two lowercase hex digits. A space (0x20)
				// gives "*20", and a newline (0x0a) gives "*0a" thanks to the padding. "*" itself
				// gives "*2a", so a literal asterisk never reaches the decoder unescaped.
				tmp.append("*");
				if (j < 16) {
					tmp.append("0");
				}
				tmp.append(Integer.toString(j, 16));
			} else {
				// Other chars become "*u" plus four hex digits, e.g. U+4E2D gives "*u4e2d". 'u' is
				// not a hex digit, so the decoder tells the two forms apart by the character after
				// "*".
				tmp.append("*u");
				// Codes below 0x1000 are padded to four digits because the decoder always reads four
				// digits after "*u".
				if (j < 0x1000) {
					tmp.append("0");
				}
				tmp.append(Integer.toString(j, 16));
			}
		}
		return tmp.toString();
	}

	/**
	 * Only "" gives true; null gives false, unlike isNullOrEmptyStr.
	 */
	public static boolean isEmptyString(String str) {
		return EMPTY_STRING.equals(str);
	}

	/**
	 * Inverse of encodeEscapeX: text between escapes is copied as is, and "a*20*u4e2db" decodes to
	 * "a", a space, U+4E2D and "b". Each "*" must be followed either by "u" and four hex digits or
	 * by two hex digits; otherwise substring or parseInt throws.
	 */
	public static String decodeEscapeX(String src) {
		if (isNullOrEmptyStr(src)) {
			return src;
		}
		StringBuffer tmp = new StringBuffer();
		tmp.ensureCapacity(src.length());
		int lastPos = 0;
		int pos = 0;
		char ch;
		// Each pass either consumes one escape at lastPos or copies the plain run up to the next
		// "*" (or to the end when none is left), so lastPos grows every pass and the loop ends.
		while (lastPos < src.length()) {
			pos = src.indexOf("*", lastPos);
			if (pos == lastPos) {
				if (src.charAt(pos + 1) == 'u') {
					ch = (char) Integer.parseInt(src.substring(pos + 2,
							pos + 6), 16);
					tmp.append(ch);
					lastPos = pos + 6;
				} else {
					ch = (char) Integer.parseInt(src.substring(pos + 1,
							pos + 3), 16);
					tmp.append(ch);
					lastPos = pos + 3;
				}
			} else {
				if (pos == -1) {
					tmp.append(src.substring(lastPos));
					lastPos = src.length();
				} else {
					tmp.append(src.substring(lastPos, pos));
					lastPos = pos;
				}
			}
		}
		return tmp.toString();
	}

	/**
	 * Counts non-overlapping matches, because the next search starts past the whole match:
	 * getOccurTimes("aaaa", "aa") is 2, not 3. Either argument null gives 0, and an empty strB is
	 * counted once.
	 */
	public static int getOccurTimes(String strA, String strB) {
		if (strA == null || strB == null) {
			return 0;
		}
		if (EMPTY_STRING.equals(strB)) {
			return 1;
		}
		int l = strB.length();
		int i = 0;
		int p = strA.indexOf(strB);
		while (p > -1) {
			i++;
			p = strA.indexOf(strB, p + l);
		}
		return i;
	}

	/**
	 * Copies the pieces from split into a new ArrayList, giving the caller a list it can modify.
	 */
	public static List splitToList(String str, String seperator) {
		List list = new ArrayList();
		String[] sa = split(str, seperator);
		int n = ArrayUtil.getArraySize(sa);
		for (int i = 0; i < n; i++) {
			list.add(sa[i]);
		}
		return list;
	}

	/**
	 * 根据str是否以"<"开头判断其格式是XML或者EML，并分拆为数组
	 *
	 * @param str
	 *            String
	 * @param nodeName
	 *            String
	 * @return String[]
	 */
	public static String[] splitXMLorEMLLikeList(String str, String nodeName) {
		if (str == null) {
			return null;
		}
		// Only the first character decides. A leading "<" goes to the XML-like splitter; anything
		// else, even text with no tags, goes to the square-bracket one.
		if (str.startsWith(XMLNODE_PRE_LEFT))
			return splitXMLLikeList(str, nodeName);
		else
			return splitEMLLikeList(str, nodeName);
	}

	/**
	 * Expects nodes written back to back, as in "[x]a[/x][x]b[/x][x]c[/x]". Splitting on the
	 * boundary "[/x][x]" gives "[x]a", "b" and "c[/x]"; the first piece then loses everything up
	 * to its head and the last everything from its tail, leaving "a", "b", "c". Middle pieces are
	 * kept as is, and no piece is unescaped, unlike getEMLNodeValue.
	 */
	public static String[] splitEMLLikeList(String str, String nodeName) {
		if (str == null) {
			return null;
		}
		// A null str gives null, while "" or a missing node name returns the input as the only
		// element.
		if (EMPTY_STRING.equals(str)) {
			String[] sa = new String[1];
			sa[0] = str;
			return sa;
		}
		if (isNullOrEmptyStr(nodeName)) {
			String[] sa = new String[1];
			sa[0] = str;
			return sa;
		}
		String h = new StringBuffer(EMLNODE_PRE_LEFT).append(nodeName).append(
				EMLNODE_PRE_POST_RIGHT).toString();
		String t = new StringBuffer(EMLNODE_POST_LEFT).append(nodeName).append(
				EMLNODE_PRE_POST_RIGHT).toString();
		// split reads the separator as a regular expression, so its brackets are quoted.
		String[] sa = split(str, java.util.regex.Pattern.quote(new StringBuffer(t).append(h).toString()));
		int n = sa.length - 1;
		// With no boundary there is at most one node, and its value is cut out between head and
		// tail; if either tag is missing the element becomes "".
		if (n == 0) {
			String s = sa[0];
			sa[0] = getStringBetween(s, h, t);
			return sa;
		}
		String s;
		for (int i = 0; i <= n; i++) {
			s = sa[i];
			if (i == 0) {
				s = getRightString(s, h);
				sa[i] = s;
			} else if (i == n) {
				s = getLeftString(s, t);
				sa[i] = s;
			}
		}
		return sa;
	}

	/**
	 * 按nodeName节点列表拆分字符串
	 *
	 * @param str
	 *            String
	 * @param nodeName
	 *            String
	 * @return String[]
	 */
	public static String[] splitXMLLikeList(String str, String nodeName) {
		if (str == null) {
			return null;
		}
		if (EMPTY_STRING.equals(str)) {
			String[] sa = new String[1];
			sa[0] = str;
			return sa;
		}
		if (isNullOrEmptyStr(nodeName)) {
			String[] sa = new String[1];
			sa[0] = str;
			return sa;
		}
		String h = new StringBuffer(XMLNODE_PRE_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT).toString();
		String t = new StringBuffer(XMLNODE_POST_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT).toString();
		// Same scheme with "<x>" and "</x>": "<x>1</x><x>2</x>" splits on "</x><x>" into "<x>1"
		// and "2</x>", which are trimmed to "1" and "2". The boundary is passed unquoted, so on
		// the String.split path it is read as a regular expression built from the node name.
		String[] sa = split(str, new StringBuffer(t).append(h).toString());
		int n = sa.length - 1;
		if (n == 0) {
			String s = sa[0];
			sa[0] = getStringBetween(s, h, t);
			return sa;
		}
		String s;
		for (int i = 0; i <= n; i++) {
			s = sa[i];
			if (i == 0) {
				s = getRightString(s, h);
				sa[i] = s;
			} else if (i == n) {
				s = getLeftString(s, t);
				sa[i] = s;
			}
		}
		return sa;
	}

	/**
	 * When SystemEnv.isJDK13() is false, the work goes to String.split, which reads seperator as a
	 * regular expression and drops trailing empty pieces. Otherwise the literal scan below runs.
	 */
	public static String[] split(String str, String seperator) {
		if (str == null) {
			return null;
		}

		if (!SystemEnv.isJDK13()) {
			return str.split(seperator);
		}
		// In the literal scan, an empty separator returns the whole string as the only piece.
		if (isEmptyString(seperator)) {
			String[] strarray = { str };
			return strarray;
		}

		int i = 0;
		int j = 0;
		int n = 0;
		String[] strarray;
		int l1 = str.length();
		int l2 = seperator.length();
		// A string no longer than the separator is returned whole even when it equals the
		// separator, so "ab" split by "ab" gives ["ab"] on this path.
		if (l1 <= l2) {
			String[] sa = { str };
			return sa;
		}

		// The first pass only counts matches to size the array, and the second fills it. For
		// "a,,b" with "," the count is 2, giving "a", "" and "b"; empty pieces, including one
		// after a final separator, are kept.
		i = 0;
		j = str.indexOf(seperator);
		n = 0;
		// The loop stops once indexOf returns -1, which is below i.
		while (j >= i) {
			n++;
			i = j + l2;
			j = str.indexOf(seperator, i);
		}
		if (n == 0) {
			String[] sa = { str };
			return sa;
		}
		strarray = new String[n + 1];

		i = 0;
		j = str.indexOf(seperator);
		n = 0;
		while (j >= i) {
			strarray[n] = str.substring(i, j);
			n++;
			i = j + l2;
			j = str.indexOf(seperator, i);
		}
		// The text after the last separator is always the final element.
		strarray[n] = str.substring(i, str.length());

		return strarray;
	}

	public static String combine2Str(String str1, String str2) {
		return combine2Str(str1, str2, null);
	}

	/**
	 * Null or "" parts are skipped, but a non-empty separator is always written: combine2Str("a",
	 * null, ",") is "a," and combine2Str(null, null, ",") is ",". The two-argument form passes a
	 * null separator, which gives plain concatenation.
	 */
	public static String combine2Str(String str1, String str2, String seperator) {
		int n1 = getStringLength(str1);
		int n2 = getStringLength(str2);
		int n = getStringLength(seperator);
		StringBuffer sb = new StringBuffer(n1 + n2 + n);
		if (n1 > 0) {
			sb.append(str1);
		}
		if (n > 0) {
			sb.append(seperator);
		}
		if (n2 > 0) {
			sb.append(str2);
		}
		return sb.toString();
	}

	public static boolean isStringEqual(String str1, String str2) {
		return isStringEqual(str1, str2, false);
	}

	/**
	 * Two nulls count as equal and one null as unequal. The two-argument overload compares
	 * ignoring case.
	 */
	public static boolean isStringEqual(String str1, String str2,
			boolean caseSensitive) {
		if (str1 == null && str2 == null) {
			return true;
		} else if (str1 != null && str2 != null) {
			if (caseSensitive) {
				return str1.equals(str2);
			} else {
				return str1.equalsIgnoreCase(str2);
			}
		} else {
			return false;
		}
	}

	/**
	 * Takes the text before the first strr, then the text after the first strl within that:
	 * getStringBetween("x<a>1</a>", "<a>", "</a>") gives "1". If either marker is missing, the
	 * result is "".
	 */
	public static String getStringBetween(String str, String strl, String strr) {
		String r = getLeftString(str, strr);
		r = getRightString(r, strl);
		return r;
	}

	/**
	 * Null or empty entries of sa count as contained. With all true every entry must occur in str;
	 * with all false one is enough. An empty sa gives true for any str, because b starts true,
	 * while a null str with a non-empty sa gives false.
	 */
	public static boolean isContains(String str, String[] sa, boolean all) {
		int n = sa.length;
		if (str == null && n == 0) {
			return true;
		}
		if (str == null) {
			return false;
		}
		String s;
		boolean b = true;
		for (int i = 0; i < n; i++) {
			s = sa[i];
			if (isNullOrEmptyStr(s)) {
				b = true;
			} else {
				if (str.indexOf(s) == -1) {
					b = false;
				} else {
					b = true;
				}
			}
			if (all && !b) {
				return false;
			}
			if (!all && b) {
				return true;
			}
		}
		return b;
	}

	/**
	 * A null str1 contains only a null str2. A non-null str1 contains null, "" and any of its
	 * substrings.
	 */
	public static boolean isContains(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		}
		if (str1 == null) {
			return false;
		}
		if (isNullOrEmptyStr(str2)) {
			return true;
		}
		if (str1.indexOf(str2) != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 取出EML标签中的字符串
	 *
	 * @param str
	 *            String
	 * @param nodeName
	 *            String
	 * @return String
	 */
	public static String getEMLNodeValue(String str, String nodeName) {
		if (isNullOrEmptyStr(str)) {
			return str;
		}
		// A null or empty node name gives "", while a null or empty str is returned as is.
		if (isNullOrEmptyStr(nodeName)) {
			return EMPTY_STRING;
		}

		String r, sl, sr;
		sl = new StringBuffer(EMLNODE_PRE_LEFT).append(nodeName).append(
				EMLNODE_PRE_POST_RIGHT).toString();
		sr = new StringBuffer(EMLNODE_POST_LEFT).append(nodeName).append(
				EMLNODE_PRE_POST_RIGHT).toString();
		// Reads the first "[name]...[/name]" node and reverses emlLikeStrAppend's escaping by
		// turning "&&;", "&[" and "&]" back into "&", "[" and "]", in that order: "[n]a&[1&][/n]"
		// gives "a[1]". A missing head or tail gives "".
		r = getRightString(str, sl);
		r = getLeftString(r, sr);
		r = replaceSubString(r, EML_REPLACE_STRING_ARRAY,
				EML_RESERVED_STRING_ARRAY);
		return r;
	}

	/**
	 * Reads the first node's value raw, leaving entities such as "&lt;" as they are.
	 */
	public static String getXMLNodeValue(String str, String nodeName) {
		return getXMLNodeValue(str, nodeName, false);
	}

	/**
	 * 取出XML标签中的字符串
	 *
	 * @param str
	 *            String
	 * @param nodeName
	 *            String
	 * @param needRevert
	 *            boolean
	 * @return String
	 */
	public static String getXMLNodeValue(String str, String nodeName,
			boolean needRevert) {
		if (isNullOrEmptyStr(str)) {
			return str;
		}
		if (isNullOrEmptyStr(nodeName)) {
			return EMPTY_STRING;
		}

		String r, sl, sr;
		sl = new StringBuffer(XMLNODE_PRE_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT).toString();
		sr = new StringBuffer(XMLNODE_POST_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT).toString();
		// Same extraction with "<name>" and "</name>". Entities are decoded only when needRevert
		// is set: "<n>a&lt;b</n>" gives "a&lt;b" without it and "a<b" with it.
		r = getRightString(str, sl);
		r = getLeftString(r, sr);
		if (needRevert) {
			r = revertXMLString(r);
		}
		return r;
	}

	/**
	 * 将str中的str1子字符串替换为str2子字符串
	 *
	 * @param str
	 *            String
	 * @param str1
	 *            String
	 * @param str2
	 *            String
	 * @return String
	 */
	public static String replaceSubString(String str, String str1, String str2) {
		if (isNullOrEmptyStr(str) || isNullOrEmptyStr(str1)) {
			return str;
		}
		int i;
		boolean done;
		int n;
		StringBuffer sb;
		i = str.indexOf(str1);
		if (i == -1) {
			return str;
		}
		done = false;
		n = str1.length();

		// Searching resumes after each match, and the inserted text is never rescanned, so
		// replacing "a" by "aa" in "aba" gives "aabaa" and cannot loop. A null or empty str or
		// str1 has already returned str unchanged.
		sb = new StringBuffer(str.substring(0, i)).append(str2);
		str = str.substring(i + n);

		while (!done) {
			i = str.indexOf(str1);
			if (i != -1) {
				sb.append(str.substring(0, i)).append(str2);
				str = str.substring(i + n);
			} else {
				done = true;
			}
		}
		sb.append(str);
		return sb.toString();
	}

	/**
	 * Pairs are applied in order, each to the output of the previous one, so text inserted by one
	 * pair can be matched by a later pair; the table order has to allow for that, as
	 * toProperXMLString shows. Pairs whose two sides are equal are skipped.
	 */
	public static String replaceSubString(String str, String[] sa1, String[] sa2) {
		if (isNullOrEmptyStr(str)) {
			return str;
		}
		int n = ArrayUtil.getArraySize(sa1);
		int m = ArrayUtil.getArraySize(sa2);
		int j;
		for (int i = 0; i < n; i++) {
			j = i;
			// sa2较短时使用其最后一个元素
			if (j + 1 > m) {
				j = m - 1;
			}

			if (!isStringEqual(sa1[i], sa2[j])) {
				str = replaceSubString(str, sa1[i], sa2[j]);
			}
		}
		return str;
	}

	/**
	 * Undoes toProperXMLString by walking the tables backward, so "&amp;" is restored last.
	 * "&amp;lt;" has no "&lt;" for the earlier entries to match and only then becomes "&lt;",
	 * which was the text before escaping. A null str comes back as null.
	 */
	public static String revertXMLString(String str) {
		for (int i = XML_REPLACE_STRING_ARRAY.length - 1; i >= 0; i--) {
			str = replaceSubString(str, XML_REPLACE_STRING_ARRAY[i],
					XML_RESERVED_STRING_ARRAY[i]);
		}
		return str;
	}

	/**
	 * "&" comes first in XML_RESERVED_STRING_ARRAY so the ampersands written by later entries are
	 * not escaped again. "a<b" becomes "a&lt;b", not "a&amp;lt;b". A null value yields "".
	 */
	public static String toProperXMLString(String str) {
		if (str == null) {
			return EMPTY_STRING;
		}
		return replaceSubString(str, XML_RESERVED_STRING_ARRAY,
				XML_REPLACE_STRING_ARRAY);
	}

	/**
	 * Appends "[name]value[/name]" with "&", "[" and "]" escaped in that order, so "a[1]" is
	 * written as "a&[1&]". A null sb or an empty name appends nothing. A null value is skipped
	 * when ignoreNull is set and otherwise written as "NULL".
	 */
	public static StringBuffer emlLikeStrAppend(StringBuffer sb,
			String nodeName, String nodeValue, boolean ignoreNull) {
		if (sb == null)
			return sb;
		if (isNullOrEmptyStr(nodeName)) {
			return sb;
		}
		if (nodeValue == null) {
			if (ignoreNull) {
				return sb;
			} else {
				nodeValue = StringUtil.NULL_STRING;
			}
		}
		nodeValue = replaceSubString(nodeValue, EML_RESERVED_STRING_ARRAY,
				EML_REPLACE_STRING_ARRAY);
		sb.append(EMLNODE_PRE_LEFT).append(nodeName).append(
				EMLNODE_PRE_POST_RIGHT).append(nodeValue).append(
				EMLNODE_POST_LEFT).append(nodeName).append(
				EMLNODE_PRE_POST_RIGHT);
		return sb;
	}

	public static String toEMLLikeString(String nodeName, String nodeValue) {
		if (isNullOrEmptyStr(nodeName)) {
			return EMPTY_STRING;
		}

		// Capacity is two copies of the name, the value, and the 5 characters of "[", "]", "[/"
		// and "]": name "id" and value "7" give 2*2+1+5 = 10, the length of "[id]7[/id]". Escaping
		// can lengthen the value, and the buffer then grows.
		int l = nodeName.length() * 2 + getStringLength(nodeValue)
				+ PRE_POST_LENGTH;
		StringBuffer sb = new StringBuffer(l);
		// ignoreNull is true here, so a null value produces "".
		return emlLikeStrAppend(sb, nodeName, nodeValue, true).toString();
	}

	/**
	 * Writes the value without escaping.
	 */
	public static String toXMLLikeString(String nodeName, String nodeValue) {
		return toXMLLikeString(nodeName, nodeValue, false);
	}

	/**
	 * 以nodeName为节点标识标签，nodeValue为标签值，生成nodeName节点，并追进sb
	 *
	 * @param sb
	 *            StringBuffer
	 * @param nodeName
	 *            String
	 * @param nodeValue
	 *            String
	 */
	public static StringBuffer xmlLikeStrAppend(StringBuffer sb,
			String nodeName, String nodeValue) {
		return xmlLikeStrAppend(sb, nodeName, nodeValue, false);
	}

	public static StringBuffer xmlLikeStrAppend(StringBuffer sb,
			String nodeName, boolean nodeValue) {
		// The boolean becomes text through BoolUtil.boolToStr and is written unescaped.
		return xmlLikeStrAppend(sb, nodeName, BoolUtil.boolToStr(nodeValue), false);
	}

	/**
	 * Writes " name='text'" for use inside an opening tag before its ">", and writes it for false
	 * too. appendXmlPropertyWithoutFalse writes nothing for false.
	 */
	public static StringBuffer appendXmlProperty(StringBuffer sb,
			String nodeName, boolean b) {
		return sb.append(" ").append(nodeName).append("='").append(BoolUtil.boolToStr(b)).append("'");
	}

	public static StringBuffer appendXmlPropertyWithoutFalse(StringBuffer sb,
			String nodeName, boolean b) {
		if (!b)
			return sb;
		return sb.append(" ").append(nodeName).append("='").append(BoolUtil.boolToStr(b)).append("'");
	}


	/**
	 * 追加属性
	 *
	 * @param sb
	 *            StringBuffer
	 * @param nodeName
	 *            String
	 * @param nodeValue
	 *            String
	 * @param needReplace
	 *            boolean
	 * @return StringBuffer
	 */
	public static StringBuffer appendXmlProperty(StringBuffer sb,
			String nodeName, String nodeValue, boolean needReplace) {
		// Values are quoted with single quotes; needReplace turns "'" into "&apos;" so the quoting
		// holds. A null value becomes an empty attribute.
		if (nodeValue == null) {
			nodeValue = EMPTY_STRING;
		} else {
			if (needReplace) {
				nodeValue = toProperXMLString(nodeValue);
			}
		}
		return sb.append(" ").append(nodeName).append("='").append(nodeValue).append("\'");
	}

	/**
	 * needReplace 是否是对nodeValue的替换处理
	 *
	 * @param sb
	 *            StringBuffer
	 * @param nodeName
	 *            String
	 * @param nodeValue
	 *            String
	 * @param needReplace
	 *            boolean
	 * @return StringBuffer
	 */
	public static StringBuffer appendXmlPropertyWithoutEmpty(StringBuffer sb,
			String nodeName, String nodeValue, boolean needReplace) {

		// Unlike appendXmlProperty, a null or "" value drops the whole attribute instead of
		// writing an empty one. nodeName itself is not checked.
		if (isNullOrEmptyStr(nodeValue)) {
			return sb;
		}
		if (needReplace) {
			// 替换特殊字符
			nodeValue = toProperXMLString(nodeValue);
		}
		sb.append(" ").append(nodeName).append("='");
		sb.append(nodeValue);
		sb.append("'");
		return sb;
	}

	public static StringBuffer xmlLikeStrAppendWithoutEmpty(StringBuffer sb,
			String nodeName, String nodeValue, boolean needReplace) {

		// Drops the node for a null or "" value, where xmlLikeStrAppend would write "NULL" or an
		// empty node.
		if (isNullOrEmptyStr(nodeValue)) {
			return sb;
		}
		return xmlLikeStrAppend(sb, nodeName, nodeValue, needReplace);
	}

	/**
	 * 以nodeName为节点标识标签，intValue为标签值，生成nodeName节点，并追进sb
	 *
	 * @param sb
	 *            StringBuffer
	 * @param nodeName
	 *            String
	 * @param intValue
	 *            int
	 */
	public static StringBuffer xmlLikeStrAppend(StringBuffer sb,
			String nodeName, int intValue) {
		// StringBuffer.append(int) writes the decimal form, and digits and a minus sign need no
		// escaping.
		if (isNullOrEmptyStr(nodeName)) {
			return sb;
		}
		sb.append(XMLNODE_PRE_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT).append(intValue).append(
				XMLNODE_POST_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT);
		return sb;
	}

	/**
	 * A null value is written as "NULL". needReplace escapes the five XML reserved characters
	 * first, so "a<b" becomes "<n>a&lt;b</n>".
	 */
	public static StringBuffer xmlLikeStrAppend(StringBuffer sb,
			String nodeName, String nodeValue, boolean needReplace) {
		if (isNullOrEmptyStr(nodeName)) {
			return sb;
		}
		if (nodeValue == null) {
			nodeValue = StringUtil.NULL_STRING;
		}
		if (needReplace) {
			nodeValue = toProperXMLString(nodeValue);
		}
		sb.append(XMLNODE_PRE_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT).append(nodeValue).append(
				XMLNODE_POST_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT);
		return sb;
	}

/**
 * 以nodeName为节点标识标签，nodeValue为标签值，生成nodeName节点字符串
 *
 * @param nodeName
 * @param nodeValue
 * @return
 */
	public static String toXMLLikeString(String nodeName, String nodeValue,
			boolean needReplace) {
		// Returns nodeName itself for null or "", so a null name gives null and "" gives "". The
		// capacity below counts the name twice, the value, and 5 for "<", ">", "</" and ">".
		if (isNullOrEmptyStr(nodeName)) {
			return nodeName;
		}
		if (nodeValue == null) {
			nodeValue = StringUtil.NULL_STRING;
		}
		if (needReplace) {
			nodeValue = toProperXMLString(nodeValue);
		}
		int l = nodeName.length() * 2 + nodeValue.length() + PRE_POST_LENGTH;
		StringBuffer sb = new StringBuffer(l);
		sb.append(XMLNODE_PRE_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT).append(nodeValue).append(
				XMLNODE_POST_LEFT).append(nodeName).append(
				XMLNODE_PRE_POST_RIGHT);
		return sb.toString();
	}

	/**
	 * 返回最后一次分割符串出现后右边的字符串
	 *
	 * @param s1
	 *            String
	 * @param s2
	 *            String
	 * @return String
	 */
	public static String getRightStringBack(String s1, String s2) {
		// Takes the text after the last match: ("a.b.c", ".") gives "c". No match gives "", and a
		// null or "" argument returns s1.
		if (isNullOrEmptyStr(s1) || isNullOrEmptyStr(s2)) {
			return s1;
		}
		int p = s1.lastIndexOf(s2);
		if (p == -1) {
			return EMPTY_STRING;
		} else {
			return s1.substring(p + s2.length());
		}
	}

	/**
	 * 返回第一次分割符串出现后右边的字符串
	 *
	 * @param s1
	 *            String
	 * @param s2
	 *            String
	 * @return String
	 */
	public static String getRightString(String s1, String s2) {
		// Takes the text after the first match: ("a.b.c", ".") gives "b.c". No match gives "", and
		// a null or "" argument returns s1.
		if (isNullOrEmptyStr(s1) || isNullOrEmptyStr(s2)) {
			return s1;
		}
		int p = s1.indexOf(s2);
		int n = s2.length();
		if (p == -1) {
			return EMPTY_STRING;
		} else {
			return s1.substring(p + n);
		}
	}

	/**
	 * 返回最后一次分割符串出现前左边的字符串
	 *
	 * @param s1
	 *            String
	 * @param s2
	 *            String
	 * @return String
	 */
	public static String getLeftStringBack(String s1, String s2) {
		// Takes the text before the last match: ("a.b.c", ".") gives "a.b". No match gives "".
		if (isNullOrEmptyStr(s1) || isNullOrEmptyStr(s2)) {
			return s1;
		}
		int p = s1.lastIndexOf(s2);
		if (p == -1) {
			return EMPTY_STRING;
		} else {
			return s1.substring(0, p);
		}
	}

	/**
	 * 返回第一次分割符串出现前左边的字符串
	 *
	 * @param s1
	 *            String
	 * @param s2
	 *            String
	 * @return String
	 */
	public static String getLeftString(String s1, String s2) {
		// Takes the text before the first match: ("a.b.c", ".") gives "a". No match gives "", and
		// a null or "" argument returns s1.
		if (isNullOrEmptyStr(s1) || isNullOrEmptyStr(s2)) {
			return s1;
		}
		int p = s1.indexOf(s2);
		if (p == -1) {
			return EMPTY_STRING;
		} else {
			return s1.substring(0, p);
		}
	}

	/**
	 * Null stays null instead of becoming the text "null".
	 */
	public static String objToString(Object obj) {
		if (obj == null) {
			return null;
		}
		return obj.toString();
	}

	public static boolean isNotNullEmptyStr(String str) {
		return !isNullOrEmptyStr(str);
	}

	public static boolean isNullOrEmptyStr(String str) {
		return (str == null || EMPTY_STRING.equals(str));
	}

	/**
	 * 取的str的长度，str为空时返回0
	 *
	 * @param str
	 *            String
	 * @return int
	 */
	public static int getStringLength(String str) {
		if (isNullOrEmptyStr(str)) {
			return 0;
		} else {
			return str.length();
		}
	}

	public static String joinStringArray(String[] stringArray) {
		return joinStringArray(stringArray, null);
	}

	/**
	 * 根据seperator将stringArray从beginInex到endIndex的字符片拼接起来
	 *
	 * @param stringArray
	 *            String[]
	 * @param seperator
	 *            String
	 * @param beginIndex
	 *            int
	 * @param endIndex
	 *            int
	 * @return String
	 */
	public static String joinStringArray(String[] stringArray,
			String seperator, int beginIndex, int endIndex) {
		// Joins an inclusive range after clamping it to the array: with {"a","b","c"} and "-",
		// range -1..9 gives "a-b-c", range 1..1 gives "b", and 2..1 gives "".
		if (beginIndex > endIndex) {
			return EMPTY_STRING;
		}
		int n = ArrayUtil.getArraySize(stringArray);
		if (n == 0)
			return EMPTY_STRING;
		// From here n holds the last valid index.
		n--;
		if (beginIndex < 0)
			beginIndex = 0;
		if (endIndex > n)
			endIndex = n;
		if (beginIndex > endIndex)
			return EMPTY_STRING;
		int l = 0;
		for (int i = beginIndex; i <= endIndex; i++) {
			l += getStringLength(stringArray[i]);
		}
		StringBuffer sb = null;
		;
		if (isNullOrEmptyStr(seperator)) {
			// With no separator, an all-null or all-empty range gives "" early.
			if (l == 0)
				return EMPTY_STRING;
			sb = new StringBuffer(l);
			for (int i = beginIndex; i <= endIndex; i++) {
				sb.append(stringArray[i]);
			}
		} else {
			// Capacity is only an estimate; the buffer grows if needed.
			l += getStringLength(seperator) * n;
			sb = new StringBuffer(l);
			sb.append(stringArray[beginIndex]);
			beginIndex++;
			for (int i = beginIndex; i <= endIndex; i++) {
				sb.append(seperator).append(stringArray[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Joins every element: {"a","b"} with ", " gives "a, b". A null or empty array gives "".
	 */
	public static String joinStringArray(String[] stringArray, String seperator) {
		int n = ArrayUtil.getArraySize(stringArray);
		if (n == 0)
			return EMPTY_STRING;
		int l = 0;
		for (int i = 0; i < n; i++) {
			l += getStringLength(stringArray[i]);
		}
		StringBuffer sb = null;
		;
		if (isNullOrEmptyStr(seperator)) {
			// With no separator, an array of only null or "" elements gives "" here.
			if (l == 0)
				return EMPTY_STRING;
			sb = new StringBuffer(l);
			for (int i = 0; i < n; i++) {
				sb.append(stringArray[i]);
			}
		} else {
			l += getStringLength(seperator) * (n - 1);
			sb = new StringBuffer(l);
			sb.append(stringArray[0]);
			for (int i = 1; i < n; i++) {
				sb.append(seperator).append(stringArray[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * 将长整数按照要求转化为固定长度的字符串：
	 *
	 * @param l
	 *            long
	 * @param length
	 *            int 生成字符串长度
	 * @param c
	 *            char 填充字符
	 * @param trunc
	 *            boolean 是否在原值大于长度时进行截断 true - 进行截断； false - 直接返回原值
	 * @param left
	 *            boolean true - 填充字符放左边，原值放右边； false - 原值放左边，填充字符放右边
	 * @return String
	 */
	public static String intToFitString(long l, int length, char c,
			boolean trunc, boolean left) {
		// Pads or cuts the decimal form of l to length chars: (42, 5, '0', false, true) gives
		// "00042" and with left false gives "42000". A minus sign counts toward the length.
		String str = String.valueOf(l);
		int len = str.length();

		if (len == length) {
			return str;
		} else if (len > length) {
			if (!trunc) {
				return str;
			} else {
				// Cutting keeps the leading digits, so 123456 at length 4 gives "1234", while
				// trunc false returns "123456". Math.max keeps a negative length out of substring,
				// and that case yields "".
				return str.substring(0, Math.max(length, 0));
			}
		}

		int n = length - len;
		StringBuffer sb = new StringBuffer();
		if (!left) {
			sb.append(str);
		}
		for (int i = 0; i < n; i++) {
			sb.append(c);
		}
		if (left) {
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * Null becomes ""; any other value, including " ", is returned unchanged.
	 */
	public static String stringNullToEmpty(String old) {
		if (old == null) {
			return EMPTY_STRING;
		}
		return old;
	}

}
