/*
 * Implements resending in the flow engine: a user who has finished a task can send it again to
 * newly chosen users. getResendListCtrl builds the selection control the client shows, and resend
 * applies the client's choice. Both public entries take ids of the form ta_<actId>_<threadId>, and
 * getPreProcessState resolves each id to its thread, flow definition, resend act, underlying send
 * act and the user's latest finished task. resend runs actResend once per id inside one
 * transaction, with every call sharing one ActResultListCtrl and one timestamp, then passes the
 * collected result to EFlowEngineHB_Basic.opereateActResult.
 */
package ralrotra.eflow.server.impl.hb.flowengine;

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
import ralrotra.eflow.info.ctrlinfo.processctrl.EditorAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.ReaderAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.SplitCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ProcessChangeCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.misc.OrgOUUserLevel;
import ralrotra.eflow.misc.StepType;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.misc.ThreadState;
import ralrotra.eflow.misc.acttype.ActType;
import ralrotra.eflow.misc.followingact.FollowingActType;
import ralrotra.eflow.misc.formula.FormulaArray;
import ralrotra.eflow.misc.userandparent.UserResult;
import ralrotra.eflow.server.apicall.EFlowApiCall;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XEditorAuth;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XReaderAuth;
import ralrotra.eflow.server.impl.flowxml.element.XResend;
import ralrotra.eflow.server.impl.flowxml.element.XSend;
import ralrotra.eflow.server.impl.flowxml.element.XSplit;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;
import ralrotra.eflow.server.impl.flowxml.xenum.SubflowExecuteType;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.flowengine.misc.PreProcessState;
import ralrotra.eflow.server.impl.hb.flowengine.misc.ResendCache;
import ralrotra.eflow.server.impl.hb.flowengine.misc.ResendCacheList;
import ralrotra.eflow.server.impl.hb.orm.HP_Action;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Step;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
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
 * Holder of static entry points and helpers only; all state passes through parameters, the
 * Hibernate session and the cache objects.
 */
public class EFlowEngineHB_Resend {
	/**
	 * Private so the class is never instantiated.
	 */
	private EFlowEngineHB_Resend() {
	}
	
