/*
 * Builds an XCommonAct that always carries a FollowingAct, even when the element is missing.
 * followingActType must be an exact FollowingActType name, and ANOTHERACT also requires the id of
 * the next action. The optional ConfirmMsg child text becomes the confirmation message.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.followingact.FollowingAct;
import ralrotra.eflow.misc.followingact.FollowingActType;
import ralrotra.eflow.server.impl.flowxml.element.XCommonAct;

import org.dom4j.Element;

/**
 * parse a common action
 */
public class ParseCommonAct {
	private ParseCommonAct () {}
	
	public static XCommonAct parse (final Element commonActElement) {
		XCommonAct commonAct = new XCommonAct();
		FollowingAct followingAct = new FollowingAct();
		commonAct.setFollowingAct(followingAct);
		if (commonActElement == null) {
			return commonAct;
		}
		
		String value = null;
		Element childElement = null;
		value = commonActElement.attributeValue("followingActType");
		if (StringUtil.isNotNullEmptyStr(value)) {
			followingAct.setType(FollowingActType.valueOf(value));
		}
		if (followingAct.getType() == FollowingActType.ANOTHERACT) {
			// The attribute name is read exactly as spelled here, so the XML must use the same
			// spelling.
			value = commonActElement.attributeValue("anothActId");
			if (StringUtil.isNullOrEmptyStr(value)) {
				throw new RalroTraRuntimeException("解析普通操作失败，没有指定下一个操作的ID");
			}
			followingAct.setAnotherActId(value);
		}
		
		childElement = commonActElement.element("ConfirmMsg");
		if (childElement != null) {
			commonAct.setConfirmMsg(childElement.getText());
		}
		
		return commonAct;
	}
}
