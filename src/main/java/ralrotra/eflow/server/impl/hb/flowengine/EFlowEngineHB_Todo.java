/*
 * Creates, lists, deletes and converts to-do (HP_Todo) and done (HP_Done) rows through Hibernate.
 * Most public methods open their own session with EFlowHBUtil, wrap it in an HBSessionWrapper, run
 * HQL inside a transaction, close the wrapper and report the outcome as an IResult. List and label
 * queries are limited to the codes from getUserCodeList, bound to the :userCodes placeholder that
 * addUserSqlCondition writes. Links that contain braces get their placeholders filled from
 * per-application parameters, which are looked up once per call. opereateTodo instead works inside
 * the caller's session wrapper and does not commit: it first retires existing to-dos for the
 * acting and abolished users, then creates new ones.
 */
package ralrotra.eflow.server.impl.hb.flowengine;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.api.TodoItemInfo;
import ralrotra.eflow.info.ctrlinfo.processctrl.AbolishCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.EditorAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.JustTodo;
import ralrotra.eflow.info.ctrlinfo.processctrl.ReaderAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ProcessChangeCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.SysCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.info.ctrlinfo.todone.TodoneInfo;
import ralrotra.eflow.info.ctrlinfo.todone.TodoneLabelInfo;
import ralrotra.eflow.info.ctrlinfo.todone.TodoneLabelListInfo;
import ralrotra.eflow.info.ctrlinfo.todone.TodoneListInfo;
import ralrotra.eflow.misc.RemoveTodoType;
import ralrotra.eflow.misc.UrgentLevel;
import ralrotra.eflow.misc.userandparent.UserResult;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.orm.HP_Done;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;
import ralrotra.eflow.server.impl.hb.orm.HP_Todo;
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

import org.hibernate.Query;
import org.hibernate.Session;

public class EFlowEngineHB_Todo {
	/**
	 * Fallback label that addTodo stores when no label is given or a flow label cannot be
	 * resolved.
	 */
	private static final String NULL_LABEL = "其它";
	/**
	 * Only static members are used, so no instances are made.
	 */
	private EFlowEngineHB_Todo() {
	}
	
	/**
	 * Returns two parallel arrays for StringUtil.replaceSubString: row 0 holds each parameter key
	 * wrapped in braces, and row 1 holds its value. For example, a map {host=a.b} gives
	 * [["{host}"],["a.b"]]. Returns null when the application has no parameters, and callers treat
	 * that as "leave the link unchanged".
	 */
	private static String[][] getTodoPara(String appUN) {
		Map<String, String> map = EFlowCache.getAppTodoPara(appUN);
		if(map==null || map.size()==0) return null;
		String[][] r = new String[2][];
		String[] kArray = map.keySet().toArray(StringUtil.EML_REPLACE_STRING_ARRAY);
		int n = kArray.length;
		String[] vArray = new String[n];
		// Each key is read before its slot is overwritten with the braced form, so the value
		// lookup still uses the bare key.
		for(int i = 0; i<n; i++) {
			String key = kArray[i];
			kArray[i] = new StringBuilder("{").append(key).append("}").toString();
			vArray[i] = map.get(key);
		}
		r[0] = kArray; r[1] = vArray;
		return r;
	}
	
	/**
	 * Bulk-deletes done rows whose ids appear in a semicolon-separated list. A null or empty list
	 * succeeds without touching the database.
	 */
	public static IResult delDone(ESession es, String doneIdList) {
		String errMsg = "删除代办事项失败";
		if(StringUtil.isNullOrEmptyStr(doneIdList)) return SGResult.newSuccessResult();
		List idList = StringUtil.splitToList(doneIdList, ";");
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		if(!sw.beginTransaction()) return sw.beginTranFailure().addErrMsgToIResult(errMsg);
		try {
			StringBuffer sb = new StringBuffer(200);
			// One HQL bulk delete with a bound id list removes every matching row in a single
			// statement.
			sb.append("delete ").append(HP_Done.class.getName()).append(" where id in(:ids)");
			Query q = session.createQuery(sb.toString());
			q.setParameterList("ids", idList);
			q.executeUpdate();
			sw.commit();
		}catch(Exception ex) {
			// An exception skips the commit, and the wrapper is closed below before the failure is
			// returned.
			gr.resetFailureResult("数据库操作失败", ex).addErrMsgPreStr(errMsg);
		}
		sw.close();
		if(gr.isFailure()) return gr;
		return SGResult.newSuccessResult();
	}

