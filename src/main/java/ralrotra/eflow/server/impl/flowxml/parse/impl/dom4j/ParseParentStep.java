/*
 * Turns a ParentStep element into an XParentStep that holds the parent flow's unique name and the
 * step code to return to. A null element yields null. A missing or empty flowUN or stepCode
 * attribute throws before any object is built.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.server.impl.flowxml.element.XParentStep;

import org.dom4j.Element;

public class ParseParentStep{

	private ParseParentStep(){}
	
	public static final XParentStep parse(Element element){
		if(element == null)
			return null;
		
		//<ParentStep flowUN="UserManagement/AddUser" stepCode="WaitForWorkflowSubmit"/>
		String flowUN = element.attributeValue("flowUN");
		if(StringUtil.isNullOrEmptyStr(flowUN))
			throw new RalroTraRuntimeException("解析“返回的上级流程环节失败”，没有指定流程组合代码");
		
		String stepCode = element.attributeValue("stepCode");
		if(StringUtil.isNullOrEmptyStr(stepCode))
			throw new RalroTraRuntimeException("解析“返回的上级流程环节失败”，没有指定环节代码");
		
		// Both attributes have been checked for text by this point, so a returned XParentStep
		// always carries a flowUN and a stepCode.
		XParentStep obj = new XParentStep();
		obj.setFlowUN(flowUN);
		obj.setStepCode(stepCode);
		return obj;
	}
}
