package ralrotra.eflow.server.impl.hb.flowengine;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.processctrl.AbolishCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.EditorAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CommentChangeCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.CCInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.misc.RemoveTodoType;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.misc.ThreadState;
import ralrotra.eflow.misc.UserRange;
import ralrotra.eflow.misc.app2eflow.App2EFlowComment;
import ralrotra.eflow.misc.app2eflow.App2EFlowEditor;
import ralrotra.eflow.misc.app2eflow.App2EFlowProcess;
import ralrotra.eflow.misc.userandparent.UserResult;
import ralrotra.eflow.server.apicall.EFlowApiCall;
import ralrotra.eflow.server.apicall.EFlowApiInfo;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.eflow.server.impl.hb.orm.HP_Action;
import ralrotra.eflow.server.impl.hb.orm.HP_Comment;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Step;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.IEOperation;
import ralrotra.etag.ETagUtil;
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
 * 流程维护功能管理类
 *
 */
public class EFlowEngineHB_Maintenance {
	/**
	 * All members are static; the private constructor keeps the class from being instantiated.
	 */
	private EFlowEngineHB_Maintenance() {}
	
	/**
	 * 对XML属性值中的特殊字符进行转义
	 * @param s 原始字符串
	 * @return 转义后的字符串
	 */
	private static String escapeXml(String s) {
		// A null input comes back as null, so a caller that appends the result to a StringBuffer
		// gets the four letters null in the attribute.
		if(s==null) return null;
		// The 16 extra chars give room for a few entity expansions before the builder has to grow;
		// for example, "a<b" (3 chars) becomes "a&lt;b" (6 chars).
		StringBuilder out = new StringBuilder(s.length() + 16);
		for(int i=0; i<s.length(); i++) {
			char c = s.charAt(i);
			// Only these five characters are replaced and every other char is copied unchanged.
			// This is enough to keep a value from closing the single-quoted attributes or the
			// Content element built further down.
			switch(c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Lazily built by getMaintenanceUserResult; the same instance is handed to every
	 * ActResultListCtrl made by newActResultListCtrl, so a change to it would be seen by all of
	 * them.
	 */
	private static UserResult maintenanceUR = null;
	/**
	 * Built on the first genMaintenanceUserCtrl call and then placed into every UserCtrlInfo that
	 * method returns.
	 */
	private static UserInfo rootUserInfo = null;
	
	/**
	 * Synchronized so that two threads cannot both see null and build separate instances. The
	 * fields are read and written only under the class lock.
	 */
	private static synchronized UserResult getMaintenanceUserResult() {
		if(maintenanceUR == null) {
			maintenanceUR = new UserResult();
			maintenanceUR.setUserName("系统");
			maintenanceUR.setAlias("root");
			maintenanceUR.setUserUniqueName("U=root/O=all");
			maintenanceUR.setUserParentFN("虚拟全体单位");
			maintenanceUR.setUserParentUN("O=all");
			maintenanceUR.setSequenceNum(0);
		}
		return maintenanceUR;
	}
	
	
	/**
	 * Each call returns a new UserCtrlInfo, but all of them point at the one shared root UserInfo
	 * built on the first call.
	 */
	public static synchronized UserCtrlInfo genMaintenanceUserCtrl(String flowUN) {
		if(rootUserInfo == null) {
			rootUserInfo = new UserInfo();
			rootUserInfo.setName("系统");
			rootUserInfo.setAlias("root");
			rootUserInfo.setUniqueName("U=root/O=all");
			rootUserInfo.setFullName("系统/虚拟全体单位");
			rootUserInfo.setCode("root");
			rootUserInfo.setParentUN("O=all");
			rootUserInfo.setSequenceNum(0);
		}
		UserCtrlInfo maintenanceUC = new UserCtrlInfo();
		maintenanceUC.setUserInfo(rootUserInfo);
		return maintenanceUC;
	}
	
	/**
	 * 新建一个与流程过程关联的事项结果控制类
	 * @param process 流程过程
	 * @return ActResultListCtrl
	 */
	public static ActResultListCtrl newActResultListCtrl(HP_Process process) {
		// Copies the flow UN, flow name and id from the process, so the process should already
		// carry its id when this is called.
		ActResultListCtrl arlCtrl = new ActResultListCtrl();
		arlCtrl.setFlowUN(process.getFlowUN());
		arlCtrl.setFlowName(process.getFlowName());
		arlCtrl.setProcessId(process.getId());
		//使用系统维护用的虚拟用户
		arlCtrl.setUser(getMaintenanceUserResult());
		return arlCtrl; 
	}
	
	/**
	 * 导入应用系统流程过程
	 * @param sw 数据库连接
	 * @param appProcess 应用系统流程过程
	 * @return IResult:SGResult
	 */
	private static IResult importProcessFromApp(HBSessionWrapper sw, App2EFlowProcess appProcess) {
		// The checks come first and run in a fixed order: flow UN, cached flow, version,
		// definition, step code, step group, creator. The first one that fails returns its message
		// before anything is built or saved. After that the process, main thread, steps and tasks
		// are built in memory, and only then is a transaction begun.
		Session session = sw.getSession();
		Date startTime = appProcess.getStartedTime(); 
		// A missing start time falls back to the current time, and that one value is then used for
		// the process, thread and task timestamps.
		if(startTime==null) {
			startTime = DateTimeUtil.getNow();
		}
		String flowUN = appProcess.getFlowUN();
		if(StringUtil.isNullOrEmptyStr(flowUN)) {
			return GResult.newFailureResult("没有指定流程UN");
		}
		FlowInfoCache flowCache = EFlowCache.getFlowCache(flowUN);
		if(flowCache == null) {
			return GResult.newFailureResult("没有找到流程[" + flowUN + "]");
		}
		FlowVersionCache fvCache = flowCache.getFlowVersion(appProcess.getFlowVersion());
		if(fvCache==null) {
			return GResult.newFailureResult("没有找到指定的流程版本");
		}
		XFlow xFlow = fvCache.getFlowDefine();
		if(xFlow==null) {
			return GResult.newFailureResult("在指定的流程版本中没有进行流程定义");
		}
		
		if(StringUtil.isNullOrEmptyStr(appProcess.getStepCode())) {
			return GResult.newFailureResult("没有指定流程过程的状态");
		}
		// The imported step code must name a step group in the definition; that group becomes both
		// the process's current step and the main thread's step.
		XStepGroup xStep = xFlow.getStepGroupByCode(appProcess.getStepCode());
		if(xStep==null) {
			return SGResult.newFailureResult("流程定义中环节[" + appProcess.getStepCode() + "]不存在");
		}
		if(StringUtil.isNullOrEmptyStr(appProcess.getCreatorUN())) {
			return SGResult.newFailureResult("没有指定流程的创建者");
		}
		
		// The creator is looked up by unique name in the same session that later saves the
		// process.
		HUser user = (HUser)EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, appProcess.getCreatorUN());
		if(user==null) {
			return SGResult.newFailureResult("查找流程的创建者失败");
		}
		
		HP_Process process = new HP_Process();
		// Flow UN and name come from the cached FlowInfo rather than from appProcess, so the
		// stored values match the cache.
		process.setFlowUN(flowCache.getFlowInfo().getUniqueName());
		process.setFlowName(flowCache.getFlowInfo().getName());
		process.setCreatedTime(startTime);
		process.setStartedTime(startTime);
		
		// The first step is taken from the definition, independent of the step the process is
		// imported at.
		process.setFirstStepCode(xFlow.getFirstStepCode());
		process.setFirstStepName(xFlow.getFirstStep().getName());
		
		process.setCurStepCode(xStep.getCode());
		process.setCurStepName(xStep.getName());
		process.setEndedFlag(appProcess.isEnded());
		process.setTitle(appProcess.getTitle());
		process.setAppData(appProcess.getAppData());
		process.setOldFlowRecordX(appProcess.getOldFlowRecord());
		// Marks the process as imported; the application's old flow record is kept alongside it.
		process.setImportFlag(true);
		
		//设置流程发起人
		user.resetAbsHasUserAndUserParent(process);			
		//生成流程的主线程
		HP_Thread thread = HP_Thread.createThread(process, 
				null, 
				null, 
				flowCache, 
				fvCache, 
				xStep, 
				startTime, 
				process, 
				appProcess.isEnded()? ThreadState.DONE : ThreadState.DOING, 
				"主流程");
		
		// The change ctrl is given the current step so the application learns where the imported
		// process stands.
		ActResultListCtrl arlCtrl = newARLCtrlByThread(thread);
		arlCtrl.getProcessChangeCtrl().setStepCode(process.getCurStepCode());
		arlCtrl.getProcessChangeCtrl().setStepName(process.getCurStepName());
		
		//给它一个虚拟的用户，用来操作接口
		UserResult curUser = new UserResult();
		// This ctrl gets its own virtual user built from the EFlowConst root and all-org
		// constants, separate from the shared maintenance UserResult.
		curUser.setUserAndUserParent(EFlowConst.ROOT_UN, "系统", EFlowConst.ALL_ORG_UN, "虚拟全体单位", null);
		arlCtrl.setUser(curUser);
		
		List<HP_Task> taskList = null;//人员后面创建，方便关联步骤（有可能为同步骤），和修改后的结果控制人员
		// These three collections stay null when there are no editors; the save loops below check
		// for null before iterating.
		Map<String, HP_Step> stepMap = null;
		Map<String, EditorAuthCtrl> authMap = null; 
		// Editors are only held in memory here; they are saved with the other entities once the
		// transaction is open.
		if(appProcess.getEditorList().size()>0) {
			authMap = new HashMap<String, EditorAuthCtrl>();
			stepMap = new HashMap<String, HP_Step>();
			taskList = new ArrayList<HP_Task>();
			
			for(App2EFlowEditor editor : appProcess.getEditorList()) {
				// An editor without a step code is placed on the process's current step.
				XStepGroup editStep = xStep;
				if(StringUtil.isNotNullEmptyStr(editor.getStepCode())) {
					editStep = xFlow.getStepGroupByCode(editor.getStepCode());
					if(editStep==null) {
						return SGResult.newFailureResult("没有找到当前编辑者状态［" + editor.getStepCode() + "］");
					}
				}
				if(StringUtil.isNullOrEmptyStr(editor.getUserUN())) {
					return SGResult.newFailureResult("当前编辑者中没有指定用户");
				}
				
				HUser u = (HUser)EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, editor.getUserUN());
				if(u==null) {
					return SGResult.newFailureResult("当前编辑者中没有找到［" + editor.getUserUN() + "］");
				}
				
				// Steps are keyed by code so editors on the same step share one HP_Step. For
				// example, editors on steps A, A and B produce two steps and three tasks.
				HP_Step step = stepMap.get(editStep.getCode());
				if(step==null) {
					step = HP_Step.createStep(process, thread, editStep.getCode(), editStep.getName());
					stepMap.put(editStep.getCode(), step);//记录之前新建的步骤
				}
				
				HP_Task task = new HP_Task();
				task.setProcess(process);
				task.setThread(thread);
				
				task.setAncestorThreadIdByThread(thread);
				// The task copies the thread's state: DONE when the process is imported as ended,
				// otherwise DOING. Only a DOING task gets a started time.
				task.setStateInt(thread.getStateInt());
				task.setCreatedTime(startTime);
				if(thread.getState()==ThreadState.DOING) {
					task.setStartedTime(startTime);//正在执行
				}
				
				task.setFirstStepX(step);
				task.setCurStepX(step);
				task.setByAction(null);
				task.setByTask(null);
				// This sets the editor's user on the task; it must come before toUserResult below,
				// which reads those fields.
				u.resetAbsHasUserAndUserParent(task);
				
				taskList.add(task);//保留，统一保存
				
				// Carries the editor's identity into the auth ctrl, whichever branch follows.
				UserResult ur = task.toUserResult();
				if(editor.isAddTodo()) {
					//需要新建代办
					arlCtrl.setAddTodoFlag(true);
					//新建代办
					if(StringUtil.isNullOrEmptyStr(editor.getTodoLabel())) {
						// An empty label is replaced by the flow's default label; if that is also
						// null the next check turns it into "".
						editor.setTodoLabel(flowCache.getProperTodoLabel(null));
					}
					if(editor.getTodoLabel()==null) {
						editor.setTodoLabel("");//用来记录相同标识的编辑者
					}
					EditorAuthCtrl eaCtrl = authMap.get(editor.getTodoLabel());
					if(eaCtrl==null) {
						eaCtrl = new EditorAuthCtrl();
						eaCtrl.setAddTodoList(true);
						eaCtrl.setTodoLabel(editor.getTodoLabel());//标识
						authMap.put(editor.getTodoLabel(), eaCtrl);
						arlCtrl.getProcessChangeCtrl().addEditorAuthCtrl(eaCtrl);
					}
					eaCtrl.addUser(ur);
				} else {
					//不需要新建待办
					EditorAuthCtrl eaCtrl = authMap.get(null);
					if(eaCtrl==null) {
						eaCtrl = new EditorAuthCtrl();
						eaCtrl.setAddTodoList(false);
						authMap.put(null, eaCtrl);
						arlCtrl.getProcessChangeCtrl().addEditorAuthCtrl(eaCtrl);
					}
					eaCtrl.addUser(ur);
				}
			}
		}
		
		// The transaction is begun only after every in-memory check has passed, so a validation
		// failure leaves no open transaction; the caller still closes the session.
		if(!sw.beginTransaction()) {
			return GResult.newFailureResult("开始数据库事务失败");
		}
		
		// Parents are saved before the children that refer to them: process, then thread, then
		// steps, then tasks.
		session.save(process);
		session.save(thread);
		
		if(stepMap!=null && stepMap.size()>0) {
			for(HP_Step obj : stepMap.values()) {
				session.save(obj);
			}
		}
		
		if(taskList!=null && taskList.size()>0) {
			for(HP_Task obj : taskList) {
				session.save(obj);
			}
		}
		
		//应用系统中已有的意见
		for(App2EFlowComment c : appProcess.getCommentList()) {
			HP_Comment comment = new HP_Comment();
			comment.setProcess(process);
			comment.setCommentColumnUN(c.getCcUN());
			comment.setSign(c.getSign());
			comment.setFillInTime(c.getDate());
			comment.setCommentContent(session, c.getContent());
			session.save(comment);
		}
		
		// Set after session.save(process), which assigns any generated identifier, so the ctrl
		// carries the stored id.
		arlCtrl.setProcessId(process.getId());
		IResult r = EFlowEngineHB_Basic.opereateActResult(sw, arlCtrl, appProcess.getAppData());
		if(r.isFailure()) {
			return r.toSGResult();
		}
		
		// The success body is a small element holding the new id, for example <Process id='abc'
		// />.
		return SGResult.newSuccessResult(new StringBuffer(50).append("<Process id='")
				.append(process.getId()).append("' />")
				.toString());
	}
	
	/**
	 * 导入应用系统流程过程
	 * @param appProcess 应用系统流程过程
	 * @return IResult:SGResult
	 */
	public static IResult importProcessFromApp(App2EFlowProcess appProcess) {
		// Opens its own session, delegates to the worker and turns any thrown exception into a
		// failure with this prefix. The wrapper is closed on both the normal and the exception
		// path.
		String errMsg = "导入应用数据失败";
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			return gr.addErrMsgPreStr(errMsg);
		}
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		IResult r = SimpleResult.SUCCESS;
		try{
			r = importProcessFromApp(sw, appProcess);
		} catch(Exception ex) {
			// Keeps the exception as the cause and prepends the import error text.
			r = gr.resetFailureResult(ex.getMessage(), ex).addErrMsgToIResult(errMsg);
		}
		sw.close();
		return r;
	}
	