	/**
	 * Same flow as delDone, but it removes to-do rows by id.
	 */
	public static IResult delTodo(ESession es, String todoIdList) {
		String errMsg = "删除代办事项失败";
		if(StringUtil.isNullOrEmptyStr(todoIdList)) return SGResult.newSuccessResult();
		List idList = StringUtil.splitToList(todoIdList, ";");
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		if(!sw.beginTransaction()) return sw.beginTranFailure().addErrMsgToIResult(errMsg);
		try {
			StringBuffer sb = new StringBuffer(200);
			sb.append("delete ").append(HP_Todo.class.getName()).append(" where id in(:ids)");
			Query q = session.createQuery(sb.toString());
			q.setParameterList("ids", idList);
			q.executeUpdate();
			sw.commit();
		}catch(Exception ex) {
			gr.resetFailureResult("数据库操作失败", ex).addErrMsgPreStr(errMsg);
		}
		sw.close();
		if(gr.isFailure()) return gr;
		return SGResult.newSuccessResult();
	}

	/**
	 * Moves each listed to-do to the done table, recording the session user and a single shared
	 * timestamp as the completion data.
	 */
	public static IResult setDone(ESession es, String todoIdList) {
		String errMsg = "设为已办失败";
		if(StringUtil.isNullOrEmptyStr(todoIdList)) return SGResult.newSuccessResult();
		List idList = StringUtil.splitToList(todoIdList, ";");
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		if(!sw.beginTransaction()) return sw.beginTranFailure().addErrMsgToIResult(errMsg);
		try {
			StringBuffer sb = new StringBuffer(200);
			sb.append("from ").append(HP_Todo.class.getName()).append(" as todo where todo.id in(:ids)");
			UserInfo ui = es.getSysCtrlInfo().getUserCtrl().getUserInfo();
			Date nowTime = DateTimeUtil.getNow();
			Query q = session.createQuery(sb.toString());
			q.setParameterList("ids", idList);
			// Each loaded to-do is deleted and its done copy is saved in the same transaction. The
			// commit comes only after the loop, so an exception part-way through leaves no rows
			// moved.
			Iterator it = q.iterate();
			while(it.hasNext()) {
				HP_Todo todo = (HP_Todo)it.next();
				HP_Done done = todo.newDone(ui, nowTime);
				session.delete(todo);
				session.save(done);
			}
			sw.commit();
		}catch(Exception ex) {
			gr.resetFailureResult("数据库操作失败", ex).addErrMsgPreStr(errMsg);
		}
		sw.close();
		if(gr.isFailure()) return gr;
		return SGResult.newSuccessResult();
	}

	/**
	 * Overwrites title, link and/or extra info on every to-do of one process. A null argument
	 * leaves that column unchanged, while an empty string still overwrites it.
	 */
	public static IResult resetTodoInfo(ESession es, String processId, String title, String link, String exInfo) {
		String errMsg = "重新设置代办信息失败";
		if(StringUtil.isNullOrEmptyStr(processId)) 
			return SGResult.newFailureResult("没有指定流程过程ID").addErrMsgToIResult(errMsg);
		// An id in the form "x@id" is reduced to the part after the "@".
		if(StringUtil.isContains(processId, "@")) {
			processId = StringUtil.getRightString(processId, "@");
		}
		// With nothing to change, it returns success without opening a session.
		if(title==null && link==null && exInfo==null) return SGResult.newSuccessResult();
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		if(!sw.beginTransaction()) 
			return GResult.newFailureResult("开始数据库事务失败").addErrMsgToIResult(errMsg);
		try {
			StringBuffer sb = new StringBuffer();
			// The no-op "processId=processId" lets each optional clause begin with a comma. With
			// only a title given, the query becomes "set processId=processId, title=:newTitle
			// where processId=:pId".
			sb.append("update ").append(HP_Todo.class.getName()).append(" set processId=processId");
			if(title!=null) sb.append(", title=:newTitle");
			if(link!=null) sb.append(", link=:newLink");
			if(exInfo!=null) sb.append(", exInfo=:newExInfo");
			sb.append(" where processId=:pId");
			Query query = session.createQuery(sb.toString());
			if(title!=null) query.setString("newTitle", title);
			if(link!=null) query.setString("newLink", link);
			if(exInfo!=null) query.setString("newExInfo", exInfo);
			query.setString("pId", processId);
			query.executeUpdate();
			sw.commit();
		}catch(Exception ex) {
			gr.resetFailureResult("数据库更新失败", ex).addErrMsgPreStr(errMsg);
		}
		sw.close();
		if(gr.isFailure()) return gr;
		return SGResult.newSuccessResult();
	}

