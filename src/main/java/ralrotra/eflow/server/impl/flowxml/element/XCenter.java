/*
 * Holds a centering choice for an action: a setCenter flag, false by default, and a flow level,
 * CURRENT_FLOW by default. XAct keeps one as its center settings; this class only stores and
 * returns these two values.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;

/**
 * 
 *         流程的居中操作的配置
 */
public class XCenter extends AbsXElement {
	private static final long serialVersionUID = 1L;

	/**
	 * 是否进行居中设置
	 */
	private boolean setCenter = false;

	/**
	 * 流程级别的居中设置
	 */
	private FlowLevelType flowLevelType = FlowLevelType.CURRENT_FLOW;

	/**
	 * 取得流程层面的类型
	 * @return
	 */
	public FlowLevelType getFlowLevelType() {
		return flowLevelType;
	}

	/**
	 * 设置流程层面的类型
	 * @param flowLevelType
	 */
	public void setFlowLevelType(FlowLevelType flowLevelType) {
		this.flowLevelType = flowLevelType;
	}

	/**
	 * 取出是否设置为居中
	 * @return
	 */
	public boolean isSetCenter() {
		return setCenter;
	}

	/**
	 * 设置居中
	 * @param setCenter
	 */
	public void setSetCenter(boolean setCenter) {
		this.setCenter = setCenter;
	}
}
