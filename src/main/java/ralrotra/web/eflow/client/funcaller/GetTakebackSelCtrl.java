package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获得收回选项
<doc-info docid="EFlow.ClientCaller.GetTakebackSelCtrl.fbinfo" hasconst="true" id="EFlow.ClientCaller.GetTakebackSelCtrl">
<e name="fun" type="String" const="GetTakebackSelCtrl" desc="调用函数名" />
<e name="es" type="String" desc="ESessionId 字符串" />
<e name="fpId" type="String" desc="过程ID" />
<e name="actId" type="String" desc="操作ID" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e name="fail" type="ralrotra.eflow.info.ctrlinfo.SelTakebackCtrl" desc="收回控制对象" />
</return-xmlnfo>
</doc-info>
 */
public class GetTakebackSelCtrl extends AbsEFlowClientFunCaller{
	/**
	 * Parameters are read and the output is opened before any check, so each early exit can write
	 * its failure reply.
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
		// Reached only when the session, process and operation IDs are all non-empty. The result
		// goes out through the shared XML-info writer.
		SGResult sr = getEFlowClient().getTakebackSelCtrl(sessionId, processId, actId);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
