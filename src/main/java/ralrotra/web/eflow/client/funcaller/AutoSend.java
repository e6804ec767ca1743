/*
 * Runs an automatic send of a flow process through the shared client. The session id, process id
 * and action id are required. The task id, the app data and the app-supplied organisation unit and
 * user are passed on unchecked.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class AutoSend extends AbsEFlowClientFunCaller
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
		
		String processId =paraMap.getPropertyString( EFlowClientWebConst.FLOWPROCESS_ID); 
		if (StringUtil.isNullOrEmptyStr(processId))
		{
			this.printFailReturn_fcOut("没有指定过程ID");
			return;
		}
		
		// Not required, so an empty or missing task id reaches autoSend as read.
		String taskId = paraMap.getPropertyString( EFlowClientWebConst.TASK_ID);
		
		String actId =paraMap.getPropertyString( EFlowClientWebConst.ACTION_ID); 
		if (StringUtil.isNullOrEmptyStr(actId))
		{
			this.printFailReturn_fcOut("没有指定操作ID");
			return;
		}
		
		String appData = paraMap.getPropertyString( EFlowClientWebConst.APPDATA);
		
		String theOUByApp = paraMap.getPropertyString( EFlowClientWebConst.OU_BY_APP);
		
		String theUserByApp = paraMap.getPropertyString( EFlowClientWebConst.USER_BY_APP);
		

		// appData is read earlier but passed last, after the two app-supplied values, to follow
		// autoSend's parameter order.
		SGResult sr = this.getEFlowClient().autoSend(sessionId, processId, taskId, actId, theOUByApp,
				theUserByApp, appData);

		// A failure is printed as a plain string, a success as the XML form of its result.
		if (sr.isFailure())
			printIResultOfString_fcOut(sr);
		else
			printIResultOfAbsToXmlInfo_fcOut(sr);
	}

}
