/*
 * Reads a Comment element into an XComment. columnUN is required. signStyle and defaultComment are
 * stored as they are, and null when absent. When the comment is entered on someone else's behalf,
 * a UserScope child must say who may do so.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.server.impl.flowxml.element.XComment;
import ralrotra.eflow.server.impl.flowxml.element.XUserScope;

import org.dom4j.Element;

public class ParseComment {
	private ParseComment () {}
	
	public static final XComment parse (final Element commentElement) {
		if (commentElement == null)
			return null;
		XComment comment = new XComment();
		String value = null;
		Element childElement = null;
		value = commentElement.attributeValue("columnUN");
		if (StringUtil.isNullOrEmptyStr(value)) {
			throw new RalroTraRuntimeException("解析填写意见操作失败：没有指定意见栏");
		}
		comment.setColumnUN(value);
		value = commentElement.attributeValue("signStyle");
		comment.setSignStyle(value);
		value = commentElement.attributeValue("defaultComment");
		comment.setDefaultComment(value);
		value = commentElement.attributeValue("mandatory");
		if (StringUtil.isNotNullEmptyStr(value)) {
			comment.setMandatory(BoolUtil.strToBool(value));
		}
		value = commentElement.attributeValue("commentAgent");
		if (StringUtil.isNotNullEmptyStr(value)) {
			comment.setAgentComment(BoolUtil.strToBool(value));
		}
		
		// Checked after commentAgent is read, so an XComment whose agent default is true would
		// also demand a UserScope.
		if (comment.isAgentComment()) {
			childElement = commentElement.element("UserScope");
			XUserScope userScope = ParseUserScope.parse(childElement);
			if (userScope == null) {
				throw new RalroTraRuntimeException("没有为代填意见指定代填人员范围");
			}
			comment.setAgentUserScope(userScope);
		}
		
		return comment;
	}
}
