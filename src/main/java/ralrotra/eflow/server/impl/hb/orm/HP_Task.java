package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.processrecord.TaskInfo;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.misc.ThreadState;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;
import ralrotra.eflow.misc.userandparent.BasicUserInfo;
import ralrotra.eflow.session.ESession;

import java.util.Date;
import java.util.Set;

public class HP_Task extends AbsHasUserAndUserParent  {
	private static final long serialVersionUID = 1L;
	private String id;
	
	private HP_Process process;
	private String processId;
	
	private HP_Thread thread;
	private String threadId;
	private String ancestorThreadId;
	
	private HP_Task byTask;
	private HP_Action byAction;
	private String byTaskId;
	private String byActionId;
	
	private HP_Step firstStep;
	private String firstStepCode;
	private String firstStepName;

	private HP_Step curStep;
	private String curStepCode;
	private String curStepName;
	
	/**
	 * Defaults to the DOING ordinal, so a new task is not ended by isEnded; both createTask
	 * methods overwrite it with thread.getStateInt().
	 */
	private int stateInt=TaskState.DOING.ordinal;
	
	private HP_Task takenBackByTask;
	private HP_Action takenBackByAction;

	private HP_Task deputyByTask;
	private HP_Action deputyByAction;
	
	private Date createdTime;
	private Date startedTime;
	private Date endedTime;
	
	private String todoLabel;
	private String todoTip;
	
	/**
	 * Starts at 1; isAddTodo and setAddTodo convert it through BoolUtil.
	 */
	private int addTodoInt=1;
	
	private Set actionSet;
	private Set commentSet;
	private Set agentCommentSet;
	
	public void setAddTodo(boolean b) {
		this.addTodoInt=BoolUtil.boolToInt(b);
	}
	public boolean isAddTodo(){
		return BoolUtil.intToBool(addTodoInt);
	}

	@Override
	public BasicUserInfo toBasicUserInfo() {
		// Step code and name come from the cached curStepCode and curStepName, not from the
		// curStep object.
		BasicUserInfo bu=super.toBasicUserInfo();
		bu.setStepCode(this.curStepCode);
		bu.setStepName(this.curStepName);
		return bu;
	}
	

	// ancestorThreadId holds a comma-separated chain of thread ids
	public boolean isSubthreadTask(){
		// A comma means the chain has at least two ids, so the task's thread has an ancestor of
		// its own; following setAncestorThreadIdByThread, "t2" gives false and "t1,t2" gives true.
		return StringUtil.isContains(ancestorThreadId, ",");
	}

	/**
	 * Step code and name are set both inside the user info and directly on the TaskInfo; the state
	 * is converted from stateInt through getState.
	 */
	public TaskInfo toTaskInfo(){
		TaskInfo taskInfo=new TaskInfo();
		taskInfo.setCreatedTime(createdTime);
		taskInfo.setStartedTime(startedTime);
		taskInfo.setEndedTime(endedTime);
		taskInfo.setUserInfo(toBasicUserInfo());
		taskInfo.setStepCode(curStepCode);
		taskInfo.setStepName(curStepName);
		taskInfo.setState(getState());
		return taskInfo;
	}
	
	/**
	 * thread and firstStep must be non-null because both are dereferenced. startedTime is set only
	 * when the thread is DOING and otherwise stays null. id, processId, threadId, byTaskId and
	 * byActionId are left unset. The user comes from es.getSysCtrlInfo().
	 */
	public static HP_Task createTask(HP_Process process,HP_Thread thread,HP_Step firstStep,HP_Action byAction,HP_Task byTask,Date now,ESession es){
		HP_Task task=new HP_Task();
		task.setProcess(process);
		task.setThread(thread);
		task.setAncestorThreadIdByThread(thread);
		task.setStateInt(thread.getStateInt());
		task.setCreatedTime(now);
		if(thread.getState()==ThreadState.DOING){
			task.setStartedTime(now);
		}
		task.setFirstStepX(firstStep);
		task.setCurStepX(firstStep);
		task.setByAction(byAction);
		task.setByTask(byTask);
		task.setUserAndUserParent(es.getSysCtrlInfo());
		return task;
	}

