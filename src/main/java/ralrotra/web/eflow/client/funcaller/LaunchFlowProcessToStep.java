package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.ProcessCtrl;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.LaunchFlowProcessToStep.fbinfo" hasconst="false" id="EFlow.ClientCaller.LaunchFlowProcessToStep">
<e name="fun" type="String" const="LaunchFlowProcessToStep" desc="调用函数名" />
<e name="es" type="String"  desc="ESession 字符串" />
<e name="flowUN" type="String"  desc="流程组合代码" />
<e name="appData" type="String"  desc="过程对象数据" />
<e name="stepCode" type="String"  desc="步骤代码" />
<e name="title" type="String"  desc="标题,可能没有" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="用XML表述的流程对象" />
</return-xmlnfo>
</doc-info>
 */
public class LaunchFlowProcessToStep extends AbsEFlowClientFunCaller{

	/**
	 * Reply handling matches LaunchFlowProcess. Every exit path ends with flushClosePrintOut.
	 */
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			ServletResultUtil.printErr(printOut, "没有指定会话ID");
			flushClosePrintOut();
			return;
		}
		String flowUN = paraMap.getPropertyString("flowUN");
		if(StringUtil.isNullOrEmptyStr(flowUN)){
			ServletResultUtil.printErr(printOut, "没有指定流程组合代码");
			flushClosePrintOut();
			return;
		}
		String appData = paraMap.getPropertyString("appData");
		String title = paraMap.getPropertyString("title");
		// title, appData and stepCode are not checked. The call takes them in a different order
		// from the reads: stepCode, then title, then appData.
		String stepCode = paraMap.getPropertyString("stepCode");
		SGResult sr = getEFlowClient().launchProcessToStep(sessionId, flowUN, stepCode, title, appData);
		if(sr.isFailure()){
			printSGResult(sr);
		}else{
			printReturnHead();
			printSucResult();
			// On success the result object must be a ProcessCtrl. Its XML-like text sits between
			// the reply head and tail.
			ProcessCtrl pInfo = (ProcessCtrl)sr.getSerializableResultObject();
			printOut.print(pInfo.toXMLLikeString());
			printReturnTail();
		}
		flushClosePrintOut();
	}
}
