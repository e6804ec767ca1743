/*
 * Takes back a flow process automatically. Once the session, process and action ids are all
 * present, it calls autoTakeback with the optional app data and prints the result in XML form,
 * whether or not it failed.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class AutoTakeback  extends AbsEFlowClientFunCaller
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
		
		
		String processId = paraMap.getPropertyString(EFlowClientWebConst.FLOWPROCESS_ID);
		if (StringUtil.isNullOrEmptyStr(processId))
		{
			this.printFailReturn_fcOut("没有指定过程ID");
			return;
		}
		
		
		
		String actId = paraMap.getPropertyString(EFlowClientWebConst.ACTION_ID);
		if (StringUtil.isNullOrEmptyStr(actId))
		{
			this.printFailReturn_fcOut("没有指定操作ID");
			return;
		}

		
		// Optional; passed on even when empty.
		String appData = paraMap.getPropertyString(EFlowClientWebConst.APPDATA);


		SGResult sr = this.getEFlowClient().autoTakeback(sessionId, processId, actId, appData);

		printIResultOfAbsToXmlInfo_fcOut(sr);
	}

}