	/**
	 * Applies one resend: it creates the action record, works out reader and editor authorities,
	 * and creates the new tasks in the goal thread. Depending on the goal step, tasks go to the
	 * previous step, to a new step, or into one or more new subflow threads. Results are added to
	 * arlCtrl and its ProcessChangeCtrl, which the caller shares across every resend in the batch.
	 * New rows are saved as it goes, and process, thread and task rows are updated only when their
	 * fields changed. A failure return leaves the rollback to the caller.
	 */
	private static IResult actResend(
			ActResultListCtrl arlCtrl, HBSessionWrapper sw,ESession es,UserCtrlInfo theUser,
			ResendCache rsCache, Date now){
		Session session=sw.getSession();
		
		ProcessChangeCtrl pcCtrl=arlCtrl.getProcessChangeCtrl();
		
		PreProcessState pps=rsCache.getPreProcessState();
		
		HP_Process process=pps.getProcess(); 
		//当前线程
		HP_Thread curThread=pps.getThread();
		HP_Step preStep=pps.getPreStep();
		HP_Task preTask=pps.getPreTask();

		FlowInfoCache flowCache=pps.getFlowCache();
		XFlow xFlow=pps.getXFlow();
		XAct xAct=pps.getXAct();
		XSend xSend=xAct.getSend();
		AppInfo appInfo=pps.getAppInfo(); 
		
		ActInfo actInfo=pps.getActInfo();

		List userList=rsCache.getUserResultList(); 
		List noneUserList=rsCache.getNoneUserList(); 
		
		// The department level decides how user and department names are formatted in messages,
		// and it is also used for authority and split lookups further down.
		int departmentLevel=appInfo.getDepartmentLevel(); 
		
		String postMsg=
			EFlowEngineHB_Basic.genMsgByPatternAndUserNoneUserList(xSend.getPostMsg(), userList, noneUserList, departmentLevel);		
		
		// The post message is appended on a new line, so the messages of several resends in one
		// batch build up rather than replace each other.
		if(StringUtil.isNotNullEmptyStr(postMsg)){
			arlCtrl.setPostMsg(StringUtil.isNotNullEmptyStr(arlCtrl.getPostMsg())
					?arlCtrl.getPostMsg()+"\n"+postMsg
					:postMsg);
		}
		String receiverString=
			EFlowEngineHB_Basic.genActionRecordReceiverString(userList,noneUserList,departmentLevel);
		
		
		// Each resend adds its own act result, so the shared list gets one entry per processed id,
		// in input order.
		arlCtrl.getActResultList().add(EFlowEngineHB_Basic.newActResultCtrlByXAct(xAct, actInfo,rsCache.getParameters())); 

		

		String goalStepCode=xAct.getGoalStep();
		HP_Step newStep=null;
		XStep goalXStep=null;
		
		FlowInfoCache subflowCache=null;
		int subflowVersion=1;
		XFlow xSubflow=null;
		
		String newThreadStepCode=null;
		String newThreadStepName=null;
		

		HP_Thread goalThread=null;
		XFlow goalXFlow=null;
		//获取新的Task执行线程		
		goalThread=
			//确定目标线程	
			EFlowEngineHB_Basic.getThreadByLevel(
					process,
					curThread, 
					xAct.getGoalFlow());

		//如果即定的目标流程级别不是当前流程，
		//即，存在一个当前活动所在流程的下层流程的任务需要重办，
		//则原目标步骤应该是该任务在下层流程中的对应步骤		
		if(xAct.getGoalFlow()!=FlowLevelType.CURRENT_FLOW){
			//获得线程定义
			goalXFlow=
				EFlowCache.getFlowCache(goalThread.getFlowUN())
					.getFlowDefine(goalThread.getFlowVersion());		
			
			//获得仟务在下层流程中的对应步骤代码
			goalStepCode=xFlow.getStepByCode(xAct.getGoalStep()).getParentStepCode(goalThread.getFlowUN());
		}
		
		//如果获取的目标环节代码有效
		if(StringUtil.isNotNullEmptyStr(goalStepCode) 
				//目标环节代码与当前处理的任务所处的环节不相同
				&& !goalStepCode.equals(preTask.getCurStepCode())){

			//获得目标步骤定义
			if(goalXFlow!=null){
				goalXStep=goalXFlow.getStepByCode(goalStepCode);
			}else{
				goalXStep=xFlow.getStepByCode(goalStepCode);
			}
			// A goal code with no definition in the chosen flow stops the resend before anything
			// is saved.
			if(goalXStep==null){
				return SGResult.newFailureResult("没有找到目标环节『"+goalStepCode+"』的定义");
			}
			
			//获取目标线程目标步骤代码对应的步骤
			newStep=(HP_Step)goalThread.getStepMap().get(goalStepCode);
			//若相对于目标线程，该步骤为空
			if(newStep==null){
				//创建新的目标步骤
				newStep=
					HP_Step.createStep(
							process,goalThread,
							goalStepCode,
							goalXStep.getName());
				// A step row is made for the goal thread only the first time it reaches that step;
				// later resends reuse the row from the thread's step map.
				session.save(newStep);
			}					
			
			//设置线程步骤
			XStepGroup xStepGroup=goalXStep.getStepGroup(); 
			
			// When the goal step belongs to a step group, the thread and process show the group's
			// code and name rather than the step's.
			if(xStepGroup!=null){
				newThreadStepCode=xStepGroup.getCode();
				newThreadStepName=xStepGroup.getName();
			}else{
				newThreadStepCode=goalXStep.getCode();
				newThreadStepName=goalXStep.getName();				
			}
			
			pcCtrl.setStepCode(newThreadStepCode);
			pcCtrl.setStepName(newThreadStepName);
			
			
			//如果目标步骤类型为子流程
			if(goalXStep.getStepType()==StepType.SUBFLOW){
				//需要获取并设置用于生成下层流程线程的，子流程缓存，子流程版本【序号】，和子流程定义
				
				//获取目标子流程定义
				String subflowUN=goalXStep.getSubflow().getUniqueName();
				//获取子流程版本
				subflowVersion=goalXStep.getSubflow().getFlowVersion(); 
				
				
				//获取子流程缓存
				subflowCache=EFlowCache.getFlowCache(subflowUN);
				
				// For a subflow goal step, both the subflow cache and the definition for the
				// configured version must exist before any thread is built.
				if(subflowCache==null){
					return SGResult.newFailureResult("没有在缓存中找到流程『"+subflowUN+"』");
				}
				//获取子流程定义
				xSubflow=subflowCache.getFlowDefine(subflowVersion);
				if(xSubflow==null){
					return SGResult.newFailureResult("流程『"+subflowUN+"』没有进行具体的定义");
				}				
			}
		}
		
		
		
		

		//下面是保存操作
		
		boolean updateProcess=false;
		// These flags collect the changes so that process, goal thread and previous task are each
		// updated at most once, at the end.
		boolean updateCurTask=false;
		boolean updateGoalThread=false;

		HP_Action newAction=
			HP_Action.createAction(
					es, theUser,
					process, curThread, preStep, preTask, xAct, actInfo, now);
		// The receiver string was built from the chosen users and the none-user entries, and it is
		// stored on the action as the record of who was sent to.
		newAction.setReceiver(receiverString);		 
		
		// Only the editor lookup receives this map; the reader lookup gets null.
		Map doingTaskMap=new HashMap();

		//////////////////////////////////////////////////////////////////
		//处理阅读者

		XReaderAuth xReaderAuth=xAct.getReaderAuth();
		// Readers are optional; when the act defines none, or the lookup returns nobody, no reader
		// authority is added.
		if(xReaderAuth!=null){
			//获得阅读者
			List readerList=		
				EFlowEngineHB_Basic.getAuthUserList(
						session,
						theUser,
						process, curThread, preTask,
						userList,
						xReaderAuth.getUserScopeList(),
						null,
						appInfo.getDepartmentLevel(),
						true
				);

			if(!MiscUtil.isNullOrEmptyCollection(readerList)){
				ReaderAuthCtrl readerAuthInfo=
					new ReaderAuthCtrl();
					readerAuthInfo.setAddTodoList(
							xReaderAuth.getTodoListCfg().isAdd2TodoList());
					if(readerAuthInfo.isAddTodoList()){
						arlCtrl.setAddTodoFlag(true);
					}
					
					readerAuthInfo.setTodoLabel(
							flowCache.getProperTodoLabel(xReaderAuth.getTodoListCfg().getLabel()));
					readerAuthInfo.setTodoTip(xReaderAuth.getTodoListCfg().getTip());
					
					for(Object obj:readerList){
						UserResult ur=(UserResult)obj;
						readerAuthInfo.addUser(ur);
					}
					//将阅读权限加入到流程状态改变记录结果对象中
					pcCtrl.addReaderAuthCtrl(readerAuthInfo);
			}			
		}


		//////////////////////////////////////////////////////////////////
		//处理操作者
		
		XEditorAuth xEditorAuth=xAct.getEditorAuth();
		// It stays null when the act has no editor authority, and then no tasks are created at
		// all, though the action is still saved.
		List editorList=null;
		//如果存在操作者
		if(xEditorAuth!=null){
			//表示现存有新任务产生
			newAction.setNewTaskFlag(true);		
			
			//获得操作者
			editorList=EFlowEngineHB_Basic.getAuthUserList(
						session,
						theUser,
						process, curThread, preTask,
						userList,
						xEditorAuth.getUserScopeList(),
						doingTaskMap,
						appInfo.getDepartmentLevel(),
						false
				);	
		}
		
		
		// Reaching this block implies xEditorAuth is non-null, because editorList is only filled
		// when it is.
		if(!MiscUtil.isNullOrEmptyCollection(editorList)){
			EditorAuthCtrl editorAuthInfo=
				new EditorAuthCtrl();
				editorAuthInfo.setAddTodoList(xEditorAuth.getTodoListCfg().isAdd2TodoList());
				if(editorAuthInfo.isAddTodoList()){
					arlCtrl.setAddTodoFlag(true);
				}
				editorAuthInfo.setTodoLabel(
						flowCache.getProperTodoLabel(xEditorAuth.getTodoListCfg().getLabel()));
				editorAuthInfo.setTodoTip(xEditorAuth.getTodoListCfg().getTip());
				
			
			Iterator editorListIt=editorList.iterator();		
			
			//需要自动生成新的任务集合
			
			if(goalXStep==null){
				while(editorListIt.hasNext()){
					UserResult ur=(UserResult)editorListIt.next();
	
					//将操作者录入活动信息控制类中
					editorAuthInfo.addUser(ur);
	
					HP_Task newTask=
						HP_Task.createTask(
								process, goalThread, 
								preStep, 
								newAction, preTask,
								now, ur);
					
					session.save(newTask);
					
				}								
			}else{
				
				newAction.setChangeStepFlag(true);
				
				// Ordinary goal step: one task per editor on newStep, then the thread, process and
				// previous task are moved to it.
				if(goalXStep.getStepType()!=StepType.SUBFLOW){
					// Guards the case where newStep came from the thread's step map but has no id
					// yet, so it is saved before tasks refer to it.
					if(StringUtil.isNullOrEmptyStr(newStep.getId())){
						session.save(newStep);
					}
					
					while(editorListIt.hasNext()){
						UserResult ur=(UserResult)editorListIt.next();
	
						//将操作者录入活动信息控制类中
						editorAuthInfo.addUser(ur);
	
						HP_Task newTask=
							HP_Task.createTask(
									process, goalThread, newStep,
									newAction, preTask,
									now, ur);
						
						session.save(newTask);
					}
					
					// The change record is narrowed from the group code set above to the exact
					// goal step, while the thread keeps the group code and name.
					pcCtrl.setStepCode(goalStepCode);
					pcCtrl.setStepName(goalXStep.getName());
					
					//设置线程当前步骤代码
					if(
							!goalThread.getCurStepCode().equals(newThreadStepCode) 
							|| !goalThread.getCurStepName().equals(newThreadStepName)){
						goalThread.setCurStepCode(newThreadStepCode);
						goalThread.setCurStepName(newThreadStepName);
						updateGoalThread=true;
					}
					
					//如果当前的工作线程为主流程线程
					if(goalThread.isMainThread()){
						//如果流程实例的当前步骤代码与要设置的新的的步骤代码的不相等
						if(
								!process.getCurStepCode().equals(newThreadStepCode) 
								|| !process.getCurStepName().equals(newThreadStepName)){
							//设置流程实例的当前步骤代码
							process.setCurStepCode(newThreadStepCode);
							process.setCurStepName(newThreadStepName);
							
							updateProcess=true;
						}				
					}

					//如果原任务还处在进行中
					if(preTask.getState()==TaskState.DOING){
						//当前环节设置为新的目标环节
						preTask.setCurStepX(newStep);
						//需要更新原任务
						updateCurTask=true;
					}					
					
					newAction.setNextStep(newStep);
					//表示环节发生改变
					newAction.setChangeStepFlag(true);

				}else{
					//如果步骤没有设置为允许设置子流程，则进行设置
					if(!newStep.isSubflowFlag() || StringUtil.isNullOrEmptyStr(newStep.getId())){
						newStep.setSubflowFlag(true);						
						session.save(newStep);
					}
					goalThread.setHasSubflowFlag(true); 
					updateGoalThread=true;
					
	     			//取得子流程的分解类型
	     			OrgOUUserLevel splitType=goalXStep.getSubflow().getSplitType();
	     			// With a split type, editors are grouped by their split mark and each group
	     			// gets its own subflow thread; with NONE, all editors share one thread.
	     			if(splitType!=OrgOUUserLevel.NONE){
	     				//按分解办理的子流程线程处理
	     				

	     				//设立子流程线程集，用于存放已经创建的子流程线程
	     				Map subflowThreadMap=new HashMap();
	     				//设立子流程步骤集，用于存放已经创建的子流程步骤
	     				Map subflowStepMap=new HashMap();
	     				
	     				//标识当前流程是否已经有了总起线程
	     				boolean hasDoingThread=false;
	     				// A copy of now, so the repeated shifts below never change now itself.
	     				Date waitTime=new Date(now.getTime());
	        				     				
	     				while(editorListIt.hasNext()){
	     					UserResult ur=(UserResult)editorListIt.next();
	    					
	    					//获取分解标志数组，[0]表示与分解级别相应的用户、机构、部门的的完全标志，[1]表示范围标示
	    					String[] markArray=EFlowEngineHB_Basic.getSplitMark(ur,splitType,appInfo.getDepartmentLevel());
	    					// The mark keys both maps, so editors with the same mark share one
	    					// thread and one first step. Example: two users of the same department
	    					// under a department-level split yield one thread with two tasks,
	    					// while a user of another department gets a second thread.
	    					String mark=markArray[0];
	    					
	    					//根据标志获取相对应的子流程线程
	    					HP_Thread subflowThread=(HP_Thread)subflowThreadMap.get(mark);
	    					//根据标志获取相对应的子流程线程的步骤
	    					HP_Step subflowStep=(HP_Step)subflowStepMap.get(mark);
	    					
	    					//判断是否为顺序性子流程，如果为顺序性子流程，第一个激活建立的子流程线程将为运行状态，其它随后建立的子流程将为等待状态，当前一个子流程结束时激活下一个等待的子流程，表示子流程顺序流转的原子性
	    					boolean isSequence=false;
	    					// In sequence mode only the first thread created starts as DOING;
	    					// every later one is set to WAIT, to be activated when the one before
	    					// it ends.
	    					if(goalXStep.getSubflow().getExecuteType()==SubflowExecuteType.SEQUENCE){
	    						isSequence=true;
	    					}
	    					
	    					//如果当前标志化的子流程线程未在子流程线程集中
	    					if(subflowThread==null){
	    						//创建子流程线程
	    						subflowThread=
	    							HP_Thread.createThread(
	    								process,goalThread,newStep,subflowCache,subflowVersion, now,
										ur,
										ThreadState.DOING,
										"子流程："+mark);
	    						
	    						//设置线程范围名称
	    						subflowThread.setThreadScopeName(markArray[1]);
	    						
	    						//如果为顺序流转
	    						if(isSequence){
	    							//如果还没有已开始的线程
	    							if(!hasDoingThread){
	    								//设置开始时间
	    								subflowThread.setStartedTime(now);
	    								// Later threads in this loop take the else branch, so the
	    								// first created thread is the only one started.
	    								hasDoingThread=true;
	    							}else{
	    								//设置创建时间为xx时间后
	    								DateTimeUtil.setAdjustTime(
	    									waitTime,
											 	0,
											 	0,
											 	0,
											 	1,
											 	0L
											);
	    													
	    								// waitTime is shifted again for each waiting thread before
	    								// being copied, so successive waiting threads get
	    								// successive created times.
	    								subflowThread.setCreatedTime(new Date(waitTime.getTime()));
	    								subflowThread.setState(ThreadState.WAIT);
	    								
	    							}
	    						}else{
	    							subflowThread.setStartedTime(now);	    							
	    						}	    						
	    						
	    						session.save(subflowThread);

	    						//将创建的子流程线程保存到子流程线程集中
	    						subflowThreadMap.put(mark,subflowThread); 
	    						
	    						//创建子流程步骤
	    						subflowStep=
	    							HP_Step.createStep(
									process,subflowThread,
									subflowThread.getFirstStepCode(),
									subflowThread.getFirstStepName());
	    						// A new subflow thread starts at its flow's first step, and that
	    						// step row is created along with the thread.
	    						session.save(subflowStep);
	    						
	    						//将创建的子流程步骤保存到子流程步骤集中
	    						subflowStepMap.put(mark,subflowStep);	    						
	    					}

	    					//创建任务
	    					HP_Task subflowTask=
	    						HP_Task.createTask(
	    							process,subflowThread,subflowStep,
	    							newAction, preTask,
									now, ur);
	    					
	    					
	    					//如果子流程线程的状态为等待状态
	    					if(subflowThread.getStateInt()==ThreadState.WAIT.ordinal){
	    						//将等待任务的可办理标签和可办理提示设置为下层办理任务的可办理标签和可办理提示
	    						subflowTask.setTodoLabel(
	    								flowCache.getProperTodoLabel(editorAuthInfo.getTodoLabel()));
	    						//设置可办理提示，表示该任务为由于流程顺序驱动而等待办理的任务
	    						subflowTask.setTodoTip(editorAuthInfo.getTodoTip());
	    					}else{
	    						editorAuthInfo.addUser(ur);
	    					}
	    					
	    					session.save(subflowTask);
	    				}			
	     			}else{	     				
	    				//不分解情况
    					HP_Thread subflowThread=
    						HP_Thread.createThread(
    							process,goalThread,newStep,subflowCache,subflowVersion,now,preTask,ThreadState.DOING,
								"子流程："+subflowCache.getFlowInfo().getName());
    					// In the unsplit case there is exactly one subflow thread, named after the
    					// subflow, and every editor gets a task on its first step.
    					session.save(subflowThread);
    					
    					//创建子流程步骤
    					HP_Step subflowStep=
    						HP_Step.createStep(
    							process,subflowThread,
    							subflowThread.getFirstStepCode(),
    							subflowThread.getFirstStepName());
    					session.save(subflowStep);
    					
    					while(editorListIt.hasNext()){
	     					UserResult ur=(UserResult)editorListIt.next();
							//将操作者录入活动信息控制类中
							editorAuthInfo.addUser(ur);
    						//创建任务,将动作与子流程所挂在上层流程执行线程的动作的上一环节做为任务的上一环节
    						HP_Task newTask=
    							HP_Task.createTask(
    								process, subflowThread, subflowStep,
    								newAction, preTask,
    								now, ur);
    						
    						session.save(newTask);
    						
    					}	     				
	     			}					
				}//if(goalXStep.getStepType()!=StepType.SUBFLOW) - else
			}//else if(goalXStep==null)
			
			// Added only when there were editors, even if all of them ended up in waiting subflow
			// threads.
			pcCtrl.addEditorAuthCtrl(editorAuthInfo);
		}//if(!MiscUtil.isNullOrEmptyCollection(editorList))
		// The action row is saved in every successful path, including when no task was created.
		session.save(newAction);
			
		//如果存在需要更新流程实例对象
		if(updateProcess){
			session.update(process);
		}
		//如果存在需要更新工作线程对象
		if(updateGoalThread){
			session.update(goalThread);
		}
		//如果存在需要更新当前原任务对象
		if(updateCurTask){
			session.update(preTask);
		}	
		
		return SimpleResult.SUCCESS;	
	}
	
