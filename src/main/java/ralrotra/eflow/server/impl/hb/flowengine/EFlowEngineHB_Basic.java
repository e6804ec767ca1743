package ralrotra.eflow.server.impl.hb.flowengine;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.api.TodoItemInfo;
import ralrotra.eflow.info.ctrlinfo.processctrl.AbolishCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.EditorAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.JustTodo;
import ralrotra.eflow.info.ctrlinfo.processctrl.ReaderAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ProcessChangeCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.SimpleActResultCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.misc.OrgOULevel;
import ralrotra.eflow.misc.OrgOUUserLevel;
import ralrotra.eflow.misc.StepType;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.misc.ThreadState;
import ralrotra.eflow.misc.UserRange;
import ralrotra.eflow.misc.acttype.ActType;
import ralrotra.eflow.misc.followingact.FollowingAct;
import ralrotra.eflow.misc.followingact.FollowingActType;
import ralrotra.eflow.misc.ooucondition.OOUCondition;
import ralrotra.eflow.misc.ooucondition.OOUConditionList;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;
import ralrotra.eflow.misc.userandparent.UserResult;
import ralrotra.eflow.server.apicall.EFlowApiCall;
import ralrotra.eflow.server.apicall.EFlowApiInfo;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XCenter;
import ralrotra.eflow.server.impl.flowxml.element.XCommentCheck;
import ralrotra.eflow.server.impl.flowxml.element.XCommentCheckList;
import ralrotra.eflow.server.impl.flowxml.element.XCommonAct;
import ralrotra.eflow.server.impl.flowxml.element.XDeputy;
import ralrotra.eflow.server.impl.flowxml.element.XEditorAuth;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XReaderAuth;
import ralrotra.eflow.server.impl.flowxml.element.XSend;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.flowxml.element.XUserScope;
import ralrotra.eflow.server.impl.flowxml.element.XWait;
import ralrotra.eflow.server.impl.flowxml.xenum.CommentCheckScope;
import ralrotra.eflow.server.impl.flowxml.xenum.DeputyWaitScope;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;
import ralrotra.eflow.server.impl.flowxml.xenum.SubflowExecuteType;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.flowengine.misc.CurProcessState;
import ralrotra.eflow.server.impl.hb.flowengine.misc.UserAndNoneUserList;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroupUser;
import ralrotra.eflow.server.impl.hb.orm.HP_Action;
import ralrotra.eflow.server.impl.hb.orm.HP_Comment;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Step;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.etag.ETagUtil;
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

public class EFlowEngineHB_Basic {

	public static final String THREAD_ACTID_SEPERATOR="_";

	public static final String THREAD_ACTID_PREFIX="ta_";
	/**
	 * Splits a composite process id of the form user@processId: getTheUser reads the part before
	 * it and getProcessId the part after it. actAction also uses it to join the parts of its to-do
	 * grouping key.
	 */
	public static final String USER_PROCESS_SEPERATOR="@";

	/**
	 * Marker values compared ignoring case against the first column of a comment check. With
	 * either one, commentCheck tests the caller's pre-comment columns instead: allPre requires
	 * every such column to have a comment, anyPre requires at least one.
	 */
	public static final String ALL_PRE_COMMENT_CC="allPre";

	public static final String ANY_PRE_COMMENT_CC="anyPre";

	/**
	 * Private constructor; every member of the class is static.
	 */
	private EFlowEngineHB_Basic(){

	}



	/**
	 * Fills the display alias of one UserResult by running the given HQL with the user's unique
	 * name bound to :un and reading at most one row. A null user, or one whose alias is already
	 * non-empty, is left untouched and costs no query. When no row matches, the alias keeps its
	 * old value.
	 */
	private static void checkUserAlias(Session session, UserResult ur, String qStr){
		if(ur==null){
			return;
		}

		if(StringUtil.isNotNullEmptyStr(ur.getAlias())){
			return;
		}

		Query q = session.createQuery(qStr);
		q.setString("un", ur.getUserUniqueName());
		q.setMaxResults(1);
		Object obj = q.uniqueResult();

		if(obj!=null){
			ur.setAlias(obj.toString());
		}
	}

	private static void checkUserAlias(Session session, ActResultListCtrl arlCtrl){
		if(arlCtrl==null){
			return;
		}

		StringBuffer sb = new StringBuffer();
		sb.append("select user.alias from ").append(HUser.class.getName()).append(" as user where user.uniqueName=:un");
		String qStr = sb.toString();

		checkUserAlias(session, arlCtrl.getUser(), qStr);
		checkUserAlias(session, arlCtrl.getAgentUser(), qStr);

		ProcessChangeCtrl pcCtrl = arlCtrl.getProcessChangeCtrl();

		// Without a process change control, only the acting and agent users receive aliases.
		if(pcCtrl==null){
			return;
		}

		// The four loops below differ only in the control type they cast to; each visits every
		// user of every non-empty range.
		Iterator it = pcCtrl.getAbolishCtrlIterator();
		AbolishCtrl ac = null;
		Iterator uIt = null;

		while(it.hasNext()){
			ac = (AbolishCtrl)it.next();
			if(ac.getUserRangeListSize()==0){
				continue;
			}

			uIt = ac.getUserRangeListIterator();
			while(uIt.hasNext()){
				checkUserAlias(session, (UserResult)uIt.next(), qStr);
			}
		}


		it = pcCtrl.getEditorAuthCtrlIterator();
		EditorAuthCtrl ea = null;

		while(it.hasNext()){
			ea = (EditorAuthCtrl)it.next();
			if(ea.getUserRangeListSize()==0){
				continue;
			}

			uIt = ea.getUserRangeListIterator();
			while(uIt.hasNext()){
				checkUserAlias(session, (UserResult)uIt.next(), qStr);
			}
		}


		it = pcCtrl.getReaderAuthCtrlIterator();
		ReaderAuthCtrl ra = null;

		while(it.hasNext()){
			ra = (ReaderAuthCtrl)it.next();
			if(ra.getUserRangeListSize()==0){
				continue;
			}

			uIt = ra.getUserRangeListIterator();
			while(uIt.hasNext()){
				checkUserAlias(session, (UserResult)uIt.next(), qStr);
			}
		}




		it = pcCtrl.getJustTodoIterator();
		//JustTodo
		JustTodo jt = null;

		while(it.hasNext()){
			jt = (JustTodo)it.next();
			if(jt.getUserRangeListSize()==0){
				continue;
			}

			uIt = jt.getUserRangeListIterator();
			while(uIt.hasNext()){
				checkUserAlias(session, (UserResult)uIt.next(), qStr);
			}
		}
	}

	/**
	 * 处理代理以外的流程引擎操作
	 * @param sw
	 * @param arlCtrl
	 * @return
	 */
	public static IResult opereateActResult(HBSessionWrapper sw, ActResultListCtrl arlCtrl, String appData){
		// Looks up the application API info by flow unique name alone. Any failure here rolls back
		// and closes the session wrapper before the failing result is returned.
		IResult r = EFlowApiCall.getEFlowApiInfo(arlCtrl.getFlowUN());
		if(r.isFailure()){
			sw.rollBackAndClose();
			return r;
		}

		EFlowApiInfo apiInfo = (EFlowApiInfo)r.getResultObject();

		TodoItemInfo todoInfo = null;
		// When the act asks for to-do entries, the application is queried for the to-do item info
		// before anything is written. An exception, a null result or a failed result aborts with
		// rollback and close.
		if(arlCtrl.isAddTodoFlag()){
			try{
				r = EFlowApiCall.getTodoItemInfo(apiInfo, arlCtrl.getUser().getUserUniqueName(), arlCtrl.getFlowUN(), arlCtrl.getProcessId(), arlCtrl,appData);
			}
			catch(Exception ex){
				r = GResult.newFailureResult("调用应用系统接口获取代办信息失败", ex);
			}

			if(r==null||r.isFailure()){
				sw.rollBackAndClose();
				return r;
			}

			todoInfo = (TodoItemInfo)r.getResultObject();
		}

		try{
			// Applies the to-do changes inside the open transaction. This variant passes null as
			// the user argument, while the other two variants pass theUser.
			EFlowEngineHB_Todo.opereateTodo(sw, null, arlCtrl, arlCtrl.getProcessId(), todoInfo);
		}
		catch(Exception ex){
			ex.printStackTrace();
			sw.rollBackAndClose();
			r = GResult.newFailureResult("处理代办事项失败", ex);
			return r;
		}

		// r still holds the API-info or to-do-info result at this point, so this branch runs
		// whenever those steps succeeded. Aliases are filled before the application call so the
		// application's log can carry readable names.
		if(r.isSuccess()){
			try{
				//日志中加上中文名称
				checkUserAlias(sw.getSession(), arlCtrl);
				r = EFlowApiCall.operateActResult(apiInfo, arlCtrl.getUser().getUserUniqueName(), arlCtrl.getFlowUN(),arlCtrl.getProcessId(), arlCtrl,appData);
			}
			catch(Exception ex){
				ex.printStackTrace();
				r = GResult.newFailureResult("调用应用系统接口处理流程变更信息失败", ex);
			}

			if(r==null||r.isFailure()){
				sw.rollBackAndClose();
				return r;
			}
		}

		// Commits only after the application call succeeded. A commit exception turns r into a
		// failure, which is returned at once; close is reached only after a successful commit.
		try{
			sw.commit();
		}
		catch(Exception ex){
			r = GResult.newFailureResult("数据库提交失败", ex);
		}

		if(r.isFailure()){
			return r;
		}

		sw.close();

		return r;
	}

	/**
	 * 批处理模式下的流程引擎操作
	 * @param sw
	 * @param arlCtrl
	 * @param theUser
	 * @return
	 */
	public static IResult opereateActResultBatchMode(HBSessionWrapper sw, ESession es, ActResultListCtrl arlCtrl, UserCtrlInfo theUser,String appData){
		// Batch variant. API info is looked up with the session, theUser's unique name, the flow
		// and the process id, and theUser's name, not the session user's, is what the application
		// receives.
		IResult r = EFlowApiCall.getEFlowApiInfo(es, theUser.getUserInfo().getUniqueName(),arlCtrl.getFlowUN(), arlCtrl.getProcessId());
		if(r.isFailure()){
			sw.rollBackAndClose();
			return r;
		}

		EFlowApiInfo apiInfo = (EFlowApiInfo)r.getResultObject();

		TodoItemInfo todoInfo = null;
		if(arlCtrl.isAddTodoFlag()){
			try{
				r = EFlowApiCall.getTodoItemInfo(apiInfo, theUser.getUserInfo().getUniqueName(), arlCtrl.getFlowUN(), arlCtrl.getProcessId(), arlCtrl, appData);
			}
			catch(Exception ex){
				r = GResult.newFailureResult("调用应用系统接口获取代办信息失败", ex);
			}

			if(r==null||r.isFailure()){
				sw.rollBackAndClose();
				return r;
			}

			todoInfo = (TodoItemInfo)r.getResultObject();
		}

		try{
			EFlowEngineHB_Todo.opereateTodo(sw, theUser, arlCtrl, arlCtrl.getProcessId(), todoInfo);
		}
		catch(Exception ex){
			ex.printStackTrace();
			sw.rollBackAndClose();
			r = GResult.newFailureResult("处理代办事项失败", ex);
			return r;
		}

		if(r.isSuccess()){
			try{
				//日志中加上中文名称
				checkUserAlias(sw.getSession(), arlCtrl);

				r = EFlowApiCall.operateActResult(apiInfo, theUser.getUserInfo().getUniqueName(), arlCtrl.getFlowUN(),arlCtrl.getProcessId(),arlCtrl, appData);
			}
			catch(Exception ex){
				ex.printStackTrace();
				r = GResult.newFailureResult("调用应用系统接口处理流程变更信息失败", ex);
			}

			if(r==null||r.isFailure()){
				// Unlike the other variants, an application failure here only marks the wrapper
				// for rollback and returns; neither rollback nor close happens inside this method.
				sw.setNeedRollBack();
				return r;
			}
		}

		try{
			sw.commit();
		}
		catch(Exception ex){
			r = GResult.newFailureResult("数据库提交失败", ex);
		}



		if(r.isFailure()){
			return r;
		}

		// Returns a plain success instead of the application's result object and does not close
		// the wrapper, so the caller decides when the session ends.
		return SimpleResult.SUCCESS;
	}

