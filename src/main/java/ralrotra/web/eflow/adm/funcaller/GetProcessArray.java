/*
 * Passes the whole request parameter map to the client's getProcessArray, which decides what to
 * select from it, and prints the SGResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取流程过程列表的执行函数
 * 
 */

public class GetProcessArray extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();

        SGResult sr = getEFlowManClient().getProcessArray(paraMap);
        if(sr.isFailure()){
            printSGResult(sr);
        }
        else{
            printSGResult(sr);
            flushClosePrintOut();
        }
        flushClosePrintOut();
    }
}
