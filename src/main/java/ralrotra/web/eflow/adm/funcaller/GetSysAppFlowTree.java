/*
 * Fetches the application and flow tree of the system named by the sysUN parameter and prints the
 * SGResult. sysUN is passed on without any check.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取系统应用流程树的执行函数 
 * 
 */

public class GetSysAppFlowTree extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();

        String sysUN = paraMap.getPropertyString("sysUN");

        SGResult sr = getEFlowManClient().getSysAppFlowTree(sysUN);

        printSGResult(sr);
        flushClosePrintOut();
    }

}