	/**
	 * 程序中的操作和普通操作
	 * @param sw
	 * @param arlCtrl
	 * @param theUser
	 * @return
	 */
	public static IResult opereateActResult(HBSessionWrapper sw, ESession es, ActResultListCtrl arlCtrl, UserCtrlInfo theUser, String appData){
		// Same sequence as the batch variant, but a failure after the to-do step rolls back and
		// closes. On success the application's follow-up instruction is completed before the
		// wrapper is closed.
		IResult r = EFlowApiCall.getEFlowApiInfo(es, theUser.getUserInfo().getUniqueName(),arlCtrl.getFlowUN(), arlCtrl.getProcessId());
		if(r.isFailure()){
			sw.rollBackAndClose();
			return r;
		}

		EFlowApiInfo apiInfo = (EFlowApiInfo)r.getResultObject();

		TodoItemInfo todoInfo = null;
		if(arlCtrl.isAddTodoFlag()){
			try{
				r = EFlowApiCall.getTodoItemInfo(apiInfo, theUser.getUserInfo().getUniqueName(), arlCtrl.getFlowUN(), arlCtrl.getProcessId(), arlCtrl, appData);
			}
			catch(Exception ex){
				r = GResult.newFailureResult("调用应用系统接口获取代办信息失败", ex);
			}

			if(r==null||r.isFailure()){
				sw.rollBackAndClose();
				return r;
			}

			todoInfo = (TodoItemInfo)r.getResultObject();
		}

		try{
			EFlowEngineHB_Todo.opereateTodo(sw, theUser, arlCtrl, arlCtrl.getProcessId(), todoInfo);
		}
		catch(Exception ex){
			ex.printStackTrace();
			sw.rollBackAndClose();
			r = GResult.newFailureResult("处理代办事项失败", ex);
			return r;
		}


		if(r.isSuccess()){
			try{
				//日志中加上中文名称
				checkUserAlias(sw.getSession(), arlCtrl);

				r = EFlowApiCall.operateActResult(apiInfo, theUser.getUserInfo().getUniqueName(), arlCtrl.getFlowUN(),arlCtrl.getProcessId(), arlCtrl,appData);
			}
			catch(Exception ex){
				ex.printStackTrace();
				r = GResult.newFailureResult("调用应用系统接口处理流程变更信息失败", ex);
			}

			if(r==null||r.isFailure()){
				sw.rollBackAndClose();
				return r;
			}
		}

		try{
			sw.commit();
		}
		catch(Exception ex){
			r = GResult.newFailureResult("数据库提交失败", ex);
		}

		if(r.isFailure()){
			return r;
		}

		// The application's result object is cast to SimpleActResultCtrl, so operateActResult must
		// return that type on success. A missing following act is created first so that its type
		// can be read below.
		SimpleActResultCtrl saCtrl = (SimpleActResultCtrl)r.getResultObject();
		if(saCtrl.getFollowingAct()==null){
			saCtrl.setFollowingAct(new FollowingAct());
		}
		// A DEFAULT following act is settled here. If the session user, or any user in the
		// session's other-user list, still has a task with stateInt 0 on this process, the client
		// is told to reload; otherwise it is told to close.
		if(saCtrl.getFollowingAct().getType()==FollowingActType.DEFAULT){
			boolean reload = false;

			StringBuffer sb = new StringBuffer(100);
			sb.append("select count(*) from ").append(HP_Task.class.getName()).append(" as task where");
			sb.append(" task.processId=:processId");
			sb.append(" and task.stateInt=0");

			//配置了其他可代办用户
			if(es.getSysCtrlInfo().getOtherUserUNList().size()>0){
				// With other users configured, all names go into one quoted in-list. For example,
				// session user u1 with other users u2 and u3 gives task.userUniqueName
				// in('u1','u2','u3'); otherwise a single equality on the session user is used.
				sb.append(" and task.userUniqueName in('").append(es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName()).append("',");
				MiscUtil.implodeCollectionEx(sb, es.getSysCtrlInfo().getOtherUserUNList(), "'", "'", ",");
				sb.append(")");
			}
			else{
				sb.append(" and task.userUniqueName='").append(es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName()).append("'");
			}

			try{
				Query q = sw.getSession().createQuery(sb.toString());
				q.setString("processId", arlCtrl.getProcessId());
				Long i = (Long)q.uniqueResult();
				if(i.intValue()>0){
					reload = true;
				}
			}
			catch(Exception ex){
				EFlow.getInstance().getMyLogger().logErr("判断是否关闭文档失败", ex);
			}

			if(reload){
				saCtrl.getFollowingAct().setType(FollowingActType.RELOAD);
			}
			else{
				saCtrl.getFollowingAct().setType(FollowingActType.CLOSE);
			}
		}


		// The wrapper is closed only on this success path; the earlier failure returns have
		// already closed it or left it to rollback handling.
		sw.close();

		return r;
	}

	/**
	 * Resolves which user an action is for from a possibly composite process id. For 'u1@p1' it
	 * tries u1 first as a plarity user of the session and then as an agented user, returning null
	 * if neither matches. An id without '@' means the session's own user.
	 */
	public static UserCtrlInfo getTheUser(ESession es, String processId){
		if(StringUtil.isContains(processId, USER_PROCESS_SEPERATOR)){
			String userUN = StringUtil.getLeftString(processId, USER_PROCESS_SEPERATOR);
			UserCtrlInfo uc = es.getSysCtrlInfo().getPlarityUser(userUN);
			if(uc!=null){
				return uc;
			}

			uc = es.getSysCtrlInfo().getAgentedUser(userUN);
			return uc;
		}
		else{
			//当前用户
			return es.getSysCtrlInfo().getUserCtrl();
		}
	}

	/**
	 * Companion to getTheUser: 'u1@p1' gives 'p1', and an id without '@' is returned unchanged.
	 */
	public static String getProcessId(String processId){
		if(StringUtil.isContains(processId, USER_PROCESS_SEPERATOR)){
			return StringUtil.getRightString(processId, USER_PROCESS_SEPERATOR);
		}
		else{
			return processId;
		}
	}

	/**
	 * Appends an HQL constructor expression that builds a UserResult from five columns of the
	 * named alias. With objName 'user' it yields new
	 * <UserResult>(user.uniqueName,user.name,user.dominoName,user.fullName,user.orgUnitUN), so
	 * UserResult must offer a matching five-argument constructor. Returns the same buffer so calls
	 * can be chained.
	 */
	public static StringBuffer appendHQLNewUserResult(StringBuffer sb, String objName){
		sb.append("new ");
		sb.append(UserResult.class.getName());
		sb.append("(").append(objName).append(".uniqueName,").append(objName).append(".name,").append(objName).append(".dominoName,");
		sb.append(objName).append(".fullName,").append(objName).append(".orgUnitUN)");

		return sb;
	}

	/**
	 * Adds to userList the users that a special group name stands for, relative to the given
	 * process, thread and task. Unrecognised names, and parent or sender groups that have nothing
	 * to point at, add nothing. Only the theUser form queries the database; the other forms read
	 * entities that are already loaded.
	 */
	public static void addSpecialGroupUserToList(Session session, HP_Process process, HP_Thread thread, HP_Task task, List<UserResult> userList, String groupUN, String theUserByApp){
		//1_creator-流程发起人
		//1_center-当前环节发起人
		//1_topCenter-顶环节发起人
		//1_parentCenter-上一级环节
		//2_theUser - 应用程序指定用户
		//2_curUser-当前处理人
		//2_mySender-上一步处理人
		if(groupUN.startsWith("G=2_theUser")){
			// The XML node name is 'User' plus the text between 'G=2_theUser' and the next '/'.
			// For example, 'G=2_theUser2/O=special' reads node User2 from the application-supplied
			// XML. The node's value is a ';'-separated list of unique names, resolved in one
			// in-list query.
			String theUserNode = "User"+StringUtil.getLeftString(StringUtil.getRightString(groupUN, "G=2_theUser"), "/");
			String theUser = StringUtil.getXMLNodeValue(theUserByApp, theUserNode);
			if(StringUtil.isNotNullEmptyStr(theUser)){
				List theUserList = StringUtil.splitToList(theUser, ";");
				StringBuffer sb = new StringBuffer(200);

				sb.append("select ");
				appendHQLNewUserResult(sb, "user");
				sb.append(" from ").append(HUser.class.getName()).append(" as user");
				sb.append(" where user.uniqueName in (:uns)");

				Query q = session.createQuery(sb.toString());
				q.setParameterList("uns", theUserList);
				theUserList = q.list();
				userList.addAll(theUserList);
			}
		}
		else if("G=1_creator/O=special".equals(groupUN)){
			userList.add(process.toUserResult());
		}
		else if("G=1_center/O=special".equals(groupUN)){
			userList.add(thread.toUserResult());
		}
		else if("G=1_topCenter/O=special".equals(groupUN)){
			// topCenter: a main thread is its own top; any other thread takes its user from the
			// process's main thread.
			if(thread.isMainThread()){
				userList.add(thread.toUserResult());
			}
			else{
				userList.add(process.getMainThread().toUserResult());
			}
		}
		else if("G=1_parentCenter/O=special".equals(groupUN)){
			if(thread.getParentThread()!=null){
				userList.add(thread.getParentThread().toUserResult());
			}
		}
		else if("G=2_curUser/O=special".equals(groupUN)){
			userList.add(task.toUserResult());
		}
		else if("G=2_mySender/O=special".equals(groupUN)){
			HP_Task byTask = task.getByTask();
			if(byTask!=null){
				userList.add(byTask.toUserResult());
			}
		}

	}

	/**
	 * Sets the thread's current step code and name, and saves the thread only when either value
	 * differs. Both are compared with equals, so the thread's and the process's existing values
	 * must be non-null.
	 */
	public static void changeThreadCurStepCodeAndName(Session session, HP_Process process, HP_Thread thread, String stepCode, String stepName){
		if(!thread.getCurStepCode().equals(stepCode)||!thread.getCurStepName().equals(stepName)){
			thread.setCurStepCode(stepCode);
			thread.setCurStepName(stepName);
			session.save(thread);
		}

		// Only the main thread's step is mirrored on the process, which is again saved only on a
		// change.
		if(thread.isMainThread()==false){
			return;
		}

		if(!process.getCurStepCode().equals(stepCode)||!process.getCurStepName().equals(stepName)){
			process.setCurStepCode(stepCode);
			process.setCurStepName(stepName);
			session.save(process);
		}
	}



	/**
	 * Builds the result container for one process. When theUser has isAgentedUserFlag or
	 * isPUserFlag set, the acting user comes from theUser, and for an agented user the session
	 * user is also recorded as agent. Otherwise the session user is the actor.
	 */
	public static ActResultListCtrl newActResultListCtrl(ESession es, UserCtrlInfo theUser, HP_Process process){
		ActResultListCtrl arlCtrl = new ActResultListCtrl();
		arlCtrl.setFlowUN(process.getFlowUN());
		arlCtrl.setFlowName(process.getFlowName());
		arlCtrl.setProcessId(process.getId());

		UserResult user = new UserResult();
		if(theUser.isAgentedUserFlag()||theUser.isPUserFlag()){
			user.setUserAndUserParent(theUser);
			arlCtrl.setUser(user);

			if(theUser.isAgentedUserFlag()){
				UserResult agentUser = new UserResult();
				agentUser.setUserAndUserParent(es.getSysCtrlInfo());
				arlCtrl.setAgentUser(agentUser);
			}
		}
		else{
			user.setUserAndUserParent(es.getSysCtrlInfo());
			arlCtrl.setUser(user);
		}

		return arlCtrl;
	}

	/**
	 * Looks up the session user's task in the process's doing-task map, which is keyed by user
	 * unique name.
	 */
	public static HP_Task getCurDoingTask(ESession es, HP_Process process){
		return (HP_Task)process.getDoingTaskMap().get(es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName());
	}




	/**
	 * Builds the receiver text stored on an action. Each user is written as 'unitName/userName' at
	 * the given department level, then each non-user entry as the text after its last '|', all
	 * joined by ';'. For example, user Tom in unit Sales and a non-user entry 'g|Board' give
	 * 'Sales/Tom;Board'.
	 */
	public static String genActionRecordReceiverString(List userList, List noneUserList, int departmentLevel){
		StringBuffer sb = new StringBuffer();
		boolean emptySB = true;

		Iterator it = MiscUtil.getIterator(userList);
		AbsHasUserAndUserParent ur = null;

		while(it.hasNext()){
			ur = (AbsHasUserAndUserParent)it.next();
			if(!emptySB){
				sb.append(";");
			}
			else {
				emptySB = false;
			}

			sb.append(ur.getUserOrgOUName("OU", departmentLevel)).append("/").append(ur.getUserName());
		}

		it = MiscUtil.getIterator(noneUserList);
		while(it.hasNext()){
			if(!emptySB){
				sb.append(";");
			}
			else {
				emptySB = false;
			}

			sb.append(StringUtil.getRightStringBack(it.next().toString(), "|"));
		}

		return sb.toString();
	}

