package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.SelTakeback.fbinfo" hasconst="false" id="EFlow.ClientCaller.SelTakeback">
<e name="fun" type="String" const="SelTakeback" desc="调用函数名" />
<e name="es" type="String"  desc="ESessionId 字符串" />
<e name="fpId" type="String" desc="过程ID" />
<e name="actId" type="String" desc="操作ID" />
<e name="userList" type="String" desc="人员列表" />
<e name="appData" type="String" desc="应用程序自定义字段" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class SelTakeback extends AbsEFlowClientFunCaller{
	/**
	 * Four values must be non-empty before the client is called: session ID, process ID, operation
	 * ID and user list, checked in that order.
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
		String actIdEx = paraMap.getPropertyString("actId");
		if(StringUtil.isNullOrEmptyStr(actIdEx)){
			printFailReturn_fcOut("没有指定操作ID");
			return;
		}
		
		// userList is forwarded as one string. This caller never splits it into separate users.
		String userList = paraMap.getPropertyString("userList");
		if(StringUtil.isNullOrEmptyStr(userList)){
			printFailReturn_fcOut("没有指定人员");
			return;
		}
		
		// appData is optional and is passed on without a check.
		String appData = paraMap.getPropertyString("appData");
		
		SGResult sr = getEFlowClient().selTakeback(sessionId, processId, actIdEx, userList, appData);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
