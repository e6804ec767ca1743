/*
 * Builds and parses slash-separated tag names. In these names a tag's own segment comes first,
 * followed by its parent's name. Unique names use type=code segments and full names use plain
 * names. The builders append the parent's own getUniqueName or getFullName, while the parsers cut
 * strings on the separator and equal mark from ETagConst. All methods are static and keep no
 * state.
 */
package ralrotra.etag;

import ralrotra.basic.util.StringUtil;

/**
 * <p>Title: ETag工具类</p>
 */

public final class ETagUtil {

    /**
     * 默认的序号
     */
    public final static int DEFAULT_SEQ_NUM = 1000;

    /**
     * 禁止使用于短名称和代码中的符号
     */
    private final static String[] RESERVED_CHAR = new String[]{"/", "=", ",", ";", ":"};

    private ETagUtil() {
    }

    /**
     * 通过UniqueName获得最末端单名称
     *
     * @param un String
     * @return String
     */
    public static String getTopTag(String un) {
        if (StringUtil.isContains(un, ETagConst.SEPARATOR)) {
            return StringUtil.getRightStringBack(un, ETagConst.SEPARATOR);
        } else
            return un;
    }

    /**
     * 由统一名称获得该标签的级别
     *
     * @param un String
     * @return int
     */
    public static int getTagLevel(String un) {
        // The level is the number of separators, so "org=o1" is level 0 and "dept=d1/org=o1" is
        // level 1. computeLevel counts the same way.
        return StringUtil.getOccurTimes(un, ETagConst.SEPARATOR);
    }

    /**
     * 获取指定 之上级若干级的祖先UN
     *
     * @param un          String
     * @param level       int
     * @param exLevelNull boolean
     * @return String
     */
    public static String getAncestorUN(String un, int level,
                                       boolean exLevelNull) {
        if (StringUtil.isNullOrEmptyStr(un))
            return un;
        // The branch order matters. Because the level > count and count == level tests run first,
        // the count == 0 branch is reached only when level is negative.
        int count = StringUtil.getOccurTimes(un, ETagConst.SEPARATOR);
        if (level > count) {
            if (exLevelNull)
                return null;
            else
                return un;
        }
        if (count == level)
            return un;
        if (count == 0)
            return StringUtil.getRightStringBack(un, ETagConst.SEPARATOR);
        // When exactly one segment must be dropped, the string is cut without splitting. Otherwise
        // the parts from index count - level through count are rejoined with "/".
        if (level + 1 == count)
            return StringUtil.getRightString(un, ETagConst.SEPARATOR);

        String[] parts = StringUtil.split(un, ETagConst.SEPARATOR);
        return StringUtil.joinStringArray(parts, "/", count - level, count);
    }

    /**
     * 从一个UniqueName中，获取第一个指定类型的ETag unique name，获取不到返回整个字符串
     *
     * @param tagName String
     * @param typeStr String
     * @return String
     */
    public static String getFirstUNByType(String tagName, String typeStr) {
        if (StringUtil.isEmptyString(tagName) ||
                StringUtil.isEmptyString(typeStr))
            return tagName;
        // The mark is typeStr plus "=", for example "org=". A name that already starts with it is
        // returned unchanged. Otherwise the mark is prefixed to the text StringUtil.getRightString
        // returns after "/org=".
        String mark = new StringBuffer(typeStr).append(ETagConst.EQUAL_MARK)
                                               .toString();
        if (tagName.startsWith(mark))
            return tagName;
        return new StringBuffer(mark).append(StringUtil.getRightString
                        (tagName,
                                new StringBuffer(ETagConst.SEPARATOR).
                                        append(mark).
                                        toString())).
                toString();
    }

    /**
     * 计算ETag的级别
     *
     * @param tagName String
     * @return int
     */
    public static int computeLevel(String tagName) {
        return StringUtil.getOccurTimes(tagName, ETagConst.SEPARATOR);
    }

    /**
     * 生成全名称
     *
     * @param name     String
     * @param parentFN String
     * @return String
     */
    public static String genFullName(String name, String parentFN) {
        // A blank parent yields the name alone. Otherwise the result is name, then "/", then
        // parent, so "Sales" under "HQ" becomes "Sales/HQ". String.valueOf turns a null name into
        // the text "null".
        if (StringUtil.isNullOrEmptyStr(parentFN)) {
            return name;
        }
        return new StringBuffer(String.valueOf(name)).append(ETagConst.SEPARATOR).append(
                parentFN).toString();
    }

