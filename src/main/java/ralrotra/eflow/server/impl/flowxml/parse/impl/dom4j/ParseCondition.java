/*
 * Reads an action's Condition element into an XCondition, returning null when it is absent.
 * defaultValid, valid and relation are attributes applied only when given. Status is the text of a
 * child element and must be an exact EditStatusCondition name. Formula, UserScope,
 * ExcludedUserScope and CommentCheckArray are handed to their own parsers, and both user scopes go
 * through ParseUserScope.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.EditStatusCondition;
import ralrotra.eflow.server.impl.flowxml.element.XCommentCheckList;
import ralrotra.eflow.server.impl.flowxml.element.XCondition;
import ralrotra.eflow.server.impl.flowxml.element.XFormula;
import ralrotra.eflow.server.impl.flowxml.element.XUserScope;

import org.dom4j.Element;

/**
 * parse action condition
 */
class ParseCondition {
	private ParseCondition () {}
	
	public static XCondition parse(Element conditionElement) {
		if (conditionElement == null)
			return null;
		XCondition condition = new XCondition();
		String value;
		value = conditionElement.attributeValue("defaultValid");
		if (StringUtil.isNotNullEmptyStr(value)) {
			condition.setDefaultValid(BoolUtil.strToBool(value));
		}
		
		value = conditionElement.attributeValue("valid");
		if (StringUtil.isNotNullEmptyStr(value)) {
			condition.setValid(BoolUtil.strToBool(value));
		}
		
		value = conditionElement.attributeValue("relation");
		if (StringUtil.isNotNullEmptyStr(value)) {
			condition.setRelation(LogicRelation.valueOf(value));
		}
		
		value = conditionElement.elementText("Status");
		if (StringUtil.isNotNullEmptyStr(value)) {
			EditStatusCondition enumValue = EditStatusCondition.valueOf(value);
			condition.setStatusCondition(enumValue);
		}
		
		Element childElement;
		childElement = conditionElement.element("Formula");
		// ParseFormula returns null when there are no Line children or when a single empty line
		// leaves the text empty, so a present Formula element can still give a null formula.
		XFormula formula = ParseFormula.parse(childElement);
		condition.setFormula(formula);
		
		childElement = conditionElement.element("UserScope");
		XUserScope userScope = ParseUserScope.parse(childElement);
		condition.setUserScope(userScope);
		childElement = conditionElement.element("ExcludedUserScope");
		userScope = ParseUserScope.parse(childElement);
		condition.setExcludedUserScope(userScope);
		
		childElement = conditionElement.element("CommentCheckArray");
		// An array with no CommentCheck children leaves the check list null, exactly as if the
		// element were missing.
		XCommentCheckList commentCheckList = ParseCommentCheckList.parse(childElement);
		condition.setCommentCheckList(commentCheckList);
		
		return condition;
	}
}
