/*
 * Holds the wait settings of an action: a to-do list configuration, a flow level and a deputy
 * scope. ParseAct attaches it only to SEND actions. The flow level starts as CURRENT_FLOW and the
 * scope as ALL, so an instance whose setters are never called still carries these two values,
 * while the to-do list configuration stays null.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.server.impl.flowxml.xenum.DeputyWaitScope;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;

public class XWait extends AbsXElement  {
	private static final long serialVersionUID = 1L;
	public XTodolistCfg getTodolistCfg() {
		return todolistCfg;
	}
	public void setTodolistCfg(XTodolistCfg todolistCfg) {
		this.todolistCfg = todolistCfg;
	}
	public DeputyWaitScope getScope() {
		return scope;
	}
	public void setScope(DeputyWaitScope scope) {
		this.scope = scope;
	}
	public FlowLevelType getFlowLevel() {
		return flowLevel;
	}
	public void setFlowLevel(FlowLevelType flowLevel) {
		this.flowLevel = flowLevel;
	}
	private XTodolistCfg todolistCfg;
	/**
	 * Non-null default, so readers of getFlowLevel need no null check unless a caller passes null
	 * to the setter.
	 */
	private FlowLevelType flowLevel = FlowLevelType.CURRENT_FLOW;
	private DeputyWaitScope scope = DeputyWaitScope.ALL;	//on which scope will act as deputy for others to select 
}
