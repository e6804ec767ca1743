/*
 * Persists one running or finished workflow process instance. It holds the flow identity, first
 * and current step, title, times, end and import flags, and the collections of its threads, steps,
 * tasks, actions and comments. The two createProcess factories fill a new instance from the flow
 * caches and the session and start the current step at the first step. endedFlag is kept in both
 * int and boolean form through paired setters, while importFlag has only its int form.
 * setOldFlowRecordX truncates long text before storing it.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.eflow.session.ESession;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class HP_Process extends AbsHasUserAndUserParent
	{
	private static final long serialVersionUID = 1L;

	/**
	 * Cut length for setOldFlowRecordX: a 600-character record becomes its first 498 characters
	 * plus "……", which is 500 characters in all.
	 */
	private static final int OLDFLOWRECORD_LEN = 498;

	private String id;
	private String flowUN;
	private String flowName;

	private String firstStepCode;
	private String firstStepName;
	private String curStepCode;
	private String curStepName;

	private String title;

	private Date createdTime;
	private Date startedTime;
	private Date endedTime;

	/**
	 * The int and boolean forms mirror each other through setEndedFlag and setEndedFlagInt.
	 */
	private int endedFlagInt = 0;
	private boolean endedFlag = false;

	private String appData;
	private int importFlagInt = 0;
	private String oldFlowRecord;

	private Set threadSet;
	/**
	 * getMainThread reads only the first element of this set.
	 */
	private Set mainThreadSet;
	private Set stepSet;
	private Set taskSet;
	private Map doingTaskMap;
	private Set undoneTaskSet;
	private Set actionSet;

	private Set commentSet;

	/**
	 * No boolean field backs this flag; it is always derived from importFlagInt.
	 */
	public boolean isImportFlag()
		{
		return BoolUtil.intToBool(importFlagInt);
		}
	public void setImportFlag(boolean b)
		{
		this.importFlagInt = BoolUtil.boolToInt(b);
		}

	/**
	 * Starts at the flow definition's first step, taking the code from getFirstStepCode and the
	 * name from getFirstStep.
	 */
	public static HP_Process createProcess(ESession es, FlowInfoCache flowCache, FlowVersionCache fc, Date createdTime,
			Date startedTime)
		{
		HP_Process process = new HP_Process();
		process.setFlowUN(flowCache.getFlowInfo().getUniqueName());
		process.setFlowName(flowCache.getFlowInfo().getName());
		process.setCreatedTime(createdTime);
		process.setStartedTime(startedTime);

		process.setFirstStepCode(fc.getFlowDefine().getFirstStepCode());
		process.setFirstStepName(fc.getFlowDefine().getFirstStep().getName());

		// The current step begins as the first step; the fields are read here after the setters
		// above have filled them.
		process.setCurStepCode(process.firstStepCode);
		process.setCurStepName(process.firstStepName);

		// Records the session's user information through the inherited setUserAndUserParent.
		process.setUserAndUserParent(es.getSysCtrlInfo());

		return process;
		}
	/**
	 * Lets a process start at a given step; a null step falls back to the flow definition's first
	 * step, and that step's code and name become both first and current step.
	 */
	public static HP_Process createProcess(ESession es, FlowInfoCache flowCache, FlowVersionCache fc, XStep theStep,
			Date createdTime, Date startedTime)
		{
		HP_Process process = new HP_Process();
		process.setFlowUN(flowCache.getFlowInfo().getUniqueName());
		process.setFlowName(flowCache.getFlowInfo().getName());
		process.setCreatedTime(createdTime);
		process.setStartedTime(startedTime);

		if (theStep == null)
			theStep = fc.getFlowDefine().getFirstStep();

		process.setFirstStepCode(theStep.getCode());
		process.setFirstStepName(theStep.getName());

		process.setCurStepCode(process.firstStepCode);
		process.setCurStepName(process.firstStepName);

		process.setUserAndUserParent(es.getSysCtrlInfo());

		return process;
		}

	public Set getCommentSet()
		{
		return commentSet;
		}
	public void setCommentSet(Set commentSet)
		{
		this.commentSet = commentSet;
		}

	/**
	 * Returns null for a null or empty set; otherwise it returns the iterator's first element.
	 */
	public HP_Thread getMainThread()
		{
		Set set = this.getMainThreadSet();

		if (set == null || set.size() == 0)
			return null;

		return (HP_Thread) set.iterator().next(); //总是返回集合中的唯一一个主线程
		}

	public Set getActionSet()
		{
		return actionSet;
		}

	public void setActionSet(Set actionSet)
		{
		this.actionSet = actionSet;
		}

	public Map getDoingTaskMap()
		{
		return doingTaskMap;
		}

	public void setDoingTaskMap(Map doingTaskMap)
		{
		this.doingTaskMap = doingTaskMap;
		}

	public Set getStepSet()
		{
		return stepSet;
		}

	public void setStepSet(Set stepSet)
		{
		this.stepSet = stepSet;
		}

	public Set getTaskSet()
		{
		return taskSet;
		}

	public void setTaskSet(Set taskSet)
		{
		this.taskSet = taskSet;
		}

	public Set getThreadSet()
		{
		return threadSet;
		}

	public void setThreadSet(Set threadSet)
		{
		this.threadSet = threadSet;
		}

	public boolean isEndedFlag()
		{
		return endedFlag;
		}

	public void setEndedFlag(boolean endedFlag)
		{
		this.endedFlag = endedFlag;
		this.endedFlagInt = BoolUtil.boolToInt(this.endedFlag);
		}

	public int getEndedFlagInt()
		{
		return endedFlagInt;
		}

	public void setEndedFlagInt(int endedFlagInt)
		{
		this.endedFlagInt = endedFlagInt;
		this.endedFlag = BoolUtil.intToBool(this.endedFlagInt);
		}

	public String getCurStepName()
		{
		return curStepName;
		}

	public void setCurStepName(String curStepName)
		{
		this.curStepName = curStepName;
		}

	public String getCurStepCode()
		{
		return curStepCode;
		}

	public void setCurStepCode(String curStepCode)
		{
		this.curStepCode = curStepCode;
		}

	public Date getEndedTime()
		{
		return endedTime;
		}

	public void setEndedTime(Date endedTime)
		{
		this.endedTime = endedTime;
		}

	public Date getStartedTime()
		{
		return startedTime;
		}

	public void setStartedTime(Date startedTime)
		{
		this.startedTime = startedTime;
		}

	public String getId()
		{
		return id;
		}

	public void setId(String id)
		{
		this.id = id;
		}

	public String getFlowName()
		{
		return flowName;
		}

	public void setFlowName(String flowName)
		{
		this.flowName = flowName;
		}

	public String getFlowUN()
		{
		return flowUN;
		}

	public void setFlowUN(String flowUN)
		{
		this.flowUN = flowUN;
		}

	public String getFirstStepCode()
		{
		return firstStepCode;
		}

	public void setFirstStepCode(String firstStepCode)
		{
		this.firstStepCode = firstStepCode;
		}

	public String getFirstStepName()
		{
		return firstStepName;
		}

	public void setFirstStepName(String firstStepName)
		{
		this.firstStepName = firstStepName;
		}

	public Set getMainThreadSet()
		{
		return mainThreadSet;
		}

	public void setMainThreadSet(Set mainThreadSet)
		{
		this.mainThreadSet = mainThreadSet;
		}

	public Set getUndoneTaskSet()
		{
		return undoneTaskSet;
		}

	public void setUndoneTaskSet(Set undoneTaskSet)
		{
		this.undoneTaskSet = undoneTaskSet;
		}

	public String getTitle()
		{
		return title;
		}

	public void setTitle(String title)
		{
		this.title = title;
		}

	public String getAppData()
		{
		return appData;
		}

	public void setAppData(String appData)
		{
		this.appData = appData;
		}
	public String getOldFlowRecord()
		{
		return oldFlowRecord;
		}
	/**
	 * Stores the value as given, with no length cut.
	 */
	public void setOldFlowRecord(String oldFlowRecord)
		{
		this.oldFlowRecord = oldFlowRecord;
		}

	/**
	 * Null and empty values are stored unchanged; only text longer than OLDFLOWRECORD_LEN is cut
	 * and marked with "……".
	 */
	public void setOldFlowRecordX(String oldFlowRecord)
		{
		if (!StringUtil.isNullOrEmptyStr(oldFlowRecord))
			{
			int l = oldFlowRecord.length();

			if (l > OLDFLOWRECORD_LEN)
				oldFlowRecord = oldFlowRecord.substring(0, OLDFLOWRECORD_LEN) + "……";
			}

		this.oldFlowRecord = oldFlowRecord;
		}
	public int getImportFlagInt()
		{
		return importFlagInt;
		}
	public void setImportFlagInt(int importFlagInt)
		{
		this.importFlagInt = importFlagInt;
		}
	public Date getCreatedTime()
		{
		return createdTime;
		}
	public void setCreatedTime(Date createdTime)
		{
		this.createdTime = createdTime;
		}
	}
