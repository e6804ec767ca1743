package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class AddTodo extends AbsEFlowClientFunCaller
{

	public void act() throws ServletException, IOException 
	{
		// Both are called before any paraMap read or print below.
		setParaMap();
		setPrintOut();
		
		String sessionId = getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId)) 
		{
			this.printFailReturn_fcOut("没有指定会话ID");
			return;
		}
		
		String processId =paraMap.getPropertyString( EFlowClientWebConst.FLOWPROCESS_ID);
		if (StringUtil.isNullOrEmptyStr(processId))
		{
			this.printFailReturn_fcOut("没有指定过程ID");
			return;
		}
		
		
		// From here on no field is checked; each reaches addTodo exactly as paraMap returns it.
		String senderCode = paraMap.getPropertyString( EFlowClientWebConst.TODO_SENDER_CODE);


		String senderName = paraMap.getPropertyString( EFlowClientWebConst.TODO_SENDER_NAME);


		String userCode = paraMap.getPropertyString( EFlowClientWebConst.TODO_USER_CODE);

		String userName = paraMap.getPropertyString( EFlowClientWebConst.TODO_USER_NAME);

		
		String label = paraMap.getPropertyString( EFlowClientWebConst.TODO_LABEL);	

		String tip = paraMap.getPropertyString( EFlowClientWebConst.TODP_TIP);	
		
		
		String title = paraMap.getPropertyString( EFlowClientWebConst.TITLE);		

		
		String link = paraMap.getPropertyString( EFlowClientWebConst.TODO_LINK);	

		String exInfo = paraMap.getPropertyString( EFlowClientWebConst.TODO_EXINFO);	

		// The urgency level is read as an int; how a missing or non-numeric value becomes a number
		// is left to getPropertyInt.
		int urLevel = paraMap.getPropertyInt(EFlowClientWebConst.TODO_URGENT);
		
		
		SGResult sr = this.getEFlowClient().addTodo(sessionId, processId, senderCode, senderName, userCode,
				userName, label, tip, title, link, exInfo, urLevel);
		
		// The server answers with a <UserCode> string, so both outcomes are printed as text.
		printIResultOfString_fcOut(sr);
	}

}
