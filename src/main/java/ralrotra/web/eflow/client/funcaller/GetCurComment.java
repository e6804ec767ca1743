/*
 * Fetches the current comment for a process action. The session, process and action ids are
 * required; the task id and acting user are optional. The result is printed with printSGResult,
 * and the print output is then flushed and closed here.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetCurComment  extends AbsEFlowClientFunCaller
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
		
		String taskId = paraMap.getPropertyString( EFlowClientWebConst.TASK_ID);
		
		String actId = paraMap.getPropertyString( EFlowClientWebConst.ACTION_ID);
		if (StringUtil.isNullOrEmptyStr(actId))
		{
			this.printFailReturn_fcOut("没有指定操作ID");
			return;
		}
		
		// Optional; an empty acting user reaches getCurComment as read.
		String actUser = paraMap.getPropertyString( EFlowClientWebConst.ACTUSER);
		


		SGResult sr = this.getEFlowClient().getCurComment(sessionId, processId, taskId, actId, actUser);


		printSGResult(sr);
		
		// Kept after printSGResult so the whole result is written before the output is closed.
		flushClosePrintOut();

	}
	
}
