package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.PutComment.fbinfo" hasconst="false" id="EFlow.ClientCaller.PutComment">
<e name="fun" type="String" const="PutComment" desc="调用函数名" />
<e name="es" type="String"  desc="ESession 字符串" />
<e name="fpId" type="String" desc="过程ID" />
<e name="taskId" type="String" desc="任务ID" />
<e name="actId" type="String" desc="操作ID" />
<e name="comment" type="String" desc="备注内容" />
<e name="appData" type="String" desc="应用程序自定义数据" />
<return-xmlnfo >
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class PutComment extends AbsEFlowClientFunCaller{

	/**
	 * The session, process and operation IDs are required, in that order. taskId, comment and
	 * appData may be empty.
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
		String taskId = paraMap.getPropertyString("taskId");
		String actId = paraMap.getPropertyString("actId");
		if(StringUtil.isNullOrEmptyStr(actId)){
			printFailReturn_fcOut("没有指定操作ID");
			return;
		}
		String comment = paraMap.getPropertyString("comment");
		String appData = paraMap.getPropertyString("appData");
		// actUser and commentDate are also accepted and forwarded without a check.
		String actUser = paraMap.getPropertyString("actUser");
		String commentDate = paraMap.getPropertyString("commentDate");

		// The argument order differs from the read order: actUser comes before comment, and
		// commentDate comes before appData.
		SGResult sr = getEFlowClient().putComment(sessionId, processId, taskId, actId, actUser, comment, commentDate, appData);
		printIResultOfAbsToXmlInfo_fcOut(sr);
	}
}
