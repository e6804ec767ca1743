/*
 * Builds an XStepGroup for a flow from a StepGroup element. code and name are required; sn,
 * commentGroup, form and desc are optional. Its acts are parsed with the group as their owner and
 * added to the flow's shared act map, which rejects any ID already in the flow. ParseStep looks
 * groups up on the flow by code and checks act IDs against the same map, so a group must be on the
 * flow before a step refers to it.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.server.impl.flowxml.Dom4JUtil;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XStepGroup;

import java.util.Iterator;

import org.dom4j.Element;

/*
 
  <StepGroupArray>
		<StepGroup code="Back2Client_G" name="回退到申请人" sn="8" form="SalaryAdjustFlow/salaryAdjustLight/LeaderInfoForm" desc="客户经理对出错的线下签订客户信息（名称、类型、归属、下辖客户，客户能否“合同号析出”）显性信息进行录入">
			<ActArray>
				......
			</ActArray>
 	  </StepGroup>
    </StepGroupArray>
  
 
 */

public class ParseStepGroup{
	
	private ParseStepGroup(){}

	public static XStepGroup parse(XFlow flow,Element element){
		XStepGroup stepGroup = new XStepGroup(flow);
		
		String code = element.attributeValue("code");
		if(StringUtil.isNullOrEmptyStr(code))
			throw new RalroTraRuntimeException("解析环节组失败：代码为空");
		stepGroup.setCode(code);
		
		String name = element.attributeValue("name");
		if(StringUtil.isNullOrEmptyStr(name))
			throw new RalroTraRuntimeException("解析环节组失败：名称为空");
		stepGroup.setName(name);
		
		try{
			// A missing or non-numeric sn is swallowed, and the group keeps its default sequence
			// number.
			int sn = Dom4JUtil.ElementAttAsInt(element, "sn");
			stepGroup.setSequenceNum(sn);
		}catch(Exception e){
		}
		
		//parse comment group
		String str = element.attributeValue("commentGroup");
		if(StringUtil.isNotNullEmptyStr(str)){
			stepGroup.setCommentGroupUN(str);
		}//end of "if(StringUtil.isNotNullEmptyStr(str))"
		
		//<StepGroup code="SetClientInfo" name="客户信息设定" form="ClientOfflineAdd/manageClientForm/form1" desc="按照流程图设计文档标注”录入下辖客户信息“环节，在业务流程上，暂时没有分叉拆分沟通关系，故先不添加拆分和沟通关系设置">
		//<StepGroup code="AddClientOfflineBackup_SetContractInfoG" name="线下签订合同信息" form="ClientOfflineAdd/contractInfoForm" desc="在线下途径新增客户或老客户签订新合同时，对客户信息（名称、类型、归属、下辖客户，客户能否“合同号析出”）录入">
		//<StepGroup code="CO_ApprovalJLSLZJL_G" name="录入审批意见" form="ClientOfflineSigned/managerCommentForm/managerCommentForm" desc="客户经理所、经理或总经理对线下指定跟单专员申请进行审批">
		//parse form
		str = element.attributeValue("form");
		// The form is set only when the attribute has text, for example
		// "ClientOfflineAdd/contractInfoForm"; otherwise the group has no form.
		if(StringUtil.isNotNullEmptyStr(str))
			stepGroup.setFormUN(str);
		
		//parse description
		String description = element.attributeValue("desc");
		stepGroup.setDescription(description);
		
		//parse act
		Element ele = element.element("ActArray"); 
		// Without an ActArray the group is returned with no acts, and parsing stops here.
		if(ele == null)
			return stepGroup;
		for(Iterator it = ele.elementIterator("Act");it.hasNext();){
			XAct act = ParseAct.parse(stepGroup, (Element)it.next());
			act.setFlow(flow);
			// The check runs against the same flow-wide map that ParseStep uses, so a group act
			// and a step act cannot share an ID.
			XAct a = stepGroup.getFlow().getActById(act.getId());
			if(a != null)
				throw new RalroTraRuntimeException("解析流程XML失败，操作ID重复：" + act.getId()+"”");
			stepGroup.getActList().add(act);
			stepGroup.getFlow().putAct(act);
		}//end of "for(Iterator it = ele.elementIterator("Act");it.hasNext();)"
		
		return stepGroup;
	}
}
