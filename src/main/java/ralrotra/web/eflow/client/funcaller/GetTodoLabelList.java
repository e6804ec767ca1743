package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获得待办标签列表 
<doc-info docid="EFlow.ClientCaller.GetTodoLabelList.fbinfo" hasconst="true" id="EFlow.ClientCaller.GetTodoLabelList">
<e name="fun" type="String" const="GetTodoLabelList" desc="调用函数名" />
<e name="es" type="String" desc="ESessionId 字符串" />
<e name="sysCode" type="String" desc="系统代码" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e name="fail" type="ralrotra.xml.XmlToLikePTData" desc="用字符串列表描述的待办标签" />
</return-xmlnfo>
</doc-info>
 */
public class GetTodoLabelList extends AbsEFlowClientFunCaller{
	/**
	 * Only the session ID is required. sysCode is not checked and is passed to the client as read,
	 * even when absent or empty.
	 */
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			printFailReturn_fcOut("没有指定会话ID");
			return; 
		} 
		String sysCode = paraMap.getPropertyString("sysCode");
		SGResult sr = getEFlowClient().getTodoLabelList(sessionId, sysCode);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
