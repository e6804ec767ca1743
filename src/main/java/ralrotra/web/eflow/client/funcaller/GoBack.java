package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.GoBack.fbinfo" hasconst="true" id="EFlow.ClientCaller.GoBack">
<e name="fun" type="String" const="GoBack" desc="调用函数名" />
<e name="es" type="String" desc="ESessionId 字符串" />
<e name="fpId" type="String" desc="过程ID" />
<e name="actId" type="String" desc="操作ID" />
<e name="appData" type="String" desc="应用程序数据,可能没有" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="执行失败" />
</return-xmlnfo>
</doc-info>
 */
public class GoBack extends AbsEFlowClientFunCaller{

	/**
	 * The session, process and operation IDs are checked in that order. The first empty one ends
	 * the call with its own failure message.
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
			printFailReturn_fcOut("没有指定过程ID");
			return;
		}
		String actId = paraMap.getPropertyString("actId");
		if(StringUtil.isNullOrEmptyStr(actId)){
			printFailReturn_fcOut("没有指定操作ID");
			return;
		}
		// appData is optional and is passed on as read, without a check.
		String appData = paraMap.getPropertyString("appData");
		SGResult sr = getEFlowClient().goBack(sessionId, processId, actId, appData);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
