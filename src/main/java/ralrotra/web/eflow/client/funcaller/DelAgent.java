/*
 * Deletes the delegation entry identified by agentId for the given session and prints delAgent's
 * result in XML form; both the session id and agentId must be non-empty.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class DelAgent  extends AbsEFlowClientFunCaller
{

	public void act() throws ServletException, IOException 
	{
		setParaMap();
		setPrintOut();
		
		String sessionId = getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId)) 
		{
			this.printFailReturn_fcOut("没有指定会话ID");
			return;
		}
		
		
		String agentId =paraMap.getPropertyString( EFlowClientWebConst.AGENT_ID);
		if (StringUtil.isNullOrEmptyStr(agentId))
		{
			this.printFailReturn_fcOut("没有指定委托ID");
			return;
		}


		SGResult sr = this.getEFlowClient().delAgent(sessionId, agentId);

		
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
