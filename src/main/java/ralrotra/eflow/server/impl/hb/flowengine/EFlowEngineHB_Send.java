/*
 * Carries out the "send" actions of a Hibernate-backed workflow engine. It covers automatic send
 * to receivers defined in the flow, send to receivers the client picked, batch send over several
 * processes, and the lookups that build send control info and confirmation text. Each public
 * method validates its arguments and opens a session wrapped in an HBSessionWrapper. It then calls
 * a private overload of the same name that works on that open session, and finally closes, rolls
 * back or passes on the wrapper, adding its own error message to failures. Send paths begin a
 * transaction and run EFlowEngineHB_Basic.actAction once per act, all into one ActResultListCtrl,
 * before the act results are processed. Flow definitions come from EFlowCache, keyed by flow
 * unique name and the thread's flow version.
 */
package ralrotra.eflow.server.impl.hb.flowengine;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.sequence.ComparatorBySeqNum;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.processctrl.ConfirmCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.misc.OrgOUUserLevel;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.misc.acttype.ActType;
import ralrotra.eflow.misc.formula.FormulaArray;
import ralrotra.eflow.misc.userandparent.UserResult;
import ralrotra.eflow.server.apicall.EFlowApiCall;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XReceiverScope;
import ralrotra.eflow.server.impl.flowxml.element.XSend;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.flowxml.element.XUserScope;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.flowengine.misc.CurProcessState;
import ralrotra.eflow.server.impl.hb.flowengine.misc.SendCache;
import ralrotra.eflow.server.impl.hb.flowengine.misc.SendCacheList;
import ralrotra.eflow.server.impl.hb.flowengine.misc.UserAndNoneUserList;
import ralrotra.eflow.server.impl.hb.orm.HP_Comment;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.etag.ETagUtil;
import ralrotra.service.elog.ILogger;
import ralrotra.service.hbcenter.HBSessionWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static-only class; the private constructor below keeps it from being instantiated.
 */
public class EFlowEngineHB_Send {
	private EFlowEngineHB_Send(){}

	//批量发送
	private static IResult batchSend(
			HBSessionWrapper sw,
			//当前用户
			ESession es,
			//流程过程ID列表
			List processIdList,
			//环节代码
			String stepCode,
			//操作名称
			String actName,
			//发送选人结果XML
			String sendStr
	    ){
		// Sends every matching task inside one wrapper; the first failure marks the session for
		// rollback and returns at once, so one bad process stops the whole batch.
		Session session=sw.getSession();
		UserCtrlInfo theUser= EFlowEngineHB_Basic.getTheUser(es,null);

		// Fails unless the query returns as many doing tasks for this user at stepCode as there
		// are process ids.
		IResult r=getBatchSendTaskList(session,theUser,processIdList,stepCode);
		if(r.isFailure())return r;
		List taskList=(List)r.getResultObject();
		for(Iterator it=taskList.iterator();it.hasNext();){
			HP_Task task=(HP_Task)it.next();
			// Each task gets its own CurProcessState built from its own process id, so selSend
			// resolves that process's thread, flow version and comments.
			CurProcessState curState=new CurProcessState(session,task.getProcessId(),task);

			// The same selection string is applied to every process, so each act id inside it must
			// exist as a SEND act in every process's flow version.
			r=selSend(sw, es,theUser,curState, sendStr);
			if(r.isFailure()){
				sw.setNeedRollBack();
				return r;
			}else{
				ActResultListCtrl arlCtrl=(ActResultListCtrl)r.getResultObject();
				// Batch variant of act-result processing, given the process's own app data rather
				// than data supplied by the caller.
				r = EFlowEngineHB_Basic.opereateActResultBatchMode(sw,es,arlCtrl,theUser,curState.getProcess().getAppData());
				if(r.isFailure()){
					sw.setNeedRollBack();
					return r;
				}
			}
		}
		// Holds the result of the last process handled; the public caller only checks it for
		// failure.
		return r;
	}

	public static IResult batchSend(
			//当前用户
			ESession es,
			//流程过程ID列表
			String processIdList,
			//环节代码
			String stepCode,
			//操作名称
			String actName,
			//发送选人结果XML
			String sendStr
	    ){
		// processIdList is semicolon-separated, so "p1;p2" becomes two process ids; all three
		// checks run before any session is opened.
		final String errMsg="批量发送失败";
	    List processList=StringUtil.splitToList(processIdList, ";");

		if(MiscUtil.isNullOrEmptyCollection(processList)){
	    	return GResult.newFailureResult("没有指定流程过程ID列表").addErrMsgToIResult(errMsg);
	    }
		if(StringUtil.isNullOrEmptyStr(stepCode)){
			return GResult.newFailureResult("没有指定批量发送环节代码").addErrMsgToIResult(errMsg);
		}
		if(StringUtil.isNullOrEmptyStr(actName)){
			return GResult.newFailureResult("没有指定批量发送操作名称").addErrMsgToIResult(errMsg);
		}

		// Opening the session can itself fail, in which case nothing else runs and no wrapper is
		// created.
		GResult gr= EFlowHBUtil.openHBSession();
		if(gr.isFailure())return gr.addErrMsgPreStr(errMsg);
		Session session=(Session)gr.getResultObject();
		HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());