	/**
	 * Runs actResend over the prepared caches in order, sharing one result control and one
	 * timestamp for the whole batch. The first failure marks the session for rollback and returns
	 * at once, so later caches are not processed.
	 */
	private static IResult resend(
			HBSessionWrapper sw,ESession es,UserCtrlInfo theUser, 
			ResendCacheList rcList
	){
		
		//开启数据库事务
		if(!sw.beginTransaction()){
			return SGResult.newFailureResult("开始数据库事务失败");
		}
		
		//设定流程实例对象
		HP_Process process=rcList.getProcess();
		
		//初始化迭代器
		Iterator it=rcList.getList().iterator();
		
		//初始化办理动作控制类
		ActResultListCtrl arCtrl=
			EFlowEngineHB_Basic.newActResultListCtrl(es, theUser, process);
			
		//设置后续动作为重新加载
		arCtrl.getFollowingAct().setType(FollowingActType.RELOAD);
		
		IResult r;
		Date now=DateTimeUtil.getNow();
		
		while(it.hasNext()){
			ResendCache rsCache=(ResendCache)it.next();
			r=actResend(
				arCtrl,
				sw,es,theUser,
				rsCache, 
				now
			);
			if(r.isFailure()){
				//需要回滚
				sw.setNeedRollBack(true);
				return r;
			}
		}
		return SGResult.newSuccessResult(arCtrl);
	}//	function resend
	
