package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.SetTaskDone.fbinfo" hasconst="false" id="EFlow.ClientCaller.SetTaskDone">
<e name="fun" type="String" const="SetTaskDone" desc="调用函数名" />
<e name="es" type="String"  desc="ESessionId 字符串" />
<e name="taskId" type="String" desc="任务ID" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class SetTaskDone extends AbsEFlowClientFunCaller{
	/**
	 * Both the session ID and the taskId parameter must be non-empty.
	 */
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			printFailReturn_fcOut("没有指定会话ID");
			return;
		}
		// The taskId value is passed whole to setDone. This caller never splits it into separate
		// IDs.
		String taskIdList = paraMap.getPropertyString("taskId");
		if(StringUtil.isNullOrEmptyStr(taskIdList)){
			printFailReturn_fcOut("没有指定任务ID");
			return;
		}
		SGResult sr = getEFlowClient().setDone(sessionId, taskIdList);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
