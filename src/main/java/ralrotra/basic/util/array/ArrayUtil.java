/*
 * Static helpers for Object and String arrays that treat a null array as length zero through
 * getArraySize. The prefix and postfix setters change the given array in place and return that
 * same array. The left and right extractors build a new array of equal length by passing each
 * element to StringUtil. trimStringArray may hand back the input itself, the shared empty constant
 * or a compacted copy, so callers must not assume a fresh array.
 */
package ralrotra.basic.util.array;

import ralrotra.basic.util.StringUtil;

import java.util.Arrays;
import java.util.Collection;

public class ArrayUtil {

    /**
     * Shared zero-length instances returned by several methods instead of allocating new empty
     * arrays.
     */
    public static final Object[] OBJECT_ARRAY_EMPTY = new Object[0];
    public static final String[] STRING_ARRAY_EMPTY = new String[0];

    private ArrayUtil() {
    }

    /**
     * 获取指定元素在数组中的位置
     * 
     * @param objArray
     * @param obj
     * @return
     */
    public static int getPosOfArray(Object[] objArray, Object obj) {
        // A null array gives n = 0, so the loop is skipped and -1 is returned.
        int n = getArraySize(objArray);
        Object o;
        for (int i = 0; i < n; i++) {
            o = objArray[i];
            // A null target matches the first null element. Otherwise equals is called on the
            // target, so null elements never cause a NullPointerException.
            if (obj == null) {
                if (o == null) {
                    return i;
                }
            } else {
                if (obj.equals(o)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 判断一个数组是否为空或null
     * 
     * @param oArray
     * @return
     */
    public static boolean isNullOrEmptyArray(Object[] oArray) {
        if (ArrayUtil.getArraySize(oArray) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将一个集合转换为字符串数组
     * 
     * @param col
     * @return
     */
    public static String[] toStringArray(Collection col) {
        // The zero-length typed array makes toArray allocate a String[] of the collection's size.
        // Non-String elements cause an ArrayStoreException.
        return (String[]) col.toArray(STRING_ARRAY_EMPTY);
    }

    /**
     * 将字符串数组的元素放入字符串缓冲区
     * 
     * @param sb
     *            字符串缓冲区
     * @param sa
     *            字符串数组
     * @param prefix
     *            元素前缀
     * @param postfix
     *            元素后缀
     * @param seperator
     *            元素分割符
     * @return
     */
    public static StringBuffer addStrArrayToSB(StringBuffer sb, String[] sa,
            String prefix, String postfix, String seperator) {
        // Example: {"a","b"} with prefix "[", postfix "]" and separator "," gives "[a],[b]". A
        // null or empty array leaves sb unchanged.
        int n = getArraySize(sa);
        if (n == 0) {
            return sb;
        }
        if (prefix != null) {
            sb.append(prefix);
        }
        // The first element is written before the loop so the separator only ever falls between
        // elements.
        sb.append(sa[0]);
        if (postfix != null) {
            sb.append(postfix);
        }
        for (int i = 1; i < n; i++) {
            // The separator is appended only when StringUtil.isNotNullEmptyStr accepts it, while a
            // null prefix or postfix is simply skipped.
            if (StringUtil.isNotNullEmptyStr(seperator)) {
                sb.append(seperator);
            }
            if (prefix != null) {
                sb.append(prefix);
            }
            sb.append(sa[i]);
            if (postfix != null) {
                sb.append(postfix);
            }
        }
        return sb;
    }

    /**
     * 为数组的每一个成员设置前缀和后缀
     * 
     * @param sa
     * @param prefix
     * @param postfix
     * @return
     */
    public static String[] setArrayPreAndPostfix(String[] sa, String prefix,
            String postfix) {
        // When either side is missing, the call goes to the one-sided setter. If both are missing,
        // setArrayPostfix returns sa unchanged.
        if (StringUtil.isNullOrEmptyStr(prefix)) {
            return setArrayPostfix(sa, postfix);
        }
        if (StringUtil.isNullOrEmptyStr(postfix)) {
            return setArrayPrefix(sa, prefix);
        }
        int n = getArraySize(sa);
        // Each element is overwritten in place, and a null element becomes prefix followed by
        // postfix.
        for (int i = 0; i < n; i++) {
            if (sa[i] == null) {
                sa[i] = new StringBuffer(prefix).append(postfix).toString();
            } else {
                sa[i] = new StringBuffer(prefix).append(sa[i]).append(postfix)
                        .toString();
            }
        }
        return sa;
    }

    /**
     * 为数组的每一个成员设置后缀
     * 
     * @param sa
     * @param postfix
     * @return
     */
    public static String[] setArrayPostfix(String[] sa, String postfix) {
        if (StringUtil.isNullOrEmptyStr(postfix)) {
            return sa;
        }
        int n = getArraySize(sa);
        for (int i = 0; i < n; i++) {
            if (sa[i] == null) {
                // A null element is replaced by the postfix alone rather than "null" plus postfix.
                sa[i] = postfix;
            } else {
                sa[i] = new StringBuffer(sa[i]).append(postfix).toString();
            }
        }
        return sa;
    }

    /**
     * 为数组的每一个成员设置前缀
     * 
     * @param sa
     * @param prefix
     * @return
     */
    public static String[] setArrayPrefix(String[] sa, String prefix) {
        if (StringUtil.isNullOrEmptyStr(prefix)) {
            return sa;
        }
        int n = getArraySize(sa);
        for (int i = 0; i < n; i++) {
            if (sa[i] == null) {
                // A null element becomes the prefix alone.
                sa[i] = prefix;
            } else {
                sa[i] = new StringBuffer(prefix).append(sa[i]).toString();
            }
        }
        return sa;
    }

    /**
     * 获取数组的长度，如果数组为null，则返回0
     * 
     * @param objs
     *            对象数组
     * @return 数组的长度
     */
    public static int getArraySize(Object[] objs) {
        return objs == null ? 0 : objs.length;
    }

    /**
     * <p>
     * 返回一个新的字符串数组，其中的元素是原字符串数组中元素的 子字符串，对应的子字符串部分为：从一个字符串左边开始一直到第一次遇到指定字符串部分的字符串左边部分。
     * </p>
     * <p>
     * 例如：原字符串为“钱 塘江大桥”指定字符串为“塘”，则新的字符串的对应元素的值为“钱”。
     * </p>
     * 
     * @param sa
     *            字符串数组
     * @param str
     *            指定的字符串
     * @return 新的字符串数组
     */
    public static String[] getLeftStringArray(String[] sa, String str) {
        // A null or empty input returns the shared STRING_ARRAY_EMPTY.
        int n = getArraySize(sa);
        if (n == 0) {
            return STRING_ARRAY_EMPTY;
        }
        String[] newSA = new String[n];
        for (int i = 0; i < n; i++) {
            // How a null element or a missing str is handled is up to StringUtil.getLeftString.
            newSA[i] = StringUtil.getLeftString(sa[i], str);
        }
        return newSA;
    }

    /**
     * <p>
     * 返回一个新的字符串数组，其中的元素是原字符串数组中元素的 子字符串，对应的子字符串部分为：从一个字符串左边开始一直到最后一次遇到指定字符串部分的字符串左边部分。
     * </p>
     * <p>
     * 例如：原字符串为“钱 塘江大桥 ”指定字符串为“塘”，则新的字符串的对应元素的值为“钱 塘江”。
     * </p>
     * 
     * @param sa
     *            字符串数组
     * @param str
     *            指定的字符串
     * @return 新的字符串数组
     */
    public static String[] getLeftBackStringArray(String[] sa, String str) {
        int n = getArraySize(sa);
        if (n == 0) {
            return STRING_ARRAY_EMPTY;
        }
        String[] newSA = new String[n];
        for (int i = 0; i < n; i++) {
            // Same shape as getLeftStringArray, but each element goes through
            // StringUtil.getLeftStringBack.
            newSA[i] = StringUtil.getLeftStringBack(sa[i], str);
        }
        return newSA;
    }

    /**
     * <p>
     * 返回一个新的字符串数组，其中的元素是原字符串数组中元素的 子字符串，对应的子字符串部分为：从最后一次遇到指定字符串部分右边开始直到最后的的字符串右边部分。
     * </p>
     * <p>
     * 例如：原字符串为“钱 塘江大桥”指定字符串为“塘”，则新的字符串的对应元素的值为“江大桥”。
     * </p>
     * 
     * @param sa
     *            字符串数组
     * @param str
     *            指定的字符串
     * @return 新的字符串数组
     */
    public static String[] getRightStringArray(String[] sa, String str) {
        int n = getArraySize(sa);
        if (n == 0) {
            return STRING_ARRAY_EMPTY;
        }
        String[] newSA = new String[n];
        for (int i = 0; i < n; i++) {
            // Each element goes through StringUtil.getRightString, and the output keeps the input
            // length and order.
            newSA[i] = StringUtil.getRightString(sa[i], str);
        }
        return newSA;
    }

    /**
     * <p>
     * 返回一个新的字符串数组，其中的元素是原字符串数组中元素的 子字符串，对应的子字符串部分为：从第一次遇到指定字符串部分右边开始直到最后的的字符串右边部分。
     * </p>
     * <p>
     * 例如：原字符串为“钱 塘江大桥 ”指定字符串为“ ”，则新的字符串的对应元素的值为“塘江大桥”。
     * </p>
     * 
     * @param sa
     *            字符串数组
     * @param str
     *            指定的字符串
     * @return 新的字符串数组
     */
    public static String[] getRightBackStringArray(String[] sa, String str) {
        int n = getArraySize(sa);
        if (n == 0) {
            return STRING_ARRAY_EMPTY;
        }
        String[] newSA = new String[n];
        for (int i = 0; i < n; i++) {
            // Each element goes through StringUtil.getRightStringBack.
            newSA[i] = StringUtil.getRightStringBack(sa[i], str);
        }
        return newSA;
    }

    /**
     * 从一个字符串数组中删除值为null或长度为0的元素
     * 
     * @param sa
     *            字符串数组
     * @return 新的字符串数组
     */
    public static String[] trimStringArray(String[] sa) {
        int n = getArraySize(sa);
        if (n == 0) {
            // A null input returns null itself, and an empty input returns that same empty array.
            return sa;
        }
        // The first pass counts the surviving elements so the result can be sized exactly.
        int m = 0;
        for (int i = 0; i < n; i++) {
            if (!StringUtil.isNullOrEmptyStr(sa[i])) {
                m++;
            }
        }
        // Example: {null, ""} gives m = 0 and returns the shared empty constant.
        if (m == 0) {
            return STRING_ARRAY_EMPTY;
        }
        // Example: {"a","b"} gives m = n = 2, so the input array itself is returned, not a copy.
        if (m == n) {
            return sa;
        }
        String[] newSA = new String[m];
        int j = 0;
        // Example: {"a", null, ""} gives m = 1 and the new array {"a"}, with order preserved.
        for (int i = 0; i < n; i++) {
            if (!StringUtil.isNullOrEmptyStr(sa[i])) {
                newSA[j] = sa[i];
                j++;
            }
        }
        sa = null;
        return newSA;
    }

    /**
     * 将数组按照指定方式进行排序
     * 
     * @param array
     * @param asc
     *            true排序，false 逆排序
     */
    public static void sort(Comparable[] array, boolean asc) {
        // Ascending order uses the elements' natural ordering. Elements must be mutually
        // comparable, and a null array throws.
        if (asc) {
            Arrays.sort(array);
            return;
        } else {
            ArrayComparator c = new ArrayComparator(asc);
            // The ArrayComparator gives descending order by negating compareTo.
            Arrays.sort(array, c);
        }
    }

}
