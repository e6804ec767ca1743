package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.LoadProcess.fbinfo" hasconst="false" id="EFlow.ClientCaller.LoadProcess">
<e name="fun" type="String" const="LoadProcess" desc="调用函数名" />
<e name="es" type="String"  desc="ESessionId 字符串" />
<e name="fpId" type="String" desc="过程ID" />
<e name="userUN" type="String" desc="用户代码" />
<e name="title" type="String" desc="标题" />
<e name="appData" type="String" desc="应用程序数据" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class LoadProcess extends AbsEFlowClientFunCaller{

	/**
	 * Only the session and process IDs are required. The user code, title and application data are
	 * passed on as read.
	 */
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			printFailReturn_fcOut("没有指定会话ID");
			// After the failure reply is written, the output is flushed and closed here.
			flushClosePrintOut();
			return;
		}
		String processId = paraMap.getPropertyString("fpId");
		if(StringUtil.isNullOrEmptyStr(processId)){
			printFailReturn_fcOut("没有指定流程过程ID");
			return;
		}
		String userUN = paraMap.getPropertyString("userUN");
		String title = paraMap.getPropertyString("title");
		String appData = paraMap.getPropertyString("appData");
		SGResult sr = getEFlowClient().loadProcess(sessionId, processId, userUN, title, appData);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
