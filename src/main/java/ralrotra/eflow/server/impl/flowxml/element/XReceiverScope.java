/*
 * Holds a user scope plus three exclusion settings: a current-user flag, an editor level and a
 * group. XSend.getTheAppUserOU reads the user scope from here.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.misc.OrgOUUserLevel;

public class XReceiverScope extends AbsXElement{
	private static final long serialVersionUID=1;
	
	private boolean excludeCurUser=false;
	/**
	 * The editor level and the group start null rather than at an enum default, so code reading
	 * them must handle null.
	 */
	private OrgOUUserLevel excludeCurEditor=null;
	private String excludeGroup=null;
	private XUserScope userScope;
	
	public XUserScope getUserScope() {
		return userScope;
	}

	public void setUserScope(XUserScope userScope) {
		this.userScope = userScope;
	}

	public boolean isExcludeCurUser() {
		return excludeCurUser;
	}

	public void setExcludeCurUser(boolean excludeCurUser) {
		this.excludeCurUser = excludeCurUser;
	}

	public OrgOUUserLevel getExcludeCurEditor() {
		return excludeCurEditor;
	}

	public void setExcludeCurEditor(OrgOUUserLevel excludeCurEditor) {
		this.excludeCurEditor = excludeCurEditor;
	}

	public String getExcludeGroup() {
		return excludeGroup;
	}

	public void setExcludeGroup(String excludeGroup) {
		this.excludeGroup = excludeGroup;
	}

}
