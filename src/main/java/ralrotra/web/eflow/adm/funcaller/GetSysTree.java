/*
 * Fetches the complete tree of the system named by sysUN. On success it prints the tree text
 * between the result head and tail; otherwise it prints the SGResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取完整系统树的执行函数 
 * 
 */

public class GetSysTree extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();

        // The variable named orgUN holds the sysUN parameter and is passed as the system name.
        String orgUN = paraMap.getPropertyString("sysUN");

        SGResult sr = getEFlowManClient().getSysTree(orgUN);
        if(sr.isFailure()){
            printSGResult(sr);
        }
        else{
            printReturnHead();
            printSucResult();
            printOut.print(sr.getSerializableResultObject().toString());
            printReturnTail();
        }
        flushClosePrintOut();
    }

}
