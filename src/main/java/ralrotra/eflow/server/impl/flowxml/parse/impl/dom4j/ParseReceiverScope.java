/*
 * Builds an XReceiverScope from three optional exclusion attributes and a nested UserScope. It
 * then overwrites the root-level logic relations of that user scope, so the XML cannot change
 * them.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.OrgOUUserLevel;
import ralrotra.eflow.server.impl.flowxml.element.XReceiverScope;
import ralrotra.eflow.server.impl.flowxml.element.XUserScope;

import org.dom4j.Element;

public class ParseReceiverScope{
	
	private ParseReceiverScope(){}
	
	public static final XReceiverScope parse(Element element){
		// The object is created before the null check, so a null element returns an empty
		// XReceiverScope rather than null.
		XReceiverScope obj = new XReceiverScope();
		
		if(element == null)
			return obj;
		
		String str;
		str = element.attributeValue("excludeCurUser");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setExcludeCurUser(BoolUtil.strToBool(str));
		
		str = element.attributeValue("excludeCurEditor");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setExcludeCurEditor(OrgOUUserLevel.valueOf(str));
		
		str = element.attributeValue("excludeGroup");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setExcludeGroup(str);
		
		Element ele = element.element("UserScope");
		XUserScope us = ParseUserScope.parse(ele);
		// These calls replace whatever relations ParseUserScope read, so root criteria always
		// combine with AND and groups with OR.
		us.getScope().setRelation(LogicRelation.AND);//根级别始终都是“与”关系 
		us.getScope().setGroupRelation(LogicRelation.OR);//根级别始终都是“或”关系
		
		obj.setUserScope(us);
		
		return obj;
	}
}
