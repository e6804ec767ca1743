/*
 * Static service methods for the Hibernate-backed flow engine: they read and update process
 * records, start new processes, run single actions and build the ProcessCtrl that a client uses to
 * show one process. Each public entry point opens a session with EFlowHBUtil.openHBSession and
 * wraps it in an HBSessionWrapper. It then passes the wrapper to a private overload that does the
 * work, closes it, and prefixes a Chinese error text onto any failure. loadProcess picks the
 * user's open task or a read-only thread, then fills the ProcessCtrl through
 * setSpecialOUGroupToProcessCtrl, isConditionOK, the two appendActCtrl methods and setCGInfo.
 * visitEFlowPostAct creates a read-only task when needed and leaves its transaction open for
 * EFlowEngineHB_Basic.opereateActResult.
 */
package ralrotra.eflow.server.impl.hb.flowengine;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.info.ctrlinfo.processctrl.ActCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.ActSendCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.CreatorInfo;
import ralrotra.eflow.info.ctrlinfo.processctrl.ProcessCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CCContentInfo;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CGCfgInfo;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CGContentInfo;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CommentRecordInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionTool;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.EditStatusCondition;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.info.processrecord.ProcessRecordInfo;
import ralrotra.eflow.info.processrecord.ProcessSimpleInfo;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.misc.ThreadState;
import ralrotra.eflow.misc.acttype.ActType;
import ralrotra.eflow.misc.acttype.ExActType;
import ralrotra.eflow.misc.formula.FormulaArray;
import ralrotra.eflow.server.apicall.EFlowApiCall;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XComment;
import ralrotra.eflow.server.impl.flowxml.element.XCommonAct;
import ralrotra.eflow.server.impl.flowxml.element.XCondition;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XResend;
import ralrotra.eflow.server.impl.flowxml.element.XSend;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.flowxml.element.XTakeback;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.eflow.server.impl.hb.flowengine.misc.CurProcessState;
import ralrotra.eflow.server.impl.hb.orm.HP_Action;
import ralrotra.eflow.server.impl.hb.orm.HP_Comment;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Step;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;
import ralrotra.eflow.session.ESession;
import ralrotra.etag.ETagUtil;
import ralrotra.service.elog.ILogger;
import ralrotra.service.hbcenter.HBSessionWrapper;
import ralrotra.service.hbcenter.HBUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Holds only static methods; the private constructor below keeps the class from being
 * instantiated.
 */
public class EFlowEngineHB_Other {
    private EFlowEngineHB_Other() {

    }

    /**
     * 设置流程过程的自由业务数据字段
     * 
     * @param processId
     * @param appData
     */
    public static IResult setProcessAppData(ESession es, String processId, String appData) {
        // Prefixed onto whatever failure message is returned, so callers see this text before the
        // underlying cause.
        String errMsg = "设置流程过程标题失败";

        // If no session can be opened, there is nothing to close, so the failed GResult is
        // returned at once with errMsg in front.
        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        // The result starts as success by reusing gr; only the catch block replaces it with a
        // failure that carries the exception.
        IResult r = gr.resetSuccessResult();
        try {
            // A missing process is raised as an exception so that the shared catch turns it into a
            // failure result, and the wrapper is still closed below.
            HP_Process process = (HP_Process) HBUtil.queryUniqueObjById(session, HP_Process.class.getName(), processId);
            if (process == null) {
                throw new RalroTraRuntimeException("没有找到过程“" + processId + "”");
            }
            // The update and commit happen only inside a transaction the wrapper could begin; a
            // failed begin takes the same exception path as a missing process.
            if (sw.beginTransaction()) {
                process.setAppData(appData);
                session.update(process);
                sw.commit();
            }
            else {
                throw new RalroTraRuntimeException("没有找到过程“" + processId + "”");
            }

        }
        catch (Exception ex) {
            r = gr.resetFailureResult("操作失败", ex);
        }
        // Runs on both the success and the failure path, because the catch block does not return.
        sw.close();
        if (r.isFailure()) {
            r.addErrMsgToIResult(errMsg);
        }
        return r;
    }

    /**
     * 设置流程过程的标题
     * 
     * @param processId
     * @param title
     */
    public static IResult setProcessTitle(ESession es, String processId, String title) {
        // Follows the same open, look up, update, commit and close sequence as setProcessAppData,
        // but writes the title field instead of the business data.
        String errMsg = "设置流程过程标题失败";

        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        IResult r = gr.resetSuccessResult();
        try {
            HP_Process process = (HP_Process) HBUtil.queryUniqueObjById(session, HP_Process.class.getName(), processId);
            if (process == null) {
                throw new RalroTraRuntimeException("没有找到过程“" + processId + "”");
            }
            if (sw.beginTransaction()) {
                process.setTitle(title);
                session.update(process);
                sw.commit();
            }
            else {
                throw new RalroTraRuntimeException("没有找到过程“" + processId + "”");
            }

        }
        catch (Exception ex) {
            r = gr.resetFailureResult("操作失败", ex);
        }
        sw.close();
        if (r.isFailure()) {
            r.addErrMsgToIResult(errMsg);
        }
        return r;
    }

    /**
     * Builds a ProcessRecordInfo from the process creator and, when one exists, the main thread. A
     * missing id gives a failure result instead of an exception, because Session.get returns null
     * for an unknown key.
     */
    private static IResult getProcessRecordInfo(HBSessionWrapper sw, String processId) {
        Session session = sw.getSession();
        HP_Process process = (HP_Process) session.get(HP_Process.class, processId);
        if (process == null) {
            return SGResult.newFailureResult("找不到对应的流程过程");
        }
        ProcessRecordInfo prInfo = new ProcessRecordInfo();
        prInfo.setCreator(process.toBasicUserInfo());
        HP_Thread mainThread = process.getMainThread();
        if (mainThread != null) {
            prInfo.setMainThread(mainThread.toThreadInfo());
        }
        return SGResult.newSuccessResult(prInfo);
    }

    /**
     * 获取流程过程的记录信息ProcessRecordInfo
     * 
     * @param processId
     * @return
     */
    public static IResult getProcessRecordInfo(String processId) {
        String errMsg = "获取流程过程记录信息失败";
        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        // Starts as null; either the delegate or the catch block assigns it before the isFailure
        // check, so that check never sees null.
        IResult r = null;
        try {
            r = getProcessRecordInfo(sw, processId);
        }
        catch (Exception ex) {
            r = gr.resetFailureResult("数据库操作失败", ex);
        }
        sw.close();
        if (r.isFailure()) {
            r.addErrMsgToIResult(errMsg);
        }
        return r;
    }

    public static FlowInfoCache getFlowInfoCache(Session session, CurProcessState allFlowId) {
        return null;

    }

    /**
     * 检测Action对隐藏状态条件的满足情况
     * 
     * @param editable
     * @param editStatus
     * @return
     */
    private static boolean isEidtStatusContidionOK(boolean editable, EditStatusCondition editStatus) {
        if (editStatus == EditStatusCondition.ALL) {
            return true;
        }
        if (editStatus == EditStatusCondition.EDIT) {
            return editable;
        }
        else {
            return !editable;
        }
    }

