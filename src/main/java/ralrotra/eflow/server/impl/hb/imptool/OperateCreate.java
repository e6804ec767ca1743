/*
 * Creates new persistent records for the workflow model: organizations, apps, org units,
 * resources, functions, function groups, groups, systems, users, part-time users, flows, flow
 * versions, actions, forms and other app children. The public create checks the operation's
 * objectType and propertyMap parameters, opens a Hibernate session and wraps it in an
 * HBSessionWrapper. It then hands that wrapper to a private dispatcher, which calls one creator
 * per EFlowTagType, and closes the wrapper afterwards. A typical creator reads code, name and
 * parentUN, resolves the parent by unique name and runs an HQL query to reject a sibling with the
 * same code or name. It then computes the unique name, saves inside a transaction on the shared
 * wrapper and updates the EFlowCache. Most creators return the new unique name wrapped in a
 * UniqueName XML-like string.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.api.AppInterfaceType;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SysInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionTool;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.misc.UserActionType;
import ralrotra.eflow.misc.acttype.ComActType;
import ralrotra.eflow.misc.acttype.FlowActType;
import ralrotra.eflow.misc.noneusergroup.GroupElementList;
import ralrotra.eflow.misc.noneusergroup.NoneUserGroupTool;
import ralrotra.eflow.misc.usualcomment.UserUsualWordComment;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.EFlowServerByHB;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.eflow.server.impl.hb.orm.AbsAppChildObj;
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
import ralrotra.eflow.server.impl.hb.orm.HObjProperty;
import ralrotra.eflow.server.impl.hb.orm.HOptionGroup;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HResource;
import ralrotra.eflow.server.impl.hb.orm.HSys;
import ralrotra.eflow.server.impl.hb.orm.HViewOAServer;
import ralrotra.eflow.server.impl.hb.orm.HViewOrg;
import ralrotra.eflow.server.impl.hb.orm.HViewOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HViewUser;
import ralrotra.eflow.server.impl.notes.DominoServerUtil;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.eoperation.IEOperation;
import ralrotra.etag.ETagUtil;
import ralrotra.pfcenter.PFCenter;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBSessionWrapper;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.idcenter.IdCenter;

import java.sql.Blob;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Holds only static members and has a private constructor, so callers reach the creators only
 * through the public create(ESession, IEOperation).
 */
public final class OperateCreate
{
    /**
     * Tag name used with StringUtil.toXMLLikeString when a creator returns the new object's unique
     * name.
     */
    private static final String UNIQUE_NAME = "UniqueName";

    private OperateCreate()
    {}

