/*
 * Resets the user named by the un parameter to a common user. It does this by sending a SET
 * operation on a USER object whose pUcU parameter is also USER.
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

public class ResetCommonUser extends AbsEFlowAdmFunCaller {

    @Override
    public void act()throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        String userUN = paraMap.getPropertyString("un");
        // An empty un ends the request with a failure reply, and no operation is sent.
        if( StringUtil.isNullOrEmptyStr(userUN)){
            printFailReturn_fcOut("用户组合代码为空");
            return;
        }
        IEOperation op = new EOperationByMap();
        op.setCommand(EFlowCommand.SET);
        op.setParameter("objectType", EFlowTagType.USER);
        op.setParameter("un", userUN);
        // Setting pUcU to USER rather than PUSER is what separates this reset from the PUSER
        // reset, which also requires an actual user UN.
        op.setParameter("pUcU", EFlowTagType.USER);
        IResult r = this.getEFlowManClient().operate(op);
        printIResult(r);
        flushClosePrintOut();
    }
    
}
