/*
 * Subflow settings held by a step: a unique name, a version, the parent flow level, a split type
 * and an execute type. They default to version 1, CURRENT_FLOW, OU and SEQUENCE.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.misc.OrgOUUserLevel;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;
import ralrotra.eflow.server.impl.flowxml.xenum.SubflowExecuteType;

public class XSubflow extends AbsXElement{
	
	private static final long serialVersionUID=1;

	private String uniqueName;
	/**
	 * Starts at 1, and the setter accepts any int, including zero or negative values.
	 */
	private int flowVersion=1;
	private FlowLevelType parentFlow=FlowLevelType.CURRENT_FLOW;//指定父流程
	
	private OrgOUUserLevel splitType=OrgOUUserLevel.OU;
	private SubflowExecuteType executeType=SubflowExecuteType.SEQUENCE;
	
	public SubflowExecuteType getExecuteType() {
		return executeType;
	}

	public void setExecuteType(SubflowExecuteType executeType) {
		this.executeType = executeType;
	}

	public OrgOUUserLevel getSplitType() {
		return splitType;
	}

	public void setSplitType(OrgOUUserLevel splitType) {
		this.splitType = splitType;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public FlowLevelType getParentFlow() {
		return parentFlow;
	}

	public void setParentFlow(FlowLevelType parentFlow) {
		this.parentFlow = parentFlow;
	}

	public int getFlowVersion() {
		return flowVersion;
	}

	public void setFlowVersion(int flowVersion) {
		this.flowVersion = flowVersion;
	}

}
