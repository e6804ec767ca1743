/*
 * Moves the element named by un under the parent named by parentUN through a MOVE operation. The
 * remaining request parameters go along as the operation's property map.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class ResetParent extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        String un = paraMap.getPropertyString("un");
        // Each missing UN is reported with printErr, and the response is closed explicitly before
        // returning.
        if(StringUtil.isNullOrEmptyStr(un)){
            printErr("要移动元素的组合代码为空");
            flushClosePrintOut();
            return;
        }
        
        String pUN = paraMap.getPropertyString("parentUN");
        if(StringUtil.isNullOrEmptyStr(pUN)){
            printErr("父节点UN为空");
            flushClosePrintOut();
            return;
        }
        // parentUN is removed because paraMap itself is sent as propertyMap; after this the parent
        // travels only as move2UN.
        paraMap.removeProperty("parentUN");
        IEOperation op = new EOperationByMap();
        op.setCommand(EFlowCommand.MOVE);
        op.setParameter("un", un);
        op.setParameter("move2UN", pUN);
        op.setParameter("propertyMap", paraMap);
        
        IResult r = this.getEFlowManClient().operate(op);
        printIResult(r);
        flushClosePrintOut();
    }
}
