/*
 * Fetches the system array for the user named by the userUN request parameter. It prints the
 * result the same way whether it succeeded or failed, then flushes and closes the response.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetUserSysArray extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();
        String userUN = paraMap.getPropertyString("userUN");
        SGResult sr =getEFlowManClient().getUserSysArray(userUN);
        printSGResult(sr);
        flushClosePrintOut();
    }
}