	/**
	 * 操作事项结果，调用应用接口
	 * @param sw 数据库连接
	 * @param flowUN 流程UN
	 * @param arlCtrl ActResultListCtrl
	 * @param appData 应用系统相关数据
	 * @return IResult:GResult
	 */
	private static IResult opereateActResult(HBSessionWrapper sw,
			String flowUN,
			ActResultListCtrl arlCtrl,
			String appData) {
		// The API info is looked up by flow UN, and a failed lookup is returned unchanged.
		IResult r = EFlowApiCall.getEFlowApiInfo(flowUN);
		if(r.isFailure()) {
			return r;
		}
		EFlowApiInfo apiInfo = (EFlowApiInfo) r.getResultObject();		
		try{
			// Passes null as the second argument; the flow UN and process id come from the ctrl
			// itself, not from the parameters.
			r = EFlowApiCall.operateActResult(apiInfo,
					null, 
					arlCtrl.getFlowUN(), 
					arlCtrl.getProcessId(), 
					arlCtrl, 
					appData);
		}catch(Exception ex) {
			// Any exception from the application call becomes a failure carrying the cause, so
			// callers only need to check isFailure.
			r = GResult.newFailureResult("调用应用系统接口处理流程变更信息失败",ex);
		}
		return r;
	}
	
