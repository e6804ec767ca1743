/*
 * Maps the four optional attributes of a SelectUser element onto enum fields of an XSelectUser. An
 * absent or empty attribute leaves that field at the object's default.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.sendselect.SendSelectLayerType;
import ralrotra.eflow.misc.sendselect.SendSelectStyleType;
import ralrotra.eflow.misc.sendselect.UserSelectObjectType;
import ralrotra.eflow.server.impl.flowxml.element.XSelectUser;

import org.dom4j.Element;

public class ParseSelectUser{
	
	private ParseSelectUser(){}

	public static final XSelectUser parse(Element element){
		// The object is created before the null check, so callers get a non-null XSelectUser even
		// when no element is given.
		XSelectUser obj = new XSelectUser();
		
		if(element == null)
			return obj;
		
		String str;
		
		str = element.attributeValue("selectStyle");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setSelectStyle(SendSelectStyleType.valueOf(str));
		
		str = element.attributeValue("objectType");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setObjectType(UserSelectObjectType.valueOf(str));
		
		str = element.attributeValue("topLayer");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setTopLayer(SendSelectLayerType.valueOf(str));
		
		str = element.attributeValue("bottomLayer");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setBottomLayer(SendSelectLayerType.valueOf(str));
		
		return obj;
	}
}