    /**
     * 自动生成全名称
     *
     * @param tag IETag
     * @return String
     */
    public static String genFullName(IETag tag) {
        // A tag with a blank name gets null. A tag with no parent gets just its name, and any
        // other tag gets its name joined to the parent's full name.
        if (StringUtil.isNullOrEmptyStr(tag.getName())) {
            return null;
        }
        if (tag.getParent() == null) {
            return tag.getName();
        } else {
            return StringUtil.combine2Str(tag.getName(),
                    tag.getParent().getFullName(), ETagConst.SEPARATOR);
        }
    }

    /**
     * 自动生成名称
     *
     * @param type     IETagType
     * @param code     String
     * @param parentUN String
     * @return String
     */
    public static String genUniqueName(IETagType type, String code,
                                       String parentUN) {
        // A blank code gives null. Otherwise the type name, "=" and the code form the tag's
        // segment, for example "dept=d1". That segment is joined ahead of parentUN with the
        // separator.
        if (StringUtil.isNullOrEmptyStr(code)) {
            return null;
        }
        String typedName = new StringBuffer(String.valueOf(type.getName())).append(
                ETagConst.EQUAL_MARK).append(code).toString();
        if (StringUtil.isNullOrEmptyStr(parentUN)) {
            return typedName;
        } else {
            return StringUtil.combine2Str(typedName,
                                          parentUN,
                                          ETagConst.SEPARATOR);
        }

    }

    /**
     * 自动生成名称
     *
     * @param tag IETag
     * @return String
     */
    public static String genUniqueName(IETag tag) {
        // The same construction as the string overload, taking the type, code and parent unique
        // name from the tag itself. Both a null tag and a blank code give null.
        if (tag == null) {
            return null;
        }
        if (StringUtil.isNullOrEmptyStr(tag.getCode())) {
            return null;
        }

        String typedName = new StringBuffer(String.valueOf(tag.getType().getName())).append(
                ETagConst.EQUAL_MARK).append(tag.getCode()).toString();
        if (tag.getParent() == null) {
            return typedName;
        } else {
            return StringUtil.combine2Str(typedName, tag.getParent().
                                          getUniqueName(),
                                          ETagConst.SEPARATOR);
        }

    }

    /**
     * 获取路径名
     *
     * @param fn String
     * @return String
     */
    public static String getNameFromFN(String fn) {
        String name;
        if (StringUtil.isContains(fn, ETagConst.SEPARATOR)) {
            name = StringUtil.getLeftString(fn, ETagConst.SEPARATOR);
        } else {
            name = fn;
        }
        return name;
    }

    /**
     * 获取编号代码
     *
     * @param tagName String
     * @return String
     */
    public static String getCodeFromUN(String tagName) {

        // For a name with a parent, the code comes from the first segment, the part before "/",
        // taking what follows "=". A single segment is cut at "=" only. A string with neither
        // delimiter is returned as is.
        if (StringUtil.isContains(tagName, ETagConst.SEPARATOR)) {
            return StringUtil.getRightString(StringUtil.getLeftString(tagName,
                    ETagConst.SEPARATOR), ETagConst.EQUAL_MARK);

        } else if (StringUtil.isContains(tagName, ETagConst.EQUAL_MARK)) {
            return StringUtil.getRightString(tagName, ETagConst.EQUAL_MARK);
        } else {
            return tagName;
        }
    }

    /**
     * 获取上一级的名称
     *
     * @param tagName String
     * @return String
     */
    public static String getParentStr(String tagName) {
        return StringUtil.getRightString(tagName, ETagConst.SEPARATOR);
    }

    /**
     * 获取标签的类型描述字串
     *
     * @param un String
     * @return String
     */
    public static String getTypeStr(String un) {
        return StringUtil.getLeftString(un, ETagConst.EQUAL_MARK);
    }

    /**
     * 判断字符串是否适合于作为标签名称
     *
     * @param tagStr String
     * @return boolean
     */
    public static boolean isStrProperForTag(String tagStr) {
        // A blank string, or one holding any reserved delimiter, is rejected. Such characters
        // would break the splitting done by the parsers in this class.
        if (StringUtil.isNullOrEmptyStr(tagStr)) {
            return false;
        }
        return !StringUtil.isContains(tagStr, RESERVED_CHAR, false);
    }

    /*使全部名称成为缩略形式
     * @param tagName String
     * @return String
     */
    public static String toAbbName(String tagName) {
        if (StringUtil.isNullOrEmptyStr(tagName))
            return tagName;
        // Each segment keeps only what follows its "=", so "dept=d1/org=o1" abbreviates to
        // "d1/o1".
        String[] parts = StringUtil.split(tagName, ETagConst.SEPARATOR);
        for (int i = 0, n = parts.length; i < n; i++)
            parts[i] = StringUtil.getRightString(parts[i], ETagConst.EQUAL_MARK);

        return StringUtil.joinStringArray(parts, ETagConst.SEPARATOR);
    }
}
