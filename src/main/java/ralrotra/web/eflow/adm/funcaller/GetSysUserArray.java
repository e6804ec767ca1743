/*
 * Fetches the users of the system named by the sysUN parameter and prints the SGResult. sysUN is
 * passed on without any check.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取系统用户数组的执行函数
 * 
 */

public class GetSysUserArray extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();

        String sysUN = paraMap.getPropertyString("sysUN");
        SGResult sr = getEFlowManClient().getSysUserArray(sysUN);
        printSGResult(sr);
        flushClosePrintOut();
    }

}
