package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获得待办列表
<doc-info docid="EFlow.ClientCaller.GetTodoList.fbinfo" hasconst="false" id="EFlow.ClientCaller.GetTodoList">
<e name="fun" type="String" const="GetTodoList" desc="调用函数名" />
<e name="es" type="String" desc="ESessionId 字符串" />
<e name="sysCode" type="String" desc="系统代码" />
<e name="label" type="String" desc="标签名" />
<e name="firstRecord" type="int" desc="开始位置,可选参数" />
<e name="recordCount" type="int" desc="记录数目,可选参数" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="ralrotra.xml.XmlToLikePTData" name="fail" desc="用字符串列表表述的待办信息列表" />
</return-xmlnfo>
</doc-info>
 */
public class GetTodoList extends AbsEFlowClientFunCaller{
	public void act() throws ServletException, IOException{
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			printFailReturn_fcOut("没有指定会话ID");
			return; 
		} 
		String sysCode = paraMap.getPropertyString("sysCode");
		String label = paraMap.getPropertyString("label");
		// -1 means "not given" for both paging values. The client gets -1 rather than 0 when
		// firstRecord or recordCount is missing.
		int first = -1;
		int count = -1; 
		// hasProperty is checked first, so an absent optional parameter keeps -1 instead of being
		// read as an int.
		if(paraMap.hasProperty("firstRecord")){ 
			first = paraMap.getPropertyInt("firstRecord");
		}
		if(paraMap.hasProperty("recordCount")){
			count = paraMap.getPropertyInt("recordCount"); 
		}
		SGResult sr = getEFlowClient().getTodoList(sessionId, sysCode, label, first, count);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
