/*
 * Implements withdrawal ("takeback") of workflow tasks in three modes: GOBACK, SELECT (withdraw
 * from chosen users) and ALL. Public entry points open a Hibernate session and call private
 * workers. They close the session on read paths, or roll back on failure. Each worker starts with
 * getPreProcessState, which validates the process, thread, flow definition and takeback act, finds
 * the most recently finished predecessor task, and resolves the goal step. takeback then saves a
 * takeback action, marks matching DOING/WAIT tasks TAKENBACK, and either gives editing back at the
 * goal step or marks subthreads DONE when their open tasks are gone. The resulting
 * ActResultListCtrl goes to EFlowEngineHB_Basic.opereateActResult.
 */
package ralrotra.eflow.server.impl.hb.flowengine;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.info.ctrlinfo.processctrl.AbolishCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.ConfirmCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.EditorAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.TakebackSelCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ProcessChangeCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.misc.StepType;
import ralrotra.eflow.misc.TakebackMode;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.misc.ThreadState;
import ralrotra.eflow.misc.acttype.ActType;
import ralrotra.eflow.misc.followingact.FollowingActType;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;
import ralrotra.eflow.misc.userandparent.UserResult;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.flowxml.element.XTakeback;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.flowengine.misc.PreProcessState;
import ralrotra.eflow.server.impl.hb.orm.HP_Action;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Step;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;
import ralrotra.eflow.session.ESession;
import ralrotra.service.hbcenter.HBSessionWrapper;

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
 * Static-only holder for the takeback operations; all state travels through the Hibernate session
 * and the PreProcessState built per call.
 */
public class EFlowEngineHB_Takeback {

	/**
	 * Private constructor so the class is never instantiated.
	 */
	private EFlowEngineHB_Takeback(){}
	