    /**
     * 检测Action的隐藏执行者条件是否被满足
     * 
     * @param actInfo
     * @param xCon
     * @param specialOUList
     * @param specialGroupList
     * @param theUser
     * @param editable
     * @return
     */
    private static boolean isConditionOK(ActInfo actInfo, XCondition xCon, List specialOUList, List specialGroupList, UserCtrlInfo theUser, boolean editable) {
        if (xCon == null) {
            // 没有定义条件，返回true
            return true;
        }
        if (!xCon.isValid() && !xCon.isDefaultValid()) {
            // 两个都不可用，返回true
            return true;
        }
        // 检测Cache中流程操作定义中，是否满足条件
        boolean db = true;
        if (xCon.isDefaultValid()) {
            ConditionInfo ci = actInfo.getConditionInfo();
            // An enabled default check without ConditionInfo in the cache leaves db at true.
            if (ci != null) {
                if (!EFlowEngineHB_Other.isEidtStatusContidionOK(editable, ci.getEditStatusCondition())) {
                    db = false;
                }
                else {
                    db = ConditionTool.isInScope(theUser, specialOUList, specialGroupList, ci.getUserScope(), ci.getExcludedUserScope());
                }
            }
        }
        // 检测本流程定义中的Action,是否满足条件
        boolean b = true;
        if (xCon.isValid()) {
            if (!EFlowEngineHB_Other.isEidtStatusContidionOK(editable, xCon.getStatusCondition())) {
                b = false;
            }
            else {
                // An XCondition with no include or no exclude scope passes null for that side to
                // ConditionTool.isInScope.
                b = ConditionTool.isInScope(theUser, specialOUList, specialGroupList, xCon.getUserScope() == null ? null : xCon.getUserScope().getScope(),
                        xCon.getExcludedUserScope() == null ? null : xCon.getExcludedUserScope().getScope());
            }
        }
        if (db && b) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 访问实现流程服务的query类的预处理过程
     * 
     * @param sw
     * @return
     */
    private static IResult visitEFlowPreAct(HBSessionWrapper sw, ESession es, String processId, String taskId, String actId) {
        return SGResult.newSuccessResult();
    }

    /**
     * 以指定用户的身份执行流程过程中的普通操作，结果保存在ActResultListCtrl中
     * 
     * @param sw
     * @param theUser
     * @param processId
     * @param taskId
     * @param actId
     * @return
     */
    private static IResult visitEFlowPostAct(HBSessionWrapper sw, ESession es, UserCtrlInfo theUser, String processId, String taskId, String actId) {
        ILogger logger = EFlow.getInstance().getMyLogger();

        Session session = sw.getSession();

        // 获取流程定义信息
        CurProcessState curState = new CurProcessState(session, processId, taskId);
        XFlow xFlow = null;
        XAct xAct = null;

        if (!curState.isEditable()) {
            // 从actId中解析出线程Id和操作Id
            actId = StringUtil.getRightString(actId, "ta_");
            String threadId = StringUtil.getRightStringBack(actId, "_");
            actId = StringUtil.getLeftStringBack(actId, "_");

            HP_Thread thread = (HP_Thread) HBUtil.queryUniqueObjById(session, HP_Thread.class.getName(), threadId);
            if (thread == null) {
                return SGResult.newFailureResult("未找到代码为“" + threadId + "”的流程线程");
            }
            // The flow definition comes from the thread's own flow and version, not from curState,
            // because the target thread may belong to a different flow version.
            String flowUN = thread.getFlowUN();
            FlowInfoCache flowCache = EFlowCache.getFlowCache(flowUN);
            xFlow = flowCache.getFlowDefine(thread.getFlowVersion());

            xAct = xFlow.getActById(actId);

            if (xAct == null) {
                return GResult.newFailureResult("没有在流程『" + curState.getFlowUN() + "』的定义中找到操作：" + actId);
            }

            // 检测Task是否已经创建，如果已经创建，则直接使用；否则，创建一个新的Task，并加入数据库
            XStepGroup xStep = xAct.getStep();
            // Looks for a READONLY task that this session user already holds on the same thread,
            // with the act's step as its first step, so that repeated read-only actions reuse one
            // task.
            StringBuffer sb = new StringBuffer();
            sb.append("from ").append(HP_Task.class.getName()).append(" as task");
            sb.append(" where task.threadId=:threadId");
            sb.append(" and task.firstStepCode=:stepCode");
            // The state ordinal goes into the query text as a literal; the thread, step code and
            // user are bound as named parameters.
            sb.append(" and task.stateInt=").append(TaskState.READONLY.ordinal);
            sb.append(" and task.userUniqueName=:userUN");
            Query query = session.createQuery(sb.toString());
            query.setString("threadId", threadId);
            query.setString("stepCode", xStep.getCode());
            query.setString("userUN", es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName());
            List list = query.list();
            HP_Task task = null;
            // When several tasks match, the first row returned is used.
            if (!list.isEmpty()) {
                task = (HP_Task) list.get(0);
            }
            else {
                // Reuses the thread's existing step record for this code if there is one; a new
                // step is created only when the thread never reached that step.
                HP_Step step = (HP_Step) thread.getStepMap().get(xStep.getCode());
                if (step == null) {
                    step = HP_Step.createStep(curState.getProcess(), thread, xStep.getCode(), xStep.getName());
                }
                task = new HP_Task();
                task.setProcess(curState.getProcess());
                task.setThread(thread);
                task.setAncestorThreadIdByThread(thread);
                task.setStateInt(TaskState.READONLY.ordinal);
                task.setCreatedTime(DateTimeUtil.getNow());
                task.setFirstStepX(step);
                task.setCurStepX(step);
                task.setUserAndUserParent(es.getSysCtrlInfo());
                // Objects whose id is still null have not been persisted. They are saved and
                // committed in their own transaction before the action runs, so the action later
                // refers to stored rows.
                if (step.getId() == null || task.getId() == null) {
                    // 保存新建的环节与任务
                    if (sw.beginTransaction()) {
                        if (step.getId() == null) {
                            session.save(step);
                        }
                        if (task.getId() == null) {
                            session.save(task);
                        }
                        try {
                            sw.commit();
                        }
                        catch (Exception ex) {
                            // On a failed commit the wrapper is flagged for rollback and closed
                            // here, and the method returns before any action is run.
                            sw.setNeedRollBack(true);
                            sw.close();
                            return SGResult.newFailureResult("创建只读任务及环节失败");
                        }
                    }
                    else {
                        return SGResult.newFailureResult("开始数据库事务失败");
                    }

                }
            }
            // 修改curState的状态
            curState = new CurProcessState(session, thread, task);
        }
        else {
            // In the editable case the act id is used as given and is resolved in the flow
            // definition loaded by curState.
            xFlow = curState.getXFlow();
            xAct = xFlow.getActById(actId);
            if (xAct == null) {
                return GResult.newFailureResult("没有在流程『" + curState.getFlowUN() + "』的定义中找到操作：" + actId);
            }
        }

        // 检测操作是否能够执行
        ActInfo actInfo = xAct.getActInfoFromCache();
        if (actInfo == null) {
            String errMsg = "没有在Cache中找到操作『" + xAct.getUniqueName() + "』";
            logger.logErr(errMsg);
            return SGResult.newFailureResult(errMsg);
        }
        // Filled with the special group and OU tags for the roles theUser plays in this process,
        // which isConditionOK matches against the action's user scopes.
        List<String> oList = new ArrayList<String>();
        List<String> gList = new ArrayList<String>();
        EFlowEngineHB_Other.setSpecialOUGroupToProcessCtrl(theUser, oList, gList, curState.getProcess(), curState.getCurThread(), curState.getAppInfo().getDepartmentLevel());
        XCondition xCon = xAct.getCondition();
        // 检测执行权限
        if (!EFlowEngineHB_Other.isConditionOK(actInfo, xCon, oList, gList, theUser, curState.isEditable())) {
            return GResult.newFailureResult("没有执行操作的权限");
        }

        // This transaction covers actAction. On failure it is only flagged for rollback, and the
        // public caller's rollBackAndClose discards it.
        if (!sw.beginTransaction()) {
            return SGResult.newFailureResult("开始数据库事务失败");
        }

        ActResultListCtrl arlCtrl = EFlowEngineHB_Basic.newActResultListCtrl(es, theUser, curState.getProcess());

        // One timestamp is passed to actAction so that every record it writes in this call carries
        // the same time.
        Date now = DateTimeUtil.getNow();
        IResult r = EFlowEngineHB_Basic.actAction(arlCtrl, sw, es, theUser, curState, actId, actInfo, null, null, null, now);
        if (r.isFailure()) {
            sw.setNeedRollBack(true);
            return r;
        }
        return SGResult.newSuccessResult(arlCtrl);
    }

    /**
     * 对流程过程引用中的意见执行前检测， 会根据流程过程的设置，执行Script、Formula等条件进行过程、操作级别的权限判断。
     * 本操作不会实际执行流程
     * 
     * @param es
     * @param processId
     * @param taskId
     * @param actId
     * @return
     */

    public static IResult visitEFlowPreAct(ESession es, String processId, String taskId, String actId) {
        String errMsg = "意见检查失败";

        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
        IResult r = null;

        try {
            r = EFlowEngineHB_Other.visitEFlowPreAct(sw, es, processId, taskId, actId);
        }
        catch (Exception ex) {
            r = gr.resetFailureResult("操作失败", ex);
        }

        sw.close();
        if (r.isFailure()) {
            r.addErrMsgToIResult(errMsg);
        }
        return r;
    }

    /**
     * 对流程过程引用中的意见执行操作，
     * 本操作会实际执行流程操作，同时会根据Formula，Script等条件进行过程、操作级别的权限判断。
     * 操作完成后，会根据操作的设置信息，给出列出待确定的的ActResult的列表，数据保存在ActResultListCtrl中。
     * 
     * @param es
     * @param processId
     * @param taskId
     * @param actId
     */
    public static IResult visitEFlowPostAct(ESession es, String processId, String taskId, String actId, String appData) {
        String errMsg = "执行普通操作失败";

        // Receives the raw id, which loadProcess may have built as user + "@" + process id;
        // getProcessId replaces it afterwards, before any database lookup uses it.
        UserCtrlInfo theUser = EFlowEngineHB_Basic.getTheUser(es, processId);
        if (theUser == null) {
            return SGResult.newFailureResult("获取被代表的用户失败");
        }
        processId = EFlowEngineHB_Basic.getProcessId(processId);

        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());

        // 获取处理结果
        IResult r = null;
        try {
            r = EFlowEngineHB_Other.visitEFlowPostAct(sw, es, theUser, processId, taskId, actId);
        }
        catch (Exception ex) {
            r = gr.resetFailureResult(errMsg, ex);
        }

        // Discards the transaction that the private overload left open and closes the session
        // before returning the failure.
        if (r.isFailure()) { // 发生错误，返回错误
            sw.rollBackAndClose();
            return r.addErrMsgToIResult(errMsg);
        }

        // 处理actionResult
        ActResultListCtrl arlCtrl = (ActResultListCtrl) r.getResultObject();

        r = EFlowEngineHB_Basic.opereateActResult(sw, es, arlCtrl, theUser, appData);
        if (r.isFailure()) {
            r.addErrMsgToIResult(errMsg);
        }

        return r;
    }

