package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.NewAgent.fbinfo" hasconst="false" id="EFlow.ClientCaller.NewAgent">
<e name="fun" type="String" const="NewAgent" desc="调用函数名" />
<e name="es" type="String"  desc="ESessionId字符串" />
<e name="sysUN" type="String">系统代码,可选</e>
<e name="agentUserUN" type="String">新的代理用户的代码</e>
<e name="beginDate" type="String">开始日期</e> 
<e name="endDate" type="String">结束日期</e> 
<e name="desc" type="String" desc="描述，可无" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class NewAgent extends AbsEFlowClientFunCaller{
	/**
	 * The session check writes its error through ServletResultUtil and closes the output itself.
	 * The agent user check uses the shared failure writer.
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
		// sysUN is optional and is forwarded without a check.
		String sysUN = paraMap.getPropertyString("sysUN");
		String agentUserUN = paraMap.getPropertyString("agentUserUN");
		if(StringUtil.isNullOrEmptyStr(agentUserUN)){
			printFailReturn_fcOut("没有指定代理用户UN");
			return;
		}
		
		// The begin and end dates are forwarded as raw strings. No parsing or ordering check
		// happens in this caller.
		String bStr = paraMap.getPropertyString("beginDate");
		String eStr = paraMap.getPropertyString("endDate");
		String desc = paraMap.getPropertyString("desc");
		
		SGResult sr = getEFlowClient().newAgent(sessionId, 
				sysUN, agentUserUN, bStr, eStr, desc);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
