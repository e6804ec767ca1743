/*
 * Builds the XTakebackFrom settings of a take-back from the includeSubThread, scope, step and
 * justReceiver attributes.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.OrgOULevel;
import ralrotra.eflow.server.impl.flowxml.element.XTakebackFrom;

import org.dom4j.Element;

public class ParseTakebackFrom {

	private ParseTakebackFrom() {
	}

	public static XTakebackFrom parse(Element element) {
		XTakebackFrom obj = new XTakebackFrom();
		// A missing element yields a default object rather than null, unlike ParseTakeback and
		// ParseWait, so callers can always dereference the result.
		if(element == null) return obj;

		String str = element.attributeValue("includeSubThread");
		if(StringUtil.isNotNullEmptyStr(str)){
			obj.setIncludeSubThread(BoolUtil.strToBool(str));
		}

		str = element.attributeValue("scope");
		if(StringUtil.isNotNullEmptyStr(str)){
			// The scope attribute fills the OrgOULevel field.
			obj.setOuLevel(OrgOULevel.valueOf(str));
		}

		str = element.attributeValue("step");
		obj.setStep(str);

		str = element.attributeValue("justReceiver");
		if(StringUtil.isNotNullEmptyStr(str)){
			obj.setJustMyReceiver(BoolUtil.strToBool(str));
		}

		return obj;
	}

}