	/**
	 * Creates one to-do for a process and returns the resolved recipient code as an XML-like
	 * "UserCode" string. A missing process makes it throw, and the exception becomes a failure
	 * result.
	 */
	public static IResult addTodo(ESession es, String processId, String senderCode, String senderName, 
			String userCode, String userName, String label, String tip, String title, String link, 
			String exInfo, UrgentLevel urLevel) {
		String errMsg = "新建代办事项失败";
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		if(!sw.beginTransaction()) return gr.resetFailureResult("开始数据库事务失败").addErrMsgToIResult(errMsg);
		// Label resolution: empty becomes NULL_LABEL. A value beginning with the FLOW tag and "="
		// is treated as a flow key, and that flow's to-do label is used, with NULL_LABEL as the
		// fallback when the flow is not cached or has no label. Any other text is kept as given.
		if(StringUtil.isNullOrEmptyStr(label)) {
			label = NULL_LABEL;
		}else if(label.startsWith(EFlowTagType.FLOW+"=")) {
			FlowInfoCache fic = EFlowCache.getFlowCache(label);
			if(fic==null) label = NULL_LABEL;
			else label = fic.getFlowInfo().getTodoLabel();
			if(StringUtil.isNullOrEmptyStr(label)) label = NULL_LABEL;
		}
		IResult r;
		try {
			HP_Process process = (HP_Process)session.get(HP_Process.class, processId);
			if(process==null) throw new RalroTraRuntimeException("没有找到流程过程");
			// These two placeholder codes are replaced by the code taken from the stored unique
			// name, together with the stored user name, of the process or of its main thread.
			if("G=1_creator/O=special".equals(userCode)) {//特殊的“发起人”的artifical code
				userCode = ETagUtil.getCodeFromUN(process.getUserUniqueName());
				userName = process.getUserName();
			}else if("G=1_center/O=special".equals(userCode)) {//特殊的“中心”的artifical code
				HP_Thread mainThread = process.getMainThread();
				userCode = ETagUtil.getCodeFromUN(mainThread.getUserUniqueName());
				userName = mainThread.getUserName();
			}
			HP_Todo todo = new HP_Todo();
			todo.setFlowUN(process.getFlowUN());
			todo.setFlowName(process.getFlowName());
			// The system code is derived from the flow's unique name, through its system unique
			// name.
			todo.setSysCode(ETagUtil.getCodeFromUN(EFlowTagUtil.getSysUNFromName(todo.getFlowUN())));
			todo.setSendTime(DateTimeUtil.getNow());
			todo.setProcessId(processId);
			// A missing sender defaults to the session user, and so does a missing recipient in
			// the next block.
			if(StringUtil.isNullOrEmptyStr(senderCode)) {
				senderCode = es.getSysCtrlInfo().getUserCtrl().getUserInfo().getCode();
				senderName = es.getSysCtrlInfo().getUserCtrl().getUserInfo().getName();
			}
			todo.setSenderCode(senderCode);
			todo.setSenderName(senderName);
			if(StringUtil.isNullOrEmptyStr(userCode)) {
				userCode = es.getSysCtrlInfo().getUserCtrl().getUserInfo().getCode();
				userName = es.getSysCtrlInfo().getUserCtrl().getUserInfo().getName();
			}
			todo.setUserCode(userCode);
			todo.setUserName(userName);
			if(label==null) {
				FlowInfoCache flowCache = EFlowCache.getFlowCache(process.getFlowUN());
				label = flowCache.getFlowInfo().getTodoLabel();
			}
			todo.setLabelEx(label);
			todo.setTitleEx(title);
			todo.setTipEx(tip);
			todo.setExInfoEx(exInfo);
			todo.setLink(link);
			todo.setUrgentLevel(urLevel);
			session.save(todo);
			sw.commit();
			r = SGResult.newSuccessResult(StringUtil.toXMLLikeString("UserCode", userCode));
		}catch(Exception ex) {
			r = GResult.newFailureResult(ex.getMessage(), ex).addErrMsgToIResult(errMsg);
		}
		sw.close();
		return r;
	}

