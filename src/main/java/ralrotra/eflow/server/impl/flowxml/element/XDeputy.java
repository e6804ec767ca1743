package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.misc.RemoveTodoType;
import ralrotra.eflow.server.impl.flowxml.xenum.DeputyWaitScope;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;

public class XDeputy extends AbsXElement{
	private static final long serialVersionUID=1;
	
	/**
	 * The setters assign whatever they are given, including null, and nothing here restores the
	 * default afterwards.
	 */
	private FlowLevelType flowLevel=FlowLevelType.CURRENT_FLOW;
	private DeputyWaitScope scope=DeputyWaitScope.ALL;
	private RemoveTodoType removeTodo=RemoveTodoType.DELETE;
	
	public RemoveTodoType getRemoveTodo() {
		return removeTodo;
	}

	public void setRemoveTodo(RemoveTodoType removeTodo) {
		this.removeTodo = removeTodo;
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

}