		IResult r=null;
		try {
			r=batchSend(sw, es,processList,stepCode,actName, sendStr);
		} catch (Exception e) {
			// Any exception from the batch becomes a failure result, so the wrapper below is still
			// closed.
			r=gr.resetFailureResult("数据库操作失败",e).addErrMsgToIResult(errMsg);
		}
		// Closed on both paths; rollback flags set inside the private overload were set on this
		// same wrapper.
		sw.close();
		if(r.isFailure()){
			return r.addErrMsgToIResult(errMsg);
		}else{
			// Success returns the shared SimpleResult.SUCCESS, so per-process result details are
			// not passed to the caller.
			return SimpleResult.SUCCESS;
		}
	}

	//获取批量发送任务列表
	private static IResult getBatchSendTaskList(
			Session session,
			UserCtrlInfo theUser,
			List processIdList,
			String stepCode
		){
		//到任务表中获取
		StringBuffer sb=new StringBuffer(200);
		// HQL over tasks: in the doing state, at the given step, owned by the current user, and
		// belonging to one of the listed processes.
		sb.append("from ").append(HP_Task.class.getName()).append(" as task");
		// The state is stored as an integer, so the query compares it with the ordinal of
		// TaskState.DOING.
		sb.append(" where task.stateInt=").append(TaskState.DOING.ordinal);
		sb.append(" and task.curStepCode=:stepCode");
		sb.append(" and task.userUniqueName=:userUN");
		sb.append(" and task.processId in(:processIds)");
		Query query=session.createQuery(sb.toString());
		query.setString("stepCode", stepCode);
		query.setString("userUN", theUser.getUserInfo().getUniqueName());
		// setParameterList expands the list into the in clause, one bound value per process id.
		query.setParameterList("processIds", processIdList);
		List taskList=query.list();//获取待办任务一致性检查
		// Consistency check by count only: with ids "p1;p2;p3" and only two doing tasks (say p3
		// was already sent), 3 != 2 and the batch fails; repeating an id such as "p1;p1" also
		// fails if p1 has one matching task.
		if(processIdList.size()!=taskList.size()){
			return SGResult.newFailureResult("没有通过一致性检查");
		}else{
			return GResult.newSuccessResult(taskList);
		}
	}

	private static IResult getBatchSendCtrl(
			HBSessionWrapper sw,
			//当前用户
			ESession es,
			//流程过程ID列表
			List processIdList,
			//环节代码
			String stepCode,
			//操作名称
			String actNameList,
			//指定的组织或部门单位名称
			String theOUByApp,
			//指定的用户
			String theUserByApp
		){
		Session session = sw.getSession();
		UserCtrlInfo theUser= EFlowEngineHB_Basic.getTheUser(es,null);
		IResult r=getBatchSendTaskList(session,theUser,processIdList,stepCode);
		if(r.isFailure())return r;
		List taskList=(List)r.getResultObject();

		// The first task alone supplies the flow, version and step used to build the control info,
		// so the batch is treated as sharing that task's definition.
		HP_Task task=(HP_Task)taskList.get(0);

		HP_Thread thread=task.getThread();
		String flowUN=thread.getFlowUN();
		int flowVersion=thread.getFlowVersion();
		FlowInfoCache fCache=EFlowCache.getFlowCache(flowUN);
		if(fCache==null){
			return GResult.newFailureResult("没有找到『"+flowUN+"』");
		}
		// Uses the definition for the thread's own flow version, not the latest one.
		XFlow xFlow=fCache.getFlowDefine(flowVersion);
		XStep xStep=xFlow.getStepByCode(stepCode);
		if(xStep==null){
			return GResult.newFailureResult("没有找到环节『"+stepCode+"』");
		}
		//解析名称列表，取得实际操作ID
		List actList=xStep.getActList();
		String[] sa=StringUtil.split(actNameList, ";");
		StringBuffer actIdSB=new StringBuffer();
		// Tracks whether an id has been written yet, so ";" goes only between ids, never before
		// the first.
		boolean emptySB=true;
		for(int i=0,n=sa.length;i<n;i++){
			for(Iterator it=MiscUtil.getIterator(actList);it.hasNext();){
				XAct a=(XAct)it.next();
				if(a.getType() != ActType.SEND) continue;
				if(sa[i].equals(a.getName(null))){
					if(emptySB){
						emptySB=false;
					}else{
						actIdSB.append(";");
					}
					actIdSB.append(a.getId());
					break;
				}
			}
		}
		String actId=actIdSB.toString();
		// Fails only when none of the names matched; a partial match still goes on with the ids
		// that were found.
		if(StringUtil.isNullOrEmptyStr(actId)){
			return GResult.newFailureResult("没有找到操作『"+actNameList+"』");
		}
		// Delegates to the session-level builder, passing the first task as the context for
		// special groups, special units and current editors.
		return getSendListCtrl(session, theUser,
				flowUN, xFlow, xStep, task, actId,
				theOUByApp, theUserByApp);

	}

	public static IResult getBatchSendCtrl(
			//当前用户
			ESession es,
			//流程过程ID列表
			String processIdList,
			//环节代码
			String stepCode,
			//操作名称
			String actName,
			//指定的组织或部门单位名称
			String theOUByApp,
			//指定的用户
			String theUserByApp
		){
		// Same validation as the public batchSend, with a message specific to fetching control
		// info.
		final String errMsg="获取批量发送控制信息失败";
		List processList=StringUtil.splitToList(processIdList, ";");
		if(MiscUtil.isNullOrEmptyCollection(processList)){
			return GResult.newFailureResult("没有指定流程过程ID列表").addErrMsgToIResult(errMsg);
		}
		if(StringUtil.isNullOrEmptyStr(stepCode)){
			return GResult.newFailureResult("没有指定批量发送环节代码").addErrMsgToIResult(errMsg);
		}
		if(StringUtil.isNullOrEmptyStr(actName)){
			return GResult.newFailureResult("没有指定批量发送操作名称").addErrMsgToIResult(errMsg);
		}

		GResult gr= EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			return gr.addErrMsgPreStr(errMsg);
		}
		Session session=(Session)gr.getResultObject();
		HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());

		IResult r=null;
		try{
			r=getBatchSendCtrl(sw, es,processList,stepCode,actName,
					theOUByApp,theUserByApp);
		}catch(Exception e){
			r=gr.resetFailureResult("数据库操作失败",e).addErrMsgToIResult(errMsg);
		}
		sw.close();
		if(r.isFailure()){
			return r.addErrMsgToIResult(errMsg);
		}else{
			// Returns the SelSendListCtrl as built; unlike getSendCtrlInfo, no formula validation
			// runs here.
			return r;
		}
	}

	public static IResult getSendCtrlInfo(
			//当前用户
			ESession es,
			//指定的流程过程ID
			String processId,
			String taskId,
			String actId,
			String theOUByApp,
			String theUserByApp,
			String appData
		){
		final String errMsg="获取发送控制信息失败";
		// The raw processId is given to getTheUser before getProcessId rewrites it; the rewritten
		// value is used for everything after.
		UserCtrlInfo theUser= EFlowEngineHB_Basic.getTheUser(es,processId);
		if(theUser==null)
			return SGResult.newFailureResult("获取被代表的用户失败").addErrMsgPreStr(errMsg);
		processId= EFlowEngineHB_Basic.getProcessId(processId);

		GResult gr= EFlowHBUtil.openHBSession();
		if(gr.isFailure())return gr.addErrMsgPreStr(errMsg);
		Session session=(Session)gr.getResultObject();
		HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());

		IResult r=null;
		try{
			// Builds the control list for one task; the task id, not the process id, selects the
			// flow and step.
			r=getSendListCtrl(sw,theUser,processId,taskId,actId,theOUByApp, theUserByApp);
		}catch(Exception e){
			r=gr.resetFailureResult("数据库操作失败",e);
		}
		// The session is closed before formula validation, so that step runs without this wrapper.
		sw.close();
		if(r.isFailure()){
			return r.addErrMsgToIResult(errMsg);
		}else{
			SelSendListCtrl sc=(SelSendListCtrl)r.getResultObject();
			// When the send controls carry formulas, they are checked through EFlowApiCall with
			// the caller's app data, and the evaluated array is written back into the same control
			// object.
			FormulaArray formulas=sc.genFormulaArray();
			if(!formulas.isEmpty()){
				SGResult sr=null;
				try {
					sr = EFlowApiCall.validateFormula(
						es,
						theUser.getUserInfo().getUniqueName(), sc.getFlowUN(), processId,
						formulas,
						appData
						);
				} catch (Exception e) {
					// An exception from formula validation returns without the errMsg prefix used
					// on the other failure paths.
					r=GResult.newFailureResult("验证公式失败",e);
					return r;
				}

				if(sr.isFailure()){
					return sr.addErrMsgToIResult(errMsg);
				}
				formulas=(FormulaArray)sr.getResultObject();
				sc.handleFormulaResult(formulas);
			}
			// r still wraps the same SelSendListCtrl, now updated in place by handleFormulaResult.
			return r;
		}
	}

	//得到自动发送的确认信息
	private static IResult getAutoSendConfirm(
			HBSessionWrapper sw,
			//当前用户
			ESession es,
			UserCtrlInfo theUser,
			//流程过程ID
			String processId,
			String taskId,
			String actId,
			//指定的组织或部门单位名称
			String theOUByApp,
			//指定的用户
			String theUserByApp
		){
		Session session=sw.getSession();
		// Builds the confirmation prompt shown before an automatic send, from the send's
		// pre-message.
		CurProcessState curState=new CurProcessState(session,processId, taskId);
	 	HP_Process process=curState.getProcess();
	 	HP_Thread thread=curState.getCurThread();//当前（操作）线程
	 	HP_Task task=curState.getCurTask();//当前（操作）任务

		String flowUN=task.getThread().getFlowUN();
		// appUN is only used in the error text; the app info itself comes from curState.
		String appUN=ETagUtil.getParentStr(flowUN);

		AppInfo appInfo=curState.getAppInfo();
		if(appInfo==null)
			return SGResult.newFailureResult("无法在系统缓存中找到『"+appUN+"』");
		FlowInfoCache fCache=EFlowCache.getFlowCache(flowUN);
		if(fCache==null)
			return SGResult.newFailureResult("无法找到『"+flowUN+"』定义");
		// Looks up the act in the definition version recorded on the current thread.
		XFlow xFlow=fCache.getFlowDefine(curState.getCurThread().getFlowVersion());
		XAct xAct=xFlow.getActById(actId);
		if(xAct==null){
			return SGResult.newFailureResult("无法根据操作ID找到操作");
		}
		// Only SEND acts have a send element and receiver scope, so other act types are rejected
		// before those are read.
		if(xAct.getType() != ActType.SEND){
			return SGResult.newFailureResult("操作ID对应的操作类型错误");
		}
		ActInfo actInfo=xAct.getActInfoFromCache();//得到操作信息
		if(actInfo==null)
			return SGResult.newFailureResult("无法找到操作『"+xAct.getUniqueName()+"』定义");

		XSend xSend=xAct.getSend();
		XReceiverScope xRS=xSend.getReceiverScope();
		if(xRS==null)
			return SGResult.newFailureResult("没有定义发送接收人");

		// An empty pre-message yields a ConfirmCtrl with no confirm string set.
		String msg = xSend.getPreMsg();

		ConfirmCtrl cc= new ConfirmCtrl();

		if(StringUtil.isNotNullEmptyStr(msg)){
			// When the message holds parameters, receivers are resolved the same way autoSend
			// resolves them, and their names fill the pattern at the app's department level.
			if(EFlowConst.hasMsgPara(msg)){
				XUserScope xUS=xRS.getUserScope();
				UserAndNoneUserList unuList=EFlowEngineHB_Basic.getUserAndNoneUserList(
						session,
						xUS, theUser, process, thread, task, theOUByApp,theUserByApp
				);
				String str=EFlowEngineHB_Basic.genMsgByPatternAndUserNoneUserList(msg, unuList,appInfo.getDepartmentLevel());
				
				// Adds "，是否确定？" unless the text already contains "是否确定"; for example, "确认发送"
				// becomes "确认发送，是否确定？".
				if(!StringUtil.isContains(str, "是否确定")){
					str=str+"，是否确定？";
				}
				cc.setConfirmStr(str);//确认信息
				return SGResult.newSuccessResult(cc);
			}else{
				if(!StringUtil.isContains(msg, "是否确定")){
					msg = msg + "，是否确定？";
				}
				return SGResult.newSuccessResult(cc.setConfirmStr(msg));
			}
		}else{
			return SGResult.newSuccessResult(cc);
		}
	}

	public static IResult getAutoSendConfirm(
			//当前用户
			ESession es,
			//流程过程ID
			String processId,
			String taskId,
			String actId,
			//指定的组织或部门单位名称
			String theOUByApp,
			//指定的用户
			String theUserByApp
		){
		// Unlike getSendCtrlInfo, failures returned by the private overload are passed on without
		// errMsg; only exceptions get it.
		final String errMsg="获取自动发送确认信息失败";
		UserCtrlInfo theUser= EFlowEngineHB_Basic.getTheUser(es,processId);
		if(theUser==null)
			return SGResult.newFailureResult("获取被代表的用户失败").addErrMsgPreStr(errMsg);
		processId= EFlowEngineHB_Basic.getProcessId(processId);

		GResult gr= EFlowHBUtil.openHBSession();
		if(gr.isFailure())return gr.addErrMsgPreStr(errMsg);
		Session session=(Session)gr.getResultObject();
		HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());

		IResult r=null;
		try{
			r = getAutoSendConfirm(sw,es, theUser, processId,taskId,actId,theOUByApp, theUserByApp);
		}catch(Exception e){
			r=gr.resetFailureResult("数据库操作失败",e).addErrMsgToIResult(errMsg);
		}
		sw.close();
		return r;
	}

	private static IResult getSendListCtrl(
			Session session,
			//当前用户
			UserCtrlInfo theUser,
			String flowUN,
			XFlow xFlow,
			XStep xStep,
			HP_Task task,
			String actId,
			//指定的组织或部门单位名称
			String theOUByApp,
			//指定的用户
			String theUserByApp
		){
		// Builds a SelSendListCtrl holding system and flow names, the step's split options and the
		// current user's identity, plus one SelSendCtrl for each act id in the semicolon-separated
		// actId.
		ILogger logger=EFlow.getInstance().getMyLogger();
		SelSendListCtrl slCtrl= new  SelSendListCtrl();
		slCtrl.setSysUN(EFlowTagUtil.getSysUNFromName(flowUN));
		slCtrl.setFlowUN(flowUN);
		// Split controls are added only when the step defines a split.
		if(xStep.getSplit()!=null)
			slCtrl.getSplitList().addAll(xStep.getSplit().toSplitCtrlList());

		UserInfo ui=theUser.getUserInfo();
		slCtrl.setUserUN(ui.getUniqueName());
		slCtrl.setUserName(ui.getName());
		slCtrl.setUserParentUN(theUser.getOrgOrOUUN());
		slCtrl.setUserParentFN(ui.getParentFN());

		// Set once any act asks to exclude current editors; it then stays true for the rest of the
		// loop.
		boolean excludeCurEditor=false;

		String[] actArray = StringUtil.split(actId, ";");
		for(int i=0,n=ArrayUtil.getArraySize(actArray);i<n;i++){
			String id = actArray[i];
			XAct xAct=xFlow.getActById(id);
			// Unknown act ids, and acts missing from the cache, are logged and skipped rather than
			// failing, so the result may hold fewer controls than ids.
			if(xAct==null){
				logger.logErr("在『"+flowUN+"』的流程定义中，没有找到操作『"+id+"』");
			}else{
				ActInfo actInfo=xAct.getActInfoFromCache();
				if(actInfo==null){
					logger.logErr("在缓存中没有找到操作『"+xAct.getUniqueName()+"』");
				}else{
					SelSendCtrl selSendCtrl= xAct.toSendCtrl(actInfo);
					// For a special group, the first list entry is the group name; the list is
					// cleared and refilled with the users that addSpecialGroupUserToList resolves
					// for this task and theUserByApp.
					if(selSendCtrl.isSpecialGroup()){
						String groupUN=selSendCtrl.getGroupOrUserList().get(0).toString();
						selSendCtrl.getGroupOrUserList().clear();
						EFlowEngineHB_Basic.addSpecialGroupUserToList(session,task.getProcess(), task.getThread(),task,selSendCtrl.getGroupOrUserList(),groupUN,theUserByApp);
					}
					// The app's department level drives how special unit placeholders below are
					// expanded.
					AppInfo appInfo=EFlowEngineHB_Basic.getAppInfoByFlowUN(task.getThread().getFlowUN());
					List list=selSendCtrl.getOrgOUList();
					List rList=new ArrayList();
					boolean hasSpecialOU=false;
					for(Iterator it=list.iterator();it.hasNext();){
						String oUN=it.next().toString();
						// Special unit placeholders are expanded into concrete units; ordinary
						// unit names are copied as they are, in order.
						if(EFlowConst.isSpecialGroupOrOU(oUN)){
							hasSpecialOU=true;
							EFlowEngineHB_Basic.addSpecialOUToList(session,oUN,rList, task.getProcess(), task.getThread(),task,appInfo.getDepartmentLevel(),theOUByApp);
						}else{
							rList.add(oUN);
						}
					}
					// The list is rewritten only if some expansion happened; uniqueList drops
					// duplicates that expansion may add next to names already listed.
					if(hasSpecialOU){
						MiscUtil.uniqueList(rList);//去除重复的单元
						list.clear();
						list.addAll(rList);
					}
					// A null or NONE exclusion level means the act does not ask for current
					// editors.
					if(excludeCurEditor==false && selSendCtrl.getExcludeCurEditor()!=null && selSendCtrl.getExcludeCurEditor()!= OrgOUUserLevel.NONE){
						excludeCurEditor=true;
					}
					slCtrl.addSendCtrl(selSendCtrl);
				}
			}
		}
		// Adds the owners of the process's unfinished tasks as current editors, skipping tasks
		// that belong to the current user.
		if(excludeCurEditor){
			Set set=task.getProcess().getUndoneTaskSet();
			for(Iterator it=set.iterator();it.hasNext();){
				HP_Task t=(HP_Task)it.next();
				if(t.getUserUniqueName().equals(theUser.getUserInfo().getUniqueName()))continue;
				slCtrl.addCurEditor(t.toUserResult());
			}
		}
		return SGResult.newSuccessResult(slCtrl);
	}

	private static IResult getSendListCtrl(
			HBSessionWrapper sw,
			//当前用户
			UserCtrlInfo theUser,
			String processId,
			String taskId,
			String actId,
			//指定的组织或部门单位名称
			String theOUByApp,
			//指定的用户
			String theUserByApp
		){
		Session session=sw.getSession();
		HP_Task task=null;
		String flowUN = null;
		int flowVersion = 1;
		// Loads the task by id; everything else (flow, version, step) is derived from it, and a
		// missing task gives "错误的任务ID".
		task=(HP_Task)session.get(HP_Task.class.getName(),taskId);
		if(task!=null){
			flowUN=task.getThread().getFlowUN();
			flowVersion = task.getThread().getFlowVersion();
		}

		if(task!=null){
			FlowInfoCache fCache=EFlowCache.getFlowCache(flowUN);
			if(fCache==null)
				return GResult.newFailureResult("没有找到『"+flowUN+"』");
			XFlow xFlow=fCache.getFlowDefine(flowVersion);
			// Uses the task's current step code to find the step in the thread's definition
			// version.
			XStep xStep=xFlow.getStepByCode(task.getCurStepCode());
			return getSendListCtrl(session,theUser,flowUN,xFlow,xStep,task,actId,theOUByApp, theUserByApp);
		}else{
			return SGResult.newFailureResult("错误的任务ID");
		}
	}

	private static IResult autoSend(
			HBSessionWrapper sw,
			//当前用户
			ESession es,
			UserCtrlInfo theUser,
			//流程过程ID
			String processId,
			String taskId,
			String actId,
			//指定的组织或部门单位名称
			String theOUByApp,
			//指定的用户
			String theUserByApp
		){
		Session session=sw.getSession();
		// Automatic send: receivers come from the act's user scope in the flow definition, not
		// from the client.
		CurProcessState curState=new CurProcessState(session,processId, taskId);
	 	HP_Process process=curState.getProcess();
	 	HP_Thread thread=curState.getCurThread();//当前（操作）线程
	 	HP_Task task=curState.getCurTask();//当前（操作）任务

		// Only a task still in the doing state can be sent; otherwise the call fails with code
		// "3003" (recalled or finished by someone else).
		if(task!=null&&task.getState()==TaskState.DOING){
			String flowUN=task.getThread().getFlowUN();
			String appUN=ETagUtil.getParentStr(flowUN);

			// Unlike the confirm path, the app info is read from EFlowCache by the parent part of
			// the flow unique name.
			AppInfo appInfo=EFlowCache.getAppInfo(appUN);
			if(appInfo==null)
				return SGResult.newFailureResult("无法在系统缓存中找到『"+appUN+"』");
			FlowInfoCache fCache=EFlowCache.getFlowCache(flowUN);
			if(fCache==null)
				return SGResult.newFailureResult("无法找到『"+flowUN+"』定义");
			XFlow xFlow=fCache.getFlowDefine(thread.getFlowVersion());
			XAct xAct=xFlow.getActById(actId);
			if(xAct==null){
				return SGResult.newFailureResult("无法根据操作ID找到操作");
			}
			ActInfo actInfo=xAct.getActInfoFromCache();//得到操作信息
			if(actInfo==null)
				return SGResult.newFailureResult("无法找到操作『"+xAct.getUniqueName()+"』定义");

			if(xAct.getType() != ActType.SEND){
				return SGResult.newFailureResult("操作ID对应的操作类型错误");
			}
			XSend xSend=xAct.getSend();
			XReceiverScope xRS=xSend.getReceiverScope();
			if(xRS==null)
				return SGResult.newFailureResult("没有定义发送接收人");
			XUserScope xUS=xRS.getUserScope();
			// Both the user scope element and its scope value are required before receivers are
			// resolved.
			if(xUS==null||xUS.getScope()==null)
				return SGResult.newFailureResult("没有定义发送接收人");
			UserAndNoneUserList unuList=EFlowEngineHB_Basic.getUserAndNoneUserList(
					session,
					xUS, theUser, process, thread, task, theOUByApp,theUserByApp
			);
			if(unuList==null)
				return SGResult.newFailureResult("没有找到合适的接收人");

			// The first comment the task's comment set yields is copied into the result list as
			// the current comment.
			ActResultListCtrl arlCtrl=EFlowEngineHB_Basic.newActResultListCtrl(es,theUser,process);
			Set commentSet=task.getCommentSet();
			if(commentSet.size()>0){
				HP_Comment comment=(HP_Comment)commentSet.iterator().next();
				arlCtrl.setCurComment(comment.getCommentContent(),comment.getSign(),comment.getFillInTime());
			}

			Date now=DateTimeUtil.getNow();
			// The transaction starts only after every lookup succeeds, so validation failures
			// return without one.
			if(!sw.beginTransaction()) return SGResult.newFailureResult("开始数据库事务失败");
			// Performs the send with the resolved user and non-user lists, no extra parameters,
			// and one timestamp taken just before.
			IResult r=EFlowEngineHB_Basic.actAction(
					arlCtrl, sw, es, theUser, curState, actId, actInfo,
					unuList.getUserList(),unuList.getNoneUserList(),
					null,now
			);
			if(r.isFailure()){
				// Flags rollback; the public autoSend then calls rollBackAndClose on this wrapper.
				sw.setNeedRollBack(true);
				return r;
			}else{
				return SGResult.newSuccessResult(arlCtrl);
			}
		}else{
			return SGResult.newFailureResult("3003", "被收回或已被他人完成");
		}
	}

	public static IResult autoSend(
			//当前用户
			ESession es,
			//流程过程ID
			String processId,
			String taskId,
			String actId,
			//指定的组织或部门单位名称
			String theOUByApp,
			//指定的用户
			String theUserByApp,
			//应用数据
			String appData
		){
		final String errMsg="自动发送操作失败";
		// The represented user is resolved from the raw processId, before getProcessId normalizes
		// it.
		UserCtrlInfo theUser= EFlowEngineHB_Basic.getTheUser(es,processId);
		if(theUser==null)
			return SGResult.newFailureResult("获取被代表的用户失败");
		processId= EFlowEngineHB_Basic.getProcessId(processId);

		GResult gr= EFlowHBUtil.openHBSession();
		if(gr.isFailure())return gr.addErrMsgPreStr(errMsg);
		Session session=(Session)gr.getResultObject();
		HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());

		IResult r=null;
		try{
			r = autoSend(sw,es, theUser, processId,taskId,actId,theOUByApp, theUserByApp);
		}catch(Exception e){
			r=gr.resetFailureResult(errMsg,e);
		}
		// On failure the wrapper is rolled back and closed; on success the still-open wrapper is
		// handed to opereateActResult with the act results and appData.
		if(r.isFailure()){
			sw.rollBackAndClose();
			return r.addErrMsgToIResult(errMsg);
		}else{
			ActResultListCtrl arlCtrl=(ActResultListCtrl)r.getResultObject();
			r = EFlowEngineHB_Basic.opereateActResult(sw,es,arlCtrl,theUser,appData);
			if(r.isFailure()){
				r.addErrMsgToIResult(errMsg);
			}
			return r;
		}
	}

	private static IResult selSend(
			HBSessionWrapper sw,
			//当前用户
			ESession es,
			UserCtrlInfo theUser,
			CurProcessState curState,
			SendCacheList srList
		){
		// All cached sends share one transaction, one ActResultListCtrl and one timestamp; the
		// first failing act flags rollback and stops the rest.
		if(!sw.beginTransaction()) return SGResult.newFailureResult("开始数据库事务失败");
		ActResultListCtrl arlCtrl=EFlowEngineHB_Basic.newActResultListCtrl(es,theUser,curState.getProcess());
		Set commentSet=curState.getCurTask().getCommentSet();
		if(commentSet.size()>0){
			HP_Comment comment=(HP_Comment)commentSet.iterator().next();
			arlCtrl.setCurComment(comment.getCommentContent(),comment.getSign(),comment.getFillInTime());
		}
		Date now=DateTimeUtil.getNow();
	    for (Iterator it=srList.getSendCacheList().iterator();it.hasNext();) {
			SendCache sc = (SendCache)it.next();
	    	// Passes null act info, unlike autoSend, leaving actAction to work from the act id.
	    	IResult r=EFlowEngineHB_Basic.actAction(
    				arlCtrl, sw, es, theUser, curState, sc.getActId(), null,
    				sc.getUserResultList(),sc.getNoneUserList(),
    				sc.getParameters(),now
    				);
	    	if(r.isFailure()){
				sw.setNeedRollBack(true);
				return r;
	    	}
		}
		return SGResult.newSuccessResult(arlCtrl);
	}

	private static IResult selSend(
			HBSessionWrapper sw,
			//当前用户
			ESession es,
			UserCtrlInfo theUser,
			CurProcessState curState,
			//发送选人结果
			String sendStr
		){
		// Parses the client's selection. SendResult lists act ids separated by ";", and each act
		// id's node holds a U node of user unique names. For example, SendResult "A1;A2", with A1
		// holding U "u1;u2", gives two sends, the first to u1 and u2.
		if(curState.isNullTask())return SGResult.newFailureResult("空的任务");
		String str= StringUtil.getXMLNodeValue(sendStr, "SendResult");
		String[] actIdArray = StringUtil.split(str, ";");
		int n = ArrayUtil.getArraySize(actIdArray);
		if(n==0)return SGResult.newFailureResult("空的发送操作ID");
		SendCacheList scList= new SendCacheList();
		scList.setProcessId(curState.getCurTask().getProcessId());
		scList.setTaskId(curState.getCurTask().getId());
		for (int i = 0;i<n; i++) {
			SendCache sendCache= new SendCache();

			String actId = actIdArray[i];
		    // Every act must exist in the thread's definition version and be a SEND act; otherwise
		    // the whole call fails before any transaction starts.
		    XAct  xAct=curState.getFlowCache().getFlowDefine(curState.getCurThread().getFlowVersion()).getActById(actId);
		    if(xAct==null)return SGResult.newFailureResult("在流程定义中没有找到操作『"+actId+"』");
		    if(xAct.getType() != ActType.SEND)return SGResult.newFailureResult("在流程定义中的操作『"+actId+"』类型错误");

			String s = StringUtil.getXMLNodeValue(sendStr, actId);
			str= StringUtil.getXMLNodeValue(s, "U");
			List userUNList=StringUtil.splitToList(str, ";");
			// The non-user list is derived from the same unique-name list.
			List noneUserList=EFlowEngineHB_Basic.genNoneUserListByUserUNList(userUNList);
			List urList=null;
			// With no names selected, urList stays null for that send.
			if(userUNList.size()>0){
				StringBuffer sb= new StringBuffer();
				sb.append("select ");
				// HQL that builds UserResult objects for users whose unique name is in the
				// selection.
				EFlowEngineHB_Basic.appendHQLNewUserResult(sb, "user");
				sb.append(" from ").append(EFlowHBUtil.getClassName(EFlowTagType.USER)).append(" as user where user.uniqueName in (:userUNs)");
				Query q = sw.getSession().createQuery(sb.toString());
				q.setParameterList("userUNs", userUNList);
				urList=q.list();
				for(Iterator it=urList.iterator();it.hasNext();){
					UserResult ur=(UserResult)it.next();
					// The sequence number is the position in the selection and the sort restores
					// that order. For example, "u2;u1" gives u2 the number 0 and u1 the number 1;
					// names with no matching user are simply absent.
					ur.setSequenceNum(userUNList.indexOf(ur.getUserUniqueName()));
				}
				Collections.sort(urList,ComparatorBySeqNum.getComparator());
			}
			sendCache.setActId(actId);
			sendCache.setUserResultList(urList);
			sendCache.setNoneUserList(noneUserList);
		    //发送前、发送后的消息
			sendCache.setPreMsg(xAct.getSend().getPreMsg());
			sendCache.setPostMsg(xAct.getSend().getPostMsg());
			scList.getSendCacheList().add(sendCache);
		}
		// Hands the parsed list to the overload that opens the transaction and performs the sends.
		return selSend(sw,es,theUser,curState,scList);
	}

	public static IResult selSend(
			//当前用户
			ESession es,
			String processId,//流程过程ID
			String taskId,
			String sendStr,//待发送的选人结果
			String appData
		){
		final String errMsg="选人发送操作失败";
		// An empty selection is rejected before the user is resolved or a session opened.
		if(StringUtil.isNullOrEmptyStr(sendStr))return SGResult.newFailureResult("空的发送选人结果");

		UserCtrlInfo theUser= EFlowEngineHB_Basic.getTheUser(es,processId);
		if(theUser==null)
			return SGResult.newFailureResult("获取被代表的用户失败");
		processId= EFlowEngineHB_Basic.getProcessId(processId);

		GResult gr= EFlowHBUtil.openHBSession();
		if(gr.isFailure())return gr.addErrMsgPreStr(errMsg);
		Session session=(Session)gr.getResultObject();
		HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());

		IResult r=null;
		try{

	        // The state is loaded inside the try block so that lookup exceptions become failure
	        // results.
	        CurProcessState curState=new CurProcessState(session,processId, taskId);
	        // Same doing-state check as autoSend, with the same "3003" failure code.
	        if(curState.getCurTask()!=null&&curState.getCurTask().getState()==TaskState.DOING){
	        	r=selSend(sw,es, theUser, curState, sendStr);
	        }else{
	            r=SGResult.newFailureResult("3003", "被收回或已被他人完成");
			}
		}catch(Exception e){
			r=gr.resetFailureResult(errMsg,e);
		}
		if(r.isFailure()){
			// On failure the wrapper is closed here; any rollback flag was already set on it by
			// the inner selSend.
			sw.close();
			return r.addErrMsgToIResult(errMsg);
		}else{
			ActResultListCtrl arlCtrl=(ActResultListCtrl)r.getResultObject();
			// On success the still-open wrapper and the act results go to opereateActResult
			// together with the caller's appData.
			r = EFlowEngineHB_Basic.opereateActResult(sw,es,arlCtrl,theUser,appData);
			if(r.isFailure()){
				r.addErrMsgToIResult(errMsg);
			}
			return r;
		}
	}

}