	/**
	 * Writes only the named placeholder, so every query built with it must bind "userCodes" with
	 * getUserCodeList.
	 */
	private static void addUserSqlCondition(ESession es, StringBuffer sb, String sysCodeList) {
		sb.append(":userCodes");
	}

	/**
	 * Collects the session user's code first, then the codes of the plurality users and then those
	 * of the agented users. Duplicates are kept, which does not change the result of an IN test.
	 */
	private static List<String> getUserCodeList(ESession es) {
		SysCtrlInfo scInfo = es.getSysCtrlInfo();
		List<String> codes = new ArrayList<String>();
		codes.add(scInfo.getUserCtrl().getUserInfo().getCode());
		Iterator it = scInfo.getPlarityUserIterator();
		while(it.hasNext()) {
			UserCtrlInfo ucInfo = (UserCtrlInfo)it.next();
			codes.add(ucInfo.getUserInfo().getCode());
		}
		it = scInfo.getAgentedUserIterator();
		while(it.hasNext()) {
			UserCtrlInfo ucInfo = (UserCtrlInfo)it.next();
			codes.add(ucInfo.getUserInfo().getCode());
		}
		return codes;
	}

	/**
	 * Lists done items for the session's user codes, newest completion first, filtered optionally
	 * by system codes, labels (both semicolon-separated) and a date range. Paging is applied only
	 * when first or count is positive.
	 */
	public static IResult getDoneList(ESession es, String sysCodeList, String labelList, 
			Date fromDate, Date toDate, int first, int count) {
		String errMsg = "获取已办事项列表失败";
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		Map<String, String[][]> appTodoMap = new HashMap<String, String[][]>();
		IResult r;
		try {
			StringBuffer sb = new StringBuffer(200);
			sb.append("select new ").append(TodoneInfo.class.getName());
			sb.append("(obj) from ").append(HP_Done.class.getName());
			sb.append(" as obj");
			sb.append(" where obj.userCode in(");
			addUserSqlCondition(es, sb, sysCodeList);
			sb.append(")");
			// Each optional clause is added here only when its matching parameter is also bound
			// below; the two checks must stay in step or the query will have unbound or unknown
			// parameters.
			if(StringUtil.isNotNullEmptyStr(sysCodeList)) {
				sb.append(" and obj.sysCode in(:sysCodes)");
			}
			if(StringUtil.isNotNullEmptyStr(labelList)) {
				sb.append(" and obj.label in(:labels)");
			}
			if(fromDate!=null) {
				sb.append(" and obj.doneTime>=:fromDate");
			}
			if(toDate!=null) {
				sb.append(" and obj.doneTime<=:toDate");
			}
			sb.append(" order by obj.doneTime desc");
			Query q = session.createQuery(sb.toString());
			q.setParameterList("userCodes", getUserCodeList(es));
			if(StringUtil.isNotNullEmptyStr(sysCodeList)) {
				q.setParameterList("sysCodes", StringUtil.splitToList(sysCodeList, ";"));
			}
			if(StringUtil.isNotNullEmptyStr(labelList)) {
				q.setParameterList("labels", StringUtil.splitToList(labelList, ";"));
			}
			// The start date is moved to the first time of its day and bound as a date. The end
			// date is moved to the last time of its day and bound as a timestamp, so the whole end
			// day is included.
			if(fromDate!=null) {
				DateTimeUtil.setDayFirstTime(fromDate);
				q.setDate("fromDate", fromDate);
			}
			if(toDate!=null) {
				DateTimeUtil.setDayLastTime(toDate);
				q.setTimestamp("toDate", toDate);
			}
			if(first>0) q.setFirstResult(first);
			if(count>0) q.setMaxResults(count);
			TodoneListInfo info = new TodoneListInfo();
			Iterator it = q.iterate();
			String appUN, link;
			TodoneInfo todoInfo;
			while(it.hasNext()) {
				todoInfo = (TodoneInfo)it.next();
				// The application is the parent of the flow's unique name. Items without one are
				// added with their link untouched.
				appUN = ETagUtil.getParentStr(todoInfo.getFlowUN());
				if(StringUtil.isNullOrEmptyStr(appUN)) {
					info.getTodoList().add(todoInfo);
					continue;
				}
				link = todoInfo.getLink();
				// Parameter substitution is tried only when the link contains both braces.
				if(StringUtil.isContains(link, "{") && StringUtil.isContains(link, "}")) {
					String[][] todoPara = null;
					// containsKey is used so that a null result from getTodoPara is also cached.
					// An application without parameters is then looked up only once per call.
					if(!appTodoMap.containsKey(appUN)) {
						todoPara = getTodoPara(appUN);
						appTodoMap.put(appUN, todoPara);
					}else {
						todoPara = appTodoMap.get(appUN);
					}
					if(todoPara!=null) {
						link = StringUtil.replaceSubString(link, todoPara[0], todoPara[1]);
						todoInfo.setLink(link);
					}
				}
				info.getTodoList().add(todoInfo);
			}
			r = SGResult.newSuccessResult(info);
		}catch(Exception ex) {
			r = GResult.newFailureResult(ex.getMessage(), ex).addErrMsgToIResult(errMsg);
		}
		sw.close();
		return r;
	}
	
