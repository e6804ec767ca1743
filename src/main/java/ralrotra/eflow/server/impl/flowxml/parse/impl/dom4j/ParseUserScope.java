/*
 * Turns the text of a user-scope element into an XUserScope that holds both the raw formatted
 * string and the UserScopeInfo that ConditionTool builds from it.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionTool;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.server.impl.flowxml.element.XUserScope;

import org.dom4j.Element;

public class ParseUserScope {

	private ParseUserScope() {
	}

	public static final XUserScope parse(Element element) {
		XUserScope obj = new XUserScope();
		if(element == null){
			obj.setScope(new UserScopeInfo());
			return obj;
		}

		obj.setFormattedStr(element.getText());
		UserScopeInfo usInfo = ConditionTool.genUserScopeByFomattedString(obj.getFormattedStr());
		// A missing element and a null result from ConditionTool both leave an empty
		// UserScopeInfo, so the scope is never null on return.
		if(usInfo == null) usInfo = new UserScopeInfo();
		obj.setScope(usInfo);
		return obj;
	}

}
