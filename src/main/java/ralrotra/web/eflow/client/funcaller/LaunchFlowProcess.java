package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.ProcessCtrl;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.LaunchFlowProcess.fbinfo" hasconst="false" id="EFlow.ClientCaller.LaunchFlowProcess">
<e name="fun" type="String" const="LaunchFlowProcess " desc="调用函数名" />
<e name="es" type="String"  desc="ESession 字符串" />
<e name="flowUN" type="String"  desc="流程组合代码" />
<e name="appData" type="String"  desc="过程对象数据" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="用XML表述的流程对象" />
</return-xmlnfo>
</doc-info>
 */
public class LaunchFlowProcess extends AbsEFlowClientFunCaller{
	/**
	 * Errors here are written with ServletResultUtil.printErr. The method calls flushClosePrintOut
	 * itself on every exit path.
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
		SGResult sr = getEFlowClient().launchProcess(sessionId, flowUN, appData);
		// A failed result is printed as is. On success the reply is built step by step: head,
		// success marker, the process control as XML-like text, tail. The cast expects a
		// ProcessCtrl result.
		if(sr.isFailure()){
			printSGResult(sr);
			
		}else{
			printReturnHead();
			printSucResult();
			ProcessCtrl pInfo = (ProcessCtrl)sr.getSerializableResultObject();
			printOut.print(pInfo.toXMLLikeString());
			printReturnTail();
		}
		flushClosePrintOut();
	}
}
