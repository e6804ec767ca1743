/*
 * Mirrors DelDone for to-do tasks: it needs the same two values, calls delTodo instead of delDone
 * and prints the result in XML form.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class DelTodo extends AbsEFlowClientFunCaller
{

	public void act() throws ServletException, IOException
	{
		this.setParaMap();
		this.setPrintOut();
		
		String sessionId = getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId))
		{
			this.printFailReturn_fcOut("没有指定会话ID");
			return;
		}
		
		// Read under the literal name taskId, the same text as EFlowClientWebConst.TASK_ID, and
		// passed on as one string.
		String taskIdList = this.paraMap.getPropertyString("taskId");
		if (StringUtil.isNullOrEmptyStr(taskIdList))
		{
			this.printFailReturn_fcOut("没有指定任务ID");
			return;
		}

		
		SGResult sr = this.getEFlowClient().delTodo(sessionId, taskIdList);

		
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}

}
