/*
 * Pairs a flow's basic info with a department flag. The constructor converts the HFlow once
 * through toBasicInfo and turns the integer flag into a boolean, and neither value can be changed
 * afterward.
 */
package ralrotra.eflow.server.impl.hb.imptool.misc;

import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FlowInfo;
import ralrotra.eflow.server.impl.hb.orm.HFlow;

public class FlowInfoAndDeptFlag {

	private FlowInfo flowInfo;
	private boolean deptFlag;
	
	public FlowInfoAndDeptFlag(HFlow flow,int dfInt){
		this.flowInfo=flow.toBasicInfo();
		this.deptFlag=BoolUtil.intToBool(dfInt);
	}
	public boolean isDeptFlag() {
		return deptFlag;
	}
	public FlowInfo getFlowInfo() {
		return flowInfo;
	}
}
