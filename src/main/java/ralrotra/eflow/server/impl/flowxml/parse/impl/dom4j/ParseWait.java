package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.server.impl.flowxml.element.XWait;
import ralrotra.eflow.server.impl.flowxml.xenum.DeputyWaitScope;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;

import org.dom4j.Element;

public class ParseWait {

	private ParseWait() {
	}

	public static final XWait parse(Element element) {
		if(element == null) return null;
		XWait obj = new XWait();

		String str = element.attributeValue("flowLevel");
		if(StringUtil.isNotNullEmptyStr(str)){
			obj.setFlowLevel(FlowLevelType.valueOf(str));
		}

		str = element.attributeValue("scope");
		if(StringUtil.isNotNullEmptyStr(str)){
			obj.setScope(DeputyWaitScope.valueOf(str));
		}

		Element ele = element.element("TodolistCfg");
		if(ele != null) obj.setTodolistCfg(ParseTodolistCfg.parse(ele));

		return obj;
	}

}