	/**
	 * 取得可以被追回的任务，可以决定是否只取得某一步骤的
	 * 
	 * @param session
	 * @param es
	 * @param xFlow
	 * @param xAct
	 * @param takeback
	 * @param thread
	 * @param preTask
	 * @param userStr 以;分隔的用户唯一名
	 * @param deptLevel 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private static List getTaskListtoTakeback(Session session,ESession es,XFlow xFlow,
			XAct xAct,
			XTakeback takeback,
			HP_Thread thread,
			HP_Task preTask,String userStr,int deptLevel){
		// Builds HQL over tasks still open (DOING or WAIT); each following block appends one more
		// condition ending in " and" so the scope clause below can follow directly.
		StringBuffer sb = new StringBuffer();
		sb.append(" from ").append(HP_Task.class.getName()).append(" as task where");
		sb.append(" (task.stateInt=").append(TaskState.DOING.ordinal).append(" or task.stateInt=");
		sb.append(TaskState.WAIT.ordinal).append(") and ");
		
		List userList = null;
		// The user filter applies only in SELECT mode with a non-empty userStr, e.g. "u1;u2"
		// becomes the bound list [u1, u2]; the confirm and select-control paths pass null and so
		// see every candidate.
		if(takeback.getMode()==TakebackMode.SELECT && StringUtil.isNotNullEmptyStr(userStr)){
			userList = StringUtil.splitToList(userStr, ";");
			sb.append(" task.userUniqueName in(:userList)");
			sb.append(" and");
		}
		
		// Three scopes: only tasks sent by preTask through one of the configured send acts, tasks
		// in this thread or any descendant, or tasks in this thread alone.
		if(takeback.getTakebackFrom().isJustMyReceiver()){
			//则只取得我所发送的
			sb.append(" task.byTaskId='").append(preTask.getId()).append("' and");
			sb.append(" task.byAction.actId in(");
			MiscUtil.implodeCollectionEx(sb, takeback.getPreSendActIdList(), "'", "'", ",");
			sb.append(")");
		}else if(takeback.getTakebackFrom().isIncludeSubThread()){
			// Substring match on the ancestor-thread string, so any task whose ancestor chain
			// contains this thread id qualifies, including tasks in nested subthreads.
			sb.append(" task.ancestorThreadId like '%").append(thread.getId()).append("%'");
		}else{
			//则只取得当前Thread下
			sb.append(" task.threadId='").append(thread.getId()).append("'");
		}
		
		//加入组织机构或ouLevel
		EFlowEngineHB_Basic.addOrgOULevelToHQL(sb, es.getSysCtrlInfo().getUserCtrl().getOrgOrOUUN(), "task", takeback.getTakebackFrom().getOuLevel(),deptLevel);
		
		//加入限步骤代码
		addStepConditionToHQL(sb,xFlow,xAct,thread,takeback.getTakebackFrom().getStep());
		
		Query query = session.createQuery(sb.toString());
		// The named parameter exists in the HQL only when userList was built, so binding is
		// skipped otherwise.
		if(userList != null){
			query.setParameterList("userList", userList);
		}
		
		return query.list();
	}
	/**
	 * Depth-first walk that appends each thread's id and then its descendants' ids via
	 * childThreadSet; a null or empty set adds nothing and ends that branch.
	 */
	private static void addThreadId(List<String> idList,Set threadSet){
		if(MiscUtil.isNullOrEmptyCollection(threadSet)){
			return;
		}
		Iterator it = threadSet.iterator();
		while(it.hasNext()){
			HP_Thread thread = (HP_Thread)it.next();
			idList.add(thread.getId());
			addThreadId(idList,thread.getChildThreadSet());
		}
	}
	/**
	 * Turns a ";"-separated list of step codes into OR'ed conditions on the same buffer, e.g.
	 * "S1;S9" with S1 a normal step and S9 unknown yields " and (task.curStepCode='S1' or 1!=1)".
	 */
	private static StringBuffer addStepConditionToHQL(StringBuffer sb,XFlow xFlow,XAct xAct,
			HP_Thread thread,
			String stepStr){
		
		if(StringUtil.isNullOrEmptyStr(stepStr)){
			return sb;
		}
		
		sb.append(" and (");			
		String[] sa = StringUtil.split(stepStr, ";");
		int n = ArrayUtil.getArraySize(sa);
		for(int i=0;i<n;i++){
			if(i>0){
				sb.append(" or ");
			}
			
			String stepCode = sa[i];
			XStep xStep = xFlow.getStepByCode(stepCode);
			// An unknown code still contributes a term so the OR group stays well formed; the term
			// simply matches nothing.
			if(xStep==null){
				//不存在的话，直接添加一个恒假
				sb.append("1!=1");
			}else{
				if(xStep.getStepType()!=StepType.SUBFLOW){
					//如果不是子流程
					sb.append("task.curStepCode='").append(stepCode).append("'");
				}else{
					//是子流程的环节
					HP_Step step = (HP_Step)thread.getStepMap().get(stepCode);
					//只有当该环节已经有了子线程
					List<String> threadIdList = new ArrayList<String>();
					// For a subflow step, tasks match by thread: every subflow thread started from
					// that step, plus their children. If the step has no subflow threads yet, the
					// term is always false.
					if(step != null && step.isSubflowFlag()){
						Set threadSet = step.getSubflowThreadSet();
						addThreadId(threadIdList,threadSet);
					}
					if(!MiscUtil.isNullOrEmptyCollection(threadIdList)){
						sb.append("task.thread.id in(");
						MiscUtil.implodeCollectionEx(sb, threadIdList, "'", "'", ",");
						sb.append(")");
					}else{
						sb.append("1!=1");
					}
				}
			}
		}
		sb.append(")");
		
		return sb;
	}
	
