/*
 * Applies property changes from a client operation to persisted workflow and organization records
 * through Hibernate, and keeps in-memory caches and an external OA platform in step. The public
 * set method opens one session and wraps it in HBSessionWrapper. It chooses a private setter from
 * the tag type derived from the unique name, from an objectType flag, or from an id plus class
 * name. It closes the session once and turns the setter's IResult or XML string into the reply.
 * Each setter loads its record and copies over only the properties present. It checks the new name
 * for conflicts within the record's parent scope, then begins a transaction, updates and commits,
 * in that order; several setters then refresh a cache. The four public user-word/comment methods
 * each pair with a private worker that does the database work and copies the change into the
 * caller's session.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.api.AppInterfaceType;
import ralrotra.eflow.dto.DtoGroup;
import ralrotra.eflow.dto.DtoOU;
import ralrotra.eflow.dto.DtoUser;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SysInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionTool;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.misc.UserActionType;
import ralrotra.eflow.misc.acttype.ComActType;
import ralrotra.eflow.misc.acttype.FlowActType;
import ralrotra.eflow.misc.noneusergroup.GroupElementList;
import ralrotra.eflow.misc.noneusergroup.NoneUserGroupTool;
import ralrotra.eflow.misc.paradefine.ParaDefineTool;
import ralrotra.eflow.misc.usualcomment.UserUsualWordComment;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.EFlowServerByHB;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.eflow.server.impl.hb.orm.HAction;
import ralrotra.eflow.server.impl.hb.orm.HApp;
import ralrotra.eflow.server.impl.hb.orm.HAppObj;
import ralrotra.eflow.server.impl.hb.orm.HCommentColumn;
import ralrotra.eflow.server.impl.hb.orm.HCommentGroup;
import ralrotra.eflow.server.impl.hb.orm.HFlow;
import ralrotra.eflow.server.impl.hb.orm.HFlowGroup;
import ralrotra.eflow.server.impl.hb.orm.HFlowVersion;
import ralrotra.eflow.server.impl.hb.orm.HForm;
import ralrotra.eflow.server.impl.hb.orm.HFun;
import ralrotra.eflow.server.impl.hb.orm.HFunGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HOAServer;
import ralrotra.eflow.server.impl.hb.orm.HOptionGroup;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HParaDefineGroup;
import ralrotra.eflow.server.impl.hb.orm.HResource;
import ralrotra.eflow.server.impl.hb.orm.HSys;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.server.impl.hb.orm.HUserSys;
import ralrotra.eflow.server.impl.hb.orm.HViewOAServer;
import ralrotra.eflow.server.impl.hb.orm.HViewOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HViewUser;
import ralrotra.eflow.server.impl.notes.DominoServerUtil;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.eoperation.IEOperation;
import ralrotra.etag.ETagUtil;
import ralrotra.pfcenter.PFCenter;
import ralrotra.service.hbcenter.HBSessionWrapper;
import ralrotra.service.hbcenter.HBUtil;

import java.sql.Blob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 属性操作工具类
 */
public class OperateSet {
    /**
     * The private constructor stops instances from being made; every member is static and takes
     * its session or wrapper as an argument.
     */
    private OperateSet(){}