	/**
	 * Parses the client's send result and builds a ResendCacheList with one entry per act id, then
	 * calls the batch resend. sendStr carries a SendResult node holding act ids separated by
	 * semicolons. Each act id also names a node whose U child lists user unique names, also
	 * separated by semicolons.
	 */
	private static IResult resend(
			HBSessionWrapper sw,ESession es,UserCtrlInfo theUser, 
			String processId,String sendStr){
		
		//获得Session对象实例
		Session session=sw.getSession();

		/////////////////////////////////////////////////////////////
		//获得流程实例对象
		HP_Process process=(HP_Process)session.get(HP_Process.class, processId);
		if(process==null){
			return SGResult.newFailureResult("没有找到流程过程："+processId);
		}
		
		//当前编辑者不能执行该操作
		if(process.getDoingTaskMap().get(es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName())!=null){
			return GResult.newFailureResult("您是当前编辑者，不能执行该操作");
		}		
		
		//获取握要执行发送的活动代码
		String str=StringUtil.getXMLNodeValue(sendStr, "SendResult");
		String[] actIdArray=StringUtil.split(str, ";");	
		int n=ArrayUtil.getArraySize(actIdArray);
		// An empty or missing SendResult node yields zero ids, and the request is rejected before
		// any lookup.
		if(n==0){
			return SGResult.newFailureResult("空的发送操作ID");
		}

		////////////////////////////////////////////////////////////
		//初始化流程对象集合
		Map threadMap=new HashMap();
		
		
		
		 
		////////////////////////////////////////////////////////////
		//初始化重发处理缓存列表
		ResendCacheList rcList=
			new ResendCacheList();
		
		rcList.setProcess(process);
		
		
		for(int i=0;i<n;i++){
			String actIdEx=actIdArray[i];

			//获得办理状态记录
			GResult gr=getPreProcessState(session, es, process, threadMap, actIdEx);
			// One bad id fails the whole request, before anything is written.
			if(gr.isFailure()){
				return gr;
			}
			
			PreProcessState pps=(PreProcessState)gr.getResultObject();
			
			//新建重发处理记录缓存
			ResendCache rsCache=new ResendCache();
			//设置办理状态缓存
			rsCache.setPreProcessState(pps);
			
			//取得转出活动办理结果
			String actResult=StringUtil.getXMLNodeValue(sendStr, actIdEx);
			//取得办理用户
			str=StringUtil.getXMLNodeValue(actResult, "U");

			String[] uArray=StringUtil.split(str, ";");	
			
			//构造SQL语句
			StringBuffer sb=new StringBuffer();
			sb.append("select ");
			EFlowEngineHB_Basic.appendHQLNewUserResult(sb,"user");
			sb.append(" from ").append(EFlowHBUtil.getClassName(EFlowTagType.USER));
			// The leading empty literal keeps the IN list non-empty, so the query stays valid when
			// no users are given; such a query just returns no users.
			sb.append(" as user where user.uniqueName in (''");
			
			int m=ArrayUtil.getArraySize(uArray);
			// Each user name is bound as a named parameter u0, u1 and so on, matching the
			// placeholders appended here.
			for(int j=0;j<m;j++){
				sb.append(",:u").append(j);
			}
			
			sb.append(")");			
			
			//获取查询对象
			Query q=session.createQuery(sb.toString());
			for(int j=0;j<m;j++){
				q.setParameter("u"+j, uArray[j]);
			}
			List list=q.list();
			
			
			//设置活动标识
			rsCache.setActId(pps.getActId());
			//设置要办理的用户
			rsCache.setUserResultList(list);
			//设置前办理信息
			rsCache.setPreMsg(pps.getXAct().getSend().getPreMsg());
			//设置办理后信息
			rsCache.setPostMsg(pps.getXAct().getSend().getPostMsg());
			
			//将重发程处理对象加入到重发处理缓存列表中
			rcList.addResendCache(rsCache);
		}
		
		
		return resend(sw,es,theUser,rcList);
		
	}//function resend
	
