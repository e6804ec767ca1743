/*
 * Serializable flow-XML element that pairs a UserScopeInfo with a string form of it; both fields
 * start null and change only through the setters.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;

/**
 * describe user scope for an action
 */
public class XUserScope extends AbsXElement {
	private static final long serialVersionUID = 1L;
	public UserScopeInfo getScope() {
		return scope;
	}
	public void setScope(UserScopeInfo scope) {
		this.scope = scope;
	}
	public String getFormattedStr() {
		return formattedStr;
	}
	public void setFormattedStr(String formattedStr) {
		this.formattedStr = formattedStr;
	}
	
	private UserScopeInfo scope;
	private String formattedStr;
	
}