	/**
	 * Same query and link rewriting as getDoneList, but over to-do rows, ordered by send time and
	 * with no date filter.
	 */
	public static IResult getTodoList(ESession es, String sysCodeList, String labelList, int first, int count) {
		String errMsg = "获取代办列表失败";
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		Map<String, String[][]> appTodoMap = new HashMap<String, String[][]>();
		IResult r;
		try {
			StringBuffer sb = new StringBuffer(200);
			sb.append("select new ").append(TodoneInfo.class.getName());
			sb.append("(obj) from ").append(HP_Todo.class.getName());
			sb.append(" as obj");
			sb.append(" where obj.userCode in(");
			addUserSqlCondition(es, sb, sysCodeList);
			sb.append(")");
			if(StringUtil.isNotNullEmptyStr(sysCodeList)) {
				sb.append(" and obj.sysCode in(:sysCodes)");
			}
			if(StringUtil.isNotNullEmptyStr(labelList)) {
				sb.append(" and obj.label in(:labels)");
			}
			sb.append(" order by obj.sendTime desc");
			Query q = session.createQuery(sb.toString());
			q.setParameterList("userCodes", getUserCodeList(es));
			if(StringUtil.isNotNullEmptyStr(sysCodeList)) {
				q.setParameterList("sysCodes", StringUtil.splitToList(sysCodeList, ";"));
			}
			if(StringUtil.isNotNullEmptyStr(labelList)) {
				q.setParameterList("labels", StringUtil.splitToList(labelList, ";"));
			}
			if(first>0) q.setFirstResult(first);
			if(count>0) q.setMaxResults(count);
			TodoneListInfo info = new TodoneListInfo();
			Iterator it = q.iterate();
			String appUN, link;
			TodoneInfo todoInfo;
			while(it.hasNext()) {
				todoInfo = (TodoneInfo)it.next();
				appUN = ETagUtil.getParentStr(todoInfo.getFlowUN());
				if(StringUtil.isNullOrEmptyStr(appUN)) {
					info.getTodoList().add(todoInfo);
					continue;
				}
				link = todoInfo.getLink();
				if(StringUtil.isContains(link, "{") && StringUtil.isContains(link, "}")) {
					String[][] todoPara = null;
					if(!appTodoMap.containsKey(appUN)) {
						todoPara = getTodoPara(appUN);
						appTodoMap.put(appUN, todoPara);
					}else {
						todoPara = appTodoMap.get(appUN);
					}
					if(todoPara!=null) {
						link = StringUtil.replaceSubString(link, todoPara[0], todoPara[1]);
						todoInfo.setLink(link);
					}
				}
				info.getTodoList().add(todoInfo);
			}
			r = SGResult.newSuccessResult(info);
		}catch(Exception ex) {
			r = GResult.newFailureResult(ex.getMessage(), ex).addErrMsgToIResult(errMsg);
		}
		sw.close();
		return r;
	}