    /**
     * 以XAct为基础，构建ActCtrl对象
     * 
     * @param pcCtrl
     * @param xAct
     * @param actInfo
     * @param thread
     * @param editable
     * @param isSendOrResendList
     * @return
     */
    private static ActCtrl newActCtrlByXAct(ProcessCtrl pcCtrl, XAct xAct, ActInfo actInfo, HP_Thread thread, boolean editable, boolean isSendOrResendList) {
        ActType actType = xAct.getType();
        if (!editable) {
            if (actType == ActType.COMMENT || actType == ActType.SEND) {
                return null;
            }
        }
        ActCtrl actCtrl = new ActCtrl();
        actCtrl.setId(xAct.getId());
        // The unique name comes from the cached ActInfo; the display fields come from XAct getters
        // that are given the ActInfo as well.
        actCtrl.setUniqueName(actInfo.getUniqueName());
        actCtrl.setName(xAct.getName(actInfo));
        actCtrl.setStyle(xAct.getStyle(actInfo));
        actCtrl.setVScript(xAct.getVScript(actInfo));
        actCtrl.setTip(xAct.getTip(actInfo));
        actCtrl.setParameters(xAct.getParaMap());

        // Only plain entries carry the condition formula; loadProcess later collects these
        // formulas through genFormulaArray for remote checking.
        if (!isSendOrResendList && xAct.getCondition() != null && xAct.getCondition().getFormula() != null) {
            actCtrl.setFormula(xAct.getCondition().getFormula().getFormulaStr());
        }

        if (actType == ActType.COMMON) {
            // 处理通用操作定义
            XCommonAct commonAct = xAct.getCommonAct();
            if (commonAct != null) {
                actCtrl.setConfirmMsg(commonAct.getConfirmMsg());
            }
            // A common act gets its extended type from the ActInfo type's name, not from the flow
            // act's own type.
            ExActType exActType = ExActType.valueOf(actInfo.getType().name);

            actCtrl.setType(exActType);
            actCtrl.setScript(actInfo.getScript());

            // 只读状态下，id中附带线程Id
            if (!editable) {
                // Read-only common acts carry the thread id in their id so that visitEFlowPostAct
                // can find the thread again.
                actCtrl.setId("ta_" + xAct.getId() + "_" + thread.getId());
            }
            // 没有目标环节、快速移除、代理及结束流程时，由客户端执行后续操作；否则需要回访服务端执行
            if (!xAct.hasGoalStep() && !(editable & (xAct.isRemoveFromTodoList() || xAct.isRemoveFromEditor())) && xAct.getDeputy() == null && !xAct.isEndFlow()) {
                if (commonAct != null) {
                    actCtrl.getFollowingAct().setType(commonAct.getFollowingAct().getType());
                    actCtrl.getFollowingAct().setAnotherActId(commonAct.getFollowingAct().getAnotherActId());
                }
            }
            else {
                // Any goal step, editable removal, deputy or end-of-flow flag marks the entry for
                // a server round trip instead of a client follow-up.
                actCtrl.setVisitEFlowPost(true);
            }
        }
        else {
            // Acts that are not COMMON take their extended type from their own type's name.
            actCtrl.setType(ExActType.valueOf(xAct.getType().name));
            if (actType == ActType.COMMENT) {
                // 发表意见
                XComment xComment = xAct.getComment();
                actCtrl.setCommentCtrl(xComment.toCommentCtrl());
            }
            if (actType == ActType.TAKEBACK) {
                // 收回操作
                XTakeback takeback = xAct.getTakeback();
                // Takeback ids always carry the thread id, even in an editable view.
                actCtrl.setId("ta_" + xAct.getId() + "_" + thread.getId());
                actCtrl.setTakebackCtrl(takeback.toTakebackCtrl());
            }
            if (actType == ActType.RESEND) {
                // 再次发送
                XResend xResend = xAct.getResend();
                // A resend refers back to the SEND act it repeats; that act's application user OU
                // is what gets registered with the ProcessCtrl.
                String preActId = xResend.getTheSendActId();
                XAct preAct = xAct.getFlow().getActById(preActId);
                if (preAct == null || preAct.getType() != ActType.SEND || preAct.getSend() == null) {
                    return null;
                }
                pcCtrl.addTheAppUserOUList(preAct.getSend().getTheAppUserOU());

                actCtrl.setId("ta_" + xAct.getId() + "_" + thread.getId());
                // For the combined list entry, style, name and tip come directly from the cached
                // ActInfo instead of the XAct getters.
                if (isSendOrResendList) {
                    actCtrl.setStyle(actInfo.getStyle());
                    actCtrl.setName(actInfo.getName());
                    actCtrl.setTip(actInfo.getTip());
                }
            }
            if (actType == ActType.SEND) {
                // 发送
                XSend xSend = xAct.getSend();
                // The send's application user OU is registered even for acts that will not appear
                // in the list form.
                pcCtrl.addTheAppUserOUList(xSend.getTheAppUserOU());

                ActSendCtrl si = new ActSendCtrl();
                si.setInList(xSend.isInList());
                si.setNeedSelect(xSend.isNeedSelect());
                si.setQuerySendScript(xSend.getQuerySendScript());
                actCtrl.setSendCtrl(si);
                if (isSendOrResendList) {
                    actCtrl.setStyle(actInfo.getStyle());
                    actCtrl.setName(actInfo.getName());
                    actCtrl.setTip(actInfo.getTip());
                    actCtrl.setVScript(actInfo.getVScript());
                }
            }
        }
        return actCtrl;
    }

    /**
     * 在流程过程的基础信息中，加入收回、再次发送以外的ActCtrl信息
     * 
     * @param sw
     * @param theUser
     * @param appInfo
     * @param flowCache
     * @param xStep
     * @param process
     * @param thread
     * @param task
     * @param pCtrl
     * @param editable
     * @return
     */
    private static IResult appendActCtrl_WhitoutTakebackResend(HBSessionWrapper sw, UserCtrlInfo theUser, AppInfo appInfo, FlowInfoCache flowCache, XStepGroup xStep, HP_Process process, HP_Thread thread, HP_Task task, ProcessCtrl pCtrl, boolean editable) {
        // 加入本步骤可执行的操作信息
        if (flowCache == null || xStep == null) {
            // A missing flow cache or step adds nothing, and this is not treated as an error.
            return SimpleResult.SUCCESS;
        }

        // Collects the comment columns of COMMENT acts already accepted in this loop, so that
        // commentCheck for a later act can take earlier comment acts on the same step into
        // account.
        List<String> preCommentCCList = new ArrayList<String>();
        Iterator it = xStep.getActList().iterator();
        while (it.hasNext()) {
            XAct xAct = (XAct) it.next();
            if (xAct.getType() == ActType.TAKEBACK || xAct.getType() == ActType.RESEND) {
                // 收回、再次发送在本方法外部处理
                continue;
            }
            // 检测操作是否有效，无效的操作不予以显示
            if (!xAct.isValid()) {
                continue;
            }
            // 如果是只读状态下的发送和意见，则不显示
            if ((xAct.getType() == ActType.SEND || xAct.getType() == ActType.COMMENT) && !editable) {
                continue;
            }
            // 获取活动定义信息
            ActInfo actInfo = xAct.getActInfoFromCache();
            if (actInfo == null) {
                sw.getLogger().logErr("在缓存中找不到操作『" + xAct.getUniqueName() + "』");
                continue;
            }

            // 检测隐藏条件
            XCondition xCon = xAct.getCondition();
            if (!EFlowEngineHB_Other.isConditionOK(actInfo, xCon, pCtrl.getSpecailOUList(), pCtrl.getSpecialGroupList(), theUser, editable)) {
                // 条件检测不通过，则skip此操作
                continue;
            }

            // 检测commentCheckList
            boolean noPreEmpty = EFlowEngineHB_Basic.commentCheck(sw.getSession(), theUser, process, task, xCon == null ? null : xCon.getCommentCheckList(), appInfo, preCommentCCList);
            if (!noPreEmpty) {
                continue;
            }
            // A comment act is recorded only after it has passed every check, so rejected comment
            // acts do not affect later ones.
            if (xAct.getType() == ActType.COMMENT) {
                preCommentCCList.add(xAct.getComment().getColumnUN());
            }
            // 处理列表形式的发送Action
            if (xAct.getType() == ActType.SEND && xAct.getSend().isInList()) {
                // Only one list entry is created per send unique name, however many acts share it.
                if (!pCtrl.hasActSendList(xAct.getUniqueName())) {
                    ActCtrl actCtrl = newActCtrlByXAct(pCtrl, xAct, actInfo, thread, editable, true);
                    actCtrl.setSendList(true);
                    pCtrl.addActCtrl(actCtrl);
                }
            }

            // Every accepted act also gets its own entry, so a send shown in list form appears
            // twice: once as the list entry and once as a plain entry.
            ActCtrl actCtrl = newActCtrlByXAct(pCtrl, xAct, actInfo, thread, editable, false);
            pCtrl.addActCtrl(actCtrl);
        }
        return SimpleResult.SUCCESS;
    }