	/**
	 * 根据用户组和非标准用户组和样式生成字符串
	 * @param msgPattern
	 * @param userList
	 * @param noneUserList
	 * @param departmentLevel
	 * @return
	 */
	public static String genMsgByPatternAndUserNoneUserList(String msgPattern, List userList, List noneUserList, int departmentLevel){
		// An empty pattern yields an empty string, whatever the lists hold.
		if(StringUtil.isNullOrEmptyStr(msgPattern)){
			return "";
		}

		boolean emptyUserList = MiscUtil.isNullOrEmptyCollection(userList);
		boolean emptyNoneUserList = MiscUtil.isNullOrEmptyCollection(noneUserList);

		// Only the text between the first '{' and the next '}' is the placeholder. The text before
		// the first '{' and after the last '}' is kept. A pattern without a placeholder is
		// returned unchanged; with both lists empty the placeholder simply disappears, so 'Sent to
		// {OU}.' becomes 'Sent to .'.
		String var = StringUtil.getStringBetween(msgPattern, "{", "}");
		if(StringUtil.isNullOrEmptyStr(var)){
			return msgPattern;
		}
		else{
			String strL = StringUtil.getLeftString(msgPattern, "{");
			String strR = StringUtil.getRightStringBack(msgPattern, "}");
			if(emptyUserList&&emptyNoneUserList){
				return strL + strR;
			}

			StringBuffer resultSB = new StringBuffer(strL);
			boolean hasStr = false;

			Iterator it = null;
			if(!emptyUserList){
				// The placeholder holds '+'-separated keys passed to getUserOrgOUName. With
				// several keys, each user's values are concatenated with no separator between
				// them.
				String[] sa = StringUtil.split(var, "\\+");
				int n = ArrayUtil.getArraySize(sa);

				it = userList.iterator();
				String str = null;

				List<String> resultList = new ArrayList<String>();
				while(it.hasNext()){
					AbsHasUserAndUserParent ur = (AbsHasUserAndUserParent)it.next();
					str = null;
					if(n!=1){
						StringBuffer sb = new StringBuffer();
						for(int i=0;i<n;i++){
							sb.append(ur.getUserOrgOUName(sa[i], departmentLevel));
						}

						str = sb.toString();
					}
					else{
						str = ur.getUserOrgOUName(sa[0], departmentLevel);
					}

					// Only distinct, non-empty user texts are kept, joined by '、'. For example,
					// '{OU}' with users in Sales, Sales and Tech gives 'Sales、Tech'.
					if(StringUtil.isNotNullEmptyStr(str)&&!resultList.contains(str)){
						resultList.add(str);
						if(!hasStr){
							resultSB.append(str);
							hasStr = true;
						}
						else{
							resultSB.append("、").append(str);
						}
					}

				}

			}


			// Non-user entries contribute the text after their last '|'. They are not checked for
			// duplicates, either among themselves or against the user texts.
			if(!emptyNoneUserList){
				it = noneUserList.iterator();
				while(it.hasNext()){
					String str = StringUtil.getRightStringBack(it.next().toString(), "|");
					if(StringUtil.isNotNullEmptyStr(str)){
						if(!hasStr){
							resultSB.append(str);
							hasStr = true;
						}
						else{
							resultSB.append("、").append(str);
						}
					}
				}
			}

			resultSB.append(strR);
			return resultSB.toString();
		}
	}

	/**
	 * 根据用户组和非标准用户组和样式生成字符串
	 * @param msgPattern
	 * @param unuList
	 * @param departmentLevel
	 * @return
	 */
	public static String genMsgByPatternAndUserNoneUserList(String msgPattern, UserAndNoneUserList unuList, int departmentLevel){
		// A null holder returns the pattern untouched, placeholder included, whereas the list
		// overload drops the placeholder when both lists are empty.
		if(unuList==null){
			return msgPattern;
		}

		return genMsgByPatternAndUserNoneUserList(msgPattern, unuList.getUserList(), unuList.getNoneUserList(), departmentLevel);
	}


	/**
	 * The application's unique name is the parent tag of the flow unique name, and it is resolved
	 * through the application cache.
	 */
	public static AppInfo getAppInfoByFlowUN(String flowUN){
		String appUN = ETagUtil.getParentStr(flowUN);
		return EFlowCache.getAppInfo(appUN);
	}


	/**
	 * Appends a condition that limits objName.userParentUN to an ancestor unit of ouUN: the column
	 * must equal that ancestor or end with '/' plus it. A null or ALL level, or an empty ouUN,
	 * adds nothing.
	 */
	public static StringBuffer addOrgOULevelToHQL(StringBuffer sb, String ouUN, String objName, OrgOULevel ouLevel, int deptLevel){
		if((ouLevel==null)||(ouLevel==OrgOULevel.ALL)){
			return sb;
		}

		if(StringUtil.isNullOrEmptyStr(ouUN)){
			return sb;
		}

		// Only the OU level uses the caller's deptLevel; every other level derives its depth from
		// its own ordinal minus one.
		if(!(ouLevel==OrgOULevel.OU)){
			deptLevel = ouLevel.ordinal-1;
		}

		ouUN = ETagUtil.getAncestorUN(ouUN, deptLevel, false);
		sb.append(" and (").append(objName).append(".userParentUN='").append(ouUN).append("' or ").append(objName).append(".userParentUN like '%").append("/").append(ouUN).append("')");
		return sb;
	}


	/**
	 * Turns one organisation name from a user scope into an include/exclude condition and appends
	 * it to ocList, which it returns. Plain names are included as they are. Special names are
	 * resolved relative to theUser, the process, the threads or the application XML. A condition
	 * with neither part set is dropped, so an unresolved special name adds nothing.
	 */
	private static OOUConditionList addOOUCondition(OOUConditionList ocList, String oName, UserCtrlInfo theUser, HP_Process process, HP_Thread thread, HP_Task task,String theOUByApp, int departmentLevel){
		if(StringUtil.isNullOrEmptyStr(oName)){
			return ocList;
		}

		OOUCondition oc = new OOUCondition();

		//处理特定组织单元
		if(EFlowConst.isSpecialGroupOrOU(oName)){
			//OU=2_myOU2/O=special
			if(oName.startsWith("OU=2_my")){
				// 'OU=2_myOU<n>' includes theUser's own unit at level n, or at the default level
				// when no number is given.
				int l = getSpecialDepartmentLevel(oName, departmentLevel);
				oc.setIncludeUN(theUser.getOOUUniqueName(l));
			}
			//2_otherOU2
			else if(oName.startsWith("OU=2_other")){
				// 'otherOU' targets sibling units: it includes the parent unit at level l-1 and
				// excludes the user's own unit at level l. At level 0 only the exclusion is set.
				int l = getSpecialDepartmentLevel(oName, departmentLevel);
				if(l>0){
					oc.setIncludeUN(theUser.getOOUUniqueName(l-1));
				}
				oc.setExcludeUN(theUser.getOOUUniqueName(l));
			}
			//OU=2_theOU/OU2/O=special
			else if(oName.startsWith("OU=2_theOU")){

				// The XML node name is 'OU' plus the text between 'OU=2_theOU' and the next '/';
				// for example 'OU=2_theOU3/O=special' reads node OU3. Each ';'-separated unit in
				// its value is passed to setIncludeUN in turn.
				String theOUNode = "OU"+StringUtil.getLeftString(StringUtil.getRightString(oName, "OU=2_theOU"), "/");
				String theOU = StringUtil.getXMLNodeValue(theOUByApp, theOUNode);
				if(StringUtil.isNotNullEmptyStr(theOU)){
					String[] sa = StringUtil.split(theOU, ";");
					int n = ArrayUtil.getArraySize(sa);
					for(int i=0;i<n;i++){
						oc.setIncludeUN(sa[i]);
					}
				}
			}
			else{
				//其他特定组织单元
				AbsHasUserAndUserParent obj = null;
				// The remaining special names choose an entity by substring: '_creator' the
				// process, '_center' the current thread, '_pCenter' its parent thread and
				// '_tCenter' the main thread. The ancestor unit at the parsed level of that
				// entity's parent path is then included.
				if(StringUtil.isContains(oName, "_creator")){
					obj = process;
				}
				else if(StringUtil.isContains(oName, "_center")){
					obj = thread;
				}
				else if(StringUtil.isContains(oName, "_pCenter")){
					obj = thread.getParentThread();
				}
				else if(StringUtil.isContains(oName, "_tCenter")){
					obj = process.getMainThread();
				}

				if(obj!=null){
					String pUN = obj.getUserParentUN();
					int level = getSpecialDepartmentLevel(oName, departmentLevel);
					String ou = ETagUtil.getAncestorUN(pUN, level, true);
					if(StringUtil.isNotNullEmptyStr(ou)){
						oc.setIncludeUN(ou);
					}
				}
			}
		}
		else{
			oc.setIncludeUN(oName);
		}

		// A condition is kept only if it carries an include or an exclude value.
		if(StringUtil.isNotNullEmptyStr(oc.getIncludeUN())||StringUtil.isNotNullEmptyStr(oc.getExcludeUN())){
			ocList.addCondition(oc);
		}

		return ocList;
	}

	/**
	 * 从用户列表中分解出非标准用户列表
	 * 注意该操作直接改变原列表
	 * @param userUNList
	 * @return
	 */
	public static List genNoneUserListByUserUNList(List<String> userUNList){
		// Moves every name of type NONEUSERGROUPELEMENT out of userUNList into a new list and
		// returns it. The input list is changed in place, so it must be modifiable. Null or empty
		// input returns null, not an empty list.
		if(MiscUtil.isNullOrEmptyCollection(userUNList)){
			return null;
		}

		List<String> list = new ArrayList<String>();

		Iterator it = userUNList.iterator();
		while(it.hasNext()){
			String str = it.next().toString();
			if(EFlowTagUtil.getTypeFromName(str) == EFlowTagType.NONEUSERGROUPELEMENT){
				list.add(str);
			}
		}

		userUNList.removeAll(list);

		return list;
	}


	/**
	 * Resolves a user scope from the flow definition without a receiver list. Returns null when
	 * the scope or its inner info is missing.
	 */
	public static UserAndNoneUserList getUserAndNoneUserList(Session session, XUserScope xUS, UserCtrlInfo theUser, HP_Process process, HP_Thread thread, HP_Task task,String theOUByApp,String theUserByApp){
		if(xUS==null||xUS.getScope()==null){
			return null;
		}

		return getUserAndNoneUserList(session, xUS.getScope(), theUser, process, thread, task,null,theOUByApp,theUserByApp);
	}

	/**
	 * Reads the level from a special name. Any name containing 'Org' is level 0. Otherwise the
	 * text after the last 'OU' up to '/' is used: 'OU=2_myOU2/O=special' gives 2. An empty text,
	 * or one that does not parse as an integer, falls back to departmentLevel.
	 */
	private static int getSpecialDepartmentLevel(String ooUN, int departmentLevel){
		if(StringUtil.isContains(ooUN, "Org")){
			return 0;
		}
		else{
			String lStr = StringUtil.getLeftString(StringUtil.getRightStringBack(ooUN, "OU"), "/");
			if(StringUtil.isNullOrEmptyStr(lStr)){
				return departmentLevel;
			}
			else{
				int l = departmentLevel;
				//出错直接返回默认level
				try{
					l = Integer.valueOf(lStr);
				}catch(Exception ex){

				}

				return l;
			}
		}
	}

