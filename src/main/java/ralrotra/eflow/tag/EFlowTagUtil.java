/*
 * Static helpers for "/"-separated tag names whose segments take the form type=code. They build
 * the all-organisation tag next to a name, test whether a name ends with the all-organisation
 * marker, derive a system name from an application segment, and expand short flow names into full
 * ones. Type lookups go through EFlowTagType.valueOf, so segment types must match the registered
 * tag strings exactly.
 */
package ralrotra.eflow.tag;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlowConst;
import ralrotra.etag.ETagUtil;

public class EFlowTagUtil {

    private EFlowTagUtil() {
    }

    public static String getAllOrgTag(String un) {
        // A name without "/" gives null. Otherwise the part StringUtil.getLeftStringBack takes
        // from un is joined to EFlowConst.ALL_ORG_UN with "/".
        if (StringUtil.isContains(un, "/")) {
            return StringUtil.combine2Str(
                    StringUtil.getLeftStringBack(un, "/"),
                    EFlowConst.ALL_ORG_UN,
                    "/");
        }

        return null;
    }

    public static boolean isBelongToAllOrg(String un) {
        if (StringUtil.isNullOrEmptyStr(un)) {
            return false;
        }

        // A simple suffix test on the whole string; null or empty gives false.
        return un.endsWith(EFlowConst.ALL_ORG_UN);
    }

    /**
     * 从Tag的名字中获取系统的UN信息，
     * 
     * 规则如下：
     * a、如果只有一级：是系统则原样返回，否则返回空字符串（""）；
     * b、如果倒数第二级是应用，则用该应用的代码组成系统的UN返回；
     * c、否则直接返回为空字符串（""）；
     */
    public static String getSysUNFromName(String tagName) {
        if (StringUtil.isNullOrEmptyStr(tagName)) {
            // Null or empty input is returned as it is, not turned into "".
            return tagName;
        }

        String[] parts = StringUtil.split(tagName, "/");
        int n = ArrayUtil.getArraySize(parts);
        // Covers a split that produced no parts at all.
        if (n < 1) {
            return "";
        }

        if (n == 1) {// 只有一个标签
            // A single segment counts only if its own type is SYS; for example, an APP segment on
            // its own gives "".
            if (getTypeFromName(tagName) == EFlowTagType.SYS) {
                return tagName;
            } else {
                return "";
            }
        }

        // 获取前一个标签
        int index = n - 2;
        // With two or more segments, only the second-to-last decides the result. In "APP=X/F=Y"
        // that is "APP=X", which yields "SYS=" followed by the code ETagUtil.getCodeFromUN takes
        // from that segment.
        String appTagName = parts[index];

        if (getTypeFromName(appTagName) == EFlowTagType.APP) {
            return new StringBuffer(String.valueOf(EFlowTagType.SYS.getName())).append("=")
                    .append(ETagUtil.getCodeFromUN(appTagName)).toString();
        } else {
            return "";
        }
    }

    public static EFlowTagType getTypeFromName(String tagName) {
        String type = ETagUtil.getTypeStr(tagName);
        return EFlowTagType.valueOf(type);
    }

    /**
     * 流程缩写变成流程UN全称，例如：
     * 
     * CNP/RALROTRA/平台业务->
     * F=CNP/APP=RALROTRA/O=平台业务
     */
    public static String flowAbb2UN(String abbName) {
        if (StringUtil.isNullOrEmptyStr(abbName)) {
            return abbName;
        }

        // Any "=" counts as already expanded, even if only some segments carry a type prefix.
        if (StringUtil.isContains(abbName, "=")) {
            // 已经是全称
            return abbName;
        }

        String[] parts = StringUtil.split(abbName, "/");
        int n = parts.length;
        // Fewer than three segments, such as "A/B", are returned unchanged.
        if (n < 3) {// 至少要有3级
            return abbName;
        }

        // parts
        // [CNP,RALROTRA,EFLOW,DEVELOP]
        n--;// Last Index

        // Trace for "CNP/RALROTRA/EFLOW/DEVELOP": n is now 3, so index 0 gets the FLOW prefix,
        // index 3 the O prefix, and indexes 1 and 2 the APP prefix.
        parts[0] = new StringBuffer().append(EFlowTagType.FLOW).append("=").append(parts[0]).toString();

        parts[n] = new StringBuffer().append(EFlowTagType.O).append("=").append(parts[n]).toString();

        for (int i = 1; i < n; i++) {
            parts[i] = new StringBuffer().append(EFlowTagType.APP).append("=").append(parts[i])
                    .toString();
        }

        // The rebuilt segments are rejoined with "/", keeping the original segment order.
        return StringUtil.joinStringArray(parts, "/");
    }

}