	@Override
	public HP_Task clone(){
		// id is not copied
		HP_Task task=new HP_Task();
		// The three sets are not copied either. curStep is copied with setCurStep, which does not
		// refresh the cached code and name, so those are copied as separate fields below.
		task.setAddTodoInt(this.addTodoInt);
		task.setAncestorThreadId(this.ancestorThreadId);
		task.setByAction(this.byAction);
		task.setByActionId(this.byActionId);
		task.setByTask(this.byTask);
		task.setByTaskId(this.byTaskId);
		task.setCreatedTime(this.createdTime);
		task.setCurStep(this.curStep);
		task.setCurStepCode(this.curStepCode);
		task.setCurStepName(this.curStepName);
		task.setDeputyByTask(this.deputyByTask);
		task.setDeputyByAction(this.deputyByAction);
		task.setEndedTime(this.endedTime);
		task.setFirstStep(this.firstStep);
		task.setFirstStepCode(this.firstStepCode);
		task.setFirstStepName(this.firstStepName);
		task.setProcess(this.process);
		task.setProcessId(this.processId);
		task.setStartedTime(this.startedTime);
		task.setStateInt(this.stateInt);
		task.setTakenBackByAction(this.takenBackByAction);
		task.setTakenBackByTask(this.takenBackByTask);
		task.setThread(this.thread);
		task.setThreadId(this.threadId);
		task.setTodoLabel(this.todoLabel);
		task.setTodoTip(this.todoTip);
		// The inherited user fields are passed one by one instead of passing this as an
		// AbsHasUserAndUserParent.
		task.setUserAndUserParent(this.userUniqueName, this.userName, this.userParentUN, this.userParentFN, this.userDominoName);
		return task;
	}
	
	/**
	 * Identical to the ESession overload except that the user fields are copied from the given
	 * user object.
	 */
	public static HP_Task createTask(HP_Process process,HP_Thread thread,HP_Step firstStep,HP_Action byAction,HP_Task byTask,Date now,AbsHasUserAndUserParent user){
		HP_Task task=new HP_Task();
		task.setProcess(process);
		task.setThread(thread);
		task.setAncestorThreadIdByThread(thread);
		task.setStateInt(thread.getStateInt());
		task.setCreatedTime(now);
		if(thread.getState()==ThreadState.DOING){
			task.setStartedTime(now);
		}
		task.setFirstStepX(firstStep);
		task.setCurStepX(firstStep);
		task.setByAction(byAction);
		task.setByTask(byTask);
		task.setUserAndUserParent(user);
		return task;
	}
	

	/**
	 * Appends the thread's own id to the thread's chain. For example, a thread "t2" with ancestor
	 * "t1" gives "t1,t2", while a null or empty ancestor gives just "t2".
	 */
	public void setAncestorThreadIdByThread(HP_Thread thread){
		if(StringUtil.isNullOrEmptyStr(thread.getAncestorThreadId())){
			this.setAncestorThreadId(thread.getId());
		}else{
			this.setAncestorThreadId(thread.getAncestorThreadId()+","+thread.getId());
		}
	}
	public Set getAgentCommentSet() {
		return agentCommentSet;
	}
	public void setAgentCommentSet(Set agentCommentSet) {
		this.agentCommentSet = agentCommentSet;
	}
	public Set getCommentSet() {
		return commentSet;
	}
	public void setCommentSet(Set commentSet) {
		this.commentSet = commentSet;
	}
	public void setState(TaskState state){
		this.stateInt=state.ordinal;
	}
	
	
	public TaskState getState(){
		// Maps stateInt back to a TaskState through TaskState.valueOf(int), the reverse of
		// setState storing the ordinal.
		return TaskState.valueOf(this.stateInt);
	}
	
	public boolean isEnded(){
		// Every state other than DOING counts as ended.
		return stateInt!=TaskState.DOING.ordinal;
	}


