package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
设置过程标题 
<doc-info docid="EFlow.ClientCaller.SetProcessTitle.fbinfo" hasconst="false" id="EFlow.ClientCaller.SetProcessTitle">
<e name="fun" type="String" const="SetProcessTitle" desc="调用函数名" />
<e name="es" type="String"  desc="ESessionId 字符串" />
<e name="fpId" type="String" desc="过程ID " />
<e name="title" type="String" desc="新的标题" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class SetProcessTitle extends AbsEFlowClientFunCaller{
	/**
	 * The session and process IDs are required. The title is not checked, so an empty title
	 * reaches the client as is.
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
		
		String title = paraMap.getPropertyString("title");
		
		SGResult sr = getEFlowClient().setProcessTitle(sessionId, processId, title);
		// The result goes out through the string writer, not the XML-info writer.
		printIResultOfString_fcOut(sr);
	}
}