	/**
	 * Public entry for carrying out a resend. It resolves the represented user, normalises the
	 * process id, opens a session and starts a transaction, then runs the resend. Any failure or
	 * exception rolls back, closes the session and returns the error prefixed with the common
	 * message. On success the collected ActResultListCtrl is passed, with the same session, to
	 * opereateActResult, whose result is returned.
	 */
	public static IResult resend(ESession es,String processId,String sendStr,String appData){
		String errMsg="再次发送失败";
		
		UserCtrlInfo theUser=EFlowEngineHB_Basic.getTheUser(es, processId);
		if(theUser==null){
			return SGResult.newFailureResult("获取被代表的用户失败");
		}
		
		// The id passed in may carry more than the bare process id; getTheUser above reads it in
		// that form, and only the normalised form is used afterwards.
		processId=EFlowEngineHB_Basic.getProcessId(processId);
		
		GResult gr=EFlowHBUtil.openHBSession();
		
		if(gr.isFailure()){
			return gr.addErrMsgPreStr("获取发送控制信息失败");
		}
		
		Session session=(Session)gr.getResultObject(); 
		
		
		HBSessionWrapper sw=new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		//开始数据库事务
		if(!sw.beginTransaction()){
			sw.close();
			
			return gr.resetFailureResult("开始数据库事务失败")
				.addErrMsgToIResult(errMsg);
		}
		
		IResult r=null;
		try{		
			r=resend(sw,es,theUser, processId,sendStr);
		}catch(Exception ex){
			// An exception from the inner resend becomes an ordinary failure, so it takes the same
			// rollback path below.
			r=gr.resetFailureResult(errMsg,ex);
		}
		if(r.isFailure()){
			sw.rollBackAndClose();
			return r.addErrMsgToIResult(errMsg); 
		}
		ActResultListCtrl arlCtrl=(ActResultListCtrl)r.getResultObject();
		
		r=EFlowEngineHB_Basic.opereateActResult(sw, es, arlCtrl, theUser,appData);
		if(r.isFailure()){
			r.addErrMsgToIResult(errMsg);
		}
		return r;
	}
	
	
	
	
	/**
	 * Resolves one id to everything a resend needs. The thread id is split off the end of the id
	 * and the resend act id is what comes before it, so ta_A1_T9 gives thread T9 and act A1. The
	 * thread must be in the DOING state. The act must be a valid RESEND act whose target is a SEND
	 * act that needs manual selection. threadMap is filled as a side effect, and the DOING check
	 * runs only when a thread is first loaded.
	 */
	private static GResult getPreProcessState(Session session,ESession es, HP_Process process, Map threadMap,String actIdEx){
		actIdEx=StringUtil.getRightString(actIdEx, "ta_");
		String threadId=StringUtil.getRightStringBack(actIdEx, "_");
		String resendActId=StringUtil.getLeftStringBack(actIdEx, "_");		
		//如果任务代码为空串
		if(StringUtil.isNullOrEmptyStr(threadId) || StringUtil.isNullOrEmptyStr(resendActId)){
			return GResult.newFailureResult("错误操作ID形式："+actIdEx);
		}
		
		HP_Thread thread=(HP_Thread)threadMap.get(threadId);
		//如果流程线程集中没有找到该流程线程，则到数据库中加载
		if(thread==null){
			thread=(HP_Thread)session.get(HP_Thread.class, threadId);			
			if(thread==null){
				return GResult.newFailureResult("错误的操作ID，找不到流程线程："+threadId);
			}
			//如果线程的状态不为正在执行，则输出错误信息
			if(thread.getState()!=ThreadState.DOING){
				return GResult.newFailureResult("线程未开始或已完成，不能进行再次发送操作");
			}
			threadMap.put(threadId, thread);
		}
		

		//取得流程定义
		String flowUN=thread.getFlowUN();
		FlowInfoCache flowCache=EFlowCache.getFlowCache(flowUN);
		// The flow's cache and the definition for the thread's own version are both required, so
		// threads keep using the version they were started with.
		if(flowCache==null){
			return GResult.newFailureResult("没有找到流程『"+flowUN+"』的缓存对象");
		}
		XFlow xFlow=flowCache.getFlowDefine(thread.getFlowVersion());
		if(xFlow==null){
			return GResult.newFailureResult("没有找到流程『"+flowUN+"』的定义");
		}	
		

		XAct xResendAct=xFlow.getActById(resendActId);
		if(xResendAct==null || xResendAct.getType()!=ActType.RESEND){
			return GResult.newFailureResult("流程『"+flowUN+"』中操作『"+resendActId+"』的定义无效");
		}
		
		//若需要该操作已经可用
		if(!xResendAct.isValid()){
			return GResult.newFailureResult("该操作目前已经不能使用");
		}			
		
		//获得扮演发送动作
		XResend xResend=xResendAct.getResend();
		String actId=xResend.getTheSendActId();	
		XAct xAct=xFlow.getActById(actId);
		if(xAct==null || xAct.getType()!=ActType.SEND){
			return GResult.newFailureResult("流程『"+flowUN+"』中操作『"+actId+"』的定义无效");
		}		
		// Sends that pick their users automatically cannot be resent, because a resend always
		// takes the users the client selects.
		if(!xAct.getSend().isNeedSelect()){
			return GResult.newFailureResult("流程『"+flowUN+"』中操作『"+actId+"』的定义无效：自动发送不能执行再次发送操作");
		}
		
		//获得活动信息
		ActInfo actInfo=EFlowCache.getActInfo(xAct.getUniqueName());
		
		//获得上一环节
		HP_Task preTask=null;
		
		//查询任务
		StringBuffer sb=new StringBuffer();
		sb.append("from ").append(HP_Task.class.getName()).append(" as task");
		// The query picks the current user's finished tasks whose ids appear in this thread's
		// action records under any of the resend's pre-send act ids. It sorts them by end time,
		// newest first, so the first row is the task the resend continues from.
		sb.append(" where task.stateInt=").append(TaskState.DONE.ordinal);
		sb.append(" and task.userUniqueName='").append(es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName()).append("'"); 
		sb.append(" and task.id in(");
		sb.append("select act1.taskId from ").append(HP_Action.class.getName()).append(" as act1");
		sb.append(" where act1.threadId='").append(thread.getId()).append("' and act1.actId in(");
		MiscUtil.implodeCollectionEx(sb, xResend.getPreSendActIdList(), "'", "'", ",");
		sb.append("))");
		sb.append(" order by task.endedTime desc");
		//创建查询对象
		Query query=session.createQuery(sb.toString());

		List list=query.list();
		
		// Without such a finished task there is nothing to resend from, so the id is rejected.
		if(list.size()==0){
			return GResult.newFailureResult("没有找到以前的任务");
		}
		
		preTask=(HP_Task)list.get(0);
		
		//返回信息
		
		//获取应用信息
		AppInfo appInfo=EFlowEngineHB_Basic.getAppInfoByFlowUN(flowUN);
		
		PreProcessState pps=new PreProcessState();
		pps.setProcess(process);
		pps.setThread(thread);
		// The previous step is the one the chosen task was on, and new tasks without a step change
		// are placed there.
		pps.setPreStep(preTask.getCurStep());
		pps.setPreTask(preTask);
		pps.setFlowUN(flowUN);
		pps.setFlowCache(flowCache);
		pps.setXFlow(xFlow);
		pps.setActId(actId);
		pps.setActInfo(actInfo);
		pps.setPreXAct(xResendAct);
		pps.setXAct(xAct);
		
		pps.setAppInfo(appInfo);
		
		return GResult.newSuccessResult(pps);
		
	}
	