	/**
	 * Counts done items per label for the session's user codes, with optional system-code and date
	 * filters normalised to whole days as in getDoneList.
	 */
	public static IResult getDoneLabelList(ESession es, String sysCodeList, Date fromDate, Date toDate) {
		String errMsg = "获取代办分类信息失败";
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		IResult r;
		try {
			StringBuffer sb = new StringBuffer(200);
			sb.append("select new ").append(TodoneLabelInfo.class.getName());
			sb.append("(obj.label, count(*)) from ").append(HP_Done.class.getName());
			sb.append(" as obj");
			sb.append(" where obj.userCode in(");
			addUserSqlCondition(es, sb, sysCodeList);
			sb.append(")");
			if(StringUtil.isNotNullEmptyStr(sysCodeList)) {
				sb.append(" and obj.sysCode in(:sysCodes)");
			}
			if(fromDate!=null) {
				sb.append(" and obj.doneTime >=:fromDate");
			}
			if(toDate!=null) {
				sb.append(" and obj.doneTime <=:toDate");
			}
			sb.append(" group by obj.label");
			Query q = session.createQuery(sb.toString());
			q.setParameterList("userCodes", getUserCodeList(es));
			if(StringUtil.isNotNullEmptyStr(sysCodeList)) {
				q.setParameterList("sysCodes", StringUtil.splitToList(sysCodeList, ";"));
			}
			if(fromDate!=null) {
				DateTimeUtil.setDayFirstTime(fromDate);
				q.setDate("fromDate", fromDate);
			}
			if(toDate!=null) {
				DateTimeUtil.setDayLastTime(toDate);
				q.setTimestamp("toDate", toDate);
			}
			TodoneLabelListInfo info = new TodoneLabelListInfo();
			info.getLabelList().addAll(q.list());
			r = SGResult.newSuccessResult(info);
		}catch(Exception ex) {
			r = GResult.newFailureResult(ex.getMessage(), ex).addErrMsgToIResult(errMsg);
		}
		sw.close();
		return r;
	}
	
	/**
	 * Counts to-do items per label for the session's user codes, optionally limited to some system
	 * codes.
	 */
	public static IResult getTodoLabelList(ESession es, String sysCodeList) {
		String errMsg = "获取代办分类信息失败";
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		IResult r;
		try {
			StringBuffer sb = new StringBuffer(200);
			sb.append("select new ").append(TodoneLabelInfo.class.getName());
			sb.append("(obj.label, count(*)) from ").append(HP_Todo.class.getName());
			sb.append(" as obj");
			sb.append(" where obj.userCode in(");
			addUserSqlCondition(es, sb, sysCodeList);
			sb.append(")");
			if(StringUtil.isNotNullEmptyStr(sysCodeList)) {
				sb.append(" and obj.sysCode in(:sysCodes)");
			}
			sb.append(" group by obj.label");
			Query q = session.createQuery(sb.toString());
			q.setParameterList("userCodes", getUserCodeList(es));
			if(StringUtil.isNotNullEmptyStr(sysCodeList)) {
				q.setParameterList("sysCodes", StringUtil.splitToList(sysCodeList, ";"));
			}
			TodoneLabelListInfo info = new TodoneLabelListInfo();
			info.getLabelList().addAll(q.list());
			r = SGResult.newSuccessResult(info);
		}catch(Exception ex) {
			r = GResult.newFailureResult(ex.getMessage(), ex).addErrMsgToIResult(errMsg);
		}
		sw.close();
		return r;
	}

	/**
	 * Retires one user's to-dos on a process. With delFlag set it simply deletes them. Otherwise
	 * it builds a single done row from the newest to-do, deletes all of them, replaces any earlier
	 * done rows for that process and user, and saves the new one.
	 */
	private static void delTodoOrSetDone(boolean delFlag, Session hs, String processId, 
			UserCtrlInfo theUser, UserResult user, Date nowTime) {
		if(delFlag) {
			StringBuffer sb = new StringBuffer(200);
			sb.append("delete from ").append(HP_Todo.class.getName()).append(" as obj");
			sb.append(" where obj.processId=:pId");
			sb.append(" and obj.userCode=:uCode");
			Query dq = hs.createQuery(sb.toString());
			dq.setString("pId", processId);
			dq.setString("uCode", theUser.getUserInfo().getCode());
			dq.executeUpdate();
			return;
		}
		boolean delDone = false;
		HP_Done done = null;
		StringBuffer sb = new StringBuffer(200);
		sb.append("from ").append(HP_Todo.class.getName()).append(" as obj where");
		sb.append(" obj.processId=:pId");
		sb.append(" and obj.userCode=:uCode")
			.append(" order by obj.sendTime desc");
		Query tq = hs.createQuery(sb.toString());
		tq.setString("pId", processId);
		tq.setString("uCode", theUser.getUserInfo().getCode());
		// Results are ordered newest first, so the done row is built from the most recent to-do
		// only. For example, three pending to-dos produce one done row.
		Iterator it = tq.list().iterator();
		while(it.hasNext()) {
			delDone = true;
			HP_Todo todo = (HP_Todo)it.next();
			if(done==null) {
				done = todo.newDone(theUser, user, nowTime);
			}
			hs.delete(todo);
		}
		if(delDone) {//已产生已办事项，则删除原来的已办
			sb = new StringBuffer(200);
			sb.append("delete from ").append(HP_Done.class.getName()).append(" as obj");
			sb.append(" where obj.processId=:pId");
			sb.append(" and obj.userCode=:uCode");
			Query q = hs.createQuery(sb.toString());
			q.setString("pId", processId);
			q.setString("uCode", theUser.getUserInfo().getCode());
			q.executeUpdate();
		}
		// The save comes after the bulk delete of old done rows, so that delete cannot remove the
		// new row.
		if(done!=null) {
			hs.save(done);
		}
	}

