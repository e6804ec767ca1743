/*
 * Builds, in its constructor, a read-only snapshot of where a process stands: the current task,
 * step, thread and process records, the flow definition cached for the flow, the step definition
 * taken from it, and the application info. When a task is given, everything is reached through the
 * task. When no task is given, the process is loaded by id through the Hibernate session and
 * supplies the flow name and step code. In that case the task, step, thread, curStepCode and
 * flowVersion stay unset, and the main thread's flow version is used instead. After construction,
 * the state is only read through getters.
 */
package ralrotra.eflow.server.impl.hb.flowengine.misc;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Step;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;
import ralrotra.etag.ETagUtil;

import org.hibernate.Session;

public class CurProcessState {

	private String stepCode;
	private String flowUN;
	private int flowVersion;
	/**
	 * Stays false unless a task in state DOING is given, so a state built without a task is never
	 * editable.
	 */
	private boolean editable = false;
	private HP_Process process;
	private HP_Thread curThread;
	private HP_Step curStep;
	private HP_Task curTask;

	private String curStepCode;

	private AppInfo appInfo;
	private FlowInfoCache flowCache;
	private XStep xStep;

	/**
	 * The thread is passed in directly rather than read from the task; both must be non-null
	 * because their getters are called.
	 */
	public CurProcessState(Session session, HP_Thread thread, HP_Task task) {
		if (task.getState() == TaskState.DOING)
			editable = true;

		this.curTask = task;
		this.curStep = task.getCurStep();
		// curStepCode comes from the task, while stepCode below comes from the step record's code;
		// the two are kept apart and returned by different getters.
		this.curStepCode = task.getCurStepCode();

		this.curThread = thread;
		this.flowVersion = thread.getFlowVersion();
		this.process = task.getProcess();
		this.flowUN = curThread.getFlowUN();
		this.stepCode = curStep.getCode();

		this.flowCache = EFlowCache.getFlowCache(flowUN);
		// With no flow cache registered for flowUN, xStep stays null and getXFlow cannot be used.
		if (flowCache != null) {
			xStep = flowCache.getFlowDefine(curThread.getFlowVersion()).getStepByCode(this.stepCode);
		}

		// The application is looked up by the parent string that ETagUtil.getParentStr returns for
		// flowUN.
		String appUN = ETagUtil.getParentStr(flowUN);
		this.appInfo = EFlowCache.getAppInfo(appUN);
	}

	/**
	 * A null task switches to the process-only path, which looks up processId.
	 */
	public CurProcessState(Session session, String processId, HP_Task task) {
		if (task != null) {
			if (task.getState() == TaskState.DOING)
				editable = true;

			this.curTask = task;
			this.curStep = task.getCurStep();
			this.curStepCode = task.getCurStepCode();

			this.curThread = task.getThread();
			this.flowVersion = curThread.getFlowVersion();
			this.process = task.getProcess();
			this.flowUN = curThread.getFlowUN();
			this.stepCode = curStep.getCode();

			this.flowCache = EFlowCache.getFlowCache(flowUN);
			if (flowCache != null) {
				xStep = flowCache.getFlowDefine(curThread.getFlowVersion()).getStepByCode(this.stepCode);
			}
		} else {
			this.process = (HP_Process) session.get(HP_Process.class, processId);
			this.flowUN = process.getFlowUN();
			this.stepCode = process.getCurStepCode();

			this.flowCache = EFlowCache.getFlowCache(flowUN);
			if (flowCache != null) {
				// The step is looked up in the flow version of the process's main thread, because
				// no thread field is set on this path.
				xStep = flowCache.getFlowDefine(process.getMainThread().getFlowVersion()).getStepByCode(this.stepCode);
			}
		}

		String appUN = ETagUtil.getParentStr(flowUN);
		this.appInfo = EFlowCache.getAppInfo(appUN);
	}

	/**
	 * A null or empty taskId takes the process-only path; otherwise the task is loaded by id and
	 * processId is not read.
	 */
	public CurProcessState(Session session, String processId, String taskId) {
		if (StringUtil.isNotNullEmptyStr(taskId)) {
			HP_Task task = (HP_Task) session.get(HP_Task.class, taskId);
			if (task.getState() == TaskState.DOING)
				editable = true;

			this.curTask = task;
			this.curStep = task.getCurStep();
			this.curStepCode = task.getCurStepCode();

			this.curThread = task.getThread();
			this.flowVersion = curThread.getFlowVersion();
			this.process = task.getProcess();
			this.flowUN = curThread.getFlowUN();
			this.stepCode = curStep.getCode();

			this.flowCache = EFlowCache.getFlowCache(flowUN);
			if (flowCache != null) {
				xStep = flowCache.getFlowDefine(curThread.getFlowVersion()).getStepByCode(this.stepCode);
			}
		} else {
			this.process = (HP_Process) session.get(HP_Process.class, processId);
			this.flowUN = process.getFlowUN();
			this.stepCode = process.getCurStepCode();

			this.flowCache = EFlowCache.getFlowCache(flowUN);
			if (flowCache != null) {
				xStep = flowCache.getFlowDefine(process.getMainThread().getFlowVersion()).getStepByCode(this.stepCode);
			}
		}

		String appUN = ETagUtil.getParentStr(flowUN);
		this.appInfo = EFlowCache.getAppInfo(appUN);
	}

	/**
	 * Needs a flow cache for flowUN. It uses flowVersion, or the version of the process's main
	 * thread when the state was built without a task.
	 */
	public XFlow getXFlow() {
		// flowVersion stays 0 on the task-less paths, so the main thread's version is read there
		// instead.
		int version = (curThread == null) ? process.getMainThread().getFlowVersion() : flowVersion;
		return flowCache.getFlowDefine(version);
	}

	/**
	 * True only for a state built without a task.
	 */
	public boolean isNullTask() {
		if (this.curTask == null)
			return true;

		return false;
	}

	/**
	 * @return the flowUN
	 */
	public String getFlowUN() {
		return flowUN;
	}

	/**
	 * @return the stepCode
	 */
	public String getStepCode() {
		return stepCode;
	}

	/**
	 * @return the curStep
	 */
	public HP_Step getCurStep() {
		return curStep;
	}

	/**
	 * @return the curTask
	 */
	public HP_Task getCurTask() {
		return curTask;
	}

	public HP_Thread getCurThread() {
		return this.curThread;
	}

	public HP_Process getProcess() {
		return this.process;
	}

	public FlowInfoCache getFlowCache() {
		return flowCache;
	}

	public XStep getXStep() {
		return xStep;
	}

	public boolean isEditable() {
		return editable;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	/**
	 * 0 when the state was built without a task.
	 */
	public int getFlowVersion() {
		return flowVersion;
	}

	/**
	 * Null without a task, while getStepCode still returns the process's current step code.
	 */
	public String getCurStepCode() {
		return curStepCode;
	}

}
