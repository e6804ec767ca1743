package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.eflow.server.impl.flowxml.element.XEditorAuth;
import ralrotra.eflow.server.impl.flowxml.element.XTodolistCfg;
import ralrotra.eflow.server.impl.flowxml.element.XUserScope;

import java.util.Iterator;

import org.dom4j.Element;

public class ParseEditorAuth {
	private ParseEditorAuth () {}
	
	public static final XEditorAuth parse (final Element authElement) {
		if (authElement == null)
			return null;
		
		XEditorAuth auth = new XEditorAuth();
		Element subChildElement;
		
		Element childElement = authElement.element("UserScopeArray");
		if (childElement != null) {
			Iterator userScopeElementIt = childElement.elementIterator("UserScope");
			XUserScope userScope;
			while (userScopeElementIt.hasNext()) {
				subChildElement = (Element)userScopeElementIt.next();
				userScope = ParseUserScope.parse(subChildElement);
				// Whatever ParseUserScope returns is added without a null check.
				auth.addXUserScope(userScope);
			}
		}
		
		childElement = authElement.element("TodolistCfg");
		if (childElement != null) {
			XTodolistCfg todoListCfg = ParseTodolistCfg.parse(childElement);
			auth.setTodoListCfg(todoListCfg);
		}
		
		return auth;
	}
}