	/**
	 * Retires the to-dos of every user in an abolish control's range. It either deletes them or
	 * turns each one into its own done row, and existing done rows are left as they are.
	 */
	private static void delTodoOrSetDone(Session hs, String processId, AbolishCtrl aCtrl, 
			UserCtrlInfo theUser, UserResult user, Date nowTime) {
		// An empty range returns at once, which also avoids binding an empty IN list.
		if(aCtrl.getUserRangeListSize()==0) return;
		// Only RemoveTodoType.DELETE deletes. Every other removal type converts the to-dos to done
		// rows.
		if(aCtrl.getRemoveTodo()==RemoveTodoType.DELETE) {
			StringBuffer sb = new StringBuffer(200);
			sb.append("delete ").append(HP_Todo.class.getName()).append(" obj");
			sb.append(" where obj.processId=:pId");
			sb.append(" and obj.userCode in(:uCodes)");
			Query dq = hs.createQuery(sb.toString());
			dq.setString("pId", processId);
			dq.setParameterList("uCodes", getRangeUserCodeList(aCtrl));
			dq.executeUpdate();
			return;
		}
		StringBuffer sb = new StringBuffer("");
		sb.append("from ").append(HP_Todo.class.getName()).append(" as obj where");
		sb.append(" obj.processId=:pId");
		sb.append(" and obj.userCode in(:uCodes)");
		Query tq = hs.createQuery(sb.toString());
		tq.setString("pId", processId);
		tq.setParameterList("uCodes", getRangeUserCodeList(aCtrl));
		Iterator it = tq.iterate();
		while(it.hasNext()) {
			HP_Todo todo = (HP_Todo)it.next();
			// This conversion records only the timestamp, unlike the overload above, which also
			// records the acting and agent users.
			HP_Done done = todo.newDone(nowTime);
			hs.delete(todo);
			hs.save(done);
		}
	}
	
	/**
	 * Extracts the user code of each range entry, in iteration order, for the IN clause.
	 */
	private static List<String> getRangeUserCodeList(AbolishCtrl aCtrl) {
		List<String> codes = new ArrayList<String>();
		Iterator it = aCtrl.getUserRangeListIterator();
		while(it.hasNext()) {
			codes.add(((UserResult)it.next()).getUserCode());
		}
		return codes;
	}
	
	/**
	 * Saves one new to-do per user in a JustTodo's range. Reader and editor authorisation controls
	 * are passed here too, since they are JustTodo types.
	 */
	private static void newTodo(Session hs, UserResult user, UserCtrlInfo theUser, JustTodo justTodo, 
			String sysCode, String flowUN, String flowName, String processId, Date nowTime, 
			TodoItemInfo todoInfo, String comment) {
		if(justTodo==null) return;
		// Nothing is created when the control is null, is not flagged for the to-do list, or has
		// no users in range.
		if((!justTodo.isAddTodoList()) || justTodo.getUserRangeListSize()==0) return;
		Iterator it = justTodo.getUserRangeListIterator();
		while(it.hasNext()) {
			UserResult ur = (UserResult)it.next();
			HP_Todo todo = new HP_Todo();
			todo.setSysCode(sysCode);
			todo.setFlowUN(flowUN);
			todo.setFlowName(flowName);
			String label = justTodo.getTodoLabel();
			// An empty label is stored as the literal text "null", unlike addTodo, which uses
			// NULL_LABEL.
			if(StringUtil.isNullOrEmptyStr(label)) label = "null";
			todo.setLabelEx(label);
			todo.setTipEx(justTodo.getTodoTip());
			// Without an acting user the sender is recorded as the system account.
			if(theUser==null) {
				todo.setSenderCode("sys");
				todo.setSenderName("系统");
			}else {
				todo.setSenderCode(theUser.getUserInfo().getCode());
				todo.setSenderName(theUser.getUserInfo().getName());
				// When the acting user is acting as an agent, the agent user's code and name are
				// stored in separate agent-sender fields.
				if(theUser.isAgentedUserFlag()) {
					todo.setAgentSenderCode(user.getUserCode());
					todo.setAgentSenderName(user.getUserName());
				}
			}
			todo.setSendTime(nowTime);
			todo.setTitleEx(todoInfo.getTitle());
			todo.setExInfoEx(todoInfo.getExInfo());
			todo.setUrgentLevel(todoInfo.getUrgentLevel());
			todo.setUserCode(ur.getUserCode());
			todo.setUserName(ur.getUserName());
			todo.setProcessId(processId);
			todo.setComment(comment);
			todo.setLink(todoInfo.getLink());
			hs.save(todo);
		}
	}
	