    /**
     * Adds takeback and resend entries for one thread's current step group. An act is offered only
     * if theUser has at least one successful HP_Action on this thread whose act id is in that
     * act's pre-send list. tempMap is shared across calls from loadProcess, so each referenced
     * send act yields one resend entry and at most one resend list entry is created over all
     * threads. A missing cache or definition is a failure; a missing step group adds nothing.
     */
    private static IResult appendActCtrl_TakebackResend(HBSessionWrapper sw, UserCtrlInfo theUser, HP_Thread thread, ProcessCtrl pCtrl, Map tempMap) {

        // 补充加入Resend与takeback的处理，newActCtrlByXAct方法在内部调用
        String flowUN = thread.getFlowUN();
        String stepCode = thread.getCurStepCode();
        FlowInfoCache flowCache = EFlowCache.getFlowCache(flowUN);
        if (flowCache == null) {
            return SGResult.newFailureResult("没有找到『" + flowUN + "』的流程对象缓存");
        }
        XFlow xFlow = flowCache.getFlowDefine(thread.getFlowVersion());
        if (xFlow == null) {
            return SGResult.newFailureResult("没有找到『" + flowUN + "』的流程定义");
        }
        XStepGroup xStepGroup = xFlow.getStepGroupByCode(stepCode);
        Iterator it = null;
        if (xStepGroup != null) {
            List actList = xStepGroup.getActList();
            it = actList.iterator();
            while (it.hasNext()) {
                XAct xAct = (XAct) it.next();
                // 获取活动定义信息
                ActInfo actInfo = xAct.getActInfoFromCache();
                if (actInfo == null) {
                    sw.getLogger().logErr("在缓存中找不到操作『" + xAct.getUniqueName() + "』");
                    continue;
                }
                if (xAct.getType() == ActType.TAKEBACK || xAct.getType() == ActType.RESEND) {
                    // 检测操作是否有效，无效的操作不予以显示
                    if (!xAct.isValid()) {
                        continue;
                    }
                }
                else {
                    // 其它类型操作不予处理
                    continue;
                }
                boolean isResend = true;
                if (xAct.getType() == ActType.TAKEBACK) {
                    isResend = false;
                }
                // 判读发送Action是否在进行中Thread的作用域内
                StringBuffer sb = new StringBuffer();
                sb.append("select count(*) from ").append(HP_Action.class.getName());
                sb.append(" as act where act.thread=:thread");
                sb.append(" and act.task.userUniqueName=:user");
                sb.append(" and act.successFlagInt=1");
                List preSendActIdList = null;
                String theActId = null;
                if (isResend) {
                    preSendActIdList = xAct.getResend().getPreSendActIdList();
                    // For a resend, theActId is the send act it repeats; a takeback leaves it null
                    // because it needs no de-duplication.
                    theActId = xAct.getResend().getTheSendActId();
                }
                else {
                    preSendActIdList = xAct.getTakeback().getPreSendActIdList();
                }

                sb.append(" and act.actId in(");
                // The pre-send ids are written into the in(...) list by implodeCollectionEx
                // instead of being bound as a parameter.
                MiscUtil.implodeCollectionEx(sb, preSendActIdList, "'", "'", ",");
                sb.append(")");
                Query query = sw.getSession().createQuery(sb.toString());
                query.setString("user", theUser.getUserInfo().getUniqueName());
                query.setEntity("thread", thread);
                // count(*) comes back as a Long; zero means theUser has no qualifying send on this
                // thread.
                Long i = (Long) query.uniqueResult();
                if (i.intValue() == 0) {
                    // 进行中的Thread没有这个发送操作或没有任何发送操作，跳过本收回或再次发送Action
                    continue;
                }
                // 处理再次发送
                if (isResend) {
                    // 检测此Resend action是否已经加入了操作列表
                    if (tempMap.containsKey(theActId)) {
                        continue;
                    }
                    tempMap.put(theActId, theActId);
                    // 检测是否有再次发送列表，如果没有，则加入一项
                    String resendId = "{『Resend**]】";
                    if (!tempMap.containsKey(resendId)) {
                        // Built with editable false and isSendOrResendList true, so it takes the
                        // thread-qualified id and the ActInfo display texts.
                        ActCtrl actCtrl = newActCtrlByXAct(pCtrl, xAct, actInfo, thread, false, true);
                        if (actCtrl == null) {
                            continue;
                        }
                        actCtrl.setResendList(true);
                        pCtrl.addActCtrl(actCtrl);
                        tempMap.put(resendId, resendId);
                    }
                }
                // 加入Action的显示
                ActCtrl actCtrl = newActCtrlByXAct(pCtrl, xAct, actInfo, thread, false, false);
                pCtrl.addActCtrl(actCtrl);
            }
        }

        return SimpleResult.SUCCESS;
    }

    /**
     * @param process
     * @param flowCache
     * @param fvCache
     * @param stepDefine
     * @param pKey
     */
    private static void setCGInfo(HP_Process process, FlowInfoCache flowCache, FlowVersionCache fvCache, XStepGroup stepDefine, ProcessCtrl pKey) {
        String cgUN = null;

        // 首先检测是否定义了环节级别的意见组定义
        if (stepDefine != null) {
            cgUN = stepDefine.getCommentGroupUN();
        }
        // 如果环节级别的谊意见组定义为空，则由FlowVersionCache获取Main意见组定义
        if (StringUtil.isNullOrEmptyStr(cgUN)) {
            cgUN = fvCache.getMainCGUN();
        }
        // 如果仍未null，则由FlowInfoCache获取Main意见组定义
        if (StringUtil.isNullOrEmptyStr(cgUN)) {
            cgUN = flowCache.getMainCGUN();
        }

        if (StringUtil.isNotNullEmptyStr(cgUN)) {
            // 先获取意见组定义
            Set commentSet = process.getCommentSet();
            CGCfgInfo cgCfg = EFlowCache.getCGCfgInfo(cgUN);
            if (cgCfg == null) {
                return;
            }
            else {
                // The cached config is turned into a content object that is filled with records
                // and stored on pKey.
                CGContentInfo cgContent = cgCfg.toContentInfo();
                Iterator ccIt = cgContent.getCcList().iterator();
                while (ccIt.hasNext()) {
                    CCContentInfo ccInfo = (CCContentInfo) ccIt.next();
                    String ccUN = ccInfo.getUniqueName();
                    Iterator it = commentSet.iterator();
                    while (it.hasNext()) {
                        HP_Comment comment = (HP_Comment) it.next();
                        if (comment.getCommentColumnUN().equals(ccUN)) {
                            // 找到意见项
                            String content = comment.getCommentContent();
                            if (StringUtil.isNotNullEmptyStr(content)) {
                                // 添加意见
                                CommentRecordInfo crInfo = new CommentRecordInfo();
                                crInfo.setContent(content);
                                crInfo.setSign(comment.getSign());
                                crInfo.setDate(comment.getFillInTime());
                                ccInfo.getContentList().add(crInfo);
                            }
                        }
                    }
                }
                pKey.setCommentGroupInfo(cgContent);
            }

        }
    }