	/**
	 * Appends to resultList the unit unique names that a special organisation-unit name stands
	 * for, and returns the same list. 'theOU' reads a ';'-separated list from the application XML.
	 * '_otherO' lists the units other than the task user's own at the parsed level. The my,
	 * creator, center, tCenter and pCenter forms add the single unit at that level of the matching
	 * entity's path, when one exists.
	 */
	public static List<String> addSpecialOUToList(Session session, String ouUN, List<String> resultList, HP_Process process, HP_Thread thread, HP_Task task, int departmentLevel,String theOUByApp){
		//OU=2_theOU/OU2/O=special
		if(ouUN.startsWith("OU=2_theOU")){
			String theOUNode = "OU"+StringUtil.getLeftString(StringUtil.getRightString(ouUN, "OU=2_theOU"), "/");
			String theOU = StringUtil.getXMLNodeValue(theOUByApp, theOUNode);
			if(StringUtil.isNotNullEmptyStr(theOU)){
				resultList.addAll(StringUtil.splitToList(theOU, ";"));
			}
			return resultList;
		}

		int dLevel = getSpecialDepartmentLevel(ouUN, departmentLevel);

		//2_otherO
		if(StringUtil.isContains(ouUN, "_otherO")){
			String pUN = task.getUserParentUN();
			int l = ETagUtil.getTagLevel(pUN);
			// When the parsed level exceeds the tag level of the task user's parent path, nothing
			// is added.
			if(dLevel>l){
				return resultList;
			}
			// Level 0: every organisation except the task user's top organisation and the special
			// organisation.
			if(dLevel==0){

				String oUN = ETagUtil.getTopTag(pUN);
				StringBuffer sb = new StringBuffer();
				sb.append("select org.uniqueName from ").append(EFlowHBUtil.getClassName(EFlowTagType.O)).append(" as org ");
				sb.append(" where org.uniqueName<>'").append(oUN).append("' and org.uniqueName<>'").append(EFlowConst.SPECIAL_ORG_UN).append("'");
				Query q = session.createQuery(sb.toString());
				List oList = q.list();
				resultList.addAll(oList);

				return resultList;
			}
			//找上一级组织单元
			pUN = task.getOrgOrOUUN(dLevel - 1);
			String noUN = task.getOrgOrOUUN(dLevel);

			// Level 1: the other units directly under the user's organisation, skipping any unit
			// whose code is 'org', ordered by sequence number and then name.
			if (dLevel == 1) {
				StringBuffer sb = new StringBuffer();
				sb.append("select ou.uniqueName from ").append(EFlowHBUtil.getClassName(EFlowTagType.OU)).append(" as ou");
				sb.append(" where ou.org.uniqueName='").append(pUN).append("' and");
				sb.append(" ou.uniqueName<>'").append(noUN).append("'");
				sb.append(" and ou.code<>'org'");
				sb.append(" order by ou.sequenceNum asc, ou.name asc");
				Query q = session.createQuery(sb.toString());
				List oList = q.list();
				resultList.addAll(oList);

				return resultList;

			}

			//然后找同级的其他组织单元
			StringBuffer sb = new StringBuffer();
			// Deeper levels: the siblings under the user's unit at level-1, excluding the user's
			// own unit at this level.
			sb.append("select ou.uniqueName from ").append(EFlowHBUtil.getClassName(EFlowTagType.OU)).append(" as ou");
			sb.append(" where ou.parentOrgUnit.uniqueName='").append(pUN).append("' and");
			sb.append(" ou.uniqueName<>'").append(noUN).append("'");
			Query q = session.createQuery(sb.toString());
			List oList = q.list();
			resultList.addAll(oList);

			return resultList;
		}

		// A pCenter name on a thread without a parent, or a name matching none of these forms,
		// leaves rUN null, and nothing is added.
		String rUN = null;
		if(StringUtil.isContains(ouUN, "OU=2_my")){
			rUN = task.getOrgOrOUUN(dLevel);
		}
		else if(StringUtil.isContains(ouUN, "_creator")){
			rUN = process.getOrgOrOUUN(dLevel);
		}
		else if(StringUtil.isContains(ouUN, "_center")){
			rUN = thread.getOrgOrOUUN(dLevel);
		}
		else if(StringUtil.isContains(ouUN, "_tCenter")){
			if(thread.isMainThread()){
				rUN = thread.getOrgOrOUUN(dLevel);
			}
			else{
				rUN = process.getMainThread().getOrgOrOUUN(dLevel);
			}
		}
		else if(StringUtil.isContains(ouUN, "_pCenter")){
			HP_Thread pThread = thread.getParentThread();
			if(pThread!=null){
				rUN = pThread.getOrgOrOUUN(dLevel);
			}
		}


		if(StringUtil.isNotNullEmptyStr(rUN)){
			resultList.add(rUN);
		}

		return resultList;
	}

	/**
	 * 根据用户组和组织单元的信息，包括特殊用户和组织单元，获取正常的用户和非标准用户
	 * @param session
	 * @param usInfo
	 * @param theUser
	 * @param process
	 * @param thread
	 * @param task
	 * @return
	 */
	private static UserAndNoneUserList getUserAndNoneUserList(Session session, UserScopeInfo usInfo, UserCtrlInfo theUser, HP_Process process, HP_Thread thread, HP_Task task,List receiverList,String theOUByApp,String theUserByApp){
		// Only the first group name is used. hasGroup and hasOU additionally require the first
		// entry to be non-empty, while gN and oN count all entries.
		String[] gArray = usInfo.getGroupArray();
		String[] oArray = null;
		int gN = ArrayUtil.getArraySize(gArray);
		boolean hasGroup = false;
		if((gN>0) && StringUtil.isNotNullEmptyStr(gArray[0])){
			hasGroup = true;
		}

		oArray = usInfo.getOrgUnitArray();
		int oN = ArrayUtil.getArraySize(oArray);
		boolean hasOU = false;
		if((oN>0) && StringUtil.isNotNullEmptyStr(oArray[0])){
			hasOU = true;
		}

		// A scope with neither groups nor units yields null rather than an empty holder.
		if(gN==0&&oN==0){
			return null;
		}


		StringBuffer sb = new StringBuffer();
		UserAndNoneUserList unuList = new UserAndNoneUserList();
		List resultList = null;


		// The select and from clauses are shared. The group branch completes the where clause with
		// a subquery, and the unit branch appends its conditions after 'where'.
		sb.append("select ");
		appendHQLNewUserResult(sb, "user");
		sb.append(" from ");
		sb.append(EFlowHBUtil.getClassName(EFlowTagType.USER));
		sb.append(" as user where");



		if(hasGroup){
			String gName = gArray[0];

			//是一般的用户组
			if(!EFlowConst.isSpecialGroupOrOU(gName)){
				// Plain group: selects the users whose id appears in group-user rows belonging to
				// the group with this unique name.
				sb.append(" (user.id in(select gu.userId from ").append(HGroupUser.class.getName()).append(" as gu where gu.group in ( from ").append(HGroup.class.getName()).append(" as group where group.uniqueName='").append(gName).append("')))");

				Query query = session.createQuery(sb.toString());
				resultList = query.list();
			}
			else{
				resultList = new ArrayList<UserResult>();
				// '3_receiver' takes the passed receiver list as it is. The other special names
				// match addSpecialGroupUserToList, but here each is guarded against a null thread
				// or task, and topCenter always reads the process's main thread.
				if(gName.equals("G=3_receiver/O=special") && !MiscUtil.isNullOrEmptyCollection(receiverList)){
					resultList.addAll(receiverList);
				}
				else if(gName.equals("G=1_creator/O=special")){
					UserResult ur = process.toUserResult();
					resultList.add(ur);
				}else if(gName.equals("G=1_center/O=special") && thread!=null){
					resultList.add(thread.toUserResult());
				}
				else if(gName.equals("G=1_topCenter/O=special") && thread!=null){
					resultList.add(process.getMainThread().toUserResult());
				}
				else if(gName.equals("G=1_parentCenter/O=special") && thread!=null){
					HP_Thread pThread = thread.getParentThread();
					if(pThread!=null){
						resultList.add(pThread.toUserResult());
					}
				}
				else if(gName.equals("G=2_mySender/O=special") && task!=null){
					HP_Task byTask = task.getByTask();
					if(byTask!=null){
						resultList.add(byTask.toUserResult());
					}
				}
				else if(gName.equals("G=2_curUser/O=special") && task!=null){
					resultList.add(task.toUserResult());
				}
				//2_theUser
				else if(gName.startsWith("G=2_theUser")){
					String theUserNode = "User"+StringUtil.getLeftString(StringUtil.getRightString(gName, "G=2_theUser"), "/");

					String appUser = StringUtil.getXMLNodeValue(theUserByApp, theUserNode);
					if(StringUtil.isNotNullEmptyStr(appUser)){
						List theUserList = StringUtil.splitToList(appUser, ";");
						StringBuffer auSB = new StringBuffer(200);

						auSB.append("select ");
						appendHQLNewUserResult(auSB, "user");
						auSB.append(" from ").append(HUser.class.getName()).append(" as user");
						auSB.append(" where user.uniqueName in (:uns)");

						Query auQuery = session.createQuery(auSB.toString());
						auQuery.setParameterList("uns", theUserList);
						resultList.addAll(auQuery.list());
					}
				}
			}

			// Without units, the group result is final.
			if(!hasOU){
				return unuList.setUserList(resultList);
			}
		}


		// The default department level comes from the application of the thread's flow, so the
		// unit path needs a non-null thread.
		String flowUN = thread.getFlowUN();
		String appUN = ETagUtil.getParentStr(flowUN);
		AppInfo appInfo = EFlowCache.getAppInfo(appUN);
		int dLevel = appInfo.getDepartmentLevel();

		//循环每个OU，并加入到条件列表中去
		OOUConditionList ocList = new OOUConditionList();

		for(int i=0;i<oN;i++){
			addOOUCondition(ocList, oArray[i], theUser, process, thread, task,theOUByApp,dLevel);
		}

		//有用户组时用组织单元条件过滤用户组结果
		if(gN>0){
			// When groups were given, the unit conditions filter the group result in memory
			// through handleUserResultList, and no unit query runs.
			ocList.handleUserResultList(resultList);
			return unuList.setUserList(resultList);
		}

		// Each condition becomes a parenthesised clause, and clauses are joined by 'and'. A name
		// starting with the O tag type's name and '=' is matched on user.uniqueName, any other
		// name on user.orgUnitUN, as a suffix through a bound parameter. For example, include X
		// and exclude Y give (user.orgUnitUN like :ouc0 and user.orgUnitUN not like :ouc1), with
		// ouc0='%X' and ouc1='%Y'.
		Iterator it = ocList.getIterator();
		boolean b = false;
		int pIdx = 0;
		Map<String, String> likeParas = new HashMap<String, String>();
		while(it.hasNext()){
			OOUCondition oc = (OOUCondition)it.next();
			if(b==false){
				b = true;
			}
			else{
				sb.append(" and");
			}
			sb.append(" (");
			String in = oc.getIncludeUN();
			String ex = oc.getExcludeUN();
			boolean bIn = false;
			if(StringUtil.isNotNullEmptyStr(in)){
				String pName = "ouc" + (pIdx++);
				if(in.startsWith(EFlowTagType.O.name+"=")){
					sb.append("user.uniqueName like :").append(pName);
				}
				else{
					sb.append("user.orgUnitUN like :").append(pName);
				}
				likeParas.put(pName, "%" + in);

				bIn = true;
			}

			if(StringUtil.isNotNullEmptyStr(ex)){
				if(bIn){
					sb.append(" and ");
				}
				String pName = "ouc" + (pIdx++);
				if(ex.startsWith(EFlowTagType.O.name+"=")){
					sb.append("user.uniqueName not like :").append(pName);
				}
				else{
					sb.append("user.orgUnitUN not like :").append(pName);
				}
				likeParas.put(pName, "%" + ex);
			}

			sb.append(")");
		}

		// With no conditions, an empty user list is returned, so a unit name that resolves to
		// nothing never selects every user.
		if(!b){
			return unuList.setUserList(new ArrayList<UserResult>());
		}

		// The like values are bound as parameters under their generated names ouc0, ouc1 and so
		// on, in the order the clauses were written.
		Query query = session.createQuery(sb.toString());
		for(Map.Entry<String, String> e : likeParas.entrySet()){
			query.setString(e.getKey(), e.getValue());
		}
		return unuList.setUserList(query.list());
	}