	/**
	 * 依据流程的线程，新建一个事项结果控制类信息
	 * @param thread 流程的线程
	 * @return ActResultListCtrl
	 */
	private static ActResultListCtrl newARLCtrlByThread(HP_Thread thread) {
		// Sets only the flow UN, flow name and process id; callers add the user and change details
		// themselves.
		ActResultListCtrl arlCtrl = new ActResultListCtrl();
		arlCtrl.setCommonInfo(thread.getFlowUN(), thread.getFlowName(), thread.getProcessId());
		return arlCtrl;
	}
	
	/**
	 * 为要删除的Task任务生成事项结果控制信息（删除代办、清除意见内容）
	 * @param sw 数据库连接
	 * @param task Task任务
	 * @return ActResultListCtrl
	 */
	private static ActResultListCtrl delteTaskToChangeProcess(HBSessionWrapper sw,
			HP_Task task) {
		ActResultListCtrl arlCtrl = null;
		if(task.getState()==TaskState.DOING) {
			arlCtrl = newARLCtrlByThread(task.getThread());
			AbolishCtrl ac = new AbolishCtrl();
			ac.setRemoveTodo(RemoveTodoType.DELETE);//删除代办
			UserRange ur = new UserRange();
			ur.addUser(task.toUserResult());
			ac.setUserRange(ur);
			arlCtrl.getProcessChangeCtrl().addAbolishCtrl(ac);
		}
		if(arlCtrl==null) return null;//已完成的任务不变更流程过程
		//删除Task时，需要将实际评论设置为无效，然后修改流程过程
		Iterator it = task.getCommentSet().iterator();
		HP_Comment comment = null;
		CommentChangeCtrl ccCtrl = null;
		while(it.hasNext()){
			comment = (HP_Comment)it.next();
			
			ccCtrl = comment.genChangeCtrl();
			ccCtrl.setContent(null);//清除实际内容
			arlCtrl.getProcessChangeCtrl().addCommentChangeCtrl(ccCtrl);
		}
		it = task.getAgentCommentSet().iterator();
		while(it.hasNext()){
			comment = (HP_Comment)it.next();
			
			ccCtrl = comment.genChangeCtrl();
			ccCtrl.setContent(null);//清除实际内容
			arlCtrl.getProcessChangeCtrl().addCommentChangeCtrl(ccCtrl);
		}
		return arlCtrl;
	}
	
	/**
	 * 删除流程元素
	 * @param id 流程元素ID
	 * @param element EFlowElementType
	 * @return IResult
	 */
	public static IResult deleteById(String id, EFlowElementType element) {
		// The error text is built from the element's description before the session is opened.
		String errMsg = new StringBuilder("删除").append(element.getDescription())
			.append("[").append(id).append("]失败").toString();
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			return gr.addErrMsgPreStr(errMsg);
		}
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		// The transaction is begun before the element type is mapped, and the single catch below
		// covers everything after it.
		if(!sw.beginTransaction()) {
			sw.close();
			return gr.resetFailureResult("开始数据库事务失败").addErrMsgToIResult(errMsg);
		}
		
		// Maps the element type to the Hibernate entity class used to load the row.
		Class clazz = null;
		if(element==EFlowElementType.PROCESS){
			clazz = HP_Process.class;
		} else if(element==EFlowElementType.THREAD) {
			clazz = HP_Thread.class;
		} else if(element==EFlowElementType.STEP) {
			clazz = HP_Step.class;
		} else if(element==EFlowElementType.TASK) {
			clazz = HP_Task.class;
		} else if(element==EFlowElementType.ACT) {
			clazz = HP_Action.class;
		} else if(element==EFlowElementType.COMMENT) {
			clazz = HP_Comment.class;
		}
		
