package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.GetUserAgentInfo.fbinfo" hasconst="false" id="EFlow.ClientCaller.GetUserAgentInfo">
<e name="fun" type="String" const="GetUserAgentInfo" desc="调用函数名" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="AbsToXmlInfo" name="fail" desc="内容为eabnp.eflow.info.AgentUserListForSgAbsInfo 对象" />
</return-xmlnfo>

</doc-info>
 */
public class GetUserAgentInfo extends AbsEFlowClientFunCaller{
	/**
	 * Only the session ID is read. No other parameter affects the agent info that is returned.
	 */
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			printFailReturn_fcOut("没有指定会话ID");
			return;
		}
		// Reached only with a non-empty session ID.
		SGResult sr = getEFlowClient().getUserAgentInfo(sessionId);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
