/*
 * Builds an XStep for a flow from a Step element. It first checks the required code and name, then
 * reads the parts that depend on the type: parent steps for RETURN and a Subflow for SUBFLOW. A
 * stepGroup reference is resolved against groups already held by the flow, so groups must be
 * parsed first. Each act under ActArray is checked against the flow-wide act map for a duplicate
 * ID, then added to both the step and the flow. An XSplit, possibly empty, is always attached.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.StepType;
import ralrotra.eflow.server.impl.flowxml.Dom4JUtil;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XSplit;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;
import ralrotra.eflow.server.impl.flowxml.element.XSubflow;

import java.util.Iterator;

import org.dom4j.Element;

class ParseStep{
	
	private ParseStep(){}

	public static XStep parse(XFlow flow,Element element){
		XStep step = new XStep(flow);
		
		String code = element.attributeValue("code");
		if(StringUtil.isNullOrEmptyStr(code))
			throw new RalroTraRuntimeException("解析环节失败：代码为空");
		step.setCode(code);
		String str;
		
		str = element.attributeValue("type");
		// When type is absent, the step keeps XStep's default type.
		if(!StringUtil.isNullOrEmptyStr(str))
			step.setStepType(StepType.valueOf(str));
		
		//<Step code="CO_ApprovalCJZJL" type="NORMAL" name="提交初级主任" stepGroup="AddClientOffline_ApprovalG" sn="5">
		//<Step code="CO_ApprovalCJZJL" type="NORMAL" name="提交初级主任" sn="5" desc="提交初级主任对签字合同金额为1000万以下客户的线下指定跟单专员申请进行审核">
		//<Step code="Step1" type="RETURN" name="关闭" sn="99" desc="强制关闭的流程关闭处理，方便触发AddBackup">
		if(step.getStepType() == StepType.RETURN){//如果是返回类型的环节，则解析返回的上层流程环节定义
			// A RETURN step must have a ParentStepArray. An empty array is accepted and leaves the
			// step with no parent steps.
			Element ele = element.element("ParentStepArray");
			if(ele == null)
				throw new RalroTraRuntimeException("解析返回环节“"+code+"”失败：没有指定返回的上级流程环节");
			
			for(Iterator it = ele.elementIterator("ParentStep");it.hasNext();){
				// ParseParentStep throws if flowUN or stepCode is missing, so every entry must be
				// complete.
				step.putParentStep(ParseParentStep.parse((Element)it.next()));
			}
		}
		
		String name = element.attributeValue("name");
		if(StringUtil.isNullOrEmptyStr(name))
			throw new RalroTraRuntimeException("解析环节“"+code+"”失败：名称为空");
		step.setName(name);
		
		//parse stepGroup code
		String groupCode = element.attributeValue("stepGroup");
		if(StringUtil.isNotNullEmptyStr(groupCode)){
			XStepGroup stepGroup = flow.getStepGroupByCode(groupCode);
			// An unknown code and a found object whose isStepGroup is false are both rejected.
			if(stepGroup == null || !stepGroup.isStepGroup())
				throw new RalroTraRuntimeException("解析环节“"+code+"”失败：指定的环节组不存在或无效");
			step.setStepGroup(stepGroup);
		}
		
		// A missing or non-numeric sn is silently ignored, and the step keeps its default sequence
		// number.
		try{
			int sn = Dom4JUtil.ElementAttAsInt(element, "sn");
			step.setSequenceNum(sn);
		}catch(Exception e){
		}
		
		//parse comment group
		str = element.attributeValue("commentGroup");
		if(StringUtil.isNotNullEmptyStr(str)){
			step.setCommentGroupUN(str);
		}//end of "if(StringUtil.isNotNullEmptyStr(str))"
		
		
		
		//parse description
		String description = element.attributeValue("desc");
		// desc is null when the attribute is absent.
		step.setDescription(description);
		
		//如果是子流程环节，解析对子流程的定义
		if(step.getStepType() == StepType.SUBFLOW){
			Element ele = element.element("Subflow");
			// ParseSubflow returns null only when the Subflow child is missing, and that case
			// becomes an error here.
			XSubflow subflow = ParseSubflow.parse(ele);
			if(subflow == null)
				throw new RalroTraRuntimeException("解析子流程环节失败，没有对子流程的相关设置");
			step.setSubflow(subflow);
		}
		
		//parse act
		Element ele = element.element("ActArray"); 
		if(ele != null){
			for(Iterator it = ele.elementIterator("Act");it.hasNext();){
				XAct act = ParseAct.parse(step, (Element)it.next());
				act.setFlow(flow);
				
				// The lookup uses the flow's act map, so it catches duplicate IDs within this
				// step, in earlier steps, and in step groups parsed before it.
				XAct a = step.getFlow().getActById(act.getId());
				if(a != null)
					throw new RalroTraRuntimeException("环节“"+code+"”操作ID重复："+act.getId()+"”");
				
				step.getActList().add(act);
				// Registering the act in the flow after the check makes any later act with the
				// same ID fail.
				step.getFlow().putAct(act);
			}//end of "for(Iterator it = ele.elementIterator("Act");it.hasNext();)"
		}//end of "if(ele != null)"
		
		
		ele = element.element("Split");
		// This runs even when there is no Split child, because ParseSplit returns an empty XSplit
		// for null.
		XSplit split = ParseSplit.parse(ele);
		step.setSplit(split);
		
		return step;
	}//end of "public static XStep parse(XFlow flow,Element element)"
}
