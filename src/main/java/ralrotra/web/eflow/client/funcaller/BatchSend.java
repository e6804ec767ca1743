/*
 * Sends one flow step as a batch. The session id, action name, step code and send-selection result
 * string are required, and the outcome of batchSend is printed in XML form.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class BatchSend extends AbsEFlowClientFunCaller
{

    
    
    @Override
    public void act() throws ServletException, IOException
    {
        this.setPrintOut();
        this.setParaMap();
        
        String sessionId = this.getESessionId();
        if (StringUtil.isNullOrEmptyStr(sessionId))
        {
            this.printFailReturn_fcOut("没有指定会话ID");
            return;            
        }
        
        // Unlike most callers here, the process id is not checked, so batchSend may receive it
        // empty or missing.
        String processId = paraMap.getPropertyString( EFlowClientWebConst.FLOWPROCESS_ID);

        String actName =paraMap.getPropertyString( EFlowClientWebConst.ACTION_NAME); 
        if (StringUtil.isNullOrEmptyStr(actName))
        {
            this.printFailReturn_fcOut("没有指定发送操作名称");
            return;
        }
        
        String stepCode = paraMap.getPropertyString( EFlowClientWebConst.STEP_CODE);
        if (StringUtil.isNullOrEmptyStr(stepCode))
        {
            this.printFailReturn_fcOut("没有指定环节代码");
            return; 
        }
        
        // The selection result is kept as one string and passed to batchSend without being parsed
        // here.
        String sendStr = paraMap.getPropertyString( EFlowClientWebConst.SEND_SELECT_RESULT);
        if (StringUtil.isNullOrEmptyStr(sendStr))
        {
            this.printFailReturn_fcOut("没有指定发送选人结果");
            return;            
        }
        
        

        // stepCode is passed before actName, the reverse of the order in which they were read.
        SGResult sr = this.getEFlowClient().batchSend(sessionId, processId, stepCode, actName, sendStr);
        
        printIResultOfAbsToXmlInfo_fcOut(sr);        
    }
    

	

}