		try{
			// Hibernate's get returns null for a missing row. This is turned into an exception so
			// the one catch block handles it.
			Object obj = session.get(clazz, id);
			if(obj==null) {
				throw new RalroTraRuntimeException("没有找到需要删除的元素");
			}
			
			ActResultListCtrl arlCtrl = null;
			String flowUN = null;
			String appData = null;
			// Only task deletions build a ctrl. The flow UN and app data are read here, before the
			// delete, while the task and its relations are still loaded.
			if(element==EFlowElementType.TASK) {
				HP_Task task = (HP_Task)obj;
				//为Task任务生成对应的arl
				arlCtrl = delteTaskToChangeProcess(sw, task);
				flowUN = task.getThread().getFlowUN();
				appData = task.getProcess().getAppData();
			}
			
			// Which related rows go with this delete depends on the entity mappings.
			session.delete(obj);
			
			//只有删除正在办理的任务才会变更代办及应用系统
			if(arlCtrl!=null) {
				EFlowEngineHB_Todo.opereateTodo(sw, null, arlCtrl, arlCtrl.getProcessId(), null);
				//操作事项结果，以完成对应流程的操作
				IResult r = opereateActResult(sw, flowUN, arlCtrl, appData);
				if(r.isFailure()) {
					throw new RalroTraRuntimeException("调用应用系统接口失败");
				}
			}
			sw.commit();
		} catch(Exception ex) {
			// On any failure the wrapper is closed and the message is prefixed with the
			// per-element error text.
			sw.close();
			return gr.resetFailureResult(ex.getMessage()).addErrMsgPreStr(errMsg);
		}
		sw.close();
		return SimpleResult.SUCCESS;
	}
	
	/**
	 * 设置流程元素属性
	 * @param operation IEOperation
	 * @param type EFlowElementType
	 * @return IResult
	 */
	public static IResult set(ESession es, IEOperation operation, EFlowElementType type) {
		String errMsg = "设置属性失败";
		//获取可以唯一标识流程元素的值
		String id = operation.getParameterString("id");
		if(StringUtil.isEmptyString(id)) {
			return SGResult.newFailureResult("ID为空").addErrMsgPreStr(errMsg);
		}
		errMsg = new StringBuilder("设置〖").append(id).append("〗的属性失败").toString();
		if(type==null) {
			return SGResult.newFailureResult("type为空").addErrMsgPreStr(errMsg);
		}
		
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			return gr.addErrMsgPreStr(errMsg);
		}
		//获取需要设置或修改的数值Map	
		EPropertyMap pMap = operation.getParamAsPropertyMap("propertyMap");

		// A missing property map means there is nothing to change: the session is closed and plain
		// success is returned.
		if(pMap==null) {
			EFlowHBUtil.closeSessionAndLogErr((Session)gr.getResultObject());
			return SimpleResult.SUCCESS;
		}
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		IResult r = null;
		String rStr = null;
		//根据不同类型的流程元素对象，进行处理
		if(EFlowElementType.THREAD==type){
			r = setThread(es, sw, id, pMap);
		}
		
		if(EFlowElementType.TASK==type){
			r = setTask(es, sw, id, pMap);
		}
		
		if(EFlowElementType.COMMENT==type) {
			r = setComment(es, sw, id, pMap);
		}
		
		// The workers do not close the wrapper; it is closed once here, after whichever worker
		// ran.
		sw.close();
		if(r!=null) {
			return r;
		} else if(rStr!=null) {
			return SGResult.newSuccessResult(rStr);
		} else {
			return SGResult.newFailureResult("不支持的对象类型").addErrMsgPreStr(errMsg);
		}
	}
	
	/**
	 * 设置线程属性
	 * @param es 会话信息
	 * @param sw 数据库连接
	 * @param id 可以唯一标识流程元素的值
	 * @param pMap 需要设置或修改的数值Map	
	 * @return result
	 */
	private static IResult setThread(ESession es, HBSessionWrapper sw, String id, EPropertyMap pMap){
		// The thread is loaded before a transaction is begun, so a missing id returns without
		// starting one.
		EFlowElementType type = EFlowElementType.THREAD;
		String errMsg = new StringBuilder("设置")
				.append(type.getDescription()).append("〖")
				.append(id).append("〗的属性失败").toString();
		
		Session session = sw.getSession();
		HP_Thread thread = (HP_Thread)session.get(HP_Thread.class, id);
		if(thread==null) {
			return SGResult.newFailureResult("未找指定ID的线程!");
		}
		GResult gr = new GResult();
		if(!sw.beginTransaction()) {
			return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
		}
		
		try{
			// Defaults to "" so that an absent curStepCode leaves the step unchanged. If
			// curStepCode is given without curStepName, for example {curStepCode: "S2"}, the name
			// is set to "".
			String curStepCode = "";
			String curStepName = "";
			if(pMap.hasProperty("curStepCode")){
				curStepCode = pMap.getPropertyString("curStepCode");
			}
			if(pMap.hasProperty("curStepName")){
				curStepName = pMap.getPropertyString("curStepName");
			}
			// A non-empty code changes the thread's step. For the main thread the process's
			// current step is updated too, so process listings show the same step.
			if(!(curStepCode == null || "".equals(curStepCode))){//curStepCode值都不能为空
				thread.setCurStepCode(curStepCode);
				thread.setCurStepName(curStepName);
				if(thread.isMainThread()) {
					HP_Process process = thread.getProcess();
					process.setCurStepCode(curStepCode);
					process.setCurStepName(curStepName);
					session.update(process);
				}
			}
			// stateInt is stored as given, with no check against the ThreadState values.
			if(pMap.hasProperty("stateInt")){
				thread.setStateInt(pMap.getPropertyInt("stateInt"));
			}
			if(pMap.hasProperty("endedTime")){
				thread.setEndedTime(pMap.getPropertyDate("endedTime"));
			}
			session.update(thread);//调用修改功能
			sw.commit();
		} catch(Exception ex) {
			// A failure from update or commit is returned with its cause.
			return gr.resetFailureResult("数据库更新失败",ex).addErrMsgPreStr(errMsg);
		}
		// The success result carries the thread entity itself, not an XML string.
		return SGResult.newSuccessResult(thread);
	}
	
	/**
	 * 设置任务属性
	 * @param es 会话信息
	 * @param sw 数据库连接
	 * @param id 可以唯一标识流程元素的值
	 * @param pMap 需要设置或修改的数值Map
	 * @return result
	 */
	private static IResult setTask(ESession es, HBSessionWrapper sw, String id, EPropertyMap pMap){
		EFlowElementType type = EFlowElementType.TASK;
		String errMsg = new StringBuilder("设置")
				.append(type.getDescription()).append("〖")
				.append(id).append("〗的属性失败").toString();
		
		Session session = sw.getSession();
		// As with threads, the task is loaded first and a missing id returns before any
		// transaction.
		HP_Task task = (HP_Task)session.get(HP_Task.class, id);
		if(task==null) {
			return SGResult.newFailureResult("未找指定ID的任务!");
		}
		GResult gr = new GResult();
		if(!sw.beginTransaction()) {
			return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
		}
		
		try{
			String curStepCode = "";
			String curStepName = "";
			
			if(pMap.hasProperty("curStepCode")){
				curStepCode = pMap.getPropertyString("curStepCode");
			}
			if(pMap.hasProperty("curStepName")){
				curStepName = pMap.getPropertyString("curStepName");
			}
			//修改当前环节
			if(!(curStepCode == null || "".equals(curStepCode))){
				//修改当前Step
				task.setCurStepCode(curStepCode);
				task.setCurStepName(curStepName);
				
				HP_Thread thread = task.getThread();
				// Looks for an existing step with this code in the thread's step map. If none
				// exists, a new step is created and saved before the task is linked to it.
				HP_Step curStep = (HP_Step)thread.getStepMap().get(curStepCode);
				if(curStep==null){
					curStep = HP_Step.createStep(thread.getProcess(), thread, curStepCode, curStepName);
					session.save(curStep);
				}
				task.setCurStep(curStep);//设置当前步骤
				
				// Passes the process and thread to the shared helper so their current step follows
				// the task's new step.
				EFlowEngineHB_Basic.changeThreadCurStepCodeAndName(session, 
						thread.getProcess(), 
						thread, 
						curStepCode,
						curStepName);
			}
			//修改用户
			if(pMap.hasProperty("userUniqueName")){//修改用户
				String userUniqueName = pMap.getPropertyString("userUniqueName");
				// The new user is looked up by unique name. If the lookup yields no user, the
				// task's user fields stay as they were and no error is raised.
				HUser user = (HUser)HBUtil.queryUniqueObjByProperty_CatchEx(session, 
						HUser.class.getName(), 
						"uniqueName", 
						userUniqueName)
					.getResultObject();
				if(user!=null){
					task.setUserUniqueName(userUniqueName);
					task.setUserName(user.getName());
					task.setUserParentUN(user.getParentUN());
					// The parent full name is derived from the user's full name by
					// ETagUtil.getParentStr.
					task.setUserParentFN(ETagUtil.getParentStr(user.getFullName()));
					task.setUserDominoName(user.getDominoName());
				}
			}
			// As for threads, the state is written as a raw int.
			if(pMap.hasProperty("stateInt")){
				task.setStateInt(pMap.getPropertyInt("stateInt"));
			}
			// Writes all the changes above in the one transaction; a failure here or in the commit
			// goes to the catch.
			session.update(task);//调用修改功能 
			sw.commit();
		} catch(Exception ex) {
			return gr.resetFailureResult("数据库更新失败",ex).addErrMsgPreStr(errMsg);
		}
		return SGResult.newSuccessResult(task);
	}
	
	/**
	 * 设置意见属性
	 * @param es 会话信息
	 * @param sw 数据库连接
	 * @param id 可以唯一标识流程元素的值
	 * @param pMap 需要设置或修改的数值Map
	 * @return result
	 */
	private static IResult setComment(ESession es, HBSessionWrapper sw, String id, EPropertyMap pMap){
		EFlowElementType type = EFlowElementType.COMMENT;
		String errMsg = new StringBuilder("设置")
				.append(type.getDescription()).append("〖")
				.append(id).append("〗的属性失败").toString();
		
		Session session = sw.getSession();
		// The comment is loaded before any transaction; a missing id returns a failure at once.
		HP_Comment comment = (HP_Comment)session.get(HP_Comment.class, id);
		if(comment==null) {
			return SGResult.newFailureResult("未找指定ID的意见!");
		}
		GResult gr = new GResult();
		if(!sw.beginTransaction()) {
			return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
		}
		IResult r = SimpleResult.SUCCESS;
		try{
			// Each property is applied only when its key is present; absent keys keep the stored
			// values.
			if(pMap.hasProperty("sign")){
				comment.setSign(pMap.getPropertyString("sign"));
			}
			if(pMap.hasProperty("agentFlagInt")){
				comment.setAgentFlagInt(pMap.getPropertyInt("agentFlagInt"));
			}
			if(pMap.hasProperty("commentString")){
				comment.setCommentString(pMap.getPropertyString("commentString"));
			}
			if(pMap.hasProperty("fillInTime")){
				comment.setFillInTime(pMap.getPropertyDate("fillInTime"));
			}
			//修改填写人
			if(pMap.hasProperty("actualUserUN")){//修改用户
				// Only the actual user's UN and name change, and only when the user is found by
				// unique name.
				String actualUserUN = pMap.getPropertyString("actualUserUN");
				HUser user = (HUser)HBUtil.queryUniqueObjByProperty_CatchEx(session, 
						HUser.class.getName(), 
						"uniqueName", 
						actualUserUN)
					.getResultObject();
				if(user!=null){
					comment.setActualUserUN(actualUserUN);
					comment.setActualUserName(user.getName());
				}
			}
			// The same update-then-commit pattern as the thread and task workers; the result
			// carries the comment entity.
			session.update(comment);//调用修改功能 
			sw.commit();
		} catch(Exception ex) {
			return gr.resetFailureResult("数据库更新失败",ex).addErrMsgPreStr(errMsg);
		}
		if(r.isFailure()){
			return r;
		}
		return SGResult.newSuccessResult(comment);
	}
	
	/**
	 * 新建数据
	 * @param operation IEOperation
	 * @param type EFlowElementType
	 * @return IResult
	 */
	public static IResult create(ESession es, IEOperation operation, EFlowElementType type) {
		String errMsg = "设置属性失败";
		// Only the type is checked here; the id of the task to copy is read later, from the
		// property map.
		if(type==null) {
			return SGResult.newFailureResult("type为空").addErrMsgPreStr(errMsg);
		}
		
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			return gr.addErrMsgPreStr(errMsg);
		}
		
		// As in set, a missing property map closes the session and returns plain success.
		EPropertyMap pMap = operation.getParamAsPropertyMap("propertyMap");

		if(pMap==null) {
			EFlowHBUtil.closeSessionAndLogErr((Session)gr.getResultObject());
			return SimpleResult.SUCCESS;
		}
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		IResult r = null;
		String rStr = null;
		//根据不同类型的流程元素对象，进行处理
		if(EFlowElementType.TASK==type){
			r = copyTaskById(es, sw, pMap);
		}
		
		sw.close();
		if(r!=null) {
			return r;
		} else if(rStr!=null) {
			return SGResult.newSuccessResult(rStr);
		} else {
			return SGResult.newFailureResult("不支持的对象类型").addErrMsgPreStr(errMsg);
		}
	}
	
	/**
	 * 创建一个新的任务
	 * @param es 会话信息
	 * @param sw 数据库连接
	 * @param pMap 需要设置或修改的数值Map
	 * @return result
	 */
	private static IResult copyTaskById(ESession es, HBSessionWrapper sw, EPropertyMap pMap){
		String errMsg = "创建任务失败!";
		// Unlike set, the source task id is read from the property map, not from the operation's
		// parameters.
		String id = pMap.getPropertyString("id");
		
		if(id==null){
			return SGResult.newFailureResult("任务Id为空").addErrMsgPreStr(errMsg);
		}
		
		Session session = sw.getSession();
		HP_Task sourceTask = (HP_Task)session.get(HP_Task.class, id);
		if(sourceTask==null) {
			return SGResult.newFailureResult("未找指定ID的任务!");
		}
		// The copy is made from the loaded source task; the overrides below are applied to the
		// copy only, and the source row is not updated.
		HP_Task task = sourceTask.clone();
		GResult gr = new GResult();
		if(!sw.beginTransaction()) {
			return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
		}
		
		try{
			
			String curStepCode = "";
			String curStepName = "";
			
			if(pMap.hasProperty("curStepCode")){
				curStepCode = pMap.getPropertyString("curStepCode");
			}
			if(pMap.hasProperty("curStepName")){
				curStepName = pMap.getPropertyString("curStepName");
			}
			//修改当前环节
			if(!(curStepCode == null || "".equals(curStepCode))){
				//修改当前Step
				task.setCurStepCode(curStepCode);
				task.setCurStepName(curStepName);
				
				// The thread is read from the copy, so new steps and the thread's current step are
				// resolved against the source task's thread.
				HP_Thread thread = task.getThread();
				HP_Step curStep = (HP_Step)thread.getStepMap().get(curStepCode);
				if(curStep==null){
					curStep = HP_Step.createStep(thread.getProcess(), thread, curStepCode, curStepName);
					session.save(curStep);
				}
				task.setCurStep(curStep);//设置当前步骤
				
				EFlowEngineHB_Basic.changeThreadCurStepCodeAndName(session, 
						thread.getProcess(), 
						thread, 
						curStepCode,
						curStepName);
			}
			//修改用户
			if(pMap.hasProperty("userUniqueName")){//修改用户
				String userUniqueName = pMap.getPropertyString("userUniqueName");
				HUser user = (HUser)HBUtil.queryUniqueObjByProperty_CatchEx(session, 
						HUser.class.getName(), 
						"uniqueName", 
						userUniqueName)
					.getResultObject();
				if(user!=null){
					task.setUserUniqueName(userUniqueName);
					task.setUserName(user.getName());
					task.setUserParentUN(user.getParentUN());
					task.setUserParentFN(ETagUtil.getParentStr(user.getFullName()));
					task.setUserDominoName(user.getDominoName());
				}
			}
			if(pMap.hasProperty("stateInt")){
				task.setStateInt(pMap.getPropertyInt("stateInt"));
			}
			// save rather than update, so the copy is written as a new row.
			session.save(task);//调用保存功能 
			sw.commit();
		} catch(Exception ex) {
			return gr.resetFailureResult("数据库更新失败",ex).addErrMsgPreStr(errMsg);
		}
		return SGResult.newSuccessResult(task);
	}
	

	/**
	 * 获取流程过程信息数组XML信息（分页）
	 * @param paraMap 查询参数：un（流程定义UN）、processId（办文号）、creator（创建人）、
	 * creatorOU（创建人单位）、title（描述）、curStepName（当前环节）、endedFlagInt（环节状态）、
	 * fromStartedTime（开始时间下限）、toStartedTime（开始时间上限）、
	 * beginIndex（当前页第一条记录在所有记录中的位置）、everyPage（每页条数）
	 * @return IResult
	 */
	public static IResult getProcessArray(EPropertyMap paraMap) {
		String errMsg = "获取流程过程列表失败";
		String flowUN = paraMap.getPropertyString("un");
		String processId = paraMap.getPropertyString("processId");
		String creator = paraMap.getPropertyString("creator");
		String creatorOU = paraMap.getPropertyString("creatorOU");
		String title = paraMap.getPropertyString("title");
		String curStepName = paraMap.getPropertyString("curStepName");
		String endedFlagInt = paraMap.getPropertyString("endedFlagInt");
		String fromStartedTime = paraMap.getPropertyString("fromStartedTime");
		String toStartedTime = paraMap.getPropertyString("toStartedTime");
		// beginIndex is the zero-based offset of the first row. For example, beginIndex 58 with
		// everyPage 29 returns rows 59 to 87, the third page.
		int beginIndex = paraMap.getPropertyInt("beginIndex");
		int everyPage = paraMap.getPropertyInt("everyPage");
		// A page size of 0 is replaced by 29.
		if(everyPage==0)everyPage = 29;
		
		if(StringUtil.isNullOrEmptyStr(flowUN)){
			return GResult.newFailureResult("流程UN不能为空!");
		}
		
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			return gr.addErrMsgPreStr(errMsg);
		}
		Session session = (Session)gr.getResultObject();
		
		// The where clause is built once and shared by the count query and the page query, so both
		// see the same filters. Values are bound as named parameters rather than concatenated.
		StringBuffer sb = new StringBuffer(400);
		sb.append("from ").append(HP_Process.class.getName()).append(" as process");
		sb.append(" where process.flowUN=:un");
		//如果办文号前有输入字符过滤
		if(StringUtil.isNotNullEmptyStr(processId)){
			sb.append(" and process.id like :processId");
		}
		//如果创建人输入字符过滤
		if(StringUtil.isNotNullEmptyStr(creator)){
			sb.append(" and process.userName like :creator");
		}
		//如果描述输入字符过滤
		if(StringUtil.isNotNullEmptyStr(title)){
			sb.append(" and process.title like :title");
		}
		//如果创建人单位输入字符过滤
		if(StringUtil.isNotNullEmptyStr(creatorOU)){
			sb.append(" and process.userParentFN like :creatorOU");
		}
		//如果当前环节输入字符过滤
		if(StringUtil.isNotNullEmptyStr(curStepName)){
			sb.append(" and process.curStepName like :curStepName");
		}
		// The ended flag is an exact match, bound as a string; the text filters above are
		// contains-matches.
		if(StringUtil.isNotNullEmptyStr(endedFlagInt)){
			sb.append(" and process.endedFlagInt = :endedFlagInt");
		}
		//开始时间的过滤
		if(StringUtil.isNotNullEmptyStr(fromStartedTime)){
			sb.append(" and process.startedTime >=:fromStartedTime");
		}
		//结束时间的过滤
		if(StringUtil.isNotNullEmptyStr(toStartedTime)){
			sb.append(" and process.startedTime <=:toStartedTime");
		}
		List list = null;
		int count = 0;
		try{
			//查找总数
			Query qConut = session
				.createQuery(new StringBuilder("select count(*) ").append(sb.toString()).toString());
			//拼接排序字符串
			Query q = session.createQuery(sb.append(" order by process.createdTime desc").toString());
			
			// Each optional filter is bound on both queries with the same value; a name bound here
			// must match a placeholder added above, or Hibernate reports an error. The % on both
			// sides makes it a contains-match, for example creator "Li" becomes "%Li%".
			if(StringUtil.isNotNullEmptyStr(processId)){
				q.setString("processId", "%" + processId + "%");
				qConut.setString("processId", "%" + processId + "%");
			}
			if(StringUtil.isNotNullEmptyStr(creator)){
				q.setString("creator", "%" + creator + "%");
				qConut.setString("creator", "%" + creator + "%");
			}
			if(StringUtil.isNotNullEmptyStr(title)){
				q.setString("title", "%" + title + "%");
				qConut.setString("title", "%" + title + "%");
			}
			if(StringUtil.isNotNullEmptyStr(creatorOU)){
				q.setString("creatorOU", "%" + creatorOU + "%");
				qConut.setString("creatorOU", "%" + creatorOU + "%");
			}
			if(StringUtil.isNotNullEmptyStr(curStepName)){
				q.setString("curStepName", "%" + curStepName + "%");
				qConut.setString("curStepName", "%" + curStepName + "%");
			}
			if(StringUtil.isNotNullEmptyStr(endedFlagInt)){
				q.setString("endedFlagInt", endedFlagInt);
				qConut.setString("endedFlagInt", endedFlagInt);
			}
			// The lower bound is bound with setDate, which keeps only the date part; the upper
			// bound uses setTimestamp, which keeps the time.
			if(StringUtil.isNotNullEmptyStr(fromStartedTime)){
				q.setDate("fromStartedTime", DateTimeUtil.parse(fromStartedTime));
				qConut.setDate("fromStartedTime", DateTimeUtil.parse(fromStartedTime));
			}
			if(StringUtil.isNotNullEmptyStr(toStartedTime)){
				q.setTimestamp("toStartedTime", DateTimeUtil.parse(toStartedTime));
				qConut.setTimestamp("toStartedTime", DateTimeUtil.parse(toStartedTime));
			}
			q.setString("un", flowUN);
			qConut.setString("un", flowUN);
			// Paging applies only to the list query; the count query returns the total over all
			// pages.
			q.setFirstResult(beginIndex);
			q.setMaxResults(everyPage);
			
			list = q.list();
			// count(*) comes back as a Long, read through the iterator's single row.
			count = ((Long)qConut.iterate().next()).intValue();
		} catch(Exception ex) {
			// On a query failure the session is closed and the failure is returned with its cause.
			gr.resetFailureResult("查找流程过程列表失败", ex).addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		sb = new StringBuffer(1000);
		// With no matches the result is a success carrying a plain message, not an empty
		// ProcessArray.
		if(count==0){
			gr.resetSuccessResult(new StringBuilder("没有流程过程列表〖")
					.append(flowUN).append("〗").toString());
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		// count is the total number of matches, not the page size. For example, 75 matches with
		// everyPage 29 from 0 give count='75' with 29 Process elements.
		sb.append("<ProcessArray count='").append(count).append("'>");
		Iterator it = list.iterator();
		HP_Process process = null;
		while(it.hasNext()){
			process = (HP_Process)it.next();
			// Ids, dates and numbers are appended as they are; text fields go through escapeXml.
			sb.append("<Process  id='").append(process.getId()).append("'");
			sb.append(" creator='").append(escapeXml(process.getUserName())).append("'");
			sb.append(" creatorOU='").append(escapeXml(process.getUserParentFN())).append("'");
			sb.append(" createdTime='").append(DateTimeUtil.formatDateTime(process.getCreatedTime())).append("'");
			sb.append(" startedTime='").append(DateTimeUtil.formatDateTime(process.getStartedTime())).append("'");
			sb.append(" endedTime='").append(DateTimeUtil.formatDateTime(process.getEndedTime())).append("'");
			sb.append(" endedFlagInt='").append(process.getEndedFlagInt()).append("'");
			sb.append(" curStepName='").append(escapeXml(process.getCurStepName())).append("'");
			sb.append(" title='").append(escapeXml(process.getTitle())).append("'>");
			sb.append("</Process>");
		}
		sb.append("</ProcessArray>");
		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());//返回组装的XML文件
	}
	
	/**
	 * 获取流程元素信息XML信息
	 * @param id 流程元素ID
	 * @param rootType 根元素类型
	 * @param childrenType 包含的子元素类型
	 * @return IResult
	 */
	public static IResult getProcessInfo(String id,
			EFlowElementType rootType,
			EFlowElementType childrenType) {
		// Root types other than the four below leave r null, which is returned as it is.
		IResult r = null;
		if(rootType == EFlowElementType.PROCESS){
			r = getProcessInfo(id, childrenType);
		}
		if(rootType == EFlowElementType.THREAD){
			r = getThreadInfo(id);
		}
		if(rootType == EFlowElementType.TASK){
			r = getTaskInfo(id);
		}
		if(rootType == EFlowElementType.COMMENT){
			r = getCommentInfo(id);
		}
		
		return r;
	}
	
	
	/**
	 * 获取流程过程信息XML信息
	 * @param processId 流程过程ID
	 * @param type 包含的子元素类型
	 * @return IResult
	 */
	public static IResult getProcessInfo(String processId,
			EFlowElementType type) {
		
		// A process id that finds no row gives a success with an empty string.
		String errMsg = new StringBuilder("获取〖")
			.append(processId).append("〗的信息失败").toString();
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		Session session = (Session)gr.getResultObject();
		
		
		
		StringBuffer sb = new StringBuffer();
		HP_Process process = null;
		try{
			process = (HP_Process)session.get(HP_Process.class, processId);
			if(process!=null){
				// The flow UN and version in the output come from the main thread, while the flow
				// name comes from the process.
				HP_Thread mainThread = process.getMainThread();
				sb.append("<Process  id='").append(process.getId()).append("'");
				sb.append(" creator='").append(escapeXml(process.getUserName())).append("'");
				sb.append(" creatorOU='").append(escapeXml(process.getUserParentFN())).append("'");
				sb.append(" startedTime='").append(DateTimeUtil.formatDateTime(process.getStartedTime())).append("'");
				sb.append(" endedTime='").append(DateTimeUtil.formatDateTime(process.getEndedTime())).append("'");
				sb.append(" curStepName='").append(escapeXml(process.getCurStepName())).append("'");
				sb.append(" flowUN='").append(escapeXml(mainThread.getFlowUN())).append("'");
				sb.append(" flowVersion='").append(mainThread.getFlowVersion()).append("'");
				sb.append(" flowName='").append(escapeXml(process.getFlowName())).append("'");
				sb.append(" title='").append(escapeXml(process.getTitle())).append("'>");
				// The child type picks one nested array. THREAD gives the main thread's child
				// threads (recursively) followed by the main thread's own tasks; the other types
				// read the matching set on the process. Any other type gives the bare Process
				// element.
				if(type==EFlowElementType.THREAD){
					sb = getThreadToXml(mainThread.getChildThreadSet(), sb);
					sb = getTaskToXml(mainThread.getTaskSet(), sb);
				} else if(type==EFlowElementType.STEP){
					sb = getStepToXml(process.getStepSet(), sb);
				} else if(type==EFlowElementType.TASK){
					sb = getTaskToXml(process.getTaskSet(), sb);
				} else if(type==EFlowElementType.ACT){
					sb = getActToXml(process.getActionSet(), sb);
				} else if(type==EFlowElementType.COMMENT){
					sb = getCommentToXml(process.getCommentSet(), sb);
				} 
				sb.append("</Process>");
			}			
		} catch(Exception ex) {
			gr.resetFailureResult(errMsg, ex);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		if(gr.isFailure()) {
			gr.toGResult().addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		EFlowHBUtil.closeSessionAndLogErr(session);
		
		return SGResult.newSuccessResult(sb.toString());
	}
	
	/**
	 * 获取流程线程信息XML信息
	 * @param threadId 线程ID
	 * @return IResult
	 */
	public static IResult getThreadInfo(String threadId) {
		String errMsg = new StringBuilder("获取〖")
		.append(threadId).append("〗的信息失败").toString();
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		Session session = (Session)gr.getResultObject();
		
		StringBuffer sb = new StringBuffer();
		HP_Thread thread = null;
		try{
			// A thread id that finds no row gives a success with an empty string.
			thread = (HP_Thread)session.get(HP_Thread.class, threadId);
			if(thread!=null){
				sb.append("<Thread  id='").append(thread.getId()).append("'");
				// Several attributes here have a space before the equals sign, which XML allows,
				// so parsers read them normally.
				sb.append(" flowUN ='").append(escapeXml(thread.getFlowUN())).append("'");
				sb.append(" flowName='").append(escapeXml(thread.getFlowName())).append("'");
				sb.append(" flowVersion='").append(thread.getFlowVersion()).append("'");
				sb.append(" curStepCode ='").append(escapeXml(thread.getCurStepCode())).append("'");
				sb.append(" curStepName ='").append(escapeXml(thread.getCurStepName())).append("'");
				sb.append(" userUniqueName ='").append(escapeXml(thread.getUserUniqueName())).append("'");
				sb.append(" userName ='").append(escapeXml(thread.getUserName())).append("'");
				sb.append(" userDominoName ='").append(escapeXml(thread.getUserDominoName())).append("'");
				sb.append(" userParentUN ='").append(escapeXml(thread.getUserParentUN())).append("'");
				sb.append(" userParentFN ='").append(escapeXml(thread.getUserParentFN())).append("'");
				sb.append(" stateInt ='").append(thread.getStateInt()).append("'");
				sb.append(" threadScope='").append(thread.getThreadScope()).append("'>");
				// Only the thread's tasks are nested here; child threads are listed only through
				// getThreadToXml.
				getTaskToXml(thread.getTaskSet(), sb);
				
				sb.append("</Thread>");
			}			
		} catch(Exception ex) {
			gr.resetFailureResult(errMsg, ex);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		if(gr.isFailure()) {
			gr.toGResult().addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		EFlowHBUtil.closeSessionAndLogErr(session);
		
		return SGResult.newSuccessResult(sb.toString());
	}
	
	/**
	 * 获取流程任务信息XML信息
	 * @param taskId 任务ID
	 * @return IResult
	 */
	public static IResult getTaskInfo(String taskId) {
		String errMsg = new StringBuilder("获取〖")
		.append(taskId).append("〗的信息失败").toString();
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		Session session = (Session)gr.getResultObject();
		
		StringBuffer sb = new StringBuffer();
		HP_Task task = null;
		try{
			// A task id that finds no row gives a success with an empty string.
			task = (HP_Task)session.get(HP_Task.class, taskId);
			if(task!=null){
				sb.append("<Task id='").append(task.getId()).append("'");
				sb.append(" curSetpCode='").append(escapeXml(task.getCurStepCode())).append("'");
				sb.append(" curSetpName='").append(escapeXml(task.getCurStepName())).append("'");
				sb.append(" createdTime='").append(DateTimeUtil.formatDateTime(task.getCreatedTime())).append("'");
				sb.append(" startedTime='").append(DateTimeUtil.formatDateTime(task.getStartedTime())).append("'");
				sb.append(" endedTime='").append(DateTimeUtil.formatDateTime(task.getEndedTime())).append("'");
				sb.append(" stateInt='").append(task.getStateInt()).append("'");
				sb.append(" userUniqueName='").append(escapeXml(task.getUserUniqueName())).append("'");
				sb.append(" userName='").append(escapeXml(task.getUserName())).append("'");
				sb.append(" userParentUN='").append(escapeXml(task.getUserParentUN())).append("'");
				sb.append(" userParentFN='").append(escapeXml(task.getUserParentFN())).append("'>");
				// Actions come before comments. Only the task's own comment set is listed, not its
				// agent comments.
				getActToXml(task.getActionSet(), sb);
				getCommentToXml(task.getCommentSet(), sb);
				sb.append("</Task>");
			}			
		} catch(Exception ex) {
			gr.resetFailureResult(errMsg, ex);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		if(gr.isFailure()) {
			gr.toGResult().addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		EFlowHBUtil.closeSessionAndLogErr(session);
		
		return SGResult.newSuccessResult(sb.toString());
	}
	
	/**
	 * 获取流程意见信息XML信息
	 * @param commentId 意见ID
	 * @return IResult
	 */
	public static IResult getCommentInfo(String commentId) {
		String errMsg = new StringBuilder("获取〖")
		.append(commentId).append("〗的信息失败").toString();
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		Session session = (Session)gr.getResultObject();
		
		StringBuffer sb = new StringBuffer();
		HP_Comment comment = null;
		try{
			comment = (HP_Comment)session.get(HP_Comment.class, commentId);
			if(comment!=null){
				// The column name is taken from the global info cache keyed by column UN; a UN
				// missing from the cache gets the placeholder label instead.
				CCInfo ccInfo = (CCInfo)(EFlowCache.getInfoCacheMap().get(comment.getCommentColumnUN()));
				String ccName = ccInfo==null ? "失效的意见栏" : ccInfo.getName();
				sb.append("<Comment id='").append(comment.getId()).append("'");
				sb.append(" commentColumnUN='").append(escapeXml(comment.getCommentColumnUN())).append("'");
				sb.append(" commentColumnName='").append(escapeXml(ccName)).append("'");
				sb.append(" sign='").append(escapeXml(comment.getSign())).append("'");
				sb.append(" fillInTime='").append(DateTimeUtil.formatDateTime(comment.getFillInTime())).append("'");
				sb.append(" actualUserUN='").append(escapeXml(comment.getActualUserUN())).append("'");
				sb.append(" actualUserName='").append(escapeXml(comment.getActualUserName())).append("'");
				sb.append(" agentFlagInt='").append(comment.getAgentFlagInt()).append("'>");
				
				// The content is written as a child element rather than an attribute, escaped in
				// the same way.
				sb.append(" <Content>")
					.append(escapeXml(comment.getCommentContent()))
					.append("</Content>");
				sb.append("</Comment>");
			}			
		} catch(Exception ex) {
			gr.resetFailureResult(errMsg, ex);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		if(gr.isFailure()) {
			gr.toGResult().addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		EFlowHBUtil.closeSessionAndLogErr(session);
		
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * 获取线程信息XML
	 * @param threadSet 线程集合
	 * @param sb 输出缓冲
	 * @return StringBuffer
	 */
	public static StringBuffer getThreadToXml(Set threadSet, StringBuffer sb){
		// Adds nothing for a null or empty set. Each level recurses into its child threads and
		// writes its own ThreadArray. For example, a set of 2 threads where one has 1 child gives
		// count='2' and, inside that thread, a nested ThreadArray with count='1'.
		if(threadSet==null)return sb;
		int n = threadSet.size();
		if(n>0){
			sb.append("<ThreadArray count='").append(n).append("'>");
			Iterator it = threadSet.iterator();
			while(it.hasNext()){
				HP_Thread thread = (HP_Thread)it.next();
				sb.append("<Thread id='").append(thread.getId()).append("'");
				sb.append(" flowUN='").append(escapeXml(thread.getFlowUN())).append("'");
				sb.append(" flowVersion='").append(thread.getFlowVersion()).append("'");
				sb.append(" flowName='").append(escapeXml(thread.getFlowName())).append("'");
				sb.append(" threadScope='").append(thread.getThreadScope()).append("'");
				// A null scope name is written as an empty attribute rather than passed to
				// escapeXml.
				sb.append(" scopeName='").append(thread.getThreadScopeName()==null? "":escapeXml(thread.getThreadScopeName())).append("'");
				sb.append(">");
				getTaskToXml(thread.getTaskSet(), sb);
				getThreadToXml(thread.getChildThreadSet(), sb);
				sb.append("</Thread>");
			}
			sb.append("</ThreadArray>");
			return sb;
		}
		return sb;
	}
	
	/**
	 * 获取环节信息XML
	 * @param stepSet 环节集合
	 * @param sb 输出缓冲
	 * @return StringBuffer
	 */
	public static StringBuffer getStepToXml(Set stepSet, StringBuffer sb){
		// Adds nothing for a null or empty set; each step nests its own tasks through
		// getTaskToXml.
		if(stepSet==null)return sb;
		int n = stepSet.size();
		if(n>0){
			sb.append("<StepArray count='").append(n).append("'>");
			Iterator it = stepSet.iterator();
			while(it.hasNext()){
				HP_Step step = (HP_Step)it.next();
				sb.append("<Step id='").append(step.getId()).append("'");
				sb.append(" code='").append(escapeXml(step.getCode())).append("'");
				sb.append(" name='").append(escapeXml(step.getName())).append("'>");
				getTaskToXml(step.getTaskSet(), sb);
				sb.append("</Step>");
			}
			sb.append("</StepArray>");
			return sb;
		}
		return sb;
	}
	
	/**
	 * 获取任务信息XML
	 * @param taskSet 任务集合
	 * @param sb 输出缓冲
	 * @return StringBuffer
	 */
	public static StringBuffer getTaskToXml(Set taskSet, StringBuffer sb){
		// Adds nothing for a null or empty set; each task nests its actions and its own comments,
		// and count is the size of the set.
		if(taskSet==null)return sb;
		int n = taskSet.size();
		if(n>0){
			sb.append("<TaskArray count='").append(n).append("'>");
			Iterator it = taskSet.iterator();
			while(it.hasNext()){
				HP_Task task = (HP_Task)it.next();
				sb.append("<Task id='").append(task.getId()).append("'");
				sb.append(" curStepCode='").append(escapeXml(task.getCurStepCode())).append("'");
				sb.append(" curSetpName='").append(escapeXml(task.getCurStepName())).append("'");
				sb.append(" createdTime='").append(DateTimeUtil.formatDateTime(task.getCreatedTime())).append("'");
				sb.append(" startedTime='").append(DateTimeUtil.formatDateTime(task.getStartedTime())).append("'");
				sb.append(" endedTime='").append(DateTimeUtil.formatDateTime(task.getEndedTime())).append("'");
				sb.append(" stateInt='").append(task.getStateInt()).append("'");
				sb.append(" userName='").append(escapeXml(task.getUserName())).append("'");
				sb.append(" userParentFN='").append(escapeXml(task.getUserParentFN())).append("'>");
				getActToXml(task.getActionSet(), sb);
				getCommentToXml(task.getCommentSet(), sb);
				sb.append("</Task>");
			}
			sb.append("</TaskArray>");
			return sb;
		}
		return sb;
	}
	
	/**
	 * 获取操作记录信息XML
	 * @param actSet 操作记录集合
	 * @param sb 输出缓冲
	 * @return StringBuffer
	 */
	public static StringBuffer getActToXml(Set actSet, StringBuffer sb){
		// Actions have no children, so each Act element is closed straight away; count is the size
		// of the set.
		if(actSet==null)return sb;
		int n = actSet.size();
		if(n>0){
			sb.append("<ActArray count='").append(n).append("'>");
			Iterator it = actSet.iterator();
			while(it.hasNext()){
				HP_Action act = (HP_Action)it.next();
				sb.append("<Act id='").append(act.getId()).append("'");
				sb.append(" actUN='").append(escapeXml(act.getActUN())).append("'");
				sb.append(" actName='").append(escapeXml(act.getActName())).append("'");
				sb.append(" actTime='").append(DateTimeUtil.formatDateTime(act.getActTime())).append("'>");
				sb.append("</Act>");
			}
			sb.append("</ActArray>");
			return sb;
		}
		return sb;
	}
	
	/**
	 * 获取意见XML信息
	 * @param commentSet 意见集合
	 * @param sb 输出缓冲
	 * @return StringBuffer
	 */
	public static StringBuffer getCommentToXml(Set commentSet, StringBuffer sb){
		// Adds nothing for a null or empty set; the column name is looked up again for each
		// comment.
		if(commentSet==null)return sb;
		int n = commentSet.size();
		if(n>0){
			sb.append("<CommentArray count='").append(n).append("'>");
			Iterator it = commentSet.iterator();
			String ccName = "";
			HP_Comment comment = null;
			while(it.hasNext()){
				comment = (HP_Comment)it.next();
				CCInfo ccInfo = (CCInfo)(EFlowCache.getInfoCacheMap().get(comment.getCommentColumnUN()));
				// A column UN no longer in the cache gets the placeholder label, so the listing
				// still includes that comment.
				if(ccInfo==null){
					ccName = "失效的意见栏";
				} else {
					ccName = ccInfo.getName();
				}
				sb.append("<Comment id='").append(comment.getId()).append("'");
				sb.append(" commentColumnUN='").append(escapeXml(comment.getCommentColumnUN())).append("'");
				sb.append(" commentColumnName='").append(escapeXml(ccName)).append("'");
				sb.append(" sign='").append(escapeXml(comment.getSign())).append("'");
				sb.append(" fillInTime='").append(DateTimeUtil.formatDateTime(comment.getFillInTime())).append("'");
				sb.append(" actualUserUN='").append(escapeXml(comment.getActualUserUN())).append("'");
				sb.append(" actualUserName='").append(escapeXml(comment.getActualUserName())).append("'");
				sb.append(" agentFlagInt='").append(comment.getAgentFlagInt()).append("'>");
				sb.append(" <Content>")
					.append(escapeXml(comment.getCommentContent()))
					.append("</Content>");
				sb.append("</Comment>");
			}
			sb.append("</CommentArray>");
			return sb;
		}
		return sb;
	}
}