	/**
	 * Runs the shared checks in a fixed order and returns at the first failure with a message; it
	 * only reads, so a failure leaves nothing to undo.
	 */
	private static GResult getPreProcessState(Session session,ESession es,
			String processId,String actIdEx){

		HP_Process process = (HP_Process)session.get(HP_Process.class, processId);
		if(process == null){
			return GResult.newFailureResult("没有找到流程过程");
		}
		
		//先必须判断是否当前领取者
		if(process.getDoingTaskMap().get(es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName())!=null){
			return GResult.newFailureResult("您是当前编辑者，不能执行该操作");
		}
		
		//获得线程和操作
		//actId示例：ta_c41b7c93d52c4c4bb54e2c7433783da6_wYL_-mZT
		//先去掉前缀ta_
		//actIdEx示例：c41b7c93d52c4c4bb54e2c7433783da6_wYL_-mZT
		actIdEx = StringUtil.getRightString(actIdEx, "ta_");
		String threadId = StringUtil.getRightStringBack(actIdEx, "_");
		String actId = StringUtil.getLeftStringBack(actIdEx, "_");
		// Both parts of the split act id must be non-empty, otherwise the id is rejected before
		// any thread lookup.
		if(StringUtil.isNullOrEmptyStr(threadId) || StringUtil.isNullOrEmptyStr(actId)){
			return GResult.newFailureResult("错误操作ID形式："+actIdEx);
		}
		HP_Thread thread = (HP_Thread)session.get(HP_Thread.class, threadId);
		if(thread == null){
			return GResult.newFailureResult("错误的操作ID，找不到流程线程："+threadId);
		}
		// Only a running thread can be taken back; not-started and finished threads are refused.
		if(thread.getState()!=ThreadState.DOING){
			return GResult.newFailureResult("线程未开始或已完整，不能进行收回操作");
		}
		
		String flowUN = thread.getFlowUN();
		FlowInfoCache flowCache = EFlowCache.getFlowCache(flowUN);
		if(flowCache == null){
			return GResult.newFailureResult("没有找到流程『"+flowUN+"』的缓存对象");
		}
		// The flow definition is looked up by the version recorded on the thread, not necessarily
		// the newest one.
		XFlow xFlow = flowCache.getFlowDefine(thread.getFlowVersion());
		if(xFlow==null){
			return GResult.newFailureResult("没有找到流程『"+flowUN+"』的定义");
		}
		XAct xAct = xFlow.getActById(actId); 
		// The act must exist in that definition and be of type TAKEBACK; it must also still be
		// marked valid.
		if(xAct==null || xAct.getType()!=ActType.TAKEBACK){
			return GResult.newFailureResult("流程『"+flowUN+"』中操作『"+actId+"』的定义无效");
		}
		if(!xAct.isValid()){
			return GResult.newFailureResult("该操作目前已经不能使用");
		}
		
		XTakeback xTakeback = xAct.getTakeback();
		ActInfo actInfo = EFlowCache.getActInfo(xAct.getUniqueName());
		
		HP_Task preTask = null;
		//先找前任任务
		StringBuffer sb = new StringBuffer();
		// Predecessor search: DONE tasks that own an action in this thread whose act id is one of
		// the takeback's pre-send acts. The query is ordered by endedTime descending, so element 0
		// is the most recently finished one.
		sb.append("from ").append(HP_Task.class.getName()).append(" as task");
		sb.append(" where task.stateInt=").append(TaskState.DONE.ordinal);
		sb.append(" and task.id in(select act1.taskId from ").append(HP_Action.class.getName()).append(" as act1");
		sb.append(" where act1.threadId='").append(thread.getId()).append("' and act1.actId in(");
		MiscUtil.implodeCollectionEx(sb, xTakeback.getPreSendActIdList(), "'", "'", ",");
		sb.append(")) order by task.endedTime desc");
		
		Query query = session.createQuery(sb.toString());
		@SuppressWarnings("unchecked")
		List<HP_Task> list = query.list();
		if(list.size()==0){
			return GResult.newFailureResult("没有找到以前的任务");
		}else{
			preTask = list.get(0);
		}
		//还是要取目标步骤，因为有些收回方式需要
		String goalStepCode = xAct.getGoalStep();
		XStep goalXStep = null;
		// When the act defines no goal step, the goal is the predecessor task's current step,
		// which means going back to where it was.
		if(StringUtil.isNullOrEmptyStr(goalStepCode)){
			//如果没定义目标步骤，就表明回到前任步骤，利用前任任务，取目标步骤的代码
			goalStepCode = preTask.getCurStepCode();
		}
		goalXStep = xFlow.getStepByCode(goalStepCode);
		if(goalXStep == null){
			return GResult.newFailureResult("流程『"+flowUN+"』中操作『"+actId+"』所定义的目标环节『"+goalStepCode+"』不存在");
		}

		AppInfo appInfo = EFlowEngineHB_Basic.getAppInfoByFlowUN(flowUN); 

		//构造出返回对象
		PreProcessState pps = new PreProcessState();
		pps.setProcess(process);
		pps.setThread(thread);
		pps.setFlowUN(flowUN);
		pps.setFlowCache(flowCache);
		pps.setXFlow(xFlow);
		pps.setActId(actId);
		pps.setActInfo(actInfo);
		pps.setGoalStep(goalXStep);
		pps.setXAct(xAct);
		pps.setPreTask(preTask);
		pps.setAppInfo(appInfo);
		
		return GResult.newSuccessResult(pps);
	}
	

