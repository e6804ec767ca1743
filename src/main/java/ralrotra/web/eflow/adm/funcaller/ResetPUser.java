/*
 * Makes the user named by un a PUSER tied to the actual user named by actUserUN. It does this by
 * sending a SET operation on a USER object with pUcU set to PUSER.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class ResetPUser extends AbsEFlowAdmFunCaller {

    @Override
    public void act()throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        String userUN = paraMap.getPropertyString("un");
        // Both UNs are required; if either is empty, the request ends with its own failure reply
        // before any operation is built.
        if( StringUtil.isNullOrEmptyStr(userUN)){
            printFailReturn_fcOut("用户组合代码为空");
            return;
        }
        String actUserUN = paraMap.getPropertyString("actUserUN");
        if( StringUtil.isNullOrEmptyStr(actUserUN)){
            printFailReturn_fcOut("实际用户组合代码为空");
            return;
        }
        IEOperation op = new EOperationByMap();
        op.setCommand(EFlowCommand.SET);
        op.setParameter("objectType", EFlowTagType.USER);
        op.setParameter("un", userUN);
        op.setParameter("pUcU", EFlowTagType.PUSER);
        // actUserUN is sent only in this PUSER reset; the common-user reset leaves it out.
        op.setParameter("actUserUN", actUserUN);
        IResult r = this.getEFlowManClient().operate(op);
        printIResult(r);
        flushClosePrintOut();
    }
    
}