    /**
     * 处理对象中的特殊分组与OU信息，处理包括创建者、中心环节、顶级中心环节、父中心环节
     * 
     * @param theUser
     * @param oList
     * @param gList
     * @param process
     * @param thread
     * @param dLevel
     */
    @SuppressWarnings("unchecked")
    private static void setSpecialOUGroupToProcessCtrl(UserCtrlInfo theUser, List<String> oList, List<String> gList, HP_Process process, HP_Thread thread, int dLevel) {
        UserInfo userInfo = theUser.getUserInfo();

        // ou1 to ou4 may be null when the user has fewer levels; each is null-checked before
        // String.endsWith, which throws on a null argument.
        String o = theUser.getMyOrgInfo().getUniqueName();
        String ou1 = theUser.getOOUUniqueName(1);
        String ou2 = theUser.getOOUUniqueName(2);
        String ou3 = theUser.getOOUUniqueName(3);
        String ou4 = theUser.getOOUUniqueName(4);

        // 创建者
        String un = process.getUserUniqueName();
        String pUN = process.getUserParentUN();
        if (un.equals(userInfo.getUniqueName())) {
            // 如果是创建者，设置全部为创建者
            gList.add("G=1_creator/O=special"); // 表示创建者本人
            oList.add("OU=1_creatorOrg/O=special"); // 创建者所在组织
            oList.add("OU=1_creatorOU/O=special"); // 按流程定义中指定的部门层数进行授权
            oList.add("OU=1_creatorOU1/O=special"); // 创建者所在公司
            oList.add("OU=1_creatorOU2/O=special"); // 创建者所在的部门
        }
        else if (pUN.endsWith(o)) {// 创建者与用户同属一个组织
            oList.add("OU=1_creatorOrg/O=special");
            if (ou1 != null && pUN.endsWith(ou1)) {
                oList.add("OU=1_creatorOU1/O=special");
                if (dLevel == 1) {
                    oList.add("OU=1_creatorOU/O=special");
                }
                if (ou2 != null && pUN.endsWith(ou2)) {
                    oList.add("OU=1_creatorOU2/O=special");
                    if (dLevel == 2) {
                        oList.add("OU=1_creatorOU/O=special");
                    }
                    if (dLevel == 3) {
                        if (ou3 != null && pUN.endsWith(ou3)) {
                            oList.add("OU=1_creatorOU/O=special");
                        }
                    }
                    if (dLevel == 4) {
                        if (ou4 != null && pUN.endsWith(ou4)) {
                            oList.add("OU=1_creatorOU/O=special");
                        }
                    }
                }
            }
        }

        // 中心环节：当前线程的负责人
        if (thread == null) {
            // Without a thread, only the creator tags are set; the center, top center and parent
            // center tags are never added.
            return;
        }
        un = thread.getUserUniqueName();
        pUN = thread.getUserParentUN();
        if (un.equals(userInfo.getUniqueName())) {
            // 如果是中心环节本人，设置全部
            gList.add("G=1_center/O=special"); // 表示中心环节本人
            oList.add("OU=1_centerOrg/O=special"); // 中心环节所在组织
            oList.add("OU=1_centerOU/O=special"); // 按流程定义中指定的部门层数进行授权
            oList.add("OU=1_centerOU1/O=special"); // 中心环节所在公司
            oList.add("OU=1_centerOU2/O=special"); // 中心环节所在的部门
        }
        else if (pUN.endsWith(o)) {// 中心环节与用户同属一个组织
            oList.add("OU=1_centerOrg/O=special");
            if (ou1 != null && pUN.endsWith(ou1)) {
                oList.add("OU=1_centerOU1/O=special");
                if (dLevel == 1) {
                    oList.add("OU=1_centerOU/O=special");
                }
                if (ou2 != null && pUN.endsWith(ou2)) {
                    oList.add("OU=1_centerOU2/O=special");
                    if (dLevel == 2) {
                        oList.add("OU=1_centerOU/O=special");
                    }
                    if (dLevel == 3) {
                        if (ou3 != null && pUN.endsWith(ou3)) {
                            oList.add("OU=1_centerOU/O=special");
                        }
                    }
                    if (dLevel == 4) {
                        if (ou4 != null && pUN.endsWith(ou4)) {
                            oList.add("OU=1_centerOU/O=special");
                        }
                    }
                }
            }
        }

        // 顶级中心环节：主线程的负责人
        HP_Thread mainThread = process.getMainThread();
        un = mainThread.getUserUniqueName();
        pUN = mainThread.getUserParentUN();
        if (un.equals(userInfo.getUniqueName())) {
            // 如果是顶级中心环节本人，设置全部
            gList.add("G=1_topCenter/O=special"); // 表示顶级中心环节本人
            oList.add("OU=1_tCenterOrg/O=special"); // 顶级中心环节所在组织
            oList.add("OU=1_tCenterOU/O=special"); // 按流程定义中指定的部门层数进行授权
            oList.add("OU=1_tCenterOU1/O=special"); // 顶级中心环节所在公司
            oList.add("OU=1_tCenterOU2/O=special"); // 顶级中心环节所在的部门
        }
        else if (pUN.endsWith(o)) {// 顶级中心环节与用户同属一个组织
            oList.add("OU=1_tCenterOrg/O=special");
            if (ou1 != null && pUN.endsWith(ou1)) {
                oList.add("OU=1_tCenterOU1/O=special");
                if (dLevel == 1) {
                    oList.add("OU=1_tCenterOU/O=special");
                }
                if (ou2 != null && pUN.endsWith(ou2)) {
                    oList.add("OU=1_tCenterOU2/O=special");
                    if (dLevel == 2) {
                        oList.add("OU=1_tCenterOU/O=special");
                    }
                    if (dLevel == 3) {
                        if (ou3 != null && pUN.endsWith(ou3)) {
                            oList.add("OU=1_tCenterOU/O=special");
                        }
                    }
                    if (dLevel == 4) {
                        if (ou4 != null && pUN.endsWith(ou4)) {
                            oList.add("OU=1_tCenterOU/O=special");
                        }
                    }
                }
            }
        }
        // 执行了转入操作，处理转入相关信息
        HP_Thread parentThread = thread.getParentThread();
        // A thread with no parent gets no parent center tags, and the method ends after the top
        // center block.
        if (parentThread == null) {
            return;
        }
        un = parentThread.getUserUniqueName();
        pUN = parentThread.getUserParentUN();
        if (un.equals(userInfo.getUniqueName())) {
            // 如果是父中心环节本人，设置全部
            gList.add("G=1_parentCenter/O=special"); // 表示父中心环节本人
            oList.add("OU=1_pCenterOrg/O=special"); // 父中心环节所在组织
            oList.add("OU=1_pCenterOU/O=special"); // 按流程定义中指定的部门层数进行授权
            oList.add("OU=1_pCenterOU1/O=special"); // 父中心环节所在公司
            oList.add("OU=1_pCenterOU2/O=special"); // 父中心环节所在的部门
        }
        else if (pUN.endsWith(o)) {// 父中心环节与用户同属一个组织
            oList.add("OU=1_pCenterOrg/O=special");
            if (ou1 != null && pUN.endsWith(ou1)) {
                oList.add("OU=1_pCenterOU1/O=special");
                if (dLevel == 1) {
                    oList.add("OU=1_pCenterOU/O=special");
                }
                if (ou2 != null && pUN.endsWith(ou2)) {
                    oList.add("OU=1_pCenterOU2/O=special");
                    if (dLevel == 2) {
                        oList.add("OU=1_pCenterOU/O=special");
                    }
                    if (dLevel == 3) {
                        if (ou3 != null && pUN.endsWith(ou3)) {
                            oList.add("OU=1_pCenterOU/O=special");
                        }
                    }
                    if (dLevel == 4) {
                        if (ou4 != null && pUN.endsWith(ou4)) {
                            oList.add("OU=1_pCenterOU/O=special");
                        }
                    }
                }
            }
        }
    }

