/*
 * Holds what the flow engine knows about a process before it moves on: the process and thread
 * records, the earlier step and task, the flow definition and its cache, the act id, and the step
 * and act definitions, including an earlier act and a goal step. It has no logic or constructor
 * arguments, so every field starts null and is filled through its setter by whoever builds it.
 * ResendCache carries one of these, so a resend can be replayed with the same context.
 */
package ralrotra.eflow.server.impl.hb.flowengine.misc;

import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Step;
import ralrotra.eflow.server.impl.hb.orm.HP_Task;
import ralrotra.eflow.server.impl.hb.orm.HP_Thread;

public class PreProcessState {

	private HP_Process process;
	private HP_Thread thread;
	/**
	 * preStep and preTask are runtime records, unlike step, xAct, preXAct and goalStep, which are
	 * definitions from the flow.
	 */
	private HP_Step preStep;
	private HP_Task preTask;
	private String flowUN;
	private FlowInfoCache flowCache;
	private XFlow xFlow;
	/**
	 * actId is a plain string kept apart from xAct; nothing here checks that the two match.
	 */
	private String actId;
	private XStep step;
	private XAct xAct;
	private XAct preXAct;
	private XStep goalStep;

	private AppInfo appInfo;
	private ActInfo actInfo;

	public ActInfo getActInfo() {
		return actInfo;
	}

	public void setActInfo(ActInfo actInfo) {
		this.actInfo = actInfo;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public XStep getGoalStep() {
		return goalStep;
	}

	/**
	 * The parameter is named subStep, but it is stored as the goal step.
	 */
	public void setGoalStep(XStep subStep) {
		this.goalStep = subStep;
	}

	public HP_Task getPreTask() {
		return preTask;
	}

	public void setPreTask(HP_Task preTask) {
		this.preTask = preTask;
	}

	public FlowInfoCache getFlowCache() {
		return flowCache;
	}

	public void setFlowCache(FlowInfoCache flowCache) {
		this.flowCache = flowCache;
	}

	public String getFlowUN() {
		return flowUN;
	}

	public void setFlowUN(String flowUN) {
		this.flowUN = flowUN;
	}

	public HP_Process getProcess() {
		return process;
	}

	public void setProcess(HP_Process process) {
		this.process = process;
	}

	public HP_Thread getThread() {
		return thread;
	}

	public void setThread(HP_Thread thread) {
		this.thread = thread;
	}

	public XAct getXAct() {
		return xAct;
	}

	public void setXAct(XAct act) {
		this.xAct = act;
	}

	public XFlow getXFlow() {
		return xFlow;
	}

	public void setXFlow(XFlow flow) {
		this.xFlow = flow;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public XStep getStep() {
		return step;
	}

	public void setStep(XStep step) {
		this.step = step;
	}

	public HP_Step getPreStep() {
		return preStep;
	}

	public void setPreStep(HP_Step preStep) {
		this.preStep = preStep;
	}

	public XAct getPreXAct() {
		return preXAct;
	}

	public void setPreXAct(XAct preXAct) {
		this.preXAct = preXAct;
	}

}
