/*
 * Reads a Resend element into an XResend. preSendActIds and theSendActId are required, and each
 * throws as soon as it is found missing or empty. excludeCurEditor is optional and is mapped onto
 * OrgOUUserLevel.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.OrgOUUserLevel;
import ralrotra.eflow.server.impl.flowxml.element.XResend;

import org.dom4j.Element;

/*
 
 <Resend preSendActIds="SendToApprovalDepartment,SendToSysAdmin" theSendActId="SendActId" excludeCurEditor="EDITOR"/>
 
 */
public class ParseResend{
	
	private ParseResend(){}

	public static XResend parse(Element element){
		// A missing Resend element is not an error; the caller receives null.
		if(element == null)
			return null;
		
		XResend obj = new XResend();
		
		String str = element.attributeValue("preSendActIds");
		if(StringUtil.isNullOrEmptyStr(str))
			throw new RalroTraRuntimeException("解析再次发送操作失败：没有指定条件发送操作ID");
		// The list is stored as the raw string. For the header sample,
		// "SendToApprovalDepartment,SendToSysAdmin" is kept whole and not split here.
		obj.setPreSendActIdsStr(str);
		
		str = element.attributeValue("theSendActId");
		if(StringUtil.isNullOrEmptyStr(str))
			throw new RalroTraRuntimeException("解析再次发送操作失败：没有指定前发送操作ID");
		obj.setTheSendActId(str);
		
		str = element.attributeValue("excludeCurEditor");
		if(StringUtil.isNotNullEmptyStr(str))
			obj.setExcludeCurEditor(OrgOUUserLevel.valueOf(str));
		
		return obj;
	}
}
