/*
 * Reads one CommentCheck element. scope must be an exact CommentCheckScope name. justCurTask is
 * read only when the resulting scope is MYOWN, and is ignored for other scopes. columnUNs is
 * passed to XCommentCheck as the raw attribute string, or null when absent.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.server.impl.flowxml.element.XCommentCheck;
import ralrotra.eflow.server.impl.flowxml.xenum.CommentCheckScope;

import org.dom4j.Element;

public class ParseCommentCheck {
	private ParseCommentCheck () {}
	
	public static XCommentCheck parse (final Element checkElement) {
		if (checkElement == null)
			return null;
		XCommentCheck check = new XCommentCheck(); 
		String value = null;
		value = checkElement.attributeValue("scope");
		if (StringUtil.isNotNullEmptyStr(value)) {
			check.setScope(CommentCheckScope.valueOf(value));
		}
		if (check.getScope() == CommentCheckScope.MYOWN) {
			value = checkElement.attributeValue("justCurTask");
			if (StringUtil.isNotNullEmptyStr(value)) {
				check.setJustCurTask(BoolUtil.strToBool(value));
			}
		}
		value = checkElement.attributeValue("columnUNs");
		check.setColumnUNList(value);
		return check;
	}
}
