package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.SetAgent.fbinfo" hasconst="false" id="EFlow.ClientCaller.SetAgent">
<e name="fun" type="String" const="SetAgent" desc="调用函数名" />
<e name="es" type="String"  desc="ESessionId字符串" />
<e name="agentId" type="String">要设置的委托的ID</e> 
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
public class SetAgent extends AbsEFlowClientFunCaller{
	/**
	 * The session ID, the agentId of the delegation to change and the agent user code are
	 * required, checked in that order.
	 */
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			printFailReturn_fcOut("没有指定会话ID");
			return;
		}
		String agentId = paraMap.getPropertyString("agentId");
		if(StringUtil.isNullOrEmptyStr(agentId)){
			printFailReturn_fcOut("没有指定委托ID");
			return;
		}
		// sysUN, the dates and desc are optional and forwarded without a check. The dates stay raw
		// strings and are not parsed here.
		String sysUN = paraMap.getPropertyString("sysUN");
		String agentUserUN = paraMap.getPropertyString("agentUserUN");
		if(StringUtil.isNullOrEmptyStr(agentUserUN)){
			printFailReturn_fcOut("没有指定代理用户UN");
			return;
		}
		
		String bStr = paraMap.getPropertyString("beginDate");
		String eStr = paraMap.getPropertyString("endDate");
		String desc = paraMap.getPropertyString("desc");
		
		SGResult sr = getEFlowClient().setAgent(sessionId 
				,agentId ,sysUN ,agentUserUN ,bStr 
				,eStr ,desc);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