    /**
     * Matches obj against the EFlowTagType constants with ==, so obj must be the constant instance
     * itself and not its name as a string. Each branch passes the same session wrapper on, so the
     * chosen creator owns the transaction calls on it. A type with no branch here, SUBFLOW for
     * example, reaches the final failure.
     */
    private static IResult create(ESession es, HBSessionWrapper sessionWrapper, IEOperation operation, Object obj, EPropertyMap pMap)
    {
        // Used only to prefix the unsupported-type failure; each creator builds its own, more
        // specific message.
        String errMsg = "创建失败";
        if (EFlowTagType.O == obj)
        {
            return createOrg(es,sessionWrapper,operation,pMap);
        }
        else if (EFlowTagType.APP == obj)
        {
            return createApp(es,sessionWrapper,operation,pMap);
        }
        else if (EFlowTagType.OU == obj)
        {
            return createOrgUnit(es,sessionWrapper,operation,pMap);
        }
        else if (EFlowTagType.RES == obj)
        {
            return createResource(es,sessionWrapper,operation,pMap);
        }
        else if (EFlowTagType.FUN == obj)
        {
            return createFun(es,sessionWrapper,operation,pMap);
        }
        else if (EFlowTagType.GROUP == obj)
        {
            return createGroup(es,sessionWrapper,operation,pMap);
        }
        else if (EFlowTagType.FUNGROUP == obj)
        {
            return createFunGroup(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.SYS == obj)
        {
            return createSys(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.USER == obj)
        {
            return createUser(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.PUSER == obj)
        {
            return createPUser(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.FLOW ==obj)
        {
            return createFlow(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.FORM == obj)
        {
            return createForm(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.ACT == obj)
        {
            return createAction(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.COMMENTGROUP == obj)
        {
            return createCommentGroup(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.COMMENTCOLUMN == obj)
        {
            return createCommentColumn(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.APPOBJ == obj)
        {
            return createAppObj(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.OBJPROPERTY == obj)
        {
            return createObjProperty(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.PRINTTEMPLATE == obj)
        {
            return createPrintTemplate(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.OPTIONGROUP == obj)
        {
            return createOptionGroup(es,sessionWrapper,operation,pMap);
        }
        else if(EFlowTagType.FLOWVERSION == obj)
        {
            return createFlowVersion(es,sessionWrapper,operation,pMap);
        }
        return SGResult.newFailureResult("不支持的对象类型").addErrMsgPreStr(errMsg);
    }

    /**
     * Entry point. It requires non-null objectType and propertyMap parameters and a non-empty code
     * for most types, then runs the matching creator on a freshly opened session. Any exception a
     * creator throws, including the runtime exception createGroup raises when PFCenter
     * registration fails, becomes a failure result prefixed with errMsg. The wrapper is closed on
     * both the success path and the exception path.
     */
    public static IResult create(ESession es, IEOperation operation)
    {
        String errMsg = "创建失败";
        // Kept as an Object and compared by identity later, both here and in the dispatcher.
        Object obj = operation.getParameter("objectType");
        if (obj == null)
        {
            return SGResult.newFailureResult("空对象类型").addErrMsgPreStr(errMsg);
        }
        EPropertyMap pMap = operation.getParamAsPropertyMap("propertyMap");
        if (pMap == null)
        {
            return SGResult.newFailureResult("空的属性列表").addErrMsgPreStr(errMsg);
        }
        // A flow version is addressed through its flow's unique name in "un" rather than by a code
        // of its own, so the code check is skipped for FLOWVERSION.
        if(obj != EFlowTagType.FLOWVERSION)
        {
            String code = pMap.getPropertyString("code");
            if (StringUtil.isNullOrEmptyStr(code))
            {
                // An APP may arrive without a code, because createApp under an organization parent
                // takes the code from sysUN. Only the message text changes here, to
                // "创建<description>失败".
                if(obj == EFlowTagType.APP)
                {
                    errMsg = new StringBuilder("创建").append(((EFlowTagType)obj).getDescription()).append("失败").toString();
                }
                else if(obj == EFlowTagType.USER || obj == EFlowTagType.PUSER)
                {
                    // 用户代码可自动生成
                }
                else
                {
                    return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
                }
            }
            else
            {
                // With code "hr", the message becomes "创建" + the type description + "〖hr〗失败". That
                // message is what the catch block below reports.
                errMsg = new StringBuilder("创建").append(((EFlowTagType) obj).getDescription()).append("〖")
                        .append(code).append("〗失败").toString();
            }
        }
        // On success the result object holds the opened Hibernate Session. A failure here returns
        // before any wrapper exists, so there is nothing to close.
        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure())
    	{
    		gr.addErrMsgPreStr(errMsg);
    		return gr;
    	}
        Session session = (Session)gr.getResultObject();
        // The creators call beginTransaction, commit and setNeedRollBack on this one wrapper, so
        // it carries transaction state across the whole create call.
        HBSessionWrapper sessionWrapper = new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
        IResult r = null;
        try
        {
            // A creator may return early without committing. Those paths rely on close below to
            // release the session.
            r = create(es, sessionWrapper, operation, obj, pMap);
        }
        catch(Exception ex)
        {
            r = GResult.newFailureResult(errMsg, ex);
        }
        // Reached whether the creator returned normally or threw, because the catch above swallows
        // the exception.
        sessionWrapper.close();
        return r;
    }

    /**
     * Adds a new version to an existing flow named by the "un" property. It optionally checks that
     * a main form named by mainFormUN exists and attaches a main comment group named by mainCGUN.
     * After commit it adds the version to the flow's cache entry if that entry is loaded, and it
     * returns the version number as a "version" XML-like string.
     */
    private static IResult createFlowVersion(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        String errMsg = new StringBuilder("创建").append(EFlowTagType.FLOWVERSION.getDescription()).append("失败").toString();
        HFlowVersion newFV = new HFlowVersion();
        newFV.setDescription(pMap.getPropertyString("desc"));
        // Required. Once it is known, errMsg is rebuilt around it, so later failures name the
        // flow.
        String flowUN = pMap.getPropertyString("un");
        if(StringUtil.isNullOrEmptyStr(flowUN))
        {
            return SGResult.newFailureResult("流程组合代码为空").addErrMsgToIResult(errMsg);
        }
        errMsg = new StringBuilder("创建流程[").append(flowUN).append("]的新版本失败").toString();
        GResult gr = GResult.newSuccessResult();
        Session session = sessionWrapper.getSession();
        Object obj = EFlowHBUtil.queryObjByUN(session,
        		EFlowHBUtil.getClassName(EFlowTagType.FLOW), flowUN);
        if(obj == null)
        {
            return gr.resetFailureResult("没有找到流程").addErrMsgPreStr(errMsg);
        }
        HFlow flow = (HFlow) obj;
        newFV.setFlow(flow);
        // The version number comes from the first element the set's iterator yields. If that
        // element has versionInt 3, the new version becomes 4. An empty set gives version 1.
        Set set = flow.getVersionSet();
        int flowVersion =1;
        if(set.size()>0)
        {
            HFlowVersion maxFV = (HFlowVersion) set.iterator().next();
            flowVersion = maxFV.getVersionInt()+1;
        }
        newFV.setVersionInt(flowVersion);
        newFV.setCreateTime(DateTimeUtil.getNow());
        String mainFormUN = pMap.getPropertyString("mainFormUN");
        if(StringUtil.isNotNullEmptyStr(mainFormUN))
        {
            // Only confirms that a form with this unique name exists; a missing form fails the
            // whole call before any write happens.
            obj = EFlowHBUtil.queryIdByUN(session, EFlowTagType.FORM, mainFormUN);
            if(obj == null)
            {
                return gr.resetFailureResult("没有找到主表单").addErrMsgPreStr(errMsg);
            }
        }
        String mainCGUN = pMap.getPropertyString("mainCGUN");
        if(StringUtil.isNotNullEmptyStr(mainCGUN))
        {
            // Same lookup pattern as the form check, but the found comment group is attached to
            // the new version as its main comment group.
            obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.COMMENTGROUP,mainCGUN);
            if(obj ==null)
            {
                return gr.resetFailureResult("没有找到主意见组").addErrMsgPreStr(errMsg);
            }
            newFV.setMainCommentGroup((HCommentGroup)obj);
        }
        // The transaction starts only after every lookup has passed, so a validation failure
        // leaves nothing to roll back.
        if(!sessionWrapper.beginTransaction())
        {
            return gr.resetFailureResult("开始数据库事务失败");
        }
        // The version starts with an empty CLOB created through Hibernate before the row is saved.
        newFV.setClob(Hibernate.createClob(""));
        session.save(newFV);
        sessionWrapper.commit();
        //3.填充缓存
        FlowInfoCache fCache = EFlowCache.getFlowCache(flowUN);
        // The cache is touched only if the flow is already cached. Otherwise the new version is
        // presumably picked up the next time the flow is loaded into the cache.
        if (fCache != null)
        {
        	FlowVersionCache fvCache = new FlowVersionCache();
			fCache.putFlowVersionCache(newFV.resetFlowVersionCache(fvCache,false, null));
        }
        // Example: adding to a flow whose latest version is 3 returns the version tag carrying
        // "4".
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString("version",String.valueOf(flowVersion)));
    }

    /**
     * Creates a property under an app object. The parentUN must have the APPOBJ type, and the new
     * property's code and name must not already be used by another property of the same app
     * object. It saves through HBUtil.saveObject_CacheEx and marks the wrapper for rollback if
     * that save fails.
     */
    private static IResult createObjProperty(ESession es, HBSessionWrapper sessionWrapper, IEOperation op,
            EPropertyMap pMap)
    {
        String errMsg = "创建应用对象属性失败";
        HObjProperty newObjProperty = new HObjProperty();
        EFlowHBUtil.setBasicProperty(newObjProperty,pMap);
        // The data type is set only when supplied; otherwise HObjProperty keeps its own default.
        if(pMap.hasProperty("dataType"))
        {
            newObjProperty.setDataTypeInt(pMap.getPropertyInt("dataType"));
        }
        String code = newObjProperty.getCode();
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newObjProperty.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }
        // The parent's type comes from the type part of its unique name; only an app object is
        // accepted as the parent.
        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if ( pType != EFlowTagType.APPOBJ)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        errMsg = new StringBuilder().append("创建应用对象属性")
        			.append(code).append("(").append(name)
        			.append(")失败").toString();
        Session session = sessionWrapper.getSession();
        GResult gr = GResult.newSuccessResult();
        // The _CatchEx variant reports a lookup exception as a failure result and a missing object
        // as a null result, so both cases are checked separately below.
        gr = EFlowHBUtil.queryObjByUN_CatchEx(session, pType, pun);
        if (gr.isFailure())
        {
            return gr.addErrMsgPreStr(new StringBuilder("查询父节点失败：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        if (gr.isNullResult())
        {
            return gr.resetFailureResult(new StringBuilder("没有找到父节点：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        HAppObj appObj = (HAppObj) gr.getResultObject();
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        // Finds a property of the same app object whose code or name equals the new one. Because
        // uniqueResult is used without a row limit, one row matching the code and another matching
        // the name make Hibernate throw, and the catch then reports a check failure rather than a
        // conflict.
        sb.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.OBJPROPERTY));
        sb.append(" as obj where obj.appObj=:appObj");
        sb.append(" and (obj.code=:code or obj.name=:name)");
        Object newObj = null;
        try
        {
            Query q = session.createQuery(sb.toString());
            q.setEntity("appObj", appObj);
            q.setString("code", code);
            q.setString("name", name);
            newObj = q.uniqueResult();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("检查代码名称冲突失败", ex).addErrMsgPreStr(errMsg);
        }
        // Any match, by code or by name, rejects the create with the same message.
        if(newObj != null)
        {
            return gr.resetFailureResult("代码冲突").addErrMsgPreStr(errMsg);
        }
        newObjProperty.setAppObj(appObj);
        // The unique name is recomputed only after the parent app object has been set on the new
        // property.
        newObjProperty.resetUniqueName();
        // On failure the wrapper is flagged for rollback before the result is returned, so the
        // pending save is not committed.
        gr=HBUtil.saveObject_CacheEx(session, newObjProperty);
        if(gr.isFailure())
        {
            gr.addErrMsgPreStr(errMsg);
            sessionWrapper.setNeedRollBack(true);
            return gr;
        }
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newObjProperty.getUniqueName()));
    }

    /**
     * Shared creator for app children built by AbsAppChildObj.newAppChild. It validates code, name
     * and parentUN, applies type-specific fields for ACT, OPTIONGROUP and FLOW, checks that the
     * parent type accepts the child type and rejects a code or name clash among the app's children
     * of the same type. It then saves in one transaction, adds a first version and reader-group
     * links for a flow, refreshes the matching cache and returns the unique name.
     */
    private static IResult createAppChild(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EFlowTagType type
            , EPropertyMap pMap)
    {
        String errMsg = new StringBuilder().append("创建").append(type.getDescription())
            .append("失败").toString();
        // The concrete subclass is chosen from type, so the casts in the type-specific branches
        // depend on newAppChild returning the matching class.
        AbsAppChildObj newAC = AbsAppChildObj.newAppChild(type);
        EFlowHBUtil.setBasicProperty(newAC,pMap);
        String code = newAC.getCode();
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newAC.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }
        Session session = sessionWrapper.getSession();
        // Action fields come from the property map. The condition string is parsed by
        // ConditionTool and stored as the default condition through the session.
        if(type== EFlowTagType.ACT)
        {
        	HAction act = (HAction)newAC;
        	String script = pMap.getPropertyString("script");
        	act.setScript(script);
        	String vScript = pMap.getPropertyString("vScript");
        	act.setVscript(vScript);
        	String tip = pMap.getPropertyString("tip");
        	act.setTip(tip);
            if(pMap.hasProperty("isFlowAct"))
            {
                act.setFlowActFlag(pMap.getPropertyBool("isFlowAct"));
            }
            if(pMap.hasProperty("flowActType"))
            {
                act.setFlowActType(FlowActType.valueOf(pMap.getPropertyString("flowActType")));
            }
            if(pMap.hasProperty("actType"))
            {
                act.setActType(ComActType.valueOf(pMap.getPropertyInt("actType")));
            }
            String style = pMap.getPropertyString("style");
            act.setStyle(style);
            String cs = pMap.getPropertyString("condition");
            ConditionInfo cInfo = ConditionTool.genConditionByFormattedString(cs);
            act.setDefaultConditon(session, cInfo);
        }
        else if(type== EFlowTagType.OPTIONGROUP)
        {
            // Options are stored as the raw string from the property map.
            String options = pMap.getPropertyString("options");
            ((HOptionGroup)newAC).setOptions(options);
        }
        else if(type== EFlowTagType.FLOW)
        {
            HFlow flow = (HFlow)newAC;
            if(pMap.hasProperty("deptLevel"))
            {
                int l = pMap.getPropertyInt("deptLevel");
                // A requested department level passes through EFlow.getProperDepartmentLevel
                // before it is stored.
                flow.setDepartmentLevel(EFlow.getProperDepartmentLevel(l));
            }
            String mainFormUN = pMap.getPropertyString("mainFormUN");
            String todoLabel = pMap.getPropertyString("todoLabel");
            flow.setTodoLabel(todoLabel);
            // An optional main form must resolve through the _CatchEx lookup; a lookup error and a
            // missing form produce different messages.
            if(StringUtil.isNotNullEmptyStr(mainFormUN))
            {
                GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.FORM,mainFormUN);
                if(gr.isFailure())
                {
                    return gr.addErrMsgPreStr("查找主表单失败").addErrMsgPreStr(errMsg);
                }
                if(gr.isNullResult())
                {
                    return gr.resetFailureResult("没有找到主表单").addErrMsgPreStr(errMsg);
                }
                flow.setMainForm((HForm)gr.getResultObject());
            }
            //主意见组
            String mainCGUN = pMap.getPropertyString("mainCGUN");
            if(StringUtil.isNotNullEmptyStr(mainCGUN))
            {
            	GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.COMMENTGROUP, mainCGUN);
            	if(gr.isFailure())
                {
                    return gr.addErrMsgPreStr("查找主意见组失败").addErrMsgPreStr(errMsg);
                }
                if(gr.isNullResult())
                {
                    return gr.resetFailureResult("没有找到主意见组").addErrMsgPreStr(errMsg);
                }
            	flow.setMainCommentGroup((HCommentGroup)gr.getResultObject());
            }
        }
        // The parent type comes from the type part of its unique name. A null type or a parent
        // type that cannot hold this child type is rejected before any query runs.
        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        if (!pType.isTagCanBeMyChild(type))
        {
            return SGResult.newFailureResult(new StringBuilder().append("不能在该父节点")
                    .append(pun).append("下新建角色").toString())
                .addErrMsgPreStr(errMsg);
        }
        errMsg = new StringBuilder().append("在").append(pun).append("下创建")
            .append(type.getDescription()).append(code).append("(").append(name)
            .append(")失败").toString();
        GResult gr = GResult.newSuccessResult();
        // The parent is loaded by the class name mapped from its type and then cast to HApp, so
        // the parent of these children must be an app.
        gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowHBUtil.getClassName(pType), pun);
        if (gr.isFailure())
        {
            return gr.addErrMsgPreStr("查询父节点失败").addErrMsgPreStr(errMsg);
        }
        if (gr.isNullResult())
        {
            return gr.resetFailureResult("没有找到父节点").addErrMsgPreStr(errMsg);
        }
        HApp app = (HApp) gr.getResultObject();
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        // Names the entity class for the child type, so the clash check only compares against
        // siblings of the same type within one app. Without a row limit, separate code and name
        // matches make uniqueResult throw, and the catch reports that as a check failure.
        sb.append("from ").append(EFlowHBUtil.getClassName(type));
        sb.append(" as obj where obj.app=:app");
        sb.append(" and (obj.code=:code or obj.name=:name)");
        Object newObj = null;
        try
        {
            Query q = session.createQuery(sb.toString());
            q.setEntity("app", app);
            q.setString("code", code);
            q.setString("name", name);
            newObj = q.uniqueResult();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("检查代码、名称冲突失败", ex).addErrMsgPreStr(errMsg);
        }
        if(newObj != null)
        {
            return gr.resetFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        List<HGroup> groupList = null;
        List<HGroup> deptGroupList = null;
        // Reader groups apply only to flows that are not subflows. All groups are resolved before
        // the transaction starts, so an unknown group fails without any write.
        if(type == EFlowTagType.FLOW)
        {
            HFlow flow = (HFlow)newAC;
            boolean bool = pMap.getPropertyBool("subFlowFlag");
            flow.setSubflow(bool);
            String readerGroup = pMap.getPropertyString("readerGroup");
            if(!flow.isSubflow() && StringUtil.isNotNullEmptyStr(readerGroup))
            {
                // Example: "g1;g2" is split into two unique names, and each must resolve to a
                // group, or the call fails naming the missing one.
                String[] sa = StringUtil.split(readerGroup, ";");
                int n = sa.length;
                groupList = new ArrayList<HGroup>();
                for(int i=0; i < n; i++)
                {
                    HGroup group = (HGroup)EFlowHBUtil.queryObjByUN(session, EFlowTagType.GROUP,sa[i]);
                    if(group == null)
                    {
                        return gr.resetFailureResult(new StringBuilder("无法找到群组[")
                        .append(sa[i]).append("]").toString());
                    }
                    groupList.add(group);
                }
            }
            readerGroup = pMap.getPropertyString("deptReaderGroup");
            // The same rules as for readerGroup apply; these groups are later linked with the
            // department flag set.
            if(!flow.isSubflow() && StringUtil.isNotNullEmptyStr(readerGroup))
            {
                String[] sa = StringUtil.split(readerGroup, ";");
                int n = sa.length;
                deptGroupList = new ArrayList<HGroup>();
                for(int i=0; i < n; i++)
                {
                    HGroup group = (HGroup)EFlowHBUtil.queryObjByUN(session, EFlowTagType.GROUP,sa[i]);
                    if(group == null)
                    {
                        return gr.resetFailureResult(new StringBuilder("无法找到群组[")
                            .append(sa[i]).append("]").toString());
                    }
                    deptGroupList.add(group);
                }
            }
        }
        // The app must be set before resetUniqueName, so the unique name is computed with its
        // parent in place.
        newAC.setApp(app);
        newAC.resetUniqueName();
        // Everything saved below, including the flow version and group links, shares this single
        // transaction and commit.
        if(!sessionWrapper.beginTransaction())
        {
            return gr.resetFailureResult("开始数据库事务失败");
        }
        session.save(newAC);
        if(type == EFlowTagType.FLOW)
        {
            HFlow flow = (HFlow)newAC;
            // Every new flow gets version 1 saved in the same transaction.
            HFlowVersion fv = new HFlowVersion();
            fv.setFlow(flow);
            fv.setCreateTime(DateTimeUtil.getNow());
            fv.setVersionInt(1);
            session.save(fv);
            // Each resolved group becomes an HFlowGroup row; readerGroup entries get deptFlag
            // false and deptReaderGroup entries get deptFlag true.
            if(groupList != null || deptGroupList !=null)
            {
                if(groupList != null)
                {
                    for(HGroup g: groupList)
                    {
                        HFlowGroup fg = new HFlowGroup();
                        fg.setFlow(flow);
                        fg.setGroup(g);
                        fg.setDeptFlag(false);
                        session.save(fg);
                    }
                }
                if(deptGroupList != null)
                {
                    for(HGroup g: deptGroupList)
                    {
                        HFlowGroup fg = new HFlowGroup();
                        fg.setFlow(flow);
                        fg.setGroup(g);
                        fg.setDeptFlag(true);
                        session.save(fg);
                    }
                }
            }
        }
        // Caches are updated only after a successful commit, so a failed save never reaches the
        // cache.
        sessionWrapper.commit();
        //填充缓存
        if(type == EFlowTagType.ACT)
        {
            EFlowCache.putActInfo(((HAction)newAC).toBasicInfo());
        }
        else if(type== EFlowTagType.COMMENTCOLUMN)
        {
            EFlowCache.putCommentColumn(((HCommentColumn)newAC).toCtrlInfo());
        }
        else if(type== EFlowTagType.FLOW || type ==EFlowTagType.SUBFLOW)
        {
            // Session.refresh re-reads the committed flow from the database before genFlowCache
            // builds the cache entry from it.
            session.refresh(newAC);
        	EFlowCache.putFlowCache(EFlowServerByHB.genFlowCache((HFlow)newAC));
        }
        //3.返回
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newAC.getUniqueName()));
    }

    /**
     * This wrapper and the ones below for comment columns, comment groups, option groups, print
     * templates and forms pass a fixed type to createAppChild and add no logic of their own.
     */
    private static IResult createAppObj(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        return createAppChild(es,sessionWrapper,op,EFlowTagType.APPOBJ,pMap);
    }

    private static IResult createCommentColumn(ESession es, HBSessionWrapper sessionWrapper,
            IEOperation op, EPropertyMap pMap)
    {
        return createAppChild(es,sessionWrapper,op,EFlowTagType.COMMENTCOLUMN,pMap);
    }

    private static IResult createCommentGroup(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        return createAppChild(es,sessionWrapper,op,EFlowTagType.COMMENTGROUP,pMap);
    }

    private static IResult createOptionGroup(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        return createAppChild(es,sessionWrapper,op,EFlowTagType.OPTIONGROUP,pMap);
    }

    private static IResult createPrintTemplate(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        return createAppChild(es,sessionWrapper,op,EFlowTagType.PRINTTEMPLATE,pMap);
    }

    /**
     * Dedicated action creator that the dispatcher uses for ACT. It validates code, name and
     * parentUN, requires a parent type that accepts actions and an app as the parent, and rejects
     * a code or name clash within the app. It sets the default condition inside the transaction,
     * and after commit it caches the action's basic info. Query exceptions are not caught here;
     * they reach the public create, which reports them as a failure.
     */
    private static IResult createAction(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        EFlowTagType type= EFlowTagType.ACT;
        String errMsg = new StringBuilder().append("创建").append(EFlowTagType.ACT.getDescription())
            .append("失败").toString();
        HAction newAct = new HAction();
        EFlowHBUtil.setBasicProperty(newAct,pMap);
        String code = newAct.getCode();
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newAct.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }
        // Script, vScript, tip and style are copied even when absent from the map. The flag and
        // the two type fields change only when their keys are present.
        Session session = sessionWrapper.getSession();
    	String script = pMap.getPropertyString("script");
    	newAct.setScript(script);
    	String vScript = pMap.getPropertyString("vScript");
    	newAct.setVscript(vScript);
    	String tip = pMap.getPropertyString("tip");
    	newAct.setTip(tip);
        if(pMap.hasProperty("isFlowAct"))
        {
            newAct.setFlowActFlag(pMap.getPropertyBool("isFlowAct"));
        }
        if(pMap.hasProperty("flowActType"))
        {
            newAct.setFlowActType(FlowActType.valueOf(pMap.getPropertyString("flowActType")));
        }
        if(pMap.hasProperty("actType"))
        {
            newAct.setActType(ComActType.valueOf(pMap.getPropertyInt("actType")));
        }
        String style = pMap.getPropertyString("style");
        newAct.setStyle(style);
        // Validated after the property copy; an invalid or incompatible parent stops the call
        // before any database access.
        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：").append(pun).toString())
                .addErrMsgPreStr(errMsg);
        }
        if (!pType.isTagCanBeMyChild(type))
        {
            return SGResult.newFailureResult(new StringBuilder().append("不能在该父节点")
               .append(pun).append("下新建角色").toString())
            .addErrMsgPreStr(errMsg);
        }
        errMsg = new StringBuilder().append("在").append(pun).append("下创建")
            .append(type.getDescription()).append(code).append("(").append(name)
            .append(")失败").toString();
        // The plain lookup returns null both when nothing matches and as its only failure signal
        // here.
        Object obj = EFlowHBUtil.queryObjByUN(session, EFlowHBUtil.getClassName(pType), pun);
        if (obj == null)
        {
            return GResult.newFailureResult("没有找到父节点").addErrMsgPreStr(errMsg);
        }
        HApp app = (HApp) obj;
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        sb.append("from ").append(EFlowHBUtil.getClassName(type));
        sb.append(" as obj where obj.app=:app");
        sb.append(" and (obj.code=:code or obj.name=:name)");
        Object newObj = null;
        // Unlike the shared creator, this query is not wrapped in try/catch.
        Query q = session.createQuery(sb.toString());
        q.setEntity("app", app);
        q.setString("code", code);
        q.setString("name", name);
        // Limiting the query to one row keeps uniqueResult from throwing when one action matches
        // the code and another matches the name; either way a clash is reported.
        q.setMaxResults(1);
        newObj = q.uniqueResult();
        if(newObj != null)
        {
            return GResult.newFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        newAct.setApp(app);
        newAct.resetUniqueName();
        if(!sessionWrapper.beginTransaction())
        {
            return GResult.newFailureResult("开始数据库事务失败");
        }
        String cs = pMap.getPropertyString("condition");
        ConditionInfo cInfo = ConditionTool.genConditionByFormattedString(cs);
        // A default condition is stored only when parsing produced one. This is done after
        // beginTransaction because setDefaultConditon is given the session.
        if(cInfo != null)
        {
            newAct.setDefaultConditon(session, cInfo);
        }
        session.save(newAct);
        // The action's basic info is cached after this commit, so the cache only ever sees
        // committed actions.
        sessionWrapper.commit();
        //3.填充缓存
        EFlowCache.putActInfo(newAct.toBasicInfo());
        //4.返回
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newAct.getUniqueName()));
    }

    private static IResult createForm(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        return createAppChild(es,sessionWrapper,op,EFlowTagType.FORM,pMap);
    }

    /**
     * Dedicated flow creator that the dispatcher uses for FLOW. It validates inputs, resolves an
     * optional main form and main comment group, the parent app and any reader groups, and rejects
     * a code or name clash among the app's flows. In one transaction it saves the flow with its
     * loader-scope blob, version 1 and the group links. After commit it refreshes the flow and
     * stores a newly built flow cache.
     */
    private static IResult createFlow(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        EFlowTagType type= EFlowTagType.FLOW;
        String errMsg = new StringBuilder().append("创建")
            .append(type.getDescription()).append("失败").toString();
        //1.新建对象
        HFlow newFlow = new HFlow();
        EFlowHBUtil.setBasicProperty(newFlow,pMap);
        //2.填充对象
        String code = newFlow.getCode();
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newFlow.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }
        Session session = sessionWrapper.getSession();
        // The stored department level is normalized through EFlow.getProperDepartmentLevel and is
        // set only when deptLevel is present.
        if(pMap.hasProperty("deptLevel"))
        {
            int l = pMap.getPropertyInt("deptLevel");
            newFlow.setDepartmentLevel(EFlow.getProperDepartmentLevel(l));
        }
        String todoLabel = pMap.getPropertyString("todoLabel");
        newFlow.setTodoLabel(todoLabel);
        String mainFormUN = pMap.getPropertyString("mainFormUN");
        // Unlike createAppChild, a lookup exception here is not turned into a result; only a null
        // result is reported as a missing form.
        if(StringUtil.isNotNullEmptyStr(mainFormUN))
        {
            Object obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.FORM,mainFormUN);
            if(obj == null)
            {
                return GResult.newFailureResult("没有找到主表单").addErrMsgPreStr(errMsg);
            }
            newFlow.setMainForm((HForm) obj);
        }
        //主意见组
        String mainCGUN = pMap.getPropertyString("mainCGUN");
        if(StringUtil.isNotNullEmptyStr(mainCGUN))
        {
        	Object obj = EFlowHBUtil.queryObjByUN(session, EFlowTagType.COMMENTGROUP, mainCGUN);
            if(obj == null)
            {
                return GResult.newFailureResult("没有找到主意见组").addErrMsgPreStr(errMsg);
            }
            newFlow.setMainCommentGroup((HCommentGroup)obj);
        }
        // As in the other creators, the parent type comes from the type part of the unique name
        // and must accept a flow as a child.
        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：").append(pun).toString())
                .addErrMsgPreStr(errMsg);
        }
        if (!pType.isTagCanBeMyChild(type))
        {
            return SGResult.newFailureResult(new StringBuilder().append("不能在该父节点")
                    .append(pun).append("下新建角色").toString())
                .addErrMsgPreStr(errMsg);
        }
        errMsg = new StringBuilder().append("在").append(pun).append("下创建")
            .append(type.getDescription()).append(code).append("(").append(name)
            .append(")失败").toString();
        // Loaded by the parent type's class name and cast to HApp, so the parent of a flow must be
        // an app.
        Object obj = EFlowHBUtil.queryObjByUN(session, EFlowHBUtil.getClassName(pType), pun);
        if (obj == null)
        {
            return SGResult.newFailureResult("没有找到父节点").addErrMsgPreStr(errMsg);
        }
        HApp app = (HApp) obj;
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        sb.append("from ").append(EFlowHBUtil.getClassName(type));
        sb.append(" as obj where obj.app=:app");
        sb.append(" and (obj.code=:code or obj.name=:name)");
        Object newObj = null;
        // Clash check among the app's flows on code or name; the one-row limit keeps separate code
        // and name matches from making uniqueResult throw.
        Query q = session.createQuery(sb.toString());
        q.setEntity("app", app);
        q.setString("code", code);
        q.setString("name", name);
        q.setMaxResults(1);
        newObj = q.uniqueResult();
        if(newObj != null)
        {
            return SGResult.newFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        List<HGroup> groupList = null;
        List<HGroup> deptGroupList = null;
        // The subflow flag must be set before the reader-group checks below, because subflows skip
        // both group lists.
        boolean bool = pMap.getPropertyBool("subFlowFlag");
        newFlow.setSubflow(bool);
        String readerGroup = pMap.getPropertyString("readerGroup");
        // Each semicolon-separated unique name must resolve to a group before the transaction
        // opens; the first unknown one aborts the call.
        if(!newFlow.isSubflow() && StringUtil.isNotNullEmptyStr(readerGroup))
        {
            String[] sa = StringUtil.split(readerGroup, ";");
            int n = sa.length;
            groupList = new ArrayList<HGroup>();
            for(int i=0; i < n; i++)
            {
                HGroup group = (HGroup)EFlowHBUtil.queryObjByUN(session, EFlowTagType.GROUP, sa[i]);
                if(group == null)
                {
                    return SGResult.newFailureResult(new StringBuilder("无法找到群组[")
                    .append(sa[i]).append("]").toString());
                }
                groupList.add(group);
            }
        }
        // Department reader groups follow the same rules; their links are later saved with
        // deptFlag true.
        readerGroup = pMap.getPropertyString("deptReaderGroup");
        if(!newFlow.isSubflow() && StringUtil.isNotNullEmptyStr(readerGroup))
        {
            String[] sa = StringUtil.split(readerGroup, ";");
            int n = sa.length;
            deptGroupList = new ArrayList<HGroup>();
            for(int i=0; i < n; i++)
            {
                HGroup group = (HGroup)EFlowHBUtil.queryObjByUN(session, EFlowTagType.GROUP, sa[i]);
                if(group == null)
                {
                    return SGResult.newFailureResult(new StringBuilder("无法找到群组[")
                        .append(sa[i]).append("]").toString());
                }
                deptGroupList.add(group);
            }
        }
        newFlow.setApp(app);
        newFlow.resetUniqueName();
        // All reads and checks are done before this point; only writes follow inside the
        // transaction.
        if(!sessionWrapper.beginTransaction())
        {
            return SGResult.newFailureResult("开始数据库事务失败");
        }
        // An optional loader scope is parsed into a UserScopeInfo and stored as a blob on the flow
        // through HBCenter's BClobHandle before the flow is saved.
        String loader = pMap.getPropertyString("loaderScope");
        UserScopeInfo usInfo = ConditionTool.genUserScopeByFomattedString(loader);
        if (usInfo != null)
        {
            HBCenter.getBClobHandle().setBlob(session, newFlow, usInfo);
        }
        // The flow and its first version are saved together, so every new flow starts with version
        // 1.
        session.save(newFlow);
        HFlowVersion fv = new HFlowVersion();
        fv.setFlow(newFlow);
        fv.setCreateTime(DateTimeUtil.getNow());
        fv.setVersionInt(1);
        session.save(fv);
        // Flushing pushes the pending flow and version inserts to the database before the group
        // link rows are saved.
        session.flush();
        // Group links are written only for a flow that is not a subflow and has at least one
        // reader list.
        if(groupList != null || deptGroupList !=null)
        {
            if(groupList != null)
            {
                for(HGroup g: groupList)
                {
                    HFlowGroup fg = new HFlowGroup();
                    fg.setFlow(newFlow);
                    fg.setGroup(g);
                    fg.setDeptFlag(false);
                    session.save(fg);
                }
            }
            if(deptGroupList != null)
            {
                for(HGroup g: deptGroupList)
                {
                    HFlowGroup fg = new HFlowGroup();
                    fg.setFlow(newFlow);
                    fg.setGroup(g);
                    fg.setDeptFlag(true);
                    session.save(fg);
                }
            }
        }
        // After commit the flow is reloaded with refresh, so genFlowCache sees its committed state
        // when building the cache entry.
        sessionWrapper.commit();
        session.refresh(newFlow);
        EFlowCache.putFlowCache(EFlowServerByHB.genFlowCache(newFlow));

        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newFlow.getUniqueName()));
    }

    /**
     * Creates a top-level system. Code and name must be non-empty and unused by any other system.
     * Optional API type, API class, OA config flag and web service credentials are copied when
     * present. It saves through HBUtil.saveObject_CacheEx, caches the SysInfo, and returns the
     * bare unique name rather than the UniqueName XML-like string.
     */
    private static IResult createSys(ESession es, HBSessionWrapper sessionWrapper,IEOperation operation, EPropertyMap pMap)
    {
        String errMsg = "创建系统失败";
        //1.新建对象
        HSys newSys = new HSys();
        //2.填充对象
        EFlowHBUtil.setBasicProperty(newSys,pMap);
        String code = newSys.getCode();
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newSys.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        errMsg = new StringBuilder("创建系统").append(code).append("(").append(name).append(")失败").toString();
        Session session = sessionWrapper.getSession();
        GResult gr = GResult.newSuccessResult();
        HSys sys = null;
        // There is no parent here, so code and name must be unique across all systems. Two
        // different systems matching the code and the name make uniqueResult throw, which the
        // catch reports as a check failure.
        String qStr = new StringBuilder("from ").append(EFlowHBUtil.getClassName(EFlowTagType.SYS))
            .append(" as org where org.code=:code or org.name=:name").toString();
        try
        {
            Query q = session.createQuery(qStr);
            q.setString("code", code);
            q.setString("name", name);
            sys = (HSys) q.uniqueResult();
        }
        catch(Exception ex)
        {
            return gr.resetFailureResult("验证代码、名称冲突失败", ex).addErrMsgPreStr(errMsg);
        }
        if(sys != null)
        {
            return gr.resetFailureResult("代码或名称冲突").addErrMsgPreStr(errMsg);
        }
        // Each optional setting is applied only when its key is present, so an absent key leaves
        // the HSys default in place.
        if (pMap.hasProperty("apiType"))
        {
        	AppInterfaceType apiType = AppInterfaceType.valueOf(pMap.getPropertyString("apiType"));
        	newSys.setApiType(apiType);
        }
        if (pMap.hasProperty("apiClass"))
        {
        	newSys.setApiClassName(pMap.getPropertyString("apiClass"));
        }
        if (pMap.hasProperty("apiOACfg"))
        {
        	newSys.setUseDiiopCfg(pMap.getPropertyBool("apiOACfg"));
        }
        if (pMap.hasProperty("wsUser"))
        {
        	newSys.setWebserviceUser(pMap.getPropertyString("wsUser"));
        }
        if (pMap.hasProperty("wsPwd"))
        {
        	newSys.setWebservicePwd(pMap.getPropertyString("wsPwd"));
        }
        if (pMap.hasProperty("wsUrl"))
        {
        	newSys.setWebserviceUrl(pMap.getPropertyString("wsUrl"));
        }
        // The unique name is computed just before the save; a failed save flags the wrapper for
        // rollback.
        newSys.resetUniqueName();
        gr = HBUtil.saveObject_CacheEx(session, newSys);
        if (gr.isFailure())
        {
            gr.addErrMsgPreStr(errMsg);
            sessionWrapper.setNeedRollBack(true);
            return gr;
        }
        // The cache gets the system's basic info only after a successful save.
        SysInfo sysInfo = newSys.toBasicInfo();
        EFlowCache. putSysInfo(sysInfo);
        return SGResult.newSuccessResult(newSys.getUniqueName());
    }

    /**
     * Returns the GResult from IdCenter.newId8; the callers read the generated code from its
     * result object with getResultObjStr.
     */
    private static GResult genUserCode()
    {
        return IdCenter.newId8();
    }

    /**
     * Creates a part-time user record for an existing user named by actUserUN, placed under an
     * organization or org unit given by parentUN. Name, alias and password are copied from that
     * user and it is linked as the actual user. A code is generated when none is given. The clash
     * check matches createUser's. The new record is saved, then registered with PFCenter, and
     * committed only if registration succeeds.
     */
    private static IResult createPUser(ESession es, HBSessionWrapper sessionWrapper,
            IEOperation op, EPropertyMap pMap)
    {
        String errMsg = "创建兼职用户失败";
        //1. 检查参数
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }
        // Both the parent and the actual user's unique name are required before any object is
        // built.
        String actUserUN = op.getParameterString("actUserUN");
        if(StringUtil.isNullOrEmptyStr(actUserUN))
        {
            return SGResult.newFailureResult("实际用户的UN为空").addErrMsgPreStr(errMsg);
        }

        HViewUser viewNewUser = new HViewUser();
        EFlowHBUtil.setBasicProperty(viewNewUser, pMap);
        String code = viewNewUser.getCode();
        // A missing code is generated through genUserCode. Only a failure result is rejected here,
        // while createUser also rejects an empty result.
        if(StringUtil.isNullOrEmptyStr(code))
        {
            GResult gr = genUserCode();
            if(gr.isFailure())
            {
                return gr.addErrMsgPreStr(errMsg);
            }
            code = gr.getResultObjStr();
            viewNewUser.setCode(code);
        }

        // The parent must be a type that accepts USER children; the part-time user is checked
        // against the same rule as a regular user.
        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(
                new StringBuilder().append("错误的父节点形式：").append(pun).toString())
                .addErrMsgPreStr(errMsg);
        }
        if(!pType.isTagCanBeMyChild(EFlowTagType.USER))
        {
            return SGResult.newFailureResult(
                    new StringBuilder().append("不能在该父节点下新建用户：").append(pun).toString())
                    .addErrMsgPreStr(errMsg);
        }

        errMsg = new StringBuilder().append("创建〖").append(actUserUN).append("〗的兼职用户用户失败").toString();
        //2. 寻找父对象，检查名称、代码冲突
        Session session = sessionWrapper.getSession();
        HViewOrg org = null;
        HViewOrgUnit viewOrgOU = null;
        HViewOrgUnit viewPOrgUnit = null;
        String orgId = null;
        // For an organization parent, the user is attached to that organization's org unit whose
        // code is literally "org". The query is built by concatenating the organization id and is
        // limited to one row.
        if (pType==EFlowTagType.O)
        {
            org = (HViewOrg)EFlowHBUtil.queryObjByUN(session, HViewOrg.class.getName(), pun);
            if(org !=null)
            {
                StringBuffer sb = new StringBuffer(100);
                sb.append("from ").append(HViewOrgUnit.class.getName()).append(" as obj");
                sb.append(" where obj.orgId='").append(org.getId()).append("'");
                sb.append(" and obj.code='").append("org").append("'");
                viewOrgOU = (HViewOrgUnit)session.createQuery(sb.toString()).setMaxResults(1).uniqueResult();
            }
        }
        else
        {
            viewPOrgUnit = (HViewOrgUnit)EFlowHBUtil
            	.queryObjByUN(session, HViewOrgUnit.class.getName(), pun);
        }
        // Fails when neither an organization nor an org unit was found for parentUN.
        if(org==null && viewPOrgUnit ==null)
        {
            return GResult.newFailureResult(new StringBuilder().append("没有找到父节点：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        // orgId comes from the organization itself or from the parent org unit, and it scopes the
        // clash query below.
        orgId =org==null? viewPOrgUnit.getOrgId():org.getId();
        Object obj = EFlowHBUtil.queryObjByUN(session, HViewUser.class.getName(), actUserUN);
        if(obj==null)
        {
            return SGResult.newFailureResult("没有找到真实用户");
        }
        HViewUser viewActUser = (HViewUser) obj;
        // The name comes from the actual user, not the property map, so the clash check below uses
        // that copied name.
        String name = viewActUser.getName();
        viewNewUser.setName(name);
        viewNewUser.setAlias(viewActUser.getAlias());
        viewNewUser.setPassword(viewActUser.getPassword());
        viewNewUser.setActUser(viewActUser);
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        sb.append("from ").append(HViewUser.class.getName());
        if(viewPOrgUnit == null)
        {
        	// For an organization parent, AND binds tighter than OR. A clash is any user in the
        	// organization with the same code, or one with the same name and no org unit. Example:
        	// a user with the same name inside some org unit does not clash.
        	sb.append(" as obj where obj.orgId=:orgId and (obj.code=:code or obj.name=:name");
            sb.append(" and obj.orgUnitId is null)");
        }
        else
        {
	        // Under an org unit, the code must be unused in the whole organization, while the name
	        // must only be unused within that org unit.
	        sb.append(" as obj where (obj.orgId=:orgId and obj.code=:code)")
	        	.append(" or (obj.orgUnitId=:orgUnitId and obj.name=:name)");
        }
        Object newObj = null;
        Query q = session.createQuery(sb.toString());
        q.setString("orgId", orgId);
        // orgUnitId is bound only in the org-unit form of the query, the only form that has that
        // parameter.
        if(viewPOrgUnit !=null)
        {
        	q.setString("orgUnitId", viewPOrgUnit.getId());
        }
        q.setString("code", code);
        q.setString("name", name);
        q.setMaxResults(1);
        newObj = q.uniqueResult();
        if(newObj != null)
        {
            return SGResult.newFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        
        // Under an organization the user is placed in the "org" unit found above; under an org
        // unit it is linked to that unit directly.
        viewNewUser.setOrgId(orgId);
        if(viewPOrgUnit==null)
        {
        	viewNewUser.setOrg(org);
        	viewNewUser.setOrgUnitId(viewOrgOU.getId());
        	viewNewUser.setOrgUnitUN(viewOrgOU.getUniqueName());
        }
        else
        {
        	viewNewUser.setOrgUnit(viewPOrgUnit);
        	viewNewUser.setOrgUnitUN(viewPOrgUnit.getUniqueName());
        }
        // Full name and unique name are recomputed after org and org unit are set, so both are in
        // place when they are recomputed.
        viewNewUser.resetFullName();
        viewNewUser.resetUniqueName();
        //4. 设置常用词，意见
        boolean setWordComment=false;
        UserUsualWordComment uwc = null;
        // Usual words are split from the property string on the "Word" tag, and each word is added
        // without a category.
        if(pMap.hasProperty("usualWord"))
        {
            setWordComment = true;
            String[] sa = StringUtil.splitXMLorEMLLikeList(pMap.getPropertyString("usualWord"),"Word");
            uwc = new UserUsualWordComment();
            int n = ArrayUtil.getArraySize(sa);
            for(int i=0; i < n; i++)
            {
                uwc.addWord(null, sa[i]);
            }
        }
        // Usual comments are split on the "Comment" tag and go into the same holder, which is
        // created here when no words were given. The presence of either key marks the blob for
        // writing, even if its list turns out empty.
        if(pMap.hasProperty("usualComment"))
        {
            setWordComment = true;
            String[] sa = StringUtil.splitXMLorEMLLikeList(pMap.getPropertyString("usualComment"), "Comment");
            if(uwc ==null)
            {
                uwc = new UserUsualWordComment();
            }
            int n = ArrayUtil.getArraySize(sa);
            for(int i=0; i < n; i++)
            {
                uwc.addComment(null, sa[i]);
            }
        }
        //6. 保存
        if(!sessionWrapper.beginTransaction())
        {
            return SGResult.newFailureResult("开始数据库事务失败").addErrMsgPreStr(errMsg);
        }
        // The words and comments are written as a blob on the user through HBCenter's BClobHandle
        // inside the open transaction.
        if(setWordComment)
        {
            HBCenter.getBClobHandle().setBlob(session, viewNewUser, uwc);
        }
        session.save(viewNewUser);
        // The user is registered with PFCenter after the save but before the commit; a failure
        // returns before commit is called.
        GResult gr = PFCenter.getUtil().add(viewNewUser.toDto());
        if(gr.isFailure())
        {
            return gr;
        }
        sessionWrapper.commit();

        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, viewNewUser.getUniqueName()));
    }

    /**
     * Creates a regular user under an organization or org unit. Like createPUser it resolves the
     * parent, generates a code when missing, and applies the same scoped clash rules. It also sets
     * the action type, password, mail name, DName, title, mail-only flag, owner system and usual
     * words and comments. After committing the save and PFCenter registration, it optionally adds
     * the user to the systems listed in sysUNList.
     */
    private static IResult createUser(ESession es, HBSessionWrapper sessionWrapper, IEOperation op,
            EPropertyMap pMap)
    {
        String errMsg = "创建用户失败";
        //1. 新建对象，填充基础属性
        HViewUser viewNewUser = new HViewUser();
        EFlowHBUtil.setBasicProperty(viewNewUser, pMap);
        //2. 检查代码、名称是否符合要求
        String code = viewNewUser.getCode(); 
        if(StringUtil.isNullOrEmptyStr(code))
        {
            GResult gr = genUserCode();
            // Generation counts as failed when it errs or yields a null result.
            if(gr.isFailure() || gr.isNullResult())
            {
            	return SGResult.newFailureResult("自动生成code出错")
                	.addErrMsgPreStr(errMsg);
            }
            code = gr.getResultObjStr();
            viewNewUser.setCode(code);
        }
        String name = viewNewUser.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }
        // The action type is NEW only when the operation carries userActionFromOtherApp; only the
        // parameter's presence is checked, not its value.
        int typeInt = UserActionType.NONE.ordinal;
        if(op.hasParameter("userActionFromOtherApp"))
        {
        	typeInt = UserActionType.NEW.ordinal;
        }
        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        if(!pType.isTagCanBeMyChild(EFlowTagType.USER))
        {
            return SGResult.newFailureResult(
            		new StringBuilder().append("不能在该父节点下新建用户：")
            			.append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        errMsg = new StringBuilder().append("创建用户〖").append(code)
        	.append("(").append(name).append(")〗失败").toString();
        //3. 寻找父对象，检查名称、代码冲突
        Session session = sessionWrapper.getSession();
        HViewOrg org = null;
        HViewOrgUnit viewOrgOU = null;
        HViewOrgUnit viewPOrgUnit = null;
        String orgId = null;
        if (pType==EFlowTagType.O)
        {
            org = (HViewOrg)EFlowHBUtil.queryObjByUN(session, HViewOrg.class.getName(), pun);
            if(org !=null)
            {
                StringBuffer sb = new StringBuffer(100);
                sb.append("from ").append(HViewOrgUnit.class.getName()).append(" as obj");
                sb.append(" where obj.orgId='").append(org.getId()).append("'");
                sb.append(" and obj.code='").append("org").append("'");
                viewOrgOU = (HViewOrgUnit)session.createQuery(sb.toString()).setMaxResults(1).uniqueResult();
            }
        }
        else
        {
            viewPOrgUnit = (HViewOrgUnit)EFlowHBUtil
            	.queryObjByUN(session, HViewOrgUnit.class.getName(), pun);
        }
        if(org==null && viewPOrgUnit ==null)
        {
            return GResult.newFailureResult(new StringBuilder().append("没有找到父节点：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        // orgId is taken from the organization or from the parent org unit and scopes the clash
        // query.
        orgId =org==null? viewPOrgUnit.getOrgId():org.getId();
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        sb.append("from ").append(HViewUser.class.getName());
        if(viewPOrgUnit == null)
        {
        	// For an organization parent this form applies the same precedence as in createPUser:
        	// same code in the organization, or same name with no org unit.
        	sb.append(" as obj where obj.orgId=:orgId and (obj.code=:code or obj.name=:name");
            sb.append(" and obj.orgUnitId is null)");
        }
        else
        {
	        sb.append(" as obj where (obj.orgId=:orgId and obj.code=:code)")
	        	.append(" or (obj.orgUnitId=:orgUnitId and obj.name=:name)");
        }
        Query q = session.createQuery(sb.toString());
        q.setString("orgId", orgId);
        if(viewPOrgUnit !=null)
        {
        	q.setString("orgUnitId", viewPOrgUnit.getId());
        }
        q.setString("code", code);
        q.setString("name", name);
        q.setMaxResults(1);
        // Uses list() with a one-row limit instead of uniqueResult; any returned row means a
        // clash.
        List list = q.list();
        if(list.size()>0)
        {
            return GResult.newFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }

        // Placement matches createPUser. An organization parent puts the user in the
        // organization's "org" unit, and an org unit parent links it directly.
        viewNewUser.setActionTypeInt(typeInt);
        viewNewUser.setOrgId(orgId);
        if(viewPOrgUnit==null)
        {
        	viewNewUser.setOrg(org);
        	viewNewUser.setOrgUnitId(viewOrgOU.getId());
        	viewNewUser.setOrgUnitUN(viewOrgOU.getUniqueName());
        }
        else
        {
        	viewNewUser.setOrgUnit(viewPOrgUnit);
        	viewNewUser.setOrgUnitUN(viewPOrgUnit.getUniqueName());
        }
        viewNewUser.resetFullName();
        viewNewUser.resetUniqueName();

        //4. 设置密码、邮件名、其他属性
        String pwd = pMap.getPropertyString("password");
        // Password, mail name, Domino name and title are set only when non-empty, so empty strings
        // leave the defaults.
        if(StringUtil.isNotNullEmptyStr(pwd))
        {
            viewNewUser.setPassword(pwd);
        }
        String mailName = pMap.getPropertyString("mail");
        if(StringUtil.isNotNullEmptyStr(mailName))
        {
            viewNewUser.setMailName(mailName);
        }
        String dName = pMap.getPropertyString("DName");
        if(StringUtil.isNotNullEmptyStr(dName))
        {
            viewNewUser.setDominoName(dName);
        }
        String title = pMap.getPropertyString("title");
        if(StringUtil.isNotNullEmptyStr(title))
        {
            viewNewUser.setTitle(title);
        }
        //5. 设置常用词，意见
        boolean setWordComment=false;
        UserUsualWordComment uwc = null;
        if(pMap.hasProperty("usualWord"))
        {
            setWordComment = true;
            String[] sa = StringUtil.splitXMLorEMLLikeList(pMap.getPropertyString("usualWord"),"Word");
            uwc = new UserUsualWordComment();
            int n = ArrayUtil.getArraySize(sa);
            for(int i=0; i < n; i++)
            {
                uwc.addWord(null, sa[i]);
            }
        }
        if(pMap.hasProperty("usualComment"))
        {
            setWordComment = true;
            String[] sa = StringUtil.splitXMLorEMLLikeList(pMap.getPropertyString("usualComment"), "Comment");
            if(uwc ==null)
            {
                uwc = new UserUsualWordComment();
            }
            int n = ArrayUtil.getArraySize(sa);
            for(int i=0; i < n; i++)
            {
                uwc.addComment(null, sa[i]);
            }
        }
        //6.设置是否仅供邮件查阅
        if (pMap.hasProperty("mailOnly"))
        {
        	viewNewUser.setMailOnly(pMap.getPropertyBool("mailOnly"));
        }
        //7. 设置是否属于特殊的用户体系
        String ownerSys = pMap.getPropertyString("ownerSys");
        // The ownerSys property is passed through EFlowHBUtil.validateUserOwnerSys before it is
        // stored.
        viewNewUser.setOwnerSys(EFlowHBUtil.validateUserOwnerSys(ownerSys));
        //8. 保存
        if(!sessionWrapper.beginTransaction())
        {
            return GResult.newFailureResult("开始数据库事务失败");
        }
        // Words and comments are stored through setUsualWordComment with the session, inside the
        // transaction.
        if(setWordComment)
        {
            viewNewUser.setUsualWordComment(session, uwc);
        }
        session.save(viewNewUser);
        //9. 通知公共组件
        GResult gr = PFCenter.getUtil().add(viewNewUser.toDto());
        if(gr.isFailure())
        {
        	sessionWrapper.setNeedRollBack(true);
            return gr;
        }
        sessionWrapper.commit();
        //10. 加入系统
        String sysUNList = op.getParameterString("sysUNList");
        // System membership is set after commit via OperateSetList in SET mode. A failure here is
        // returned while the user row stays committed.
        if(StringUtil.isNotNullEmptyStr(sysUNList))
        {
            IResult r = OperateSetList.setListUserSys(es, SetPLMode.SET, viewNewUser.getUniqueName(),
                    StringUtil.splitToList(sysUNList, ";"), null);
            if(r.isFailure())
            {
                return r;
            }
        }
        
        //X. 返回UN
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, viewNewUser.getUniqueName()));
    }

    /**
     * Creates a function group under an app. It validates code, name and parentUN and checks that
     * the parent type accepts FUNGROUP. It rejects a code or name clash among the app's function
     * groups, saves through HBUtil.saveObject_CacheEx and flags the wrapper for rollback if the
     * save fails.
     */
    private static IResult createFunGroup(ESession es, HBSessionWrapper sessionWrapper, IEOperation op,
            EPropertyMap pMap)
    {
        String errMsg = "创建功能组失败";
        //1. 新建对象
        HFunGroup newFunGroup = new HFunGroup();
        EFlowHBUtil.setBasicProperty(newFunGroup,pMap);
        //2. 填充对象
        String code = newFunGroup.getCode(); 
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newFunGroup.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }

        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }
        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        // The failure text speaks of roles, and the message built below uses the same wording.
        if(!pType.isTagCanBeMyChild(EFlowTagType.FUNGROUP))
        {
            return SGResult.newFailureResult(
            		new StringBuilder().append("不能在该父节点").append(pun)
            			.append("下新建角色").toString())
            				.addErrMsgPreStr(errMsg);
        }
        
        errMsg = new StringBuilder().append("创建角色").append(code)
        	.append("(").append(name).append(")失败").toString();
        //3. 寻找父对象，检查名称、代码冲突
        Session session = sessionWrapper.getSession();
        GResult gr = GResult.newSuccessResult();
        // A lookup error and a missing parent are reported with different messages that both
        // include the parent unique name.
        gr = EFlowHBUtil.queryObjByUN_CatchEx(session, pType, pun);
        if (gr.isFailure())
        {
            return gr.addErrMsgPreStr(new StringBuilder("查询父节点失败：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        if (gr.isNullResult())
        {
            return gr.resetFailureResult(new StringBuilder("没有找到父节点：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        // The found parent is cast to HApp, so the parent of a function group must be an app.
        HApp app = (HApp) gr.getResultObject();
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        // Clash check within the app. Without a row limit, two different groups matching the code
        // and the name make uniqueResult throw, and the catch reports that as a check failure.
        sb.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.FUNGROUP));
        sb.append(" as obj where obj.app=:app");
        sb.append(" and (obj.code=:code or obj.name=:name)");
        Object newObj = null;
        try
        {
            Query q = session.createQuery(sb.toString());
            q.setEntity("app", app);
            q.setString("code", code);
            q.setString("name", name);
            newObj = q.uniqueResult();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("检查代码、名称冲突失败", ex).addErrMsgPreStr(errMsg);
        }
        if(newObj != null)
        {
            return gr.resetFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        newFunGroup.setApp(app);
        newFunGroup.resetUniqueName();
        //5. 保存
        gr=HBUtil.saveObject_CacheEx(session, newFunGroup);
        // A failed save flags the wrapper for rollback and returns the save result with errMsg
        // prefixed.
        if(gr.isFailure())
        {
            gr.addErrMsgPreStr(errMsg);
            sessionWrapper.setNeedRollBack(true);
            return gr;
        }
        //6. 返回
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newFunGroup.getUniqueName()));
    }

    /**
     * Creates a group under an organization or an app, in the app's organization. Clashes are
     * checked among groups of the same scope. A none-user group stores its parsed element list as
     * a blob; any other group records the mail-group flag. The group is saved, registered with
     * PFCenter and committed; a registration failure throws instead of returning.
     */
    private static IResult createGroup(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        String errMsg = "创建群组失败";
        //1.新建对象
        HGroup newGroup = new HGroup();
        //2.填充对象
        EFlowHBUtil.setBasicProperty(newGroup,pMap);
        String code = newGroup.getCode();
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newGroup.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        // errMsg carries code and name from here on, before the parent checks run.
        errMsg = new StringBuilder().append("创建群组").append(code)
            .append("(").append(name).append(")失败").toString();
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }
        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        if(!pType.isTagCanBeMyChild(EFlowTagType.GROUP))
        {
            return SGResult.newFailureResult(new StringBuilder().append("不能在该父节点").append(pun)
                    .append("下新建群组").toString())
                .addErrMsgPreStr(errMsg);
        }

        //3.判断名称、代码冲突，寻找父对象
        Session session = sessionWrapper.getSession();
        // The plain lookup signals a missing parent by null; that failure message does not carry
        // the errMsg prefix.
        Object obj = EFlowHBUtil.queryObjByUN(session, pType, pun);
        if (obj == null)
        {
        	return GResult.newFailureResult(
        			new StringBuilder().append("没有找到父节点：")
        				.append(pun).toString());
        }
        HOrg org = null;
        HApp app = null;
        // An app parent gives both the app and, through it, the organization; an organization
        // parent leaves app null.
        if(pType ==EFlowTagType.O)
        {
            org = (HOrg)obj;
        }
        else
        {
            app = (HApp)obj;
            org = app.getOrg();
        }
        // Clash scope: same organization, and either no app for organization-level groups or the
        // same app. Example: a group named like an app-level group is still allowed at
        // organization level.
        StringBuffer sb = new StringBuffer();
        sb.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.GROUP));
        sb.append(" as obj where obj.org=:org");
        if(app ==null)
        {
            sb.append(" and obj.app is null");
        }
        else
        {
            sb.append(" and obj.app=:app");
        }
        sb.append(" and (obj.code=:code or obj.name=:name)");
        Object newObj = null;
        Query q = session.createQuery(sb.toString());
        q.setEntity("org", org);
        if(app !=null)
        {
            q.setEntity("app", app);
        }
        q.setString("code", code);
        q.setString("name", name);
        // The one-row limit keeps uniqueResult from throwing when separate groups match the code
        // and the name.
        q.setMaxResults(1);
        newObj = q.uniqueResult();
        if(newObj != null)
        {
            return GResult.newFailureResult("代码或名称冲突!");
        }
        newGroup.setOrg(org);
        newGroup.setApp(app);
        newGroup.resetUniqueName();
        //4. 开始事务，判断是否支持不基于用户的群组
        GResult gr=null;
        if(!sessionWrapper.beginTransaction())
        {
            return GResult.newFailureResult("开始数据库事务失败!");
        }
        // A none-user group converts the groupElement string through NoneUserGroupTool, stores it
        // as a blob built by HBUtil.objToBlob and sets the none-user flag. The mail-group flag is
        // read only for other groups.
        boolean isNUGroup = pMap.getPropertyBool("isNoneUser");
        if(isNUGroup)
        {
            String str = pMap.getPropertyString("groupElement");
            GroupElementList gel = NoneUserGroupTool.toGroupElementList(str);
            Blob blob = HBUtil.objToBlob(gel);
            newGroup.setNoneUserGroupBlob(blob);
            newGroup.setNoneUserGroupFlag(true);
        }
        else 
        {
        	boolean isMailGroup = pMap.getPropertyBool("isMailGroup");
        	newGroup.setMailGroupFlag(isMailGroup);
        }
        //5. 保存
        session.save(newGroup);
        // Registration with PFCenter runs after the save and before commit.
        gr = PFCenter.getUtil().add(newGroup.toDto());
        if (gr.isFailure())
        {
        	// The thrown runtime exception is caught by the public create, which returns it as a
        	// failure prefixed with that method's message.
        	throw new RalroTraRuntimeException(gr.getErrMsg());
        }
        sessionWrapper.commit();

        //6. 返回
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newGroup.getUniqueName()));
    }

    /**
     * Creates a function under a resource. It validates code, name and parentUN, checks that the
     * parent type accepts FUN and rejects a code or name clash among the resource's functions. It
     * saves through HBUtil.saveObject_CacheEx and flags the wrapper for rollback if the save
     * fails.
     */
    private static IResult createFun(ESession es, HBSessionWrapper sessionWrapper, IEOperation op, EPropertyMap pMap)
    {
        String errMsg = "创建功能失败";
        //1. 新建对象
        HFun newFun = new HFun();
        EFlowHBUtil.setBasicProperty(newFun,pMap);
        //2. 填充对象
        String code = newFun.getCode();
        String name = newFun.getName();
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }

        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        if(!pType.isTagCanBeMyChild(EFlowTagType.FUN))
        {
            return SGResult.newFailureResult(new StringBuilder().append("不能在该父节点")
            		.append(pun).append("下新建功能").toString())
            			.addErrMsgPreStr(errMsg);
        }

        errMsg = new StringBuilder().append("创建功能").append(code)
        	.append("(").append(name).append(")失败").toString();
        //3. 寻找父对象，检查名称、代码冲突
        Session session = sessionWrapper.getSession();
        GResult gr = GResult.newSuccessResult();
        // A lookup error and a missing parent are reported separately, each naming the parent
        // unique name.
        gr = EFlowHBUtil.queryObjByUN_CatchEx(session, pType, pun);
        if (gr.isFailure())
        {
            return gr.addErrMsgPreStr(new StringBuilder("查询父节点失败：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        if (gr.isNullResult())
        {
            return gr.resetFailureResult(new StringBuilder("没有找到父节点：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        // The parent is cast to HResource, so the parent of a function must be a resource.
        HResource res = (HResource) gr.getResultObject();
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        // Clash check within one resource. Separate matches on code and on name make uniqueResult
        // throw, and the catch reports that as a check failure.
        sb.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.FUN));
        sb.append(" as obj where obj.resource=:res");
        sb.append(" and (obj.code=:code or obj.name=:name)");
        Object obj = null;
        try
        {
            Query q = session.createQuery(sb.toString());
            q.setEntity("res", res);
            q.setString("code", code);
            q.setString("name", name);
            obj = q.uniqueResult();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("检查代码、名称冲突失败", ex).addErrMsgPreStr(errMsg);
        }
        if(obj != null)
        {
            return gr.resetFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        // The resource must be set before resetUniqueName so the unique name is computed with its
        // parent in place.
        newFun.setResource(res);
        newFun.setCode(code);
        newFun.setName(name);
        newFun.resetUniqueName();
        //5. 保存
        gr=HBUtil.saveObject_CacheEx(session, newFun);
        if(gr.isFailure())
        {
            gr.addErrMsgPreStr(errMsg);
            sessionWrapper.setNeedRollBack(true);
            return gr;
        }
        //7. 返回
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newFun.getUniqueName()));
    }

    /**
     * Creates a resource either directly under an app or nested under another resource of the same
     * app. Clashes are checked among siblings with the same parent. It saves through
     * HBUtil.saveObject_CacheEx and flags the wrapper for rollback if the save fails.
     */
    private static IResult createResource(ESession es, HBSessionWrapper sessionWrapper,
            IEOperation op, EPropertyMap pMap)
   {
        String errMsg = "创建资源失败";
        //1. 创建对象
        HResource newRes = new HResource();
        EFlowHBUtil.setBasicProperty(newRes,pMap);
        //2. 填充对象
        String code = newRes.getCode(); 
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newRes.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }

        // Unlike most creators here, the parent type comes from EFlowTagUtil.getTypeFromName
        // instead of ETagUtil.getTypeStr.
        EFlowTagType pType = EFlowTagUtil.getTypeFromName(pun);
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        if(!pType.isTagCanBeMyChild(EFlowTagType.RES))
        {
            return SGResult.newFailureResult(
            		new StringBuilder().append("不能在该父节点")
            			.append(pun).append("下新建资源")
            			.toString()).addErrMsgPreStr(errMsg);
        }

        errMsg = new StringBuilder().append("创建资源").append(code)
            .append("(").append(name).append(")失败").toString();
        //3. 寻找父对象，检查名称、代码冲突
        Session session = sessionWrapper.getSession();
        GResult gr = GResult.newSuccessResult();
        gr = EFlowHBUtil.queryObjByUN_CatchEx(session, pType, pun);
        if (gr.isFailure())
        {
            return gr.addErrMsgPreStr(new StringBuilder("查询父节点失败：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        if (gr.isNullResult())
        {
            return gr.resetFailureResult(new StringBuilder("没有找到父节点：").append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        HApp app = null;
        HResource pRes = null;
        // An app parent gives a top-level resource with a null parent resource. A resource parent
        // supplies the parent resource and its app.
        if(pType==EFlowTagType.APP)
        {
            app = (HApp) gr.getResultObject();
        }
        else
        {
            pRes = (HResource)gr.getResultObject();
            app = pRes.getApp();
        }
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        sb.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.RES));
        sb.append(" as obj where obj.app=:app");
        // Siblings share the app and the same parent resource; top-level resources are compared
        // only with other top-level resources of that app.
        if(pRes == null)
        {
            sb.append(" and obj.parentRes is null");
        }
        else
        {
            sb.append(" and obj.parentRes=:pRes");
        }
        sb.append(" and (obj.code=:code or obj.name=:name)");
        Object newObj = null;
        try
        {
            Query q = session.createQuery(sb.toString());
            q.setEntity("app", app);
            if(pRes != null)
            {
                q.setEntity("pRes", pRes);
            }
            q.setString("code", code);
            q.setString("name", name);
            // The one result, if any, is cast to HResource; more than one match makes uniqueResult
            // throw, which is reported as a check failure.
            newObj = (HResource) q.uniqueResult();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("检查代码、名称冲突失败", ex).addErrMsgPreStr(errMsg);
        }
        if(newObj != null)
        {
            return gr.resetFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        // Both the app and the parent resource must be set before resetUniqueName.
        newRes.setApp(app);
        newRes.setParentRes(pRes);
        newRes.resetUniqueName();
        //4. 保存
        gr=HBUtil.saveObject_CacheEx(session, newRes);
        if(gr.isFailure())
        {
            gr.addErrMsgPreStr(errMsg);
            sessionWrapper.setNeedRollBack(true);
            return gr;
        }
        //5. 返回
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newRes.getUniqueName()));
    }

    /**
     * Creates an org unit under an organization or another org unit, with an optional OA server
     * built from the property map. The unit is registered with PFCenter before the save. The unit,
     * and its server when one passed validation, are saved and committed together, and the server
     * is then cached under the new unit's unique name.
     */
    private static IResult createOrgUnit(ESession es, HBSessionWrapper sessionWrapper,
            IEOperation op, EPropertyMap pMap)
    {
        String errMsg = "创建组织单元失败";
        //1. 创建对象，填充属性
        HViewOrgUnit viewNewOU = new HViewOrgUnit();
        EFlowHBUtil.setBasicProperty(viewNewOU,pMap);
        //2. 检查代码、名称合法性
        String code = viewNewOU.getCode(); 
        String name = viewNewOU.getName();
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空").addErrMsgPreStr(errMsg);
        }

        EFlowTagType pType = EFlowTagType.valueOf(ETagUtil.getTypeStr(pun));
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        if(!pType.isTagCanBeMyChild(EFlowTagType.OU))
        {
            return SGResult.newFailureResult(new StringBuilder().append("不能在该父节点下新建组织单元：")
                    .append(pun).toString())
                    .addErrMsgPreStr(errMsg);
        }

        errMsg = new StringBuilder().append("创建组织单元").append(code)
            .append("(").append(name).append(")失败").toString();
        GResult gr = GResult.newSuccessResult();
        //3. 检查名称、代码冲突，寻找父节点
        Session session = sessionWrapper.getSession();
        HOrg org = null;
        HViewOrgUnit viewPOrgUnit = null;
        String orgId =null;
        // An organization parent is loaded as HOrg through the type-based lookup; any other parent
        // is loaded as HViewOrgUnit by class name.
        if (pType==EFlowTagType.O)
        {
            org = (HOrg)EFlowHBUtil.queryObjByUN(session, pType, pun);
        }
        else
        {
        	viewPOrgUnit = (HViewOrgUnit)EFlowHBUtil.queryObjByUN(session, HViewOrgUnit.class.getName(), pun);
        }
        if(org==null && viewPOrgUnit ==null)
        {
            return gr.resetFailureResult(new StringBuilder().append("没有找到父节点：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        
        // orgId is taken from whichever parent was found and scopes the clash query.
        orgId =org==null?viewPOrgUnit.getOrgId():org.getId(); 
        
        //判断名称、代码冲突
        StringBuffer sb = new StringBuffer();
        sb.append("from ").append(HViewOrgUnit.class.getName());
        sb.append(" as obj where obj.orgId=:orgId");
        // Top-level units are those whose parent org unit id is null or the empty string, and both
        // count as top level. Nested units are compared only with siblings under the same parent
        // unit.
        if(viewPOrgUnit == null)
        {
        	sb.append(" and (obj.parentOrgUnitId is null or obj.parentOrgUnitId='')");
        }
        else
        {
        	sb.append(" and obj.parentOrgUnitId=:pOrgUnitId");
        }
        sb.append(" and (obj.code=:code or obj.name=:name)");
        HViewOrgUnit ou = null;
        try
        {
            Query q = session.createQuery(sb.toString());
            q.setString("orgId", orgId);
            if(viewPOrgUnit !=null)
            {
            	q.setString("pOrgUnitId", viewPOrgUnit.getId());
            }
            q.setString("code", code);
            q.setString("name", name);
            // With the one-row limit, separate code and name matches still count as a single clash
            // instead of making uniqueResult throw.
            q.setMaxResults(1);
            ou = (HViewOrgUnit) q.uniqueResult();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("检查代码、名称冲突失败", ex).addErrMsgPreStr(errMsg);
        }
        if(ou != null)
        {
            return gr.resetFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        // An organization parent is linked as an entity; under an org unit only the organization
        // id string is set.
        if(org != null)
        {
            viewNewOU.setOrg(org);
        }
        else
        {
        	viewNewOU.setOrgId(orgId);
        }
        // Set even when null, which marks a top-level unit.
        viewNewOU.setParentOrgUnit(viewPOrgUnit);
        viewNewOU.resetFullName();
        viewNewOU.resetUniqueName();
        //设置OAServer
        HViewOAServer viewOAServer = new HViewOAServer();
        // Fills the server fields from the property map; validate decides whether the unit gets a
        // server at all.
        DominoServerUtil.fillOAServer(pMap, viewOAServer);
        if(viewOAServer.validate())
        {
        	// The organization id is cleared so the server belongs to this org unit rather than to
        	// the organization.
        	viewOAServer.setOrgId(null);
        	viewOAServer.setOrgUnit(viewNewOU);
        	viewNewOU.setOaServer(viewOAServer);
        }
        else
        {
            viewOAServer =null;
        }
        //3. 开始事务
        if(!sessionWrapper.beginTransaction())
        {
            return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        }
        //4. 保存
      //通知公共组件
        gr = PFCenter.getUtil().add(viewNewOU.toDto());
        // PFCenter registration happens before the save; a failure returns before anything is
        // saved.
        if(gr.isFailure())
        {
            return gr;
        }
        // Save and commit share one try block; an exception flags the wrapper for rollback and
        // returns a failure without errMsg.
        try
        {
            session.save(viewNewOU);
            // The server row is saved only when the unit reports a server set, which setOaServer
            // above provides when validation passed.
            if(viewNewOU.getOaServerSet()!=null)
            {
                session.save(viewOAServer);
            }
            sessionWrapper.commit();
        }
        catch (Exception ex)
        {
            sessionWrapper.setNeedRollBack(true);
            return gr.resetFailureResult("保存对象失败", ex);
        }

        // The cache entry is keyed by the new org unit's unique name.
        if(viewOAServer !=null)
        {
            EFlowCache.putOAServer(viewNewOU.getUniqueName(), viewOAServer.toBasicInfo());
        }
        //5. 返回
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, viewNewOU.getUniqueName()));
   }

    /**
     * Creates an app in one of two modes. Under an organization, the app's code comes from the
     * sysUN parameter and its name from that system. Under another app, code and name are required
     * and the system and organization are inherited from the parent app, with an optional org
     * unit. It then checks clashes among sibling apps, builds the appAdm and appCfg system groups,
     * saves the app and both groups in one transaction and caches AppInfo.
     */
    private static IResult createApp(ESession es, HBSessionWrapper sessionWrapper,
            IEOperation op, EPropertyMap pMap)
    {
        String errMsg = "创建应用失败";
        //1. 检查父节点类型
        String pun = op.getParameterString("parentUN");
        if (StringUtil.isNullOrEmptyStr(pun))
        {
            return SGResult.newFailureResult("父节点为空");
        }
        // The parent type comes from EFlowTagUtil.getTypeFromName; a parentUN it cannot type is
        // rejected.
        EFlowTagType pType = EFlowTagUtil.getTypeFromName(pun);
        if (pType==null)
        {
            return SGResult.newFailureResult(new StringBuilder().append("错误的父节点形式：")
                .append(pun).toString()).addErrMsgPreStr(errMsg);
        }
        //2. 属性解析
        HApp newApp = new HApp();
        EFlowHBUtil.setBasicProperty(newApp,pMap);
        String code = newApp.getCode();
        String name = newApp.getName();
        String icName = pMap.getPropertyString("appInterface");
        newApp.setAppInterfaceClasssName(icName);
        String usualWord = pMap.getPropertyString("usualWord");
        newApp.setUsualWord(usualWord);
        newApp.setTodoPara(pMap.getPropertyString("todoPara"));
        //3. 检查代码、名称、父节点类型
        
        String sysUN =null;
        // Under a parent app, code and name from the property map are required and go into errMsg.
        if(pType != EFlowTagType.O)
        {
            if(StringUtil.isNullOrEmptyStr(code))
            {
                return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
            }
            if(StringUtil.isNullOrEmptyStr(name))
            {
                return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
            }
            errMsg = new StringBuilder().append("在").append(pun).append("下创建应用").append(code)
                .append("(").append(name).append(")失败").toString();
        }
        else
        {
        	/*UN中需要携带sysCode，所以应用代码无需检查，应根据sysCode产生*/
            sysUN = op.getParameterString("sysUN");
            // Under an organization, sysUN is required and its type must be SYS.
            if(StringUtil.isNullOrEmptyStr(sysUN))
            {
                return SGResult.newFailureResult("系统为空").addErrMsgPreStr(errMsg);
            }
            if(EFlowTagType.SYS != EFlowTagUtil.getTypeFromName(sysUN))
            {
                return SGResult.newFailureResult("系统参数错误").addErrMsgPreStr(errMsg);
            }
            // The app code is replaced by the code part of the system's unique name, so any code
            // in the property map is ignored in this mode.
            code = ETagUtil.getCodeFromUN(sysUN);
            newApp.setCode(code);
            errMsg = new StringBuilder().append("在").append(pun).append("下创建应用")
                .append(code).append("失败").toString();
        }
        // Checked after both modes have set code and errMsg, so the rejection message names the
        // code in use.
        if(!pType.isTagCanBeMyChild(EFlowTagType.APP))
        {
            return SGResult.newFailureResult(new StringBuilder().append("不能在该父节点下新建应用：")
                    .append(pun).toString())
                .addErrMsgPreStr(errMsg);
        }
        //4. 寻找父对象
        GResult gr = GResult.newSuccessResult();
        Session session = sessionWrapper.getSession();
        HSys sys = null;
        // The system is loaded only in organization mode, and the app takes the system's name,
        // replacing any name from the property map.
        if(pType == EFlowTagType.O)
        {
            gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.SYS, sysUN);
            if (gr.isFailure())
            {
                return gr.addErrMsgPreStr(new StringBuilder("查询系统失败：")
                    .append(sysUN).toString())
                    .addErrMsgPreStr(errMsg);
            }
            if (gr.isNullResult())
            {
                return gr.resetFailureResult(new StringBuilder("系统")
                    .append(sysUN).append("不存在").toString())
                .addErrMsgPreStr(errMsg);
            }
            sys = (HSys)gr.getResultObject();
            name = sys.getName();
            newApp.setName(name);
        }
        gr = EFlowHBUtil.queryObjByUN_CatchEx(session, pType, pun);
        if (gr.isFailure())
        {
            return gr.addErrMsgPreStr(new StringBuilder("查询父节点失败：")
                .append(pun).toString())
                .addErrMsgPreStr(errMsg);
        }
        if (gr.isNullResult())
        {
            return gr.resetFailureResult(new StringBuilder("没有找到父节点：")
                .append(pun).toString())
            .addErrMsgPreStr(errMsg);
        }
        HOrg org = null;
        HApp pApp = null;
        HOrgUnit ou = null;
        // In app mode the organization and the system come from the parent app, overriding
        // nothing, because sys is still null at this point.
        if(pType ==EFlowTagType.O)
        {
            org = (HOrg)gr.getResultObject();
        }
        else
        {
            pApp = (HApp)gr.getResultObject();
            org = pApp.getOrg();
            sys = pApp.getSys();
            // An optional org unit named by ouUN is resolved only in app mode; it must exist or
            // the call fails.
            String ouUN = pMap.getPropertyString("ouUN");
            if(StringUtil.isNotNullEmptyStr(ouUN))
            {
                gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.OU, ouUN);
                if (gr.isFailure())
                {
                    return gr.addErrMsgPreStr(new StringBuilder("查询组织单元失败：")
                        .append(ouUN).toString())
                        .addErrMsgPreStr(errMsg);
                }
                if (gr.isNullResult())
                {
                    return gr.resetFailureResult(new StringBuilder("没有找到组织单元：")
                        .append(ouUN).toString())
                        .addErrMsgPreStr(errMsg);
                }
                ou = (HOrgUnit)gr.getResultObject(); 
            }
        }
        //5. 查询判断代码、名称冲突
        StringBuffer sb = new StringBuffer();
        // Siblings are apps of the same organization with the same parent app, or top-level apps
        // of that organization. Separate code and name matches make uniqueResult throw, and the
        // catch reports that as a check failure.
        sb.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.APP));
        sb.append(" as app where app.org=:org");
        if(pApp == null)
        {
            sb.append(" and app.parentApp is null");
        }
        else
        {
            sb.append(" and app.parentApp=:pApp");
        }
        sb.append(" and (app.code=:code or app.name=:name)");
        HApp app = null;
        try
        {
            Query q = session.createQuery(sb.toString());
            q.setEntity("org", org);
            if(pApp != null)
            {
                q.setEntity("pApp", pApp);
            }
            q.setString("code", code);
            q.setString("name", name);
            app = (HApp) q.uniqueResult();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("检查代码、名称冲突失败", ex).addErrMsgPreStr(errMsg);
        }
        if(app != null)
        {
            return gr.resetFailureResult("代码、名称冲突").addErrMsgPreStr(errMsg);
        }
        //6. 设置领导组
        String leaderGroupUN = pMap.getPropertyString("leaderGroup");
        // An optional leader group must resolve; these failures are returned without the errMsg
        // prefix.
        if(StringUtil.isNotNullEmptyStr(leaderGroupUN))
        {
            gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.GROUP, leaderGroupUN);
            if(gr.isFailure())
            {
                return gr.addErrMsgPreStr(new StringBuilder("查找单位领导群组『")
                    .append(leaderGroupUN).append("』失败").toString());
            }
            if(gr.isNullResult())
            {
                return gr.resetFailureResult(new StringBuilder("没有找到组合代码为『")
                    .append(leaderGroupUN).append("』的群组").toString());
            }
            newApp.setLeaderGroup((HGroup)(gr.getResultObject()));
        }
        //7. 设置系统、机构、父应用、自动关联OU代码
        newApp.setSys(sys);
        newApp.setOrg(org);
        if(ou != null)
        {
            newApp.setOrgUnit(ou);
        }
        newApp.setParentApp(pApp);
        // The unique name is computed after the system, organization, org unit and parent app are
        // set.
        newApp.resetUniqueName();
        //8. 设置应用扩展属性:部门等级，接口类名称
        if(pMap.hasProperty("deptLevel"))
        {
            int l = pMap.getPropertyInt("deptLevel");
            // Only levels 0 through 4 are stored. Example: deptLevel 5 or -1 is ignored silently
            // and the app keeps its default.
            if(l>=0 && l<=4)
            {
                newApp.setDepartmentLevel(l);
            }
        }
        // In organization mode the interface class is set again from the same key that was already
        // copied near the start.
        if(pMap.hasProperty("appInterface") && pType == EFlowTagType.O)
        {
            newApp.setAppInterfaceClasssName(pMap.getPropertyString("appInterface"));
        }
        //9. 创建应用管理组；保存到应用属性；保存群组库
        HGroup admGroup = new HGroup();
        // Both built-in groups are flagged as system groups and belong to the new app and its
        // organization.
        admGroup.setSysGroupFlag(true);
        // Each config string is split at ";". The left part is passed to EFlowConst's code, name
        // and sequence-number getters, and the right part becomes the description.
        String tagName = StringUtil.getLeftString("G=C:appAdm,N:应用管理者,SN:0;该组成员可以对本应用下的所有元素进行管理",";");
        String des = StringUtil.getRightString("G=C:appAdm,N:应用管理者,SN:0;该组成员可以对本应用下的所有元素进行管理",";");
        admGroup.setCode(EFlowConst.getCodeFromCfgStr(tagName));
        admGroup.setName(EFlowConst.getNameFromCfgStr(tagName));
        admGroup.setSequenceNum(EFlowConst.getSNFromCfgSTr(tagName));
        admGroup.setDescription(des);
        admGroup.setApp(newApp);
        admGroup.setOrg(org);
        admGroup.resetUniqueName();

        // The configuration group follows the same pattern with its own config string and a higher
        // sequence number.
        tagName = StringUtil.getLeftString("G=C:appCfg,N:应用配置者,SN:10;该组成员可以对本应用下的所有元素进行配置",";");
        des = StringUtil.getRightString("G=C:appCfg,N:应用配置者,SN:10;该组成员可以对本应用下的所有元素进行配置",";");
        HGroup cfgGroup = new HGroup();
        cfgGroup.setSysGroupFlag(true);
        cfgGroup.setCode(EFlowConst.getCodeFromCfgStr(tagName));
        cfgGroup.setName(EFlowConst.getNameFromCfgStr(tagName));
        cfgGroup.setSequenceNum(EFlowConst.getSNFromCfgSTr(tagName));
        cfgGroup.setDescription(des);
        cfgGroup.setApp(newApp);
        cfgGroup.setOrg(org);
        cfgGroup.resetUniqueName();
        //10. 开始事务，保存
        if(!sessionWrapper.beginTransaction())
        {
            return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        }
        // The app and its two groups are saved and committed together. An exception returns a
        // failure without errMsg and without setting the rollback flag.
        try
        {
            session.save(newApp);
            session.save(admGroup);
            session.save(cfgGroup);
            sessionWrapper.commit();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("保存对象失败", ex);
        }
        
        //11. 维护缓存
        AppInfo appInfo = newApp.toBasicInfo();
        // The app's basic info is cached only after the commit succeeded.
        EFlowCache.putAppInfo(appInfo);
        //12. 返回UN串
        return SGResult.newSuccessResult(StringUtil.toXMLLikeString(UNIQUE_NAME, newApp.getUniqueName()));
    }

    /**
     * Creates an organization together with its own app, which is tied to the built-in system
     * found by EFlowConst.RALROTRA_SYS_UN. It also creates the organization's own org unit, three
     * management system groups, an optional OA server and a PFCenter registration. For the code
     * "special" only the organization row itself is saved. On success it returns an empty success
     * result rather than the unique name.
     */
    private static IResult createOrg(ESession es, HBSessionWrapper sessionWrapper,
            IEOperation operation, EPropertyMap pMap)
    {
        String errMsg = "创建组织失败";
        //1. 新建对象，填充基础属性
        HOrg newOrg = new HOrg();
        EFlowHBUtil.setBasicProperty(newOrg,pMap);
        //2. 判断代码、名称正确性
        String code = newOrg.getCode(); 
        if(StringUtil.isNullOrEmptyStr(code))
        {
            return SGResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
        }
        String name = newOrg.getName();
        if(StringUtil.isNullOrEmptyStr(name))
        {
            return SGResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
        }

        //3. 计算UN和FULL名称
        newOrg.resetUniqueName();
        // Unique and full names are computed before the clash check, so newOrg.toString can feed
        // the error message below.
        newOrg.resetFullName();

        errMsg = new StringBuilder().append("创建组织")
        	.append(newOrg.toString()).append(")失败").toString();
        
        //4. 查询判断冲突
        Session session = sessionWrapper.getSession();
        GResult gr = GResult.newSuccessResult();
        Object obj = null;
        // Organizations have no parent, so code and name must be unique across all organizations.
        // Separate matches on each make uniqueResult throw, and that is reported as a check
        // failure.
        String qStr = new StringBuilder().append("from ")
            .append(EFlowHBUtil.getClassName(EFlowTagType.O))
            .append(" as org where org.code=:code or org.name=:name").toString();
        try
        {
            Query q = session.createQuery(qStr);
            q.setString("code", code);
            q.setString("name", name);
            obj = q.uniqueResult();
        }
        catch(Exception ex)
        {
            gr.resetFailureResult("验证代码、名称冲突失败", ex)
                .addErrMsgPreStr(errMsg);
            return gr;
        }
        if(obj != null)
        {
            gr.resetFailureResult("代码或名称冲突")
                .addErrMsgPreStr(errMsg);
            return gr;
        }
        //5. 查找eFlow对象S
        gr = EFlowHBUtil.queryObjByUN_CatchEx(session
                , EFlowTagType.SYS, EFlowConst.RALROTRA_SYS_UN);
        // The organization cannot be created unless the built-in system exists, because the
        // organization's own app is tied to it.
        if(gr.isFailure())
        {
            gr.addErrMsgPreStr(new StringBuilder("查找〖")
                .append(EFlowConst.RALROTRA_SYS_UN)
                .append("〗失败").toString());
            return gr;
        }
        if(gr.isNullResult())
        {
            gr.resetFailureResult(new StringBuilder("无法找到〖")
                .append(EFlowConst.RALROTRA_SYS_UN)
                .append("〗").toString());
            return gr;
        }
        // The organization's own app copies the system's code and name, is tied to the new
        // organization and gets sequence number 100.
        HSys eSys = (HSys)gr.getResultObject();
        HApp orgApp = new HApp();
        orgApp.setCode(eSys.getCode());
        orgApp.setName(eSys.getName());
        orgApp.setOrg(newOrg);
        orgApp.setSys(eSys);
        orgApp.setSequenceNum(100);
        orgApp.resetUniqueName();
        //6. 创建本组织OU
        HViewOrgUnit viewMyselfOU = newOrg.createMyselfOU();
        //7. 创建系统应用群组
        HGroup admGroup = new HGroup();
        // The three management groups are built the same way: the config string before ";" feeds
        // EFlowConst's code, name and sequence-number getters, and the part after it becomes the
        // description. All three belong to the organization's own app.
        admGroup.setSysGroupFlag(true);
        String tagName = StringUtil.getLeftString("G=C:adm,N:本组织管理者,SN:0;该组成员可以对本组织下的机构、用户、群组进行管理",";");
        String des = StringUtil.getRightString("G=C:adm,N:本组织管理者,SN:0;该组成员可以对本组织下的机构、用户、群组进行管理",";");
        admGroup.setCode(EFlowConst.getCodeFromCfgStr(tagName));
        admGroup.setName(EFlowConst.getNameFromCfgStr(tagName));
        admGroup.setSequenceNum(EFlowConst.getSNFromCfgSTr(tagName));
        admGroup.setDescription(des);
        admGroup.setApp(orgApp);
        admGroup.setOrg(newOrg);
        admGroup.resetUniqueName();

        // The second management group is built from its own config string, in the same way as the
        // first.
        HGroup ou1Group = new HGroup();
        ou1Group.setSysGroupFlag(true);
        tagName = StringUtil.getLeftString("G=C:ou1Adm,N:本OU1管理者,SN:0;该组成员可以对本OU1下的机构、用户、群组进行管理",";");
        des = StringUtil.getRightString("G=C:ou1Adm,N:本OU1管理者,SN:0;该组成员可以对本OU1下的机构、用户、群组进行管理",";");
        ou1Group.setCode(EFlowConst.getCodeFromCfgStr(tagName));
        ou1Group.setName(EFlowConst.getNameFromCfgStr(tagName));
        ou1Group.setSequenceNum(EFlowConst.getSNFromCfgSTr(tagName));
        ou1Group.setDescription(des);
        ou1Group.setApp(orgApp);
        ou1Group.setOrg(newOrg);
        ou1Group.resetUniqueName();

        // The third management group, built in the same way as the first two.
        HGroup ou2Group = new HGroup();
        ou2Group.setSysGroupFlag(true);
        tagName = StringUtil.getLeftString("G=C:ou2Adm,N:本OU2管理者,SN:0;该组成员可以对本OU2下的机构、用户、群组进行管理",";");
        des = StringUtil.getRightString("G=C:ou2Adm,N:本OU2管理者,SN:0;该组成员可以对本OU2下的机构、用户、群组进行管理",";");
        ou2Group.setCode(EFlowConst.getCodeFromCfgStr(tagName));
        ou2Group.setName(EFlowConst.getNameFromCfgStr(tagName));
        ou2Group.setSequenceNum(EFlowConst.getSNFromCfgSTr(tagName));
        ou2Group.setDescription(des);
        ou2Group.setApp(orgApp);
        ou2Group.setOrg(newOrg);
        ou2Group.resetUniqueName();
        //服务器配置
        HOAServer oaServer = new HOAServer();
        // Server fields come from the property map; the server is attached to the organization
        // only when validate passes.
        DominoServerUtil.fillOAServer(pMap,oaServer);
        // A server that fails validation is dropped, so neither the save nor the cache step below
        // sees it.
        if(oaServer.validate())
        {
            oaServer.setOrg(newOrg);
            newOrg.setOaServer(oaServer);
        }
        else
        {
            oaServer =null;
        }
        //通知公共组件
        gr = PFCenter.getUtil().add(newOrg);
        // PFCenter receives the organization entity itself, unlike other creators that pass a DTO,
        // and this happens before the transaction starts.
        if(gr.isFailure())
        {
        	return gr;
        }
        //8. 开始事务，保存
        if(!sessionWrapper.beginTransaction())
        {
            // The PFCenter registration above has already happened by the time this failure is
            // returned.
            return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
        }
        // Every save and the commit share one try block; an exception returns a failure without
        // errMsg.
        try
        {
            session.save(newOrg);
            // For the code "special", only the organization row is saved; its app, org unit,
            // groups and server are built but not saved.
            if("special".equals(code))
            {
                //do nothing;
            }
            else
            {
                session.save(orgApp);
                // newOrg.getId() is read after session.save(newOrg), so the id assigned on save is
                // available for the org unit's organization id.
                viewMyselfOU.setOrgId(newOrg.getId());
                session.save(viewMyselfOU);
                session.save(admGroup);
                session.save(ou1Group);
                session.save(ou2Group);
                if(newOrg.getOaServerSet() !=null)
                {
                    session.save(oaServer);
                }
            }
            // One commit covers the organization and all of its dependent rows.
            sessionWrapper.commit();
        }
        catch (Exception ex)
        {
            return gr.resetFailureResult("保存对象失败", ex);
        }

        //10. 填充缓存
        if(oaServer !=null)
        {
            // The OA server's basic info is cached under the organization's unique name.
            EFlowCache.putOAServer(newOrg.getUniqueName(),oaServer.toBasicInfo());
        }
        //11. 返回
        return gr.resetSuccessResult("");
    }
}