	/**
	 * Resolves the user scopes of a reader or editor authority into UserResult objects. With no
	 * scopes, it returns null when isNullOK is set and the receiver list unchanged otherwise. Unit
	 * names containing '_receiver' are replaced by the units, at the named level, that the
	 * receivers belong to. Each rewritten scope is then resolved, and the results are merged
	 * without duplicates.
	 */
	public static List getAuthUserList(Session session, UserCtrlInfo theUser, HP_Process process, HP_Thread thread, HP_Task task, List receiverList, List userScopeList, Map excluedMap, int departmentLevel, boolean isNullOK){
		if(MiscUtil.isNullOrEmptyCollection(userScopeList)){
			if(isNullOK){
				return null;
			}
			else{
				return receiverList;
			}
		}

		//特殊部门处理
		List resultList = new ArrayList();

		boolean rOrg = false;
		boolean rOU1 = false;
		boolean rOU2 = false;
		boolean rOU3 = false;
		boolean rOU4 = false;
		boolean rOU5 = false;
		boolean rOU6 = false;
		boolean rOU7 = false;

		Iterator it = null;
		List rOrgList,rOU1List,rOU2List,rOU3List,rOU4List,rOU5List,rOU6List,rOU7List;

		rOrgList=new ArrayList();rOU1List=new ArrayList();rOU2List=new ArrayList();rOU3List=new ArrayList();rOU4List=new ArrayList();rOU5List=new ArrayList();rOU6List=new ArrayList();rOU7List=new ArrayList();



		// First pass: note which levels the '_receiver' unit names ask for. It needs a non-empty
		// receiver list; without one no level is flagged, and '_receiver' entries later expand to
		// nothing.
		if(!MiscUtil.isNullOrEmptyCollection(receiverList)){
			it = userScopeList.iterator();
			while(it.hasNext()){
				XUserScope us = (XUserScope)it.next();
				UserScopeInfo usInfo = us.getScope();
				String[] sa = usInfo.getOrgUnitArray();
				int oN = ArrayUtil.getArraySize(sa);

				//是否取回某一组织

				for(int i=0;i<oN;i++){
					String ou = sa[i];
					if(StringUtil.isContains(ou, "_receiver")){
						if(StringUtil.isContains(ou,"Org")){
							rOrg = true;
						}
						else if(StringUtil.isContains(ou,"OU1")){
							rOU1 = true;
						}
						else if(StringUtil.isContains(ou,"OU2")){
							rOU2 = true;
						}
						else if(StringUtil.isContains(ou,"OU3")){
							rOU3 = true;
						}
						else if(StringUtil.isContains(ou,"OU4")){
							rOU4 = true;
						}
						else if(StringUtil.isContains(ou,"OU5")){
							rOU5 = true;
						}
						else if(StringUtil.isContains(ou,"OU6")){
							rOU6 = true;
						}
						else if(StringUtil.isContains(ou,"OU7")){
							rOU7 = true;
						}
						else if(StringUtil.isContains(ou,"OU")){
							// A bare 'OU' uses departmentLevel. Explicit names are tested in the
							// order Org, OU1 to OU7, and the first match wins. A department level
							// above 7 flags nothing.
							if(departmentLevel==0){
								rOrg = true;
							}
							else if(departmentLevel==1){
								rOU1 = true;
							}
							else if(departmentLevel==2){
								rOU2 = true;
							}
							else if(departmentLevel==3){
								rOU3 = true;
							}
							else if(departmentLevel==4){
								rOU4 = true;
							}
							else if(departmentLevel==5){
								rOU5 = true;
							}
							else if(departmentLevel==6){
								rOU6 = true;
							}
							else if(departmentLevel==7){
								rOU7 = true;
							}
						}
					}
				}

			}


		}

		// Second pass: for every flagged level, collect the distinct units of the receivers'
		// parent paths. Empty ancestors are skipped at the OU levels.
		if(rOrg||rOU1||rOU2||rOU3||rOU4||rOU5||rOU6||rOU7){
			it = receiverList.iterator();
			while(it.hasNext()){
				AbsHasUserAndUserParent obj = (AbsHasUserAndUserParent)it.next();
				if(rOrg){
					String o = ETagUtil.getFirstUNByType(obj.getUserParentUN(), EFlowTagType.O.name);
					if(!rOrgList.contains(o)){
						rOrgList.add(o);
					}
				}

				if(rOU1){
					String ou1 = ETagUtil.getAncestorUN(obj.getUserParentUN(), 1, true);
					if(StringUtil.isNotNullEmptyStr(ou1)){
						if(!rOU1List.contains(ou1)){
							rOU1List.add(ou1);
						}
					}
				}

				if(rOU2){
					String ou2 = ETagUtil.getAncestorUN(obj.getUserParentUN(), 2, true);
					if(StringUtil.isNotNullEmptyStr(ou2)){
						if(!rOU2List.contains(ou2)){
							rOU2List.add(ou2);
						}
					}
				}

				if(rOU3){
					String ou3 = ETagUtil.getAncestorUN(obj.getUserParentUN(), 3, true);
					if(StringUtil.isNotNullEmptyStr(ou3)){
						if(!rOU3List.contains(ou3)){
							rOU3List.add(ou3);
						}
					}
				}

				if(rOU4){
					String ou4 = ETagUtil.getAncestorUN(obj.getUserParentUN(), 4, true);
					if(StringUtil.isNotNullEmptyStr(ou4)){
						if(!rOU4List.contains(ou4)){
							rOU4List.add(ou4);
						}
					}
				}

				if(rOU5){
					String ou5 = ETagUtil.getAncestorUN(obj.getUserParentUN(), 5, true);
					if(StringUtil.isNotNullEmptyStr(ou5)){
						if(!rOU5List.contains(ou5)){
							rOU5List.add(ou5);
						}
					}
				}

				if(rOU6){
					String ou6 = ETagUtil.getAncestorUN(obj.getUserParentUN(), 6, true);
					if(StringUtil.isNotNullEmptyStr(ou6)){
						if(!rOU6List.contains(ou6)){
							rOU6List.add(ou6);
						}
					}
				}

				if(rOU7){
					String ou7 = ETagUtil.getAncestorUN(obj.getUserParentUN(), 7, true);
					if(StringUtil.isNotNullEmptyStr(ou7)){
						if(!rOU7List.contains(ou7)){
							rOU7List.add(ou7);
						}
					}
				}
			}
		}



		// Third pass: rebuild each scope with the same groups, replacing each '_receiver' unit by
		// the units collected for its level, as read by getSpecialDepartmentLevel. A level outside
		// 0 to 7 drops the entry.
		it = userScopeList.iterator();
		XUserScope us = null;
		UserScopeInfo usInfo = null;

		while(it.hasNext()){
			us = (XUserScope)it.next();
			usInfo = us.getScope();

			UserScopeInfo newUS = new UserScopeInfo();

			//处理组
			String[] gArray = usInfo.getGroupArray();
			if(!ArrayUtil.isNullOrEmptyArray(gArray)){
				newUS.setGroupArray(gArray);
			}

			//处理组织单元
			String[] oArray = usInfo.getOrgUnitArray();



			// Non-receiver unit names are copied unchanged and keep their position in the scope.
			if(!ArrayUtil.isNullOrEmptyArray(oArray)){
				int n = oArray.length;
				List<String> oList = new ArrayList<String>();

				for(int i=0;i<n;i++){
					String ou = oArray[i];
					if(StringUtil.isContains(ou, "_receiver")){

						List list = null;
						int l = getSpecialDepartmentLevel(ou, departmentLevel);

						if(l==0){
							list = rOrgList;
						}
						else if(l==1){
							list = rOU1List;
						}
						else if(l==2){
							list = rOU2List;
						}
						else if(l==3){
							list = rOU3List;
						}

						else if(l==4){
							list = rOU4List;
						}

						else if(l==5){
							list = rOU5List;
						}

						else if(l==6){
							list = rOU6List;
						}
						else if(l==7){
							list = rOU7List;
						}

						// Calling removeAll before addAll keeps each collected unit once, even
						// when two '_receiver' names map to the same level.
						if(list!=null){
							//去重
							oList.removeAll(list);
							oList.addAll(list);
						}
					}
					else{
						oList.add(ou);
					}
				}

				oArray = oList.toArray(ArrayUtil.STRING_ARRAY_EMPTY);
				newUS.setOrgUnitArray(oArray);
			}

			// The receivers are passed on for the '3_receiver' group. Both application XML
			// arguments are null on this path.
			UserAndNoneUserList uunList = getUserAndNoneUserList(session, newUS, theUser, process, thread, task, receiverList, null,null);

			if(uunList!=null&&!MiscUtil.isNullOrEmptyCollection(uunList.getUserList())){
				// removeAll followed by addAll keeps each user once across scopes, using
				// UserResult equality, and moves a repeated user to the end of the list.
				resultList.removeAll(uunList.getUserList());

				resultList.addAll(uunList.getUserList());
			}

		}

		return resultList;
	}


	/**
	 * Decides whether an undone task falls inside a deputy or wait scope. The task must lie under
	 * the given thread (its ancestor thread ids contain that thread's id) and be DOING or WAIT.
	 * The current task itself yields booleanWhenCurTask. ALL accepts every other such task,
	 * SAMETASK those created by the same action, and the organisation scopes compare the two
	 * users' parent paths.
	 */
	private static boolean isDeputyOrWaitTask(HP_Task curTask, HP_Task task, HP_Thread thread, DeputyWaitScope scope, int departmentLevel, boolean booleanWhenCurTask){
		//不在当前流程下
		if(!StringUtil.isContains(task.getAncestorThreadId(), thread.getId())){
			return false;
		}

		if(task.getState()!=TaskState.DOING&&task.getState()!=TaskState.WAIT){
			return false;
		}

		if(curTask.getId().equals(task.getId())){
			return booleanWhenCurTask;
		}
		else {
			if(scope==DeputyWaitScope.ALL){
				return true;
			}

			if(scope ==DeputyWaitScope.SAMETASK){
				return StringUtil.isStringEqual(curTask.getByActionId(), task.getByActionId());
			}
			else{
				String p1 = curTask.getUserParentUN();
				String p2 = task.getUserParentUN();

				// Counts matching path segments from the root end and accepts when more than
				// departmentLevel match; MYORG, MYOU1 and MYOU2 fix the level at 0, 1 and 2. For
				// 'OU=A/OU=X/O=C' against 'OU=B/OU=X/O=C' at level 1, O=C and OU=X match, giving
				// count 2 > 1, so the result is true. At level 2 the next segments differ, count
				// stays 2, and the result is false.
				String[] sa1 = StringUtil.split(p1, "/");
				String[] sa2 = StringUtil.split(p2, "/");
				int n1 = sa1.length;
				int n2 = sa2.length;

				if(scope == DeputyWaitScope.MYORG){
					departmentLevel = 0;
				}
				else if(scope == DeputyWaitScope.MYOU1){
					departmentLevel = 1;
				}
				else if(scope == DeputyWaitScope.MYOU2){
					departmentLevel = 2;
				}

				int count = 0;

				int i1, i2;
				i1 = n1 - 1;
				i2 = n2 - 1;

				String s1,s2;
				boolean done = false;
				while(!done){
					s1 = sa1[i1];
					s2 = sa2[i2];

					if(s1.equals(s2)){
						count ++;
						i1--;
						i2--;
						if(i1<0||i2<0){
							break;
						}

						if(count>departmentLevel){
							break;
						}

					}
					else{
						break;
					}
				}

				if(count>departmentLevel){
					return true;
				}
				else{
					return false;
				}
			}
		}
	}

	/**
	 * 根据level获取线程
	 * @param process
	 * @param thread
	 * @param level
	 * @return
	 */
	public static HP_Thread getThreadByLevel(HP_Process process, HP_Thread thread, FlowLevelType level){
		// Maps a flow level to a thread: the current thread, its parent thread, or the process's
		// main thread. Any other level falls back to the current thread.
		if(level ==  FlowLevelType.CURRENT_FLOW){
			return thread;
		}
		else if(level==FlowLevelType.PARENT_FLOW){
			return thread.getParentThread();
		}
		else if(level==FlowLevelType.TOP_FLOW){
			return process.getMainThread();
		}
		else{
			return thread;
		}
	}

	/**
	 * Returns the unique name and display name of the grouping key used to split subflows. For
	 * USER these are the user's own names.
	 */
	public static String[] getSplitMark(AbsHasUserAndUserParent obj, OrgOUUserLevel splitType, int deptLevel){
		String[] r = new String[2];
		r[0] = "";r[1] = "";

		if(splitType == OrgOUUserLevel.USER){
			r[0] = obj.getUserUniqueName();
			r[1] = obj.getUserName();

			return r;
		}

		// ORG, OU1 and OU2 fix the level at 0, 1 and 2; any other split type uses the given
		// deptLevel.
		if(splitType == OrgOUUserLevel.ORG){
			deptLevel = 0;
		}
		else if(splitType == OrgOUUserLevel.OU1){
			deptLevel = 1;
		}
		else if(splitType == OrgOUUserLevel.OU2){
			deptLevel = 2;
		}

		r[0] = obj.getOrgOrOUUN(deptLevel);
		r[1] = obj.getOrgOrOUName(deptLevel);
		return r;
	}

	/**
	 * 根据范围取得组织单元名称末尾的若干级路径
	 * @param ooUN
	 * @param scope
	 * @param appDepartmentLevel
	 * @return
	 */
	public static String getLevelOOPost(String ooUN, DeputyWaitScope scope, int appDepartmentLevel){
		// Returns the last deputyScope+1 '/' segments of the path, with a leading '/'. For
		// example, 'OU=A/OU=X/O=C' with MYOU1 gives '/OU=X/O=C', and with MYORG gives '/O=C'.
		String post = null;

		String[] sa = StringUtil.split(ooUN, "/");
		int deputyScope = appDepartmentLevel;

		if(scope == DeputyWaitScope.MYORG){
			deputyScope = 0;
		}
		else if(scope == DeputyWaitScope.MYOU1){
			deputyScope = 1;
		}
		else if(scope == DeputyWaitScope.MYOU2){
			deputyScope = 2;
		}

		int n = ArrayUtil.getArraySize(sa);



		// A scope above 4, or a path with too few segments for the scope, leaves the result null.
		if ((n > 0) && (deputyScope == 0)) {
			post = new StringBuilder("/").append(sa[(n - 1)]).toString();
		} else if ((n > 1) && (deputyScope == 1)) {
			post = new StringBuilder("/").append(sa[(n - 2)]).append("/").append(sa[(n - 1)]).toString();
		} else if ((n > 2) && (deputyScope == 2)) {
			post = new StringBuilder("/").append(sa[(n - 3)]).append("/").append(sa[(n - 2)]).append("/").append(sa[(n - 1)]).toString();
		} else if ((n > 3) && (deputyScope == 3)) {
			post = new StringBuilder("/").append(sa[(n - 4)]).append("/").append(sa[(n - 3)]).append("/").append(sa[(n - 2)]).append("/").append(sa[(n - 1)]).toString();
		} else if ((n > 4) && (deputyScope == 4)) {
			post = new StringBuilder("/").append(sa[(n - 5)]).append("/").append(sa[(n - 4)]).append("/").append(sa[(n - 3)]).append("/").append(sa[(n - 2)]).append("/").append(sa[(n - 1)]).toString();
		}
		return post;
	}


