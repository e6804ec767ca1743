/*
 * Reads a CommentCheckArray into an XCommentCheckList that keeps its checks in document order. It
 * returns null both for a missing element and for one with no CommentCheck children, so callers
 * see no difference between the two.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.server.impl.flowxml.element.XCommentCheck;
import ralrotra.eflow.server.impl.flowxml.element.XCommentCheckList;

import java.util.Iterator;

import org.dom4j.Element;

public class ParseCommentCheckList {
	private ParseCommentCheckList () {}
	public static XCommentCheckList parse (final Element commentCheckListElement) {
		if (commentCheckListElement == null)
			return null;
		LogicRelation relation = null;
		String value = null;
		// The relation is parsed before the child check, so an unknown relation name throws even
		// when there are no children.
		value = commentCheckListElement.attributeValue("relation");
		if (StringUtil.isNotNullEmptyStr(value)) {
			relation = LogicRelation.valueOf(value);
		}
		Iterator commentCheckElementIt = commentCheckListElement.elementIterator("CommentCheck");
		if (!commentCheckElementIt.hasNext()) {//no any CommentCheck element
			return null;
		}
		XCommentCheckList checkList = new XCommentCheckList();
		// Without a relation attribute the list keeps its own default relation.
		if (relation != null)
			checkList.setRelation(relation);
		XCommentCheck commentCheck;
		while (commentCheckElementIt.hasNext()) {
			Element commentCheckElement = (Element)commentCheckElementIt.next();
			commentCheck = ParseCommentCheck.parse(commentCheckElement);
			checkList.getCheckList().add(commentCheck);
		}
		return checkList;
	}
}