	/**
	 * 获得自动收回确认信息
	 * @param sw
	 * @param es
	 * @param processId
	 * @param actIdEx
	 * @return
	 */
	private static IResult getGobackAutoConfirm(HBSessionWrapper sw,ESession es,
			String processId,String actIdEx){
		
		Session session = sw.getSession();
		
		GResult gr = getPreProcessState(session, es, processId, actIdEx);
		if(gr.isFailure()){
			return gr;
		}
		
		PreProcessState pps = (PreProcessState)gr.getResultObject();
		ConfirmCtrl cc = new ConfirmCtrl();
		
		XAct xAct = pps.getXAct();
		XTakeback xTakeback = xAct.getTakeback();
		
		// When the scope is only my receivers and force is off, the request is refused if any
		// receiver task has already left DOING/WAIT. Those users' names are joined with "、" in
		// front of the message, e.g. "A、B".
		if(xTakeback.getTakebackFrom().isJustMyReceiver() && !xTakeback.isForce()){
			StringBuffer sb = new StringBuffer();
			sb.append("select task.userName from ").append(HP_Task.class.getName()).append(" as task where");
			sb.append(" (task.stateInt<>").append(TaskState.DOING.ordinal).append(" and task.stateInt<>");
			sb.append(TaskState.WAIT.ordinal).append(") and ");
			sb.append(" task.byTaskId='").append(pps.getPreTask().getId()).append("' and");
			sb.append(" task.byAction.actId in(");
			MiscUtil.implodeCollectionEx(sb, xTakeback.getPreSendActIdList(), "'", "'", ",");
			sb.append(")");
			
			@SuppressWarnings("rawtypes")
			List list = session.createQuery(sb.toString()).list();
			if(list.size()>0){
				sb = new StringBuffer();
				MiscUtil.implodeCollectionEx(sb, list, null, null, "、");
				sb.append("已经办理过该文件，您不能执行收回操作。");
				return SGResult.newFailureResult(sb.toString());
			}
		}
		
		// GOBACK uses the configured prompt, or a default question when it is empty, and never
		// queries candidate tasks.
		if(xTakeback.getMode() == TakebackMode.GOBACK){
			String preMsg = xTakeback.getPreMsg();
			if(StringUtil.isNullOrEmptyStr(preMsg)){
				preMsg = "是否回退？";
			}
			cc.setConfirmStr(preMsg);
			return SGResult.newSuccessResult(cc);
		}
		
		//因为收回消息中可能包含了前任信息
		if(StringUtil.isNullOrEmptyStr(xTakeback.getPreMsg())){
			//没有收回消息前导就不用去找收回的人直接返回
			cc.setConfirmStr("是否收回？");
			return SGResult.newSuccessResult(cc);
		}
		
		@SuppressWarnings("rawtypes")
		List list = getTaskListtoTakeback(session, es, pps.getXFlow(), pps.getXAct(), 
				xTakeback, pps.getThread(), pps.getPreTask(), null,pps.getFlowCache().getDepartmentLevel());
		
		// The candidate list comes from getTaskListtoTakeback with no user filter, so the pattern
		// sees every task that would be withdrawn.
		cc.setConfirmStr(EFlowEngineHB_Basic.genMsgByPatternAndUserNoneUserList(xTakeback.getPreMsg(),list,null,pps.getAppInfo().getDepartmentLevel()));
		
		return SGResult.newSuccessResult(cc);
	}
	
	/**
	 * 获得自动收回确认信息
	 * @param es
	 * @param processId
	 * @param actId
	 * @return
	 */
	public static IResult getGobackAutoConfirm(ESession es,String processId,String actId){
		String errMsg = "获取自动收回确认信息失败";
		
		//获得HB会话
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			return gr.addErrMsgPreStr(errMsg);
		}
		
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
		
		IResult r = null;
		try {
			r = getGobackAutoConfirm(sw,es,processId,actId);
		} catch (Exception ex) {
			sw.close();
			return GResult.newFailureResult(ex.getMessage(), ex).addErrMsgToIResult(errMsg); 
		}
		
		sw.close();
		
