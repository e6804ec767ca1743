/*
 * Defines the eight workflow element kinds as fixed AbsEnum constants, each with a tag string, an
 * ordinal and a display description, and records which kinds may sit directly under which.
 * Constants are found by their exact tag string through valueOf, or from a full element name
 * through getTypeFromEleName. isEleCanBeMyChild answers parent/child questions from a static map
 * filled once when the class loads.
 */
package ralrotra.eflow.tag;

import ralrotra.basic.lang.enum14.AbsEnum;
import ralrotra.basic.util.StringUtil;
import ralrotra.etag.ETagUtil;
import ralrotra.etag.IETagType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EFlowElementType extends AbsEnum {

    /**
     * 流程元素类型
     */
    private static final long serialVersionUID = 1L;

    /** 流程过程 */
    public static final int INT_PROCESS = 0;
    public static final String STR_PROCESS = "PROCESS";

    private static final String DES_PROCESS = "流程过程";
    /**
     * Static fields initialise in source order, so every constant must stay above the static block
     * and the values array that read it; a constant moved below them would be seen there as null.
     */
    public static final EFlowElementType PROCESS = new EFlowElementType(STR_PROCESS, INT_PROCESS, DES_PROCESS);

    /** 流程线程 */
    public static final int INT_THREAD = 1;
    public static final String STR_THREAD = "THREAD";

    public static final String DES_THREAD = "流程线程";
    public static final EFlowElementType THREAD = new EFlowElementType(STR_THREAD, INT_THREAD, DES_THREAD);

    /** 流程环节 */
    public static final int INT_STEP = 2;
    public static final String STR_STEP = "STEP";

    public static final String DES_STEP = "流程环节";
    public static final EFlowElementType STEP = new EFlowElementType(STR_STEP, INT_STEP, DES_STEP);

    /** 流程任务 */
    public static final int INT_TASK = 3;
    public static final String STR_TASK = "TASK";

    public static final String DES_TASK = "流程任务";
    public static final EFlowElementType TASK = new EFlowElementType(STR_TASK, INT_TASK, DES_TASK);

    /** 流程操作 */
    public static final int INT_ACT = 4;
    public static final String STR_ACT = "ACT";

    public static final String DES_ACT = "流程操作";
    public static final EFlowElementType ACT = new EFlowElementType(STR_ACT, INT_ACT, DES_ACT);

    /** 流程意见 */
    public static final int INT_COMMENT = 5;
    public static final String STR_COMMENT = "COMMENT";

    public static final String DES_COMMENT = "流程意见";
    public static final EFlowElementType COMMENT = new EFlowElementType(STR_COMMENT, INT_COMMENT, DES_COMMENT);

    /** 待办事项 */
    public static final int INT_TODO = 6;
    public static final String STR_TODO = "TODO";

    public static final String DES_TODO = "待办事项";
    public static final EFlowElementType TODO = new EFlowElementType(STR_TODO, INT_TODO, DES_TODO);

    /** 已办事项 */
    public static final int INT_DONE = 7;
    public static final String STR_DONE = "DONE";

    public static final String DES_DONE = "已办事项";
    public static final EFlowElementType DONE = new EFlowElementType(STR_DONE, INT_DONE, DES_DONE);

    private static Map childListMap = new HashMap();
    static {
        // 工作流元素关系

        List list = new ArrayList();
        // PROCESS lists every other kind, so a thread, step or task level may be skipped under a
        // process.
        list.add(THREAD);
        list.add(STEP);
        list.add(TASK);
        list.add(ACT);
        list.add(COMMENT);
        list.add(TODO);
        list.add(DONE);
        childListMap.put(PROCESS, list);

        list = new ArrayList();
        list.add(STEP);
        list.add(TASK);
        list.add(ACT);

        childListMap.put(THREAD, list);

        list = new ArrayList();
        list.add(TASK);
        list.add(ACT);

        childListMap.put(STEP, list);

        list = new ArrayList();
        list.add(ACT);
        list.add(COMMENT);
        list.add(TODO);
        list.add(DONE);
        childListMap.put(TASK, list);

    }

    /**
     * Lists all eight constants. A new kind must be added here as well, since this array is what
     * clinit receives together with tagMap.
     */
    private static final EFlowElementType[] values = { PROCESS, THREAD, STEP, TASK,
            ACT, COMMENT, TODO, DONE };

    private static final Map tagMap = new HashMap();
    /**
     * Must follow tagMap's initialiser, because clinit receives that map; in the reverse order it
     * would be passed null.
     */
    public static final List VALUES = clinit(values, tagMap);

    protected String description;

    public String getServiceName() {
        return "EFlow";
    }

    public List family() {
        return VALUES;
    }

    public static EFlowElementType valueOf(String tag) {
        // Null or empty input returns null, and so does any unknown string. Otherwise the lookup
        // is exact, so "PROCESS" finds PROCESS but "process" finds nothing.
        if (StringUtil.isNullOrEmptyStr(tag)) {// 这里不能忽略大小写
            return null;
        }

        return (EFlowElementType) tagMap.get(tag);
    }

    public static EFlowElementType getTypeFromEleName(String tagName) {
        // Takes the type part of a full element name through ETagUtil and resolves it exactly as
        // valueOf does.
        return valueOf(ETagUtil.getTypeStr(tagName));
    }

    private EFlowElementType(String name, int ord, String description) {
        super(name, ord);
        this.description = description;
    }

    /**
     * 是否可以拥有孩子类型
     */
    public boolean isEleCanBeMyChild(IETagType type) {
        // A null candidate is never an allowed child.
        if (type == null) {
            return false;
        }

        // Example: STEP finds [TASK, ACT], so STEP.isEleCanBeMyChild(ACT) is true; ACT has no
        // entry, so ACT.isEleCanBeMyChild(COMMENT) returns false at the null check.
        List list = (List) childListMap.get(this);
        if (list == null) {
            return false;
        }

        return list.contains(type);
    }

    public String getDescription() {
        return description;
    }

    /**
     * The constants are shared static instances, so changing a description here changes it for
     * every caller in the process.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