    /**
     * 此方法是作为loadProcess服务的实际载入工作过程。 &lt;read name="id"&gt;流程过程Id&lt;/read&gt;（必填）
     * &lt;read name="user"&gt;指定的用户，将在此用户代理|兼职、本人间选择加载流程线程，可选参数，如果没有指定，则默认当前用户&lt;/read&gt;
     * &lt;read name="title"&gt;流程过程的标题&lt;/read&gt; &lt;read name=
     * "app_data"&gt;AppData&lt;/read&gt;
     * 
     * @param sw
     * @param es
     * @param processId
     * @param userUN
     * @param title
     * @param appData
     * @return Return SGResult.resultObject=ProcessCtrl
     */
    private static IResult loadProcess(HBSessionWrapper sw, ESession es, String processId, String userUN, String title, String appData) {

        // 取得数据库会话
        Session session = sw.getSession();
        // 根据流程主键查找HP_Process对象
        HP_Process process = (HP_Process) session.get(HP_Process.class.getName(), processId);
        if (process == null) {
            return GResult.newFailureResult("没有找到对应流程过程");
        }
        else {
            DebugTool.debug(processId + "找到流程过程");
        }

        // 更改流程process的标题
        boolean processChange = false;
        // A null title or business data means keep the stored value; an equal value does not count
        // as a change.
        if (title != null && !title.equals(process.getTitle())) {
            process.setTitle(title);
            processChange = true;
        }
        if (appData != null && !appData.equals(process.getAppData())) {
            process.setAppData(appData);
            processChange = true;
        }

        // 控制startedTime
        if (process.getStartedTime() == null) {
            process.setStartedTime(DateTimeUtil.getNow());
            processChange = true;
        }

        // 更新流程过程到数据库
        if (processChange) {
            // A failed save is rolled back and logged, but loading goes on with the values already
            // set on the in-memory object.
            if (sw.beginTransaction()) {
                try {
                    session.update(process);
                    session.getTransaction().commit();
                }
                catch (Exception ex) {
                    HBUtil.rollBackSession(session);
                    EFlow.getInstance().getMyLogger().logErr("修改流程过程的标题,AppData失败");
                    ex.printStackTrace();
                }
            }
        }
        sw.setNeedRollBack(false);
        DebugTool.debug(processId + "处理标题、AppData完毕");
        // 开始构建ProcessCtrl
        ProcessCtrl pCtrl = new ProcessCtrl();
        pCtrl.setProcessId(process.getId());
        pCtrl.setStartedTime(process.getStartedTime());
        String flowUN = process.getFlowUN();
        String flowName = process.getFlowName();
        pCtrl.setFlowUN(flowUN);
        pCtrl.setFlowName(flowName);
        // The application key is the parent part of the flow unique name; its department level
        // becomes the default for all role tags below.
        String appUN = ETagUtil.getParentStr(flowUN);
        AppInfo appInfo = EFlowCache.getAppInfo(appUN);
        pCtrl.setDepartmentLevel(appInfo.getDepartmentLevel());
        // 获取theUser
        boolean isCurrentUser = true;
        UserCtrlInfo actor = es.getSysCtrlInfo().getUserCtrl();
        UserCtrlInfo theUser = actor;
        // A named user other than the session user must be one of its part-time users, checked
        // first, or one of its delegating users; otherwise loading fails. The returned process id
        // becomes "user@process", which visitEFlowPostAct splits again.
        if (userUN != null && !userUN.equals(actor.getUserInfo().getUniqueName())) {
            actor = es.getSysCtrlInfo().getPlarityUser(userUN);
            if (actor == null) {
                // 没有在兼职列表，检测代理列表
                actor = es.getSysCtrlInfo().getAgentedUser(userUN);
                if (actor == null) {
                    return SGResult.newFailureResult("指定的用户不在兼职、委托人之列");
                }
            }
            // 说明user在代理 | 兼职列表
            isCurrentUser = false;
            theUser = actor;
            pCtrl.setProcessId(userUN + "@" + processId);

        }
        else {
            // With no other user named, userUN is set to the session user so the read-only thread
            // query below has a value to bind.
            userUN = actor.getUserInfo().getUniqueName();
        }
        pCtrl.getActor().setMySelf(actor);

        String stepCode = null;
        String stepName = null;
        HP_Task curTask = null;
        HP_Thread theThread = null; // 根据flowUN、stepCode决定的方法中用到的thread

        // 根据主键和当前状态查找HP_Task对象
        String qStr = "from " + HP_Task.class.getName() + " as task where task.process=:process and task.stateInt = 0 and task.userUniqueName=:userUN";
        Query q = session.createQuery(qStr);
        q.setEntity("process", process);
        q.setString("userUN", actor.getUserInfo().getUniqueName());
        q.setMaxResults(1);
        List list = q.list();
        // 首先判断是否可编辑
        if (list.size() == 0) {// 不可编辑
            // The fallback runs only when no user was named. Part-time users are tried first, and
            // delegating users are tried only when the session user has no part-time users at all,
            // even if no part-time task was found.
            if (isCurrentUser) {
                if (es.getSysCtrlInfo().getPlarityUserCount() > 0) {
                    // 有兼职,构建兼职用户Id列表
                    List<String> userIdList = new ArrayList<String>();
                    Iterator it = es.getSysCtrlInfo().getPlarityUserIterator();
                    while (it.hasNext()) {
                        UserCtrlInfo uc = (UserCtrlInfo) it.next();
                        userIdList.add(uc.getUserInfo().getUniqueName());
                    }
                    StringBuffer sb = new StringBuffer(100);
                    sb.append("from ");
                    sb.append(HP_Task.class.getName());
                    sb.append(" as task where task.process=:process");
                    sb.append(" and task.stateInt = 0 and task.userUniqueName in(");
                    MiscUtil.implodeCollectionEx(sb, userIdList, "'", "'", ",");
                    // Sorted by createdTime so that the oldest open task among those users is the
                    // one used.
                    sb.append(") order by task.createdTime");
                    q = session.createQuery(sb.toString());
                    q.setEntity("process", process);
                    List list_1 = q.list();

                    if (list_1.size() > 0) {
                        curTask = (HP_Task) list_1.get(0);
                        isCurrentUser = false;
                        // From here on theUser is the part-time identity that owns the task, and
                        // the returned process id names that identity.
                        theUser = es.getSysCtrlInfo().getPlarityUser(curTask.getUserUniqueName());
                        pCtrl.setPlarityFlag(true);
                        pCtrl.getBehalfedUser().setMySelf(curTask);
                        pCtrl.setProcessId(curTask.getUserUniqueName() + "@" + processId);
                    }

                }
                else if (es.getSysCtrlInfo().getAgentedUserCount() > 0) {
                    // 有代理人,构建被代理人Id列表
                    List<String> userIdList = new ArrayList<String>();
                    Iterator it = es.getSysCtrlInfo().getAgentedUserIterator();
                    while (it.hasNext()) {
                        UserCtrlInfo uc = (UserCtrlInfo) it.next();
                        userIdList.add(uc.getUserInfo().getUniqueName());
                    }
                    StringBuffer sb = new StringBuffer(100);
                    sb.append("from ");
                    sb.append(HP_Task.class.getName());
                    sb.append(" as task where task.process=:process");
                    sb.append(" and task.stateInt = 0 and task.userUniqueName in(");
                    MiscUtil.implodeCollectionEx(sb, userIdList, "'", "'", ",");
                    sb.append(") order by task.createdTime");
                    q = session.createQuery(sb.toString());
                    q.setEntity("process", process);
                    List list_1 = q.list();

                    if (list_1.size() > 0) {
                        curTask = (HP_Task) list_1.get(0);
                        isCurrentUser = false;
                        theUser = es.getSysCtrlInfo().getAgentedUser(curTask.getUserUniqueName());
                        pCtrl.setAgentFlag(true);
                        pCtrl.getBehalfedUser().setMySelf(curTask);
                        pCtrl.setProcessId(curTask.getUserUniqueName() + "@" + processId);
                    }
                }
            }
        }
        else { // 可编辑
            curTask = (HP_Task) list.get(0);
        }
        DebugTool.debug(processId + "查找当前任务完毕");
        // 有未处理事务
        if (curTask != null) {
            theThread = curTask.getThread();
            HP_Thread curThread = curTask.getThread();
            // 获取代理的特殊组和组织
            EFlowEngineHB_Other.setSpecialOUGroupToProcessCtrl(theUser, pCtrl.getSpecailOUList(), pCtrl.getSpecialGroupList(), process, curThread, appInfo.getDepartmentLevel());

            pCtrl.setEditable(true);
            pCtrl.setTaskId(curTask.getId());
            stepCode = curTask.getCurStepCode();
            stepName = curTask.getCurStepName();
            flowUN = curTask.getThread().getFlowUN();
            pCtrl.setStepCode(stepCode);
            pCtrl.setStepName(stepName);

            CreatorInfo cInfo = new CreatorInfo();
            cInfo.setUniqueName(process.getUserUniqueName());
            cInfo.setName(process.getUserName());
            cInfo.setOrgUnitUN(process.getUserParentUN());
            cInfo.setOrgUnitFN(process.getUserParentFN());
            pCtrl.setCreatorInfo(cInfo);

            // 首先获取意见
            Set commentSet = curTask.getCommentSet();
            // Takes the first non-agent comment with content; if none has content, curComment
            // keeps the last non-agent value seen. Example: an own blank comment followed by an
            // own "ok" gives "ok".
            String curComment = "";
            Iterator it = MiscUtil.getIterator(commentSet);
            while (it.hasNext()) {
                HP_Comment cmt = (HP_Comment) it.next();
                if (cmt.isAgentFlag()) {
                    continue;
                }
                else {
                    curComment = cmt.getCommentContent();
                    if (StringUtil.isNotNullEmptyStr(curComment)) {
                        break;
                    }
                }
            }
            pCtrl.setCurComment(curComment);

            // 以环节为基础构建流程控制器对象，包括Action在内
            FlowInfoCache flowCache = EFlowCache.getFlowCache(flowUN);
            FlowVersionCache fvCache = null;
            XFlow flowDefine = null;
            if (flowCache != null) {
                fvCache = flowCache.getFlowVersion(theThread.getFlowVersion());
                flowDefine = fvCache.getFlowDefine();
            }
            XStep stepDefine = null;
            if (flowDefine != null) {
                stepDefine = flowDefine.getStepByCode(stepCode);
                if (stepDefine == null) {
                    sw.getLogger().logErr("无法找到『" + flowUN + "』流程定义中的环节：" + stepCode);
                }
                else {
                    // 允许未结束状态能执行正常操作
                    EFlowEngineHB_Other.appendActCtrl_WhitoutTakebackResend(sw, theUser, appInfo, flowCache, stepDefine, process, curThread, curTask, pCtrl, true);
                }
            }
            else {
                sw.getLogger().logErr("无法找到『" + flowUN + "』的流程定义");
            }

            // The comment group is set even when the step was not found; setCGInfo then falls back
            // to the version or flow level group.
            if (fvCache != null) {
                EFlowEngineHB_Other.setCGInfo(process, flowCache, fvCache, stepDefine, pCtrl);
            }

            return SGResult.newSuccessResult(pCtrl);
        }
        // Read-only view: no open task was found for the actor or any substitute identity.
        DebugTool.debug(processId + "开始只读状态处理");
        // 找出当前所属线程，如果流程过程为导入的，则使用主线程
        int size = 0;
        // Imported processes skip the thread search and use the main thread.
        if (!process.isImportFlag()) {
            // Threads in which the user has tasks with stateInt 1 on this process, excluding
            // threads with stateInt 1, newest first.
            qStr = "from " + HP_Thread.class.getName() + " as thread where thread.id in(" + " select distinct task.threadId from " + HP_Task.class.getName() + " as task where task.stateInt=1" + " and task.processId=:processId" + " and task.userUniqueName=:userUN)" + " and thread.stateInt!=1" + " order by thread.createdTime desc";
            q = session.createQuery(qStr);
            q.setString("processId", processId);
            q.setString("userUN", userUN);
            list = q.list();
            DebugTool.debug(processId + "查找只读状态下所属的线程完毕");
            size = list.size();
        }
        HP_Thread threadReadOnly = null;
        if (size != 0) {
            // 从第一个线程起向上查找未结束的线程
            HP_Thread thread = (HP_Thread) list.get(0);
            boolean done = false;
            while (!done) {
                if (thread.getState() != ThreadState.DONE) {
                    theThread = thread;
                    flowUN = thread.getFlowUN();
                    stepCode = thread.getCurStepCode();
                    threadReadOnly = thread;
                    done = true;
                }
                else {
                    HP_Thread pThread = thread.getParentThread();
                    if (pThread == null) {
                        theThread = thread;
                        flowUN = thread.getFlowUN();
                        stepCode = thread.getCurStepCode();
                        threadReadOnly = thread;
                        done = true;
                    }
                    else {
                        thread = pThread;
                    }
                }

            }

        }
        else {
            // 只读状态的线程查找从顶级线程开始
            HP_Thread mainThread = process.getMainThread();
            flowUN = mainThread.getFlowUN();
            theThread = mainThread;
            stepCode = mainThread.getCurStepCode();
            // The list is replaced by the main thread alone, so the takeback and resend loop below
            // sees exactly that one thread.
            list = new ArrayList();
            list.add(mainThread);
            threadReadOnly = mainThread;
        }
        // 处理特殊分组和组织信息
        HP_Thread tempThread = (HP_Thread) list.get(0);
        EFlowEngineHB_Other.setSpecialOUGroupToProcessCtrl(theUser, pCtrl.getSpecailOUList(), pCtrl.getSpecialGroupList(), process, tempThread, appInfo.getDepartmentLevel());

        // 获取Cache中的流程对象
        FlowInfoCache flowCache = EFlowCache.getFlowCache(flowUN);
        if (flowCache == null) {
            sw.getLogger().logErr("无法找到流程『" + flowUN + "』的缓存对象");
        }
        else {
            FlowVersionCache fvCache = flowCache.getFlowVersion(theThread.getFlowVersion());
            if (fvCache == null) {
                sw.getLogger().logErr("无法找到流程『" + flowUN + "』版本" + String.valueOf(theThread.getFlowVersion()) + "缓存对象");
            }
            else {
                XFlow xFlow = fvCache.getFlowDefine();
                XStepGroup xStepGroup = null;
                if (xFlow == null) {
                    sw.getLogger().logErr("『" + flowUN + "』的缓存对象中没有对流程进行定义");
                }
                else {
                    xStepGroup = xFlow.getStepGroupByCode(stepCode);
                    if (xStepGroup == null) {
                        sw.getLogger().logErr("『" + flowUN + "』中没有找到环节『" + stepCode + "』的定义");
                    }
                }
                DebugTool.debug(processId + "找到只读状态下所属的环节" + stepCode + "，并找到流程定义");

                // 设置意见信息
                EFlowEngineHB_Other.setCGInfo(process, flowCache, fvCache, xStepGroup, pCtrl);
                DebugTool.debug(processId + "设置意见信息结束");

                // 加入本步骤可执行的操作信息
                EFlowEngineHB_Other.appendActCtrl_WhitoutTakebackResend(sw, theUser, appInfo, flowCache, xStepGroup, process, threadReadOnly, null, pCtrl, false);
                DebugTool.debug(processId + "设置普通操作信息结束");
            }
        }
        // 加入收回、再次发送信息
        Iterator it = list.iterator();
        // Shared by every thread in the list so that resend entries are not repeated across
        // threads.
        Map tempMap = new HashMap();
        while (it.hasNext()) {
            HP_Thread thread = (HP_Thread) it.next();
            // Ended threads are ignored only when there are several; a single ended thread is
            // still searched for takeback and resend.
            if (thread.isEnded() && list.size() > 1) {
                // 存在多个线程时，忽略已结束的线程
                continue;
            }
            IResult r = EFlowEngineHB_Other.appendActCtrl_TakebackResend(sw, theUser, thread, pCtrl, tempMap);
            if (r.isFailure()) {
                return r;
            }
        }

        DebugTool.debug(processId + "设置收回、再次发送信息结束");
        return SGResult.newSuccessResult(pCtrl);
    }