    /**
     * Worker for the public overload below, and it expects a wrapper that is already open. It
     * looks up the user by unique name before starting a transaction, so a missing user returns a
     * failure without one. It loads the stored usual-word/comment holder, or starts a fresh one,
     * and replaces the word list for sysCode. It writes the holder back and updates the row.
     * Exceptions are not caught here and reach the caller, which turns them into a failure result.
     */
    private static IResult resetUserUsualWord(HBSessionWrapper sw, ESession es, String userUN, String sysCode,
                    String wordArray) {
        Session session = sw.getSession();
        HUser user = (HUser)EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, userUN);
        if(user == null) return SGResult.newFailureResult(new StringBuilder("没有找到用户『").append(userUN).append("』").toString());
        if (!sw.beginTransaction()) return SGResult.newFailureResult("开始数据库事务失败");
        UserUsualWordComment uuwc = user.getUsualWordComment();
        if (uuwc == null) {
            uuwc = new UserUsualWordComment();
        }
        // The raw string is an XML-like list, and only elements tagged "Word" are taken as the new
        // words for this system code. The whole list for sysCode is replaced rather than added to.
        uuwc.resetWordArray(sysCode, StringUtil.splitXMLLikeList(wordArray, "Word"));
        user.setUsualWordComment(session, uuwc);
        session.update(user);
        // The caller's session keeps its own UserInfo copy. When the edited user is the session's
        // own user, the new holder is put there too, so later reads in this session see the change
        // without reloading the user.
        UserInfo userInfo = es.getSysCtrlInfo().getUserCtrl().getUserInfo();
        if (userInfo.getUniqueName().equals(userUN)) {
            userInfo.setUsualwordComment(uuwc);
        }
        sw.commit();
        return SimpleResult.SUCCESS;
    }

    /**
     * 重置用户常用词
     */
    public static IResult resetUserUsualWord(ESession es, String userUN, String sysCode, String wordArray) {
        // Public entry that owns the session: it opens one, runs the worker and closes the
        // wrapper. It converts any Exception from the worker into a failure prefixed with errMsg.
        String errMsg ="重设用户常用词失败";
        // The session comes back inside a GResult; a failure to open returns at once with the
        // error prefixed, and nothing is closed because nothing was opened.
        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session)gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        IResult r = null;
        try {
            r = resetUserUsualWord(sw, es, userUN, sysCode, wordArray);
        } catch (Exception ex) {
            // gr is reused as the carrier of the failure, so the returned result holds both errMsg
            // and the caught exception.
            r = gr.resetFailureResult(errMsg, ex);
        }
        // Reached after both a normal return and a caught exception, so the session opened above
        // is released in both cases.
        sw.close();
        return r;
    }

    /**
     * Same steps as the word worker, but for the usual-comment list of one system code, parsed
     * from elements tagged "Comment".
     */
    private static IResult resetUserUsualComment(HBSessionWrapper sw, ESession es, String userUN, String sysCode,
                    String commentArray) {
        Session session = sw.getSession();
        HUser user = (HUser)EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, userUN);
        if(user == null) return SGResult.newFailureResult(new StringBuilder("没有找到用户『").append(userUN).append("』").toString());
        if (!sw.beginTransaction()) return SGResult.newFailureResult("开始数据库事务失败");
        UserUsualWordComment uuwc = user.getUsualWordComment();
        if (uuwc == null) {
            uuwc = new UserUsualWordComment();
        }
        // A null or empty commentArray passes null to resetCommentArray instead of parsing, which
        // is how a caller clears the comment list for sysCode.
        if(StringUtil.isNullOrEmptyStr(commentArray)){
            uuwc.resetCommentArray(sysCode, null);
        }else{
            uuwc.resetCommentArray(sysCode, StringUtil.splitXMLLikeList(commentArray, "Comment"));
        }
        user.setUsualWordComment(session, uuwc);
        session.update(user);
        UserInfo userInfo = es.getSysCtrlInfo().getUserCtrl().getUserInfo();
        if (userInfo.getUniqueName().equals(userUN)) {
            userInfo.setUsualwordComment(uuwc);
        }
        sw.commit();
        return SimpleResult.SUCCESS;
    }

    /**
     * 重置用户常用意见
     */
    public static IResult resetUserUsualComment(ESession es, String userUN, String sysCode, String commentArray) {
        // Opens and closes its own session around the worker. Unlike the add methods, it does not
        // check sysCode or the array before opening the session.
        String errMsg = "重设用户常用意见失败";
        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session)gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        IResult r = null;
        try {
            r = resetUserUsualComment(sw, es, userUN, sysCode, commentArray);
        } catch (Exception ex) {
            r = gr.resetFailureResult(errMsg, ex);
        }
        sw.close();
        return r;
    }

    /**
     * Appends one comment to the user's list for sysCode, inside a transaction opened after the
     * user is found, and copies the holder into the caller's UserInfo when it is the same user.
     */
    private static IResult addUserUsualComment(HBSessionWrapper sw, ESession es, String userUN, String sysCode,
                    String comment) {
        Session session = sw.getSession();
        HUser user = (HUser)EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, userUN);
        if(user == null) return SGResult.newFailureResult(new StringBuilder("没有找到用户『").append(userUN).append("』").toString());
        if (!sw.beginTransaction()) return SGResult.newFailureResult("开始数据库事务失败");
        UserUsualWordComment uuwc = user.getUsualWordComment();
        if (uuwc == null) {
            uuwc = new UserUsualWordComment();
        }
        // Every ASCII semicolon in the comment becomes a full-width one before storing; for
        // example "agree;sign" is stored as "agree；sign". The word-adding worker does not do this.
        comment = StringUtil.replaceSubString(comment, ";", "；");
        uuwc.addComment(sysCode, comment);
        user.setUsualWordComment(session, uuwc);
        session.update(user);
        UserInfo userInfo = es.getSysCtrlInfo().getUserCtrl().getUserInfo();
        if (userInfo.getUniqueName().equals(userUN)) {
            userInfo.setUsualwordComment(uuwc);
        }
        sw.commit();
        return SimpleResult.SUCCESS;
    }

    /**
     * 添加常用意见
     */
    public static IResult addUserUsualComment(ESession es, String userUN, String sysCode, String comment) {
        // Both sysCode and comment are checked before a session is opened, so empty input costs no
        // database work and returns a failure prefixed with errMsg.
        String errMsg = "添加用户常用意见失败";
        if (StringUtil.isNullOrEmptyStr(sysCode))
            return SGResult.newFailureResult("系统组合代码为空").addErrMsgPreStr(errMsg);
        if (StringUtil.isNullOrEmptyStr(comment))
            return SGResult.newFailureResult("待添加的意见为空").addErrMsgPreStr(errMsg);
        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session)gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        IResult r = null;
        try {
            r = addUserUsualComment(sw, es, userUN, sysCode, comment);
        } catch (Exception ex) {
            r = gr.resetFailureResult(errMsg, ex);
        }
        sw.close();
        return r;
    }

    /**
     * Appends a single word to the user's word list for sysCode. The text is stored as given, with
     * no semicolon replacement.
     */
    private static IResult addUserUsualWord(HBSessionWrapper sw, ESession es, String userUN, String sysCode, String word) {
        Session session = sw.getSession();
        HUser user = (HUser)EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, userUN);
        if(user == null) return SGResult.newFailureResult(new StringBuilder("没有找到用户『").append(userUN).append("』").toString());
        if (!sw.beginTransaction()) return SGResult.newFailureResult("开始数据库事务失败");
        UserUsualWordComment uuwc = user.getUsualWordComment();
        if (uuwc == null) {
            uuwc = new UserUsualWordComment();
        }
        uuwc.addWord(sysCode, word);
        user.setUsualWordComment(session, uuwc);
        session.update(user);
        UserInfo userInfo = es.getSysCtrlInfo().getUserCtrl().getUserInfo();
        if (userInfo.getUniqueName().equals(userUN)) {
            userInfo.setUsualwordComment(uuwc);
        }
        sw.commit();
        return SimpleResult.SUCCESS;
    }

    /**
     * 添加意见常用词
     */
    public static IResult addUserUsualWord(ESession es, String userUN, String sysCode, String word) {
        // Rejects a null or empty sysCode or word before opening a session, then runs the worker
        // with the same open, catch and close pattern as the other public methods.
        String errMsg ="添加用户意见常用词失败";
        if (StringUtil.isNullOrEmptyStr(sysCode))
            return SGResult.newFailureResult("系统组合代码为空").addErrMsgPreStr(errMsg);
        if (StringUtil.isNullOrEmptyStr(word))
            return SGResult.newFailureResult("待添加的常用词为空").addErrMsgPreStr(errMsg);
        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session)gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        IResult r = null;
        try {
            r = addUserUsualWord(sw, es, userUN, sysCode, word);
        } catch (Exception ex) {
            r = gr.resetFailureResult(errMsg, ex);
        }
        sw.close();
        return r;
    }

    /**
     * 为某个EABnP元素设置属性
     * 
     * @param es
     * @param operation
     *            操作参数
     * @return 成功返回元素的XML字符串描述
     */
    public static IResult set(ESession es, IEOperation operation) {
        // errMsg starts generic and is replaced with one naming the unique name once that branch
        // is taken.
        String errMsg = "设置属性失败";
        String uniqueName = operation.getParameterString("un");
        String id = operation.getParameterString("id");
        // At least one of "un" and "id" must be given. When both are, the unique-name branch below
        // wins and the id is ignored.
        if (StringUtil.isNullOrEmptyStr(uniqueName) && StringUtil.isNullOrEmptyStr(id)) return SGResult.newFailureResult("组合代码或Id为空").addErrMsgPreStr(errMsg);
        EPropertyMap pMap = operation.getParamAsPropertyMap("propertyMap");
        // With no property map and no "pUcU" flag there is nothing to do, so success is returned
        // without opening a session.
        if (pMap == null && !operation.hasParameter("pUcU")) { // 没有要设置的属性
            return SimpleResult.SUCCESS;
        }
        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session)gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        IResult r = null;
        // setFlow and setAct return the element's XML string instead of an IResult, so their
        // output is held here and wrapped as a success after the session closes.
        String rStr = null;
        if(StringUtil.isNotNullEmptyStr(uniqueName)){
            errMsg = new StringBuilder("设置〖").append(uniqueName).append("〗的属性失败").toString();
            // The parameter is compared by reference with the enum constant. When it is
            // FLOWVERSION, the name is not parsed and type stays null, so only the flow-version
            // branch further down can match.
            Object obj = operation.getParameter("objectType"); // 这里可能为“FLOWVERSION”
            EFlowTagType type = null; 
            if (obj != EFlowTagType.FLOWVERSION) {
                // The tag type comes from the form of the unique name; a name whose type cannot be
                // worked out is rejected.
                type = EFlowTagUtil.getTypeFromName(uniqueName);
                if (type == null) {
                    // The session is already open here, so it has to be closed before this early
                    // return. Later paths rely on the single close after the branches.
                    sw.close();
                    return SGResult.newFailureResult("错误的组合代码形式").addErrMsgPreStr(errMsg);
                }
                // These setters return their own failure results; an exception they throw is
                // caught here as well.
                // The setters below throw instead, and their exceptions are turned into a failure
                // result by the catch.
                try {
                // These tests are separate ifs rather than else-ifs, but type has one value, so at
                // most one setter runs. A type with no setter here leaves r null for the block
                // below.
                if (EFlowTagType.SYS == type) {
                    r = setSys(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.APP == type) {
                    r = setApp(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.GROUP == type) {
                    r = setGroup(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.RES == type) {
                    r = setResource(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.FUN == type) {
                    r = setFun(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.FUNGROUP == type) {
                    r = setFunGroup(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.COMMENTCOLUMN == type) {
                    r = setCC(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.COMMENTGROUP == type) {
                    r = setCG(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.APPOBJ == type) {
                    r = setAppObj(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.OPTIONGROUP == type) {
                    r = setOG(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.FORM == type) {
                    r = setForm(es, sw, uniqueName, pMap);
                }
                } catch (Exception ex) {
                    // The exception message becomes the failure text, and the errMsg naming the
                    // unique name is put in front of it.
                    r = GResult.newFailureResult(ex.getMessage(), ex).addErrMsgPreStr(errMsg);
                }
            }
            // This block runs for every unique-name request, including those handled above. It
            // only matches flow versions, organizations, org units, users, flows, subflows and
            // actions, so it does not overwrite r set above.
            try {
                if (obj == EFlowTagType.FLOWVERSION) {
                    // When FLOWVERSION is chosen through the objectType flag, the unique name
                    // given is used as the owning flow's unique name in the version query.
                    r = setFlowVersion(es, sw, uniqueName, pMap);
                }else if (EFlowTagType.O == type) {
                    r = setOrg(es, sw, uniqueName, pMap);
                }else if (EFlowTagType.OU == type) {
                    r = setOrgUnit(es, sw, uniqueName, pMap);
                }else if (EFlowTagType.USER == type) {
                    // Without "pUcU" this is a normal property update. With it, the user's
                    // actual-user link is reset instead, and the property map is not used.
                    if (!operation.hasParameter("pUcU")) {
                        r = setUser(es, sw, uniqueName, operation, pMap);
                    } else {
                        Object pucu = operation.getParameter("pUcU");
                        // pUcU equal to the USER constant clears the link; any other value links
                        // the user to the actual user named by "actUserUN".
                        if (pucu == EFlowTagType.USER) { // 重设普通用户的实际用户
                            r = resetCommonUser(es, sw, uniqueName);
                        } else {
                            String actUserUN = operation.getParameterString("actUserUN");
                            r = resetPUser(es, sw, uniqueName, actUserUN);
                        }
                    }
                }else if (EFlowTagType.FLOWVERSION == type) {
                    r = setFlowVersion(es, sw, uniqueName, pMap);
                }
                // 当前版本的流程属性
                EFlowTagType subflow = EFlowTagType.SUBFLOW;
                // Flows and subflows share one setter, which returns a string; rStr is filled only
                // on success, because failures there throw.
                if (EFlowTagType.FLOW == type || subflow == type) {
                    rStr = setFlow(es, sw, uniqueName, pMap);
                }
                if (EFlowTagType.ACT == type) {
                    rStr = setAct(es, sw, uniqueName, pMap);
                }
            } catch (Exception ex) {
                r = GResult.newFailureResult(ex.getMessage(), ex).addErrMsgPreStr(errMsg);
            }
        }else if (StringUtil.isNotNullEmptyStr(id)){           
           // The id path needs a class name to know which table the id belongs to. Only HUserSys
           // is handled; any other class name leaves both results null and ends with the
           // unsupported-type failure.
           String className = operation.getParameterString("className"); // 类名
           if(StringUtil.isEmptyString(className)) {
               sw.close();
               return SGResult.newFailureResult("指定ID的className为空").addErrMsgPreStr(errMsg);
           }
           if (HUserSys.class.getName().equals(className)) {
               r = setSysUserMapId(es, sw, id, pMap);
           }
        }
        // The single close for every path that reaches here; none of the setters close the wrapper
        // themselves.
        sw.close();
        // A setter's IResult wins over rStr; when neither was produced, the request matched no
        // supported type.
        if (r != null) {
            return r;
        }
        if (rStr != null) {
            return SGResult.newSuccessResult(rStr);
        }
        return SGResult.newFailureResult("不支持的对象类型").addErrMsgPreStr(errMsg);
    }

    /**
     * Shared shape of the simple element setters. Find by unique name and report lookup failure or
     * absence separately. Copy the properties present in the map. Check the new name against
     * siblings in the same application. Begin a transaction only after all fields are set, then
     * update and commit. Reply with the element's property string.
     */
    private static IResult setOG(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.OPTIONGROUP;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        // This variant catches lookup exceptions and reports them as a failure result. A missing
        // record comes back as a null result, which is tested next.
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HOptionGroup og = (HOptionGroup)gr.getResultObject();
        // Only a non-empty name is applied; null or "" leaves the current name. Other text fields
        // are applied when non-null, so an empty string clears them.
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            // The HQL looks for another row of the same class with this name under the same appId;
            // obj.id<>:id excludes the record itself, so keeping its own name is allowed.
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.appId=:pId and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("pId", og.getAppId());
                q.setString("id", og.getId());
                List list = q.list();
                // Any match rejects the rename. For example, renaming to "Leave" when a sibling
                // option group in the same application is already named "Leave" returns the
                // name-conflict failure, and nothing is written.
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            og.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) og.setAlias(alias);
        // "sn" and "validFlag" are applied only when the key is present, so a missing key keeps
        // the stored value instead of resetting it.
        if(pMap.hasProperty("sn"))og.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            og.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) og.setDescription(desc);
        String options = pMap.getPropertyString("options");
        // The options text is stored as given; this is the only field the option-group setter has
        // that the application-object setter lacks.
        if (options != null) og.setOptions(options);
        // The record has already been changed in memory. If the transaction cannot start, the
        // failure is returned and no update is issued.
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(og);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        // The success value is the element's attributes written into a fresh buffer by
        // addToPropertyStr.
        return SGResult.newSuccessResult(og.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Same steps as the option-group setter (lookup, app-scoped name check, field copy,
     * transaction, update), without the options field and without any cache refresh.
     */
    private static IResult setAppObj(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.APPOBJ;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HAppObj ao = (HAppObj)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            // Name conflicts are judged among application objects with the same appId, excluding
            // this record's own id.
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.appId=:pId and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("pId", ao.getAppId());
                q.setString("id", ao.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            ao.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) ao.setAlias(alias);
        if(pMap.hasProperty("sn"))ao.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            ao.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) ao.setDescription(desc);
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(ao);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        return SGResult.newSuccessResult(ao.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Accepts every configuration string, so in setCG the config condition reduces to the string
     * being non-null and non-empty.
     */
    private static boolean validateCGCfg(Session session, String cfg) {
        return true;

    }

    /**
     * Comment-group setter with the same app-scoped steps, plus a configuration string. After the
     * commit it refreshes the cached configuration.
     */
    private static IResult setCG(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.COMMENTGROUP;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HCommentGroup cg = (HCommentGroup)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.appId=:pId and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("pId", cg.getAppId());
                q.setString("id", cg.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            cg.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) cg.setAlias(alias);
        if(pMap.hasProperty("sn"))cg.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            cg.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) cg.setDescription(desc);
        String cfg = pMap.getPropertyString("config");
        // Only a non-empty config is stored, so the configuration cannot be cleared through this
        // property.
        if (StringUtil.isNotNullEmptyStr(cfg) && validateCGCfg(session, cfg)) {
            cg.setConfigStr(cfg);
        }
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(cg);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        // The cache is refreshed only after a successful commit; every earlier failure returns
        // before it, so the cache never holds an uncommitted configuration.
        EFlowCache.putCGCfg(cg.toCfgInfo());
        return SGResult.newSuccessResult(cg.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Comment-column setter with the app-scoped name check. After the commit it puts the column's
     * control info into the cache.
     */
    private static IResult setCC(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.COMMENTCOLUMN;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HCommentColumn cc = (HCommentColumn)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.appId=:pId and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("pId", cc.getAppId());
                q.setString("id", cc.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            cc.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) cc.setAlias(alias);
        if(pMap.hasProperty("sn"))cc.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            cc.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) cc.setDescription(desc);
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(cc);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        // Runs only after the commit succeeds, so readers of the cache see the new column settings
        // only once they are stored.
        EFlowCache.putCommentColumn(cc.toCtrlInfo());
        return SGResult.newSuccessResult(cc.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Action setter that reports failure by throwing RalroTraRuntimeException rather than
     * returning a result; set catches the exception and turns it into a failure. It returns the
     * action as an "<ACT ... />" string.
     */
    private static String setAct(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.ACT;
        Session session = sw.getSession();
        Object obj = EFlowHBUtil.queryObjByUN(session, type, uniqueName);
        if (obj == null) {
            throw new RalroTraRuntimeException("找不到操作");
        }
        HAction act = (HAction)obj;
        String name = pMap.getPropertyString("name");
        // Unlike the element setters, a new action name is applied without any sibling
        // name-conflict check.
        if (StringUtil.isNotNullEmptyStr(name)) {
            act.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) act.setAlias(alias);
        if(pMap.hasProperty("sn"))act.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("isFlowAct")) act.setFlowActFlag(pMap.getPropertyBool("isFlowAct"));
        // The flow-action type is read as a name string, while the common action type is read as
        // an int code.
        if (pMap.hasProperty("flowActType")) act.setFlowActType(FlowActType.valueOf(pMap.getPropertyString("flowActType")));
        if (pMap.hasProperty("actType")) act.setActType(ComActType.valueOf(pMap.getPropertyInt("actType")));
        if (pMap.hasProperty("validFlag")) {
            act.setValid(pMap.getPropertyBool("validFlag"));
        }
        if (pMap.hasProperty("tip")) {
            act.setTip(pMap.getPropertyString("tip"));
        }
        String script = pMap.getPropertyString("script");
        if (script != null) {
            act.setScript(script);
        }
        String vScript = pMap.getPropertyString("vScript");
        if (vScript != null) {
            act.setVscript(vScript);
        }
        String style = pMap.getPropertyString("style");
        if (style != null) {
            act.setStyle(style);
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) act.setDescription(desc);
        // The transaction starts before the condition and parameter-definition steps because those
        // write through the session (setDefaultConditon takes it, and the old group is deleted and
        // a new one saved).
        if (!sw.beginTransaction()) throw new RalroTraRuntimeException("开始事务失败");
        // The default condition is replaced on every call from whatever "condition" holds,
        // including when the key is missing; the value is not checked first.
        String cs = pMap.getPropertyString("condition");
        ConditionInfo cInfo = ConditionTool.genConditionByFormattedString(cs);
        act.setDefaultConditon(session, cInfo);
        String pdStr = pMap.getPropertyString("paraDefine");
        HParaDefineGroup pdGroup = null;
        // Only when "paraDefine" is given, even as an empty string, the existing
        // parameter-definition group is deleted. A new one is then built from the trimmed text and
        // saved against this action's id and type name.
        if (pdStr != null) {
            pdStr = pdStr.trim();
            if (act.getParaDefineGroup() != null) {
                session.delete(act.getParaDefineGroup());
            }
            pdGroup = EFlowHBUtil.toHParaDefineGroup(session, ParaDefineTool.genParaDefineSetByFomattedString(pdStr));
            EFlowHBUtil.saveParaDefineGroup(session, pdGroup, act.getId(), act.getType().getName());
        }
        session.update(act);
        sw.commit();
        // The action's basic info is put into the cache after the commit.
        EFlowCache.putActInfo(act.toBasicInfo());
        return new StringBuilder("<ACT ").append(act.addToPropertyStr(new StringBuffer()).toString()).append(" />")
                        .toString();
    }

    /**
     * Form setter with the app-scoped name check and no cache work; the steps match the
     * option-group setter apart from the options field.
     */
    private static IResult setForm(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.FORM;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HForm form = (HForm)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            // Uniqueness is among forms sharing this form's appId, excluding the form itself.
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.appId=:pId and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("pId", form.getAppId());
                q.setString("id", form.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            form.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) form.setAlias(alias);
        if(pMap.hasProperty("sn"))form.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            form.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) form.setDescription(desc);
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(form);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        return SGResult.newSuccessResult(form.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Function-group setter with the same app-scoped name check and field handling as the form
     * setter.
     */
    private static IResult setFunGroup(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.FUNGROUP;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HFunGroup fg = (HFunGroup)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.appId=:pId and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("pId", fg.getAppId());
                q.setString("id", fg.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            fg.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) fg.setAlias(alias);
        if(pMap.hasProperty("sn"))fg.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            fg.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) fg.setDescription(desc);
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(fg);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        return SGResult.newSuccessResult(fg.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Function setter. Names must be unique among functions of the same resource rather than the
     * same application.
     */
    private static IResult setFun(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.FUN;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HFun fun = (HFun)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.resourceId=:pId and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("pId", fun.getResourceId());
                q.setString("id", fun.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            fun.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) fun.setAlias(alias);
        if(pMap.hasProperty("sn"))fun.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            fun.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) fun.setDescription(desc);
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(fun);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        return SGResult.newSuccessResult(fun.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Resource setter. A sub-resource's name is checked against its siblings under the same parent
     * resource, and a top-level resource against resources in its application.
     */
    private static IResult setResource(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.RES;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HResource res = (HResource)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            String qStr = null;
            // The query text and the pId binding below branch on the same condition, so the
            // parameter always matches the column named in the query.
            if (res.getParentResId() != null) {
                qStr =new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(" as obj where obj.name=:name and obj.parentResId=:pId and obj.id<>:id").toString();
            } else {
                qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                                " as obj where obj.name=:name and obj.appId=:pId and obj.id<>:id").toString();
            }
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                if (res.getParentResId() != null) {
                    q.setString("pId", res.getParentResId());
                } else {
                    q.setString("pId", res.getAppId());
                }
                q.setString("id", res.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            res.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) res.setAlias(alias);
        if(pMap.hasProperty("sn"))res.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            res.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) res.setDescription(desc);
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(res);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        return SGResult.newSuccessResult(res.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Group setter. The name is scoped to the application when the group has one, otherwise to the
     * organization. The group is pushed to the OA platform before the database write.
     */
    private static IResult setGroup(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.GROUP;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找该元素失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到该元素").addErrMsgPreStr(errMsg);
        HGroup group = (HGroup)gr.getResultObject();
        // A DTO snapshot of the group before any change; the OA update later compares it with the
        // edited group.
        DtoGroup oldGroup = group.toDto();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            String qStr = null;
            if (group.getAppId() != null) {
                qStr =new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(" as obj where obj.name=:name and obj.appId=:pId and obj.id<>:id").toString();
            }else{
                qStr =new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(" as obj where obj.name=:name and obj.orgId=:pId and obj.id<>:id").toString();
            }
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                if(group.getAppId() != null){
                    q.setString("pId", group.getAppId());
                }else{
                    q.setString("pId", group.getOrgId());
                }
                q.setString("id", group.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            group.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) group.setAlias(alias);
        if(pMap.hasProperty("sn"))group.setSequenceNum(pMap.getPropertyInt("sn"));
        // For a group flagged as a non-user group, "groupElement" is read on every call and turned
        // into a GroupElementList. It is stored as a blob whether or not the key was sent.
        if(group.isNoneUserGroupFlag()){
            String str = pMap.getPropertyString("groupElement");
            GroupElementList gel = NoneUserGroupTool.toGroupElementList(str);
            Blob blob = HBUtil.objToBlob(gel);
            group.setNoneUserGroupBlob(blob);
        }
        if (pMap.hasProperty("validFlag")) {
            group.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) group.setDescription(desc);
        // 更新到OA系统
        gr = PFCenter.getUtil().update(group.toDto(), oldGroup);
        if(gr.isFailure()) return gr;
        if (!sw.beginTransaction()){
            // gr now holds the OA result; it is reused as the failure carrier.
            return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        }
        try {
            session.update(group);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        return SGResult.newSuccessResult(group.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Application setter. It also handles the owning org unit, the unit-leader group, usual words,
     * to-do parameters and the interface class of top-level applications. The application's basic
     * info is cached after the commit.
     */
    private static IResult setApp(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.APP;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找应用失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到应用").addErrMsgPreStr(errMsg);
        HApp app = (HApp)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        // The rename and its check sit together under this condition, so an application with no
        // parent application keeps its name even when "name" is given.
        if (StringUtil.isNotNullEmptyStr(name) && app.getParentAppId()!=null) {
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.parentAppId=:pId and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("pId", app.getParentAppId());
                q.setString("id", app.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            app.setName(name);
        }
        HOrgUnit ou = null;
        String ouUN = pMap.getPropertyString("ouUN");
        // "-1" is a sentinel that clears the org unit; any other non-empty value must name an
        // existing org unit; an empty or absent value leaves it unchanged.
        if (StringUtil.isNotNullEmptyStr(ouUN) && !"-1".equals(ouUN)) {
            gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.OU, ouUN);
            if(gr.isFailure()) return gr.addErrMsgPreStr(new StringBuilder("查找组织单元『").append(ouUN).append("』失败").toString()).addErrMsgPreStr(errMsg);
            if(gr.isNullResult()) return gr.resetFailureResult(new StringBuilder("没有找到组合代码为『").append(ouUN).append("』的组织单元").toString()).addErrMsgPreStr(errMsg);
            ou = (HOrgUnit)gr.getResultObject();
            app.setOrgUnit(ou);
        }
        else if("-1".equals(ouUN)){
            app.setOrgUnit(null);
        }
        // 设置应用单位领导群组
        if (pMap.hasProperty("leaderGroup")){
            String leaderGroupUN = pMap.getPropertyString("leaderGroup");
            if(StringUtil.isNotNullEmptyStr(leaderGroupUN)){
                gr = EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowTagType.GROUP, leaderGroupUN);
                if(gr.isFailure()) return gr.addErrMsgPreStr(new StringBuilder("查找单位领导群组『").append(leaderGroupUN).append("』失败").toString());
                if(gr.isNullResult()) return gr.resetFailureResult(new StringBuilder("没有找到组合代码为『").append(leaderGroupUN).append("』的群组").toString());
                app.setLeaderGroup((HGroup)gr.getResultObject());
            }else{
                app.setLeaderGroup(null);
            }
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) app.setAlias(alias);
        if(pMap.hasProperty("sn"))app.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            app.setValid(pMap.getPropertyBool("validFlag"));
        }
        if (pMap.hasProperty("usualWord")) app.setUsualWord(pMap.getPropertyString("usualWord"));
        if (pMap.hasProperty("todoPara")) app.setTodoPara(pMap.getPropertyString("todoPara"));
        if (pMap.hasProperty("appInterface")){
            // The interface class is only set when the parent part of the application's unique
            // name resolves to an organization type. For any other application the property is
            // ignored.
            if(EFlowTagUtil.getTypeFromName(ETagUtil.getParentStr(app.getUniqueName())) == EFlowTagType.O ){ // 顶层业务应用
                app.setAppInterfaceClasssName(pMap.getPropertyString("appInterface")) ;
            }
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) app.setDescription(desc);
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(app);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        EFlowCache.putAppInfo(app.toBasicInfo());

        return SGResult.newSuccessResult(app.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * System setter. The name must be unique among all systems, since systems have no parent
     * scope. It also sets the API and web-service fields and updates the cached SysInfo after the
     * commit.
     */
    private static IResult setSys(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.SYS;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append(
                        "〗的属性失败").toString();
        // The built-in system identified by RALROTRA_SYS_UN cannot be edited here.
        if (EFlowConst.RALROTRA_SYS_UN.equals(uniqueName)) {
            return GResult.newFailureResult("不能设置该系统的属性").addErrMsgPreStr(errMsg);
        }
        Session session = sw.getSession();
        GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, uniqueName);
        if (gr.isFailure()) return gr.addErrMsgPreStr("查找系统失败").addErrMsgPreStr(errMsg);
        if (gr.isNullResult()) return gr.resetFailureResult("找不到系统").addErrMsgPreStr(errMsg);
        HSys sys = (HSys)gr.getResultObject();
        String name = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(name)) {
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(
                            " as obj where obj.name=:name and obj.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", name);
                q.setString("id", sys.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            sys.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) sys.setAlias(alias);
        if(pMap.hasProperty("sn"))sys.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            sys.setValid(pMap.getPropertyBool("validFlag"));
        }
        // 设置API接口选项
        if (pMap.hasProperty("apiType")) {
            // The API type is read as a name string and turned into an AppInterfaceType with
            // valueOf.
            AppInterfaceType apiType = AppInterfaceType.valueOf(pMap.getPropertyString("apiType"));
            sys.setApiType(apiType);
        }
        if (pMap.hasProperty("apiClass")) {
            sys.setApiClassName(pMap.getPropertyString("apiClass"));
        }
        if (pMap.hasProperty("apiOACfg")) {
            sys.setUseDiiopCfg(pMap.getPropertyBool("apiOACfg"));
        }
        // 设置webservice用户名、密码、url
        if (pMap.hasProperty("wsUser")) {
            sys.setWebserviceUser(pMap.getPropertyString("wsUser"));
        }
        if (pMap.hasProperty("wsPwd")) {
            sys.setWebservicePwd(pMap.getPropertyString("wsPwd"));
        }
        if (pMap.hasProperty("wsUrl")) {
            sys.setWebserviceUrl(pMap.getPropertyString("wsUrl"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) sys.setDescription(desc);
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        try {
            session.update(sys);
            sw.commit();
        } catch (Exception ex) {
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
        }
        // Basic info is built from the committed record and put into the cache so later lookups
        // see the new API settings.
        SysInfo sysInfo = sys.toBasicInfo();
        EFlowCache.putSysInfo(sysInfo);
        return SGResult.newSuccessResult(sys.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Updates one version of a flow, found by the flow's unique name and version number. Failures
     * come back as results or as thrown exceptions. Afterwards the version's cache entry is
     * brought up to date.
     */
    private static IResult setFlowVersion(ESession es, HBSessionWrapper sw, String flowUN, EPropertyMap pMap) {
        int flowVersion = pMap.getPropertyInt("version");
        // Version 0 is rejected before any query is run.
        if (flowVersion == 0) {
            return SGResult.newFailureResult("错误的版本号");
        }
        Session session = sw.getSession();
        StringBuffer sb = new StringBuffer(200);
        sb.append("from ").append(HFlowVersion.class.getName()).append(" as obj");
        // The path obj.flow.uniqueName joins to the owning flow, so flowUN is a flow's unique name
        // rather than a version's own name. setMaxResults(1) keeps only the first match.
        sb.append(" where obj.flow.uniqueName=:flowUN and obj.versionInt=:flowVersion");
        Query q = session.createQuery(sb.toString());
        q.setString("flowUN", flowUN);
        q.setInteger("flowVersion", flowVersion);
        q.setMaxResults(1);
        List list = q.list();
        if (list.size() == 0) {
            return SGResult.newFailureResult("没有找到流程版本");
        }
        HFlowVersion fv = (HFlowVersion)list.get(0);
        String desc = pMap.getPropertyString("desc");
        if (StringUtil.isNotNullEmptyStr(desc)) {
            fv.setDescription(desc);
        }
        // The publish time changes only when the published state actually flips: it is set to now
        // on publishing and cleared on unpublishing. Sending the current state leaves it
        // untouched.
        if (pMap.hasProperty("published")) {
            boolean p = pMap.getPropertyBool("published");
            if (fv.isPublished() != p) {
                fv.setPublished(p);
                if (p) {
                    fv.setPublishedTime(DateTimeUtil.getNow());
                } else {
                    fv.setPublishedTime(null);
                }
            }
        }
        pMap.hasProperty("mainFormUN");
        // When the key is present, a non-empty value must name an existing comment group or an
        // exception is thrown; an empty value removes the main comment group.
        if (pMap.hasProperty("mainCGUN")) { // 设置主意见组
            String mainCGUN = pMap.getPropertyString("mainCGUN");
            if (StringUtil.isNotNullEmptyStr(mainCGUN)) {
                Object obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.COMMENTGROUP, mainCGUN);
                if (obj == null) {
                    throw new RalroTraRuntimeException("没有找到主意见组");
                }
                fv.setMainCommentGroup((HCommentGroup)obj);
            } else {
                fv.setMainCommentGroup(null);
            }
        }
        if (!sw.beginTransaction()) {
            throw new RalroTraRuntimeException("开始事务失败");
        }
        session.update(fv);
        sw.commit();
        // 设置版本缓存
        FlowInfoCache fCache = EFlowCache.getFlowCache(flowUN);
        // If the flow is cached, the version entry is created and added when missing, or refreshed
        // in place when present. If the flow is not cached at all, a full flow cache is built from
        // the version's flow.
        if (fCache != null) {
            FlowVersionCache fvCache = fCache.getFlowVersion(flowVersion);
            if (fvCache == null) {
                fCache.putFlowVersionCache(fv.resetFlowVersionCache(null, true, null));
            } else {
                fv.resetFlowVersionCache(fvCache, false, null);
            }
        } else {
            EFlowCache.putFlowCache(EFlowServerByHB.genFlowCache(fv.getFlow()));
        }
        // The reply is an XML-like string carrying only the version number, not the version's
        // properties.
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString("version", String.valueOf(flowVersion)));
    }

    /**
     * Organization setter. It handles the rename, OA server settings and the full-name cascade to
     * users and org units, and calls the OA platform after a rename. It replies with an empty
     * success.
     */
    private static IResult setOrg(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.O;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append("〗的属性失败").toString();
        // The organization identified by ALL_ORG_UN is refused before any lookup.
        if (EFlowConst.ALL_ORG_UN.equals(uniqueName)) {
            return GResult.newFailureResult("不能设置该组织的属性").addErrMsgPreStr(errMsg);
        }
        Session session = sw.getSession();
        GResult gr = GResult.newSuccessResult();
        HOrg org = (HOrg)EFlowHBUtil.queryObjByUN(session, type, uniqueName);
        if (org == null) {
            return gr.resetFailureResult("找不到组织").addErrMsgPreStr(errMsg);
        }
        // Snapshot taken before any change; both the OA update and the full-name substitutions
        // below use its old full name.
        DtoOU oldOrg = org.toDto();
        boolean updateOA = false; // 更新Notes/Domino系统用的
        String newName = pMap.getPropertyString("name");
        // A rename needs a non-empty name that differs from the current one, and the name must be
        // unique among all organizations. Otherwise newName is set to null, which later turns off
        // the cascade below.
        if (StringUtil.isNotNullEmptyStr(newName) && !newName.equals(org.getName())) { // 需要更新用户名和全名
            String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(" as org where org.name=:name and org.id<>:id").toString();
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", newName);
                q.setString("id", org.getId());
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            // Only the first occurrence of the old name in the full name is replaced; for example,
            // full name "North-East" with name "North" renamed to "South" becomes "South-East".
            if (org.getFullName() != null) org.setFullName(org.getFullName().replaceFirst(org.getName(), newName));
            org.setName(newName);
            updateOA = true;
        }else{
            newName = null;
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) org.setAlias(alias);
        if(pMap.hasProperty("sn"))org.setSequenceNum(pMap.getPropertyInt("sn"));
        if (pMap.hasProperty("validFlag")) {
            org.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) org.setDescription(desc);
        // 设置OA属性
        boolean isNewOAServer = false;
        boolean deleteOAServer = false;
        // An organization without OA settings gets a blank HOAServer. fillOAServer copies the
        // map's OA fields into it, and it is attached to the organization only if it then
        // validates.
        HOAServer oaServer = org.getOaServer();
        if (oaServer == null) {
            oaServer = new HOAServer();
            isNewOAServer = true;
        }
        DominoServerUtil.fillOAServer(pMap, oaServer);
        if (oaServer.validate() && isNewOAServer) {
            org.setOaServer(oaServer);
            oaServer.setOrg(org);
        }
        if (!sw.beginTransaction()) {
            return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        }
        // Four OA-server outcomes follow from validate() and whether a server already existed. New
        // and valid: saved. Existing with an id and now invalid: deleted. Existing and still
        // valid: the loaded entity was changed in place by fillOAServer. New and invalid:
        // discarded, never attached.
        if (oaServer.validate() && isNewOAServer) { // 添加新的OA设置
            session.save(oaServer);
        } else if (!oaServer.validate() && StringUtil.isNotNullEmptyStr(oaServer.getId())) {// 删除原来的OA设置
            session.delete(oaServer);
            deleteOAServer = true;
        }
        // Users held directly by the organization have the old full name swapped for the new one.
        // They are changed in place without an explicit update call. When there was no rename the
        // old and new full names are equal and nothing changes.
        Set userSet = org.getUserSet();
        if (userSet != null) {
            HUser user = null;
            for (Object obj : userSet) {
                user = (HUser)obj;
                user.setFullName(user.getFullName().replaceAll(oldOrg.getFullName(), org.getFullName()));
            }
        }
        // After a rename, org units whose unique name ends with "/" plus this organization's
        // unique name get the full-name substitution. So do users whose orgUnitUN ends with it;
        // for users the search text is the old full name with "/" in front.
        if (StringUtil.isNotNullEmptyStr(newName)) {
            String qStr = new StringBuilder("from ").append(HOrgUnit.class.getName()).append(" as obj where obj.uniqueName like :un").toString();
            Iterator it = session.createQuery(qStr).setString("un", "%/" + org.getUniqueName()).iterate();            
            HOrgUnit subOU;
            while (it.hasNext()) {
                subOU = (HOrgUnit)it.next();
                subOU.setFullName(subOU.getFullName().replaceAll(oldOrg.getFullName(), org.getFullName()));
                session.update(subOU);
            }
            qStr = new StringBuilder("from ").append(HUser.class.getName()).append(" as obj where obj.orgUnitUN like :un").toString();
            it = session.createQuery(qStr).setString("un", "%" + org.getUniqueName()).iterate();
            while (it.hasNext()) {
                HUser subUser = (HUser)it.next();
                subUser.setFullName(subUser.getFullName().replaceAll("/" + oldOrg.getFullName(), "/" + org.getFullName()));
                session.update(subUser);
            }
        }
        session.update(org);
        // 更新到OA系统
        if (updateOA) {
            // The OA push happens inside the open transaction, only after a rename. A failure
            // returns before the commit.
            gr = PFCenter.getUtil().update(org.toDto(), oldOrg);
            if (gr.isFailure()) return gr;
        }
        sw.commit();
        // Cache work follows the commit: a deleted OA server is removed by unique name, and a
        // newly saved valid one is added. An existing server edited in place gets no cache call
        // here.
        if (deleteOAServer) {
            EFlowCache.removeOAServer(uniqueName);
        } else if (isNewOAServer && oaServer.validate()) {
            EFlowCache.putOAServer(uniqueName, oaServer.toBasicInfo());
        }
        return SGResult.newSuccessResult();
    }

    /**
     * Org-unit setter working on the HViewOrgUnit mapping. A rename, or a changed sequence number,
     * also pushes the unit to the OA platform. The full-name cascade and OA server handling match
     * the organization setter.
     */
    private static IResult setOrgUnit(ESession es, HBSessionWrapper sw, String uniqueName, EPropertyMap pMap) {
        EFlowTagType type = EFlowTagType.OU;
        String errMsg = new StringBuilder("设置").append(type.getDescription()).append("〖").append(uniqueName).append("〗的属性失败").toString();
        GResult gr = GResult.newSuccessResult();
        Session session = sw.getSession();
        HViewOrgUnit viewOU = (HViewOrgUnit)EFlowHBUtil.queryObjByUN(session,HViewOrgUnit.class.getName(), uniqueName);
        if (viewOU == null) return gr.resetFailureResult("找不到组织单元").addErrMsgPreStr(errMsg);
        DtoOU oldOu = viewOU.toDto();
        String newName = pMap.getPropertyString("name");
        boolean updateOA = false; // 更新Notes/Domino系统用的
        if (StringUtil.isNotNullEmptyStr(newName) && !newName.equals(viewOU.getName())) { // 需要更新用户名和全名
            String qStr = null;
            // A sub-unit's name is checked against its siblings under the same parent unit, and a
            // top-level unit against units of the same organization.
            if (viewOU.getParentOrgUnitId() != null) {
                qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(" as obj where obj.name=:name and obj.parentOrgUnitId=:pId and obj.id<>:id").toString();
            } else {
                qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(type)).append(" as obj where obj.name=:name and obj.orgId=:pId and obj.id<>:id").toString();
            }
            try {
                Query q = session.createQuery(qStr);
                q.setString("name", newName);
                if (viewOU.getParentOrgUnitId() != null) { // 子单位
                    q.setString("pId", viewOU.getParentOrgUnitId());
                } else {
                    q.setString("pId", viewOU.getOrgId());
                }
                q.setString("id", viewOU.getId());
                // Only whether a clash exists matters, so at most one row is fetched.
                q.setMaxResults(1);
                List list = q.list();
                if (list.size() > 0) return gr.resetFailureResult("名称冲突").addErrMsgPreStr(errMsg);
            } catch (Exception ex) {
                return gr.resetFailureResult("检查名称冲突失败", ex).addErrMsgPreStr(errMsg);
            }
            updateOA = true; // 更新到OA系统
            if (viewOU.getFullName() != null) viewOU.setFullName(viewOU.getFullName().replaceFirst(viewOU.getName(), newName));
            viewOU.setName(newName);
        }else{
            newName = null;
        }
        String alias = pMap.getPropertyString("alias");
        if (alias != null) viewOU.setAlias(alias);
        if (pMap.hasProperty("sn")){
            int sn = pMap.getPropertyInt("sn");
            // A sequence number sent unchanged does not mark the unit for an OA update; only a
            // different value does.
            if (sn != viewOU.getSequenceNum()) {
                viewOU.setSequenceNum(pMap.getPropertyInt("sn"));
                updateOA = true; // 更新到OA系统
            }
        }
        if (pMap.hasProperty("validFlag")) {
            viewOU.setValid(pMap.getPropertyBool("validFlag"));
        }
        String desc = pMap.getPropertyString("desc");
        if (desc != null) viewOU.setDescription(desc);
        // 设置OA属性
        boolean deleteOAServer = false;
        boolean isNewOAServer = false;
        HViewOAServer oaServer = viewOU.getOaServer();
        if (oaServer == null) {
            oaServer = new HViewOAServer();
            isNewOAServer = true;
        }
        DominoServerUtil.fillOAServer(pMap, oaServer);
        // A newly created valid OA server is tied to this org unit, and its orgId is cleared so it
        // belongs to the unit rather than an organization.
        if (oaServer.validate() && isNewOAServer) {
            viewOU.setOaServer(oaServer);
            oaServer.setOrgId(null);
            oaServer.setOrgUnit(viewOU);
        }
        if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        if (oaServer.validate() && isNewOAServer) { // 添加新的OA设置
            session.save(oaServer);
        } else if (!oaServer.validate() && StringUtil.isNotNullEmptyStr(oaServer.getId())) {// 删除原来的OA设置
            session.delete(oaServer);
            deleteOAServer = true;
        }
        // The cascade matches the organization setter: child org units are found by a unique-name
        // suffix and users by an orgUnitUN suffix. Each has the old full name swapped for the new
        // one and is updated explicitly.
        if (StringUtil.isNotNullEmptyStr(newName)) { // 更新子组织和子用户全名
            String qStr = new StringBuilder("from ").append(HOrgUnit.class.getName()).append(" as obj where obj.uniqueName like :un").toString();
            Iterator it = session.createQuery(qStr).setString("un", "%/" + viewOU.getUniqueName()).iterate();
            HOrgUnit subOU;
            while (it.hasNext()) {
                subOU = (HOrgUnit)it.next();
                subOU.setFullName(subOU.getFullName().replaceAll(oldOu.getFullName(), viewOU.getFullName()));
                session.update(subOU);
            }
            qStr = new StringBuilder("from ").append(HUser.class.getName()).append(" as obj where obj.orgUnitUN like :un").toString();
            it = session.createQuery(qStr).setString("un", "%" + viewOU.getUniqueName()).iterate();
            while (it.hasNext()) {
                HUser subUser = (HUser)it.next();
                subUser.setFullName(subUser.getFullName().replaceAll("/" + oldOu.getFullName(), "/" + viewOU.getFullName()));
                session.update(subUser);
            }
        }
        session.update(viewOU);
        // 更新到OA系统
        if (updateOA) { 
            // The OA push happens before the commit; a failure returns the OA result and the
            // commit is skipped.
            gr = PFCenter.getUtil().update(viewOU.toDto(), oldOu);
            if (gr.isFailure()) return gr;
        }
        sw.commit();
        if (deleteOAServer) {
            EFlowCache.removeOAServer(uniqueName);
        } else if (isNewOAServer && oaServer.validate()) {
            EFlowCache.putOAServer(uniqueName, oaServer.toBasicInfo());
        }
        return SGResult.newSuccessResult();
    }

    /**
     * Removes the link from a user to its actual user. It throws when the user is missing or the
     * transaction cannot begin, and replies with the user's property string.
     */
    private static IResult resetCommonUser(ESession es, HBSessionWrapper sw, String userUN) {
        Session session = sw.getSession();
        Object obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, userUN);
        if (obj == null) {
            throw new RalroTraRuntimeException("无法找到用户");
        }
        HUser user = (HUser)obj;
        user.setActUser(null);
        if (!sw.beginTransaction()) {
            throw new RalroTraRuntimeException("开始事务失败");
        }
        session.update(user);
        sw.commit();
        return SGResult.newSuccessResult(user.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Links a user to an actual user. The actual user's unique name is required, and both users
     * must exist or an exception is thrown.
     */
    private static IResult resetPUser(ESession es, HBSessionWrapper sw, String userUN, String actUserUN) {
        if (StringUtil.isNullOrEmptyStr(actUserUN)) throw new RalroTraRuntimeException("实际用户组合代码为空");
        Session session = sw.getSession();
        Object obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, userUN);
        if (obj == null) {
            throw new RalroTraRuntimeException("无法找到用户[" + userUN + "]");
        }
        HUser user = (HUser)obj;
        obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, actUserUN);
        if (obj == null) {
            throw new RalroTraRuntimeException("无法找到实际用户[" + actUserUN + "]");
        }
        HUser actUser = (HUser)obj;
        // If the chosen actual user is itself linked to another user, that user is taken instead.
        // For example, asking to link A to B while B points to C links A to C; only this one step
        // is followed.
        if (actUser.isPUser()) actUser = actUser.getActUser();
        user.setActUser(actUser);
        if (!sw.beginTransaction()) {
            throw new RalroTraRuntimeException("开始事务失败");
        }
        session.update(user);
        sw.commit();
        return SGResult.newSuccessResult(user.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * User setter working on the HViewUser mapping. Changes to name, password, sequence number,
     * validity, mail-only flag or title mark the user for an OA update, which runs before the
     * database transaction. Failures are thrown or returned.
     */
    private static IResult setUser(ESession es, HBSessionWrapper sw, String userUN, IEOperation operation, EPropertyMap pMap) {
        Session session = sw.getSession();
        Object obj = EFlowHBUtil.queryObjByUN(session, HViewUser.class.getName(), userUN);
        if (obj == null) {
            throw new RalroTraRuntimeException("无法找到用户");
        }
        HViewUser viewUser = (HViewUser)obj;
        // An optional action type from another application is set on the view before the old
        // snapshot is taken, so both the old and new DTOs carry it.
        UserActionType ua = (UserActionType) operation.getParameter("userActionFromOtherApp");
        if (ua != null) {
            viewUser.setActionType(ua);
        }
        DtoUser oldUser = viewUser.toDto();
        boolean updateOA = false; // 更新Notes/Domino系统用的
        boolean updatePwd = false;
        String newName = pMap.getPropertyString("name");
        if (StringUtil.isNotNullEmptyStr(newName) && !newName.equals(viewUser.getName())) { 
            String oldName = viewUser.getName();
            // A rename is checked by counting other users in the same org unit with the new name.
            // The org unit id and user id are written into the query text, and only the name is
            // bound.
            String qStr = new StringBuilder("select count(*) from ").append(HUser.class.getName()).append(" as user where user.orgUnitId='").append(viewUser.getOrgUnitId()).append("' and user.id<>'")
                                            .append(viewUser.getId()).append("' and user.name=:newName").toString();
            Query q = session.createQuery(qStr);
            q.setString("newName", newName);
            Long i = (Long)q.uniqueResult();
            // This failure is returned without a prefix, and nothing has been written yet.
            if (i.intValue() > 0) return GResult.newFailureResult("名称冲突");
            viewUser.setName(newName);
            // The first occurrence of the old name in the full name, and in the Domino name if
            // there is one, is replaced by the new name.
            viewUser.setFullName(viewUser.getFullName().replaceFirst(oldName, newName));
            if (viewUser.getDominoName() != null) {
                viewUser.setDominoName(viewUser.getDominoName().replaceFirst(oldName, newName));
            }
            updateOA = true; // 更新到OA系统
        }
        // Sending "password" always sets the password and marks both the OA update and the
        // password update. The password flag decides below whether the OA side receives the
        // password.
        if (pMap.hasProperty("password")) { // 重设密码
            updateOA = true; // 更新到OA系统
            updatePwd = true;
            viewUser.setPassword(pMap.getPropertyString("password"));
        }
        // 其他属性
        String alias = pMap.getPropertyString("alias");
        // An empty alias is ignored here, unlike the other setters, where a non-null empty alias
        // clears it.
        if (StringUtil.isNotNullEmptyStr(alias)) viewUser.setAlias(alias);
        if (pMap.hasProperty("sn")){
            int sn = pMap.getPropertyInt("sn");
            if(sn !=viewUser.getSequenceNum()){
                viewUser.setSequenceNum(sn);
                updateOA = true;//修改到OA系统
            }
        }
        if (pMap.hasProperty("desc")) viewUser.setDescription(pMap.getPropertyString("desc"));
        if (pMap.hasProperty("validFlag")) {
            boolean valid = pMap.getPropertyBool("validFlag");
            if (valid != viewUser.isValid()) {
                viewUser.setValid(valid);
                updateOA = true;// 更新到OA系统
            }
        }
        if (pMap.hasProperty("mailOnly")) {
            boolean mailOnly = pMap.getPropertyBool("mailOnly");
            if(mailOnly != viewUser.isMailOnly()){
                updateOA = true;//修改到OA系统
                viewUser.setMailOnly(mailOnly);
            }
        }
        // The Domino name can be set directly without marking an OA update.
        if (pMap.hasProperty("DName")) viewUser.setDominoName(pMap.getPropertyString("DName"));
        if (pMap.hasProperty("title")) {
            String title = pMap.getPropertyString("title");
            if (!StringUtil.isStringEqual(title, viewUser.getTitle())) {
                viewUser.setTitle(title);
                updateOA = true;// 更新到OA系统
            }
        }
        // 用户意见常用词/常用意见/邮件地址
        UserUsualWordComment uwc = viewUser.getUsualWordComment();
        boolean setWordComment = false;
        // Words and comments listed here are added to the stored holder with a null system code;
        // existing entries are not removed. The list format is read by splitXMLorEMLLikeList with
        // the "Word" or "Comment" tag.
        if(pMap.hasProperty("usualWord")){
            setWordComment = true;
            String[] sa = StringUtil.splitXMLorEMLLikeList(pMap.getPropertyString("usualWord"), "Word");
            if (uwc == null) {
                uwc =  new UserUsualWordComment();
            }
            int n = ArrayUtil.getArraySize(sa);
            for(int i=0; i<n; i++){
                uwc.addWord(null, sa[i]);
            }
        }
        if(pMap.hasProperty("usualComment")){
            setWordComment = true;
            String[] sa = StringUtil.splitXMLorEMLLikeList(pMap.getPropertyString("usualComment"), "Comment");
            if (uwc == null) {
                uwc =  new UserUsualWordComment();
            }
            int n = ArrayUtil.getArraySize(sa);
            for(int i=0; i<n; i++){
                uwc.addComment(null, sa[i]);
            }
        }
        // The holder is written back only if at least one of the two keys was sent, so a user with
        // no holder does not get an empty one.
        if(setWordComment) viewUser.setUsualWordComment(session, uwc);
        if (pMap.hasProperty("mail")) viewUser.setMailName(pMap.getPropertyString("mail"));
        if (pMap.hasProperty("ownerSys")) { // 拥有者系统
            // The owner-system value passes through validateUserOwnerSys before it is stored.
            viewUser.setOwnerSys(EFlowHBUtil.validateUserOwnerSys(pMap.getPropertyString("ownerSys")));
        }
        // Clears the OA flag raised by any of the changes above for users whose unique name
        // ends with ALL_ORG_UN.
        if (userUN.endsWith(EFlowConst.ALL_ORG_UN)) updateOA = false;// 内置用户不更新到OA系统
        // 更新到OA系统
        if (updateOA) {
            // The password is removed from the new DTO unless this call changed it, so other OA
            // updates do not send one.
            DtoUser newUser = viewUser.toDto();
            if (updatePwd == false) newUser.setPassword(null);
            // An OA failure is returned as is, before the transaction begins.
            GResult gr = PFCenter.getUtil().update(newUser,oldUser);
            if (gr.isFailure()) return gr;
        }
        if (!sw.beginTransaction()) {
            throw new RalroTraRuntimeException("开始事务失败");
        }
        session.update(viewUser);
        sw.commit();
        return SGResult.newSuccessResult(viewUser.addToPropertyStr(new StringBuffer()).toString());
    }

    /**
     * Flow and subflow setter that throws on failure. Besides the basic fields it sets the main
     * form, the main comment group, the loader scope and the reader groups. It rebuilds or
     * refreshes the flow cache and returns "<TYPE ... />" using the flow's own type name.
     */
    private static String setFlow(ESession es, HBSessionWrapper sw, String flowUN, EPropertyMap pMap) {
        Session session = sw.getSession();
        Object obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.FLOW, flowUN);
        if (obj == null) {
            throw new RalroTraRuntimeException("无法找到流程");
        }
        HFlow flow = (HFlow)obj;
        String name = pMap.getPropertyString("name");
        // Name, alias and description are changed only when non-empty; an empty value cannot clear
        // them. The number and flag fields apply whenever their key is present.
        if (StringUtil.isNotNullEmptyStr(name)) {
            flow.setName(name);
        }
        String alias = pMap.getPropertyString("alias");
        if (StringUtil.isNotNullEmptyStr(alias)) 
            flow.setAlias(alias);
        if(pMap.hasProperty("sn"))
            flow.setSequenceNum(pMap.getPropertyInt("sn"));
        String desc = pMap.getPropertyString("desc");
        if (StringUtil.isNotNullEmptyStr(desc)) flow.setDescription(desc);
        if(pMap.hasProperty("todoLabel")){ // 代办标签
            flow.setTodoLabel(pMap.getPropertyString("todoLabel"));
        }
        if(pMap.hasProperty("deptLevel")){ // 部门级别
            flow.setDepartmentLevel(pMap.getPropertyInt("deptLevel"));
        }
        if (pMap.hasProperty("validFlag")) {
            flow.setValid(pMap.getPropertyBool("validFlag"));
        }
        // When the key is present, a non-empty form unique name must resolve to a form or an
        // exception is thrown; an empty value clears the main form.
        if (pMap.hasProperty("mainFormUN")) { // 设置主表单
            String mainFormUN = pMap.getPropertyString("mainFormUN");
            if (StringUtil.isNotNullEmptyStr(mainFormUN)) {
                obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.FORM, mainFormUN);
                if (obj == null) {
                    throw new RalroTraRuntimeException("没有找到主表单");
                }
                flow.setMainForm((HForm)obj);
            } else {
                flow.setMainForm(null);
            }
        }
        if (pMap.hasProperty("mainCGUN")) { // 设置主意见组
            String mainCGUN = pMap.getPropertyString("mainCGUN");
            if (StringUtil.isNotNullEmptyStr(mainCGUN)) {
                obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.COMMENTGROUP, mainCGUN);
                if (obj == null) {
                    throw new RalroTraRuntimeException("没有找到主意见组");
                }
                flow.setMainCommentGroup((HCommentGroup)obj);
            } else {
                flow.setMainCommentGroup(null);
            }
        }
        if (!sw.beginTransaction()) {
            throw new RalroTraRuntimeException("开始事务失败");
        }
        // The loader scope is rebuilt from "loaderScope" on every call, including when the key is
        // missing.
        String loader = pMap.getPropertyString("loaderScope");
        UserScopeInfo usInfo = ConditionTool.genUserScopeByFomattedString(loader);
        flow.setLoaderScope(session, usInfo);
        // Reader groups apply only to non-subflows and only for a non-empty value; an empty value
        // leaves the existing groups in place. Names are separated by ";", for example "G1;G2".
        if (pMap.hasProperty("readerGroup") && flow.isSubflow() == false) { // 不为子流程
            String readerGroup = pMap.getPropertyString("readerGroup");
            if (StringUtil.isNotNullEmptyStr(readerGroup)) {
                String[] sa = StringUtil.split(readerGroup, ";");
                int n = sa.length;
                List<HGroup> groupList = new ArrayList<HGroup>();
                HGroup group;
                // All group names are resolved before anything is deleted. An unknown name throws
                // while the old reader links are still intact.
                for (int i = 0; i < n; i++) {
                    group = (HGroup)EFlowHBUtil.queryObjByUN(session, EFlowTagType.GROUP, sa[i]);
                    if (group == null) {
                        throw new RalroTraRuntimeException("无法找到群组[" + sa[i] + "]");
                    }
                    groupList.add(group);
                }
                // The existing reader links are deleted and one HFlowGroup is saved per resolved
                // group. deptFlag false marks these as ordinary reader links.
                Iterator it = flow.getReaderGroupSet().iterator();
                while (it.hasNext()) { // 删除原有设置
                    session.delete(it.next());
                }
                HFlowGroup fg;
                for (HGroup g : groupList) {
                    fg = new HFlowGroup();
                    fg.setFlow(flow);
                    fg.setGroup(g);
                    fg.setDeptFlag(false);
                    session.save(fg);
                }
            }
        }
        // Department readers follow the same steps as ordinary readers, but the saved links carry
        // deptFlag true, and only the department set is cleared.
        if (pMap.hasProperty("deptReaderGroup") && flow.isSubflow() == false) { // 部门阅读权限
            String readerGroup = pMap.getPropertyString("deptReaderGroup");
            if (StringUtil.isNotNullEmptyStr(readerGroup)) {
                String[] sa = StringUtil.split(readerGroup, ";");
                int n = sa.length;
                List<HGroup> groupList = new ArrayList<HGroup>();
                HGroup group;
                for (int i = 0; i < n; i++) {
                    group = (HGroup)EFlowHBUtil.queryObjByUN(session, EFlowTagType.GROUP, sa[i]);
                    if (group == null) {
                        throw new RalroTraRuntimeException("无法找到群组[" + sa[i] + "]");
                    }
                    groupList.add(group);
                }
                Iterator it = flow.getDeptReaderGroupSet().iterator();
                while (it.hasNext()) { // 删除原有设置
                    session.delete(it.next());
                }
                HFlowGroup fg;
                for (HGroup g : groupList) {
                    fg = new HFlowGroup();
                    fg.setFlow(flow);
                    fg.setGroup(g);
                    fg.setDeptFlag(true);
                    session.save(fg);
                }
            }
        }
        session.update(flow);
        sw.commit();
        // 重设流程缓存
        FlowInfoCache oldCache = EFlowCache.getFlowCache(flow.getUniqueName());
        FlowInfoCache fCache = null;
        if (oldCache != null) {
            EFlowServerByHB.resetFlowCache(flow, oldCache);
        } else {
            fCache = EFlowServerByHB.genFlowCache(flow);
            EFlowCache.putFlowCache(fCache);
        }
        return new StringBuilder("<").append(flow.getType().getName()).append(" ").append(
                        flow.addToPropertyStr(new StringBuffer()).toString()).append(" />").toString();
    }

    /**
     * Updates a user-to-system mapping found by primary key instead of by unique name; set reaches
     * this through the id and className branch.
     */
    private static IResult setSysUserMapId(ESession es, HBSessionWrapper sw, String id,
                    EPropertyMap pMap) {
        String errMsg = new StringBuilder("设置系统用户应射〖").append(id).append("〗的属性失败").toString();
        Session session = sw.getSession();
        // session.get looks the row up by id; a missing row returns a failure before any
        // transaction starts.
        HUserSys userSys = (HUserSys)session.get(HUserSys.class, id);
        if(userSys == null) return SGResult.newFailureResult("未找指定ID的系统用户应射!");
        GResult gr = new GResult();
        if (!sw.beginTransaction()) {
            return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        }
        try{
            // This setter uses its own keys: "mapType", "sequenceNum" (not "sn") and "userMapId",
            // the last stored as the map parameter. Each is applied only when present.
            if(pMap.hasProperty("mapType")) userSys.setMapType(pMap.getPropertyInt("mapType"));
            if(pMap.hasProperty("sequenceNum")) userSys.setSequenceNum(pMap.getPropertyInt("sequenceNum"));
            if(pMap.hasProperty("userMapId")) userSys.setMapPara(pMap.getPropertyString("userMapId"));
            session.update(userSys);
            sw.commit();
        }catch(Exception ex){
            return gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);            
        }
        // On success the reply carries no property string, unlike the element setters.
        return GResult.newSuccessResult();
    }
}
