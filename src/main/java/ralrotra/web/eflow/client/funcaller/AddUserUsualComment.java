/*
 * Stores a usual comment for the session's user in a given system. The session id, the system code
 * sysUN and a non-empty comment are all required before addUserUsualComment is called, and its
 * result is printed as text.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class AddUserUsualComment extends AbsEFlowClientFunCaller
{

	public void act() throws ServletException, IOException 
	{
		setParaMap();
		setPrintOut();
		
		String sessionId = getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId))
		{
			this.printFailReturn_fcOut("没有指定会话ID");
			return;			
		}
		
		String sysUN =paraMap.getPropertyString( EFlowClientWebConst.SYS_UN);
		if (StringUtil.isNullOrEmptyStr(sysUN))
		{
			this.printFailReturn_fcOut("没有指定系统的组合代码");
			return ;
		}
		
		
		// Read under the name comment, which EFlowClientWebConst also gives to COMMENT_CONTENT.
		String comment = paraMap.getPropertyString( EFlowClientWebConst.USUAL_COMMENT);
		if (StringUtil.isNullOrEmptyStr(comment))
		{
			this.printFailReturn_fcOut("要添加的常用意见为空");
			return;
		}
		
		
		
		
		SGResult sr = this.getEFlowClient().addUserUsualComment(sessionId, sysUN, comment);

		
		this.printIResultOfString_fcOut(sr);
	}

}
