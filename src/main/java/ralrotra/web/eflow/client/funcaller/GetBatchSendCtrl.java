/*
 * Fetches the send-list control for a batch send. It needs the same required inputs as BatchSend,
 * apart from the selection result. On success the result must hold a SelSendListCtrl, whose server
 * is set through setSSLCtrl to the host of this request before the result is printed in XML form.
 * A failure is printed as it came back.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendListCtrl;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;
import ralrotra.web.eflow.client.EFlowClientWebConst;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetBatchSendCtrl extends AbsEFlowClientFunCaller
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
        
        // Not checked, as in BatchSend.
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

        String theOUByApp = paraMap.getPropertyString( EFlowClientWebConst.OU_BY_APP);

        String theUserByApp = paraMap.getPropertyString( EFlowClientWebConst.USER_BY_APP);

        SGResult sr = this.getEFlowClient().getBatchSendCtrl(sessionId, processId, stepCode, actName, theOUByApp, theUserByApp);
        
        if (sr.isFailure())
            printIResultOfAbsToXmlInfo_fcOut(sr);
        else//要进行地址处理和序列化
        {
            // The cast throws ClassCastException if a successful result carries any other type.
            SelSendListCtrl ctrl = (SelSendListCtrl)sr.getSerializableResultObject();
            this.setSSLCtrl(ctrl);
            printIResultOfAbsToXmlInfo_fcOut(sr);
        }
    }
	

}