	/**
	 * Builds the selection control for resending, without writing anything. Each id becomes a
	 * SelSendCtrl. Special groups are replaced by their resolved users, special units by resolved
	 * units with duplicates removed, and split controls are added once per flow and step. If any
	 * send control carries an exclude-current-editor setting, the users of unfinished tasks other
	 * than the caller are added as current editors.
	 */
	private static IResult getResendListCtrl(HBSessionWrapper sw, ESession es,String processId,String actIdEx,String theOUByApp,String theUserByApp)
	{
		Session session=sw.getSession();

		/////////////////////////////////////////////////////////////
		//获得流程实例对象
		HP_Process process=(HP_Process)session.get(HP_Process.class, processId);
		if(process==null){
			return SGResult.newFailureResult("没有找到流程过程："+processId);
		}
		
		//当前编辑者不能执行该操作
		if(process.getDoingTaskMap().get(es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName())!=null){
			return GResult.newFailureResult("您是当前编辑者，不能执行该操作");
		}				

		SelSendListCtrl slCtrl=new SelSendListCtrl();
		slCtrl.setSysUN(EFlowTagUtil.getSysUNFromName(process.getFlowUN()));
		slCtrl.setFlowUN(process.getFlowUN());
		
		UserInfo ui=es.getSysCtrlInfo().getUserCtrl().getUserInfo();
		slCtrl.setUserUN(ui.getUniqueName());
		slCtrl.setUserName(ui.getName());
		slCtrl.setUserParentUN(es.getSysCtrlInfo().getUserCtrl().getOrgOrOUUN());
		slCtrl.setUserParentFN(ui.getParentFN());
				
		////////////////////////////////////////////////////////////
		//初始化流程对象集合
		Map threadMap=new HashMap();
		
		//初始化已经获取过的步骤信息的步骤代码集合
		Map stepMap=new HashMap();
		
		
		// Turned on the first time any send control carries a non-null setting, and never turned
		// off for the rest of the loop.
		boolean excludeCurEditor=false;
		
		//获取握要执行发送的活动代码
		String[] sa=
			StringUtil.split(actIdEx, ";");
			
		// Unlike the resend path, there is no zero check here; an empty list of ids yields a
		// control with no send entries.
		int n=sa.length;
		
		for(int i=0;i<n;i++){
			String str=sa[i];

			//获得办理状态记录
			GResult gr=getPreProcessState(session, es, process, threadMap, str);
			if(gr.isFailure()){
				return gr;
			}				
			
			PreProcessState pps=(PreProcessState)gr.getResultObject();

			XAct xAct=pps.getXAct();

			//创建发送控制类实例对象
			SelSendCtrl selSendCtrl=xAct.toSendCtrl(pps.getActInfo());
			//设置控制标识
			selSendCtrl.setId(str);
			
			
			//////////////////////////////
			//获得目标组或用户集
			
			//如果步骤定义为发送到特殊用户组
			if(selSendCtrl.isSpecialGroup()){
				//保存用户组代码
				String groupUN=selSendCtrl.getGroupOrUserList().get(0).toString();
				selSendCtrl.getGroupOrUserList().clear();
				//清空该组，添加与该组建立组信息所设置的用户
				EFlowEngineHB_Basic.addSpecialGroupUserToList(
						session,
						pps.getProcess(), pps.getThread(), pps.getPreTask(),
						selSendCtrl.getGroupOrUserList(),
						groupUN,
						theUserByApp
					);
			}
			
			
			// The department level comes from the flow of the previous task's thread, and it
			// drives how special units are expanded.
			AppInfo appInfo=EFlowEngineHB_Basic.getAppInfoByFlowUN(pps.getPreTask().getThread().getFlowUN());
			
			List list=selSendCtrl.getOrgOUList();
			List rList=new ArrayList();
			Iterator it=list.iterator();
			boolean hasSpecialOU=false;
			while(it.hasNext()){
				String oUN=it.next().toString();
				//如果该单位为特殊单位，则重设该单位集合
				if(EFlowConst.isSpecialGroupOrOU(oUN)){		
					hasSpecialOU=true;
					//重设单位
					EFlowEngineHB_Basic.addSpecialOUToList(session,oUN,rList,pps.getProcess(),pps.getThread(), pps.getPreTask(),appInfo.getDepartmentLevel(),theOUByApp);
				}else{
					rList.add(oUN);
				}
			}
			
			//如果存在特殊单位集事，则清除其于，并加入转换后的单位
			if(hasSpecialOU){
				//删除重复单位集合内容
				MiscUtil.uniqueList(rList);
				list.clear();
				list.addAll(rList);
			}
			
			
			
			
			///获取需要的分组信息和分解信息
			
			XAct preXAct=pps.getPreXAct();
			
			XResend xResend=preXAct.getResend();
			
			//如果存在是否排除当前办理人
			if(xResend.getExcludeCurEditor()!=null){
				selSendCtrl.setExcludeCurEditor(xResend.getExcludeCurEditor());
			}			
			
			XStep xStep=(XStep)xAct.getStep();
			
			//如果还没获取该步骤的步骤信息
			if(!stepMap.containsKey(pps.getFlowUN()+"_"+xStep.getCode())){
				stepMap.put(pps.getFlowUN()+"_"+xStep.getCode(), xStep);
				XSplit xSplit=xStep.getSplit();
				if(xSplit!=null){
					list=xSplit.toSplitCtrlList();
		
					//如果分动态分组集合非空
					if(!MiscUtil.isNullOrEmptyCollection(list)){
						for(Iterator it2=list.iterator();it2.hasNext();){
							SplitCtrl sc=(SplitCtrl)it2.next();
							Iterator it3=sc.getActIdList().iterator();
							List newList=new ArrayList();
							while(it3.hasNext()){
								// Split act ids are prefixed with ta_ and suffixed with the thread id.
								newList.add("ta_"+it3.next().toString()+"_"+pps.getThread().getId());
							}
							// The list is refilled in place so the SplitCtrl object keeps its own
							// list instance, now holding the rewritten ids.
							sc.getActIdList().clear();
							sc.getActIdList().addAll(newList);
							slCtrl.addSplitCtrl(sc);
						}
					}
				}				
			}

			//确定是否需要排除当前办理人
			//如果当前已经标识需要排除了，
			//即不能更改，今后的递归也不能进行更改
			if(!excludeCurEditor){
				if(selSendCtrl.getExcludeCurEditor()!=null){
					excludeCurEditor=true;
				}	
			}
			
			slCtrl.addSendCtrl(selSendCtrl);
			
		}
		
		
		//如果标识需要排除当前办理人
		if(excludeCurEditor){
			//取得现有办理人
			Set set=process.getUndoneTaskSet();
			for(Iterator it=set.iterator();it.hasNext();){
				HP_Task t=(HP_Task)it.next();
				//如果当前任务人非当前办理人
				if(!t.getUserUniqueName().equals(es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName())){
					slCtrl.addCurEditor(t.toUserResult());
				}				
			}	
		}
		
		return SGResult.newSuccessResult(slCtrl);
		
	}
	
	
	/**
	 * Public entry for building the resend selection control. It opens a session without a
	 * transaction, builds the control, and always closes the session before any formula work. If
	 * the control yields formulas, they are validated through the API call and the evaluated
	 * formulas are fed back into the control. A failure at any stage is returned with a prefixed
	 * message.
	 */
	public static IResult getResendListCtrl(ESession es,String processId,String actIdEx,String theOUByApp,String theUserByApp,String appData){
		
		UserCtrlInfo theUser=
			EFlowEngineHB_Basic.getTheUser(es, processId);
		if(theUser==null){
			return SGResult.newFailureResult("获取被代表的用户失败")
				.addErrMsgPreStr("获取再次发送控制信息失败");
		}
		
		// As in resend, the represented user is resolved from the id in its raw form before the id
		// is normalised.
		processId=EFlowEngineHB_Basic.getProcessId(processId);

		
		GResult gr=EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			return gr.addErrMsgPreStr("获取再次发送控制信息失败");
		}
		Session session=(Session)gr.getResultObject();
		HBSessionWrapper sw=new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		IResult r=null;
		try{
			r=getResendListCtrl(sw,es,processId, actIdEx,theOUByApp,theUserByApp);
		}catch(Exception ex){
			r=gr.resetFailureResult("操作失败："+ex.getMessage(),ex)
				.addErrMsgToIResult("获取再次发送控制信息失败");
		}

		// The session is closed on success and on failure alike, since nothing here needs it once
		// the control is built.
		sw.close();
		
		if(r.isFailure()){
			return r.addErrMsgToIResult("获取再次发送控制信息失败");
		}
		
		///////////////////////////////////
		///begin 公式处理
		
		SelSendListCtrl sc=(SelSendListCtrl)r.getResultObject();
		FormulaArray formulas=sc.genFormulaArray();
		// With no formulas, the control is returned exactly as it was built.
		if(!formulas.isEmpty()){
			
			SGResult sr=null;
			try{
				sr=
					EFlowApiCall.validateFormula(
							es, theUser.getUserInfo().getUniqueName(),sc.getFlowUN(),processId, formulas,appData);
			}catch(Exception ex){
				// An exception during validation is turned into a failure result instead of being
				// thrown to the caller.
				r=GResult.newFailureResult("验证公式失败", ex);
				return r;
			}
			
			if(sr.isFailure()){
				return sr;
			}
			formulas=(FormulaArray)sr.getResultObject();
			
			// The control is changed in place, so the r returned below already holds the evaluated
			// formula results.
			sc.handleFormulaResult(formulas);
		}
		
		return r;
	}
	
}