		return r;
	}
	
	/**
	 * 获得选人收回控制信息
	 * @param sw
	 * @param es
	 * @param processId
	 * @param actIdEx
	 * @return
	 */
	private static IResult getTakebackSelCtrl(HBSessionWrapper sw,ESession es,
			String processId,String actIdEx){
		
		Session session = sw.getSession();
		
		GResult gr = getPreProcessState(session, es, processId, actIdEx);
		if(gr.isFailure()){
			return gr;
		}
		
		PreProcessState pps = (PreProcessState)gr.getResultObject();
		
		XAct xAct = pps.getXAct();
		XTakeback xTakeback = xAct.getTakeback();
		
		if(xTakeback.getTakebackFrom().isJustMyReceiver() && !xTakeback.isForce()){
			StringBuffer sb = new StringBuffer();
			sb.append("select task.userName from ").append(HP_Task.class.getName()).append(" as task where");
			sb.append(" (task.stateInt<>").append(TaskState.DOING.ordinal).append(" and task.stateInt<>");
			sb.append(TaskState.WAIT.ordinal).append(") and ");
			sb.append(" task.byTaskId='").append(pps.getPreTask().getId()).append("' and");
			sb.append(" task.byAction.actId in(");
			MiscUtil.implodeCollectionEx(sb, xTakeback.getPreSendActIdList(), "'", "'", ",");
			sb.append(")");
			
			@SuppressWarnings("rawtypes")
			List list = session.createQuery(sb.toString()).list();
			if(list.size()>0){
				sb = new StringBuffer();
				MiscUtil.implodeCollectionEx(sb, list, null, null, "、");
				sb.append("已经办理过该文件，您不能执行收回操作。");
				return SGResult.newFailureResult(sb.toString());
			}
		}
			
		TakebackSelCtrl sc = new TakebackSelCtrl();
		sc.setId(xAct.getId());
		sc.setName(xAct.getName(pps.getActInfo()));
		sc.setConfirm(xTakeback.getPreMsg());
		
		sc.setObjType(xTakeback.getSelectUser().getObjectType());
		sc.setTopLayer(xTakeback.getSelectUser().getTopLayer());
		sc.setBottomLayer(xTakeback.getSelectUser().getBottomLayer());
		
		@SuppressWarnings("rawtypes")
		List list = getTaskListtoTakeback(session, es, pps.getXFlow(), pps.getXAct(), 
				xTakeback, pps.getThread(), pps.getPreTask(), null,pps.getFlowCache().getDepartmentLevel());
		// No candidate tasks means nothing to choose from, which is reported as a failure rather
		// than an empty list.
		if(MiscUtil.isNullOrEmptyCollection(list)){
			return SGResult.newFailureResult("没有可以收回的人员！");
		}
			
		
		@SuppressWarnings("rawtypes")
		Iterator it = list.iterator();
		while(it.hasNext()){
			// Each candidate row is converted through AbsHasUserAndUserParent to the user entry
			// shown in the selection.
			UserResult ur = ((AbsHasUserAndUserParent)it.next()).toUserResult();
			sc.addUserResult(ur);
		}
		
		return SGResult.newSuccessResult(sc);
	}

	/**
	 * 获得选人收回控制信息
	 * @param es
	 * @param processId
	 * @param actIdEx
	 * @return
	 */
	public static IResult getTakebackSelCtrl(ESession es,String processId,String actIdEx){
		String errMsg = "获取选人收回控制信息失败";
		
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			return gr.addErrMsgPreStr(errMsg);
		}
		
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
		
		IResult r = null;
		
		try {
			r = getTakebackSelCtrl(sw,es,processId,actIdEx);
		} catch (Exception ex) {
			sw.close();
			return GResult.newFailureResult(ex.getMessage(), ex).addErrMsgToIResult(errMsg); 
		}
		
		sw.close();
		
		return r;
	}
	
	/**
	 * 流程回退
	 * @param es
	 * @param processId
	 * @param actId
	 * @param appData
	 * @return
	 */
	public static IResult goBack(ESession es,String processId,String actId,
			String appData){
		String errMsg = "流程回退失败";
		
		UserCtrlInfo theUser = EFlowEngineHB_Basic.getTheUser(es, processId);
		if(theUser == null){
			return SGResult.newFailureResult("获取被代表的用户失败");
		}
		
		processId = EFlowEngineHB_Basic.getProcessId(processId);
		
		//获得HB会话
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			return gr.addErrMsgPreStr(errMsg);
		}
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
		
		IResult r = null;
		try {
			// An exception is turned into a failure result so the single failure branch below
			// handles rollback.
			r = takeback(sw, es, theUser, processId, actId, TakebackMode.GOBACK, null);
		} catch (Exception ex) {
			r = gr.resetFailureResult(errMsg, ex);
		}
		
		// Failure, from validation or from an exception, rolls back and closes the session. On
		// success the open session is handed on with the control list.
		if(r.isFailure()){
			sw.rollBackAndClose();
			return r.addErrMsgToIResult(errMsg);
		}
		
		ActResultListCtrl arlCtrl = (ActResultListCtrl)r.getResultObject();
		
		r = EFlowEngineHB_Basic.opereateActResult(sw,es,arlCtrl,theUser,appData);
		if(r.isFailure()){
			r.addErrMsgToIResult(errMsg);
		}
		
		return r;

	}
	
	/**
	 * 流程选人收回
	 * @param es
	 * @param processId
	 * @param actId
	 * @param userStr
	 * @param appData
	 * @return
	 */
	public static IResult selTakeback(ESession es,String processId,String actId,
			String userStr,String appData){
		String errMsg = "选人收回失败";
		
		if(StringUtil.isNullOrEmptyStr(userStr)){
			return SGResult.newFailureResult("空的人员列表").addErrMsgPreStr(errMsg);
		}
	
		
		UserCtrlInfo theUser = EFlowEngineHB_Basic.getTheUser(es, processId);
		if(theUser == null){
			return SGResult.newFailureResult("获取被代表的用户失败");
		}
		processId = EFlowEngineHB_Basic.getProcessId(processId);
			
		//获得HB会话
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			return gr.addErrMsgPreStr(errMsg);
		}
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
		
		IResult r = null;
		try {
			// userStr reaches getTaskListtoTakeback, where it becomes the user filter.
			r = takeback(sw, es, theUser, processId, actId, TakebackMode.SELECT, userStr);
		} catch (Exception ex) {
			r = gr.resetFailureResult(errMsg, ex);
		}
		
		if(r.isFailure()){
			sw.rollBackAndClose();
			return r.addErrMsgToIResult(errMsg);
		}
		
		ActResultListCtrl arlCtrl = (ActResultListCtrl)r.getResultObject();
		r = EFlowEngineHB_Basic.opereateActResult(sw,es,arlCtrl,theUser,appData);
		if(r.isFailure()){
			r.addErrMsgToIResult(errMsg);
		}
		
		return r;

	}
	
	private static IResult takeback(HBSessionWrapper sw,ESession es,
			UserCtrlInfo theUser,
			String processId,
			String actIdEx,
			TakebackMode mode,
			String userStr){

		Session session = sw.getSession();
		
		GResult gr = getPreProcessState(session,es,processId,actIdEx);
		if(gr.isFailure()){
			return gr;
		}
		
		PreProcessState pps = (PreProcessState)gr.getResultObject();
		
		HP_Process process = pps.getProcess();
		HP_Thread thread = pps.getThread();
		HP_Task preTask = pps.getPreTask();
		
		XAct xAct = pps.getXAct();
		XTakeback xTakeback = xAct.getTakeback();
		
		XStep goalXStep = pps.getGoalStep();
		
		ActInfo actInfo = pps.getActInfo();
		
		AppInfo appInfo = pps.getAppInfo();
		
		// Checked again here because the SELECT query relies on a non-empty user list.
		if(mode==TakebackMode.SELECT && StringUtil.isNullOrEmptyStr(userStr)){
			return SGResult.newFailureResult("选人收回但人员列表为空");
		}
		
		// The transaction begins only after every validation, so the checks above write nothing.
		if(!sw.beginTransaction()){
			return SGResult.newFailureResult("开始数据库事务失败");
		}
		
		Date now = DateTimeUtil.getNow();

		
		//先取步骤
		String newThreadStepCode = null;
		String newThreadStepName = null;
		// The step code recorded on the thread and process is the group's code when the goal step
		// belongs to a step group, otherwise the step's own code.
		XStepGroup xStepGroup = goalXStep.getStepGroup();
		if(xStepGroup != null){
			newThreadStepCode = xStepGroup.getCode();
			newThreadStepName = xStepGroup.getName();
		}else{
			newThreadStepCode = goalXStep.getCode();
			newThreadStepName = goalXStep.getName();
		}
		
		// The thread's existing HP_Step for the goal is reused; if the thread never passed that
		// step, a new one is created and saved.
		HP_Step goalStep = (HP_Step)thread.getStepMap().get(goalXStep.getCode());
		if(goalStep == null){
			//没有找到就要添加一个，该线程没有经过该步骤
			goalStep = HP_Step.createStep(process, thread, goalXStep.getCode(), goalXStep.getName());
			session.save(goalStep);
		}
		
		//新建一个操作
		HP_Action newAction = HP_Action.createAction(es, theUser, process, thread, goalStep, preTask, xAct, actInfo, now);
		newAction.setChangeStepFlag(true);
		newAction.setTakebackFlag(true);
		session.save(newAction);
		
		boolean reEditor = false;
		
		ActResultListCtrl arCtrl = EFlowEngineHB_Basic.newActResultListCtrl(es, theUser, process);
		// The client is told to reload after the result is applied.
		arCtrl.getFollowingAct().setType(FollowingActType.RELOAD);
		ProcessChangeCtrl pcCtrl = arCtrl.getProcessChangeCtrl();
				
		@SuppressWarnings("rawtypes")
		List taskTakenbackList = null;
		
		// SELECT and ALL withdraw tasks individually; GOBACK skips straight to reassigning editing
		// rights.
		if(mode != TakebackMode.GOBACK)
		{
			//需要删除消息
			AbolishCtrl ac = new AbolishCtrl();
			ac.setRemoveTodo(xTakeback.getRemoveTodo());
			
			StringBuffer sb = new StringBuffer();
			// Collects the ids of every open task in this thread and its subthreads. Each
			// withdrawn task's id is removed below; any ids left mean other work is still open.
			// Example: open {t1, t2}, withdraw t1 only, t2 remains, so reEditor stays false.
			sb.append("select task.id from ").append(HP_Task.class.getName()).append(" as task where");
			sb.append(" (task.stateInt=").append(TaskState.DOING.ordinal).append(" or task.stateInt=");
			sb.append(TaskState.WAIT.ordinal).append(") and ");
			//当前线程及其子线程中未完成的任务
			sb.append(" task.ancestorThreadId like '%").append(thread.getId()).append("%'");
			
			Query query = session.createQuery(sb.toString());
			
			@SuppressWarnings("unchecked")
			List<String> taskIdList = query.list(); //task.id
			
			taskTakenbackList = getTaskListtoTakeback(session,es,pps.getXFlow(),pps.getXAct(),xTakeback,
					thread,preTask,userStr,pps.getFlowCache().getDepartmentLevel());
			
			//生成POSTMSG
			arCtrl.setPostMsg(EFlowEngineHB_Basic.genMsgByPatternAndUserNoneUserList(xTakeback.getPostMsg(),
					taskTakenbackList,null,appInfo.getDepartmentLevel()));

			@SuppressWarnings("rawtypes")
			Iterator it = taskTakenbackList.iterator();
			while(it.hasNext()){
				HP_Task task = (HP_Task)it.next();
				// Withdrawn tasks leave the open states and are linked to the new action.
				task.setState(TaskState.TAKENBACK);
				task.setTakenBackByAction(newAction);
				
				session.update(task);
				
				// Each withdrawn user goes into the AbolishCtrl so their pending items are dropped
				// according to the takeback's removeTodo setting.
				ac.addUser(task.toUserResult());
				
				taskIdList.remove(task.getId());
			}
			
			//拿掉已经收回的消息
			pcCtrl.addAbolishCtrl(ac);
			
			if(taskIdList.isEmpty()){
				//表示当前的任务已经全部收回，此时要重新指定编辑权
				reEditor = true;
			}
		
		}else{
			//直接收回
			reEditor = true;
			
			//生成POSTMSG
			arCtrl.setPostMsg(xTakeback.getPostMsg());
		}
		
		if(reEditor){
			//要重新指定编辑权
			if(thread.isMainThread()){
				//主线程要更新当前环节代码和名称
				pcCtrl.setStepCode(newThreadStepCode);
				pcCtrl.setStepName(newThreadStepName);
			}
			
			//authCtrl
			EditorAuthCtrl ec = new EditorAuthCtrl();
			ec.setAddTodoList(false);
			UserResult ur = new UserResult();
			ur.setUserAndUserParent(es.getSysCtrlInfo());
			ec.addUser(ur);
			pcCtrl.addEditorAuthCtrl(ec);
			
			
			//设定任务的状态都是处理中,同时设定正确的环节
			HP_Task theTask = preTask;
			// With continuePreTask the predecessor task is reopened: it is set to DOING, its end
			// time is cleared and it moves to the goal step. Otherwise a fresh task is created at
			// the goal step; either one is saved.
			if(!xTakeback.isContinuePreTask()){
				theTask = HP_Task.createTask(process, thread, goalStep, null, null, now, es);
			}else{
				theTask.setState(TaskState.DOING);
				theTask.setEndedTime(null);
				theTask.setCurStepX(goalStep);
			}
			session.save(theTask);
			
			//线程也要重新设定标志
			EFlowEngineHB_Basic.changeThreadCurStepCodeAndName(session, process, thread, newThreadStepCode, newThreadStepName);
		}
		else{
			//不用重新指定编辑权,要另外要判断子线程是否可以结束
			if(!MiscUtil.isNullOrEmptyCollection(taskTakenbackList)){

				Map<String,HP_Thread> threadMap = null;
				Map<String,List> taskIdListMap = null;
				
				@SuppressWarnings("rawtypes")
				Iterator it = taskTakenbackList.iterator();
				while(it.hasNext()){
					HP_Task task = (HP_Task)it.next();
					
					// Only tasks in subthreads are examined; main-thread tasks are skipped.
					if(!task.isSubthreadTask()){
						//不是子线程
						continue;
					}
					
					if(threadMap == null){
						threadMap = new HashMap<String,HP_Thread>();
					}
					if(taskIdListMap == null){
						taskIdListMap = new HashMap<String,List>();
					}
					
					// Each comma-separated ancestor id is handled once. On first sight it queries
					// the ids of still-open tasks under that id and stores them. Later withdrawn
					// tasks under the same id remove their own id from the stored list.
					String[] threadIdArray = StringUtil.split(task.getAncestorThreadId(), ",");
					int n = ArrayUtil.getArraySize(threadIdArray);
					for(int i=0;i<n;i++){
						String threadId = threadIdArray[i];
						HP_Thread taskThread = threadMap.get(threadId);
						if(taskThread == null){
							taskThread = task.getThread();
							threadMap.put(threadId, taskThread);
							
							//要再找出那些任务没有收回的
							StringBuffer sb = new StringBuffer();
							sb.append("select task.id from ").append(HP_Task.class.getName()).append(" as task where");
							sb.append(" (task.stateInt=").append(TaskState.DOING.ordinal).append(" or task.stateInt=");
							sb.append(TaskState.WAIT.ordinal).append(") and ");
							sb.append(" task.ancestorThreadId like '%").append(taskThread.getId()).append("%'");
							sb.append(" and task.id!='").append(threadId).append("'");
							
							@SuppressWarnings({ "unchecked", "rawtypes" })
							List taskIdList = session.createQuery(sb.toString()).list(); //task.id
							taskIdListMap.put(threadId,taskIdList);
								
						}else{
							//去掉一个已经收回的任务
							@SuppressWarnings("rawtypes")
							List taskIdList = taskIdListMap.get(threadId);
							taskIdList.remove(task.getId());
						}
						
					}
					
				}
				
				List doneThreadList = null;
				// Any ancestor whose stored list is empty is marked DONE and updated in the
				// session.
				if(taskIdListMap!=null){
					@SuppressWarnings("rawtypes")
					Set threadIdSet = taskIdListMap.keySet();
					for(Object obj:threadIdSet){
						String threadId = (String)obj;
						@SuppressWarnings("rawtypes")
						List taskIdList = taskIdListMap.get(threadId);
						if(MiscUtil.isNullOrEmptyCollection(taskIdList)){
							HP_Thread taskThread = threadMap.get(threadId);
							taskThread.setState(ThreadState.DONE);
							session.update(taskThread);
							if(doneThreadList==null){
								doneThreadList = new ArrayList();
							}
							doneThreadList.add(taskThread);
						}
					}
				}
				
				// Ids of the threads closed here are written to standard output.
				if(!MiscUtil.isNullOrEmptyCollection(doneThreadList)){
					for(Object dt:doneThreadList){
						HP_Thread doneThread = (HP_Thread)dt;
						System.out.println(doneThread.getId());
					}
				}
				
				
			}
		}

		// Returns the control list without committing; the caller passes it, with the open
		// session, to opereateActResult.
		return SGResult.newSuccessResult(arCtrl);
		
	}
	
	
	
	/**
	 * 流程自动收回
	 * @param es
	 * @param processId
	 * @param actId
	 * @param appData
	 * @return
	 */
	public static IResult autoTakeBack(ESession es,String processId,String actId,
			String appData){
		String errMsg = "自动收回失败";
		
		UserCtrlInfo theUser = EFlowEngineHB_Basic.getTheUser(es, processId);
		if(theUser == null){
			return SGResult.newFailureResult("获取被代表的用户失败");
		}
		
		processId = EFlowEngineHB_Basic.getProcessId(processId);
			
		//获得HB会话
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			return gr.addErrMsgPreStr(errMsg);
		}
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
		
		IResult r = null;
		try {
			r = takeback(sw, es, theUser, processId, actId, TakebackMode.ALL, null);
		} catch (Exception ex) {
			r = gr.resetFailureResult(errMsg, ex);
		}
		
		if(r.isFailure()){
			sw.rollBackAndClose();
			return r.addErrMsgToIResult(errMsg);
		}
		
		ActResultListCtrl arlCtrl = (ActResultListCtrl)r.getResultObject();

		r = EFlowEngineHB_Basic.opereateActResult(sw,es,arlCtrl,theUser,appData);
		if(r.isFailure()){
			r.addErrMsgToIResult(errMsg);
		}
		
		return r;
		
	}
	
}
