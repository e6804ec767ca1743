package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.SelSend.fbinfo" hasconst="false" id="EFlow.ClientCaller.SelSend">
<e name="fun" type="String" const="SelSend" desc="调用函数名" />
<e name="es" type="String"  desc="ESessionId 字符串" />
<e name="fpId" type="String" desc="过程Id" />
<e name="taskId" type="String" desc="任务ID" />
<e name="sendSelResult" type="String" desc="发送选人结果" />
<e name="appData" type="String" desc="应用程序自定义字段" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class SelSend extends AbsEFlowClientFunCaller{
	/**
	 * The session ID, task ID and send selection result must be non-empty. The first empty one
	 * ends the call with its message.
	 */
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			printFailReturn_fcOut("没有指定会话ID");
			return;
		}
		String processId = paraMap.getPropertyString("fpId");
		String taskId = paraMap.getPropertyString("taskId");
		if(StringUtil.isNullOrEmptyStr(taskId)){
			printFailReturn_fcOut("没有指定任务ID");
			return;
		}
		String sendStr = paraMap.getPropertyString("sendSelResult");
		if(StringUtil.isNullOrEmptyStr(sendStr)){
			printFailReturn_fcOut("没有指定发送选人结果");
			return;
		}
		// appData is optional and is forwarded as read. The result goes out through the XML-info
		// writer.
		String appData = paraMap.getPropertyString("appData");
		SGResult sr = getEFlowClient().selSend(sessionId, processId, taskId, sendStr, appData);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
