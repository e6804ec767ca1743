package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.Resend.fbinfo" hasconst="false" id="EFlow.ClientCaller.Resend">
<e name="fun" type="String" const="Resend" desc="调用函数名" />
<e name="es" type="String"  desc="ESessionId 字符串" />
<e name="fpId" type="String" desc="过程ID" />
<e name="sendSelResult" type="String" desc="发送选人结果" />
<e name="appData" type="String" desc="应用程序自定义字段" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class Resend extends AbsEFlowClientFunCaller{

	/**
	 * The session ID, process ID and send selection result must all be non-empty. appData is
	 * optional.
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
		if(StringUtil.isNullOrEmptyStr(processId)){
			printFailReturn_fcOut("没有指定流程过程ID");
			return;
		}
		// sendSelResult is passed through whole as a string. This caller does not parse it.
		String sendStr = paraMap.getPropertyString("sendSelResult");
		if(StringUtil.isNullOrEmptyStr(sendStr)){
			printFailReturn_fcOut("没有指定发送选人结果");
			return;
		}
		String appData = paraMap.getPropertyString("appData");
		
		SGResult sr = getEFlowClient().resend(sessionId, processId, sendStr, appData);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
