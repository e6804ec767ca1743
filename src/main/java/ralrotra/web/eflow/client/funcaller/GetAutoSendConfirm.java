/*
 * Fetches the auto-send confirmation for a process action. It takes the same inputs as AutoSend
 * except the app data. The session, process and action ids are required; the task id and the
 * app-supplied unit and user are not. Unlike AutoSend, it prints the result in XML form on failure
 * as well as on success.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetAutoSendConfirm extends AbsEFlowClientFunCaller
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
		

		String processId = paraMap.getPropertyString( EFlowClientWebConst.FLOWPROCESS_ID);
		if (StringUtil.isNullOrEmptyStr(processId))
		{
			this.printFailReturn_fcOut("没有指定过程ID");
			return;
		}

		// Optional; passed to getAutoSendConfirm even when empty.
		String taskId = paraMap.getPropertyString( EFlowClientWebConst.TASK_ID);

		String actId = paraMap.getPropertyString( EFlowClientWebConst.ACTION_ID);
		if (StringUtil.isNullOrEmptyStr(actId))
		{
			this.printFailReturn_fcOut("没有指定操作ID");
			return;
		}

		String theOUByApp = paraMap.getPropertyString( EFlowClientWebConst.OU_BY_APP);

		String theUserByApp = paraMap.getPropertyString( EFlowClientWebConst.USER_BY_APP);


		SGResult sr = this.getEFlowClient().getAutoSendConfirm(sessionId, processId, taskId, actId, theOUByApp, theUserByApp);

		
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}

}
