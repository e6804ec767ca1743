/*
 * Passes the whole request parameter map to the flow manager's user array query. It prints a
 * failure result as is, and a success as the result string inside the return head and tail.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetUserArray extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        SGResult sr =getEFlowManClient().getUserArray(paraMap);
        if(sr.isFailure()){
            printSGResult(sr);
        }else{
            printReturnHead();
            printSucResult();
            printOut.print(sr.getResultObjStr());
            printReturnTail();
        }
        // Runs after both branches, so the response is flushed and closed whatever the outcome.
        flushClosePrintOut();
    }
    
}