	public HP_Action getByAction() {
		return byAction;
	}
	public void setByAction(HP_Action byAction) {
		this.byAction = byAction;
	}
	public HP_Task getByTask() {
		return byTask;
	}
	public void setByTask(HP_Task byTask) {
		this.byTask = byTask;
	}
	public Date getEndedTime() {
		return endedTime;
	}
	public void setEndedTime(Date endedTime) {
		this.endedTime = endedTime;
	}
	public int getStateInt() {
		return stateInt;
	}
	public void setStateInt(int stateInt) {
		this.stateInt = stateInt;
	}
	public HP_Step getFirstStep() {
		return firstStep;
	}
	public void setFirstStep(HP_Step firstStep) {
		this.firstStep = firstStep;
	}
	public HP_Process getProcess() {
		return process;
	}
	public void setProcess(HP_Process process) {
		this.process = process;
	}
	public Date getStartedTime() {
		return startedTime;
	}
	public void setStartedTime(Date startedTime) {
		this.startedTime = startedTime;
	}
	public HP_Task getTakenBackByTask() {
		return takenBackByTask;
	}
	public void setTakenBackByTask(HP_Task takenBackByTask) {
		this.takenBackByTask = takenBackByTask;
	}
	public HP_Thread getThread() {
		return thread;
	}
	public void setThread(HP_Thread thread) {
		this.thread = thread;
	}
	public HP_Step getCurStep() {
		return curStep;
	}
	public void setCurStepX(HP_Step curStep) {
		// Unlike setCurStep, this also caches the step's code and name, and throws
		// NullPointerException for a null step.
		this.curStep = curStep;
		this.curStepCode=curStep.getCode();
		this.curStepName=curStep.getName();
	}
	public void setFirstStepX(HP_Step curStep) {
		// Same caching as setCurStepX, but for the first step.
		this.firstStep = curStep;
		this.firstStepCode=curStep.getCode();
		this.firstStepName=curStep.getName();
	}
	public void setCurStep(HP_Step curStep) {
		this.curStep = curStep;
	}
	public String getCurStepCode() {
		return curStepCode;
	}
	public void setCurStepCode(String curStepCode) {
		this.curStepCode = curStepCode;
	}
	public String getCurStepName() {
		return curStepName;
	}
	public void setCurStepName(String curStepName) {
		this.curStepName = curStepName;
	}
	public String getFirstStepCode() {
		return firstStepCode;
	}
	public void setFirstStepCode(String firstStepCode) {
		this.firstStepCode = firstStepCode;
	}
	public String getFirstStepName() {
		return firstStepName;
	}
	public void setFirstStepName(String firstStepName) {
		this.firstStepName = firstStepName;
	}
	public Set getActionSet() {
		return actionSet;
	}
	public void setActionSet(Set actionSet) {
		this.actionSet = actionSet;
	}
	public HP_Action getTakenBackByAction() {
		return takenBackByAction;
	}
	public void setTakenBackByAction(HP_Action takenBackByAction) {
		this.takenBackByAction = takenBackByAction;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getByActionId() {
		return byActionId;
	}
	public void setByActionId(String byActionId) {
		this.byActionId = byActionId;
	}
	public String getByTaskId() {
		return byTaskId;
	}
	public void setByTaskId(String byTaskId) {
		this.byTaskId = byTaskId;
	}
	public String getAncestorThreadId() {
		return ancestorThreadId;
	}
	public void setAncestorThreadId(String ancestorThreadId) {
		this.ancestorThreadId = ancestorThreadId;
	}

	@Override
	public boolean equals(Object obj){
		// Identical references are equal even when the id is null.
		if(this==obj)return true;
		if(obj==null)return false;
		HP_Task task=null;
		try{
			// A non-HP_Task argument makes this cast throw ClassCastException, which is caught so
			// the method returns false.
			task=(HP_Task)obj;
		}catch(Exception ex){
			return false;
		}
		// Otherwise two tasks are equal only when both ids are equal and non-null, so a task with
		// a null id equals only itself.
		return this.getId()!=null && this.getId().equals(task.getId());
	}
	public String getThreadId() {
		return threadId;
	}
	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}
	public String getTodoLabel() {
		return todoLabel;
	}
	public void setTodoLabel(String todoLabel) {
		this.todoLabel = todoLabel;
	}
	public String getTodoTip() {
		return todoTip;
	}
	public void setTodoTip(String todoTip) {
		this.todoTip = todoTip;
	}
	public Date getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
	public HP_Action getDeputyByAction() {
		return deputyByAction;
	}
	public void setDeputyByAction(HP_Action deputyByAction) {
		this.deputyByAction = deputyByAction;
	}
	public HP_Task getDeputyByTask() {
		return deputyByTask;
	}
	public void setDeputyByTask(HP_Task deputyByTask) {
		this.deputyByTask = deputyByTask;
	}

	public int getAddTodoInt() {
		return addTodoInt;
	}

	public void setAddTodoInt(int addTodoInt) {
		this.addTodoInt = addTodoInt;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	
}
