/*
 * Fetches the application tree of the organisation named by the orgUN parameter and prints the
 * SGResult. orgUN is passed on without any check.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取组织应用树的执行函数
 * 
 */

public class GetOrgAppTree extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();

        String orgUN = paraMap.getPropertyString("orgUN");
        SGResult sr = getEFlowManClient().getOrgAppTree(orgUN);
        printSGResult(sr);
        flushClosePrintOut();
    }

}
