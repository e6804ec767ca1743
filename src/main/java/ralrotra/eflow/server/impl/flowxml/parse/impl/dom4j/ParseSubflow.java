/*
 * Reads a Subflow element into an XSubflow. un is required, version is parsed as an integer, and
 * splitType, parentFlow and executeType are mapped onto enums. ParseStep treats a null result as a
 * missing subflow definition.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.OrgOUUserLevel;
import ralrotra.eflow.server.impl.flowxml.element.XSubflow;
import ralrotra.eflow.server.impl.flowxml.xenum.FlowLevelType;
import ralrotra.eflow.server.impl.flowxml.xenum.SubflowExecuteType;

import org.dom4j.Element;

class ParseSubflow{
	
	private ParseSubflow(){}
	
	/*
	 	<Step code="CO_ApprovalCC" type="SUBFLOW" name="提交总经理承接">
		    <Subflow un="Component/Approval" version="1" executeType="CALL" splitType="CEO" parentFlow="..."/>
	     </Step>
	 
	 */
	public static XSubflow parse(Element element){
		if(element == null)
			return null;
		
		XSubflow subflow = new XSubflow();
		
		String str = element.attributeValue("un");
		if(StringUtil.isNullOrEmptyStr(str))
			throw new RalroTraRuntimeException("解析流程配置文件失败：子流程没有指定UN");
		subflow.setUniqueName(str);
		
		str = element.attributeValue("version");
		if(StringUtil.isNotNullEmptyStr(str))
			subflow.setFlowVersion(Integer.valueOf(str));
		
		str = element.attributeValue("splitType");
		if(StringUtil.isNotNullEmptyStr(str))
			subflow.setSplitType(OrgOUUserLevel.valueOf(str));
		
		//子流程环节的父流程不能指定为顶层流程
		str = element.attributeValue("parentFlow");
		if(StringUtil.isNotNullEmptyStr(str)){
			FlowLevelType flType = FlowLevelType.valueOf(str);
			// Only TOP_FLOW is rejected, so every other FlowLevelType is accepted as the parent
			// level.
			if(flType == FlowLevelType.TOP_FLOW)
				throw new RalroTraRuntimeException("解析流程配置文件失败：错误的子流程环节的父流程属性");
			subflow.setParentFlow(flType);
		}
		
		str = element.attributeValue("executeType");
		if(StringUtil.isNotNullEmptyStr(str))
			subflow.setExecuteType(SubflowExecuteType.valueOf(str));
		
		return subflow;
	}//end of "public static XSubflow parse(Element element)"
}
