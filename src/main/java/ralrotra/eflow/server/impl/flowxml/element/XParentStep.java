/*
 * Pairs a flow UN with a step code. XStep.putParentStep stores these pairs keyed by flow UN.
 */
package ralrotra.eflow.server.impl.flowxml.element;

public class XParentStep extends AbsXElement{
	private static final long serialVersionUID=1;
	
	private String flowUN;
	
	private String stepCode;

	public String getFlowUN() {
		return flowUN;
	}

	public void setFlowUN(String flowUN) {
		this.flowUN = flowUN;
	}

	public String getStepCode() {
		return stepCode;
	}

	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}
}