	/**
	 * Applies a process change to the to-do table within the caller's session and transaction. The
	 * acting user's to-dos are set done, abolished users' to-dos are removed or set done, and new
	 * to-dos are then created for the to-do, reader and editor ranges.
	 */
	public static void opereateTodo(HBSessionWrapper sw, UserCtrlInfo theUser, ActResultListCtrl arlCtrl, 
			String processId, TodoItemInfo todoInfo) {
		//用户代办事项调整
		ProcessChangeCtrl pcCtrl = arlCtrl.getProcessChangeCtrl();
		Date nowTime = DateTimeUtil.getNow();
		String flowUN = arlCtrl.getFlowUN();
		// The system code is the part of the flow's unique name after the APP tag and "=", up to
		// the next slash. For example, a flowUN containing APP=hr/F=... gives "hr".
		String sysCode = StringUtil.getLeftString(
				StringUtil.getRightStringBack(flowUN, EFlowTagType.APP+"="), "/"
					);
		//删除或设已办——负责的active
		if(pcCtrl.isRemoveFromTodoList() && theUser!=null) 
			delTodoOrSetDone(false, sw.getSession(), processId, theUser, arlCtrl.getAgentUser(), nowTime);//设为已办
		//删除或设置已办——相关的active
		AbolishCtrl ac;
		// Abolish controls are handled after the acting user's own to-dos and before any new to-do
		// is saved. Because of that order, to-dos created in this call are never retired by it.
		Iterator it = pcCtrl.getAbolishCtrlIterator();
		while(it.hasNext()) {
			ac = (AbolishCtrl)it.next();
			delTodoOrSetDone(sw.getSession(), processId, ac, theUser, arlCtrl.getUser(), nowTime);
		}
		
		// New entries are created only when to-do content is supplied. The removals above run
		// either way.
		if(todoInfo!=null) {
			//新建代办事项
			JustTodo justTodo;
			it = pcCtrl.getJustTodoIterator();
			while(it.hasNext()) {
				justTodo = (JustTodo)it.next();
				// The agent user is passed as the sender-side user, so agent sender fields refer
				// to the agent.
				newTodo(sw.getSession(), arlCtrl.getAgentUser(), theUser, justTodo, sysCode, 
						flowUN, arlCtrl.getFlowName(), processId, nowTime, todoInfo, arlCtrl.getCurComment());
			}
			
			//新建读者授权
			ReaderAuthCtrl raCtrl;
			it = pcCtrl.getReaderAuthCtrlIterator();
			while(it.hasNext()) {
				raCtrl = (ReaderAuthCtrl)it.next();
				// Reader authorisations become ordinary to-do rows, with the same content, sender
				// and comment as the other to-dos made in this call.
				newTodo(sw.getSession(), arlCtrl.getAgentUser(), theUser, raCtrl, sysCode, flowUN, arlCtrl.getFlowName(), 
						processId, nowTime, todoInfo, arlCtrl.getCurComment());
			}
			
			//新建编辑授权
			EditorAuthCtrl eaCtrl;
			it = pcCtrl.getEditorAuthCtrlIterator();
			while(it.hasNext()) {
				eaCtrl = (EditorAuthCtrl)it.next();
				// Editor authorisations are stored the same way, as to-do rows for each user in
				// their range.
				newTodo(sw.getSession(), arlCtrl.getAgentUser(), theUser, eaCtrl, sysCode, flowUN, 
						arlCtrl.getFlowName(), processId, nowTime, todoInfo, arlCtrl.getCurComment());
			}
		}
	}

}
