/*
 * Holds one step of a process run: the process and thread it belongs to, its code and name, and
 * collections of tasks, first-step tasks, actions and sub-threads. createStep fills only the
 * identifying fields, so id and every collection stay null until set elsewhere. The subflow flag
 * lives in one int field that is read and written both as an int and, through BoolUtil, as a
 * boolean.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.bool.BoolUtil;

import java.util.Map;
import java.util.Set;

public class HP_Step {
	private String id;
	private HP_Process process;
	private HP_Thread thread;
	private String code;
	private String name;
	/**
	 * Starts at 0 and is not touched by createStep, so a new step keeps whatever boolean
	 * BoolUtil.intToBool gives for 0 until setSubflowFlag is called.
	 */
	private int subflowFlagInt=0;

	private Set taskSet;
	private Map doingTaskMap;
	private Set firstStepTaskSet;
	private Map firstStepDoingTaskMap;
	private Set actionSet;

	private Set subflowThreadSet;//子线程

	
	/**
	 * Only process, thread, code and name are set here; id, taskSet, doingTaskMap,
	 * firstStepTaskSet, firstStepDoingTaskMap, actionSet and subflowThreadSet remain null.
	 */
	public static HP_Step createStep(HP_Process process,HP_Thread thread,String stepCode,String stepName){
		HP_Step step=new HP_Step();
		step.setProcess(process);
		step.setThread(thread);
		step.setCode(stepCode);
		step.setName(stepName);
		return step;
	}
	
	public Set getSubflowThreadSet() {
		return subflowThreadSet;
	}
	public void setSubflowThreadSet(Set subflowThreadSet) {
		this.subflowThreadSet = subflowThreadSet;
	}
	/**
	 * Boolean view of subflowFlagInt; it shares that field with getSubflowFlagInt and
	 * setSubflowFlagInt.
	 */
	public boolean isSubflowFlag(){
		return BoolUtil.intToBool(subflowFlagInt);
	}

	/**
	 * Writes the same field as setSubflowFlagInt, converting the boolean through
	 * BoolUtil.boolToInt.
	 */
	public void setSubflowFlag(boolean b) {
		this.subflowFlagInt = BoolUtil.boolToInt(b);
	}
	public Set getActionSet() {
		return actionSet;
	}
	public void setActionSet(Set actionSet) {
		this.actionSet = actionSet;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public Map getDoingTaskMap() {
		return doingTaskMap;
	}
	public void setDoingTaskMap(Map doingTaskMap) {
		this.doingTaskMap = doingTaskMap;
	}
	public Map getFirstStepDoingTaskMap() {
		return firstStepDoingTaskMap;
	}
	public void setFirstStepDoingTaskMap(Map firstStepDoingTaskMap) {
		this.firstStepDoingTaskMap = firstStepDoingTaskMap;
	}
	public Set getFirstStepTaskSet() {
		return firstStepTaskSet;
	}
	public void setFirstStepTaskSet(Set firstStepTaskSet) {
		this.firstStepTaskSet = firstStepTaskSet;
	}
	public Set getTaskSet() {
		return taskSet;
	}
	public void setTaskSet(Set taskSet) {
		this.taskSet = taskSet;
	}
	/**
	 * Int view of the field behind isSubflowFlag; a value stored here is read back there through
	 * BoolUtil.intToBool.
	 */
	public int getSubflowFlagInt() {
		return subflowFlagInt;
	}
	public void setSubflowFlagInt(int subflowFlagInt) {
		this.subflowFlagInt = subflowFlagInt;
	}
}
