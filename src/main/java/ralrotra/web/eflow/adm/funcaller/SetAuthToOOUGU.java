/*
 * Sends a SET_AUTH operation for the element named by un. It decodes a setting mode from the
 * integer setMode parameter and parses an optional list from list2Set. A failure result is printed
 * through printSGResult, and a success as the result object string inside the return head and
 * tail.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import javax.servlet.ServletException;

public class SetAuthToOOUGU extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        String un = paraMap.getPropertyString("un");
        if(StringUtil.isNullOrEmptyStr(un)){
            printErr("UN为空");
            flushClosePrintOut();
            return;
        }
        int modeInt = paraMap.getPropertyInt("setMode");
        SetPLMode mode = SetPLMode.SET;
        // If SetPLMode.valueOf throws for the given integer, the request ends with a mode error
        // and nothing is sent.
        try{
            mode = SetPLMode.valueOf(modeInt);
        }catch(Exception ex){
            printErr("设置模式错误");
            flushClosePrintOut();
            return;
        }
        List list = null;
        String listStr = paraMap.getPropertyString("list2Set");
        if(StringUtil.isNotNullEmptyStr(listStr)){
            // list2Set is split on semicolons, so the text a;b;c becomes three entries; an empty
            // or absent value leaves list null, and null is sent.
            list = StringUtil.splitToList(listStr, ";");
        }
        IEOperation op = new EOperationByMap();
        op.setCommand(EFlowCommand.SET_AUTH);
        op.setParameter("un", un);
        op.setParameter("setMode", mode);
        // The cast lets the list be stored as an operation parameter, and a null list passes the
        // cast without error.
        op.setParameter("list2Set", (Serializable) list );
        IResult r = getEFlowManClient().operate(op);
        if(r.isFailure()){
            printSGResult(r.toSGResult());
        }else{
            printReturnHead();
            printSucResult();
            printOut.print(r.toSGResult().getResultObjStr());
            printReturnTail();
        }
    }
}
