/*
 * Reads an optional Center element into an XCenter, returning null when it is absent. The
 * setCenter and flowLevel attributes are applied only when given, so XCenter's defaults stay
 * otherwise. flowLevel must be an exact FlowLevelType constant name.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.server.impl.flowxml.element.XCenter;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;

import org.dom4j.Element;

public class ParseCenter {
	private ParseCenter () {}
	
	public static XCenter parse (Element centerElement) {
		if (centerElement == null)
			return null;
		XCenter center = new XCenter();
		String value = null;
		
		value = centerElement.attributeValue("setCenter");
		if (StringUtil.isNotNullEmptyStr(value)) {
			center.setSetCenter(BoolUtil.strToBool(value));
		}
		
		value = centerElement.attributeValue("flowLevel");
		if (StringUtil.isNotNullEmptyStr(value)) {
			center.setFlowLevelType(FlowLevelType.valueOf(value));
		}
		
		return center;
	}
}
