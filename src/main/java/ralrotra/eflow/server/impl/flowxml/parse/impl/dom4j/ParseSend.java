/*
 * Parses a Send element into an XSend. It reads two boolean flags, an optional query script, a
 * select-user dialog that is required when needSelect is true, an optional receiver scope, and
 * three message texts.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.server.impl.flowxml.element.XReceiverScope;
import ralrotra.eflow.server.impl.flowxml.element.XSelectUser;
import ralrotra.eflow.server.impl.flowxml.element.XSend;

import org.dom4j.Element;

public class ParseSend{
	
	private ParseSend(){}

	public static final XSend parse(Element element){
		if(element == null)
			return null;
		
		XSend obj = new XSend();
		
		String str;
		
		str = element.attributeValue("inList");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setInList(BoolUtil.strToBool(str));
		
		str = element.attributeValue("needSelect");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setNeedSelect(BoolUtil.strToBool(str));
		
		// elementText returns null when the child element is absent, so the script and the three
		// messages may be null.
		str = element.elementText("QuerySendScript");
		obj.setQuerySendScript(str);
		
		Element ele = element.element("SelectUser");
		// This check reads the needSelect value parsed above, so it must stay after that attribute
		// is read.
		if(ele == null && obj.isNeedSelect())
			throw new RalroTraRuntimeException("解析发送操作失败：缺少选人对话框定义");
		
		// A SelectUser child is ignored when needSelect is false or unset.
		if(ele != null && obj.isNeedSelect()){
			XSelectUser ss = ParseSelectUser.parse(ele);
			obj.setSelectUser(ss);
		}
		
		ele = element.element("ReceiverScope");
		if(ele != null){
			XReceiverScope rs = ParseReceiverScope.parse(ele);
			obj.setReceiverScope(rs);
		}
		
		str = element.elementText("PreMsg");
		obj.setPreMsg(str);
		
		str = element.elementText("PostMsg");
		obj.setPostMsg(str);
		
		str = element.elementText("Tip");
		obj.setTip(str);
		
		return obj;
	}
}