	/**
	 * Copies the unique name, type and name from the act definition. Non-null paras replace the
	 * definition's parameter map entirely; the two are not merged.
	 */
	public static ActResultCtrl newActResultCtrlByXAct(XAct xAct, ActInfo actInfo, EPropertyMap paras){
		ActResultCtrl arCtrl = new ActResultCtrl();
		arCtrl.setUniqueName(xAct.getUniqueName());
		arCtrl.setType(xAct.getType());
		arCtrl.setName(xAct.getName(actInfo));

		//判断参数来源，如果不为空则取该参数，否则取为定义的参数
		if(paras==null){
			arCtrl.setParameters(xAct.getParaMap());
		}
		else{
			arCtrl.setParameters(paras);
		}

		return arCtrl;
	}

	/**
	 * allPre 所有前续评论
	 * anyPre 任意一个前续评论
	 * @param session
	 * @param theUser
	 * @param process
	 * @param task
	 * @param check
	 * @param appInfo
	 * @param preCommentCCList
	 * @param lr
	 * @return
	 */
	private static boolean preCommentCheck(Session session, UserCtrlInfo theUser, HP_Process process, HP_Task task, XCommentCheck check, AppInfo appInfo, List<String> preCommentCCList, LogicRelation lr){
		// Without pre-comment columns the check passes. Otherwise each column becomes its own
		// one-column check that keeps the original scope and current-task flag.
		if(MiscUtil.isNullOrEmptyCollection(preCommentCCList)){
			return true;
		}

		boolean ccOK = false;
		if(lr==LogicRelation.AND){
			ccOK = true;
		}

		Iterator it = preCommentCCList.iterator();
		XCommentCheck tmpCheck = null;
		boolean thisOK = false;

		while(it.hasNext()){
			String ccUN = (String)it.next();
			// Under AND the result starts true and the loop stops at the first failing column.
			// Under OR it starts false and stops at the first passing column.
			tmpCheck = new XCommentCheck();
			tmpCheck.setJustCurTask(check.isJustCurTask());
			tmpCheck.setScope(check.getScope());
			tmpCheck.setColumnUNList(ccUN);

			thisOK = commentCheck(session, theUser, process, task, tmpCheck, appInfo);

			if(!thisOK){
				if(lr==LogicRelation.AND){
					ccOK = false;
					break;
				}
				else{
					continue;
				}
			}
			else{
				if(lr==LogicRelation.OR){
					ccOK = true;
					break;
				}
				else{
					continue;
				}
			}

		}

		return ccOK;
	}


	/**
	 * Counts comments on the process that hold text, either flagged as long comments or with a
	 * non-null comment string, and returns true when at least one exists.
	 */
	private static boolean commentCheck(Session session, UserCtrlInfo theUser, HP_Process process, HP_Task task, XCommentCheck check, AppInfo appInfo){
		StringBuffer qSB = new StringBuffer();

		qSB.append("select count(*) from ").append(HP_Comment.class.getName()).append(" as comment where");
		qSB.append(" comment.processId='").append(process.getId());

		qSB.append("' and (comment.longCommentFlagInt = 1 or comment.commentString is not null)");


		//按用户范围
		CommentCheckScope scope = check.getScope();

		// MYOWN limits the count to comments on theUser's tasks, and to the current task alone
		// when the check asks for it and a task is given.
		if(scope!=CommentCheckScope.ALL){
			if(check.getScope() == CommentCheckScope.MYOWN){
				if(check.isJustCurTask()&&(task!=null)){
					qSB.append(" and comment.taskId='").append(task.getId()).append("'");
				}
				qSB.append(" and comment.task.userUniqueName='").append(theUser.getUserInfo().getUniqueName()).append("'");
			}
			else{
				// The other non-ALL scopes limit the count to tasks whose user parent path ends
				// with theUser's unit at the scope's level: MYORG 0, MYOU1 1, MYOU2 2, otherwise
				// the application's level. A user with no unit at that level fails the check
				// without any query.
				int dLevel = appInfo.getDepartmentLevel();
				if(scope == CommentCheckScope.MYORG){
					dLevel = 0;
				}
				else if(scope == CommentCheckScope.MYOU1){
					dLevel = 1;
				}
				else if(scope == CommentCheckScope.MYOU2){
					dLevel = 2;
				}

				String ou = theUser.getOOUUniqueName(dLevel);
				if(ou==null){
					return false;
				}
				if(ou!=null){
					qSB.append(" and comment.task.userParentUN like '%").append(ou).append("'");
				}
			}
		}


		//评论列的范围
		if(!MiscUtil.isNullOrEmptyCollection(check.getColumnUNList())){
			// A non-empty column list restricts the count to those comment columns, written as a
			// quoted in-list.
			qSB.append(" and comment.commentColumnUN in(");
			MiscUtil.implodeCollectionEx(qSB, check.getColumnUNList(), "'", "'", ",");
			qSB.append(")");
		}

		Query q = session.createQuery(qSB.toString());

		// count(*) always returns one row, so the cast result is non-null, and zero means no
		// matching comment.
		Long i = (Long)q.uniqueResult();
		if(i.longValue()==0){
			return false;
		}
		else{
			return true;
		}
	}


	/**
	 * Evaluates a step's comment checks under the list's AND or OR relation; a null list passes.
	 * Checks without columns are skipped, so if every check lacks columns an AND list passes and
	 * an OR list fails.
	 */
	public static boolean commentCheck(Session session, UserCtrlInfo theUser, HP_Process process, HP_Task task, XCommentCheckList ccList, AppInfo appInfo, List<String> preCommentCCList){
		if(ccList==null){
			return true;
		}

		boolean ccOK = false;
		if(ccList.getRelation()==LogicRelation.AND){
			ccOK = true;
		}


		Iterator checkIt = ccList.getCheckList().iterator();
		XCommentCheck check = null;
		boolean thisOK = false;

		while(checkIt.hasNext()){
			check = (XCommentCheck)checkIt.next();
			// The first column decides the mode. 'allPre' or 'anyPre', in any letter case, switch
			// to the pre-comment columns supplied by the caller, and the check's other columns are
			// then ignored.
			if(MiscUtil.isNullOrEmptyCollection(check.getColumnUNList())){
				continue;
			}

			//如果第一个评论列是allPre,也就是所有前续
			//anyPre 任意一个
			thisOK = false;
			String firstCC = check.getColumnUNList().get(0).toString();
			if(ALL_PRE_COMMENT_CC.equalsIgnoreCase(firstCC)||ANY_PRE_COMMENT_CC.equalsIgnoreCase(firstCC)){
				LogicRelation lr = LogicRelation.AND;
				if(ANY_PRE_COMMENT_CC.equalsIgnoreCase(firstCC)){
					lr = LogicRelation.OR;
				}
				thisOK = preCommentCheck(session, theUser, process, task, check, appInfo, preCommentCCList,lr);
			}
			else{

				thisOK = commentCheck(session, theUser, process, task, check, appInfo);
			}

			// The same short-circuit rule as preCommentCheck: the first failure ends an AND list,
			// and the first success ends an OR list.
			if(!thisOK){
				if(ccList.getRelation()==LogicRelation.AND){
					ccOK = false;
					break;
				}
				else{
					continue;
				}
			}
			else{
				if(ccList.getRelation()==LogicRelation.OR){
					ccOK = true;
					break;
				}
				else{
					continue;
				}
			}

		}

		return ccOK;
	}



