/*
 * Updates a flow version by sending a SET operation with objectType FLOWVERSION for the UN in un,
 * using the remaining request parameters as the property map. On success it prints the result
 * object inside the return head and tail, leaving the body empty if the result is null. On failure
 * it prints only the error message, and it closes the response on every path.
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

public class SetFlowVersion extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        String un = paraMap.getPropertyString("un");
        if(StringUtil.isNullOrEmptyStr(un)){
            printErr("流程组合代码为空");
            flushClosePrintOut();
            return;
        }
        // un is removed so that it goes only in the operation's un parameter and is not repeated
        // inside propertyMap.
        paraMap.removeProperty("un");
       
        IEOperation op = new EOperationByMap();
        op.setCommand(EFlowCommand.SET);
        op.setParameter("un", un);
        op.setParameter("objectType", EFlowTagType.FLOWVERSION);
        op.setParameter("propertyMap", paraMap);
        IResult r = getEFlowManClient().operate(op);
        if(r.isSuccess()){
            printReturnHead();
            printSucResult();
            // Checking isNullResult first keeps toString from being called on an absent result; a
            // success with no object gives an empty body between head and tail.
            if(!r.isNullResult()){
                printOut.print(r.toSGResult().getSerializableResultObject().toString());
            }
            printReturnTail();
        }else{
            printErr(r.toSGResult().getErrMsg());
        }
        flushClosePrintOut();
    }
}
