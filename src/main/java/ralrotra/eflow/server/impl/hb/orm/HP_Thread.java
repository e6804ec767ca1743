/*
 * Holds the stored state of one thread in a flow process run. Threads form a tree: a main thread
 * has no parent id, and each sub-thread points to its parent and to the step where that parent
 * stops. Either createThread overload links the parent and builds the comma-joined ancestor chain.
 * It then fills flow and step details through one of the setFlow overloads, and last sets times,
 * user and state. State and boolean flags are kept as ints and turned back into ThreadState or
 * booleans by their accessors. toThreadInfo walks the child threads recursively, along with the
 * open tasks, to build a ThreadInfo tree.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.processrecord.ThreadInfo;
import ralrotra.eflow.misc.ThreadState;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

//流程进程内的线程（支持多线,点支持多层次即树形主流程为第一层，后续子线为其子孙等）
public class HP_Thread extends AbsHasUserAndUserParent{
    private static final long serialVersionUID = 1L;
    
    /**
     * Key used by equals and hashCode, and the value a child appends to its ancestor chain; a null
     * id hashes to 0.
     */
    private String id;
    private HP_Process process;
    private HP_Thread parentThread;
    
    private String processId;
    /**
     * Plain id copies kept beside the process and parentThread references; isMainThread reads
     * parentThreadId, not the parentThread reference.
     */
    private String parentThreadId;
    
    
    /**
     * setAncestorThreadIdByParentThread fills this with the parent's chain followed by the
     * parent's own id; it stays null on a thread created without a parent.
     */
    private String ancestorThreadId;                //记录前溯子孙父子关系线程列表
    
    
    /**
     * Only this int is stored for the flag; isHasSubflowFlag and setHasSubflowFlag convert it
     * through BoolUtil on each call.
     */
    private int hasSubflowFlagInt=0;           //该线程是否有子流程进程：true :有,但并非一定在当前环节下
    /**
     * subflowFlagInt and subflowFlag mirror each other; each of their setters updates both, so
     * change them only through a setter to keep the pair in step.
     */
    private int subflowFlagInt=0;              //是否为子流程对应的主线程
    private boolean subflowFlag=false;
    private HP_Step parentThreadStep;                           //父线程停靠环节
    
    private String flowUN;
    private String flowName;
    private int flowVersion;
    private String firstStepCode;	
    private String firstStepName;
    
    //线程范围简要记录
    private String threadScope="主流程";	//范围说明
    /**
     * Starts with the same text as threadScope; createThread sets only threadScope, so this keeps
     * its default unless set on its own.
     */
    private String threadScopeName="主流程";
    
    
    /**
     * Both setFlow overloads start this at the first step, or at a step group when one is given or
     * when the first step belongs to one.
     */
    private String curStepCode;	
    private String curStepName;
    
    private Date createdTime;               //线程创建时间
    private Date startedTime;               //线程开始运行时间
    private Date endedTime;                 //线程结束时间
    /**
     * Holds a ThreadState ordinal; getState and setState convert it, and isEnded counts only DONE
     * as ended. A new object starts as DOING.
     */
    private int stateInt = ThreadState.DOING.ordinal;
    
    
    /**
     * toThreadInfo iterates this without a null check, so it must be set before that call.
     */
    private Set childThreadSet;
    private Set waitingChildThreadSet;

    
    private Map stepMap;
    
    private Set stepSet;
    
    private Set taskSet;    
    /**
     * Only its values are read here, by toThreadInfo, which also needs it non-null.
     */
    private Map doingTaskMap;
    
    private Set actionSet;

    /**
     * Separate from id; equals and hashCode ignore it.
     */
    private String threadId;

    
    

	
	public String getThreadId() {
		return threadId;
	}
	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}
	public boolean isEnded(){
    	if(stateInt==ThreadState.DONE.ordinal){
    		return true;
    	}
    	return false;
    }
    public boolean isMainThread(){
    	// A null or empty parentThreadId means main thread; createThread sets the parentThread
    	// reference but not this id, so the answer depends on parentThreadId being filled
    	// elsewhere.
    	return StringUtil.isNullOrEmptyStr(this.parentThreadId);
    }
    public ThreadInfo toThreadInfo(){
    	ThreadInfo i=new ThreadInfo();
    	i.setThreadScope(this.threadScope);
    	i.setCreatedTime(this.createdTime);
    	i.setStartedTime(this.startedTime);
    	i.setFlowUN(this.flowUN);
    	i.setFlowName(this.flowName);
    	i.setState(this.getState());
    	i.setCurStepCode(curStepCode);
    	i.setCurStepName(curStepName);
    	
    	// Each child converts itself the same way, so the result mirrors the whole subtree below
    	// this thread.
    	for(Iterator it=this.getChildThreadSet().iterator();it.hasNext();){
    		HP_Thread ct=(HP_Thread)it.next();
    		i.getSubThreadList().add(ct.toThreadInfo());
    	}
    	
    	// Only tasks in doingTaskMap are listed as undone; taskSet is not consulted.
    	for(Iterator it=this.getDoingTaskMap().values().iterator();it.hasNext();){
    		HP_Task ct=(HP_Task)it.next();
    		i.getUndoneTaskList().add(ct.toTaskInfo());
    	}
    	return i;
    }
    
    /**
     * Builds a thread for an already chosen FlowVersionCache; xStep, when not null, becomes the
     * current position instead of the first step.
     */
    public static HP_Thread createThread(HP_Process process,HP_Thread parentThread,HP_Step parentThreadStep,FlowInfoCache flowCache,FlowVersionCache fvCache,XStepGroup xStep,Date now,AbsHasUserAndUserParent user,ThreadState stateType,String threadScope){
    	HP_Thread thread=new HP_Thread();
    	thread.setProcess(process);
    	
    	// With a null parent the thread is a main thread: ancestor chain and parent step stay
    	// null.
    	if(parentThread!=null){
    		thread.setParentThread(parentThread);
    		thread.setAncestorThreadIdByParentThread(parentThread);
    		thread.setParentThreadStep(parentThreadStep);
    	}
    	
    	thread.setFlow(flowCache, fvCache, xStep);
    	
    	thread.setCreatedTime(now);
		thread.setUserAndUserParent(user);
		thread.setCreatedTime(now);
		
		// Null or DOING starts the thread at once with startedTime = now; any other state is
		// stored as given and leaves startedTime null.
		if(stateType==null || stateType==ThreadState.DOING){
			thread.setStateInt(ThreadState.DOING.ordinal);
			thread.setStartedTime(now);
		}else{
			thread.setState(stateType);
		}
		thread.setThreadScope(threadScope);
		
		return thread;
    }
    
    /**
     * Same sequence as the other overload, except that setFlow(FlowInfoCache,int) resolves the
     * version and can throw RalroTraRuntimeException before times, user and state are set.
     */
    public static HP_Thread createThread(HP_Process process,HP_Thread parentThread,HP_Step parentThreadStep,FlowInfoCache flowCache,int flowVersion,Date now,AbsHasUserAndUserParent user,ThreadState stateType,String threadScope){
    	HP_Thread thread=new HP_Thread();
    	thread.setProcess(process);
    	
    	if(parentThread!=null){
    		thread.setParentThread(parentThread);
    		thread.setAncestorThreadIdByParentThread(parentThread);
    		thread.setParentThreadStep(parentThreadStep);
    	}
    	
    	thread.setFlow(flowCache, flowVersion);
    	
    	thread.setCreatedTime(now);
		thread.setUserAndUserParent(user);
		thread.setCreatedTime(now);
		
		if(stateType==null || stateType==ThreadState.DOING){
			thread.setStateInt(ThreadState.DOING.ordinal);
			thread.setStartedTime(now);
		}else{
			thread.setState(stateType);
		}
		thread.setThreadScope(threadScope);
		
		return thread;
    }

    /**
     * Needs a non-null parent. A parent with an empty chain, such as a main thread, gives just its
     * id; otherwise the parent's chain and its id go to combine2Str with ',' as separator, so each
     * level adds one id.
     */
    public void setAncestorThreadIdByParentThread(HP_Thread parentThread){
    	
    	if(StringUtil.isNullOrEmptyStr(parentThread.getAncestorThreadId())){
    		this.setAncestorThreadId(parentThread.getId());
    	}else{
	    	this.setAncestorThreadId(StringUtil.combine2Str(parentThread.getAncestorThreadId(), parentThread.getId(), ","));
    	}
    }
    
    /**
     * Flow names come from flowCache, while version and first step come from fvCache as passed.
     */
    public void setFlow(FlowInfoCache flowCache,FlowVersionCache fvCache,XStepGroup xStep){
    	this.flowUN=flowCache.getFlowInfo().getUniqueName();
    	this.flowName=flowCache.getFlowInfo().getName();
    	this.flowVersion=fvCache.getVersion();
    	
    	this.firstStepCode=fvCache.getFlowDefine().getFirstStepCode();
    	this.firstStepName=fvCache.getFlowDefine().getFirstStep().getName();
    	
    	// A given step group overrides the start position; without one the thread starts at the
    	// first step.
    	if(xStep!=null){
    		this.curStepCode=xStep.getCode();
    		this.curStepName=xStep.getName();
    	}else{
	    	this.curStepCode=this.firstStepCode;
	    	this.curStepName=this.firstStepName;
    	}
    }
    
    public void setFlow(FlowInfoCache flowCache,int flowVersion){
    	this.flowUN=flowCache.getFlowInfo().getUniqueName();
    	this.flowName=flowCache.getFlowInfo().getName();
    	FlowVersionCache fc=null;
    	// 0 asks for the highest published version; failing to find one throws
    	// RalroTraRuntimeException.
    	if(flowVersion==0){
	    	fc=flowCache.getMaxPublishedVersion();
	    	if(fc==null){
	    		throw new RalroTraRuntimeException("获取["+this.flowUN+"]的可用流程版本失败");
	    	}
    	}else{
    		fc=flowCache.getFlowVersion(flowVersion);
    		if(fc==null){
	    		throw new RalroTraRuntimeException("获取["+this.flowUN+"]的可用流程版本"+String.valueOf(flowVersion)+"失败");
	    	}
    	}
    	
    	// Stores the version actually found, so a request for 0 records the real number of the
    	// highest published version.
    	this.flowVersion=fc.getVersion();
    	XFlow xFlow=fc.getFlowDefine();
    	this.firstStepCode=xFlow.getFirstStepCode();
    	this.firstStepName=xFlow.getFirstStep().getName();
    	
    	XStep firstStep=xFlow.getFirstStep();
    	
    	// When the first step sits in a step group, the group's code and name become the current
    	// position, so curStepCode can differ from firstStepCode.
    	if(firstStep.getStepGroup()!=null){
    		this.curStepCode=firstStep.getStepGroup().getCode();
    		this.curStepName=firstStep.getStepGroup().getName();
    	}else{
	    	this.curStepCode=this.firstStepCode;
	    	this.curStepName=this.firstStepName;
    	}
    }

	public boolean isHasSubflowFlag() {
		return BoolUtil.intToBool(this.hasSubflowFlagInt);
	}
	public void setHasSubflowFlag(boolean b) {
		this.hasSubflowFlagInt=BoolUtil.boolToInt(b);
	}

	public Set getActionSet() {
		return actionSet;
	}

	public void setActionSet(Set actionSet) {
		this.actionSet = actionSet;
	}

	public Set getChildThreadSet() {
		return childThreadSet;
	}


	public void setChildThreadSet(Set childThreadSet) {
		this.childThreadSet = childThreadSet;
	}



	public Map getDoingTaskMap() {
		return doingTaskMap;
	}


	public void setDoingTaskMap(Map doingTaskMap) {
		this.doingTaskMap = doingTaskMap;
	}


	public Map getStepMap() {
		return stepMap;
	}

	public void setStepMap(Map stepMap) {
		this.stepMap = stepMap;
	}

	public Set getTaskSet() {
		return taskSet;
	}

	public void setTaskSet(Set taskSet) {
		this.taskSet = taskSet;
	}

	public Date getEndedTime() {
		return endedTime;
	}

	public void setEndedTime(Date endedTime) {
		this.endedTime = endedTime;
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

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getFlowUN() {
		return flowUN;
	}

	public void setFlowUN(String flowUN) {
		this.flowUN = flowUN;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public HP_Thread getParentThread() {
		return parentThread;
	}


	public void setParentThread(HP_Thread parentThread) {
		this.parentThread = parentThread;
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


	public boolean isSubflowFlag() {
		return subflowFlag;
	}


	public void setSubflowFlag(boolean subflowFlag) {
		this.subflowFlag = subflowFlag;
		this.subflowFlagInt=BoolUtil.boolToInt(this.subflowFlag);
	}


	public int getSubflowFlagInt() {
		return subflowFlagInt;
	}


	public void setSubflowFlagInt(int subflowFlagInt) {
		this.subflowFlagInt = subflowFlagInt;
		this.subflowFlag=BoolUtil.intToBool(this.subflowFlagInt);
	}


	public String getThreadScope() {
		return threadScope;
	}


	public void setThreadScope(String threadScope) {
		this.threadScope = threadScope;
	}


	public String getAncestorThreadId() {
		return ancestorThreadId;
	}


	public void setAncestorThreadId(String ancestorThreadId) {
		this.ancestorThreadId = ancestorThreadId;
	}


	public int getHasSubflowFlagInt() {
		return hasSubflowFlagInt;
	}


	public void setHasSubflowFlagInt(int hasSubflowFlagInt) {
		this.hasSubflowFlagInt = hasSubflowFlagInt;
	}


	public HP_Step getParentThreadStep() {
		return parentThreadStep;
	}


	public void setParentThreadStep(HP_Step parentThreadStep) {
		this.parentThreadStep = parentThreadStep;
	}

	public int getStateInt() {
		return stateInt;
	}

	public void setStateInt(int stateInt) {
		this.stateInt = stateInt;
	}
	
	public void setState(ThreadState type){
		this.stateInt=type.ordinal;
	}
	public ThreadState getState(){
		return ThreadState.valueOf(this.stateInt);
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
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

	public String getParentThreadId() {
		return parentThreadId;
	}

	public void setParentThreadId(String parentThreadId) {
		this.parentThreadId = parentThreadId;
	}

	public Set getWaitingChildThreadSet() {
		return waitingChildThreadSet;
	}

	public void setWaitingChildThreadSet(Set waitingChildThreadSet) {
		this.waitingChildThreadSet = waitingChildThreadSet;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public int getFlowVersion() {
		return flowVersion;
	}

	public void setFlowVersion(int versionInt) {
		this.flowVersion = versionInt;
	}

	public String getThreadScopeName() {
		return threadScopeName;
	}

	public void setThreadScopeName(String threadScopeName) {
		this.threadScopeName = threadScopeName;
	}

	/**
	 * Identity is the id alone, so two separately loaded objects for one stored thread compare
	 * equal; this side's id must be non-null for the comparison.
	 */
	@Override
	public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        HP_Thread thread = (HP_Thread) obj;
        
        if (this.id.equals(thread.getId())) {
            return true;
        }
        return false;
    }

	/**
	 * Built from id only, matching equals; 0 when id is null.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public Set getStepSet() {
		return stepSet;
	}
	public void setStepSet(Set stepSet) {
		this.stepSet = stepSet;
	}
}
