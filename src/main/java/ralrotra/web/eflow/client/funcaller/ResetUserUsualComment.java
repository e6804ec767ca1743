package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
<doc-info docid="EFlow.ClientCaller.ResetUserUsualComment.fbinfo" hasconst="false" id="EFlow.ClientCaller.ResetUserUsualComment">
<e name="fun" type="String" const="ResetUserUsualComment" desc="调用函数名" />
<e name="es" type="String"   desc="ESession 字符串" />
<e name="comment" type="String">对应的评论写成一个字符串，要求其能够被转化为一个字符串列表,可为空字符串</e> 
<return-xmlnfo>
	<e type="string" name="success" desc="成功值" />
	<e type="string" name="fail" desc="失败值" />
</return-xmlnfo>
</doc-info>
 */
public class ResetUserUsualComment extends AbsEFlowClientFunCaller{

	/**
	 * Only the session ID is checked. comment may be an empty string and is sent as is.
	 */
	public void act() throws ServletException, IOException{
		setParaMap();
		setPrintOut();
		String sessionId = getESessionId();
		if(StringUtil.isNullOrEmptyStr(sessionId)){
			printFailReturn_fcOut("没有指定会话ID");
			return;
		}
		String sysUN = paraMap.getPropertyString("sysUN");
		if(StringUtil.isNullOrEmptyStr(sysUN)){
		}
		String comment = paraMap.getPropertyString("comment");
		
		// The two middle arguments are always null here. The reply uses the string writer, not the
		// XML-info writer.
		SGResult sr = getEFlowClient().resetUserUsualComment(sessionId, null, null, comment);
		printIResultOfString_fcOut(sr);
	}
}
