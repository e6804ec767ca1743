/*
 * Reads a Para element into an XPara. A missing or empty code throws, while value is stored as it
 * is, including null.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.server.impl.flowxml.element.XPara;

import org.dom4j.Element;

/**
 * parse parameter
 */
public class ParsePara {
	private ParsePara () {}
	
	public static final XPara parse (Element paraElement) {
		if (paraElement == null)
			return null;
		XPara xPara = new XPara();
		
		String code = paraElement.attributeValue("code");
		if (StringUtil.isNullOrEmptyStr(code)) {
			throw new RalroTraRuntimeException("解析操作参数失败：缺少代码");
		}
		xPara.setCode(code);
		xPara.setValue(paraElement.attributeValue("value"));
		
		return xPara;
	}
}