    /**
     * 此方法是作为loadProcess服务的实际载入工作过程。 &lt;read name="id"&gt;流程过程Id&lt;/read&gt;（必填）
     * &lt;read name="user"&gt;指定的用户，将在此用户代理|兼职、本人间选择加载流程线程，可选参数，如果没有指定，则默认当前用户&lt;/read&gt;
     * &lt;read name="title"&gt;流程过程的标题&lt;/read&gt; &lt;read name=
     * "app_data"&gt;AppData&lt;/read&gt;
     * 
     * @param es
     * @param processId
     * @param userUN
     * @param title
     * @param appData
     * @return Return SGResult.resultObject=ProcessCtrl
     */
    public static IResult loadProcess(ESession es, String processId, String userUN, String title, String appData) {
        DebugTool.debug(processId + "开始加载流程过程");
        String errMsg = "加载流程过程失败";

        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        DebugTool.debug(processId + "获取数据库会话完毕");
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());

        // 获取处理结果
        IResult r = null;
        try {
            r = EFlowEngineHB_Other.loadProcess(sw, es, processId, userUN, title, appData);
        }
        catch (Exception ex) {
            r = gr.resetFailureResult("数据库操作失败", ex);
        }
        sw.close();
        if (r.isFailure()) {
            r.addErrMsgToIResult(errMsg);
        }

