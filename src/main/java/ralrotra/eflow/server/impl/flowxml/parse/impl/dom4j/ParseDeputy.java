/*
 * Reads an optional Deputy element into an XDeputy, returning null when it is absent. flowLevel,
 * scope and removeTodo must each be an exact constant name of their enum. Each is applied only
 * when given, so XDeputy's own defaults remain otherwise.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.RemoveTodoType;
import ralrotra.eflow.server.impl.flowxml.element.XDeputy;
import ralrotra.eflow.server.impl.flowxml.xenum.DeputyWaitScope;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;

import org.dom4j.Element;

public class ParseDeputy {
	private ParseDeputy () {}
	
	public static final XDeputy parse (final Element deputyElement) {
		if (deputyElement == null)
			return null;
		XDeputy deputy = new XDeputy();
		
		String value = null;
		
		value = deputyElement.attributeValue("flowLevel");
		if (StringUtil.isNotNullEmptyStr(value)) {
			deputy.setFlowLevel(FlowLevelType.valueOf(value));
		}
		
		value = deputyElement.attributeValue("scope");
		if (StringUtil.isNotNullEmptyStr(value)) {
			deputy.setScope(DeputyWaitScope.valueOf(value));
		}
		value = deputyElement.attributeValue("removeTodo");
		if (StringUtil.isNotNullEmptyStr(value)) {
			deputy.setRemoveTodo(RemoveTodoType.valueOf(value));
		}
		
		return deputy;
	}
}