	/**
	 * 执行流程文件中定义的操作
	 * @param sw
	 * @param theUser
	 * @param actId
	 * @param actInfo
	 * @param receiverList
	 * @param paras
	 * @param now
	 * @return
	 */
	public static IResult actAction(ActResultListCtrl arListCtrl, HBSessionWrapper sw, ESession es, UserCtrlInfo theUser, CurProcessState curState, String actId, ActInfo actInfo, List receiverList, List noneUserList, EPropertyMap paras, Date now){
		// Every entity comes from curState and is changed in the caller's session; nothing is
		// committed here. Some failure returns happen after a new step has already been saved, so
		// a caller that gets a failure must roll back.
		Session session = sw.getSession();

		ProcessChangeCtrl pcCtrl = arListCtrl.getProcessChangeCtrl();

		AppInfo appInfo = curState.getAppInfo();
		HP_Process process = curState.getProcess();
		HP_Thread curThread = curState.getCurThread();
		HP_Step curStep = curState.getCurStep();
		HP_Task curTask = curState.getCurTask();
		FlowInfoCache flowCache = curState.getFlowCache();


		// The act is looked up in the definition version recorded on the current thread, not
		// necessarily the latest one.
		XFlow xFlow = flowCache.getFlowDefine(curThread.getFlowVersion());
		XAct xAct = xFlow.getActById(actId);
		if(xAct==null){
			return SGResult.newFailureResult("在流程『"+curState.getFlowUN()+"』中找不到操作『"+actId+"』");
		}

		String receiverString = null;
		// Only SEND acts produce a post message and a receiver string; for every other act type
		// receiverString stays null.
		if(xAct.getType() == ActType.SEND){
			XSend xSend = xAct.getSend();

			int departmentLevel = appInfo.getDepartmentLevel();

			//增加流程日志中的发送信息
			String postMsg = genMsgByPatternAndUserNoneUserList(xSend.getPostMsg(), receiverList, noneUserList,departmentLevel);

			if(StringUtil.isNotNullEmptyStr(postMsg)){
				// A new post message is appended to any earlier one on a new line, so several acts
				// in one call accumulate their messages.
				arListCtrl.setPostMsg(StringUtil.isNotNullEmptyStr(arListCtrl.getPostMsg())?arListCtrl.getPostMsg()+"\n"+postMsg:postMsg);
			}

			receiverString = genActionRecordReceiverString(receiverList, noneUserList, departmentLevel);

		}

		// The act is recorded in the result list handed to the application, with the non-user
		// receivers attached.
		ActResultCtrl arCtrl = newActResultCtrlByXAct(xAct, actInfo, paras);
		arCtrl.addToNoneUserList(noneUserList);
		arListCtrl.getActResultList().add(arCtrl);


		String goalStepCode = xAct.getGoalStep();
		HP_Step newStep = null;
		XStep goalXStep = null;
		FlowInfoCache subflowCache = null;
		int subflowVersion = 1;
		XFlow xSubflow = null;

		//环节新名称，新名称可能不同于默认名称
		String newThreadStepCode = null;
		String newThreadStepName = null;

		HP_Thread goalThread = null;
		// goalThread is chosen by the act's goal flow level and stays the current thread for
		// CURRENT_FLOW.
		XFlow goalXFlow = null;



		//目标线程
		goalThread = getThreadByLevel(process, curThread, xAct.getGoalFlow());

		//获取到目标环节的信息
		if(xAct.getGoalFlow() != FlowLevelType.CURRENT_FLOW){
			// For a parent or top goal flow, the goal definition comes from that thread's flow and
			// version. The goal step code becomes the parent step code that the act's goal step
			// maps to in that flow.
			goalXFlow = EFlowCache.getFlowDeine(goalThread.getFlowUN(), goalThread.getFlowVersion());
			goalStepCode = xFlow.getStepByCode(xAct.getGoalStep()).getParentStepCode(goalThread.getFlowUN());
		}



		//操作的目标环节可能是空,或者目标跟当前环节一样，就还保持原状
		if(StringUtil.isNotNullEmptyStr(goalStepCode) && !goalStepCode.equals(curState.getCurStepCode())){

			// This block is reached only for a non-empty goal that differs from the current step
			// code. Otherwise newStep and goalXStep stay null, and that later means tasks are
			// created on the current step.
			if(goalXFlow!=null){
				goalXStep = goalXFlow.getStepByCode(goalStepCode);
			}
			else{
				goalXStep = xFlow.getStepByCode(goalStepCode);
			}

			if(goalXStep==null){
				return SGResult.newFailureResult("没有找到目标环节『"+goalStepCode+"』的定义");
			}


			//环节可能不存在
			newStep = (HP_Step)goalThread.getStepMap().get(goalStepCode);

			// A step row is created and saved only the first time the goal thread reaches this
			// code; later visits reuse it from the thread's step map.
			if(newStep==null){
				newStep = HP_Step.createStep(process, goalThread, goalStepCode, goalXStep.getName());
				session.save(newStep);
				goalThread.getStepMap().put(goalStepCode, newStep);
			}

			//如果有组，则以组为准，否则以环节为准
			XStepGroup xStepGroup = goalXStep.getStepGroup();
			// When the goal step belongs to a step group, threads and the process show the group's
			// code and name instead of the step's own.
			if(xStepGroup!=null){
				newThreadStepCode = xStepGroup.getCode();
				newThreadStepName = xStepGroup.getName();
			}
			else{
				newThreadStepCode = goalXStep.getCode();
				newThreadStepName = goalXStep.getName();
			}


			//要执行下一环节时，查看是否有子流程
			if(goalXStep.getStepType()==StepType.SUBFLOW){
				// A subflow goal step is refused for COMMON acts. It also needs the subflow's
				// cache and the definition for the version named in the step. subflowCache,
				// subflowVersion and xSubflow feed the thread creation further below.
				if(xAct.getType() == ActType.COMMON){
					return SGResult.newFailureResult("普通操作引发的环节不能是子流程");
				}


				String subflowUN = goalXStep.getSubflow().getUniqueName();



				subflowCache = EFlowCache.getFlowCache(subflowUN);
				if(subflowCache==null){

					return SGResult.newFailureResult("没有在缓存中找到流程『"+subflowUN+"』");
				}

				subflowVersion = goalXStep.getSubflow().getFlowVersion();


				xSubflow = subflowCache.getFlowDefine(subflowVersion);
				if(xSubflow==null){
					return SGResult.newFailureResult("流程『"+subflowUN+"』没有进行具体的定义");
				}
			}

		}


		//需要更新的对象标记
		boolean updateProcess = false;
		boolean updateCurThread = false;
		boolean updateCurTask = false;
		boolean updateGoalThread = false;

		// The action record is created here but saved only at one of the return points below,
		// after its flags have been set.
		HP_Action newAction = HP_Action.createAction(es, theUser, process, curThread, curStep, curTask, xAct, actInfo, now);

		pcCtrl.setRemoveFromEditor(xAct.isRemoveFromEditor());
		pcCtrl.setRemoveFromTodoList(xAct.isRemoveFromTodoList());

		//当前用户从编辑列表中去除，则当前任务完成
		if(xAct.isRemoveFromEditor()){
			// Removing the actor from the editors closes the current task, with an end time taken
			// from DateTimeUtil.getNow rather than from now.
			curTask.setState(TaskState.DONE);
			curTask.setEndedTime(DateTimeUtil.getNow());
			updateCurTask = true;
		}


		//修改中心流程信息
		XCenter xCenter = xAct.getCenter();
		// A center setting makes theUser the center user of the thread at the configured level,
		// and that thread is saved immediately.
		if(xCenter!=null&&xCenter.isSetCenter()){
			HP_Thread tThread = getThreadByLevel(process, curThread, xCenter.getFlowLevelType());
			tThread.setUserAndUserParent(theUser);
			session.save(tThread);
		}



		//代办处理
		Set undoneTaskSet = process.getUndoneTaskSet();


		// undoneTaskMap collects, by user unique name, the tasks still open after this act. The
		// current task is in it unless the actor leaves the editors.
		Map<String, HP_Task> undoneTaskMap = new HashMap<String, HP_Task>();
		Iterator it = null;
		if(!xAct.isRemoveFromEditor()){
			undoneTaskMap.put(curTask.getUserUniqueName(), curTask);
		}

		// Without a deputy setting this stays true. With one, it turns false as soon as another
		// open task of the current thread is found, and it gates the return to the parent flow.
		boolean taskOfCurThreadDone = true;

		XDeputy xDeputy = xAct.getDeputy();
		if(xDeputy!=null){
			AbolishCtrl abolishInfo = new AbolishCtrl();
			abolishInfo.setRemoveTodo(xDeputy.getRemoveTodo());
			UserRange userRange = new UserRange();
			abolishInfo.setUserRange(userRange);

			// Tasks inside the deputy scope are closed as DEPUTY at now and collected into an
			// abolish control for the application. Passing false keeps the current task from ever
			// being deputed.
			HP_Thread theThread = getThreadByLevel(process, curThread, xDeputy.getFlowLevel());
			//抛弃范围内的未完成任务
			it=undoneTaskSet.iterator();
			HP_Task task = null;
			while(it.hasNext()){
				task = (HP_Task)it.next();

				if(isDeputyOrWaitTask(curTask, task, theThread, xDeputy.getScope(),appInfo.getDepartmentLevel(), false)){

					task.setState(TaskState.DEPUTY);
					task.setEndedTime(now);
					session.update(task);

					userRange.addUser(task.toUserResult());
				}
				else if(taskOfCurThreadDone){
					//查看是否包含当前线程id
					if(StringUtil.isContains(task.getAncestorThreadId(), curThread.getId())){

						// Any other task under the current thread keeps the thread open, except
						// the actor's own task when the actor leaves the editors.
						if(!xAct.isRemoveFromEditor()||!task.getUserUniqueName().equals(curTask.getUserUniqueName())){
							taskOfCurThreadDone = false;
						}
					}
				}

				// Tasks just set to DEPUTY fail this test, so only tasks still DOING or WAIT enter
				// undoneTaskMap.
				if(task.getState()!=TaskState.DOING&&task.getState()!=TaskState.WAIT){
					continue;
				}

				undoneTaskMap.put(task.getUserUniqueName(), task);
			}



			// The abolish control is added only when at least one task was deputed.
			if(userRange.getList().size()>0){
				pcCtrl.addAbolishCtrl(abolishInfo);
			}
		}



		// Ending the flow marks the process ended only from the main thread, but the application
		// is told in every case. Ending takes precedence over returning to the parent.
		if(xAct.isEndFlow()){
			if(curThread.isMainThread()){
				process.setEndedFlag(true);
				process.setEndedTime(now);
				updateProcess = true;
			}
			pcCtrl.setEndFlow(true);
		}
		else if(taskOfCurThreadDone && xAct.isReturnParent()){

			//从子流程返回父流程
			curThread.setState(ThreadState.DONE);
			// Returning to the parent closes the current thread, and when that thread is the main
			// thread the process ends too.
			curThread.setEndedTime(now);
			updateCurThread = true;
			if(curThread.isMainThread()){
				process.setEndedFlag(true);
				process.setEndedTime(now);
				updateProcess = true;
			}


			HP_Thread parentThread = curThread.getParentThread();
			if(parentThread!=null){
				// Sequential subflows wait as WAIT threads under the parent. The first thread the
				// parent's waiting set yields is started, and its WAIT tasks become DOING.
				Set waitThreadSet = parentThread.getWaitingChildThreadSet();
				if(!waitThreadSet.isEmpty()){
					HP_Thread nextThread = (HP_Thread)waitThreadSet.iterator().next();
					nextThread.setState(ThreadState.DOING);
					nextThread.setStartedTime(now);
					session.update(nextThread);

					//执行下一子流程的任务
					Map eaCtrlMap = new HashMap();

					it = undoneTaskSet.iterator();
					HP_Task nextTask = null;

					while(it.hasNext()){
						nextTask = (HP_Task)it.next();
						if(nextTask.getStateInt()==TaskState.WAIT.ordinal&&nextTask.getThreadId().equals(nextThread.getId())){
							nextTask.setStartedTime(now);
							nextTask.setState(TaskState.DOING);
							session.update(nextTask);

							String mapFlag = String.valueOf(nextTask.getAddTodoInt())+USER_PROCESS_SEPERATOR+StringUtil.combine2Str(nextTask.getTodoLabel(), nextTask.getTodoTip(), USER_PROCESS_SEPERATOR);
							EditorAuthCtrl eaCtrl = (EditorAuthCtrl)eaCtrlMap.get(mapFlag);
							if(eaCtrl==null){
								eaCtrl = new EditorAuthCtrl();
								eaCtrl.setTodoLabel(flowCache.getProperTodoLabel(nextTask.getTodoLabel()));
								eaCtrl.setTodoTip(nextTask.getTodoTip());
								eaCtrl.setAddTodoList(nextTask.isAddTodo());
								if(eaCtrl.isAddTodoList()){
									arListCtrl.setAddTodoFlag(true);
								}

								eaCtrlMap.put(mapFlag, eaCtrl);

								pcCtrl.addEditorAuthCtrl(eaCtrl);
							}

							eaCtrl.addUser(nextTask.toUserResult());
						}
					}
				}
			}
		}

		// COMMON and COMMENT acts stop here. They may move the current task and thread to the goal
		// step, but they create no tasks and skip the wait, thread-ending, reader and editor
		// handling.
		if(xAct.getType() == ActType.COMMON || xAct.getType() == ActType.COMMENT){
			if(xAct.getType() == ActType.COMMON){
				XCommonAct xCom = xAct.getCommonAct();
				arListCtrl.setFollowingAct(xCom.getFollowingAct());
			}



			if(newStep!=null){
				// Moving to a new step turns a NOTHING follow-up into RELOAD.
				if(arListCtrl.getFollowingAct().getType() == FollowingActType.NOTHING){
					arListCtrl.getFollowingAct().setType(FollowingActType.RELOAD);
				}

				curTask.setCurStepX(newStep);
				updateCurTask = true;

				goalThread.setCurStepCode(newThreadStepCode);
				goalThread.setCurStepName(newThreadStepName);
				updateGoalThread = true;
				// For the main thread, the process and the change control are given the new step
				// as well.
				if(goalThread.isMainThread()){
					process.setCurStepCode(newThreadStepCode);
					process.setCurStepName(newThreadStepName);
					pcCtrl.setStepCode(newThreadStepCode);
					pcCtrl.setStepName(newThreadStepName);
				}
			}

			// Saves are driven by the update flags, so entities left unchanged are not written.
			session.save(newAction);

			if(updateProcess){
				session.update(process);
			}

			if(updateCurThread){
				session.update(curThread);
			}

			if(updateGoalThread){
				session.update(goalThread);
			}

			if(updateCurTask){
				session.update(curTask);
			}

			return SimpleResult.SUCCESS;
		}

		//其他操作
		boolean waitFlag = false;

		// A wait setting holds the flow while any other open task within its scope remains.
		// Passing false means the current task never counts.
		XWait xWait = xAct.getWait();
		if(xWait!=null){
			HP_Thread theThread = getThreadByLevel(process, curThread, xWait.getFlowLevel());
			it = undoneTaskSet.iterator();
			HP_Task task = null;

			while(it.hasNext()){
				task = (HP_Task)it.next();
				if(isDeputyOrWaitTask(curTask, task, theThread, xWait.getScope(), appInfo.getDepartmentLevel(), false)){
					waitFlag = true;

					break;
				}
			}
		}

		//有事项，则处于等待状态
		if(waitFlag){
			// While waiting, the change control's step is cleared. Receivers become readers only,
			// with to-do entries when configured, and no editor tasks or step changes are made.
			pcCtrl.setStepCode(null);
			pcCtrl.setStepName(null);

			if(xWait.getTodolistCfg()!=null&&xWait.getTodolistCfg().isAdd2TodoList()){
				if(receiverList!=null&&receiverList.size()>0){
					arListCtrl.setAddTodoFlag(true);
					ReaderAuthCtrl rai = new ReaderAuthCtrl();
					rai.setAddTodoList(xWait.getTodolistCfg().isAdd2TodoList());
					rai.setTodoTip(xWait.getTodolistCfg().getTip());
					rai.setTodoLabel(flowCache.getProperTodoLabel(xWait.getTodolistCfg().getLabel()));
					it = receiverList.iterator();
					while(it.hasNext()){
						UserResult ur = (UserResult)it.next();

						rai.addUser(ur);
					}
					pcCtrl.addReaderAuthCtrl(rai);
				}
			}
			session.save(newAction);

			if(updateProcess){
				session.update(process);
			}

			if(updateGoalThread){
				session.update(goalThread);
			}

			if(updateCurTask){
				session.update(curTask);
			}

			return SimpleResult.SUCCESS;
		}

		//目标为其他层级流程且当前任务已完成时，查看当前线程是否还有未完成任务
		boolean endCurThread = false;

		// When the goal lies in another flow level and the actor's task is done, the current
		// thread ends unless any of its undone tasks is still DOING or WAIT.
		findEnd:{
			if(goalXFlow!=null&&curTask.getState()==TaskState.DONE){
				endCurThread = true;

				it = undoneTaskSet.iterator();
				HP_Task task = null;

				while(it.hasNext()){
					task = (HP_Task)it.next();
					if(isDeputyOrWaitTask(curTask, task, curThread, DeputyWaitScope.ALL, appInfo.getDepartmentLevel(), true)){
						//还存在当前线程中的代办
						endCurThread = false;
						break;
					}
				}
			}
		}

		// The current thread is saved straight away here, not through the update flags.
		if(endCurThread){
			curThread.setState(ThreadState.DONE);
			curThread.setEndedTime(now);
			session.save(curThread);
		}


		// Readers are resolved with isNullOK set, so reader scopes that resolve to nothing give no
		// readers rather than the raw receiver list.
		XReaderAuth xReaderAuth = xAct.getReaderAuth();
		//阅读权限
		if(xReaderAuth!=null&&!MiscUtil.isNullOrEmptyCollection(xReaderAuth.getUserScopeList())){
			List readerList = getAuthUserList(session, theUser, process, curThread, curTask, receiverList, xReaderAuth.getUserScopeList(), null, appInfo.getDepartmentLevel(), true);
			if(!MiscUtil.isNullOrEmptyCollection(readerList)){
				ReaderAuthCtrl readerAuthInfo = new ReaderAuthCtrl();

				readerAuthInfo.setAddTodoList(xReaderAuth.getTodoListCfg().isAdd2TodoList());

				if(readerAuthInfo.isAddTodoList()){
					arListCtrl.setAddTodoFlag(true);
				}

				readerAuthInfo.setTodoLabel(flowCache.getProperTodoLabel(xReaderAuth.getTodoListCfg().getLabel()));
				readerAuthInfo.setTodoTip(xReaderAuth.getTodoListCfg().getTip());

				it = readerList.iterator();

				while(it.hasNext()){
					UserResult ur = (UserResult)it.next();
					readerAuthInfo.addUser(ur);
				}

				pcCtrl.addReaderAuthCtrl(readerAuthInfo);
			}
		}

		XEditorAuth xEditorAuth = xAct.getEditorAuth();
		List editorList = null;
		//编辑权限
		if(xEditorAuth!=null&&!MiscUtil.isNullOrEmptyCollection(xEditorAuth.getUserScopeList())){
			// Editor scopes mark the action as one that creates tasks. Editors are resolved
			// against the open-task map collected above.
			newAction.setNewTaskFlag(true);

			editorList = getAuthUserList(session, theUser, process, curThread, curTask, receiverList, xEditorAuth.getUserScopeList(), undoneTaskMap, appInfo.getDepartmentLevel(), false);
		}


		// Without editors, the act only moves the current task, the goal thread and, for the main
		// thread, the process to the goal step, and only when a new step exists.
		if(MiscUtil.isNullOrEmptyCollection(editorList)){
			if(newStep!=null){
				curTask.setCurStepX(newStep);
				updateCurTask = true;
				goalThread.setCurStepCode(newThreadStepCode);
				goalThread.setCurStepName(newThreadStepName);
				updateGoalThread = true;

				if(goalThread.isMainThread()){
					process.setCurStepCode(newThreadStepCode);
					process.setCurStepName(newThreadStepName);
					pcCtrl.setStepCode(newThreadStepCode);
					pcCtrl.setStepName(newThreadStepName);
				}
			}
		}
		else{
			EditorAuthCtrl editorAuthInfo = new EditorAuthCtrl();

			editorAuthInfo.setAddTodoList(xEditorAuth.getTodoListCfg().isAdd2TodoList());

			if(editorAuthInfo.isAddTodoList()){
				arListCtrl.setAddTodoFlag(true);
			}

			editorAuthInfo.setTodoLabel(flowCache.getProperTodoLabel(xEditorAuth.getTodoListCfg().getLabel()));
			editorAuthInfo.setTodoTip(xEditorAuth.getTodoListCfg().getTip());



			Iterator editorListIt = editorList.iterator();


			// With no goal step, each editor gets a task on the current step within the goal
			// thread, linked to this action and to the current task.
			if(goalXStep == null){
				while(editorListIt.hasNext()){
					UserResult ur = (UserResult)editorListIt.next();

					editorAuthInfo.addUser(ur);

					//在当前环节下创建任务
					HP_Task newTask = HP_Task.createTask(process, goalThread, curStep, newAction, curTask, now, ur);
					session.save(newTask);
				}
			}
			else{
				//环节切换
				newAction.setChangeStepFlag(true);

				//普通环节
				if(goalXStep.getStepType() != StepType.SUBFLOW){
					// For a plain goal step, tasks go on the new step. A step without an id has
					// not been saved yet and is saved before tasks refer to it.
					if(StringUtil.isNullOrEmptyStr(newStep.getId())){
						session.save(newStep);
					}

					while(editorListIt.hasNext()){
						UserResult ur = (UserResult)editorListIt.next();

						editorAuthInfo.addUser(ur);

						HP_Task newTask = HP_Task.createTask(process, goalThread, newStep, newAction, curTask, now, ur);
						session.save(newTask);
					}


					// The change control gets the new step only when acting from the main thread.
					// The thread and the process are then changed only if their step values
					// differ.
					if(curThread.isMainThread()){
						pcCtrl.setStepCode(newThreadStepCode);
						pcCtrl.setStepName(newThreadStepName);
					}

					if(!goalThread.getCurStepCode().equals(newThreadStepCode)||!goalThread.getCurStepName().equals(newThreadStepName)){
						goalThread.setCurStepCode(newThreadStepCode);
						goalThread.setCurStepName(newThreadStepName);
						updateGoalThread = true;
					}

					if(goalThread.isMainThread()){
						if(!process.getCurStepCode().equals(newThreadStepCode)||!process.getCurStepName().equals(newThreadStepName)){
							process.setCurStepCode(newThreadStepCode);
							process.setCurStepName(newThreadStepName);
							updateProcess = true;
						}
					}

					// The current task moves with the flow only while it is still DOING; a task
					// closed above keeps its old step.
					if(curTask.getState()==TaskState.DOING){
						curTask.setCurStepX(newStep);
						updateCurTask = true;
					}

					newAction.setNextStep(newStep);
					newAction.setChangeStepFlag(true);
				}
				//执行子流程
				else{
					// The goal step is flagged as a subflow step, and saved when it was not yet
					// flagged or not yet saved.
					if(!newStep.isSubflowFlag() || (StringUtil.isNullOrEmptyStr(newStep.getId()))){
						newStep.setSubflowFlag(true);
						session.save(newStep);
					}


					HP_Thread parentThreadOfSubflow = goalThread;
					HP_Step parentStepOfSubflow = newStep;

					// With parentFlow set to PARENT_FLOW on a non-main thread, the subflow hangs
					// under the parent thread and its current step, which must still be a subflow
					// step in that thread's definition. Otherwise it hangs under the goal thread
					// and the new step, and the current thread and process take the new step's
					// names.
					if(goalXStep.getSubflow().getParentFlow() == FlowLevelType.PARENT_FLOW && !curThread.isMainThread()){
						//以父线程的环节作为子流程的父环节
						FlowInfoCache parentFlowCache = EFlowCache.getFlowCache(curThread.getParentThread().getFlowUN());
						parentThreadOfSubflow = curThread.getParentThread();
						parentStepOfSubflow = curThread.getParentThreadStep();

						XStep parentXStep = parentFlowCache.getFlowDefine(parentThreadOfSubflow.getFlowVersion()).getStepByCode(parentStepOfSubflow.getCode());
						if(parentXStep==null){
							return SGResult.newFailureResult("没有找到流程『"+curThread.getParentThread().getFlowUN()+"』下环节『"+goalStepCode+"』的定义");
						}

						if(parentXStep.getStepType()!=StepType.SUBFLOW){
							return SGResult.newFailureResult("流程『"+curThread.getParentThread().getFlowUN()+"』下环节『"+goalStepCode+"』被错误的修改为非子流程类型");
						}
					}
					else{

						if(!curThread.getCurStepCode().equals(newThreadStepCode)||!curThread.getCurStepName().equals(newThreadStepName)){
							curThread.setCurStepCode(newThreadStepCode);
							curThread.setCurStepName(newThreadStepName);
							updateCurThread = true;
						}

						if(curThread.isMainThread()){
							if(!process.getCurStepCode().equals(newThreadStepCode)||!process.getCurStepName().equals(newThreadStepName)){
								process.setCurStepCode(newThreadStepCode);
								process.setCurStepName(newThreadStepName);
								updateProcess = true;
							}
						}
					}


					// The goal thread is flagged as having subflows and is written through the
					// update flag at the end.
					goalThread.setHasSubflowFlag(true);
					updateGoalThread = true;


					//按分割方式，每个分割标记生成一个子流程线程
					OrgOUUserLevel splitType = goalXStep.getSubflow().getSplitType();
					// Splitting groups the editors by getSplitMark, and each distinct mark gets
					// its own subflow thread and first step. For example, OU1 splitting with
					// editors in two units yields two threads.
					if(splitType != OrgOUUserLevel.NONE){

						Map subflowThreadMap = new HashMap();
						Map subflowStepMap = new HashMap();
						boolean isSequence = false;
						if(goalXStep.getSubflow().getExecuteType() == SubflowExecuteType.SEQUENCE){
							isSequence = true;
						}



						HP_Thread subflowThread = null;
						HP_Step subflowStep = null;
						HP_Task subflowTask = null;
						boolean hasDoingThread = false;
						// In SEQUENCE mode only the first thread starts at now. Each later thread
						// is created as WAIT, with a created time moved on by setAdjustTime from
						// the previous one, so the waiting threads get increasing created times.
						Date seqTime = new Date(now.getTime());

						while(editorListIt.hasNext()){
							UserResult ur = (UserResult)editorListIt.next();

							String[] markArray = getSplitMark(ur, splitType, appInfo.getDepartmentLevel());
							String mark = markArray[0];


							subflowThread = (HP_Thread)subflowThreadMap.get(mark);
							subflowStep = (HP_Step)subflowStepMap.get(mark);

							if(subflowThread==null){
								subflowThread = HP_Thread.createThread(process, parentThreadOfSubflow, parentStepOfSubflow, subflowCache, subflowVersion, now, ur, ThreadState.DOING, "子流程："+mark);

								subflowThread.setThreadScopeName(markArray[1]);


								if(isSequence){
									if(!hasDoingThread){
										subflowThread.setStartedTime(now);
										hasDoingThread = true;
									}
									else{
										DateTimeUtil.setAdjustTime(seqTime, 0,0,0,1,0L);
										Date createdTime = new Date(seqTime.getTime());
										subflowThread.setCreatedTime(createdTime);
										subflowThread.setState(ThreadState.WAIT);
									}
								}
								else{
									subflowThread.setStartedTime(now);
								}

								session.save(subflowThread);
								subflowThreadMap.put(mark, subflowThread);


								subflowStep = HP_Step.createStep(process, subflowThread, subflowThread.getFirstStepCode(), subflowThread.getFirstStepName());
								session.save(subflowStep);

								subflowStepMap.put(mark, subflowStep);
							}

							subflowTask = HP_Task.createTask(process, subflowThread, subflowStep, newAction, curTask, now, ur);


							// Tasks of a waiting thread store the to-do label, tip and flag
							// instead of joining the editor control now. The return-to-parent
							// branch reads exactly these fields when it starts the thread.
							if(subflowThread.getStateInt() == ThreadState.WAIT.ordinal){
								subflowTask.setTodoLabel(flowCache.getProperTodoLabel(editorAuthInfo.getTodoLabel()));
								subflowTask.setTodoTip(editorAuthInfo.getTodoTip());
								subflowTask.setAddTodo(editorAuthInfo.isAddTodoList());
							}
							else{
								editorAuthInfo.addUser(ur);
							}


							session.save(subflowTask);
						}
					}
					else{
						//不分割时只建立一个子流程线程
						HP_Thread subflowThread = HP_Thread.createThread(process, parentThreadOfSubflow, parentStepOfSubflow, subflowCache, subflowVersion, now,curTask, ThreadState.DOING,"子流程："+subflowCache.getFlowInfo().getName());
						// Without splitting, one subflow thread is created with the current task
						// passed as its user source. Every editor gets a task on that thread's
						// first step.
						session.save(subflowThread);

						HP_Step subflowStep = HP_Step.createStep(process, subflowThread, subflowThread.getFirstStepCode(), subflowThread.getFirstStepName());
						session.save(subflowStep);


						while(editorListIt.hasNext()){
							UserResult ur = (UserResult)editorListIt.next();

							editorAuthInfo.addUser(ur);
							HP_Task newTask = HP_Task.createTask(process, subflowThread, subflowStep, newAction, curTask, now, ur);
							session.save(newTask);
						}
					}
				}
			}

			// The editor control is reported only if at least one editor entered it; in sequential
			// mode all editors may be parked on waiting threads.
			if(editorAuthInfo.getUserRangeListSize()>0){
				pcCtrl.addEditorAuthCtrl(editorAuthInfo);
			}
		}






		// Stores the receiver string, which is null for non-SEND acts, on the action before the
		// final save.
		newAction.setReceiverEx(session, receiverString);
		session.save(newAction);

		// When the process changed, the change control reports the process's current step,
		// overriding any step set on it earlier.
		if(updateProcess){
			session.update(process);
			pcCtrl.setStepCode(process.getCurStepCode());
			pcCtrl.setStepName(process.getCurStepName());
		}

		if(updateCurThread){
			session.update(curThread);
		}

		if(updateGoalThread){
			session.update(goalThread);
		}

		if(updateCurTask){
			session.update(curTask);
		}

		return SimpleResult.SUCCESS;
	}
}