        if (r.isSuccess()) {
            // 调用Domino对公式进行验证
            ProcessCtrl pc = (ProcessCtrl) r.getResultObject();
            // When no act carries a formula, no remote call is made.
            FormulaArray formulas = pc.genFormulaArray();
            if (!formulas.isEmpty()) {
                DebugTool.debug(processId + "开始处理Domino公式");
                SGResult sr = null;
                try {
                    sr = EFlowApiCall.validateFormula(es, userUN, pc.getFlowUN(), processId, formulas, appData);
                }
                catch (Exception ex) {
                    r = GResult.newFailureResult("验证公式失败", ex);
                    return r;
                }
                // The validator's failure is returned as it is, without errMsg in front.
                if (sr.isFailure()) {
                    return sr;
                }
                formulas = (FormulaArray) sr.getResultObject();
                // 处理公式结果，以真正决定Action可以被执行
                pc.handleFormulaResult(formulas);
            }
        }
        DebugTool.debug(processId + "加载流程信息结束");
        return r;
    }

    /**
     * @param sw
     * @param es
     * @param processId
     * @param infoType
     * @return
     */
    private static IResult getProcessSimpleInfo(HBSessionWrapper sw, ESession es, String processId, String infoType) {
        Session session = sw.getSession();
        // 根据流程主键查找HP_Process对象
        HP_Process process = (HP_Process) session.get(HP_Process.class.getName(), processId);
        if (process == null) {
            return GResult.newFailureResult("没有找到对应流程过程");
        }

        String flowUN = process.getFlowUN();
        String appUN = ETagUtil.getParentStr(flowUN);
        AppInfo appInfo = EFlowCache.getAppInfo(appUN);

        ProcessSimpleInfo pInfo = new ProcessSimpleInfo();
        pInfo.setCurStepCode(process.getCurStepCode());
        pInfo.setCurStepName(process.getCurStepName());
        pInfo.setOldFlowRecord(process.getOldFlowRecord());
        List editorList = pInfo.getEditorList();
        List actionList = pInfo.getActionList();
        // 加入当前编辑者列表
        Map doingTaskMap = process.getDoingTaskMap();
        Iterator it = doingTaskMap.values().iterator();
        while (it.hasNext()) {
            HP_Task task = (HP_Task) it.next();
            editorList.add(task.toBasicUserInfo());
        }
        // 加入操作列表
        Set actionSet = process.getActionSet();
        it = actionSet.iterator();
        while (it.hasNext()) {
            HP_Action action = (HP_Action) it.next();
            // Actions store their type as an int, which is compared with the COMMENT ordinal.
            if (action.getActTypeInt() == ActType.COMMENT.ordinal) {
                continue;
            }
            actionList.add(action.toSimpleInfo(appInfo.getDepartmentLevel()));
        }

        return SGResult.newSuccessResult(pInfo);
    }

    /**
     * 获取流程过程简易状态信息描述，信息内容包括：当前环节代码、名称；当前编辑者列表；操作过的Action列表 <br>
     * ProcessSimpleInfo
     * 
     * @param es
     * @param processId
     * @param infoType
     * @return
     */
    public static IResult getProcessSimpleInfo(ESession es, String processId, String infoType) {
        String errMsg = "获取流程过程信息失败";

        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());

        // 获取处理结果
        IResult r = null;
        try {
            r = EFlowEngineHB_Other.getProcessSimpleInfo(sw, es, processId, infoType);
        }
        catch (Exception ex) {
            r = gr.resetFailureResult("数据库操作失败", ex);
        }
        sw.close();
        if (r.isFailure()) {
            r.addErrMsgToIResult(errMsg);
        }
        return r;
    }

    /**
     * 根据流程定义UN、目标环节代码、标题、AppData创建流程过程的执行方法，返回ProcessCtrl
     * 
     * @param es
     * @param flowUN
     *   流程定义UN
     * @param stepCode
     *   流程目标环节代码
     * @param title
     *   流程过程标题
     * @param appData
     *   流程过程业务数据
     * @return Result.getResultObject()=ProcessCtrl
     */
    public static IResult launchProcessToStep(ESession es, String flowUN, String stepCode, String title, String appData) {
        String errMsg = "启动流程到指定环节失败";
        UserCtrlInfo theUser = es.getSysCtrlInfo().getUserCtrl();
        if (StringUtil.isNullOrEmptyStr(flowUN)) {
            return SGResult.newFailureResult("空的流程UN").addErrMsgPreStr(errMsg);
        }
        String appUN = ETagUtil.getParentStr(flowUN);
        AppInfo appInfo = EFlowCache.getAppInfo(appUN);
        if (appInfo == null) {
            return SGResult.newFailureResult("无法找到应用『" + appUN + "』");
        }

        String userUN = es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName();

        // From here on, failures name the user and the flow.
        errMsg = "〖" + userUN + "〗启动流程〖" + flowUN + "〗失败";

        FlowInfoCache fCache = (FlowInfoCache) EFlowCache.getFlowMap().get(flowUN);
        if (fCache == null) {
            return SGResult.newFailureResult("没有找到流程").addErrMsgPreStr(errMsg);
        }

        FlowVersionCache fc = fCache.getMaxPublishedVersion();
        if (fc == null) {
            return SGResult.newFailureResult("没有合适的流程定义版本").addErrMsgToIResult(errMsg);
        }
        // 获取流程定义
        XFlow flowDefine = fc.getFlowDefine();
        if (flowDefine == null) {
            return SGResult.newFailureResult("流程定义为空或解析流程定义失败").addErrMsgPreStr(errMsg);
        }
        UserScopeInfo loaderUS = fCache.getLoaderScope();
        // Only the session user's own scope is checked; no special OU or group tags are passed.
        if (loaderUS != null && !ConditionTool.isInScope(theUser, null, null, loaderUS)) {
            return SGResult.newFailureResult("用户不在流程的启动者范围之内").addErrMsgPreStr(errMsg);
        }

        // 初始化thread、step、task
        XStep theStep = null;
        // An empty step code leaves theStep null, and createProcess receives null.
        if (StringUtil.isNotNullEmptyStr(stepCode)) {
            theStep = flowDefine.getStepByCode(stepCode);
            if (theStep == null) {
                return SGResult.newFailureResult("没有找到指定环节").addErrMsgPreStr(errMsg);
            }
        }

        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.toSGResult().addErrMsgPreStr(errMsg);
        }
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());

        HP_Process process = null;
        // 建立process的所有对象
        try {
            Date now = DateTimeUtil.getNow();
            process = HP_Process.createProcess(es, fCache, fc, theStep, now, null);
            process.setAppData(appData);
            process.setTitle(title);

            HP_Thread thread = HP_Thread.createThread(process, null, null, fCache, fc.getVersion(), now, process, null, "主流程");

            HP_Step step = HP_Step.createStep(process, thread, process.getFirstStepCode(), process.getFirstStepName());
            HP_Task task = HP_Task.createTask(process, thread, step, null, null, now, process);

            if (sw.beginTransaction()) {
                session.save(process);
                session.save(thread);
                session.save(step);
                // The ancestor thread id is set after the thread has gone through session.save and
                // just before the task itself is saved.
                task.setAncestorThreadIdByThread(thread);
                session.save(task);
                sw.commit();
            }
            else {
                sw.close();
                return gr.resetFailureResult("开始数据库事务失败").addErrMsgToIResult(errMsg);
            }
        }
        catch (Exception ex) {
            sw.close();
            return gr.resetFailureResult("数据库操作失败", ex).addErrMsgToIResult(errMsg);
        }

        sw.close();

        ProcessCtrl pInfo = new ProcessCtrl();
        pInfo.setProcessId(process.getId());
        pInfo.setStartedTime(process.getStartedTime());
        pInfo.setFlowUN(flowUN);
        pInfo.setFlowName(process.getFlowName());

        // 处理组织部门层次
        int dLevel = fCache.getFlowInfo().getDepartmentLevel();
        if (dLevel == 0) {
            dLevel = appInfo.getDepartmentLevel();
        }
        pInfo.setDepartmentLevel(dLevel);

        // The new process is opened for editing at its first step; the action list is empty until
        // loadProcess is called.
        pInfo.setEditable(true);
        pInfo.setStepCode(process.getFirstStepCode());
        pInfo.setStepName(process.getFirstStepName());

        CreatorInfo creatorInfo = new CreatorInfo();
        creatorInfo.setUniqueName(process.getUserUniqueName());
        creatorInfo.setName(process.getUserName());
        creatorInfo.setOrgUnitUN(process.getUserParentUN());
        creatorInfo.setOrgUnitFN(process.getUserParentFN());
        pInfo.setCreatorInfo(creatorInfo);

        return SGResult.newSuccessResult(pInfo);
    }

    /**
     * 根据流程定义UN、AppData创建流程过程的执行方法，返回ProcessCtrl
     * 
     * @param es
     * @param flowUN
     *   流程定义UN
     * @param appData
     *   流程过程业务数据
     * @return Result.getResultObject()=ProcessCtrl
     */
    public static IResult launchProcess(ESession es, String flowUN, String appData) {
        String errMsg = "启动流程失败";
        UserCtrlInfo theUser = es.getSysCtrlInfo().getUserCtrl();
        if (StringUtil.isNullOrEmptyStr(flowUN)) {
            return SGResult.newFailureResult("空的流程UN").addErrMsgPreStr(errMsg);
        }
        String appUN = ETagUtil.getParentStr(flowUN);
        AppInfo appInfo = EFlowCache.getAppInfo(appUN);
        if (appInfo == null) {
            return SGResult.newFailureResult("无法找到应用『" + appUN + "』");
        }

        String userUN = es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName();

        errMsg = "〖" + userUN + "〗启动流程〖" + flowUN + "〗失败";

        FlowInfoCache fCache = (FlowInfoCache) EFlowCache.getFlowMap().get(flowUN);
        if (fCache == null) {
            return SGResult.newFailureResult("没有找到流程").addErrMsgPreStr(errMsg);
        }

        FlowVersionCache fc = fCache.getMaxPublishedVersion();
        if (fc == null) {
            return SGResult.newFailureResult("没有合适的流程定义版本").addErrMsgToIResult(errMsg);
        }
        // 获取流程定义
        XFlow flowDefine = fc.getFlowDefine();
        if (flowDefine == null) {
            return SGResult.newFailureResult("流程定义为空或解析流程定义失败").addErrMsgPreStr(errMsg);
        }
        UserScopeInfo loaderUS = fCache.getLoaderScope();
        // Only the session user's own scope is checked; no special OU or group tags exist yet for
        // a process that has not been created.
        if (loaderUS != null && !ConditionTool.isInScope(theUser, null, null, loaderUS)) {
            return SGResult.newFailureResult("用户不在流程的启动者范围之内").addErrMsgPreStr(errMsg);
        }

        GResult gr = EFlowHBUtil.openHBSession();
        if (gr.isFailure()) {
            return gr.toSGResult().addErrMsgPreStr(errMsg);
        }
        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());

        HP_Process process = null;
        // 建立process的所有对象
        try {
            Date now = DateTimeUtil.getNow();
            process = HP_Process.createProcess(es, fCache, fc, now, null);
            process.setAppData(appData);

            HP_Thread thread = HP_Thread.createThread(process, null, null, fCache, fc.getVersion(), now, process, null, "主流程");

            HP_Step step = HP_Step.createStep(process, thread, process.getFirstStepCode(), process.getFirstStepName());
            HP_Task task = HP_Task.createTask(process, thread, step, null, null, now, process);

            if (sw.beginTransaction()) {
                session.save(process);
                session.save(thread);
                session.save(step);
                // As in launchProcessToStep, the ancestor thread id is set after the thread has
                // been saved and before the task.
                task.setAncestorThreadIdByThread(thread);
                session.save(task);
                sw.commit();
            }
            else {
                sw.close();
                return gr.resetFailureResult("开始数据库事务失败").addErrMsgToIResult(errMsg);
            }
        }
        catch (Exception ex) {
            sw.close();
            return gr.resetFailureResult("数据库操作失败", ex).addErrMsgToIResult(errMsg);
        }

        sw.close();

        ProcessCtrl pInfo = new ProcessCtrl();
        pInfo.setProcessId(process.getId());
        pInfo.setStartedTime(process.getStartedTime());
        pInfo.setFlowUN(flowUN);
        pInfo.setFlowName(process.getFlowName());

        // 处理组织部门层次
        int dLevel = fCache.getFlowInfo().getDepartmentLevel();
        // A flow department level of 0 means the flow does not set one, and the application's
        // level is used instead.
        if (dLevel == 0) {
            dLevel = appInfo.getDepartmentLevel();
        }
        pInfo.setDepartmentLevel(dLevel);

        pInfo.setEditable(true);
        pInfo.setStepCode(process.getFirstStepCode());
        pInfo.setStepName(process.getFirstStepName());

        CreatorInfo creatorInfo = new CreatorInfo();
        creatorInfo.setUniqueName(process.getUserUniqueName());
        creatorInfo.setName(process.getUserName());
        creatorInfo.setOrgUnitUN(process.getUserParentUN());
        creatorInfo.setOrgUnitFN(process.getUserParentFN());
        pInfo.setCreatorInfo(creatorInfo);

        return SGResult.newSuccessResult(pInfo);
    }
}
