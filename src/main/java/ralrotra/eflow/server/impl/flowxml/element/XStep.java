/*
 * A single step, which is a step group whose isStepGroup is false. It adds a step type, optional
 * subflow and split settings, a step VCfg, the group it belongs to, and a map from parent flow UN
 * to parent step code.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.util.ClassUtil;
import ralrotra.eflow.misc.StepType;

import java.util.HashMap;
import java.util.Map;

public class XStep extends XStepGroup{
	
	private static final long serialVersionUID=1;
	
	private StepType stepType=StepType.COMMON;
	private XSubflow subflow;
	private XSplit split;
	private XStepVCfg stepVCfg;
	private XStepGroup stepGroup;
	/**
	 * Keyed by flow UN, so putParentStep keeps one step code per flow; a later pair with the same
	 * UN replaces the earlier one.
	 */
	private Map<String,String> parentStepMap=new HashMap<String,String>();
	
	//获得父子流程的父流程步骤code
	public String getParentStepCode(String flowUN){
		return ClassUtil.toString(this.parentStepMap.get(flowUN));
	}
	
	public void putParentStep(XParentStep ps){
		this.parentStepMap.put(ps.getFlowUN(),ps.getStepCode());
	}
	
	/**
	 * Returning false lets code tell steps from groups in XFlow's shared map without a cast.
	 */
	@Override
	public boolean isStepGroup(){
		return false;
	}
	
	public XStepGroup getStepGroup() {
		return stepGroup;
	}

	public void setStepGroup(XStepGroup stepGroup) {
		this.stepGroup = stepGroup;
	}

	public XStep(XFlow flow){
		super(flow);
	}
	
	
	public XSplit getSplit() {
		return split;
	}

	public void setSplit(XSplit split) {
		this.split = split;
	}

	public StepType getStepType() {
		return stepType;
	}

	public void setStepType(StepType stepType) {
		this.stepType = stepType;
	}

	public XStepVCfg getStepVCfg() {
		return stepVCfg;
	}

	public void setStepVCfg(XStepVCfg stepVCfg) {
		this.stepVCfg = stepVCfg;
	}

	public XSubflow getSubflow() {
		return subflow;
	}

	public void setSubflow(XSubflow subflow) {
		this.subflow = subflow;
	}
}
