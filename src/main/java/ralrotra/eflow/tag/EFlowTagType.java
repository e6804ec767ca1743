/*
 * Defines the 23 tag kinds used in "/"-separated names made of type=code segments, such as O for
 * organisation, U for user, APP for application and F for flow. Each kind is a fixed AbsETagType
 * constant that carries a short tag string, an ordinal, a display description and a command name.
 * A static map filled at class load records which kinds may sit directly under which, and
 * isTagCanBeMyChild answers from it. valueOf and getTypeFromTagName turn strings back into
 * constants. isTagCanBeRoleAuth picks out the organisation and user kinds.
 */
package ralrotra.eflow.tag;

import ralrotra.basic.util.StringUtil;
import ralrotra.etag.AbsETagType;
import ralrotra.etag.ETagUtil;
import ralrotra.etag.IETagType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EFlowTagType extends AbsETagType {

    /**
     * Tag风暴的Type
     */
    private static final long serialVersionUID = 1L;

    public static final int INT_O = 0;
    /**
     * valueOf matches this string, not the field name, so the user kind is found as "U" and the
     * flow kind as "F".
     */
    public static final String STR_O = "O";

    private static final String DES_O = "组织";
    private static final String CN_O = "Org";
    /**
     * Static fields initialise in source order, so all constants must stay above childListMap's
     * static block and the values array; a constant moved below them would be read there as null.
     */
    public static final EFlowTagType O = new EFlowTagType(STR_O, INT_O, DES_O, CN_O);

    public static final int INT_OU = 1;
    public static final String STR_OU = "OU";

    private static final String DES_OU = "组织单元";
    private static final String CN_OU = "OU";
    public static final EFlowTagType OU = new EFlowTagType(STR_OU, INT_OU, DES_OU, CN_OU);

    public static final int INT_USER = 2;
    public static final String STR_USER = "U";

    public static final String DES_USER = "用户";
    private static final String CN_USER = "User";
    public static final EFlowTagType USER = new EFlowTagType(STR_USER, INT_USER, DES_USER, CN_USER);

    public static final int INT_PUSER = 3;
    public static final String STR_PUSER = "PU";

    public static final String DES_PUSER = "兼职用户";
    private static final String CN_PUSER = "PUser";
    public static final EFlowTagType PUSER = new EFlowTagType(STR_PUSER, INT_PUSER, DES_PUSER, CN_PUSER);

    public static final int INT_GROUP = 4;
    public static final String STR_GROUP = "G";

    public static final String DES_GROUP = "群组";
    private static final String CN_GROUP = "Group";
    public static final EFlowTagType GROUP = new EFlowTagType(STR_GROUP, INT_GROUP, DES_GROUP, CN_GROUP);

    public static final int INT_SYS = 5;
    public static final String STR_SYS = "SYS";

    public static final String DES_SYS = "系统";
    private static final String CN_SYS = "Sys";
    public static final EFlowTagType SYS = new EFlowTagType(STR_SYS, INT_SYS, DES_SYS, CN_SYS);

    public static final int INT_APP = 6;
    public static final String STR_APP = "APP";

    public static final String DES_APP = "应用";
    private static final String CN_APP = "App";
    public static final EFlowTagType APP = new EFlowTagType(STR_APP, INT_APP, DES_APP, CN_APP);

    public static final int INT_FUNGROUP = 7;
    public static final String STR_FUNGROUP = "FG";

    public static final String DES_FUNGROUP = "功能组";
    private static final String CN_FUNGROUP = "FUNGroup";
    public static final EFlowTagType FUNGROUP = new EFlowTagType(STR_FUNGROUP, INT_FUNGROUP, DES_FUNGROUP,
            CN_FUNGROUP);

    public static final int INT_RES = 8;
    public static final String STR_RES = "RES";

    public static final String DES_RES = "资源";
    private static final String CN_RES = "Res";
    public static final EFlowTagType RES = new EFlowTagType(STR_RES, INT_RES, DES_RES, CN_RES);

    public static final int INT_FUN = 9;
    public static final String STR_FUN = "FUN";

    public static final String DES_FUN = "功能";
    private static final String CN_FUN = "FUN";
    public static final EFlowTagType FUN = new EFlowTagType(STR_FUN, INT_FUN, DES_FUN, CN_FUN);

    public static final int INT_FLOW = 10;
    public static final String STR_FLOW = "F";

    public static final String DES_FLOW = "流程";
    private static final String CN_FLOW = "Flow";
    public static final EFlowTagType FLOW = new EFlowTagType(STR_FLOW, INT_FLOW, DES_FLOW, CN_FLOW);

    public static final int INT_FORM = 11;
    public static final String STR_FORM = "FM";

    public static final String DES_FORM = "表单";
    private static final String CN_FORM = "Form";
    public static final EFlowTagType FORM = new EFlowTagType(STR_FORM, INT_FORM, DES_FORM, CN_FORM);

    public static final int INT_COMMENTGROUP = 12;
    public static final String STR_COMMENTGROUP = "CG";

    public static final String DES_COMMENTGROUP = "意见组";
    private static final String CN_CG = "CommentGroup";
    public static final EFlowTagType COMMENTGROUP = new EFlowTagType(STR_COMMENTGROUP, INT_COMMENTGROUP,
            DES_COMMENTGROUP, CN_CG);

    public static final int INT_COMMENTCOLUMN = 13;
    public static final String STR_COMMENTCOLUMN = "CC";

    public static final String DES_COMMENTCOLUMN = "意见栏";
    private static final String CN_CC = "CommentColumn";
    public static final EFlowTagType COMMENTCOLUMN = new EFlowTagType(STR_COMMENTCOLUMN, INT_COMMENTCOLUMN,
            DES_COMMENTCOLUMN, CN_CC);

    /**
     * Uses the same string "ACT" as EFlowElementType.ACT, but the two are separate objects kept in
     * separate tagMaps, so each class's valueOf returns its own.
     */
    public static final int INT_ACT = 14;
    public static final String STR_ACT = "ACT";

    public static final String DES_ACT = "操作";
    private static final String CN_ACT = "Act";
    public static final EFlowTagType ACT = new EFlowTagType(STR_ACT, INT_ACT, DES_ACT, CN_ACT);

    public static final int INT_APPOBJ = 15;
    public static final String STR_APPOBJ = "AO";

    public static final String DES_APPOBJ = "应用对象";
    private static final String CN_APPOBJ = "AppObj";
    public static final EFlowTagType APPOBJ = new EFlowTagType(STR_APPOBJ, INT_APPOBJ, DES_APPOBJ, CN_APPOBJ);

    public static final int INT_OBJPROPERTY = 16;
    public static final String STR_OBJPROPERTY = "OP";

    public static final String DES_OBJPROPERTY = "应用对象属性";
    private static final String CN_OBJPROPERTY = "AppObjProperty";
    public static final EFlowTagType OBJPROPERTY = new EFlowTagType(STR_OBJPROPERTY, INT_OBJPROPERTY,
            DES_OBJPROPERTY, CN_OBJPROPERTY);

    public static final int INT_SUBFORM = 17;
    public static final String STR_SUBFORM = "SFM";

    public static final String DES_SUBFORM = "子表单";
    private static final String CN_SUBFORM = "SubForm";
    public static final EFlowTagType SUBFORM = new EFlowTagType(STR_SUBFORM, INT_SUBFORM, DES_SUBFORM, CN_SUBFORM);

    public static final int INT_SUBFLOW = 18;
    public static final String STR_SUBFLOW = "SF";

    public static final String DES_SUBFLOW = "子流程";
    private static final String CN_SUBFLOW = "SubFlow";
    public static final EFlowTagType SUBFLOW = new EFlowTagType(STR_SUBFLOW, INT_SUBFLOW, DES_SUBFLOW, CN_SUBFLOW);

    public static final int INT_OPTIONGROUP = 19;
    public static final String STR_OPTIONGROUP = "OG";

    public static final String DES_OPTIONGROUP = "选项组";
    private static final String CN_OPTIONGROUP = "OptionGroup";
    public static final EFlowTagType OPTIONGROUP = new EFlowTagType(STR_OPTIONGROUP, INT_OPTIONGROUP,
            DES_OPTIONGROUP, CN_OPTIONGROUP);

    public static final int INT_PRINTTEMPLATE = 20;
    public static final String STR_PRINTTEMPLATE = "PT";

    public static final String DES_PRINTTEMPLATE = "打印模板";
    private static final String CN_PRINTTEMPLATE = "PrintTemplate";
    public static final EFlowTagType PRINTTEMPLATE = new EFlowTagType(STR_PRINTTEMPLATE, INT_PRINTTEMPLATE,
            DES_PRINTTEMPLATE, CN_PRINTTEMPLATE);

    public static final int INT_NONEUSERGROUPELEMENT = 21;
    public static final String STR_NONEUSERGROUPELEMENT = "NUGE";

    public static final String DES_NONEUSERGROUPELEMENT = "非用户群组元素";
    /**
     * The command name need not match the field name; this one is "NoneGroupEle".
     */
    private static final String CN_NONEUSERGROUPELEMENT = "NoneGroupEle";
    public static final EFlowTagType NONEUSERGROUPELEMENT = new EFlowTagType(STR_NONEUSERGROUPELEMENT,
            INT_NONEUSERGROUPELEMENT, DES_NONEUSERGROUPELEMENT, CN_NONEUSERGROUPELEMENT);

    public static final int INT_FLOWVERSION = 22;
    public static final String STR_FLOWVERSION = "FV";

    public static final String DES_FLOWVERSION = "流程版本";
    private static final String CN_FLOWVERSION = "FlowVersion";
    public static final EFlowTagType FLOWVERSION = new EFlowTagType(STR_FLOWVERSION, INT_FLOWVERSION,
            DES_FLOWVERSION, CN_FLOWVERSION);

    /**
     * Maps a parent kind to the kinds allowed directly beneath it. Only O, OU, APP, RES and APPOBJ
     * have entries, so every other kind, including SYS, FLOWVERSION and NONEUSERGROUPELEMENT, can
     * hold no children.
     */
    private static Map childListMap = new HashMap();
    static {
        List list = new ArrayList();
        // An organisation may hold applications as well as its units, users, part-time users and
        // groups.
        list.add(OU);
        list.add(USER);
        list.add(PUSER);
        list.add(GROUP);
        list.add(APP);

        childListMap.put(O, list);

        list = new ArrayList();
        list.add(USER);
        list.add(PUSER);
        // OU lists itself, so organisation units nest to any depth.
        list.add(OU);
        childListMap.put(OU, list);

        // 应用孩子
        list = new ArrayList();
        list.add(RES);
        // APP lists itself, so applications can nest inside other applications.
        list.add(APP);
        list.add(GROUP);
        list.add(FUNGROUP);
        list.add(FLOW);
        list.add(FORM);
        list.add(COMMENTGROUP);
        list.add(COMMENTCOLUMN);
        list.add(ACT);
        list.add(APPOBJ);
        list.add(SUBFORM);
        list.add(SUBFLOW);
        list.add(OPTIONGROUP);
        list.add(PRINTTEMPLATE);

        childListMap.put(APP, list);

        // 资源孩子

        list = new ArrayList();
        // RES lists itself and FUN. FUN has no entry of its own, so a function always ends a
        // resource branch.
        list.add(RES);
        list.add(FUN);

        childListMap.put(RES, list);

        // 应用对象孩子
        list = new ArrayList();
        // Object properties are allowed only under an application object.
        list.add(OBJPROPERTY);
        childListMap.put(APPOBJ, list);
    }

    /**
     * Holds all 23 constants in ordinal order 0 to 22. A new kind must be appended here as well as
     * declared, since this array is what clinit receives together with tagMap.
     */
    private static final EFlowTagType[] values = { O, OU, USER, PUSER, GROUP, SYS, APP, FUNGROUP, RES, FUN, FLOW,
            FORM, COMMENTGROUP, COMMENTCOLUMN, ACT, APPOBJ, OBJPROPERTY, SUBFORM, SUBFLOW, OPTIONGROUP,
            PRINTTEMPLATE, NONEUSERGROUPELEMENT, FLOWVERSION
    };

    private static final Map tagMap = new HashMap();
    /**
     * Must follow tagMap's initialiser, because clinit receives that map; in the reverse order it
     * would be passed null.
     */
    public static final List VALUES = clinit(values, tagMap);

    public String getServiceName() {
        return "EFlow";
    }

    public List family() {
        return VALUES;
    }

    public static EFlowTagType valueOf(String tag) {
        // Null, empty and unknown strings all return null. The match is exact, so "U" gives USER
        // while "u" gives null.
        if (StringUtil.isNullOrEmptyStr(tag)) {// 这里不能忽略大小写
            return null;
        }

        return (EFlowTagType) tagMap.get(tag);
    }

    public static EFlowTagType getTypeFromTagName(String tagName) {
        // Takes the type part of a full tag name through ETagUtil before the lookup;
        // EFlowTagUtil.getTypeFromName does the same thing.
        return valueOf(ETagUtil.getTypeStr(tagName));
    }

    /**
     * Private, so outside code cannot create further kinds with new; the == checks in
     * isTagCanBeRoleAuth rely on callers passing these constants.
     */
    private EFlowTagType(String name, int ord, String description, String commandName) {
        super(name, ord, description, commandName);
    }

    /**
     * 是否可以拥有孩子类型
     */
    public boolean isTagCanBeMyChild(IETagType type) {
        // A null candidate is never an allowed child.
        if (type == null) {
            return false;
        }

        // Example: OU finds [USER, PUSER, OU], so OU.isTagCanBeMyChild(OU) is true; USER has no
        // entry, so USER.isTagCanBeMyChild(USER) returns false at the null check.
        List list = (List) childListMap.get(this);
        if (list == null) {
            return false;
        }

        return list.contains(type);
    }

    public static boolean isTagCanBeRoleAuth(EFlowTagType type) {
        // Identity checks against five kinds: USER, PUSER, O, OU and GROUP. Any other kind, such
        // as APP, and a null argument both return false.
        if (type != USER && type != PUSER && type != O && type != OU && type != GROUP) {
            return false;
        }

        return true;
    }
}
